/*
 * Edits a device's area city and summer time switch, then saves them through the presenter.
 * initViews asks the presenter for the device config. showDevice fills the screen and records the
 * baseline that confirmExit compares against. Picking a city or summer times opens other screens
 * under request codes 150 and 151, and their results arrive in onActivityResult. saveTimeZone maps
 * the chosen city to a zone id, sets the summer strings, builds JSON and passes it to the
 * presenter.
 */
package com.mm.android.easy4ip.devices.setting.view;

import android.app.DialogFragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mm.android.ISeeVideoHD.R;
import com.mm.android.common.viewinject.ViewInject;
import com.mm.android.common.baseclass.BaseActivity;
import com.mm.android.common.title.CommonTitle;
import com.mm.android.easy4ip.devices.setting.presenter.TimeZonePresenter;
import com.mm.android.easy4ip.devices.setting.view.contract.DeviceInfoView;
import com.mm.android.easy4ip.share.helper.CityHelper;
import com.mm.android.easy4ip.share.helper.CityHelper.City;
import com.mm.android.easy4ip.share.helper.CityHelper.Zone;
import com.mm.android.easy4ip.share.helper.CommonHelper;
import com.mm.android.logic.db.Device;
import com.mm.android.logic.utility.JsonRequests;
import com.mm.android.logic.utility.StringUtils;

import org.json.JSONException;

import java.util.List;

public class TimeZoneConfigActivity extends BaseActivity implements DeviceInfoView
{

	@ViewInject(R.id.device_settings_timezone__title)
	private CommonTitle titleBar;

	@ViewInject(R.id.device_settings_time_zone)
	private LinearLayout timeZoneLayout;

	@ViewInject(R.id.device_settings_timezone_utc)
	private TextView utcText;

	@ViewInject(R.id.summer_time_switch)
	private ImageView summerSwitch;

	@ViewInject(R.id.summer_time_select)
	private LinearLayout summerSelectLayout;

	@ViewInject(R.id.date_time_from)
	private TextView dateFromText;

	@ViewInject(R.id.date_time_to)
	private TextView dateToText;

	private TimeZonePresenter presenter;
	private String devSN;

	/**
	 * Starts as an empty Device so that area reads work before the config arrives. showDeviceArea
	 * replaces it with the loaded one.
	 */
	private Device device = new Device();

	/**
	 * Passed to the summer time screen and refreshed from its result.
	 */
	private String beginSunTime;
	private String endSunTime;

	/**
	 * Captured by showDevice and compared by confirmExit.
	 */
	private int originalAreaIndex;
	private boolean originalSummer;
	private String originalBegin;
	private String originalEnd;
    /**
     * Once set, it stays true for the rest of the screen's life, so undoing an edit still prompts
     * on exit.
     */
    private boolean changed = false;

    private void initViews() {
        devSN = getIntent().getStringExtra("devSN");
        titleBar.setRightIcon(R.drawable.common_save_selector);
        presenter = new TimeZonePresenter(this, this, devSN);
        titleBar.setRightListener(presenter);
        timeZoneLayout.setOnClickListener(presenter);
        titleBar.setLeftListener(presenter);
        summerSwitch.setOnClickListener(presenter);
        summerSelectLayout.setOnClickListener(presenter);
        presenter.getDeviceConfig(devSN);
    }

	/**
	 * The area index must be a valid position in the city list. An empty begin string means summer
	 * time is off.
	 */
	private void showDeviceArea(Device dev)
	{
		titleBar.setRightEnable(true);
		device = dev;

		List<City> cities = CityHelper.getHelper().getCityList(this);
		City city = cities.get(dev.getAreaIndex());
		String utc = StringUtils.concat( "(", city.getTimeZone(), ")", city.getName());
		utcText.setText(utc);

		if ("".equals(dev.getBeginSunTime()))
		{
			setSummerTimeOn(false);
		}
		else
		{
			setSummerTimeOn(true);
		}

	}

	/**
	 * An area index of -1 means no city is chosen. Saving stays disabled until a city is picked.
	 */
	private void resetDevice()
	{
		utcText.setText(getResources().getString(R.string.common_please_choose));
		titleBar.setRightEnable(false);
		device.setAreaIndex(-1);
	}

	@Override
	public void resetSummerTimeBaseline()
	{
		originalBegin = "03-02-00 02:00:00";
		originalEnd = "11-01-00 02:00:00";
	}

	@Override
	public void setSummerTimeOn(boolean enabled)
	{
		summerSwitch.setSelected(enabled);
		if (enabled)
		{
			summerSelectLayout.setVisibility(View.GONE);
			
			String currentBegin = device.getBeginSunTime();
			device.getEndSumTime();
			"".equals(currentBegin);
			beginSunTime = "03-02-00 02:00:00";
			endSunTime = "11-01-00 02:00:00";
			dateFromText.setText(beginSunTime);
			dateToText.setText(endSunTime);
		}
		else
		{
			summerSelectLayout.setVisibility(View.GONE);
			dateFromText.setText("");
			dateToText.setText("");
		}
	}

