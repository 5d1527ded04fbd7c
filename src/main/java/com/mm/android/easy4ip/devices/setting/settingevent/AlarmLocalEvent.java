/*
 * Bundle-carrying event that AlarmMessageChannelsActivity's onMessageEvent recognizes and unpacks
 * to change a local alarm subscription.
 */
package com.mm.android.easy4ip.devices.setting.settingevent;

import android.os.Bundle;

import com.mm.android.common.baseclass.ArgumentHolder;

public class AlarmLocalEvent extends ArgumentHolder {

	public AlarmLocalEvent(Bundle bundle) {
		super(bundle);
	}

}
