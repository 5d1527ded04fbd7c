/*
 * Turns a BusinessException into text the user can read. getErrorMessage is the only public entry
 * point. Code 23001 returns the exception's own errorDescription; any other code goes through
 * getErrorStringId, which maps the numeric errorCode to a string resource, and the Context then
 * loads that resource. Codes with no entry of their own get the generic tip string. The class has
 * no state, so the static methods can be called from any caller that has a Context.
 */
package com.mm.android.mobilecommon.error;

import android.content.Context;

import com.mm.android.mobilecommon.R;
import com.mm.android.mobilecommon.exception.BusinessException;

/**
 * 业务异常信息翻译器
 *
 */
public class ErrorMessageResolver {

    /**
     * Returns the localized message for bex, or an empty string when context is null. With no
     * Context, neither branch can produce text, so the null check comes first and also skips the
     * 23001 shortcut.
     */
    public static String getErrorMessage(BusinessException bex, Context context){
        // The check comes before any use of bex, so a null context gives "" even for code 23001,
        // whose text needs no resources.
        if (context == null) return "";
        // 23001: the server's own description is shown as is
        if (bex.errorCode == 23001) {
            // Code 23001 skips the resource table, so getErrorStringId has no case for it.
            // Whatever errorDescription holds is returned unchanged, with no fallback to a local
            // string.
            return bex.errorDescription;
        }else{
            // Every other code is turned into a resource id first; the lookup always yields some
            // R.string value, because unmatched codes end at the generic tip.
            int errorStringId = getErrorStringId(bex.errorCode);
            // The string is resolved through the given Context, so the text follows that Context's
            // current locale and resource configuration.
            return context.getString(errorStringId);
        }
    }

