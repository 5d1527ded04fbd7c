/*
 * Holds the int identifiers that the play module's code passes to Android resource lookups to
 * fetch localized text. Each public static final int names one string resource. Its value is the
 * packed resource ID that Resources.getString or Context.getString uses to find the text in the
 * app's resource table. No method or mutable state is involved, so there is no call order to
 * respect. Callers only read these constants. Because every field is a compile-time constant, Java
 * copies each value into the bytecode of every class that references it. Editing a value here
 * without rebuilding those callers leaves them resolving the old ID.
 */
package com.mm.android.playmodule;

/**
 * Final with a private constructor and only static members, so it is never instantiated or
 * subclassed and serves purely as a namespace. The 415 fields are listed in alphabetical order of
 * their names, and their values rise strictly in that same order. No two fields share an ID, so a
 * value found in a log can be traced back to exactly one name here.
 */
public final class R$string {
  /**
   * Android packs a resource ID as 0xPPTTEEEE: package byte, type byte, then a 16-bit entry index.
   * Every value in this class begins 0x7f0f, so only the low four hex digits differ between
   * fields. This first value, 0x7f0f0000, prints in decimal as 127*16777216 + 15*65536 =
   * 2131689472. That helps when matching a number in a log or exception message against this
   * table.
   */
  public static final int abc_action_bar_home_description = 0x7f0f0000;

  public static final int abc_action_bar_up_description = 0x7f0f0001;

  public static final int abc_action_menu_overflow_description = 0x7f0f0002;

  public static final int abc_action_mode_done = 0x7f0f0003;

  public static final int abc_activity_chooser_view_see_all = 0x7f0f0004;

  public static final int abc_activitychooserview_choose_application = 0x7f0f0005;

  /**
   * abc_capital_off (0x0006) and abc_capital_on (0x0007) are adjacent entries, but adjacency
   * follows sorted names, not meaning. Code must never derive one ID from another by adding or
   * subtracting an offset.
   */
  public static final int abc_capital_off = 0x7f0f0006;

  public static final int abc_capital_on = 0x7f0f0007;

  /**
   * The thirteen abc_font_family_* entries occupy the unbroken run 0x0008 through 0x0013. Their
   * entry indexes match the alphabetical order of their names exactly.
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
   * The nine abc_menu_*_shortcut_label entries run without gaps from 0x0014 to 0x001c.
   * abc_prepend_shortcut_label follows at 0x001d because "prepend" sorts after "menu".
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
   * The search-related entries continue the unbroken abc_ run from 0x001e to 0x0023. The run ends
   * at abc_toolbar_collapse_description, 0x0026, making 39 consecutive entries starting at zero.
   */
  public static final int abc_search_hint = 0x7f0f001e;

  public static final int abc_searchview_description_clear = 0x7f0f001f;

  public static final int abc_searchview_description_query = 0x7f0f0020;

  public static final int abc_searchview_description_search = 0x7f0f0021;

  public static final int abc_searchview_description_submit = 0x7f0f0022;

  public static final int abc_searchview_description_voice = 0x7f0f0023;

  public static final int abc_shareactionprovider_share_with = 0x7f0f0024;

  public static final int abc_shareactionprovider_share_with_application = 0x7f0f0025;

  public static final int abc_toolbar_collapse_description = 0x7f0f0026;

  /**
   * Entry indexes jump from 0x0026 to 0x00c7 here, a difference of 0xa1 = 161. The IDs in this
   * class are therefore not dense, and no field's value can be computed from its position in the
   * list.
   */
  public static final int app_name = 0x7f0f00c7;

  public static final int camera_not_support = 0x7f0f00d4;

  /**
   * common_cancel is 0x00e5 and common_confirm is 0x00ea, so four indexes between them (0x00e6 to
   * 0x00e9) have no field in this class.
   */
  public static final int common_cancel = 0x7f0f00e5;

  public static final int common_confirm = 0x7f0f00ea;

  /**
   * The fifteen common_google_play_services_* entries form an unbroken run from 0x00f3 to 0x0101.
   * Fifteen fields over 0x0101 - 0x00f3 + 1 = 15 indexes confirms there is no gap inside it.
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
   * Indexes jump from 0x0101 to 0x012a at this point, a step of 0x29 = 41. The following
   * common_open_success is 0x012c, skipping 0x012b.
   */
  public static final int common_open_on_phone = 0x7f0f012a;

