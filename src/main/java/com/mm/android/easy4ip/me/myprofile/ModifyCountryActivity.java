/*
 * Country picker for two flows. It edits the signed-in user's country, saved through
 * ModifyCountryPresenter. When started with IS_USER_REGISTER, it instead lets the user pick a
 * country for registration and returns the chosen name and code as the activity result. Countries
 * are read from an XML resource into the static countryList of name/value maps. The search field
 * also displays the current choice, and typing in it filters a second list by name prefix.
 * onCreate must read the mode, build the views and adapter, and only then initialise the data,
 * because selection and filtering rely on countryList and the adapter already existing. The
 * presenter receives title, search and clear clicks and calls back into the view methods.
 */
package com.mm.android.easy4ip.me.myprofile;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.XmlResourceParser;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.mm.android.ISeeVideoHD.R;
import com.mm.android.common.baseclass.BaseActivity;
import com.mm.android.common.customview.ClearEditText;
import com.mm.android.common.title.CommonTitle;
import com.mm.android.common.viewinject.ViewInject;
import com.mm.android.easy4ip.me.myprofile.adapter.CountryAdapter;
import com.mm.android.easy4ip.me.myprofile.presenter.ModifyCountryPresenter;
import com.mm.android.easy4ip.me.myprofile.view.MyProfileView;
import com.mm.android.mobilecommon.entity.user.UniUserInfo;
import com.mm.android.mobilecommon.utils.CountryUtils;
import com.mm.android.unifiedapimodule.UnifiedApiProviders;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.xmlpull.v1.XmlPullParserException;

@Route(path = "/app/activity/ModifyCountryActivity")
public class ModifyCountryActivity extends BaseActivity implements MyProfileView, TextWatcher {
    /**
     * Static, so it outlives the activity and is shared by every instance; loadCountries replaces
     * it each time an instance is created.
     */
    private static List<Map<String, String>> countryList;

    @ViewInject(R.id.me_myprofile_country_title)
    private CommonTitle titleBar;

    @ViewInject(R.id.country_input)
    private ClearEditText countryInput;

    @ViewInject(R.id.country_search_cancel)
    private TextView cancelSearchButton;

    @ViewInject(R.id.country_list)
    private ListView countryListView;

    @ViewInject(R.id.no_country_text)
    private TextView noCountryText;

    /**
     * Search results; every entry is one of countryList's own maps, never a copy, so indexOf on
     * countryList finds them.
     */
    private List<Map<String, String>> filteredCountries;

    @ViewInject(R.id.country_clear_drawable)
    private ImageView clearButton;
    private CountryAdapter adapter;
    private String selectedCountryCode;
    private InputMethodManager inputMethodManager;
    private ModifyCountryPresenter presenter;
    /**
     * True while the search field has focus; it decides whether the list and item clicks use
     * filteredCountries.
     */
    private boolean searchFocused = false;
    private boolean registerMode = false;
    /**
     * The name last committed as the selection, which cancelSearch restores.
     */
    public String selectedCountry;

    private ProgressDialog progressDialog;

