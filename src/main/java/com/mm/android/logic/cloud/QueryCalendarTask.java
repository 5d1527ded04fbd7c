/*
 * Fetches the per-day recording data for one month of a device channel and reports it to the
 * callback with an error code. The month string comes from the first execute argument. queryMonth
 * sends {"Month": date} through QueryRecordCalender, parses the day counts, and caches them under
 * that same date string.
 */
package com.mm.android.logic.cloud;

import android.os.AsyncTask;

import com.google.gson.Gson;
import com.mm.android.logic.utility.JsonRequests;
import com.mm.easy4IpApi.Easy4IpComponentApi;

import java.util.HashMap;
import java.util.Map;

public class QueryCalendarTask extends AsyncTask<String, Void, Void> {
	
	/**
	 * The cache belongs to this task instance, so the callback receives at most the one month this
	 * task queried.
	 */
	HashMap<String, int[]>  calendarCache=new HashMap<String, int[]>();
	CalendarCallback callback;
	
	String deviceId;
	int channelId;
	
	int[] dayCounts;
	int errorCode;
	
	public QueryCalendarTask(CalendarCallback callback, String deviceId, int channelId) {
		this.callback=callback;
		this.deviceId=deviceId;
		this.channelId=channelId;
	}
	
	private void queryMonth(String date){
		Map<String, String> param=new HashMap<String, String>();
		param.put("Month", date);
		
		Gson gson=new Gson();
		String json=gson.toJson(param);
		
		String result=Easy4IpComponentApi.instance().QueryRecordCalender(deviceId, channelId, json);
		dayCounts=JsonRequests.parseVideoCalendar(result);
		if(dayCounts!=null){
			calendarCache.put(date, dayCounts);
		}else{
			// errorCode stays 0 on success. A null parse result sets -20000 and leaves the cache
			// empty, so the callback gets an empty map.
			errorCode=-20000;
		}
	}

	@Override
	protected Void doInBackground(String... params) {
		// Only params[0] is used, and running the task with no argument fails at this line.
		queryMonth(params[0]);
		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		super.onPostExecute(result);
		callback.onCalendarResult(calendarCache, errorCode);
	}
	
	public interface CalendarCallback{
		void onCalendarResult(HashMap<String, int[]> calendarCache, int resultCode);
	}
}
