/*
 * Maps string names to fixed int identifiers, held as public static final constants so other code
 * can refer to a piece of text by number rather than carry the text itself. No field stores any
 * characters; turning an identifier into text is left to whatever code receives it, such as the
 * Android resource lookup. The values rise strictly from the first field to the last, so no two
 * names share a number. There is no mutable state and no required call order, because the class
 * holds only constants and cannot be instantiated.
 */
package com.mm.android.messagemodule;

/**
 * Declared final and, together with the private constructor at the end, it never has instances or
 * subclasses; it serves only as a namespace, so each constant is reached as R$string followed by
 * the field name.
 */
public final class R$string {
    /**
     * Each field is a static final int with a literal initializer, which the Java language treats
     * as a constant variable: code that reads it has the number fixed in at compile time. For
     * example, a caller reading this field holds 2131689472 directly. Changing a value here
     * therefore does not reach callers compiled earlier until they are rebuilt as well.
     */
    public static final int abc_action_bar_home_description = 2131689472;
    /**
     * From the first field through abc_toolbar_collapse_description the values step by exactly
     * one, from 2131689472 to 2131689510: 39 names on 39 consecutive numbers, with no gaps inside
     * the run.
     */
    public static final int abc_action_bar_up_description = 2131689473;
    public static final int abc_action_menu_overflow_description = 2131689474;
    public static final int abc_action_mode_done = 2131689475;
    public static final int abc_activity_chooser_view_see_all = 2131689476;
    /**
     * Names follow character order, and an underscore sorts before letters. That is why
     * abc_activity_chooser_view_see_all comes before this name: '_' is 95 and 'c' is 99. Each
     * value is larger than the one above it, so a new entry placed out of this order would still
     * be a valid constant but would break the rule that the value grows with the name.
     */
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
     * The first consecutive run ends here. This value is 161 above the previous field's
     * 2131689510, so no field in this class holds 2131689511 through 2131689670. The next few
     * fields also jump: 13 to camera_not_support, then 17, 5 and 66.
     */
    public static final int app_name = 2131689671;
    public static final int camera_not_support = 2131689684;
    public static final int common_cancel = 2131689701;
    public static final int common_confirm = 2131689706;
    public static final int common_open_success = 2131689772;
    /**
     * The widest jump in the class lands here. This value is 287 above common_open_success at
     * 2131689772, and the next field, message_addfriend_acceptrequest at 2131690160, is a further
     * 101 higher.
     */
    public static final int human_detected = 2131690059;
    public static final int message_addfriend_acceptrequest = 2131690160;
    public static final int message_addfriend_receiverequest = 2131690161;
    /**
     * After message_addfriend_receiverequest at 2131690161 the values skip to 2131690168, so no
     * field holds 2131690162 through 2131690167. From here to
     * message_personalpush_clickbuyshareplan at 2131690245 they again rise by exactly one per
     * field.
     */
    public static final int message_headdate_friday = 2131690168;
    public static final int message_headdate_monday = 2131690169;
    public static final int message_headdate_saturday = 2131690170;
    public static final int message_headdate_sunday = 2131690171;
    public static final int message_headdate_thursday = 2131690172;
    public static final int message_headdate_tuesday = 2131690173;
    public static final int message_headdate_wednesday = 2131690174;
    public static final int message_hubipc_lowbattery_text = 2131690175;
    public static final int message_linkage_cloudqueryfailed = 2131690176;
    public static final int message_linkage_devicenotfound = 2131690177;
    public static final int message_linkage_ignorealarm = 2131690178;
    public static final int message_linkage_titleforheader = 2131690179;
    public static final int message_linkage_turinoffalarmaudiofailed = 2131690180;
    public static final int message_linkage_videomonitor = 2131690181;
    public static final int message_message_deletefailed = 2131690182;
    public static final int message_message_deletemsg = 2131690183;
    public static final int message_message_deletesuccess = 2131690184;
    public static final int message_message_emptymsg = 2131690185;
    public static final int message_message_godetail = 2131690186;
    public static final int message_message_initfailed = 2131690187;
    public static final int message_message_list_newmsgandclickedupdate = 2131690188;
    public static final int message_message_list_pulldowntorefreshfail = 2131690189;
    public static final int message_message_logintip = 2131690190;
    public static final int message_message_markedreadfail = 2131690191;
    public static final int message_message_nomoremsg = 2131690192;
    public static final int message_message_receiveauthoritydevice = 2131690193;
    public static final int message_message_receivenewmessage = 2131690194;
    public static final int message_message_receiveshareddevice = 2131690195;
    public static final int message_message_receivetranfereddevice = 2131690196;
    public static final int message_message_title = 2131690197;
    public static final int message_message_videomsg = 2131690198;
    /**
     * This is one of three cancel-named fields, along with common_cancel at 2131689701 and
     * mobile_common_cancel at 2131690401. They hold three different numbers and are not
     * interchangeable: code has to name the exact field it means, and comparing against the wrong
     * one never matches.
     */
    public static final int message_module_common_cancel = 2131690199;
    public static final int message_module_lorreno_shop_website = 2131690200;
    public static final int message_module_lorreno_shop_website_dvl = 2131690201;
    public static final int message_module_lorreno_shop_website_func = 2131690202;
    public static final int message_module_login_login = 2131690203;
    public static final int message_module_message_center_lorreno_shop = 2131690204;
    public static final int message_module_message_center_lorreno_tip = 2131690205;
    public static final int message_module_personal = 2131690206;
    public static final int message_module_system = 2131690207;
    /**
     * This block is contiguous: message_msgtype_alarmlocal is 2131690208 and
     * message_msgtype_wirelessdevlowpower is 2131690241, 33 apart across 34 names. Any two fields
     * in the block therefore differ by exactly their distance in the list.
     */
    public static final int message_msgtype_alarmlocal = 2131690208;
    public static final int message_msgtype_alarmpir = 2131690209;
    public static final int message_msgtype_beopeneddoor = 2131690210;
    public static final int message_msgtype_checkalarm = 2131690211;
    public static final int message_msgtype_checkalarmcontent = 2131690212;
    public static final int message_msgtype_deviceoffline = 2131690213;
    public static final int message_msgtype_deviceonline = 2131690214;
    public static final int message_msgtype_deviceshare = 2131690215;
    public static final int message_msgtype_devicetransferfrom = 2131690216;
    public static final int message_msgtype_faultalarm = 2131690217;
    public static final int message_msgtype_human = 2131690218;
    public static final int message_msgtype_humandetect = 2131690219;
    public static final int message_msgtype_magnetomeralarm = 2131690220;
    public static final int message_msgtype_movealarm = 2131690221;
    public static final int message_msgtype_nomovealarm = 2131690222;
    public static final int message_msgtype_nozigbeeair = 2131690223;
    public static final int message_msgtype_objectmoved = 2131690224;
    public static final int message_msgtype_opendoorabnormal = 2131690225;
    public static final int message_msgtype_packageexpirationcontent = 2131690226;
    public static final int message_msgtype_packageexpirationtitle = 2131690227;
    public static final int message_msgtype_pressthedoor = 2131690228;
    public static final int message_msgtype_relationshipover = 2131690229;
    public static final int message_msgtype_sensorabnormal = 2131690230;
    public static final int message_msgtype_smokealarm = 2131690231;
    public static final int message_msgtype_smokealarmcontent = 2131690232;
    public static final int message_msgtype_unbindcontent = 2131690233;
    public static final int message_msgtype_unbindtitle = 2131690234;
    public static final int message_msgtype_unknownalarm = 2131690235;
    public static final int message_msgtype_urgencyalarm = 2131690236;
    public static final int message_msgtype_videomotion = 2131690237;
    public static final int message_msgtype_videomsg = 2131690238;
    public static final int message_msgtype_wateralarm = 2131690239;
    public static final int message_msgtype_wateralarmcontent = 2131690240;
    public static final int message_msgtype_wirelessdevlowpower = 2131690241;
    public static final int message_niceday_msgtip = 2131690242;
    public static final int message_niceday_title = 2131690243;
    public static final int message_personalpush_clickbuycloudstorage = 2131690244;
    public static final int message_personalpush_clickbuyshareplan = 2131690245;
    /**
     * The value 2131690246 is skipped, since this field is 2 above the one before it. Code that
     * walks identifiers as a numeric range, rather than by name, must not assume that every number
     * in the range has a field here.
     */
    public static final int message_pushcentermsg_failetogetmsg = 2131690247;
    public static final int message_pushconfig_timesettip = 2131690248;
    /**
     * The values jump by 4 from the field above, so 2131690249 through 2131690251 have no name in
     * this class. From here the run continues one per field up to
     * mobile_common_bec_common_forbidden at 2131690277.
     */
    public static final int message_videomsg_nodeviceforvideomsg = 2131690252;
    /**
     * All values are distinct constant expressions, so several of them can share one switch as
     * case labels without a duplicate-label error. For example, mobile_common_bec_common_timeout
     * (2131690290) and mobile_common_bec_common_tip (2131690291) can both be case labels in the
     * same switch.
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
     * The values jump by 4 from mobile_common_bec_common_forbidden at 2131690277, so no field
     * holds 2131690278 through 2131690280.
     */
    public static final int mobile_common_bec_common_network_unusual = 2131690281;
    public static final int mobile_common_bec_common_not_found = 2131690282;
    public static final int mobile_common_bec_common_null_point = 2131690283;
    public static final int mobile_common_bec_common_ok = 2131690284;
    public static final int mobile_common_bec_common_password_error = 2131690285;
    public static final int mobile_common_bec_common_precondition_failed = 2131690286;
    /**
     * The value 2131690287 is skipped here: this field sits 2 above
     * mobile_common_bec_common_precondition_failed at 2131690286.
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
    /**
     * The value 2131690307 has no field here: this value is 2 above
     * mobile_common_bec_device_cloud_storage_card_not_exist at 2131690306.
     */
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
     * Two numbers are skipped before this field: the previous field holds 2131690331, so neither
     * 2131690332 nor 2131690333 is declared in this class.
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
    /**
     * The value 2131690347 is skipped between mobile_common_bec_message_page_size_too_big and this
     * field.
     */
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
    /**
     * The value 2131690362 is skipped between mobile_common_bec_request_content_length_not_exist
     * and this field.
     */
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
     * This field is 3 above mobile_common_bec_third_valid_error at 2131690377, skipping 2131690378
     * and 2131690379. The next field then skips 2131690381 as well.
     */
    public static final int mobile_common_bec_user_freeze = 2131690380;
    public static final int mobile_common_bec_user_get_user_not_lorreno_user = 2131690382;
    public static final int mobile_common_bec_user_get_valid_code_too_many = 2131690383;
    public static final int mobile_common_bec_user_invalid_account = 2131690384;
    public static final int mobile_common_bec_user_invalid_phone = 2131690385;
    public static final int mobile_common_bec_user_invalid_unbind_third_account_not_the_same = 2131690386;
    public static final int mobile_common_bec_user_invalid_valid_code = 2131690387;
    public static final int mobile_common_bec_user_name_exist = 2131690388;
    /**
     * The value 2131690389 is skipped between mobile_common_bec_user_name_exist and this field.
     */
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
     * This field follows mobile_common_bec_user_valid_send_failed at 2131690400 with no gap, even
     * though the name prefix changes. The values track the sorted order of the names, not any
     * grouping by prefix.
     */
    public static final int mobile_common_cancel = 2131690401;
    public static final int mobile_common_caution = 2131690402;
    public static final int mobile_common_clear = 2131690403;
    public static final int mobile_common_common_go_setting = 2131690404;
    public static final int mobile_common_common_ignore = 2131690405;
    public static final int mobile_common_common_never_remind = 2131690406;
    public static final int mobile_common_confirm = 2131690407;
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
     * The value 2131690431 is skipped: this field is 2 above mobile_common_msg_operation_canceled
     * at 2131690430.
     */
    public static final int mobile_common_password = 2131690432;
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
     * The values jump by 7 from mobile_common_title_del at 2131690454, leaving 2131690455 through
     * 2131690460 without a field.
     */
    public static final int multi_verify_error_try_later = 2131690461;
    /**
     * The gaps widen near the end of the list. This field is 21 above the previous one,
     * play_module_open_failed is a further 100 higher at 2131690582, and
     * play_module_start_siren_tips adds another 19.
     */
    public static final int play_module_close_failed = 2131690482;
    public static final int play_module_open_failed = 2131690582;
    public static final int play_module_start_siren_tips = 2131690601;
    /**
     * Six consecutive values start here, from 2131690677 to 2131690682, one for each
     * pull_to_refresh name.
     */
    public static final int pull_to_refresh_from_bottom_pull_label = 2131690677;
    public static final int pull_to_refresh_from_bottom_refreshing_label = 2131690678;
    public static final int pull_to_refresh_from_bottom_release_label = 2131690679;
    public static final int pull_to_refresh_pull_label = 2131690680;
    public static final int pull_to_refresh_refreshing_label = 2131690681;
    public static final int pull_to_refresh_release_label = 2131690682;
    public static final int search_menu_title = 2131690702;
    /**
     * This is the largest value in the class. It lies 1236 above the smallest, 2131689472, and
     * 15792939 below Integer.MAX_VALUE, so every value is positive and fits in an int. The
     * inclusive span covers 1237 numbers and 328 fields are declared, so 909 numbers in that span
     * have no name here.
     */
    public static final int status_bar_notification_info_overflow = 2131690708;

    /**
     * The only constructor is private and empty, so nothing outside this class can create an
     * instance; all access is static.
     */
    private R$string() {}
}