  public static final int common_open_success = 0x7f0f012c;

  /**
   * common_signin_button_text and its _long variant are consecutive, at 0x013a and 0x013b.
   */
  public static final int common_signin_button_text = 0x7f0f013a;

  public static final int common_signin_button_text_long = 0x7f0f013b;

  /**
   * The three device_pwd_strength_* entries are consecutive from 0x0188. Their colour suffixes
   * sort as blue, red, yellow, and that sorted order, not any notion of strength, sets which ID
   * each one gets.
   */
  public static final int device_pwd_strength_blue = 0x7f0f0188;

  public static final int device_pwd_strength_red = 0x7f0f0189;

  public static final int device_pwd_strength_yellow = 0x7f0f018a;

  /**
   * fcm_fallback_notification_channel_label sits at 0x0236, and human_detected and lcsdk_name
   * follow at 0x024b and 0x024f. All three are gapped, so each ID has to be read from its own
   * field.
   */
  public static final int fcm_fallback_notification_channel_label = 0x7f0f0236;

  public static final int human_detected = 0x7f0f024b;

  public static final int lcsdk_name = 0x7f0f024f;

  /**
   * The mobile_common_bec_* group starts here at 0x030d and ends at 0x03a0. It covers 148 indexes,
   * but some have no field in this class, as the gap notes below record.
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

  /**
   * mobile_common_bec_account_single_account closes the account_* subrange at 0x0317. The add_*
   * names continue directly at 0x0318 because they sort next.
   */
  public static final int mobile_common_bec_account_single_account = 0x7f0f0317;

  public static final int mobile_common_bec_add_bind_device_error_tip = 0x7f0f0318;

  public static final int mobile_common_bec_add_device_valid_error = 0x7f0f0319;

  public static final int mobile_common_bec_add_family_face_limit = 0x7f0f031a;

  public static final int mobile_common_bec_ap_device_offline = 0x7f0f031b;

  public static final int mobile_common_bec_ap_linkage_limit = 0x7f0f031c;

  public static final int mobile_common_bec_cloud_storage_no_default = 0x7f0f031d;

  public static final int mobile_common_bec_common_account_error = 0x7f0f031e;

  public static final int mobile_common_bec_common_account_exist = 0x7f0f031f;

  public static final int mobile_common_bec_common_account_freeze = 0x7f0f0320;

  public static final int mobile_common_bec_common_auth_error = 0x7f0f0321;

  public static final int mobile_common_bec_common_auth_expire = 0x7f0f0322;

  public static final int mobile_common_bec_common_bad_request = 0x7f0f0323;

  public static final int mobile_common_bec_common_device_not_found = 0x7f0f0324;

  public static final int mobile_common_bec_common_forbidden = 0x7f0f0325;

  /**
   * The index steps from 0x0325 (forbidden) to 0x0329 (network_unusual), leaving 0x0326 through
   * 0x0328 with no field in this class.
   */
  public static final int mobile_common_bec_common_network_unusual = 0x7f0f0329;

  public static final int mobile_common_bec_common_not_found = 0x7f0f032a;

  public static final int mobile_common_bec_common_null_point = 0x7f0f032b;

  /**
   * mobile_common_bec_common_ok is 0x032c, a distinct ID from play_module_dev_encryption_ok and
   * the other OK-like entries. Each name resolves on its own, even where the texts might read
   * alike.
   */
  public static final int mobile_common_bec_common_ok = 0x7f0f032c;

  public static final int mobile_common_bec_common_password_error = 0x7f0f032d;

  public static final int mobile_common_bec_common_precondition_failed = 0x7f0f032e;

  /**
   * 0x032f is skipped between precondition_failed (0x032e) and server_error (0x0330).
   */
  public static final int mobile_common_bec_common_server_error = 0x7f0f0330;

  public static final int mobile_common_bec_common_service_unavailable = 0x7f0f0331;

  public static final int mobile_common_bec_common_timeout = 0x7f0f0332;

  public static final int mobile_common_bec_common_tip = 0x7f0f0333;

  public static final int mobile_common_bec_common_unknown = 0x7f0f0334;

