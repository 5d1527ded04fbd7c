/*
 * Initialises the account on a device found on the local network, using its DEVICE_NET_INFO_EX, a
 * password and an optional email or phone contact. doInBackground copies these into the SDK input
 * structure, calls InitDevAccount up to three times, and turns the outcome into a result code that
 * the listener receives.
 */
package com.mm.android.logic.task2;

import android.os.AsyncTask;

import com.company.NetSDK.DEVICE_NET_INFO_EX;
import com.company.NetSDK.INetSDK;
import com.company.NetSDK.NET_IN_INIT_DEVICE_ACCOUNT;
import com.company.NetSDK.NET_OUT_INIT_DEVICE_ACCOUNT;

public class InitDeviceAccountTask extends AsyncTask<String,Integer,Integer> {

    private InitAccountListener listener;
    private DEVICE_NET_INFO_EX netInfo;
    private int type;
    private String contact;
    private String password;

    /**
     * contactType 1 means contactWay is an email; any other value means it is a phone number.
     */
    public InitDeviceAccountTask(DEVICE_NET_INFO_EX deviceNetInfoEx, int contactType, String contactWay, String password, InitAccountListener listener){
        this.listener = listener;
        this.type = contactType;
        this.contact = contactWay;
        this.password = password;
        this.netInfo = deviceNetInfoEx;
    }
    @Override
    protected Integer doInBackground(String... strings) {
        int result;
        if(netInfo != null){
            NET_IN_INIT_DEVICE_ACCOUNT netInInitDeviceAccount = new NET_IN_INIT_DEVICE_ACCOUNT();
            netInInitDeviceAccount.byPwdResetWay = netInfo.byPwdResetWay;
            netInInitDeviceAccount.byInitStatus = netInfo.byInitStatus;
            // Each arraycopy writes from offset 0 into a fixed buffer of the SDK structure, so the
            // source bytes must fit that buffer or an IndexOutOfBoundsException is thrown; the
            // rest of each buffer keeps its default bytes.
            System.arraycopy(netInfo.szMac, 0, netInInitDeviceAccount.szMac, 0, netInfo.szMac.length);
            System.arraycopy(password.getBytes(), 0, netInInitDeviceAccount.szPwd, 0, password.getBytes().length);
            // The user name is always "admin".
            System.arraycopy("admin".getBytes(), 0, netInInitDeviceAccount.szUserName, 0, "admin".getBytes().length);
            // An empty contact fills neither the mail nor the phone field.
            if (0 != contact.length()) {
                if (1 == type) {
                    System.arraycopy(contact.getBytes(), 0, netInInitDeviceAccount.szMail, 0, contact.getBytes().length);
                } else {
                    System.arraycopy(contact.getBytes(), 0, netInInitDeviceAccount.szCellPhone, 0, contact.getBytes().length);
                }
            }
            NET_OUT_INIT_DEVICE_ACCOUNT netOutInitDeviceAccount = new NET_OUT_INIT_DEVICE_ACCOUNT();
            boolean ret = false;
            // up to three attempts
            for(int i = 0;i<3;i++){
                // The loop stops at the first success, so ret is false afterwards only when all
                // three calls failed.
                ret = INetSDK.InitDevAccount(netInInitDeviceAccount, netOutInitDeviceAccount, 5000, null);
                if(ret){
                    break;
                }
            }
            // Success gives 20000, three failures give 69218, and a null netInfo gives 404 without
            // any SDK call.
            if(ret){
                result = 20000;
            }else{
                result = 69218;
            }
        }else{
            result = 404;
        }
        return result;
    }

    @Override
    protected void onPostExecute(Integer integer) {
        if(listener != null){
            listener.onAccountInit(integer);
        }
    }

    public interface InitAccountListener{
        void onAccountInit(int result);
    }
}
