/*
 * Loads one page of cloud recordings for a device channel in the background and hands the list, a
 * status and the last result code to a callback. doInBackground first checks whether the stored
 * channel already has cloud state 2. If not, fetchCloudPackage asks the service for the channel's
 * package, marks the channel enabled when a package is active, and otherwise sets status. The page
 * is queried when the channel is enabled, a package is found, or status ends as the no-package
 * state. setPageNum and setLastPage take effect only when called before the task runs.
 */
package com.mm.android.logic.cloud;

import android.os.AsyncTask;
import android.util.Log;

import com.mm.android.logic.db.Channel;
import com.mm.android.logic.db.ChannelManager;
import com.mm.android.logic.utility.CloudUserData;
import com.mm.android.logic.utility.CloudVideo;
import com.mm.android.logic.utility.JsonRequests;
import com.mm.easy4IpApi.Easy4IpComponentApi;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CloudVideoQueryTask extends AsyncTask<Void, Void, Void> {
	
	private CloudVideoCallback callback;
	
	private String deviceId;
	private int channelId;
	private String startTime;
	private String endTime;
	private int pageNum;
	/**
	 * Both the package response's "Result" and this class treat 20000 as success. 404 is the
	 * fallback when the response has no "Result".
	 */
	private final int resultOk=20000;
	private final int resultNotFound=404;
	
	/**
	 * These negative codes are the status values reported to the callback. status starts as
	 * stateEmpty, so a channel that never matches in the package response reports -101.
	 */
	private final int stateEmpty=-101;
	private final int stateNoPackage=-103;
	private final int stateError=-102;
	
	private int status=-101;
	/**
	 * Holds whichever service result came last: the package query or the record parse.
	 */
	private int resultCode;
	
	private ArrayList<CloudVideo> videoList;
	private CloudUserData userData;
	private boolean isLastPage=false;
	
	public CloudVideoQueryTask(CloudVideoCallback callback ,String deviceId, int channelId, 
			String startTime, String endTime){
		this.callback=callback;
		this.startTime=startTime;
		this.endTime=endTime;
		this.deviceId=deviceId;
		this.channelId=channelId;
	}
	
	/**
	 * Builds the paging JSON from the time range, the page number and a fixed page size of 10,
	 * sends it through QueryRecord, and lets parseCloudVideos add the results to videoList.
	 */
	private void queryPage(int currentPage){
		if(isLastPage)
			return;
		
		int count=videoList.size();
		if(count>0){
			startTime=videoList.get(count).getmEndTime();
		}
		userData.setStartTime(startTime);
		userData.setEndTime(endTime);
		userData.setPageNum(currentPage);
		userData.setNumsPerPage(10);
		String currentUserData=userData.toJsonString();
		
		String result=Easy4IpComponentApi.instance().QueryRecord(deviceId, channelId, currentUserData);
		resultCode=JsonRequests.parseCloudVideos(result, videoList);
		// The parse result replaces status unless status already holds 20000 or stateNoPackage, so
		// a no-package status survives the query and reaches the callback.
		if(status!=resultOk && status!=stateNoPackage)
			status=resultCode;
	}
	
	/**
	 * Only cloud state 2 counts as enabled. A channel that ChannelManager does not know is treated
	 * as not enabled, which forces the package lookup.
	 */
	private boolean isChannelCloudEnabled(int channelId){
		Channel channel=ChannelManager.getInstance()
				.findChannel(deviceId, channelId);
		if(channel==null){
			return false;
		}else{
			if(channel.getCloudState()==2){
				return true;
			}else{
				return false;
			}
		}
	}
	
	/**
	 * Returns true only when "Result" is 20000 and the entry in "Channels" whose ChannelID equals
	 * channelId has an active package. Every other path returns false, with status either set or
	 * left unchanged.
	 */
	private boolean fetchCloudPackage(){
		String packageResult=Easy4IpComponentApi.instance().GetCloudPackage(deviceId, channelId, "");
		Log.i("jdoe", deviceId+packageResult);
		try {
			JSONObject packageResultObj=new JSONObject(packageResult);
			resultCode=packageResultObj.optInt("Result", resultNotFound);
			if(resultCode==resultOk){
				if(packageResultObj.has("Channels")){	
					JSONArray channels=packageResultObj.getJSONArray("Channels");
					for(int i=0; i<channels.length(); i++)
					{
						JSONObject channel=channels.getJSONObject(i);
						int id=channel.optInt("ChannelID");
						if(id==channelId)
						{
							// "Package" may be a single object or an array. An object counts as
							// active unless RemainingDays is exactly "0": "15" enables the
							// channel, while "0" sets stateNoPackage.
							if(channel.optJSONObject("Package")!=null){	
								String remainDays=channels.getJSONObject(i).optJSONObject("Package").optString("RemainingDays");
								
								if(!("0".equals(remainDays)))
								{
									updateCloudState(true, channelId);
									return true;
								}
								else
								{
									status=stateNoPackage;
								}
							}else{
								// In an array, the first package with Condition 1 wins. Otherwise
								// each entry with Condition 2 or 0 overwrites status, so the last
								// one decides: conditions [0, 2] leave stateEmpty.
								if(channel.optJSONArray("Package")!=null)
								{
									JSONArray Packages=channel.getJSONArray("Package");
									
									for(int n=0; n<Packages.length(); n++)
									{
										JSONObject Package=Packages.getJSONObject(n);
										if(Package.optInt("Condition")==1)
										{
											updateCloudState(true, channelId);
											return true;
										}
										else
										if(Package.optInt("Condition")==2)
											status=stateEmpty;
										else
										if(Package.optInt("Condition")==0)
											status=stateNoPackage;
									}
								}
								
							}
						}
					}
				}else{
					// A successful response without "Channels" is read as having no cloud data.
					status=stateEmpty;
				}
			}else{
				status=stateError;
			}
		} catch (JSONException e) {
			status=stateError;
			e.printStackTrace();
		}
		
		return false;
	}
	
	/**
	 * Stores cloud state 2 so that later runs pass isChannelCloudEnabled and skip the package
	 * request. A false state changes nothing.
	 */
	private void updateCloudState(boolean state, int channelId){
		if(state){
			Channel channel=ChannelManager.getInstance()
					.findChannel(deviceId, channelId);
			if(channel!=null){
				channel.setCloudState(2);
				ChannelManager.getInstance().replaceChannel(channel);
			}
		}
	}

	@Override
	protected Void doInBackground(Void... params) {
		videoList=new ArrayList<CloudVideo>();
		userData=new CloudUserData();

		// The order matters. The local check runs first, so the network is used only when needed.
		// The stateNoPackage clause still lets a channel whose package ran out query its
		// recordings.
		if(isChannelCloudEnabled(channelId)|| fetchCloudPackage() || status==stateNoPackage){
			queryPage(pageNum);
			Log.i("32752", "query current page : "+pageNum);
		}
		
		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		super.onPostExecute(result);
		
		// status goes into the callback's result parameter and resultCode into statusCode.
		callback.onVideosLoaded(videoList, status, resultCode);
	}

	public void setLastPage(boolean isLastPage) {
		this.isLastPage = isLastPage;
	}

	/**
	 * If this is never called, the page number stays 0.
	 */
	public void setPageNum(int pageNum) {
		this.pageNum = pageNum;
	}
	
	public interface CloudVideoCallback{
		public void onVideosLoaded(ArrayList<CloudVideo> videoList, int result, int statusCode);
	}

}