  /**
   * The five mobile_common_bec_common_valid_* entries are consecutive from 0x0335 to 0x033a. Their
   * order comes from the suffixes code_is_limit, error, expire, limit, send_failed and too_many
   * sorting alphabetically.
   */
  public static final int mobile_common_bec_common_valid_code_is_limit = 0x7f0f0335;

  public static final int mobile_common_bec_common_valid_error = 0x7f0f0336;

  public static final int mobile_common_bec_common_valid_expire = 0x7f0f0337;

  public static final int mobile_common_bec_common_valid_limit = 0x7f0f0338;

  public static final int mobile_common_bec_common_valid_send_failed = 0x7f0f0339;

  public static final int mobile_common_bec_common_valid_too_many = 0x7f0f033a;

  public static final int mobile_common_bec_dev_manager_cam_wifi_null = 0x7f0f033b;

  public static final int mobile_common_bec_dev_manager_snapkey_no_more = 0x7f0f033c;

  public static final int mobile_common_bec_dev_manager_snapkey_times_over_limit = 0x7f0f033d;

  public static final int mobile_common_bec_device_add_by_other = 0x7f0f033e;

  public static final int mobile_common_bec_device_add_by_yourself = 0x7f0f033f;

  public static final int mobile_common_bec_device_cloud_storage_card_charge_already = 0x7f0f0340;

  public static final int mobile_common_bec_device_cloud_storage_card_expired = 0x7f0f0341;

  public static final int mobile_common_bec_device_cloud_storage_card_not_exist = 0x7f0f0342;

  /**
   * 0x0343 has no field here, so device_custom_encryption is 0x0344 rather than 0x0343.
   */
  public static final int mobile_common_bec_device_custom_encryption = 0x7f0f0344;

  public static final int mobile_common_bec_device_has_deleted = 0x7f0f0345;

  public static final int mobile_common_bec_device_linkage_limit = 0x7f0f0346;

  public static final int mobile_common_bec_device_no_link = 0x7f0f0347;

  public static final int mobile_common_bec_device_not_added = 0x7f0f0348;

  public static final int mobile_common_bec_device_not_bind_or_channel_not_exist = 0x7f0f0349;

  /**
   * mobile_common_bec_device_not_exist (0x034a) and mobile_common_bec_device_not_found (0x034b)
   * are separate IDs for separate strings. Choosing one never yields the other.
   */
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

  /**
   * The discovery_live_* entries run from 0x0356 to 0x035b. After them, 0x035c and 0x035d are
   * skipped before the friend_* names begin at 0x035e.
   */
  public static final int mobile_common_bec_discovery_live_activity_no_more = 0x7f0f0356;

  public static final int mobile_common_bec_discovery_live_activity_not_exist = 0x7f0f0357;

  public static final int mobile_common_bec_discovery_live_activity_source_not_exist = 0x7f0f0358;

  public static final int mobile_common_bec_discovery_live_activity_un_init_error = 0x7f0f0359;

  public static final int mobile_common_bec_discovery_live_detail_comment_no_more = 0x7f0f035a;

  public static final int mobile_common_bec_discovery_live_detail_comment_not_comment_info = 0x7f0f035b;

  public static final int mobile_common_bec_friend_add_invalidate_refuse = 0x7f0f035e;

  public static final int mobile_common_bec_friend_add_not_exists = 0x7f0f035f;

  public static final int mobile_common_bec_friend_already_added = 0x7f0f0360;

  public static final int mobile_common_bec_friend_no_found = 0x7f0f0361;

  public static final int mobile_common_bec_friend_save_friend_failed = 0x7f0f0362;

  /**
   * The live_share_* entries at 0x0363 to 0x0365 and the media_play_* entries at 0x0366 to 0x0368
   * form one unbroken stretch.
   */
  public static final int mobile_common_bec_live_share_exist = 0x7f0f0363;

  public static final int mobile_common_bec_live_share_expire_time_invalid = 0x7f0f0364;

  public static final int mobile_common_bec_live_share_update_end_time_failed = 0x7f0f0365;

  public static final int mobile_common_bec_media_play_camera_version_not_support = 0x7f0f0366;

  public static final int mobile_common_bec_media_play_cloud_build_not_complete = 0x7f0f0367;

  public static final int mobile_common_bec_media_play_is_talking = 0x7f0f0368;