    /**
     * Maps a server error code to an R.string id through one switch. Codes are grouped by their
     * leading digits: 0 to 13 are general results, 2xxx user and login, 3xxx device, sharing,
     * cloud storage and report, 4xxx messages, 5xxx records, 8xxx access points, 9xxx friends,
     * 10xxx discovery, 12xxx request format, 14xxx live share, encryption, faces and media, and
     * 22xxx/23xxx accounts and third-party login.
     */
    private static int getErrorStringId(int code){
        // Every switch path assigns errorStringId again, so this starting value only matches the
        // default branch; changing it alone does not change the result for unknown codes.
        int errorStringId = R.string.mobile_common_bec_common_tip;
        // Case labels are not in numeric order (3012 follows 3014, and 2008 to 2030 sit near the
        // end), but a Java switch jumps by value, so placement does not affect which branch runs.
        // A duplicate label would not compile, which guards against adding a code twice.
        switch (code){
            case 0:
                errorStringId = R.string.mobile_common_bec_common_ok;
                break;
            // Case 1 and default share one branch, and its break stops fall-through into case 3
            // even though default sits in the middle. Example: code 2 has no label, jumps to
            // default, gets the tip id and breaks, so it does not become auth_error.
            case 1:
            default:
                errorStringId = R.string.mobile_common_bec_common_tip;
                break;
            case 3:
                errorStringId = R.string.mobile_common_bec_common_auth_error;
                break;
            case 4:
                errorStringId = R.string.mobile_common_bec_common_forbidden;
                break;
            // Codes 5, 7, 8, 9 and 10 have no label here and resolve to the generic tip through
            // default.
            case 6:
                errorStringId = R.string.mobile_common_bec_common_precondition_failed;
                break;
            // Codes 11, 12 and 13 cover timeout, unusual network and expired authorization
            // respectively.
            case 11:
                errorStringId = R.string.mobile_common_bec_common_timeout;
                break;
            case 12:
                errorStringId = R.string.mobile_common_bec_common_network_unusual;
                break;
            case 13:
                errorStringId = R.string.mobile_common_bec_common_auth_expire;
                break;
            // The user block starts here; 2008 and 2018 to 2030 are handled further down the
            // switch.
            case 2001:
                errorStringId = R.string.mobile_common_bec_user_name_exist;
                break;
            case 2002:
                errorStringId = R.string.mobile_common_bec_user_phone_exist;
                break;
            case 2003:
                errorStringId = R.string.mobile_common_bec_user_valid_error;
                break;
            case 2004:
                errorStringId = R.string.mobile_common_bec_user_valid_send_failed;
                break;
            case 2005:
                errorStringId = R.string.mobile_common_bec_user_save_icon_failed;
                break;
            case 2006:
                errorStringId = R.string.mobile_common_bec_user_third_account_valid_failed;
                break;
            case 2007:
                errorStringId = R.string.mobile_common_bec_user_third_account_bind_others;
                break;
            // 2009 is the code for an unbound third-party account; 2008, which lies between 2007
            // and 2009, is the frozen-user case near the end of the switch.
            case 2009:
                errorStringId = R.string.mobile_common_bec_user_third_account_not_bind;
                break;
            case 2010:
                errorStringId = R.string.mobile_common_bec_common_password_error;
                break;
            case 2011:
                errorStringId = R.string.mobile_common_bec_user_get_valid_code_too_many;
                break;
            case 2015:
                errorStringId = R.string.mobile_common_bec_common_account_error;
                break;
            // The device block runs from 3001 to 3046. Codes 3010, 3011, 3030 to 3032 and 3036
            // have no label and fall to default.
            case 3001:
                errorStringId = R.string.mobile_common_bec_device_not_exist;
                break;
            case 3002:
                errorStringId = R.string.mobile_common_bec_device_regcode_error;
                break;
            case 3003:
                errorStringId = R.string.mobile_common_bec_device_add_by_yourself;
                break;
            case 3004:
                errorStringId = R.string.mobile_common_bec_device_project_not_match;
                break;
            case 3005:
                errorStringId = R.string.mobile_common_bec_device_not_added;
                break;
            case 3006:
                errorStringId = R.string.mobile_common_bec_device_add_by_other;
                break;
            case 3007:
                errorStringId = R.string.mobile_common_bec_device_share_info_error;
                break;
            case 3008:
                errorStringId = R.string.mobile_common_bec_device_update_channel_fail;
                break;
            case 3009:
                errorStringId = R.string.mobile_common_bec_device_offline;
                break;
            case 3013:
                errorStringId = R.string.mobile_common_bec_media_play_cloud_build_not_complete;
                break;
            case 3014:
                errorStringId = R.string.mobile_common_bec_media_play_camera_version_not_support;
                break;
            // 3012 is listed after 3014, yet it maps only for code 3012 because each case ends
            // with break.
            case 3012:
                errorStringId = R.string.mobile_common_bec_user_get_user_not_lorreno_user;
                break;
            case 3015:
                errorStringId = R.string.mobile_common_bec_live_share_update_end_time_failed;
                break;
            case 3016:
                errorStringId = R.string.mobile_common_bec_device_has_deleted;
                break;
            case 3017:
                errorStringId = R.string.mobile_common_bec_device_share_more_than_limit;
                break;
            case 3018:
                errorStringId = R.string.mobile_common_bec_add_device_valid_error;
                break;
            case 3019:
                errorStringId = R.string.mobile_common_bec_add_bind_device_error_tip;
                break;
            case 3020:
                errorStringId = R.string.mobile_common_bec_device_cloud_storage_card_not_exist;
                break;
            case 3021:
                errorStringId = R.string.mobile_common_bec_device_cloud_storage_card_charge_already;
                break;
            case 3022:
                errorStringId = R.string.mobile_common_bec_device_cloud_storage_card_expired;
                break;
            case 3023:
                errorStringId = R.string.mobile_common_bec_device_upgrade_address_error;
                break;
            case 3024:
                errorStringId = R.string.mobile_common_bec_device_upgrade_not;
                break;
            case 3025:
                errorStringId = R.string.mobile_common_bec_ap_linkage_limit;
                break;
            case 3026:
                errorStringId = R.string.mobile_common_bec_device_linkage_limit;
                break;
            case 3027:
                errorStringId = R.string.mobile_common_bec_live_share_expire_time_invalid;
                break;
            case 3028:
                errorStringId = R.string.mobile_common_bec_device_no_link;
                break;
            case 3029:
                errorStringId = R.string.mobile_common_bec_cloud_storage_no_default;
                break;
            // 3033 to 3035 cover unlock and snap-key limits; from 3037 on, the codes belong to the
            // report group.
            case 3033:
                errorStringId = R.string.mobile_common_bec_device_unlock_no_more;
                break;
            case 3034:
                errorStringId = R.string.mobile_common_bec_dev_manager_snapkey_no_more;
                break;
            case 3035:
                errorStringId = R.string.mobile_common_bec_dev_manager_snapkey_times_over_limit;
                break;
            case 3037:
                errorStringId = R.string.mobile_common_bec_report_for_bind_device_not_delete;
                break;
            case 3038:
                errorStringId = R.string.mobile_common_bec_report_rename_not_duplicate;
                break;
            case 3039:
                errorStringId = R.string.mobile_common_bec_report_third_pay_type_not_support;
                break;
            case 3040:
                errorStringId = R.string.mobile_common_bec_report_strategy_not_duplicate_get;
                break;
            case 3041:
                errorStringId = R.string.mobile_common_bec_report_strategy_not_exist;
                break;
            case 3042:
                errorStringId = R.string.mobile_common_bec_report_not_match;
                break;
            case 3043:
                errorStringId = R.string.mobile_common_bec_report_for_open_strategy_not_delete;
                break;
            case 3044:
                errorStringId = R.string.mobile_common_bec_report_name_not_match;
                break;
            case 3045:
                errorStringId = R.string.mobile_common_bec_report_not_exist;
                break;
            case 3046:
                errorStringId = R.string.mobile_common_bec_report_device_unbind_table;
                break;
            // 4001 and 4003 are the only message codes; 4002 resolves to the generic tip.
            case 4001:
                errorStringId = R.string.mobile_common_bec_message_page_size_too_big;
                break;
            case 4003:
                errorStringId = R.string.mobile_common_bec_message_no_more;
                break;
            // 5001 and 5003 cover record cloud storage and share limits; 5002 has no label.
            case 5001:
                errorStringId = R.string.mobile_common_bec_record_cloud_storage_not_found;
                break;
            case 5003:
                errorStringId = R.string.mobile_common_bec_record_share_limit;
                break;
            case 8003:
                errorStringId = R.string.mobile_common_bec_ap_device_offline;
                break;
            // Friend codes; 9002, 9003, 9006 and 9007 are not listed and use the default text.
            case 9001:
                errorStringId = R.string.mobile_common_bec_friend_no_found;
                break;
            case 9004:
                errorStringId = R.string.mobile_common_bec_friend_save_friend_failed;
                break;
            // 9005 and 9009 both map to friend_already_added, so these two codes show the same
            // message.
            case 9005:
                errorStringId = R.string.mobile_common_bec_friend_already_added;
                break;
            case 9008:
                errorStringId = R.string.mobile_common_bec_friend_add_not_exists;
                break;
            case 9009:
                errorStringId = R.string.mobile_common_bec_friend_already_added;
                break;
            case 9010:
                errorStringId = R.string.mobile_common_bec_friend_add_invalidate_refuse;
                break;
            // 10001 to 10006 form one unbroken run for the discovery live activity and comment
            // screens.
            case 10001:
                errorStringId = R.string.mobile_common_bec_discovery_live_activity_un_init_error;
                break;
            case 10002:
                errorStringId = R.string.mobile_common_bec_discovery_live_activity_not_exist;
                break;
            case 10003:
                errorStringId = R.string.mobile_common_bec_discovery_live_activity_no_more;
                break;
            case 10004:
                errorStringId = R.string.mobile_common_bec_discovery_live_detail_comment_not_comment_info;
                break;
            case 10005:
                errorStringId = R.string.mobile_common_bec_discovery_live_detail_comment_no_more;
                break;
            case 10006:
                errorStringId = R.string.mobile_common_bec_discovery_live_activity_source_not_exist;
                break;
            // 12001 to 12006 describe malformed requests, except 12006, which maps to a
            // device-binding message; 12004 has no label.
            case 12001:
                errorStringId = R.string.mobile_common_bec_request_params_format_error;
                break;
            case 12002:
                errorStringId = R.string.mobile_common_bec_request_method_not_support_error;
                break;
            case 12003:
                errorStringId = R.string.mobile_common_bec_request_illegal_content_type;
                break;
            case 12005:
                errorStringId = R.string.mobile_common_bec_request_content_length_not_exist;
                break;
            case 12006:
                errorStringId = R.string.mobile_common_bec_device_not_bind_or_channel_not_exist;
                break;
            // The 14xxx codes are spaced by hundreds, so only these exact values match; a code
            // such as 14201 goes to default.
            case 14200:
                errorStringId = R.string.mobile_common_bec_live_share_exist;
                break;
            case 14300:
                errorStringId = R.string.mobile_common_bec_device_custom_encryption;
                break;
            case 14600:
                errorStringId = R.string.mobile_common_bec_add_family_face_limit;
                break;
            case 14700:
                errorStringId = R.string.mobile_common_bec_no_such_medium_error;
                break;
            // 22004 and 2008 (further down) both resolve to user_freeze, giving two server codes
            // one message.
            case 22004:
                errorStringId = R.string.mobile_common_bec_user_freeze;
                break;
            // The account block begins at 23002 because getErrorMessage returns early for 23001.
            // If 23001 reached this method directly, it would get the generic tip.
            case 23002:
                errorStringId = R.string.mobile_common_bec_account_phone_exist;
                break;
            case 23003:
                errorStringId = R.string.mobile_common_bec_account_email_exist;
                break;
            case 23004:
                errorStringId = R.string.mobile_common_bec_account_phone_error;
                break;
            case 23005:
                errorStringId = R.string.mobile_common_bec_account_email_error;
                break;
            case 23006:
                errorStringId = R.string.mobile_common_bec_account_password_error;
                break;
            case 23007:
                errorStringId = R.string.mobile_common_bec_account_phone_bind;
                break;
            case 23008:
                errorStringId = R.string.mobile_common_bec_account_email_bind;
                break;
            case 23009:
                errorStringId = R.string.mobile_common_bec_account_save_icon_fail;
                break;
            case 23010:
                errorStringId = R.string.mobile_common_bec_third_code_expire;
                break;
            case 23011:
                errorStringId = R.string.mobile_common_bec_third_author_fail;
                break;
            case 23012:
                errorStringId = R.string.mobile_common_bec_third_not_bind_account;
                break;
            case 23013:
                errorStringId = R.string.mobile_common_bec_third_phone_bind;
                break;
            case 23014:
                errorStringId = R.string.mobile_common_bec_third_email_bind;
                break;
            case 23015:
                errorStringId = R.string.mobile_common_bec_third_phone_exist;
                break;
            case 23016:
                errorStringId = R.string.mobile_common_bec_third_email_exist;
                break;
            case 23017:
                errorStringId = R.string.mobile_common_bec_third_valid_error;
                break;
            case 23018:
                errorStringId = R.string.mobile_common_bec_third_exist;
                break;
            case 23019:
                errorStringId = R.string.mobile_common_bec_third_error;
                break;
            // 23020 to 23025 map to the common validation-code strings, separate from the
            // user-block 2003, 2004, 2024 and 2025 variants.
            case 23020:
                errorStringId = R.string.mobile_common_bec_common_valid_error;
                break;
            case 23021:
                errorStringId = R.string.mobile_common_bec_common_valid_expire;
                break;
            case 23022:
                errorStringId = R.string.mobile_common_bec_common_valid_limit;
                break;
            case 23023:
                errorStringId = R.string.mobile_common_bec_common_valid_too_many;
                break;
            case 23024:
                errorStringId = R.string.mobile_common_bec_common_valid_send_failed;
                break;
            case 23025:
                errorStringId = R.string.mobile_common_bec_common_valid_code_is_limit;
                break;
            // Same resource as 22004, placed with the other 20xx codes added here.
            case 2008:
                errorStringId = R.string.mobile_common_bec_user_freeze;
                break;
            case 2018:
                errorStringId = R.string.mobile_common_bec_user_invalid_phone;
                break;
            case 2019:
                errorStringId = R.string.mobile_common_bec_user_send_validation_over_ten_times;
                break;
            case 2020:
                errorStringId = R.string.mobile_common_bec_dev_manager_cam_wifi_null;
                break;
            case 2021:
                errorStringId = R.string.mobile_common_bec_user_invalid_account;
                break;
            case 2022:
                errorStringId = R.string.mobile_common_bec_user_invalid_valid_code;
                break;
            case 2023:
                errorStringId = R.string.mobile_common_bec_user_invalid_unbind_third_account_not_the_same;
                break;
            case 2024:
                errorStringId = R.string.mobile_common_bec_user_valid_is_limit;
                break;
            case 2025:
                errorStringId = R.string.mobile_common_bec_user_valid_is_expired;
                break;
            // 2028 maps to the same tip string that default already returns, so removing this case
            // would not change the output.
            case 2028:
                errorStringId = R.string.mobile_common_bec_common_tip;
                break;
            case 2029:
                errorStringId = R.string.mobile_common_bec_request_frequency_limit_of_ip;
                break;
            case 2030:
                errorStringId = R.string.mobile_common_bec_request_frequency_limit_of_user;
                break;
            // 100001 is the largest code in the table; it maps to an account-freeze string that
            // differs from user_freeze.
            case 100001:
                errorStringId = R.string.mobile_common_bec_common_account_freeze;
                break;
            // 2027 sits after 100001 in the listing but is matched purely by value like every
            // other label.
            case 2027:
                errorStringId = R.string.mobile_common_bec_user_single_sign_error;
                break;
            // 23026 to 23028 extend the account block past 23025; any higher 230xx code falls to
            // default.
            case 23026:
                errorStringId = R.string.mobile_common_bec_account_phone_is_none;
                break;
            case 23027:
                errorStringId = R.string.mobile_common_bec_account_email_is_none;
                break;
            case 23028:
                errorStringId = R.string.mobile_common_bec_account_single_account;
                break;
        }
        // The result is always one of the R.string ids assigned above, so getErrorMessage can pass
        // it straight to Context.getString.
        return errorStringId;
    }
}
