/*
 * Turns numeric error codes into Android string resource IDs and, given a Context, into localized
 * text. getErrorStringRes holds the whole table as one switch, and getErrorMessage only wraps it
 * with a Context lookup, so callers that need an ID use the first and callers that need display
 * text use the second. The codes fall into numeric bands that the inline comments label, and any
 * code not listed falls back to one generic tip string.
 */
package com.mm.android.mobilecommon.error;

import android.content.Context;

import com.mm.android.mobilecommon.R;

/**
 * Stateless holder of two static methods that share no fields; the whole mapping lives in the
 * switch below.
 */
public class ErrorMessages {
    /**
     * Never fails. resId starts at the generic tip, a matching case overwrites it, and each case
     * breaks before the next, so only one assignment takes effect. Negative codes, codes in a gap
     * and very large codes all keep the default.
     */
    public static int getErrorStringRes(int errorCode){
        // Default for every code without a case, such as 1, 2 or 3010. Tracing 3010: no label
        // matches, so the whole switch is skipped and this ID is returned.
        int resId = R.string.mobile_common_bec_common_tip;
        // Labels must be unique within a switch, so each code maps to one resource. Two codes can
        // share a message through a shared body, as 9005 and 9009 do, or through two labels that
        // assign the same ID, as 2008 and 22004 do.
        switch(errorCode){
            // common
            case 0:resId = R.string.mobile_common_bec_common_ok;break;
            // In the common band only 0, 3, 4, 6, 11, 12 and 13 have entries, so 1, 2, 5 and 7 to
            // 10 get the default tip, while 0 gets its own success string.
            case 3:resId = R.string.mobile_common_bec_common_auth_error;break;
            case 4:resId = R.string.mobile_common_bec_common_forbidden;break;
            case 6:resId = R.string.mobile_common_bec_common_precondition_failed;break;
            case 11:resId = R.string.mobile_common_bec_common_timeout;break;
            case 12:resId = R.string.mobile_common_bec_common_network_unusual;break;
            case 13:resId = R.string.mobile_common_bec_common_auth_expire;break;

            //user
            case 2001:resId = R.string.mobile_common_bec_user_name_exist;break;
            // In the user band, 2012 to 2014, 2016, 2017, 2026 and 2028 have no label and return
            // the default.
            case 2002:resId = R.string.mobile_common_bec_user_phone_exist;break;
            case 2003:resId = R.string.mobile_common_bec_user_valid_error;break;
            case 2004:resId = R.string.mobile_common_bec_user_valid_send_failed;break;
            case 2005:resId = R.string.mobile_common_bec_user_save_icon_failed;break;
            case 2006:resId = R.string.mobile_common_bec_user_third_account_valid_failed;break;
            case 2007:resId = R.string.mobile_common_bec_user_third_account_bind_others;break;
            case 2008:resId = R.string.mobile_common_bec_user_freeze;break;
            case 2009:resId = R.string.mobile_common_bec_user_third_account_not_bind;break;
            // Some codes here point at resources named for other groups, such as this common
            // password string, so changing one resource changes the text for every code that uses
            // it.
            case 2010:resId = R.string.mobile_common_bec_common_password_error;break;
            case 2011:resId = R.string.mobile_common_bec_user_get_valid_code_too_many;break;
            case 2015:resId = R.string.mobile_common_bec_common_account_error;break;
            case 2018:resId = R.string.mobile_common_bec_user_invalid_phone;break;
            case 2019:resId = R.string.mobile_common_bec_user_send_validation_over_ten_times;break;
            case 2020:resId = R.string.mobile_common_bec_dev_manager_cam_wifi_null;break;
            case 2021:resId = R.string.mobile_common_bec_user_invalid_account;break;
            case 2022:resId = R.string.mobile_common_bec_user_invalid_valid_code;break;
            case 2023:resId = R.string.mobile_common_bec_user_invalid_unbind_third_account_not_the_same;break;
            case 2024:resId = R.string.mobile_common_bec_user_valid_is_limit;break;
            case 2025:resId = R.string.mobile_common_bec_user_valid_is_expired;break;
            case 2027:resId = R.string.mobile_common_bec_user_single_sign_error;break;
            case 2029:resId = R.string.mobile_common_bec_request_frequency_limit_of_ip;break;
            case 2030:resId = R.string.mobile_common_bec_request_frequency_limit_of_user;break;

            //device
            case 3001:resId = R.string.mobile_common_bec_device_not_exist;break;
            // In the device band, 3010, 3011, 3030 to 3032 and 3036 are unmapped and return the
            // default tip.
            case 3002:resId = R.string.mobile_common_bec_device_regcode_error;break;
            case 3003:resId = R.string.mobile_common_bec_device_add_by_yourself;break;
            case 3004:resId = R.string.mobile_common_bec_device_project_not_match;break;
            case 3005:resId = R.string.mobile_common_bec_device_not_added;break;
            case 3006:resId = R.string.mobile_common_bec_device_add_by_other;break;
            case 3007:resId = R.string.mobile_common_bec_device_share_info_error;break;
            case 3008:resId = R.string.mobile_common_bec_device_update_channel_fail;break;
            case 3009:resId = R.string.mobile_common_bec_device_offline;break;
            case 3012:resId = R.string.mobile_common_bec_user_get_user_not_lorreno_user;break;
            case 3013:resId = R.string.mobile_common_bec_media_play_cloud_build_not_complete;break;
            case 3014:resId = R.string.mobile_common_bec_media_play_camera_version_not_support;break;
            case 3015:resId = R.string.mobile_common_bec_live_share_update_end_time_failed;break;
            case 3016:resId = R.string.mobile_common_bec_device_has_deleted;break;
            case 3017:resId = R.string.mobile_common_bec_device_share_more_than_limit;break;
            case 3018:resId = R.string.mobile_common_bec_add_device_valid_error;break;
            case 3019:resId = R.string.mobile_common_bec_add_bind_device_error_tip;break;
            case 3020:resId = R.string.mobile_common_bec_device_cloud_storage_card_not_exist;break;
            case 3021:resId = R.string.mobile_common_bec_device_cloud_storage_card_charge_already;break;
            case 3022:resId = R.string.mobile_common_bec_device_cloud_storage_card_expired;break;
            case 3023:resId = R.string.mobile_common_bec_device_upgrade_address_error;break;
            case 3024:resId = R.string.mobile_common_bec_device_upgrade_not;break;
            case 3025:resId = R.string.mobile_common_bec_ap_linkage_limit;break;
            case 3026:resId = R.string.mobile_common_bec_device_linkage_limit;break;
            case 3027:resId = R.string.mobile_common_bec_live_share_expire_time_invalid;break;
            case 3028:resId = R.string.mobile_common_bec_device_no_link;break;
            case 3029:resId = R.string.mobile_common_bec_cloud_storage_no_default;break;
            case 3033:resId =  R.string.mobile_common_bec_device_unlock_no_more;break;
            case 3034:resId =  R.string.mobile_common_bec_dev_manager_snapkey_no_more;break;
            case 3035:resId =  R.string.mobile_common_bec_dev_manager_snapkey_times_over_limit;break;

            // report
            case 3037:resId =  R.string.mobile_common_bec_report_for_bind_device_not_delete;break;
            // Report codes carry on the 3000 numbering from 3037 to 3046 with no gap, so only
            // these comments tell them apart from device codes.
            case 3038:resId =  R.string.mobile_common_bec_report_rename_not_duplicate;break;
            case 3039:resId =  R.string.mobile_common_bec_report_third_pay_type_not_support;break;
            case 3040:resId =  R.string.mobile_common_bec_report_strategy_not_duplicate_get;break;
            case 3041:resId =  R.string.mobile_common_bec_report_strategy_not_exist;break;
            case 3042:resId =  R.string.mobile_common_bec_report_not_match;break;
            case 3043:resId =  R.string.mobile_common_bec_report_for_open_strategy_not_delete;break;
            case 3044:resId =  R.string.mobile_common_bec_report_name_not_match;break;
            case 3045:resId =  R.string.mobile_common_bec_report_not_exist;break;
            case 3046:resId =  R.string.mobile_common_bec_report_device_unbind_table;break;

            //message
            case 4001:resId = R.string.mobile_common_bec_message_page_size_too_big;break;
            // Only 4001 and 4003 are mapped; 4002 gets the default.
            case 4003:resId = R.string.mobile_common_bec_message_no_more;break;

            // record
            case 5001:resId = R.string.mobile_common_bec_record_cloud_storage_not_found;break;
            // 5002 is unmapped and falls back to the default.
            case 5003:resId = R.string.mobile_common_bec_record_share_limit;break;

            case 8003:resId = R.string.mobile_common_bec_ap_device_offline;break;

            //friend
            case 9001:resId = R.string.mobile_common_bec_friend_no_found;break;
            case 9004:resId = R.string.mobile_common_bec_friend_save_friend_failed;break;
            // 9005 has no statement of its own and falls through to the body under 9009, so both
            // return the already-added friend string; a break here would send 9005 to the default
            // instead.
            case 9005:
            case 9009:
                resId = R.string.mobile_common_bec_friend_already_added;
                break;
            case 9008:resId = R.string.mobile_common_bec_friend_add_not_exists;break;
            case 9010:resId = R.string.mobile_common_bec_friend_add_invalidate_refuse;break;

            // discovery service
            case 10001:resId = R.string.mobile_common_bec_discovery_live_activity_un_init_error;break;
            case 10002:resId = R.string.mobile_common_bec_discovery_live_activity_not_exist;break;
            case 10003:resId = R.string.mobile_common_bec_discovery_live_activity_no_more;break;
            case 10004:resId = R.string.mobile_common_bec_discovery_live_detail_comment_not_comment_info;break;
            case 10005:resId = R.string.mobile_common_bec_discovery_live_detail_comment_no_more;break;
            case 10006:resId = R.string.mobile_common_bec_discovery_live_activity_source_not_exist;break;

            // request error
            case 12001:resId = R.string.mobile_common_bec_request_params_format_error;break;
            case 12002:resId = R.string.mobile_common_bec_request_method_not_support_error;break;
            case 12003:resId = R.string.mobile_common_bec_request_illegal_content_type;break;
            case 12005:resId = R.string.mobile_common_bec_request_content_length_not_exist;break;
            case 12006:resId = R.string.mobile_common_bec_device_not_bind_or_channel_not_exist;break;

            // These codes step by hundreds from 14200 to 14700, with 14400 and 14500 absent, so a
            // nearby value such as 14201 returns the default.
            case 14200:resId = R.string.mobile_common_bec_live_share_exist;break;
            case 14300:resId = R.string.mobile_common_bec_device_custom_encryption;break;
            case 14600:resId = R.string.mobile_common_bec_add_family_face_limit;break;
            case 14700:resId = R.string.mobile_common_bec_no_such_medium_error;break;

            // Returns the same frozen-user ID as case 2008, so both codes show identical text.
            case 22004:resId = R.string.mobile_common_bec_user_freeze;break;

            // account
            case 23002:resId = R.string.mobile_common_bec_account_phone_exist;break;
            // The account band runs from 23002 to 23028 with no gaps; 23001 is unmapped and
            // returns the default.
            case 23003:resId = R.string.mobile_common_bec_account_email_exist;break;
            case 23004:resId = R.string.mobile_common_bec_account_phone_error;break;
            case 23005:resId = R.string.mobile_common_bec_account_email_error;break;
            case 23006:resId = R.string.mobile_common_bec_account_password_error;break;
            case 23007:resId = R.string.mobile_common_bec_account_phone_bind;break;
            case 23008:resId = R.string.mobile_common_bec_account_email_bind;break;
            case 23009:resId = R.string.mobile_common_bec_account_save_icon_fail;break;
            case 23010:resId = R.string.mobile_common_bec_third_code_expire;break;
            case 23011:resId = R.string.mobile_common_bec_third_author_fail;break;
            case 23012:resId = R.string.mobile_common_bec_third_not_bind_account;break;
            case 23013:resId = R.string.mobile_common_bec_third_phone_bind;break;
            case 23014:resId = R.string.mobile_common_bec_third_email_bind;break;
            case 23015:resId = R.string.mobile_common_bec_third_phone_exist;break;
            case 23016:resId = R.string.mobile_common_bec_third_email_exist;break;
            case 23017:resId = R.string.mobile_common_bec_third_valid_error;break;
            case 23018:resId = R.string.mobile_common_bec_third_exist;break;
            case 23019:resId = R.string.mobile_common_bec_third_error;break;
            case 23020:resId = R.string.mobile_common_bec_common_valid_error;break;
            case 23021:resId = R.string.mobile_common_bec_common_valid_expire;break;
            case 23022:resId = R.string.mobile_common_bec_common_valid_limit;break;
            case 23023:resId = R.string.mobile_common_bec_common_valid_too_many;break;
            case 23024:resId = R.string.mobile_common_bec_common_valid_send_failed;break;
            case 23025:resId = R.string.mobile_common_bec_common_valid_code_is_limit;break;
            case 23026:resId = R.string.mobile_common_bec_account_phone_is_none;break;
            case 23027:resId = R.string.mobile_common_bec_account_email_is_none;break;
            case 23028:resId = R.string.mobile_common_bec_account_single_account;break;

            // Largest mapped code; anything above it reaches the default.
            case 100001:resId = R.string.mobile_common_bec_common_account_freeze;break;
        }


        // resId always holds an R.string constant here, because it was set before the switch and
        // each case assigns another one.
        return resId;
    }

    /**
     * Looks up the ID from getErrorStringRes and returns its text in the Context's current locale.
     */
    public static String getErrorMessage(int errorCode, Context context)
    {
        // A null Context yields an empty string rather than an exception; by contrast, code 0 with
        // a Context gives the success text.
        if(context==null)
            return "";
        // Example: 9009 resolves to the already-added friend resource, and getString returns its
        // localized text.
        return context.getString(getErrorStringRes(errorCode));
    }

}
