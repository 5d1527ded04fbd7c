/*
 * Full-window translucent popup that shows the conversion progress of one export file. The owner
 * shows it, pushes percentages through updateProgress, and learns through ProgressListener when
 * the close icon is tapped; the popup does not dismiss itself on that tap. dismiss resets the bar
 * so a reused popup starts again from zero.
 */
package com.mm.android.easy4ip.me.localfile.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import com.mm.android.ISeeVideoHD.R;
import com.mm.android.logic.utility.PathUtils;

public class ExportProgressPopup extends PopupWindow {
    private TextView titleText, progressText;
    private SeekBar progressBar;
    private ProgressListener listener = null;
    private Context context;
    private ImageView closeButton;
    private String fileName;

    public ExportProgressPopup(Context context) {
        super(context);
        this.context = context;
        String appName = context.getResources().getString(R.string.app_name).replace(" ", "-");
        // Read once at construction, so every progress title shows this same path.
        fileName = PathUtils.getExportPath();
        View view = LayoutInflater.from(context).inflate(R.layout.localfile_export_pop, null);
        progressBar = (SeekBar) view.findViewById(R.id.seekbar);
        titleText = (TextView) view.findViewById(R.id.text);
        progressText = (TextView) view.findViewById(R.id.textProgress);
        closeButton = (ImageView) view.findViewById(R.id.close);
        setContentView(view);
        // The popup covers the whole window.
        setWindowLayoutMode(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Color.TRANSPARENT is 0, so the subtraction wraps to 0x88000000: black with alpha 0x88 in
        // ARGB, which dims whatever lies behind the popup.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT - 0x78000000));
        setFocusable(false);
        closeButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (listener != null) {
                    listener.onCloseClicked();
                }
            }
        });
    }

    public void setListener(ProgressListener l) {
        listener = l;
    }

    public void updateProgress(float progress) {
        String title = context.getString(R.string.me_localfile_mp4_converting)+ "(" + fileName + ") ";
        // The float is truncated, not rounded: 42.9 shows as "42%" and sets the bar to 42.
        String prog = (int) progress + "%";
        progressBar.setProgress((int) progress);
        titleText.setText(title);
        progressText.setText(prog);
    }

    public void dismiss() {
        super.dismiss();
        // Reset after dismissing so the next show does not flash the old value.
        progressBar.setProgress(0);
    }

    public interface ProgressListener {
        void onCloseClicked();
    }

}