  public static final int mobile_common_bec_message_no_more = 0x7f0f0369;

  /**
   * After message_page_size_too_big at 0x036a, index 0x036b is skipped, so no_such_medium_error is
   * 0x036c.
   */
  public static final int mobile_common_bec_message_page_size_too_big = 0x7f0f036a;

  public static final int mobile_common_bec_no_such_medium_error = 0x7f0f036c;

  public static final int mobile_common_bec_record_cloud_storage_not_found = 0x7f0f036d;

  public static final int mobile_common_bec_record_share_limit = 0x7f0f036e;

  /**
   * The report_* entries are consecutive from 0x036f to 0x0378. They are followed immediately by
   * request_content_length_not_exist at 0x0379.
   */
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
   * 0x037a is skipped, so the request_frequency_limit_* pair lands on 0x037b and 0x037c.
   */
  public static final int mobile_common_bec_request_frequency_limit_of_ip = 0x7f0f037b;

  public static final int mobile_common_bec_request_frequency_limit_of_user = 0x7f0f037c;

  public static final int mobile_common_bec_request_illegal_content_type = 0x7f0f037d;

  public static final int mobile_common_bec_request_method_not_support_error = 0x7f0f037e;

  public static final int mobile_common_bec_request_params_format_error = 0x7f0f037f;

  /**
   * The ten third_* entries run unbroken from 0x0380 to 0x0389.
   */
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
   * Two indexes, 0x038a and 0x038b, are skipped before user_freeze at 0x038c. A further single
   * index, 0x038d, is skipped before the next field.
   */
  public static final int mobile_common_bec_user_freeze = 0x7f0f038c;

  /**
   * The name is used exactly as spelled. A new reference must copy it letter for letter, or the
   * build will not find the field.
   */
  public static final int mobile_common_bec_user_get_user_not_lorreno_user = 0x7f0f038e;

  public static final int mobile_common_bec_user_get_valid_code_too_many = 0x7f0f038f;

  public static final int mobile_common_bec_user_invalid_account = 0x7f0f0390;

  public static final int mobile_common_bec_user_invalid_phone = 0x7f0f0391;

  public static final int mobile_common_bec_user_invalid_unbind_third_account_not_the_same = 0x7f0f0392;

  public static final int mobile_common_bec_user_invalid_valid_code = 0x7f0f0393;

  public static final int mobile_common_bec_user_name_exist = 0x7f0f0394;

  /**
   * 0x0395 is skipped between user_name_exist (0x0394) and user_phone_exist (0x0396).
   */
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

  /**
   * mobile_common_bec_user_valid_send_failed at 0x03a0 is the last mobile_common_bec_* entry.
   * mobile_common_cancel follows at 0x03a1 with no gap.
   */
  public static final int mobile_common_bec_user_valid_send_failed = 0x7f0f03a0;

  /**
   * mobile_common_cancel (0x03a1) is a different ID from common_cancel (0x00e5) and from
   * play_module_common_cancel_formatted (0x03f4). Swapping one for another compiles fine but shows
   * a different resource.
   */
  public static final int mobile_common_cancel = 0x7f0f03a1;

  public static final int mobile_common_caution = 0x7f0f03a2;

  public static final int mobile_common_clear = 0x7f0f03a3;

  public static final int mobile_common_common_go_setting = 0x7f0f03a4;

  public static final int mobile_common_common_ignore = 0x7f0f03a5;

  public static final int mobile_common_common_never_remind = 0x7f0f03a6;

  /**
   * mobile_common_confirm (0x03a7) likewise differs from common_confirm (0x00ea).
   */
  public static final int mobile_common_confirm = 0x7f0f03a7;

  /**
   * The eleven mobile_common_download_manager_* entries run unbroken from 0x03a8 to 0x03b3. Three
   * more download_manager_* strings in the play_module_ group sit far away, at 0x0417 to 0x041a,
   * because the prefix, not the topic, decides position.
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

  public static final int mobile_common_media_play_common_query_again = 0x7f0f03b7;

  public static final int mobile_common_media_play_mobile_network_tip_continue_play = 0x7f0f03b8;

  public static final int mobile_common_media_play_mobile_network_tip_message = 0x7f0f03b9;

  public static final int mobile_common_media_play_mobile_network_tip_title = 0x7f0f03ba;

  /**
   * The four mobile_common_msg_* entries are consecutive from 0x03bb to 0x03be. Index 0x03bf is
   * then skipped, so mobile_common_password is 0x03c0.
   */
  public static final int mobile_common_msg_compress_failed = 0x7f0f03bb;

