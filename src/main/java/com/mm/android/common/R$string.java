/*
 * Maps string resource names to fixed int IDs that callers pass to Android's resource lookup, such
 * as Resources.getString, to get the text. The class holds only constants and a private
 * constructor, so it shares no state and needs no call order. Every ID shares the high half
 * 0x7f0f, and in this list the low half rises as the names go on in alphabetical order, with gaps
 * between some neighbours. Because each field is a compile-time constant, Java copies its value
 * into every class that reads it, so a changed ID reaches only callers that are compiled again.
 */
package com.mm.android.common;

/**
 * Declared final, with static members and a private constructor, so it serves only as a namespace
 * of IDs and cannot be extended or instantiated; the $ is part of the class name as written, and
 * every reference must spell it that way.
 */
public final class R$string {
  /**
   * This is the lowest ID in the table: 0x7f0f0000 is 127 × 2^24 + 15 × 2^16 = 2130706432 + 983040
   * = 2131689472 in decimal. The top byte 0x7f is below 0x80, so this and every other ID here
   * stays a positive int.
   */
  public static final int abc_action_bar_home_description = 0x7f0f0000;
  public static final int abc_action_bar_up_description = 0x7f0f0001;
  public static final int abc_action_menu_overflow_description = 0x7f0f0002;
  public static final int abc_action_mode_done = 0x7f0f0003;
  public static final int abc_activity_chooser_view_see_all = 0x7f0f0004;
  public static final int abc_activitychooserview_choose_application = 0x7f0f0005;
  /**
   * These two sit at adjacent IDs 0x7f0f0006 and 0x7f0f0007. Callers must still name each constant
   * rather than add 1 to the other, because adjacency does not hold elsewhere:
   * common_open_on_phone and common_open_success differ by 2.
   */
  public static final int abc_capital_off = 0x7f0f0006;
  public static final int abc_capital_on = 0x7f0f0007;
  /**
   * The twelve abc_font_family constants fill 0x7f0f0008 through 0x7f0f0013 with no gap (0x13 −
   * 0x08 + 1 = 12). They are plain ints, so the compiler cannot tell them from any other int, and
   * a wrong ID fails only when the lookup runs.
   */
  public static final int abc_font_family_body_1_material = 0x7f0f0008;
  public static final int abc_font_family_body_2_material = 0x7f0f0009;
  public static final int abc_font_family_button_material = 0x7f0f000a;
  public static final int abc_font_family_caption_material = 0x7f0f000b;
  public static final int abc_font_family_display_1_material = 0x7f0f000c;
  public static final int abc_font_family_display_2_material = 0x7f0f000d;
  public static final int abc_font_family_display_3_material = 0x7f0f000e;
  public static final int abc_font_family_display_4_material = 0x7f0f000f;
  public static final int abc_font_family_headline_material = 0x7f0f0010;
  public static final int abc_font_family_menu_material = 0x7f0f0011;
  public static final int abc_font_family_subhead_material = 0x7f0f0012;
  public static final int abc_font_family_title_material = 0x7f0f0013;
  /**
   * Nine shortcut-label constants run without a gap from 0x7f0f0014 to 0x7f0f001c (0x1c − 0x14 + 1
   * = 9), and abc_prepend_shortcut_label follows at 0x7f0f001d.
   */
  public static final int abc_menu_alt_shortcut_label = 0x7f0f0014;
  public static final int abc_menu_ctrl_shortcut_label = 0x7f0f0015;
  public static final int abc_menu_delete_shortcut_label = 0x7f0f0016;
  public static final int abc_menu_enter_shortcut_label = 0x7f0f0017;
  public static final int abc_menu_function_shortcut_label = 0x7f0f0018;
  public static final int abc_menu_meta_shortcut_label = 0x7f0f0019;
  public static final int abc_menu_shift_shortcut_label = 0x7f0f001a;
  public static final int abc_menu_space_shortcut_label = 0x7f0f001b;
  public static final int abc_menu_sym_shortcut_label = 0x7f0f001c;
  public static final int abc_prepend_shortcut_label = 0x7f0f001d;
  /**
   * The search-related IDs fill 0x7f0f001e through 0x7f0f0023, six values for the six searchview
   * and search-hint names, and keep the rising order of the names.
   */
  public static final int abc_search_hint = 0x7f0f001e;
  public static final int abc_searchview_description_clear = 0x7f0f001f;
  public static final int abc_searchview_description_query = 0x7f0f0020;
  public static final int abc_searchview_description_search = 0x7f0f0021;
  public static final int abc_searchview_description_submit = 0x7f0f0022;
  public static final int abc_searchview_description_voice = 0x7f0f0023;
  public static final int abc_shareactionprovider_share_with = 0x7f0f0024;
  public static final int abc_shareactionprovider_share_with_application = 0x7f0f0025;
  /**
   * This is the last ID of the first gapless run: 0x7f0f0026 is 2131689472 + 38 = 2131689510. The
   * next constant, app_name, jumps from 0x0026 to 0x00c7, a step of 161, so no code may derive IDs
   * by offset from this run.
   */
  public static final int abc_toolbar_collapse_description = 0x7f0f0026;
  /**
   * Looked up by this constant rather than by the name string. Renaming the field changes every
   * call site that refers to it but not the ID value.
   */
  public static final int app_name = 0x7f0f00c7;
  public static final int camera_not_support = 0x7f0f00d4;
  /**
   * This ID, 0x7f0f00e5, is separate from mobile_common_cancel at 0x7f0f03a1. Which of the two a
   * caller passes decides which entry is looked up, so the two must not be swapped for each other.
   */
  public static final int common_cancel = 0x7f0f00e5;
  /**
   * Like the cancel pair, this ID (0x7f0f00ea) differs from mobile_common_confirm (0x7f0f03a7).
   * Each caller selects one specific entry by the constant it names.
   */
  public static final int common_confirm = 0x7f0f00ea;
  /**
   * The fifteen common_google_play_services constants fill 0x7f0f00f3 through 0x7f0f0101 with no
   * gap (257 − 243 + 1 = 15). The run crosses from 0x00ff to 0x0100 in the low half without any
   * change to the 0x7f0f high half.
   */
  public static final int common_google_play_services_enable_button = 0x7f0f00f3;
  public static final int common_google_play_services_enable_text = 0x7f0f00f4;
  public static final int common_google_play_services_enable_title = 0x7f0f00f5;
  public static final int common_google_play_services_install_button = 0x7f0f00f6;
  public static final int common_google_play_services_install_text = 0x7f0f00f7;
  public static final int common_google_play_services_install_title = 0x7f0f00f8;
  public static final int common_google_play_services_notification_channel_name = 0x7f0f00f9;
  public static final int common_google_play_services_notification_ticker = 0x7f0f00fa;
  public static final int common_google_play_services_unknown_issue = 0x7f0f00fb;
  public static final int common_google_play_services_unsupported_text = 0x7f0f00fc;
  public static final int common_google_play_services_update_button = 0x7f0f00fd;
  public static final int common_google_play_services_update_text = 0x7f0f00fe;
  public static final int common_google_play_services_update_title = 0x7f0f00ff;
  public static final int common_google_play_services_updating_text = 0x7f0f0100;
  public static final int common_google_play_services_wear_update_text = 0x7f0f0101;
  /**
   * The next ID, common_open_success, is 0x7f0f012c, two above this one rather than one. That gap
   * is another reason never to step from one ID to a neighbour arithmetically.
   */
  public static final int common_open_on_phone = 0x7f0f012a;
  public static final int common_open_success = 0x7f0f012c;
  /**
   * These two IDs are consecutive, 0x7f0f013a and 0x7f0f013b. The longer-named entry sorts after
   * the shorter one, matching the rising order of the list.
   */
  public static final int common_signin_button_text = 0x7f0f013a;
  public static final int common_signin_button_text_long = 0x7f0f013b;
  /**
   * After common_signin_button_text_long at 0x013b, the low half jumps to 0x0236 here and then to
   * 0x024b for human_detected. Both steps still rise with the alphabetical order of the names.
   */
  public static final int fcm_fallback_notification_channel_label = 0x7f0f0236;
  public static final int human_detected = 0x7f0f024b;
  /**
   * This starts the largest group: 135 mobile_common_bec constants spread over the 148 values from
   * 0x7f0f030d to 0x7f0f03a0 (928 − 781 + 1 = 148). That leaves 13 values between them unused by
   * this list.
   */
  public static final int mobile_common_bec_account_email_bind = 0x7f0f030d;
  public static final int mobile_common_bec_account_email_error = 0x7f0f030e;
  public static final int mobile_common_bec_account_email_exist = 0x7f0f030f;
  public static final int mobile_common_bec_account_email_is_none = 0x7f0f0310;
  public static final int mobile_common_bec_account_password_error = 0x7f0f0311;
  public static final int mobile_common_bec_account_phone_bind = 0x7f0f0312;
  public static final int mobile_common_bec_account_phone_error = 0x7f0f0313;
  public static final int mobile_common_bec_account_phone_exist = 0x7f0f0314;
  public static final int mobile_common_bec_account_phone_is_none = 0x7f0f0315;
  public static final int mobile_common_bec_account_save_icon_fail = 0x7f0f0316;
  public static final int mobile_common_bec_account_single_account = 0x7f0f0317;
  public static final int mobile_common_bec_add_bind_device_error_tip = 0x7f0f0318;
  public static final int mobile_common_bec_add_device_valid_error = 0x7f0f0319;
  public static final int mobile_common_bec_add_family_face_limit = 0x7f0f031a;
  public static final int mobile_common_bec_ap_device_offline = 0x7f0f031b;
  public static final int mobile_common_bec_ap_linkage_limit = 0x7f0f031c;
  public static final int mobile_common_bec_cloud_storage_no_default = 0x7f0f031d;
  /**
   * Within the bec group, the common subgroup's IDs rise in step with the alphabetical order of
   * the names after the prefix. For example, account_error at 0x031e comes before account_exist at
   * 0x031f.
   */
  public static final int mobile_common_bec_common_account_error = 0x7f0f031e;
  public static final int mobile_common_bec_common_account_exist = 0x7f0f031f;
  public static final int mobile_common_bec_common_account_freeze = 0x7f0f0320;
  public static final int mobile_common_bec_common_auth_error = 0x7f0f0321;
  public static final int mobile_common_bec_common_auth_expire = 0x7f0f0322;
  public static final int mobile_common_bec_common_bad_request = 0x7f0f0323;
  public static final int mobile_common_bec_common_device_not_found = 0x7f0f0324;
  public static final int mobile_common_bec_common_forbidden = 0x7f0f0325;
  /**
   * This constant skips from forbidden at 0x0325 to 0x0329, leaving 0x0326 to 0x0328 unused by
   * this table. A lookup table keyed on contiguous IDs would therefore miss.
   */
  public static final int mobile_common_bec_common_network_unusual = 0x7f0f0329;
  public static final int mobile_common_bec_common_not_found = 0x7f0f032a;
  public static final int mobile_common_bec_common_null_point = 0x7f0f032b;
  public static final int mobile_common_bec_common_ok = 0x7f0f032c;
  public static final int mobile_common_bec_common_password_error = 0x7f0f032d;
  public static final int mobile_common_bec_common_precondition_failed = 0x7f0f032e;
  /**
   * This follows precondition_failed at 0x032e with 0x0330, a step of 2. The order still rises
   * with the names.
   */
  public static final int mobile_common_bec_common_server_error = 0x7f0f0330;
  public static final int mobile_common_bec_common_service_unavailable = 0x7f0f0331;
  public static final int mobile_common_bec_common_timeout = 0x7f0f0332;
  public static final int mobile_common_bec_common_tip = 0x7f0f0333;
  public static final int mobile_common_bec_common_unknown = 0x7f0f0334;
  public static final int mobile_common_bec_common_valid_code_is_limit = 0x7f0f0335;
  public static final int mobile_common_bec_common_valid_error = 0x7f0f0336;
  public static final int mobile_common_bec_common_valid_expire = 0x7f0f0337;
  public static final int mobile_common_bec_common_valid_limit = 0x7f0f0338;
  public static final int mobile_common_bec_common_valid_send_failed = 0x7f0f0339;
  public static final int mobile_common_bec_common_valid_too_many = 0x7f0f033a;
  /**
   * The dev_manager entries take 0x033b to 0x033d in a row. snapkey_no_more sorts before
   * snapkey_times_over_limit and so gets the lower ID.
   */
  public static final int mobile_common_bec_dev_manager_cam_wifi_null = 0x7f0f033b;
  public static final int mobile_common_bec_dev_manager_snapkey_no_more = 0x7f0f033c;
  public static final int mobile_common_bec_dev_manager_snapkey_times_over_limit = 0x7f0f033d;
  public static final int mobile_common_bec_device_add_by_other = 0x7f0f033e;
  public static final int mobile_common_bec_device_add_by_yourself = 0x7f0f033f;
  public static final int mobile_common_bec_device_cloud_storage_card_charge_already = 0x7f0f0340;
  public static final int mobile_common_bec_device_cloud_storage_card_expired = 0x7f0f0341;
  public static final int mobile_common_bec_device_cloud_storage_card_not_exist = 0x7f0f0342;
  /**
   * 0x0344 follows cloud_storage_card_not_exist at 0x0342 and leaves 0x0343 unused here.
   * device_not_exist and device_not_found below are separate IDs, 0x034a and 0x034b.
   */
  public static final int mobile_common_bec_device_custom_encryption = 0x7f0f0344;
  public static final int mobile_common_bec_device_has_deleted = 0x7f0f0345;
  public static final int mobile_common_bec_device_linkage_limit = 0x7f0f0346;
  public static final int mobile_common_bec_device_no_link = 0x7f0f0347;
  public static final int mobile_common_bec_device_not_added = 0x7f0f0348;
  public static final int mobile_common_bec_device_not_bind_or_channel_not_exist = 0x7f0f0349;
  public static final int mobile_common_bec_device_not_exist = 0x7f0f034a;
  public static final int mobile_common_bec_device_not_found = 0x7f0f034b;
  public static final int mobile_common_bec_device_not_unbind_device_form_mine = 0x7f0f034c;
  public static final int mobile_common_bec_device_offline = 0x7f0f034d;
  public static final int mobile_common_bec_device_project_not_match = 0x7f0f034e;
  public static final int mobile_common_bec_device_regcode_error = 0x7f0f034f;
  public static final int mobile_common_bec_device_share_info_error = 0x7f0f0350;
  public static final int mobile_common_bec_device_share_more_than_limit = 0x7f0f0351;
  public static final int mobile_common_bec_device_unlock_no_more = 0x7f0f0352;
  public static final int mobile_common_bec_device_update_channel_fail = 0x7f0f0353;
  public static final int mobile_common_bec_device_upgrade_address_error = 0x7f0f0354;
  public static final int mobile_common_bec_device_upgrade_not = 0x7f0f0355;
  public static final int mobile_common_bec_discovery_live_activity_no_more = 0x7f0f0356;
  public static final int mobile_common_bec_discovery_live_activity_not_exist = 0x7f0f0357;
  public static final int mobile_common_bec_discovery_live_activity_source_not_exist = 0x7f0f0358;
  public static final int mobile_common_bec_discovery_live_activity_un_init_error = 0x7f0f0359;
  public static final int mobile_common_bec_discovery_live_detail_comment_no_more = 0x7f0f035a;
  public static final int mobile_common_bec_discovery_live_detail_comment_not_comment_info = 0x7f0f035b;
  /**
   * The friend entries begin at 0x035e, three above discovery_live_detail_comment_not_comment_info
   * at 0x035b, and continue without a gap to 0x0362.
   */
  public static final int mobile_common_bec_friend_add_invalidate_refuse = 0x7f0f035e;
  public static final int mobile_common_bec_friend_add_not_exists = 0x7f0f035f;
  public static final int mobile_common_bec_friend_already_added = 0x7f0f0360;
  public static final int mobile_common_bec_friend_no_found = 0x7f0f0361;
  public static final int mobile_common_bec_friend_save_friend_failed = 0x7f0f0362;
  public static final int mobile_common_bec_live_share_exist = 0x7f0f0363;
  public static final int mobile_common_bec_live_share_expire_time_invalid = 0x7f0f0364;
  public static final int mobile_common_bec_live_share_update_end_time_failed = 0x7f0f0365;
  public static final int mobile_common_bec_media_play_camera_version_not_support = 0x7f0f0366;
  public static final int mobile_common_bec_media_play_cloud_build_not_complete = 0x7f0f0367;
  public static final int mobile_common_bec_media_play_is_talking = 0x7f0f0368;
  public static final int mobile_common_bec_message_no_more = 0x7f0f0369;
  public static final int mobile_common_bec_message_page_size_too_big = 0x7f0f036a;
  /**
   * This follows message_page_size_too_big at 0x036a with 0x036c, a step of 2. The record and
   * report entries then continue one apart up to 0x0379.
   */
  public static final int mobile_common_bec_no_such_medium_error = 0x7f0f036c;
  public static final int mobile_common_bec_record_cloud_storage_not_found = 0x7f0f036d;
  public static final int mobile_common_bec_record_share_limit = 0x7f0f036e;
  public static final int mobile_common_bec_report_device_unbind_table = 0x7f0f036f;
  public static final int mobile_common_bec_report_for_bind_device_not_delete = 0x7f0f0370;
  public static final int mobile_common_bec_report_for_open_strategy_not_delete = 0x7f0f0371;
  public static final int mobile_common_bec_report_name_not_match = 0x7f0f0372;
  public static final int mobile_common_bec_report_not_exist = 0x7f0f0373;
  public static final int mobile_common_bec_report_not_match = 0x7f0f0374;
  public static final int mobile_common_bec_report_rename_not_duplicate = 0x7f0f0375;
  public static final int mobile_common_bec_report_strategy_not_duplicate_get = 0x7f0f0376;
  public static final int mobile_common_bec_report_strategy_not_exist = 0x7f0f0377;
  public static final int mobile_common_bec_report_third_pay_type_not_support = 0x7f0f0378;
  public static final int mobile_common_bec_request_content_length_not_exist = 0x7f0f0379;
  /**
   * This follows request_content_length_not_exist at 0x0379 with 0x037b. The frequency-limit pair
   * for IP and user sits at 0x037b and 0x037c.
   */
  public static final int mobile_common_bec_request_frequency_limit_of_ip = 0x7f0f037b;
  public static final int mobile_common_bec_request_frequency_limit_of_user = 0x7f0f037c;
  public static final int mobile_common_bec_request_illegal_content_type = 0x7f0f037d;
  public static final int mobile_common_bec_request_method_not_support_error = 0x7f0f037e;
  public static final int mobile_common_bec_request_params_format_error = 0x7f0f037f;
  public static final int mobile_common_bec_third_author_fail = 0x7f0f0380;
  public static final int mobile_common_bec_third_code_expire = 0x7f0f0381;
  public static final int mobile_common_bec_third_email_bind = 0x7f0f0382;
  public static final int mobile_common_bec_third_email_exist = 0x7f0f0383;
  public static final int mobile_common_bec_third_error = 0x7f0f0384;
  public static final int mobile_common_bec_third_exist = 0x7f0f0385;
  public static final int mobile_common_bec_third_not_bind_account = 0x7f0f0386;
  public static final int mobile_common_bec_third_phone_bind = 0x7f0f0387;
  public static final int mobile_common_bec_third_phone_exist = 0x7f0f0388;
  public static final int mobile_common_bec_third_valid_error = 0x7f0f0389;
  /**
   * The user entries begin at 0x038c, three above third_valid_error at 0x0389. user_name_exist at
   * 0x0394 and user_phone_exist at 0x0396 are also two apart.
   */
  public static final int mobile_common_bec_user_freeze = 0x7f0f038c;
  /**
   * The field name is kept exactly as declared; callers refer to it by this spelling, so renaming
   * it means changing every reference.
   */
  public static final int mobile_common_bec_user_get_user_not_lorreno_user = 0x7f0f038e;
  public static final int mobile_common_bec_user_get_valid_code_too_many = 0x7f0f038f;
  public static final int mobile_common_bec_user_invalid_account = 0x7f0f0390;
  public static final int mobile_common_bec_user_invalid_phone = 0x7f0f0391;
  public static final int mobile_common_bec_user_invalid_unbind_third_account_not_the_same = 0x7f0f0392;
  public static final int mobile_common_bec_user_invalid_valid_code = 0x7f0f0393;
  public static final int mobile_common_bec_user_name_exist = 0x7f0f0394;
  public static final int mobile_common_bec_user_phone_exist = 0x7f0f0396;
  public static final int mobile_common_bec_user_save_icon_failed = 0x7f0f0397;
  public static final int mobile_common_bec_user_send_validation_over_ten_times = 0x7f0f0398;
  public static final int mobile_common_bec_user_single_sign_error = 0x7f0f0399;
  public static final int mobile_common_bec_user_third_account_bind_others = 0x7f0f039a;
  public static final int mobile_common_bec_user_third_account_not_bind = 0x7f0f039b;
  public static final int mobile_common_bec_user_third_account_valid_failed = 0x7f0f039c;
  public static final int mobile_common_bec_user_valid_error = 0x7f0f039d;
  public static final int mobile_common_bec_user_valid_is_expired = 0x7f0f039e;
  public static final int mobile_common_bec_user_valid_is_limit = 0x7f0f039f;
  public static final int mobile_common_bec_user_valid_send_failed = 0x7f0f03a0;
  /**
   * This ID, 0x7f0f03a1, directly follows the bec group's last ID, 0x03a0. The short mobile_common
   * names that follow continue the same rising sequence.
   */
  public static final int mobile_common_cancel = 0x7f0f03a1;
  public static final int mobile_common_caution = 0x7f0f03a2;
  public static final int mobile_common_clear = 0x7f0f03a3;
  public static final int mobile_common_common_go_setting = 0x7f0f03a4;
  public static final int mobile_common_common_ignore = 0x7f0f03a5;
  public static final int mobile_common_common_never_remind = 0x7f0f03a6;
  public static final int mobile_common_confirm = 0x7f0f03a7;
  /**
   * The twelve download_manager constants fill 0x03a8 through 0x03b3 with no gap (0x3b3 − 0x3a8 +
   * 1 = 12).
   */
  public static final int mobile_common_download_manager_cancel_download = 0x7f0f03a8;
  public static final int mobile_common_download_manager_continue_download = 0x7f0f03a9;
  public static final int mobile_common_download_manager_download_failure = 0x7f0f03aa;
  public static final int mobile_common_download_manager_if_cancel_download = 0x7f0f03ab;
  public static final int mobile_common_download_manager_if_clear_list = 0x7f0f03ac;
  public static final int mobile_common_download_manager_no_download_task = 0x7f0f03ad;
  public static final int mobile_common_download_manager_open = 0x7f0f03ae;
  public static final int mobile_common_download_manager_prepare_clear_running_task = 0x7f0f03af;
  public static final int mobile_common_download_manager_prepare_logout_cancel_running_task = 0x7f0f03b0;
  public static final int mobile_common_download_manager_retry = 0x7f0f03b1;
  public static final int mobile_common_download_manager_use_mobile_msg = 0x7f0f03b2;
  public static final int mobile_common_download_manager_wait_download = 0x7f0f03b3;
  public static final int mobile_common_file_rename_invalid_null = 0x7f0f03b4;
  public static final int mobile_common_file_video_rename_hint = 0x7f0f03b5;
  public static final int mobile_common_lack_permission_then_exit = 0x7f0f03b6;
  /**
   * The four media_play constants are consecutive, 0x03b7 to 0x03ba. query_again sorts first and
   * so gets the lowest of them.
   */
  public static final int mobile_common_media_play_common_query_again = 0x7f0f03b7;
  public static final int mobile_common_media_play_mobile_network_tip_continue_play = 0x7f0f03b8;
  public static final int mobile_common_media_play_mobile_network_tip_message = 0x7f0f03b9;
  public static final int mobile_common_media_play_mobile_network_tip_title = 0x7f0f03ba;
  public static final int mobile_common_msg_compress_failed = 0x7f0f03bb;
  public static final int mobile_common_msg_crop_canceled = 0x7f0f03bc;
  public static final int mobile_common_msg_crop_failed = 0x7f0f03bd;
  public static final int mobile_common_msg_operation_canceled = 0x7f0f03be;
  /**
   * This is 0x03c0, two above msg_operation_canceled at 0x03be. The gap sits between otherwise
   * consecutive IDs.
   */
  public static final int mobile_common_password = 0x7f0f03c0;
  /**
   * The eight permission constants fill 0x03c1 to 0x03c8 with no gap (0xc8 − 0xc1 + 1 = 8).
   */
  public static final int mobile_common_permission_apply_tip = 0x7f0f03c1;
  public static final int mobile_common_permission_explain_access_location = 0x7f0f03c2;
  public static final int mobile_common_permission_explain_camera = 0x7f0f03c3;
  public static final int mobile_common_permission_explain_external_storage = 0x7f0f03c4;
  public static final int mobile_common_permission_explain_get_accounts = 0x7f0f03c5;
  public static final int mobile_common_permission_explain_popWindow = 0x7f0f03c6;
  public static final int mobile_common_permission_explain_read_phone_state = 0x7f0f03c7;
  public static final int mobile_common_permission_explain_record_audio = 0x7f0f03c8;
  public static final int mobile_common_share_result_cancel = 0x7f0f03c9;
  public static final int mobile_common_share_result_failed = 0x7f0f03ca;
  public static final int mobile_common_share_result_succ = 0x7f0f03cb;
  public static final int mobile_common_sticky_header_today = 0x7f0f03cc;
  public static final int mobile_common_sticky_header_yesterday = 0x7f0f03cd;
  /**
   * The eight tip constants fill 0x03ce to 0x03d5 with no gap. title_del then takes the next ID,
   * 0x03d6.
   */
  public static final int mobile_common_tip_compress = 0x7f0f03ce;
  public static final int mobile_common_tip_compress_failed = 0x7f0f03cf;
  public static final int mobile_common_tip_no_camera = 0x7f0f03d0;
  public static final int mobile_common_tip_permission_camera = 0x7f0f03d1;
  public static final int mobile_common_tip_permission_camera_storage = 0x7f0f03d2;
  public static final int mobile_common_tip_permission_storage = 0x7f0f03d3;
  public static final int mobile_common_tip_tips = 0x7f0f03d4;
  public static final int mobile_common_tip_type_not_image = 0x7f0f03d5;
  public static final int mobile_common_title_del = 0x7f0f03d6;
  /**
   * The ID jumps from 0x03d6 to 0x03dd here, a step of 7, before the play_module entries.
   */
  public static final int multi_verify_error_try_later = 0x7f0f03dd;
  /**
   * The three play_module IDs are far apart: 0x03f2, then 0x0456 (100 higher), then 0x0469 (19
   * higher), though their names sort one after another.
   */
  public static final int play_module_close_failed = 0x7f0f03f2;
  public static final int play_module_open_failed = 0x7f0f0456;
  public static final int play_module_start_siren_tips = 0x7f0f0469;
  /**
   * The six pull_to_refresh constants fill 0x04b5 to 0x04ba with no gap. The from_bottom variants
   * sort, and so number, before the plain ones.
   */
  public static final int pull_to_refresh_from_bottom_pull_label = 0x7f0f04b5;
  public static final int pull_to_refresh_from_bottom_refreshing_label = 0x7f0f04b6;
  public static final int pull_to_refresh_from_bottom_release_label = 0x7f0f04b7;
  public static final int pull_to_refresh_pull_label = 0x7f0f04b8;
  public static final int pull_to_refresh_refreshing_label = 0x7f0f04b9;
  public static final int pull_to_refresh_release_label = 0x7f0f04ba;
  public static final int search_menu_title = 0x7f0f04ce;
  /**
   * This is the highest ID in the table, 0x7f0f04d4, which is 2131689472 + 1236 = 2131690708 in
   * decimal.
   */
  public static final int status_bar_notification_info_overflow = 0x7f0f04d4;

  /**
   * Private, so no code outside the class can create an instance; the class exists only for its
   * static constants.
   */
  private R$string() {}
}