    private void setListeners() {
        countryListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // position refers to whatever the adapter shows, so this choice must mirror
                // onTextChanged and afterTextChanged; with an empty search box the full list is
                // shown even while the field is focused.
                List<Map<String, String>> shownCountries = searchFocused && countryInput.getText().toString().length() != 0 ?
                        filteredCountries : countryList;
                Map<String, String> clickedCountry = shownCountries.get(position);
                String name = clickedCountry.get("name");
                if (registerMode) {
                    String value = shownCountries.get(position).get("value");
                    Intent intent = new Intent();
                    intent.putExtra("ACCOUNT_COUNTRY", name);
                    intent.putExtra("ACCOUNT_COUNTRY_CODE", value);
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    // Making the field unfocusable drops its focus, which runs the focus
                    // listener's unfocused branch; startSearch turns focus back on.
                    countryInput.setFocusable(false);
                    countryInput.setText(name);
                    clearButton.setVisibility(View.GONE);
                    inputMethodManager.hideSoftInputFromWindow(countryInput.getWindowToken(), 0);
                    setSelectedCountry(countryInput.getText().toString());
                    // Marks the row by its place in the full list, since position may be a
                    // filtered index: position 0 in the search results can be index 40 in
                    // countryList.
                    adapter.setSelectedPosition(countryList.indexOf(clickedCountry));
                }
            }
        });

        countryInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    searchFocused = true;
                    cancelSearchButton.setVisibility(View.VISIBLE);
                    // Clearing the text starts an empty search; the previous choice stays in
                    // selectedCountry for cancelSearch.
                    countryInput.setText("");
                    countryInput.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                } else {
                    searchFocused = false;
                    cancelSearchButton.setVisibility(View.GONE);
                    clearButton.setVisibility(View.GONE);
                    countryInput.setGravity(Gravity.CENTER);
                }
            }
        });
        countryListView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    inputMethodManager.hideSoftInputFromWindow(countryInput.getWindowToken(), 0);
                }

                // Returning false leaves the touch to the ListView, so scrolling still works.
                return false;
            }
        });
    }

    /**
     * Exact name match over the full list, ignoring case: "france" matches "France", but "Fran"
     * matches nothing and the method returns null.
     */
    private String findCountryCode(String name) {
        String res = null;
        for (Map<String, String> country : countryList) {
            if (name.toLowerCase().equals(country.get("name").toLowerCase())) {
                res = country.get("value");
                break;
            }
        }
        return res;
    }

    /**
     * Falls back to 0, the first entry, when the user's country code is not in the list.
     */
    private int findCountryIndex(UniUserInfo uniUserInfo) {
        int res = 0;
        for (int i = 0; i < countryList.size(); i++) {
            String countryCode = countryList.get(i).get("value");
            if (countryCode.equals(uniUserInfo.getCountry())) {
                res = i;
                break;
            }
        }
        return res;
    }

    /**
     * Rebuilds the static list from R.xml.countries: each item start tag gives a name from its
     * attribute and a value from its text. nextText leaves the parser on the item's end tag, and
     * next() then moves past it. On a parse or IO error the entries read so far are returned, and
     * the parser is closed either way.
     */
    private List<Map<String, String>> loadCountries() {
        countryList = new ArrayList<Map<String, String>>();
        XmlResourceParser xrp = this.getResources().getXml(R.xml.countries);
        try {
            if (xrp != null) {
                while (xrp.getEventType() != XmlResourceParser.END_DOCUMENT) {
                    if (xrp.getEventType() == XmlResourceParser.START_TAG) {
                        if (xrp.getName().equals("item")) {
                            Map<String, String> itemMap = new HashMap<String, String>();
                            itemMap.put("name", xrp.getAttributeValue(null, "name"));
                            itemMap.put("value", xrp.nextText());
                            countryList.add(itemMap);
                        }
                    }
                    xrp.next();
                }
            }
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (xrp != null) {
                xrp.close();
            }
        }
        return countryList;
    }

    private void initData() {
        initSelectedCountry();

        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        filteredCountries = new ArrayList<Map<String, String>>();
        for (Map<String, String> country : countryList) {
            filteredCountries.add(country);
        }

        setListeners();
        // Attached last: initSelectedCountry has already called setText while filteredCountries
        // was still null, so a watcher attached earlier would have failed in onTextChanged.
        countryInput.addTextChangedListener(this);
        if (registerMode) {
            // In registration the title bar and its save button are hidden; picking a row returns
            // the result instead.
            titleBar.setVisibility(View.GONE);
        }
    }

    private void initSelectedCountry() {
        Intent intent = getIntent();
        String countryName = intent.getStringExtra("countryName");
        String countryNameText = "";
        // Only an explicit empty extra takes this branch; a missing extra is null and goes to the
        // user-info branch.
        if ("".equals(countryName)) {
            TelephonyManager tm = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
            // SIM country ISO codes are lowercase, so the code is uppercased to match the list
            // values; with no SIM code, the country of the default locale is used.
            String simCountryCode = tm.getSimCountryIso().toUpperCase();
            if (simCountryCode.length() == 0) {
                Locale locale = Locale.getDefault();
                String country = locale.getCountry();
                simCountryCode = country;
            }
            // If no entry has that code, the field stays empty and no country is set.
            for (int i = 0; i < countryList.size(); i++) {
                if (simCountryCode.equals(countryList.get(i).get("value"))) {
                    String name = countryList.get(i).get("name");
                    countryInput.setText(name);
                    break;
                }
            }
        } else {
            int selectedCountryIndex = -1;
            UniUserInfo uniUserInfo = UnifiedApiProviders.getAccountProvider().getUserInfo();
            if (uniUserInfo != null) {
                countryNameText = CountryUtils.getCountryName(uniUserInfo.getCountry());
                selectedCountryIndex = findCountryIndex(uniUserInfo);
            }
            // initViews runs first in onCreate, so the adapter exists here; with no user info the
            // index stays -1 and the text stays empty.
            if (adapter != null) {
                adapter.setSelectedPosition(selectedCountryIndex);
            }
            countryInput.setText(countryNameText);
        }
        // Whatever the field now shows becomes the committed selection that cancelSearch restores.
        setSelectedCountry(countryInput.getText().toString());
    }

    private void initViews() {
        presenter = new ModifyCountryPresenter(this, this);

        progressDialog = new ProgressDialog(this, R.style.mobile_common_custom_dialog);
        progressDialog.setCanceledOnTouchOutside(false);
        titleBar.setRightIcon(R.drawable.uni_common_save_selector);

        // loadCountries fills countryList here, before initData reads it.
        adapter = new CountryAdapter(this, loadCountries());
        countryListView.setAdapter(adapter);

        titleBar.setLeftListener(presenter);
        titleBar.setRightListener(presenter);
        countryInput.setOnClickListener(presenter);
        cancelSearchButton.setOnClickListener(presenter);
        clearButton.setOnClickListener(presenter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.me_myprofile_country_list);
        super.onCreate(savedInstanceState);
        registerMode = getIntent().getBooleanExtra("IS_USER_REGISTER", false);
        initViews();
        initData();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // inputMethodManager is set in initData, so this relies on onCreate having completed.
        inputMethodManager.hideSoftInputFromWindow(countryInput.getWindowToken(), 0);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        clearButton.setVisibility(View.GONE);
        // Outside registration an empty query yields no results, and afterTextChanged then puts
        // the full list back on the adapter; in registration an empty query matches every
        // non-title entry.
        if (!registerMode && TextUtils.isEmpty(s.toString())) {
            filteredCountries.clear();
        } else {
            if (!TextUtils.isEmpty(s.toString())) {
                clearButton.setVisibility(View.VISIBLE);
            }
            filteredCountries.clear();
            for (Map<String, String> country : countryList) {
                // Prefix match that ignores case: "ch" would keep names like "China" and "Chile".
                // Entries whose value is "title" never appear in results.
                if (country.get("name").toLowerCase().startsWith(s.toString()
                        .toLowerCase())
                        && !"title".equals(country.get("value").toLowerCase())) {
                    filteredCountries.add(country);
                }
            }
        }
        // The no-result text needs a non-empty query, so clearing the box never shows it.
        if (filteredCountries.isEmpty() && s.toString().length() > 0) {
            noCountryText.setVisibility(View.VISIBLE);
            countryListView.setVisibility(View.GONE);
        } else {
            noCountryText.setVisibility(View.GONE);
            countryListView.setVisibility(View.VISIBLE);
        }
        // When the field is unfocused, for example after a row pick sets its text, the list stays
        // complete instead of filtered to that name.
        if (searchFocused) {
            adapter.setCountries(filteredCountries);
        } else {
            adapter.setCountries(countryList);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Empty text cannot be saved and always restores the full list, overriding what
        // onTextChanged just set.
        if (s.length() == 0) {
            adapter.setCountries(countryList);
            titleBar.setRightEnable(false);
        } else {
            titleBar.setRightEnable(true);
        }
    }

    @Override
    public void showError(int resId, int errorCode) {
        showToastWithDuration(resId, errorCode);
    }

    @Override
    public void showMessage(int resId) {
        showToastRes(resId);
    }

    @Override
    public void dismissDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void startSearch() {
        // Turns focus back on after a row pick or cancelSearch turned it off; gaining focus then
        // clears the field through the focus listener.
        countryInput.setFocusable(true);
        countryInput.setFocusableInTouchMode(true);
        countryInput.requestFocus();
        inputMethodManager.showSoftInput(countryInput, InputMethodManager.SHOW_FORCED);
    }

    @Override
    public String getSelectedCountryCode() {
        return selectedCountryCode;
    }

    @Override
    public void showProgressDialog() {
        if (null != progressDialog && !progressDialog.isShowing()) {
            progressDialog.show();
            // Set after show because ProgressDialog builds its own view when first shown; setting
            // the content view afterwards replaces that default layout.
            progressDialog.setContentView(R.layout.user_module_common_progressdialog_layout);
        }
    }

    @Override
    public void closeWithResult() {
        Intent intent = new Intent();
        // Returns the displayed name, not the code.
        intent.putExtra("countryName", countryInput.getText().toString());
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void close() {
        finish();
    }

    @Override
    public void clearInput() {
        countryInput.setText("");
    }

    @Override
    public void saveCountry() {
        // Null when the shown text is not an exact list name, and that value is passed to the
        // presenter unchanged.
        selectedCountryCode = findCountryCode(countryInput.getText().toString());
        presenter.updateCountry(selectedCountryCode);
    }

    @Override
    public void cancelSearch() {
        if (registerMode) {
            finish();
        } else {
            countryInput.setFocusable(false);
            // Restores the last committed name and discards the search text.
            countryInput.setText(getSelectedCountry());
            clearButton.setVisibility(View.GONE);
        }
        inputMethodManager.hideSoftInputFromWindow(countryInput.getWindowToken(), 0);
    }

    public void setSelectedCountry(String country) {
        this.selectedCountry = country;
    }

    public String getSelectedCountry() {
        return this.selectedCountry;
    }

}