  public static final int mobile_common_msg_crop_canceled = 0x7f0f03bc;

  public static final int mobile_common_msg_crop_failed = 0x7f0f03bd;

  public static final int mobile_common_msg_operation_canceled = 0x7f0f03be;

  public static final int mobile_common_password = 0x7f0f03c0;

  /**
   * The permission_* entries span 0x03c1 to 0x03c8. permission_explain_popWindow sorts between
   * get_accounts and read_phone_state because its uppercase W only matters after "pop", which
   * already sorts before "read".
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

  /**
   * The sticky_header_today and sticky_header_yesterday entries are consecutive, at 0x03cc and
   * 0x03cd.
   */
  public static final int mobile_common_sticky_header_today = 0x7f0f03cc;

  public static final int mobile_common_sticky_header_yesterday = 0x7f0f03cd;

  public static final int mobile_common_tip_compress = 0x7f0f03ce;

  public static final int mobile_common_tip_compress_failed = 0x7f0f03cf;

  /**
   * The mobile_common_tip_* entries run unbroken from 0x03ce to 0x03d5. mobile_common_title_del
   * follows at 0x03d6 and ends the mobile_common_ prefix.
   */
  public static final int mobile_common_tip_no_camera = 0x7f0f03d0;

  public static final int mobile_common_tip_permission_camera = 0x7f0f03d1;

  public static final int mobile_common_tip_permission_camera_storage = 0x7f0f03d2;

  public static final int mobile_common_tip_permission_storage = 0x7f0f03d3;

  public static final int mobile_common_tip_tips = 0x7f0f03d4;

  public static final int mobile_common_tip_type_not_image = 0x7f0f03d5;

  public static final int mobile_common_title_del = 0x7f0f03d6;

  /**
   * multi_verify_error_try_later sits alone at 0x03dd. It is reached after a skip of six indexes
   * (0x03d7 to 0x03dc) and is followed by another skip of nine (0x03de to 0x03e6) plus six more
   * before 0x03ed.
   */
  public static final int multi_verify_error_try_later = 0x7f0f03dd;

  /**
   * The play_module_* group starts here at 0x03ed and ends at 0x0481. Its 149 fields fill exactly
   * 0x0481 - 0x03ed + 1 = 149 indexes, so this group alone has no gaps.
   */
  public static final int play_module_alarm_image_decode_first = 0x7f0f03ed;

  public static final int play_module_alarm_video_record_delete_msg = 0x7f0f03ee;

  public static final int play_module_alarm_video_record_query_failed = 0x7f0f03ef;

  public static final int play_module_alarm_video_records_delete_tip = 0x7f0f03f0;

  public static final int play_module_click_to_buy_cloud = 0x7f0f03f1;

  public static final int play_module_close_failed = 0x7f0f03f2;

  public static final int play_module_collection_turn_failed = 0x7f0f03f3;

  /**
   * The two _formatted entries are adjacent to play_module_common_done at 0x03f6. They carry IDs
   * distinct from the plain common and mobile_common cancel and confirm strings.
   */
  public static final int play_module_common_cancel_formatted = 0x7f0f03f4;

  public static final int play_module_common_confirm_formatted = 0x7f0f03f5;

  public static final int play_module_common_done = 0x7f0f03f6;

  public static final int play_module_common_download = 0x7f0f03f7;

  public static final int play_module_common_failed = 0x7f0f03f8;

  public static final int play_module_common_no_authority = 0x7f0f03f9;

  public static final int play_module_common_password_error_short = 0x7f0f03fa;

  public static final int play_module_common_rename_fail = 0x7f0f03fb;

  public static final int play_module_common_share = 0x7f0f03fc;

  public static final int play_module_common_tip_loading = 0x7f0f03fd;

  public static final int play_module_common_title = 0x7f0f03fe;

  /**
   * The cancel_select_all entry (0x03ff) sorts before select_all (0x0400) because "cancel" comes
   * first alphabetically. Their ID order says nothing about which one a screen shows first.
   */
  public static final int play_module_common_title_cancel_select_all = 0x7f0f03ff;

