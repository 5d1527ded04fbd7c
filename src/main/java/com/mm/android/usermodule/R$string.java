/*
 * Maps each string resource name to the integer id in Android's compiled resource table, so code
 * can pass a symbol such as R$string.user_register_register to a resource lookup instead of a raw
 * number. Each member is a public static final int with a constant initializer, so javac copies
 * the number into every class that reads it, and these values must match the packaged resource
 * table exactly. Fields appear in name order and their ids increase down the list, with gaps
 * between some neighbours. No state or call order is involved, and the class cannot be
 * instantiated.
 */
package com.mm.android.usermodule;

/**
 * Callers pass a field to a lookup such as Resources.getString(int) or TextView.setText(int),
 * which fetches the text for the device's current configuration. Because every field is a
 * compile-time constant, a caller compiled against these values keeps its copies even if this
 * class changes later, so callers must be rebuilt along with the resource table. The class is
 * top-level with a dollar sign in its name, so source refers to it as R$string rather than as a
 * nested R.string.
 */
public final class R$string {

    /**
     * Worked example of the id layout: 2131689472 is 0x7F0F0000 in hex. The top byte 0x7F is the
     * package byte Android gives an app's own resources, the next byte 0x0F is the type index
     * shared by every field in this class, and the low 16 bits give entry 0. The last field,
     * 2131690879, is 0x7F0F057F, entry 1407. So every value here shares the 0x7F0F prefix, and the
     * 16-bit entry part allows at most 65536 ids for this type.
     */
    public static final int abc_action_bar_home_description = 2131689472;
    public static final int abc_action_bar_up_description = 2131689473;
    public static final int abc_action_menu_overflow_description = 2131689474;
    public static final int abc_action_mode_done = 2131689475;
    public static final int abc_activity_chooser_view_see_all = 2131689476;
    public static final int abc_activitychooserview_choose_application = 2131689477;
    public static final int abc_capital_off = 2131689478;
    public static final int abc_capital_on = 2131689479;
    public static final int abc_font_family_body_1_material = 2131689480;
    public static final int abc_font_family_body_2_material = 2131689481;
    public static final int abc_font_family_button_material = 2131689482;
    public static final int abc_font_family_caption_material = 2131689483;
    public static final int abc_font_family_display_1_material = 2131689484;
    public static final int abc_font_family_display_2_material = 2131689485;
    public static final int abc_font_family_display_3_material = 2131689486;
    public static final int abc_font_family_display_4_material = 2131689487;
    public static final int abc_font_family_headline_material = 2131689488;
    public static final int abc_font_family_menu_material = 2131689489;
    public static final int abc_font_family_subhead_material = 2131689490;
    public static final int abc_font_family_title_material = 2131689491;
    /**
     * The nine shortcut-label ids from alt to sym run from 2131689492 to 2131689500, one apart,
     * and abc_prepend_shortcut_label continues at 2131689501. Such runs occur only where names
     * sort next to each other, so the spacing carries no meaning beyond order.
     */
    public static final int abc_menu_alt_shortcut_label = 2131689492;
    public static final int abc_menu_ctrl_shortcut_label = 2131689493;
    public static final int abc_menu_delete_shortcut_label = 2131689494;
    public static final int abc_menu_enter_shortcut_label = 2131689495;
    public static final int abc_menu_function_shortcut_label = 2131689496;
    public static final int abc_menu_meta_shortcut_label = 2131689497;
    public static final int abc_menu_shift_shortcut_label = 2131689498;
    public static final int abc_menu_space_shortcut_label = 2131689499;
    public static final int abc_menu_sym_shortcut_label = 2131689500;
    public static final int abc_prepend_shortcut_label = 2131689501;
    public static final int abc_search_hint = 2131689502;
    public static final int abc_searchview_description_clear = 2131689503;
    public static final int abc_searchview_description_query = 2131689504;
    public static final int abc_searchview_description_search = 2131689505;
    public static final int abc_searchview_description_submit = 2131689506;
    public static final int abc_searchview_description_voice = 2131689507;
    public static final int abc_shareactionprovider_share_with = 2131689508;
    public static final int abc_shareactionprovider_share_with_application = 2131689509;
    public static final int abc_toolbar_collapse_description = 2131689510;
    /**
     * app_name is 2131689671, which is 161 above the previous field (2131689510), so ids are not
     * contiguous across the list. Never get one string's id by adding an offset to another; use
     * each field directly, since a jump can fall between any two neighbours.
     */
    public static final int app_name = 2131689671;
    /**
     * The five version-update ids run from 2131689674 to 2131689678, one apart, starting three
     * above app_name. Each is its own resource entry, so a screen using several of them needs each
     * field rather than one base id plus an index.
     */
    public static final int app_version_update_not_update = 2131689674;
    public static final int app_version_update_software_update = 2131689675;
    public static final int app_version_update_start_update = 2131689676;
    public static final int app_version_update_update = 2131689677;
    public static final int app_version_update_update_content = 2131689678;
    public static final int camera_not_support = 2131689684;
    /**
     * The fifteen common_ fields span 2131689691 to 2131689790, with jumps such as 2131689706 to
     * 2131689772. The run from common_alert_hint (2131689691) through common_cancel (2131689701)
     * is unbroken and covers all nine common_button_ labels.
     */
    public static final int common_alert_hint = 2131689691;
    public static final int common_button_cancel = 2131689692;
    public static final int common_button_close = 2131689693;
    public static final int common_button_confirm = 2131689694;
    public static final int common_button_done = 2131689695;
    public static final int common_button_get_valid_code = 2131689696;
    public static final int common_button_know = 2131689697;
    public static final int common_button_next_step = 2131689698;
    public static final int common_button_open = 2131689699;
    public static final int common_button_setting = 2131689700;
    /**
     * common_cancel (2131689701), common_button_cancel (2131689692) and mobile_common_cancel
     * (2131690401) are three distinct ids, as are common_confirm, common_button_confirm and
     * mobile_common_confirm. Each resolves to its own string entry, so changing the text behind
     * one leaves the others as they were, and a caller must pick the field whose entry it means.
     */
    public static final int common_cancel = 2131689701;
    public static final int common_confirm = 2131689706;
    public static final int common_open_success = 2131689772;
    public static final int common_second_hint = 2131689782;
    public static final int common_system_auth_get_album_authority = 2131689790;
    public static final int human_detected = 2131690059;
    /**
     * The mobile_common_bec_ fields, 135 of them, cover 2131690253 through 2131690400, the largest
     * block in this class. That range holds 148 values, so 13 are skipped, in runs such as
     * 2131690278 to 2131690280. The unbroken stretches are 25, 6, 19, 24, 13, 14, 15, 1, 7 and 11
     * fields long.
     */
    public static final int mobile_common_bec_account_email_bind = 2131690253;
    public static final int mobile_common_bec_account_email_error = 2131690254;
    public static final int mobile_common_bec_account_email_exist = 2131690255;
    public static final int mobile_common_bec_account_email_is_none = 2131690256;
    public static final int mobile_common_bec_account_password_error = 2131690257;
    public static final int mobile_common_bec_account_phone_bind = 2131690258;
    public static final int mobile_common_bec_account_phone_error = 2131690259;
    public static final int mobile_common_bec_account_phone_exist = 2131690260;
    public static final int mobile_common_bec_account_phone_is_none = 2131690261;
    public static final int mobile_common_bec_account_save_icon_fail = 2131690262;
    public static final int mobile_common_bec_account_single_account = 2131690263;
    public static final int mobile_common_bec_add_bind_device_error_tip = 2131690264;
    public static final int mobile_common_bec_add_device_valid_error = 2131690265;
    public static final int mobile_common_bec_add_family_face_limit = 2131690266;
    public static final int mobile_common_bec_ap_device_offline = 2131690267;
    public static final int mobile_common_bec_ap_linkage_limit = 2131690268;
    public static final int mobile_common_bec_cloud_storage_no_default = 2131690269;
    public static final int mobile_common_bec_common_account_error = 2131690270;
    public static final int mobile_common_bec_common_account_exist = 2131690271;
    public static final int mobile_common_bec_common_account_freeze = 2131690272;
    public static final int mobile_common_bec_common_auth_error = 2131690273;
    public static final int mobile_common_bec_common_auth_expire = 2131690274;
    public static final int mobile_common_bec_common_bad_request = 2131690275;
    public static final int mobile_common_bec_common_device_not_found = 2131690276;
    public static final int mobile_common_bec_common_forbidden = 2131690277;
    /**
     * The value jumps by 4 here, from 2131690277 to 2131690281, the widest step inside this block.
     * Later fields are not shifted to close it, so each value has to match the resource table
     * exactly and cannot be renumbered by hand.
     */
    public static final int mobile_common_bec_common_network_unusual = 2131690281;
    public static final int mobile_common_bec_common_not_found = 2131690282;
    public static final int mobile_common_bec_common_null_point = 2131690283;
    public static final int mobile_common_bec_common_ok = 2131690284;
    public static final int mobile_common_bec_common_password_error = 2131690285;
    public static final int mobile_common_bec_common_precondition_failed = 2131690286;
    /**
     * Another single skip: the previous field is 2131690286 and this one is 2131690288, so no
     * field here takes 2131690287.
     */
    public static final int mobile_common_bec_common_server_error = 2131690288;
    public static final int mobile_common_bec_common_service_unavailable = 2131690289;
    public static final int mobile_common_bec_common_timeout = 2131690290;
    public static final int mobile_common_bec_common_tip = 2131690291;
    public static final int mobile_common_bec_common_unknown = 2131690292;
    public static final int mobile_common_bec_common_valid_code_is_limit = 2131690293;
    public static final int mobile_common_bec_common_valid_error = 2131690294;
    public static final int mobile_common_bec_common_valid_expire = 2131690295;
    public static final int mobile_common_bec_common_valid_limit = 2131690296;
    public static final int mobile_common_bec_common_valid_send_failed = 2131690297;
    public static final int mobile_common_bec_common_valid_too_many = 2131690298;
    public static final int mobile_common_bec_dev_manager_cam_wifi_null = 2131690299;
    public static final int mobile_common_bec_dev_manager_snapkey_no_more = 2131690300;
    public static final int mobile_common_bec_dev_manager_snapkey_times_over_limit = 2131690301;
    public static final int mobile_common_bec_device_add_by_other = 2131690302;
    public static final int mobile_common_bec_device_add_by_yourself = 2131690303;
    public static final int mobile_common_bec_device_cloud_storage_card_charge_already = 2131690304;
    public static final int mobile_common_bec_device_cloud_storage_card_expired = 2131690305;
    public static final int mobile_common_bec_device_cloud_storage_card_not_exist = 2131690306;
    public static final int mobile_common_bec_device_custom_encryption = 2131690308;
    public static final int mobile_common_bec_device_has_deleted = 2131690309;
    public static final int mobile_common_bec_device_linkage_limit = 2131690310;
    public static final int mobile_common_bec_device_no_link = 2131690311;
    public static final int mobile_common_bec_device_not_added = 2131690312;
    public static final int mobile_common_bec_device_not_bind_or_channel_not_exist = 2131690313;
    public static final int mobile_common_bec_device_not_exist = 2131690314;
    public static final int mobile_common_bec_device_not_found = 2131690315;
    public static final int mobile_common_bec_device_not_unbind_device_form_mine = 2131690316;
    public static final int mobile_common_bec_device_offline = 2131690317;
    public static final int mobile_common_bec_device_project_not_match = 2131690318;
    public static final int mobile_common_bec_device_regcode_error = 2131690319;
    public static final int mobile_common_bec_device_share_info_error = 2131690320;
    public static final int mobile_common_bec_device_share_more_than_limit = 2131690321;
    public static final int mobile_common_bec_device_unlock_no_more = 2131690322;
    public static final int mobile_common_bec_device_update_channel_fail = 2131690323;
    public static final int mobile_common_bec_device_upgrade_address_error = 2131690324;
    public static final int mobile_common_bec_device_upgrade_not = 2131690325;
    public static final int mobile_common_bec_discovery_live_activity_no_more = 2131690326;
    public static final int mobile_common_bec_discovery_live_activity_not_exist = 2131690327;
    public static final int mobile_common_bec_discovery_live_activity_source_not_exist = 2131690328;
    public static final int mobile_common_bec_discovery_live_activity_un_init_error = 2131690329;
    public static final int mobile_common_bec_discovery_live_detail_comment_no_more = 2131690330;
    public static final int mobile_common_bec_discovery_live_detail_comment_not_comment_info = 2131690331;
    /**
     * A step of 3 from 2131690331 leaves 2131690332 and 2131690333 unused by this class; the run
     * that starts here continues one apart through 2131690346.
     */
    public static final int mobile_common_bec_friend_add_invalidate_refuse = 2131690334;
    public static final int mobile_common_bec_friend_add_not_exists = 2131690335;
    public static final int mobile_common_bec_friend_already_added = 2131690336;
    public static final int mobile_common_bec_friend_no_found = 2131690337;
    public static final int mobile_common_bec_friend_save_friend_failed = 2131690338;
    public static final int mobile_common_bec_live_share_exist = 2131690339;
    public static final int mobile_common_bec_live_share_expire_time_invalid = 2131690340;
    public static final int mobile_common_bec_live_share_update_end_time_failed = 2131690341;
    public static final int mobile_common_bec_media_play_camera_version_not_support = 2131690342;
    public static final int mobile_common_bec_media_play_cloud_build_not_complete = 2131690343;
    public static final int mobile_common_bec_media_play_is_talking = 2131690344;
    public static final int mobile_common_bec_message_no_more = 2131690345;
    public static final int mobile_common_bec_message_page_size_too_big = 2131690346;
    public static final int mobile_common_bec_no_such_medium_error = 2131690348;
    public static final int mobile_common_bec_record_cloud_storage_not_found = 2131690349;
    public static final int mobile_common_bec_record_share_limit = 2131690350;
    public static final int mobile_common_bec_report_device_unbind_table = 2131690351;
    public static final int mobile_common_bec_report_for_bind_device_not_delete = 2131690352;
    public static final int mobile_common_bec_report_for_open_strategy_not_delete = 2131690353;
    public static final int mobile_common_bec_report_name_not_match = 2131690354;
    public static final int mobile_common_bec_report_not_exist = 2131690355;
    public static final int mobile_common_bec_report_not_match = 2131690356;
    public static final int mobile_common_bec_report_rename_not_duplicate = 2131690357;
    public static final int mobile_common_bec_report_strategy_not_duplicate_get = 2131690358;
    public static final int mobile_common_bec_report_strategy_not_exist = 2131690359;
    public static final int mobile_common_bec_report_third_pay_type_not_support = 2131690360;
    public static final int mobile_common_bec_request_content_length_not_exist = 2131690361;
    public static final int mobile_common_bec_request_frequency_limit_of_ip = 2131690363;
    public static final int mobile_common_bec_request_frequency_limit_of_user = 2131690364;
    public static final int mobile_common_bec_request_illegal_content_type = 2131690365;
    public static final int mobile_common_bec_request_method_not_support_error = 2131690366;
    public static final int mobile_common_bec_request_params_format_error = 2131690367;
    public static final int mobile_common_bec_third_author_fail = 2131690368;
    public static final int mobile_common_bec_third_code_expire = 2131690369;
    public static final int mobile_common_bec_third_email_bind = 2131690370;
    public static final int mobile_common_bec_third_email_exist = 2131690371;
    public static final int mobile_common_bec_third_error = 2131690372;
    public static final int mobile_common_bec_third_exist = 2131690373;
    public static final int mobile_common_bec_third_not_bind_account = 2131690374;
    public static final int mobile_common_bec_third_phone_bind = 2131690375;
    public static final int mobile_common_bec_third_phone_exist = 2131690376;
    public static final int mobile_common_bec_third_valid_error = 2131690377;
    /**
     * mobile_common_bec_user_freeze stands alone between two skips: the previous field is
     * 2131690377 and the next is 2131690382. It is the only id here in the range 2131690378 to
     * 2131690381.
     */
    public static final int mobile_common_bec_user_freeze = 2131690380;
    public static final int mobile_common_bec_user_get_user_not_lorreno_user = 2131690382;
    public static final int mobile_common_bec_user_get_valid_code_too_many = 2131690383;
    public static final int mobile_common_bec_user_invalid_account = 2131690384;
    public static final int mobile_common_bec_user_invalid_phone = 2131690385;
    public static final int mobile_common_bec_user_invalid_unbind_third_account_not_the_same = 2131690386;
    public static final int mobile_common_bec_user_invalid_valid_code = 2131690387;
    public static final int mobile_common_bec_user_name_exist = 2131690388;
    public static final int mobile_common_bec_user_phone_exist = 2131690390;
    public static final int mobile_common_bec_user_save_icon_failed = 2131690391;
    public static final int mobile_common_bec_user_send_validation_over_ten_times = 2131690392;
    public static final int mobile_common_bec_user_single_sign_error = 2131690393;
    public static final int mobile_common_bec_user_third_account_bind_others = 2131690394;
    public static final int mobile_common_bec_user_third_account_not_bind = 2131690395;
    public static final int mobile_common_bec_user_third_account_valid_failed = 2131690396;
    public static final int mobile_common_bec_user_valid_error = 2131690397;
    public static final int mobile_common_bec_user_valid_is_expired = 2131690398;
    public static final int mobile_common_bec_user_valid_is_limit = 2131690399;
    public static final int mobile_common_bec_user_valid_send_failed = 2131690400;
    /**
     * The mobile_common_ fields outside the bec_ group run from 2131690401 to 2131690454,
     * continuing straight on from the bec_ block's last id (2131690400). In that range only
     * 2131690431 is skipped, between mobile_common_msg_operation_canceled and
     * mobile_common_password.
     */
    public static final int mobile_common_cancel = 2131690401;
    public static final int mobile_common_caution = 2131690402;
    public static final int mobile_common_clear = 2131690403;
    public static final int mobile_common_common_go_setting = 2131690404;
    public static final int mobile_common_common_ignore = 2131690405;
    public static final int mobile_common_common_never_remind = 2131690406;
    public static final int mobile_common_confirm = 2131690407;
    /**
     * The twelve download-manager ids run one apart from 2131690408 to 2131690419. Their order
     * follows the names, not any order in which a download screen might show them.
     */
    public static final int mobile_common_download_manager_cancel_download = 2131690408;
    public static final int mobile_common_download_manager_continue_download = 2131690409;
    public static final int mobile_common_download_manager_download_failure = 2131690410;
    public static final int mobile_common_download_manager_if_cancel_download = 2131690411;
    public static final int mobile_common_download_manager_if_clear_list = 2131690412;
    public static final int mobile_common_download_manager_no_download_task = 2131690413;
    public static final int mobile_common_download_manager_open = 2131690414;
    public static final int mobile_common_download_manager_prepare_clear_running_task = 2131690415;
    public static final int mobile_common_download_manager_prepare_logout_cancel_running_task = 2131690416;
    public static final int mobile_common_download_manager_retry = 2131690417;
    public static final int mobile_common_download_manager_use_mobile_msg = 2131690418;
    public static final int mobile_common_download_manager_wait_download = 2131690419;
    public static final int mobile_common_file_rename_invalid_null = 2131690420;
    public static final int mobile_common_file_video_rename_hint = 2131690421;
    public static final int mobile_common_lack_permission_then_exit = 2131690422;
    public static final int mobile_common_media_play_common_query_again = 2131690423;
    public static final int mobile_common_media_play_mobile_network_tip_continue_play = 2131690424;
    public static final int mobile_common_media_play_mobile_network_tip_message = 2131690425;
    public static final int mobile_common_media_play_mobile_network_tip_title = 2131690426;
    public static final int mobile_common_msg_compress_failed = 2131690427;
    public static final int mobile_common_msg_crop_canceled = 2131690428;
    public static final int mobile_common_msg_crop_failed = 2131690429;
    public static final int mobile_common_msg_operation_canceled = 2131690430;
    /**
     * mobile_common_password is 2131690432, two above the previous field, which is the single skip
     * in the mobile_common_ run after the bec_ block.
     */
    public static final int mobile_common_password = 2131690432;
    /**
     * The permission-explanation ids, 2131690434 to 2131690440, follow directly after
     * mobile_common_permission_apply_tip (2131690433). Each permission has its own separate entry,
     * so a caller choosing text per permission maps to a field, not to an offset from the tip.
     */
    public static final int mobile_common_permission_apply_tip = 2131690433;
    public static final int mobile_common_permission_explain_access_location = 2131690434;
    public static final int mobile_common_permission_explain_camera = 2131690435;
    public static final int mobile_common_permission_explain_external_storage = 2131690436;
    public static final int mobile_common_permission_explain_get_accounts = 2131690437;
    public static final int mobile_common_permission_explain_popWindow = 2131690438;
    public static final int mobile_common_permission_explain_read_phone_state = 2131690439;
    public static final int mobile_common_permission_explain_record_audio = 2131690440;
    public static final int mobile_common_share_result_cancel = 2131690441;
    public static final int mobile_common_share_result_failed = 2131690442;
    public static final int mobile_common_share_result_succ = 2131690443;
    public static final int mobile_common_sticky_header_today = 2131690444;
    public static final int mobile_common_sticky_header_yesterday = 2131690445;
    public static final int mobile_common_tip_compress = 2131690446;
    public static final int mobile_common_tip_compress_failed = 2131690447;
    public static final int mobile_common_tip_no_camera = 2131690448;
    public static final int mobile_common_tip_permission_camera = 2131690449;
    public static final int mobile_common_tip_permission_camera_storage = 2131690450;
    public static final int mobile_common_tip_permission_storage = 2131690451;
    public static final int mobile_common_tip_tips = 2131690452;
    public static final int mobile_common_tip_type_not_image = 2131690453;
    public static final int mobile_common_title_del = 2131690454;
    /**
     * multi_verify_error_try_later is 2131690461, which is seven above mobile_common_title_del
     * (2131690454).
     */
    public static final int multi_verify_error_try_later = 2131690461;
    /**
     * The three play_module_ ids are far apart: 2131690482, 2131690582 and 2131690601, steps of
     * 100 and 19. Nothing about how they relate can be read from their values.
     */
    public static final int play_module_close_failed = 2131690482;
    public static final int play_module_open_failed = 2131690582;
    public static final int play_module_start_siren_tips = 2131690601;
    /**
     * The six pull_to_refresh ids run one apart from 2131690677 to 2131690682. The three with
     * from_bottom in the name come first (677 to 679), followed by the plain pull, refreshing and
     * release labels (680 to 682), so each of those labels has two separate entries.
     */
    public static final int pull_to_refresh_from_bottom_pull_label = 2131690677;
    public static final int pull_to_refresh_from_bottom_refreshing_label = 2131690678;
    public static final int pull_to_refresh_from_bottom_release_label = 2131690679;
    public static final int pull_to_refresh_pull_label = 2131690680;
    public static final int pull_to_refresh_refreshing_label = 2131690681;
    public static final int pull_to_refresh_release_label = 2131690682;
    /**
     * search_menu_title (2131690702) and status_bar_notification_info_overflow (2131690708) are
     * single entries six apart, each reached only through its own field.
     */
    public static final int search_menu_title = 2131690702;
    public static final int status_bar_notification_info_overflow = 2131690708;
    /**
     * The user_account_info_, user_account_safe_, user_fingerprint_ and user_forget_pwd_ fields
     * together form one unbroken run of 81 ids, from 2131690723 to 2131690803. A new id in the
     * middle of this run would shift every later value.
     */
    public static final int user_account_info_account_info = 2131690723;
    public static final int user_account_info_bind = 2131690724;
    public static final int user_account_info_bind_account_success = 2131690725;
    public static final int user_account_info_bind_email_address = 2131690726;
    public static final int user_account_info_bind_phone_number = 2131690727;
    public static final int user_account_info_change = 2131690728;
    public static final int user_account_info_change_account = 2131690729;
    public static final int user_account_info_change_account_success = 2131690730;
    public static final int user_account_info_confirm_to_bind = 2131690731;
    public static final int user_account_info_confirm_to_change = 2131690732;
    public static final int user_account_info_confirm_to_unbind = 2131690733;
    public static final int user_account_info_country = 2131690734;
    public static final int user_account_info_default_country = 2131690735;
    public static final int user_account_info_do_you_confirm_to_change_email_address = 2131690736;
    public static final int user_account_info_do_you_confirm_to_change_phone_number = 2131690737;
    public static final int user_account_info_do_you_confirm_to_unbind_email_address = 2131690738;
    public static final int user_account_info_do_you_confirm_to_unbind_facebook = 2131690739;
    public static final int user_account_info_do_you_confirm_to_unbind_phone_number = 2131690740;
    public static final int user_account_info_do_you_confirm_to_unbind_wechat = 2131690741;
    public static final int user_account_info_email_address = 2131690742;
    public static final int user_account_info_facebook = 2131690743;
    public static final int user_account_info_head_shot = 2131690744;
    public static final int user_account_info_head_shot_update_failed = 2131690745;
    public static final int user_account_info_modify_nickname = 2131690746;
    public static final int user_account_info_nickname_modify_criterion = 2131690747;
    public static final int user_account_info_not_found_picture_application_tip = 2131690748;
    public static final int user_account_info_phone_number = 2131690749;
    public static final int user_account_info_phone_number_discontinuation_hint = 2131690750;
    public static final int user_account_info_please_bind_email_for_account_safe = 2131690751;
    public static final int user_account_info_please_bind_email_for_normal_use = 2131690752;
    public static final int user_account_info_please_bind_phone_for_account_safe = 2131690753;
    public static final int user_account_info_please_input_email = 2131690754;
    public static final int user_account_info_please_input_nickname = 2131690755;
    public static final int user_account_info_please_input_phone = 2131690756;
    public static final int user_account_info_select_country = 2131690757;
    public static final int user_account_info_select_from_album = 2131690758;
    public static final int user_account_info_take_picture = 2131690759;
    public static final int user_account_info_the_same_email_address = 2131690760;
    public static final int user_account_info_the_same_phone_number = 2131690761;
    public static final int user_account_info_unbind = 2131690762;
    public static final int user_account_info_unbind_account_failed = 2131690763;
    public static final int user_account_info_unbind_account_success = 2131690764;
    public static final int user_account_info_update_failed = 2131690765;
    public static final int user_account_info_update_success = 2131690766;
    public static final int user_account_info_username = 2131690767;
    public static final int user_account_info_verify_email_address = 2131690768;
    public static final int user_account_info_verify_phone_number = 2131690769;
    public static final int user_account_info_wechat = 2131690770;
    /**
     * The 24 user_account_safe_ ids start at 2131690771, right after user_account_info_wechat
     * (2131690770), and end at 2131690794.
     */
    public static final int user_account_safe_account_and_security = 2131690771;
    public static final int user_account_safe_cloud_decode = 2131690772;
    public static final int user_account_safe_cloud_decode_description = 2131690773;
    public static final int user_account_safe_determine_the_closure = 2131690774;
    public static final int user_account_safe_do_you_close_fingerprint_login = 2131690775;
    public static final int user_account_safe_fingerprint_close_success = 2131690776;
    public static final int user_account_safe_fingerprint_login = 2131690777;
    public static final int user_account_safe_fingerprint_login_description = 2131690778;
    public static final int user_account_safe_fingerprint_open_success = 2131690779;
    public static final int user_account_safe_fingerprint_try_again = 2131690780;
    public static final int user_account_safe_fingerprint_verify_failed = 2131690781;
    public static final int user_account_safe_login_history_records = 2131690782;
    public static final int user_account_safe_modify_password = 2131690783;
    public static final int user_account_safe_modify_password_faild = 2131690784;
    public static final int user_account_safe_modify_password_success = 2131690785;
    public static final int user_account_safe_not_recorded_the_fingerprint_tip = 2131690786;
    public static final int user_account_safe_please_input_old_pwd = 2131690787;
    public static final int user_account_safe_please_input_you_current_pwd = 2131690788;
    public static final int user_account_safe_please_set_new_pwd = 2131690789;
    public static final int user_account_safe_pwd_set_criterion = 2131690790;
    public static final int user_account_safe_pwd_setted_too_simple = 2131690791;
    public static final int user_account_safe_set_new_pwd = 2131690792;
    public static final int user_account_safe_touchid_login_description = 2131690793;
    public static final int user_account_safe_touchid_valid_limit = 2131690794;
    /**
     * The five user_fingerprint_ ids (2131690795 to 2131690799) and the four user_forget_pwd_ ids
     * (2131690800 to 2131690803) continue the same run with no skip.
     */
    public static final int user_fingerprint_app_fingerprint_login = 2131690795;
    public static final int user_fingerprint_do_you_open_fingerprint_login = 2131690796;
    public static final int user_fingerprint_fingerprint_forbid_tip = 2131690797;
    public static final int user_fingerprint_not_support_fingerprint = 2131690798;
    public static final int user_fingerprint_open_fingerprint_login_help_hints = 2131690799;
    public static final int user_forget_pwd_forget_pwd = 2131690800;
    public static final int user_forget_pwd_forget_pwd_success = 2131690801;
    public static final int user_forget_pwd_get_password_by_email = 2131690802;
    public static final int user_forget_pwd_get_password_by_phone = 2131690803;
    /**
     * user_module_bec_common_tip is 2131690813, ten above the previous field (2131690803), and it
     * is a separate entry from mobile_common_bec_common_tip (2131690291).
     */
    public static final int user_module_bec_common_tip = 2131690813;
    /**
     * The eleven user_pwd_login_ ids run one apart from 2131690814 to 2131690824.
     * user_pwd_login_account_locked and user_pwd_login_account_locked_for_5mins are distinct
     * entries (2131690814 and 2131690815).
     */
    public static final int user_pwd_login_account_locked = 2131690814;
    public static final int user_pwd_login_account_locked_for_5mins = 2131690815;
    public static final int user_pwd_login_forget_pwd = 2131690816;
    public static final int user_pwd_login_get_password_by_forget_pwd_when_login_failed = 2131690817;
    public static final int user_pwd_login_incorrect_username_or_password = 2131690818;
    public static final int user_pwd_login_login = 2131690819;
    public static final int user_pwd_login_other_ways_to_login = 2131690820;
    public static final int user_pwd_login_please_input_email = 2131690821;
    public static final int user_pwd_login_please_input_password = 2131690822;
    public static final int user_pwd_login_please_input_phone_or_email = 2131690823;
    public static final int user_pwd_login_register = 2131690824;
    /**
     * The 23 user_register_ fields span 2131690828 to 2131690857, a range of 30 values. Seven are
     * skipped: 2131690832 to 2131690834 and 2131690839 to 2131690842. The policy and title entries
     * each have their own id.
     */
    public static final int user_register_country = 2131690828;
    public static final int user_register_country_select = 2131690829;
    public static final int user_register_easy4ip_service_policy = 2131690830;
    public static final int user_register_easy4ip_service_policy_title = 2131690831;
    public static final int user_register_lorreno_privacy_policy = 2131690835;
    public static final int user_register_lorreno_privacy_policy_title = 2131690836;
    public static final int user_register_lorreno_service_policy = 2131690837;
    public static final int user_register_lorreno_service_policy_title = 2131690838;
    /**
     * The user_register_or_forget_pwd_ entries (2131690843 to 2131690847) are separate from the
     * similarly named user_account_safe_pwd_set_criterion and
     * user_account_safe_pwd_setted_too_simple entries. Each screen reads the field it names, and
     * changing one text does not change the other.
     */
    public static final int user_register_or_forget_pwd_please_input_email = 2131690843;
    public static final int user_register_or_forget_pwd_please_input_password = 2131690844;
    public static final int user_register_or_forget_pwd_please_input_phone = 2131690845;
    public static final int user_register_or_forget_pwd_pwd_set_criterion = 2131690846;
    public static final int user_register_or_forget_pwd_pwd_setted_too_simple = 2131690847;
    public static final int user_register_privacy_policy = 2131690848;
    public static final int user_register_read_and_complied_terms_of_agreement = 2131690849;
    public static final int user_register_register = 2131690850;
    public static final int user_register_register_account = 2131690851;
    public static final int user_register_register_failed_and_login_now = 2131690852;
    public static final int user_register_register_failed_for_exist_email = 2131690853;
    public static final int user_register_register_failed_for_exist_phone = 2131690854;
    public static final int user_register_register_success = 2131690855;
    public static final int user_register_search_country_not_found = 2131690856;
    public static final int user_register_service_policy = 2131690857;
    /**
     * The three user_third_login_ ids run from 2131690862 to 2131690864, five above
     * user_register_service_policy (2131690857), so 2131690858 to 2131690861 are unused by this
     * class.
     */
    public static final int user_third_login_login_failed = 2131690862;
    public static final int user_third_login_weixin_low_version = 2131690863;
    public static final int user_third_login_weixin_not_installed = 2131690864;
    /**
     * The user_touch_login_ ids are 2131690865, 2131690866, 2131690867, 2131690869, 2131690870 and
     * 2131690871. The one skip, 2131690868, lies between user_touch_login_not_using_touch_id and
     * user_touch_login_please_login_using_pwd_for_too_many_failed_attempts.
     */
    public static final int user_touch_login_click_to_login_by_touch_id = 2131690865;
    public static final int user_touch_login_login_using_pwd = 2131690866;
    public static final int user_touch_login_not_using_touch_id = 2131690867;
    public static final int user_touch_login_please_login_using_pwd_for_too_many_failed_attempts = 2131690869;
    public static final int user_touch_login_please_turn_on_touch_id_in_system_settings = 2131690870;
    public static final int user_touch_login_please_verify_touch_id = 2131690871;
    /**
     * The eight user_verify_valid_code_ ids run one apart from 2131690872 to 2131690879, directly
     * after the touch-login block. They end the list with its highest value, entry 0x57F.
     */
    public static final int user_verify_valid_code_forget_pwd = 2131690872;
    public static final int user_verify_valid_code_input_captcha_code = 2131690873;
    public static final int user_verify_valid_code_operation_time_out = 2131690874;
    public static final int user_verify_valid_code_please_input_valid_code = 2131690875;
    public static final int user_verify_valid_code_refetch_valid_code = 2131690876;
    public static final int user_verify_valid_code_register = 2131690877;
    public static final int user_verify_valid_code_valid_code_sent_to_email_address = 2131690878;
    public static final int user_verify_valid_code_valid_code_sent_to_phone_number = 2131690879;

    /**
     * The only constructor is private and empty, so outside code cannot create an instance, and
     * since every member is static none is needed; callers read fields through the class, as in
     * R$string.user_register_register.
     */
    private R$string() {
    }
}
