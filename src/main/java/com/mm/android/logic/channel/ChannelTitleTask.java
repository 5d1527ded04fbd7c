/*
 * Renames one device channel. The title is encoded as UTF-8 into the name buffer of an
 * AV_CFG_ChannelName, which is written under the "ChannelTitle" config name through
 * NetSdkConfigManager.setNewDevConfig using the login handle. The result code goes to the callback
 * with the channel id and title.
 */
package com.mm.android.logic.channel;

import com.company.NetSDK.AV_CFG_ChannelName;
import com.mm.android.logic.db.Device;
import com.mm.android.logic.params.IntegerListsParam;
import com.mm.android.logic.params.ObjectParam;
import com.mm.android.logic.devconfig.NetSdkConfigManager;
import com.mm.android.logic.task.DeviceTask;
import com.mm.easy4ip.dhcommonlib.p2plogin.LoginResult;

import java.io.UnsupportedEncodingException;

public class ChannelTitleTask extends DeviceTask{

	private ChannelTitleCallback callback;
	private int channelId;
	private String channelTitle;
	
	public ChannelTitleTask(ChannelTitleCallback callback, Device device, int channelId, String channelTitle) {
		this.channelId=channelId;
		this.channelTitle=channelTitle;
		this.device=device;
		this.callback=callback;
	}

	@Override
	protected Integer doWithLoginResult(LoginResult result, String... params) {
		ObjectParam objParam=new ObjectParam();
		objParam.channel=channelId;
		objParam.name="ChannelTitle";
		AV_CFG_ChannelName title=new AV_CFG_ChannelName();
		try {
			// The limit is counted in UTF-8 bytes, not characters: a title of 10 CJK characters
			// takes 30 bytes, and that must fit szName's length. A longer title returns -1 before
			// any device call.
			byte[] temp=channelTitle.getBytes("utf-8");
			if(temp.length>title.szName.length){
				return -1;
			}
			System.arraycopy(temp, 0, title.szName, 0, temp.length);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			return -1;
		}
		objParam.data=title;
		IntegerListsParam errorCode=new IntegerListsParam();
		// Returns 0 on success; otherwise it returns the code that setNewDevConfig stored in
		// errorCode.count.
		if(NetSdkConfigManager.getInstance().setNewDevConfig(result.handle, objParam, errorCode)){
			return 0;
		}else{
			return errorCode.count;
		}
	}

	@Override
	protected void onPostExecute(Integer resultCode) {
		// The device write has already happened by now, so a null callback only drops the report.
		if(callback!=null)
			callback.onChannelTitleResult(resultCode, channelId, channelTitle);
	}
	
	public interface ChannelTitleCallback{
		void onChannelTitleResult(int resultCode, int channelId, String title);
	}
}