  public static final int play_module_common_title_select_all = 0x7f0f0400;

  public static final int play_module_continue_download = 0x7f0f0401;

  public static final int play_module_copy_share_link = 0x7f0f0402;

  public static final int play_module_delete_all_conflict = 0x7f0f0403;

  public static final int play_module_delete_failed = 0x7f0f0404;

  public static final int play_module_delete_success = 0x7f0f0405;

  /**
   * The four play_module_dev_encryption_* entries are consecutive from 0x0406 to 0x0409.
   */
  public static final int play_module_dev_encryption_modify_content = 0x7f0f0406;

  public static final int play_module_dev_encryption_modify_title = 0x7f0f0407;

  public static final int play_module_dev_encryption_ok = 0x7f0f0408;

  public static final int play_module_dev_encryption_share_message = 0x7f0f0409;

  public static final int play_module_dev_location_can_not_get = 0x7f0f040a;

  public static final int play_module_dev_location_null = 0x7f0f040b;

  public static final int play_module_dev_manager_detail_share = 0x7f0f040c;

  public static final int play_module_dev_manager_has_deleted = 0x7f0f040d;

  public static final int play_module_dev_manager_rename = 0x7f0f040e;

  public static final int play_module_dev_rtsp_auth_password_content = 0x7f0f040f;

  public static final int play_module_dev_rtsp_auth_password_title = 0x7f0f0410;

  public static final int play_module_dev_speech_interaction_false = 0x7f0f0411;

  public static final int play_module_dev_temperature_null = 0x7f0f0412;

  public static final int play_module_dev_weather_null = 0x7f0f0413;

  /**
   * play_module_download_error (0x0414) and play_module_download_key_error (0x0416) are separated
   * by download_finished at 0x0415, purely by sort order.
   */
  public static final int play_module_download_error = 0x7f0f0414;

  public static final int play_module_download_finished = 0x7f0f0415;

  public static final int play_module_download_key_error = 0x7f0f0416;

  public static final int play_module_download_manager_download_list = 0x7f0f0417;

  public static final int play_module_download_manager_fail_sdcard_full = 0x7f0f0418;

  public static final int play_module_download_manager_prepare_delete_running_task = 0x7f0f0419;

  public static final int play_module_download_manager_starting_download = 0x7f0f041a;

  public static final int play_module_download_record = 0x7f0f041b;

  public static final int play_module_download_record_first = 0x7f0f041c;

  public static final int play_module_downloading_record = 0x7f0f041d;

  public static final int play_module_file_manager_rename_success = 0x7f0f041e;

  public static final int play_module_file_manager_video_rename = 0x7f0f041f;

  public static final int play_module_input_collection_name = 0x7f0f0420;

  /**
   * The live_* and live_share_* names interleave by alphabet, from 0x0421 to 0x042e. For example,
   * live_set_success (0x0423) sits before live_share_close_live_failed (0x0424) because "set"
   * sorts before "share".
   */
  public static final int play_module_live_close_seed_share_msg = 0x7f0f0421;

  public static final int play_module_live_seed_share_valid_period = 0x7f0f0422;

  public static final int play_module_live_set_success = 0x7f0f0423;

  public static final int play_module_live_share_close_live_failed = 0x7f0f0424;

  public static final int play_module_live_share_close_live_share_menu = 0x7f0f0425;

  public static final int play_module_live_share_continue_share_menu = 0x7f0f0426;

  public static final int play_module_live_share_set_end_time_failed = 0x7f0f0427;

  public static final int play_module_live_share_set_live_time_menu = 0x7f0f0428;

  public static final int play_module_live_share_set_valid_period_first = 0x7f0f0429;

  public static final int play_module_live_share_share_never_remind = 0x7f0f042a;

  public static final int play_module_live_share_this_year_format = 0x7f0f042b;

  public static final int play_module_live_share_url_invalid = 0x7f0f042c;

  public static final int play_module_live_sharing = 0x7f0f042d;

  public static final int play_module_live_valid_period_to = 0x7f0f042e;

  /**
   * The play_module_media_play_* run covers 0x042f to 0x0451, which is 35 consecutive entries.
   */
  public static final int play_module_media_play_building_panorama = 0x7f0f042f;

