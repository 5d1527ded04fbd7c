/*
 * Turns numeric error codes into user-facing strings from the app's resources. getErrorMessage
 * takes a code and a Context, asks getErrorStringId for a string resource id and resolves that id
 * to text. getErrorStringId can also be called alone when only the id is needed. Several negative
 * codes share a message with small positive codes.
 */
package com.mm.android.logic.utility;

import android.content.Context;

import com.mm.android.dahua.utility.LogHelper;
import com.mm.android.logic.R;

public class ErrorMessageMapper {

    public static String getErrorMessage(int errCode,Context context){
        // Without a Context the string cannot be resolved, so an empty string is returned instead
        // of an exception.
        if(context ==null){
            return "";
        }
        int id = getErrorStringId(errCode);
        return context.getString(id);
    }


    public static int getErrorStringId(int errCode) {
        // This is the starting value, and any case that breaks without assigning returns it
        // unchanged.
        int reId = R.string.login_timeout;
        switch (errCode) {
            case -2147483624:
                reId = R.string.playback_no_record;
                break;
            case -2147483623:
            case -2147483136:
                reId = R.string.common_msg_no_permission;
                break;
            case -2147483548:
            case -2147483547:
            case -2147483531:
            case -2147483498:
            case 201:
            case 202:
            case 217:
            case 40001:
                reId = R.string.login_user_or_pwd_error;
                break;
            // these codes keep the login timeout message
            case -2147483546:
            case -2147483541:
            case 203:
                break;
            // Each case group maps a negative code and matching positive codes to one message; for
            // example, 204 and -2147483545 both give login_user_logined.
            case -2147483545:
            case 204:
                reId = R.string.login_user_logined;
                break;
            case -2147483544:
            case 205:
                reId = R.string.device_add_lock_tag;
                break;
            case -2147483543:
            case 206:
                reId = R.string.login_user_in_black_list;
                break;
            case -2147483542:
            case 207:
                reId = R.string.login_system_busy;
                break;
            case -2147483540:
                reId =R.string.common_connect_failed;
                break;
            case -2147483538:
            case 210:
                reId = R.string.login_out_of_max_con;
                break;
            case 20400:
                reId = R.string.add_devices_bind_failed;
                break;
            case 40006:
                reId = R.string.login_user_elsewher;
                break;
            case 40108:
                reId = R.string.add_devices_bind_repeat;
                break;
            case 40112:
                reId = R.string.login_user_invalid_token;
                break;
            case 40222:
                reId = R.string.add_devices_sn_not_match_code;
                break;
            case 50010:
                reId = R.string.login_user_not_activated;
                break;
            case 60002:
            case 60004:
                reId = R.string.common_msg_get_cfg_failed;
                break;
            case 60003:
                reId = R.string.login_dev_not_supported;
                break;
            case 60005:
                reId = R.string.common_msg_save_cfg_failed;
                break;
            case 60006:
                reId = R.string.common_msg_no_alarm_out;
                break;
            default:
                // An unlisted code is logged twice, raw and masked to its low 16 bits, before it
                // falls back. For example, 70000 logs "70000" and then "4464".
                LogHelper.d("errorcode", "" + errCode, null);
                LogHelper.d("errorcode", "" + (errCode & 0xffff), null);
                reId = -1;
                break;
        }
        // -1 only marks the default branch and is replaced here, so the method never returns -1
        // and every path yields a string resource id.
        if (reId == -1) {
            reId = R.string.common_connect_failed;
        }
        return reId;
    }
}
