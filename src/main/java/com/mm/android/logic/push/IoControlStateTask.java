/*
 * Queries a logged-in device's IO control state in the background and reports a success flag and
 * the state value to a listener.
 */
package com.mm.android.logic.push;

import com.company.NetSDK.INetSDK;
import com.mm.android.logic.db.Device;
import com.mm.android.logic.task.DeviceTask;
import com.mm.easy4ip.dhcommonlib.p2plogin.LoginResult;

public class IoControlStateTask extends DeviceTask {
	public interface IoControlStateListener {
		public void onIoControlState(boolean success, int state);
	}

	private IoControlStateListener listener;
	private boolean bSuccess;
	
	public IoControlStateTask(Device device, IoControlStateListener l) {
		this.device = device;
		this.listener = l;
	}

	@Override
	protected Integer doWithLoginResult(LoginResult loginResult, String... params) {
		Integer state = new Integer(0);
		// The success flag is kept in a field because doWithLoginResult can return only one value;
		// AsyncTask makes the field visible to onPostExecute.
		bSuccess = INetSDK.QueryIOControlState(loginResult.handle, 1, null, state, 5000);
		return state;
	}

	@Override
	protected void onPostExecute(Integer state) {
		if (listener != null) {
			listener.onIoControlState(bSuccess, state);
		}
	}
}