  public static final int play_module_media_play_cancel_build = 0x7f0f0430;

  public static final int play_module_media_play_cancel_build_image_title = 0x7f0f0431;

  public static final int play_module_media_play_capture_failed = 0x7f0f0432;

  public static final int play_module_media_play_collection_max = 0x7f0f0433;

  public static final int play_module_media_play_collection_name_exist = 0x7f0f0434;

  public static final int play_module_media_play_collection_name_not_null = 0x7f0f0435;

  public static final int play_module_media_play_continue_build = 0x7f0f0436;

  public static final int play_module_media_play_delete_bar_loosen = 0x7f0f0437;

  public static final int play_module_media_play_delete_bar_pull = 0x7f0f0438;

  public static final int play_module_media_play_delete_collections_timed_curse_tip = 0x7f0f0439;

  public static final int play_module_media_play_delete_collections_tip = 0x7f0f043a;

  public static final int play_module_media_play_dev_item_function_close = 0x7f0f043b;

  public static final int play_module_media_play_file_delete_alert_dialog_message = 0x7f0f043c;

  public static final int play_module_media_play_file_not_exist = 0x7f0f043d;

  public static final int play_module_media_play_generate_again = 0x7f0f043e;

  public static final int play_module_media_play_generate_key_error = 0x7f0f043f;

  public static final int play_module_media_play_image_build_failed = 0x7f0f0440;

  public static final int play_module_media_play_image_get_failed = 0x7f0f0441;

  public static final int play_module_media_play_live_preview_title = 0x7f0f0442;

  public static final int play_module_media_play_no_fav_point = 0x7f0f0443;

  public static final int play_module_media_play_no_record_here = 0x7f0f0444;

  public static final int play_module_media_play_not_move = 0x7f0f0445;

  public static final int play_module_media_play_record_failed = 0x7f0f0446;

  public static final int play_module_media_play_record_no_sdcard = 0x7f0f0447;

  public static final int play_module_media_play_record_sdcard_full = 0x7f0f0448;

  public static final int play_module_media_play_replay_tip = 0x7f0f0449;

  public static final int play_module_media_play_reset_panorama_alert_dialog_title = 0x7f0f044a;

  public static final int play_module_media_play_reset_panorama_tips = 0x7f0f044b;

  public static final int play_module_media_play_set_collection_failed = 0x7f0f044c;

  public static final int play_module_media_play_set_panorama_first = 0x7f0f044d;

  public static final int play_module_media_play_timer_ptz_set = 0x7f0f044e;

  public static final int play_module_media_play_toast_seek_not_move = 0x7f0f044f;

  public static final int play_module_media_play_video_msg = 0x7f0f0450;

  public static final int play_module_media_play_video_report = 0x7f0f0451;

  /**
   * The message_* entries follow directly at 0x0452 to 0x0455. Then come open_failed at 0x0456 and
   * preview_share_deadline at 0x0457.
   */
  public static final int play_module_message_big_pic_save = 0x7f0f0452;

  public static final int play_module_message_query_video_empty = 0x7f0f0453;

  public static final int play_module_message_query_video_empty_temporary = 0x7f0f0454;

  public static final int play_module_message_query_video_failed = 0x7f0f0455;

  public static final int play_module_open_failed = 0x7f0f0456;

  public static final int play_module_preview_share_deadline = 0x7f0f0457;

  /**
   * The six record_query_* entries are consecutive from 0x0458 to 0x045d.
   */
  public static final int play_module_record_query_alarm_record_no_more = 0x7f0f0458;

  public static final int play_module_record_query_check_preview = 0x7f0f0459;

  public static final int play_module_record_query_human_detect = 0x7f0f045a;

  public static final int play_module_record_query_record_generating = 0x7f0f045b;

  public static final int play_module_record_query_title_record = 0x7f0f045c;

  public static final int play_module_record_query_title_record_bitmap = 0x7f0f045d;

  /**
   * The eleven share_* entries occupy 0x045e to 0x0468. Their order, such as email before
   * friend_moment, follows the alphabet and not any on-screen order of share targets.
   */
  public static final int play_module_share_email = 0x7f0f045e;

  public static final int play_module_share_friend_moment = 0x7f0f045f;

  public static final int play_module_share_not_install_qq_zone = 0x7f0f0460;