	@Override
	public boolean isSummerTimeOn()
	{
		return summerSwitch.isSelected();
	}

	@Override
	public void saveTimeZone()
	{
    	List<City> cities = CityHelper.getHelper().getCityList(this);
    	// Reads the city at the current area index, so the index must be valid at save time.
    	City city = cities.get(device.getAreaIndex());
    	String timeZone = city.getTimeZone();
    	// Drops the first three characters of the city's zone string and takes the first zone
    	// whose name contains the rest. If nothing matches, the device keeps its previous zone id.
    	String timeZone2 = timeZone.substring(3);
    	List<Zone> zones = CityHelper.getHelper().getZoneList(this);
    	for(Zone zone : zones){
    		if(zone.getName().contains(timeZone2)){
    			Log.i("info", "zone=" + zone.getId());
    			device.setTimeZone(zone.getId());
    			break;
    		}
    	}
    	
		boolean summerOpen = isSummerTimeOn();
		// With the switch on, these fixed strings are what gets sent.
		String fromDate = "03-02-00 02:00:00";
		String toDate = "11-01-00 02:00:00";
		// With the switch off, empty begin and end strings are sent. showDeviceArea reads these back
		// as summer time off.
		if (!summerOpen)
		{
			beginSunTime = "03-02-00 02:00:00";
			endSunTime = "11-01-00 02:00:00";
			fromDate =  "";
			toDate = "";
		}
		device.setBeginSunTime(fromDate);
		device.setEndSumTime(toDate);
		try
		{
			// If building the JSON throws, nothing is sent and the exception is only printed.
			String json = JsonRequests.buildTimeZoneJson(device);
			
			presenter.setTimeZone(devSN, json);
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
	}

	@Override
	public void confirmExit()
	{
		// Any difference in area, switch or either label from the baseline marks a change. A
		// change shows the exit dialog flagged "TimeZone" instead of finishing.
		if (originalAreaIndex != device.getAreaIndex() || originalSummer != summerSwitch.isSelected()
				|| !originalBegin.equals(dateFromText.getText().toString()) || !originalEnd.equals(dateToText.getText().toString()))
		{
			changed = true;
		}
		
		if(changed){
			DialogFragment df = new ExitDialogFragment();
			Bundle bundle = new Bundle();
			bundle.putString("Flag", "TimeZone");
			df.setArguments(bundle);
			df.show(getFragmentManager(), "");
		} else {
			finish();
		}
	}

	@Override
	public void showDevice(Device dev)
	{
		if (dev.getAreaIndex() == -1)
		{
			resetDevice();
		}
		else
		{
			showDeviceArea(dev);
		}
		// Baselines are read after the screen is filled, so a freshly loaded screen compares as
		// unchanged.
		originalAreaIndex = device.getAreaIndex();
		originalSummer = summerSwitch.isSelected();
		originalBegin = dateFromText.getText().toString();
		originalEnd = dateToText.getText().toString();
	}

	@Override
	public void closePage()
	{
		finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_CANCELED)
		{
			return;
		}
		switch (requestCode)
		{
		// City picker result: the city's id becomes the area index, and saving is enabled.
		case 150:
			City cty = (City) data.getSerializableExtra("city");
			device.setAreaIndex(cty.getId());
			String utc = StringUtils.concat("(", cty.getTimeZone(), ")", cty.getName());
			utcText.setText(utc);
			titleBar.setRightEnable(true);
			break;
		// Uses the same extra keys that SummerTimeActivity.returnSummerTime writes.
		case 151:
			beginSunTime = data.getStringExtra("beginSumTime");
			endSunTime = data.getStringExtra("endSumTime");
			dateFromText.setText(beginSunTime);
			dateToText.setText(endSunTime);
			break;
		}
	}

	@Override
	public void onBackPressed()
	{
		confirmExit();
	}

	@Override
	public void openPage(Context context, int requestCode)
	{
		// Opens the city list with the current area index, or the summer time editor with the
		// current strings. Other codes do nothing.
		switch (requestCode)
		{
		case 150:
			Intent intent = new Intent(this, SelectTimeZoneActivity.class);
			intent.putExtra("AreaIndex", device.getAreaIndex());
			startActivityForResult(intent, 150);
			break;
		case 151:
			CommonHelper.openSummerTime(this, beginSunTime, endSunTime, 151);
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{

		setContentView(R.layout.device_settings_time_zone);
		super.onCreate(savedInstanceState);
		initViews();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		switch (keyCode)
		{
		case KeyEvent.KEYCODE_BACK:
			// Back goes through confirmExit so unsaved changes prompt a dialog instead of closing.
			confirmExit();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

}
