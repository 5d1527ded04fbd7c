/*
 * Builds a single-choice list from the serialized "items" extra, checks the items flagged
 * isChecked, and finishes with a result as soon as one row is tapped. The rows are the items'
 * texts in the same order, so a row position indexes straight back into items.
 */
package com.mm.android.easy4ip.share.views.spinner;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.mm.android.ISeeVideoHD.R;
import com.mm.android.common.baseclass.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of choices ("items", with a "title") where the current one is checked; a tap returns
 * RESULT_OK with the caller's "eventId" and the index picked as "item_selected_ids".
 */
public class CommonSpinnerActivity extends BaseActivity {

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_spinner_activity);
        // Missing extras are treated as an empty bundle, so the title falls back to "" and the
        // items to an empty list.
        final Bundle extras = getIntent().getExtras() == null ? new Bundle() : getIntent().getExtras();
        ((TextView) findViewById(R.id.spinner_title)).setText(extras.getString("title", ""));
        final List<CommonSpinnerItem> items = extras.getSerializable("items") == null
                ? new ArrayList<CommonSpinnerItem>() : (List<CommonSpinnerItem>) extras.getSerializable("items");
        List<String> texts = new ArrayList<>();
        for (CommonSpinnerItem item : items) {
            texts.add(item.text);
        }
        ListView list = findViewById(R.id.spinner_list);
        list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_single_choice, texts));
        // In single-choice mode each setItemChecked(true) replaces the previous check, so if
        // several items are flagged the last one stays checked.
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).isChecked) {
                list.setItemChecked(i, true);
            }
        }
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent result = new Intent();
                // Passes back the caller's eventId, or null if none was supplied.
                result.putExtra("eventId", extras.getString("eventId"));
                // Returns the item's own index field, which need not equal the row position.
                result.putExtra("item_selected_ids", items.get(position).index);
                // Leaving without a tap sets no result, so the caller gets the platform's
                // RESULT_CANCELED.
                setResult(RESULT_OK, result);
                finish();
            }
        });
    }
}