  public static final int play_module_share_not_install_sina_weibo = 0x7f0f0461;

  public static final int play_module_share_not_install_weixin = 0x7f0f0462;

  public static final int play_module_share_please_wait = 0x7f0f0463;

  public static final int play_module_share_qq_chat = 0x7f0f0464;

  public static final int play_module_share_qq_zone = 0x7f0f0465;

  public static final int play_module_share_short_message = 0x7f0f0466;

  public static final int play_module_share_sina_weibo = 0x7f0f0467;

  public static final int play_module_share_weixin_friend = 0x7f0f0468;

  public static final int play_module_start_siren_tips = 0x7f0f0469;

  public static final int play_module_storage_strategy_open_service = 0x7f0f046a;

  public static final int play_module_storage_strategy_service_not_opened_tip = 0x7f0f046b;

  /**
   * The four string_piece_* entries are consecutive from 0x046c to 0x046f, ordered hour, minute,
   * month, year by name.
   */
  public static final int play_module_string_piece_hour = 0x7f0f046c;

  public static final int play_module_string_piece_minute = 0x7f0f046d;

  public static final int play_module_string_piece_month = 0x7f0f046e;

  public static final int play_module_string_piece_year = 0x7f0f046f;

  /**
   * The play_module_video_* entries run from 0x0470 to 0x0480. play_module_video_page_1 at 0x047c
   * is the only name in this class ending in a digit.
   */
  public static final int play_module_video_add_tip = 0x7f0f0470;

  public static final int play_module_video_auth_failed_lock = 0x7f0f0471;

  public static final int play_module_video_close_talk = 0x7f0f0472;

  public static final int play_module_video_collection_point_name = 0x7f0f0473;

  public static final int play_module_video_collection_title = 0x7f0f0474;

  public static final int play_module_video_loading_url = 0x7f0f0475;

  public static final int play_module_video_media_start_record = 0x7f0f0476;

  public static final int play_module_video_menu_live_share = 0x7f0f0477;

  public static final int play_module_video_menu_live_sharing = 0x7f0f0478;

  public static final int play_module_video_no_records = 0x7f0f0479;

  public static final int play_module_video_offline = 0x7f0f047a;

  public static final int play_module_video_open_talk_success = 0x7f0f047b;

  public static final int play_module_video_page_1 = 0x7f0f047c;

  public static final int play_module_video_play_error_stream_limit = 0x7f0f047d;

  public static final int play_module_video_preview_talk_failed = 0x7f0f047e;

  public static final int play_module_video_replay_description = 0x7f0f047f;

  public static final int play_module_video_selector_channel = 0x7f0f0480;

  /**
   * play_module_waiting_download at 0x0481 is the last play_module_* entry, closing the gap-free
   * run that began at 0x03ed.
   */
  public static final int play_module_waiting_download = 0x7f0f0481;

  /**
   * After a skip from 0x0481 to 0x04b5, the six pull_to_refresh_* entries fill 0x04b5 to 0x04ba
   * without gaps. The from_bottom_* trio comes first by sort order.
   */
  public static final int pull_to_refresh_from_bottom_pull_label = 0x7f0f04b5;

  public static final int pull_to_refresh_from_bottom_refreshing_label = 0x7f0f04b6;

  public static final int pull_to_refresh_from_bottom_release_label = 0x7f0f04b7;

  public static final int pull_to_refresh_pull_label = 0x7f0f04b8;

  public static final int pull_to_refresh_refreshing_label = 0x7f0f04b9;

  public static final int pull_to_refresh_release_label = 0x7f0f04ba;

  /**
   * search_menu_title (0x04ce) and status_bar_notification_info_overflow (0x04d4) each stand after
   * gaps, of 0x13 and 5 indexes respectively.
   */
  public static final int search_menu_title = 0x7f0f04ce;

  public static final int status_bar_notification_info_overflow = 0x7f0f04d4;

  /**
   * zxing_name holds the highest value in this class, 0x7f0f05a2. In decimal that is 2131689472 +
   * 0x05a2 = 2131689472 + 1442 = 2131690914.
   */
  public static final int zxing_name = 0x7f0f05a2;

  /**
   * The private constructor blocks instantiation from outside, so the constants can only be
   * reached statically, as in R$string.app_name.
   */
  private R$string() {}
}
