/*
 * Maps 1,036 names to distinct int numbers, each held in a public static final field of a final
 * class that no other code can instantiate, so callers get a number by naming its field. Most
 * fields take their number from an initializer and are compile-time constants. Fourteen are blank
 * finals whose numbers are set in the static block at the end, which makes them runtime values
 * whose reads start class initialization. In declaration order the numbers rise strictly from
 * 2131689472 to 2131690914, usually by one per field, and 407 values in that span belong to no
 * field.
 */
package com.mm.android.easy4ip.resource;

/**
 * Final, with only a private constructor, so it cannot be subclassed and nothing outside it can
 * create an instance; it serves only as a namespace for static ints. Every field is public,
 * static, final and int. The one difference between fields is whether the number sits on the
 * declaration or in the static block, and that choice decides whether the compiler may copy the
 * number into the code that reads it.
 */
public final class R$string {
	/**
	 * Holds the lowest number in the class, 2131689472. Up to the first skip, each initialized
	 * field is one above the field before it, so a field's number is 2131689472 plus its distance
	 * from this one: abc_search_hint, thirty fields further on, gets 2131689472 + 30 = 2131689502.
	 * As a constant variable this number is copied into callers when they compile, so changing it
	 * here leaves already compiled callers holding the old number until they are rebuilt.
	 */
	public final static int abc_action_bar_home_description = 2131689472;
	public final static int abc_action_bar_up_description = 2131689473;
	public final static int abc_action_menu_overflow_description = 2131689474;
	public final static int abc_action_mode_done = 2131689475;
	public final static int abc_activity_chooser_view_see_all = 2131689476;
	public final static int abc_activitychooserview_choose_application = 2131689477;
	public final static int abc_capital_off = 2131689478;
	public final static int abc_capital_on = 2131689479;
	public final static int abc_font_family_body_1_material = 2131689480;
	public final static int abc_font_family_body_2_material = 2131689481;
	public final static int abc_font_family_button_material = 2131689482;
	public final static int abc_font_family_caption_material = 2131689483;
	public final static int abc_font_family_display_1_material = 2131689484;
	public final static int abc_font_family_display_2_material = 2131689485;
	public final static int abc_font_family_display_3_material = 2131689486;
	public final static int abc_font_family_display_4_material = 2131689487;
	public final static int abc_font_family_headline_material = 2131689488;
	public final static int abc_font_family_menu_material = 2131689489;
	public final static int abc_font_family_subhead_material = 2131689490;
	public final static int abc_font_family_title_material = 2131689491;
	public final static int abc_menu_alt_shortcut_label = 2131689492;
	public final static int abc_menu_ctrl_shortcut_label = 2131689493;
	public final static int abc_menu_delete_shortcut_label = 2131689494;
	public final static int abc_menu_enter_shortcut_label = 2131689495;
	public final static int abc_menu_function_shortcut_label = 2131689496;
	public final static int abc_menu_meta_shortcut_label = 2131689497;
	public final static int abc_menu_shift_shortcut_label = 2131689498;
	public final static int abc_menu_space_shortcut_label = 2131689499;
	public final static int abc_menu_sym_shortcut_label = 2131689500;
	public final static int abc_prepend_shortcut_label = 2131689501;
	public final static int abc_search_hint = 2131689502;
	public final static int abc_searchview_description_clear = 2131689503;
	public final static int abc_searchview_description_query = 2131689504;
	public final static int abc_searchview_description_search = 2131689505;
	public final static int abc_searchview_description_submit = 2131689506;
	public final static int abc_searchview_description_voice = 2131689507;
	public final static int abc_shareactionprovider_share_with = 2131689508;
	public final static int abc_shareactionprovider_share_with_application = 2131689509;
	public final static int abc_toolbar_collapse_description = 2131689510;
	/**
	 * The unbroken run crosses the change of prefix without a skip. account_safety sits 39 fields
	 * after the first and holds 2131689472 + 39 = 2131689511, so fields with a shared prefix have
	 * neighbouring numbers only because they are declared next to each other.
	 */
	public final static int account_safety = 2131689511;
	public final static int action_settings = 2131689512;
	/**
	 * Starts a long stretch of add_ names that ends with add_is_device_green_light_on at
	 * 2131689651. Each number is written out as a literal, so declaring a new field in this
	 * stretch does not renumber the fields after it; the newcomer just needs a value that no other
	 * field holds.
	 */
	public final static int add_accessory = 2131689513;
	public final static int add_device_accessory = 2131689514;
	public final static int add_device_ap_gateway_select = 2131689515;
	public final static int add_device_ap_keep_waiting = 2131689516;
	public final static int add_device_ap_light_not_on = 2131689517;
	public final static int add_device_ap_maximum = 2131689518;
	public final static int add_device_ap_not_online_gateway = 2131689519;
	public final static int add_device_ap_pair_failed = 2131689520;
	public final static int add_device_ap_pair_restart = 2131689521;
	public final static int add_device_ap_pair_succeed = 2131689522;
	public final static int add_device_ap_pair_timeout = 2131689523;
	public final static int add_device_ap_pair_tip1 = 2131689524;
	public final static int add_device_ap_pair_tip2 = 2131689525;
	public final static int add_device_ap_pair_tip3 = 2131689526;
	public final static int add_device_ap_pairing = 2131689527;
	public final static int add_device_ap_power_on = 2131689528;
	public final static int add_device_ap_reset_tip = 2131689529;
	public final static int add_device_ap_set_name = 2131689530;
	public final static int add_device_ap_type_curtain_sensor = 2131689531;
	public final static int add_device_ap_type_list = 2131689532;
	public final static int add_device_ap_type_list_select = 2131689533;
	public final static int add_device_ap_type_magnetomer = 2131689534;
	public final static int add_device_ap_type_mobile_senser = 2131689535;
	public final static int add_device_ap_type_sound_light = 2131689536;
	public final static int add_device_bind_failed = 2131689537;
	public final static int add_device_bind_try_again = 2131689538;
	public final static int add_device_binding_hint = 2131689539;
	public final static int add_device_binding_quit = 2131689540;
	public final static int add_device_bound_by_self = 2131689541;
	public final static int add_device_code = 2131689542;
	public final static int add_device_code_error = 2131689543;
	public final static int add_device_con_wifi = 2131689544;
	public final static int add_device_doorbell_airplane_mode_tip = 2131689545;
	public final static int add_device_doorbell_airplane_mode_title = 2131689546;
	public final static int add_device_edit_default_password = 2131689547;
	public final static int add_device_edit_login = 2131689548;
	public final static int add_device_edit_password = 2131689549;
	public final static int add_device_guide_wifi_config = 2131689550;
	public final static int add_device_hardware_guide_a = 2131689551;
	public final static int add_device_hardware_guide_c_k = 2131689552;
	public final static int add_device_init_admin_hint = 2131689553;
	public final static int add_device_init_confirm_password = 2131689554;
	public final static int add_device_init_email = 2131689555;
	public final static int add_device_init_failed = 2131689556;
	public final static int add_device_init_hint = 2131689557;
	public final static int add_device_init_password = 2131689558;
	public final static int add_device_init_phone = 2131689559;
	public final static int add_device_init_search_failed = 2131689560;
	public final static int add_device_input_device_sn = 2131689561;
	public final static int add_device_k22n = 2131689562;
	public final static int add_device_manual_input_sn = 2131689563;
	public final static int add_device_modify_ap_name_failed = 2131689564;
	public final static int add_device_modify_ap_name_succeed = 2131689565;
	public final static int add_device_network_guide = 2131689566;
	public final static int add_device_open_hot = 2131689567;
	public final static int add_device_open_hot_tip = 2131689568;
	public final static int add_device_scanning_hint = 2131689569;
	public final static int add_device_setting_wifi = 2131689570;
	public final static int add_device_smartconfig_dev_restart = 2131689571;
	public final static int add_device_smartconfig_dev_restart_guide = 2131689572;
	public final static int add_device_smartconfig_failed_hint = 2131689573;
	public final static int add_device_smartconfig_hint_one = 2131689574;
	public final static int add_device_smartconfig_hint_two = 2131689575;
	public final static int add_device_sn_not_exist = 2131689576;
	public final static int add_device_softap_connect_failed = 2131689577;
	public final static int add_device_succeed = 2131689578;
	public final static int add_device_t26e = 2131689579;
	public final static int add_device_type_chime = 2131689580;
	public final static int add_device_type_doorbell = 2131689581;
	public final static int add_device_wifi_config_failed = 2131689582;
	public final static int add_device_wifi_ethernet = 2131689583;
	public final static int add_device_wifi_guide_one = 2131689584;
	public final static int add_device_wifi_guide_three = 2131689585;
	public final static int add_device_wifi_guide_two = 2131689586;
	public final static int add_device_wird_or_wifi = 2131689587;
	/**
	 * add_device_wird_or_wifi, just above, holds 2131689587 and this field holds 2131689588. The
	 * add_device_ names come before the add_devices_ names because the underscore character sorts
	 * below 's', and the numbers follow that same declaration order.
	 */
	public final static int add_devices_ap_title = 2131689588;
	public final static int add_devices_bind_failed = 2131689589;
	public final static int add_devices_bind_repeat = 2131689590;
	public final static int add_devices_bound_other_user = 2131689591;
	public final static int add_devices_connect_by_wird_no = 2131689592;
	public final static int add_devices_connect_by_wird_yes = 2131689593;
	public final static int add_devices_connect_by_wired_hint = 2131689594;
	public final static int add_devices_connect_by_wired_hint_one = 2131689595;
	public final static int add_devices_connect_by_wired_hint_two = 2131689596;
	public final static int add_devices_connected = 2131689597;
	public final static int add_devices_connection_failed = 2131689598;
	public final static int add_devices_enter_code_setup = 2131689599;
	public final static int add_devices_getsn = 2131689600;
	public final static int add_devices_scan_code_failed = 2131689601;
	public final static int add_devices_setup_continue = 2131689602;
	public final static int add_devices_setup_hint = 2131689603;
	public final static int add_devices_setup_hint_no_sn = 2131689604;
	public final static int add_devices_setup_quit = 2131689605;
	public final static int add_devices_setup_quit_hint = 2131689606;
	public final static int add_devices_setup_start_preview = 2131689607;
	public final static int add_devices_smartconfig_hint_ssid_pad = 2131689608;
	public final static int add_devices_smartconfig_msg_no_wifi = 2131689609;
	public final static int add_devices_smartconfig_network_config = 2131689610;
	/**
	 * Last initialized field before the first blank final, at 2131689611. The next number,
	 * 2131689612, is not on the following declaration but in the static block, so the field list
	 * alone looks like it skips a value when it does not.
	 */
	public final static int add_devices_smartconfig_pwd_error = 2131689611;
	/**
	 * Blank final: it has no initializer and gets 2131689612 in the static block. Because of that
	 * it is not a constant expression. A caller's switch cannot use it as a case label, an
	 * annotation cannot use it as an element value, and the compiler reads it from this class at
	 * run time instead of copying it into the caller. The first such read runs the static block.
	 */
	public final static int add_devices_smartconfig_retry;
	/**
	 * Resumes the run at 2131689613, which shows that the static block's 2131689612 fills the only
	 * free number between this field's neighbours. Any other value for the blank final above would
	 * either match a neighbour (2131689611 or 2131689613) or break the strictly rising order that
	 * the rest of the class keeps.
	 */
	public final static int add_devices_smartconfig_ssid = 2131689613;
	public final static int add_devices_sn_not_match_code = 2131689614;
	public final static int add_devices_summer_time = 2131689615;
	public final static int add_devices_summer_time_hint = 2131689616;
	public final static int add_devices_time_zone = 2131689617;
	public final static int add_devices_time_zone_default = 2131689618;
	public final static int add_devices_time_zone_default_hint = 2131689619;
	public final static int add_devices_time_zone_quit_hint = 2131689620;
	public final static int add_devices_timezone_failed = 2131689621;
	public final static int add_devices_tips = 2131689622;
	public final static int add_devices_type_doorbell = 2131689623;
	public final static int add_devices_type_hub = 2131689624;
	public final static int add_devices_type_others = 2131689625;
	public final static int add_devices_type_wifi_camera = 2131689626;
	/**
	 * Still one per field: fourteen fields after the resumed run's 2131689613, this field holds
	 * 2131689613 + 14 = 2131689627, and the add_doorbell_ names continue to 2131689650.
	 */
	public final static int add_doorbell_again = 2131689627;
	public final static int add_doorbell_connect_2_wifi = 2131689628;
	public final static int add_doorbell_connect_failed = 2131689629;
	public final static int add_doorbell_connect_result_tip = 2131689630;
	public final static int add_doorbell_connect_result_tip_db11 = 2131689631;
	public final static int add_doorbell_connect_result_tip_ds11 = 2131689632;
	public final static int add_doorbell_connecting_wifi = 2131689633;
	public final static int add_doorbell_failed_tip1 = 2131689634;
	public final static int add_doorbell_failed_tip2 = 2131689635;
	public final static int add_doorbell_get_wifi_failed = 2131689636;
	public final static int add_doorbell_is_device_blue_light_on = 2131689637;
	public final static int add_doorbell_is_device_green_light_on = 2131689638;
	public final static int add_doorbell_open_hot_tip = 2131689639;
	public final static int add_doorbell_open_hot_tip_db11 = 2131689640;
	public final static int add_doorbell_open_hot_tip_ds11 = 2131689641;
	public final static int add_doorbell_plz_open_device_wifi = 2131689642;
	public final static int add_doorbell_wifi_config_tip = 2131689643;
	public final static int add_doorbell_wificonfig_tip = 2131689644;
	public final static int add_doorbell_wifidetail_ignore_network = 2131689645;
	public final static int add_doorbell_wifidetail_network_connect = 2131689646;
	public final static int add_doorbell_wifidetail_network_name = 2131689647;
	public final static int add_doorbell_wifidetail_network_select = 2131689648;
	public final static int add_doorbell_wifidetail_save_pwd = 2131689649;
	public final static int add_doorbell_yes_of_light_on = 2131689650;
	public final static int add_is_device_green_light_on = 2131689651;
	/**
	 * The alarm_ fields use twelve consecutive numbers, 2131689652 to 2131689663, for twelve
	 * fields, so no value within this group is free.
	 */
	public final static int alarm_message_alarm_local = 2131689652;
	public final static int alarm_message_motion_alarm = 2131689653;
	public final static int alarm_type_door = 2131689654;
	public final static int alarm_type_dynamic_monitoring = 2131689655;
	public final static int alarm_type_longtime_no_move = 2131689656;
	public final static int alarm_type_longtime_no_zb_pair = 2131689657;
	public final static int alarm_type_low_power = 2131689658;
	public final static int alarm_type_move = 2131689659;
	public final static int alarm_type_object_moving = 2131689660;
	public final static int alarm_type_pir = 2131689661;
	public final static int alarm_type_tamper = 2131689662;
	public final static int alarm_type_unknown = 2131689663;
	/**
	 * The ap_ fields take seven consecutive numbers, 2131689664 to 2131689670, for seven fields.
	 * The app_ fields that follow continue at 2131689671.
	 */
	public final static int ap_linkage_confirm_tip = 2131689664;
	public final static int ap_linkage_fail = 2131689665;
	public final static int ap_linkage_max_limit = 2131689666;
	public final static int ap_linkage_success = 2131689667;
	public final static int ap_pair_succeed_goto_linkage_no = 2131689668;
	public final static int ap_pair_succeed_goto_linkage_tip = 2131689669;
	public final static int ap_pair_succeed_goto_linkage_yes = 2131689670;
	public final static int app_name = 2131689671;
	public final static int app_upgrade_goto_market = 2131689672;
	public final static int app_upgrade_hint = 2131689673;
	/**
	 * Jumps from 2131689673 on app_upgrade_hint to 2131689679, so no field in this class holds the
	 * five numbers 2131689674 to 2131689678. This is the first of 38 skips, and together they
	 * leave 407 of the 1,443 numbers between the lowest and highest value without a field.
	 */
	public final static int appbar_scrolling_view_behavior = 2131689679;
	public final static int application_name = 2131689680;
	public final static int audio_visual_alarm = 2131689681;
	public final static int bottom_sheet_behavior = 2131689682;
	public final static int bottom_tip = 2131689683;
	public final static int camera_not_support = 2131689684;
	public final static int character_counter_content_description = 2131689685;
	public final static int character_counter_pattern = 2131689686;
	public final static int click_to_reload = 2131689687;
	public final static int click_touch_id_login = 2131689688;
	public final static int cloud_upgrade_lower_battery_tip = 2131689689;
	/**
	 * Ends its run at 2131689690. The next field, common_cancel, gets 2131689701 from the static
	 * block, so no field here holds the ten numbers 2131689691 to 2131689700.
	 */
	public final static int common_abnormal = 2131689690;
	/**
	 * Blank final, set to 2131689701 in the static block. A caller may compare against it with if
	 * or equals, but a switch case label naming it does not compile, while a case naming
	 * common_close just below does compile because that field is a constant variable.
	 */
	public final static int common_cancel;
	/**
	 * At 2131689702, one above the static block's value for common_cancel. That makes
	 * common_cancel the first field of a new run that starts in the static block instead of on an
	 * initializer.
	 */
	public final static int common_close = 2131689702;
	public final static int common_close_failed = 2131689703;
	public final static int common_close_success = 2131689704;
	public final static int common_complete = 2131689705;
	/**
	 * Blank final, given 2131689706 in the static block, which falls between common_complete at
	 * 2131689705 and common_confirm_delete at 2131689707. As a result, two fields declared next to
	 * each other differ in kind: this one is read at run time, and the next one is compiled into
	 * callers.
	 */
	public final static int common_confirm;
	public final static int common_confirm_delete = 2131689707;
	public final static int common_connect_failed = 2131689708;
	public final static int common_copy_success = 2131689709;
	public final static int common_delete = 2131689710;
	public final static int common_device_type = 2131689711;
	public final static int common_email_valid_code_send = 2131689712;
	public final static int common_forget_password = 2131689713;
	public final static int common_get_photo_failed = 2131689714;
	/**
	 * Fifteen fields with a shared prefix take 2131689715 to 2131689729, one per field, exactly
	 * like the fields around them. The shared prefix gives them no separate range.
	 */
	public final static int common_google_play_services_enable_button = 2131689715;
	public final static int common_google_play_services_enable_text = 2131689716;
	public final static int common_google_play_services_enable_title = 2131689717;
	public final static int common_google_play_services_install_button = 2131689718;
	public final static int common_google_play_services_install_text = 2131689719;
	public final static int common_google_play_services_install_title = 2131689720;
	public final static int common_google_play_services_notification_channel_name = 2131689721;
	public final static int common_google_play_services_notification_ticker = 2131689722;
	public final static int common_google_play_services_unknown_issue = 2131689723;
	public final static int common_google_play_services_unsupported_text = 2131689724;
	public final static int common_google_play_services_update_button = 2131689725;
	public final static int common_google_play_services_update_text = 2131689726;
	public final static int common_google_play_services_update_title = 2131689727;
	public final static int common_google_play_services_updating_text = 2131689728;
	public final static int common_google_play_services_wear_update_text = 2131689729;
	public final static int common_help = 2131689730;
	public final static int common_hint = 2131689731;
	public final static int common_hour = 2131689732;
	/**
	 * Blank final set to 2131689733 in the static block. If a caller's first touch of the class is
	 * reading this field, the whole static block runs first and assigns all fourteen blank finals
	 * together. A first read of a constant field such as common_hour at 2131689732 starts no
	 * initialization at all.
	 */
	public final static int common_i_know;
	public final static int common_is_abandon_change = 2131689734;
	public final static int common_is_save_time_zone1 = 2131689735;
	public final static int common_local_photo = 2131689736;
	public final static int common_login = 2131689737;
	public final static int common_modify_password = 2131689738;
	public final static int common_msg_channel_not_exist = 2131689739;
	public final static int common_msg_connecting = 2131689740;
	public final static int common_msg_del_confirm = 2131689741;
	public final static int common_msg_disconnected = 2131689742;
	public final static int common_msg_fetch_channelInfo_success = 2131689743;
	public final static int common_msg_get_cfg_failed = 2131689744;
	public final static int common_msg_loading_channel_success = 2131689745;
	public final static int common_msg_no_alarm_out = 2131689746;
	public final static int common_msg_no_permission = 2131689747;
	public final static int common_msg_no_sdcard = 2131689748;
	public final static int common_msg_no_support = 2131689749;
	public final static int common_msg_quit_confirm = 2131689750;
	public final static int common_msg_record_saved = 2131689751;
	public final static int common_msg_save_cfg = 2131689752;
	public final static int common_msg_save_cfg_failed = 2131689753;
	public final static int common_msg_save_cfg_success = 2131689754;
	public final static int common_msg_sdcard_full = 2131689755;
	public final static int common_msg_sure_save = 2131689756;
	/**
	 * Blank final given 2131689757 in the static block. Its neighbours are common_msg_sure_save at
	 * 2131689756 and common_msg_unknow_error at 2131689758, so the static value fills the only gap
	 * between them.
	 */
	public final static int common_msg_tip;
	public final static int common_msg_unknow_error = 2131689758;
	public final static int common_msg_wait = 2131689759;
	public final static int common_network_error = 2131689760;
	public final static int common_network_exception = 2131689761;
	public final static int common_next = 2131689762;
	public final static int common_no = 2131689763;
	public final static int common_no_devices = 2131689764;
	public final static int common_no_select = 2131689765;
	public final static int common_offline = 2131689766;
	/**
	 * Blank final at 2131689767 from the static block. common_open_camera_permission, declared
	 * right after it with a longer name that starts the same way, is an ordinary constant at
	 * 2131689768, so a shared name prefix says nothing about which kind a field is.
	 */
	public final static int common_open;
	public final static int common_open_camera_permission = 2131689768;
	public final static int common_open_failed = 2131689769;
	public final static int common_open_on_phone = 2131689770;
	public final static int common_open_storage_permission = 2131689771;
	public final static int common_open_success = 2131689772;
	public final static int common_or = 2131689773;
	public final static int common_over_limit = 2131689774;
	public final static int common_password = 2131689775;
	public final static int common_please_choose = 2131689776;
	public final static int common_pwd_modify_success = 2131689777;
	public final static int common_pwd_mofify_failed = 2131689778;
	public final static int common_query_failed = 2131689779;
	public final static int common_save = 2131689780;
	public final static int common_save_confirm = 2131689781;
	/**
	 * At 2131689783, skipping 2131689782, which no field here holds. common_save_confirm, just
	 * above, ends its run at 2131689781.
	 */
	public final static int common_send = 2131689783;
	public final static int common_setting_success = 2131689784;
	public final static int common_share = 2131689785;
	public final static int common_signin_button_text = 2131689786;
	public final static int common_signin_button_text_long = 2131689787;
	public final static int common_startpreview = 2131689788;
	public final static int common_success = 2131689789;
	/**
	 * At 2131689791, skipping 2131689790. common_success, just above, holds 2131689789.
	 */
	public final static int common_take_photo = 2131689791;
	public final static int common_verify_failed = 2131689792;
	public final static int config_again = 2131689793;
	public final static int connect_device_fail = 2131689794;
	public final static int copy_share_link = 2131689795;
	/**
	 * At 2131689797, skipping 2131689796. From here the run goes unbroken for 237 steps up to
	 * download_manager_quit at 2131690034, since 2131689797 + 237 = 2131690034.
	 */
	public final static int dev_encryption_if_live_content = 2131689797;
	public final static int dev_encryption_live_content = 2131689798;
	public final static int dev_encryption_modify_content = 2131689799;
	public final static int dev_encryption_password_rule_hint = 2131689800;
	public final static int dev_encryption_password_rule_toast = 2131689801;
	public final static int dev_encryption_risk_tip_content = 2131689802;
	public final static int dev_encryption_risk_tip_title = 2131689803;
	public final static int dev_encryption_share_message = 2131689804;
	public final static int dev_encryption_success = 2131689805;
	public final static int devcie_setting_l26_content_tip1 = 2131689806;
	public final static int devcie_setting_l26_content_tip2 = 2131689807;
	public final static int devcie_setting_l26_content_tip3 = 2131689808;
	public final static int device_add_info = 2131689809;
	public final static int device_add_lock_tag = 2131689810;
	public final static int device_add_login_error_count = 2131689811;
	public final static int device_battery_charging = 2131689812;
	public final static int device_battery_electric = 2131689813;
	public final static int device_battery_using = 2131689814;
	public final static int device_electric_source = 2131689815;
	public final static int device_list_electricity_failed = 2131689816;
	public final static int device_list_electricity_last_time = 2131689817;
	public final static int device_list_offline = 2131689818;
	public final static int device_list_shared = 2131689819;
	public final static int device_list_wifi_failed = 2131689820;
	public final static int device_list_wifi_middle = 2131689821;
	public final static int device_list_wifi_poor = 2131689822;
	public final static int device_list_wifi_preferable = 2131689823;
	public final static int device_list_wifi_strength = 2131689824;
	public final static int device_list_wifi_unconnect = 2131689825;
	public final static int device_login_pwd_error = 2131689826;
	public final static int device_manager_add_period = 2131689827;
	public final static int device_manager_choose_type = 2131689828;
	public final static int device_manager_common = 2131689829;
	public final static int device_manager_custom = 2131689830;
	public final static int device_manager_defence_time_set = 2131689831;
	public final static int device_manager_end_time_less_than_start = 2131689832;
	public final static int device_manager_everyday_tip = 2131689833;
	public final static int device_manager_exit = 2131689834;
	public final static int device_manager_friday = 2131689835;
	public final static int device_manager_hub_alarm_content = 2131689836;
	public final static int device_manager_key_use_time_period = 2131689837;
	public final static int device_manager_load_failed = 2131689838;
	public final static int device_manager_monday = 2131689839;
	public final static int device_manager_no_more_than_six_periods = 2131689840;
	public final static int device_manager_not_saved_tip = 2131689841;
	public final static int device_manager_period = 2131689842;
	public final static int device_manager_period_no_save_tip = 2131689843;
	public final static int device_manager_pir_range = 2131689844;
	public final static int device_manager_pir_range_content = 2131689845;
	public final static int device_manager_pir_range_save_hint_dialog = 2131689846;
	public final static int device_manager_saturday = 2131689847;
	public final static int device_manager_save_failed = 2131689848;
	public final static int device_manager_save_success = 2131689849;
	public final static int device_manager_schedule_setting = 2131689850;
	public final static int device_manager_sensitive_current = 2131689851;
	public final static int device_manager_sunday = 2131689852;
	public final static int device_manager_thursday = 2131689853;
	public final static int device_manager_time_set_tenmin_error = 2131689854;
	public final static int device_manager_tuesday = 2131689855;
	public final static int device_manager_wednesday = 2131689856;
	public final static int device_manager_weekend = 2131689857;
	public final static int device_manager_work = 2131689858;
	public final static int device_manager_workday = 2131689859;
	public final static int device_modify_password_rule_length = 2131689860;
	public final static int device_modify_password_rule_no_sn = 2131689861;
	public final static int device_offline_no_deleted = 2131689862;
	public final static int device_pwd_reset_send_fail = 2131689863;
	public final static int device_pwd_strength_blue = 2131689864;
	public final static int device_pwd_strength_red = 2131689865;
	public final static int device_pwd_strength_yellow = 2131689866;
	public final static int device_result_tip = 2131689867;
	/**
	 * Checks the run from 2131689797: this field is 71 fields later and holds 2131689797 + 71 =
	 * 2131689868.
	 */
	public final static int device_setting = 2131689868;
	public final static int device_setting_auto_capture = 2131689869;
	public final static int device_setting_battery_level = 2131689870;
	public final static int device_setting_channel_name = 2131689871;
	public final static int device_setting_choose_channel = 2131689872;
	public final static int device_setting_cloud_no_update = 2131689873;
	public final static int device_setting_cloud_off = 2131689874;
	public final static int device_setting_cloud_on = 2131689875;
	public final static int device_setting_cloud_storage = 2131689876;
	public final static int device_setting_cloud_storage_safe = 2131689877;
	public final static int device_setting_cloud_update = 2131689878;
	public final static int device_setting_cover_upload_fail = 2131689879;
	public final static int device_setting_create_section = 2131689880;
	public final static int device_setting_current_network = 2131689881;
	public final static int device_setting_db11_content = 2131689882;
	public final static int device_setting_delete_device = 2131689883;
	public final static int device_setting_delete_failed = 2131689884;
	public final static int device_setting_delete_success = 2131689885;
	public final static int device_setting_dev_cover = 2131689886;
	public final static int device_setting_dev_password = 2131689887;
	public final static int device_setting_device_name = 2131689888;
	public final static int device_setting_device_share = 2131689889;
	public final static int device_setting_device_sn = 2131689890;
	public final static int device_setting_device_storage = 2131689891;
	public final static int device_setting_disk_free = 2131689892;
	public final static int device_setting_disk_used = 2131689893;
	public final static int device_setting_eraser_section = 2131689894;
	public final static int device_setting_invite_user = 2131689895;
	public final static int device_setting_local_videos_plan = 2131689896;
	public final static int device_setting_local_videos_planDefault = 2131689897;
	public final static int device_setting_modify_device_password = 2131689898;
	public final static int device_setting_pair_hub = 2131689899;
	public final static int device_setting_storage_state = 2131689900;
	public final static int device_setting_wifi_config = 2131689901;
	public final static int device_settings_activity_zones = 2131689902;
	public final static int device_settings_alarm_message = 2131689903;
	public final static int device_settings_alarm_message_pir = 2131689904;
	public final static int device_settings_area_channel = 2131689905;
	public final static int device_settings_audible_visual_alarm = 2131689906;
	public final static int device_settings_cancel_share_confirm = 2131689907;
	public final static int device_settings_choose_network = 2131689908;
	public final static int device_settings_choose_timezone = 2131689909;
	public final static int device_settings_clear_ap = 2131689910;
	public final static int device_settings_cloud_expired = 2131689911;
	public final static int device_settings_cloud_normal = 2131689912;
	public final static int device_settings_cloud_not_open = 2131689913;
	public final static int device_settings_cloud_oldpwd_error = 2131689914;
	public final static int device_settings_cloud_oldpwd_tips = 2131689915;
	public final static int device_settings_cloud_password_title = 2131689916;
	public final static int device_settings_cloud_psw_tip = 2131689917;
	public final static int device_settings_cloud_pwd_modify_dif_pwd = 2131689918;
	public final static int device_settings_cloud_pwd_tips = 2131689919;
	public final static int device_settings_cloud_safety_def_pwd = 2131689920;
	public final static int device_settings_cloud_upgrade = 2131689921;
	public final static int device_settings_cloud_upgrade_complete = 2131689922;
	public final static int device_settings_cloud_upgrade_current_version = 2131689923;
	public final static int device_settings_cloud_upgrade_download = 2131689924;
	public final static int device_settings_cloud_upgrade_faild = 2131689925;
	public final static int device_settings_cloud_upgrade_hints = 2131689926;
	public final static int device_settings_cloud_upgrade_installing = 2131689927;
	public final static int device_settings_cloud_upgrade_latest_version = 2131689928;
	public final static int device_settings_cloud_upgrade_no_sup = 2131689929;
	public final static int device_settings_cloud_upgrade_no_version = 2131689930;
	public final static int device_settings_cloud_upgrade_success = 2131689931;
	public final static int device_settings_cloud_upgrade_upgrading = 2131689932;
	public final static int device_settings_collect_log = 2131689933;
	public final static int device_settings_connect_bell = 2131689934;
	public final static int device_settings_cover_custom = 2131689935;
	public final static int device_settings_cover_setting = 2131689936;
	public final static int device_settings_current_sensitivity = 2131689937;
	public final static int device_settings_delete_cloud_video = 2131689938;
	public final static int device_settings_delete_device_confirm = 2131689939;
	public final static int device_settings_delete_gateway_device = 2131689940;
	public final static int device_settings_delete_hub = 2131689941;
	public final static int device_settings_detection_sensitivity = 2131689942;
	public final static int device_settings_device_format_error = 2131689943;
	public final static int device_settings_device_format_success = 2131689944;
	public final static int device_settings_device_formated = 2131689945;
	public final static int device_settings_device_formating = 2131689946;
	public final static int device_settings_device_reboot = 2131689947;
	public final static int device_settings_disk_input_device_name = 2131689948;
	public final static int device_settings_disk_input_device_psw = 2131689949;
	public final static int device_settings_disk_input_psw = 2131689950;
	public final static int device_settings_encryption_password_rule = 2131689951;
	public final static int device_settings_exit_tips = 2131689952;
	public final static int device_settings_format_disk = 2131689953;
	public final static int device_settings_format_disk_start = 2131689954;
	public final static int device_settings_hot_pic = 2131689955;
	public final static int device_settings_human_detection = 2131689956;
	public final static int device_settings_ignore_alarm_sound = 2131689957;
	public final static int device_settings_image_storage = 2131689958;
	public final static int device_settings_intelligent_track = 2131689959;
	public final static int device_settings_is_clear_ap = 2131689960;
	public final static int device_settings_is_delete_ap = 2131689961;
	public final static int device_settings_linkage_siren = 2131689962;
	public final static int device_settings_linkage_white_light = 2131689963;
	public final static int device_settings_modify_dev_pwd_user_logined = 2131689964;
	public final static int device_settings_motion_detect = 2131689965;
	public final static int device_settings_motion_detection_interval = 2131689966;
	public final static int device_settings_motion_string1 = 2131689967;
	public final static int device_settings_motion_string2 = 2131689968;
	public final static int device_settings_motion_string3 = 2131689969;
	public final static int device_settings_motion_string4 = 2131689970;
	public final static int device_settings_motion_string5 = 2131689971;
	public final static int device_settings_network_exception = 2131689972;
	public final static int device_settings_no_ap = 2131689973;
	public final static int device_settings_no_cloud_storage = 2131689974;
	public final static int device_settings_open_linkage_siren_tip = 2131689975;
	public final static int device_settings_pir_range = 2131689976;
	public final static int device_settings_pir_region = 2131689977;
	public final static int device_settings_push_google_error = 2131689978;
	public final static int device_settings_record_storage = 2131689979;
	public final static int device_settings_record_time = 2131689980;
	public final static int device_settings_saved_network = 2131689981;
	public final static int device_settings_schedule_setting = 2131689982;
	public final static int device_settings_section_window_tips = 2131689983;
	public final static int device_settings_share_add = 2131689984;
	public final static int device_settings_share_add_account = 2131689985;
	public final static int device_settings_share_cancel_error = 2131689986;
	public final static int device_settings_share_cancel_success = 2131689987;
	public final static int device_settings_share_confirm = 2131689988;
	public final static int device_settings_share_error = 2131689989;
	public final static int device_settings_share_list_fail = 2131689990;
	public final static int device_settings_share_list_no_account = 2131689991;
	public final static int device_settings_share_list_title = 2131689992;
	public final static int device_settings_share_max = 2131689993;
	public final static int device_settings_share_not_to_self = 2131689994;
	public final static int device_settings_share_success = 2131689995;
	public final static int device_settings_share_user_not_exist = 2131689996;
	public final static int device_settings_shared = 2131689997;
	public final static int device_settings_shared_account = 2131689998;
	public final static int device_settings_storage_type_effect = 2131689999;
	/**
	 * The decimal digits roll over here, from 2131689999 on the field above to 2131690000. In int
	 * arithmetic this is still a step of one, well below Integer.MAX_VALUE, so nothing changes for
	 * code that compares or subtracts these numbers.
	 */
	public final static int device_settings_summer_time_from = 2131690000;
	public final static int device_settings_summer_time_to = 2131690001;
	public final static int device_settings_summertime_rule = 2131690002;
	public final static int device_settings_switch_light = 2131690003;
	public final static int device_settings_time_zone_setting = 2131690004;
	public final static int device_settings_timezone_failed = 2131690005;
	public final static int device_settings_timezone_success = 2131690006;
	/**
	 * A second check of the long run: 210 fields after dev_encryption_if_live_content, this field
	 * holds 2131689797 + 210 = 2131690007.
	 */
	public final static int device_settings_title = 2131690007;
	public final static int device_settings_user_video_encryption = 2131690008;
	public final static int device_settings_video_encrypt = 2131690009;
	public final static int device_settings_video_encryption_tip = 2131690010;
	public final static int device_settings_video_flip = 2131690011;
	public final static int device_settings_vto_motion_range = 2131690012;
	public final static int device_settings_vto_motion_range_1 = 2131690013;
	public final static int device_settings_vto_push_range = 2131690014;
	public final static int device_settings_wifi_config_pwd_hint = 2131690015;
	public final static int device_settings_wifi_config_save_failed = 2131690016;
	public final static int device_settings_wifi_config_save_succeed = 2131690017;
	public final static int device_settings_wifi_not_support = 2131690018;
	public final static int device_settting_activity_zones_hint = 2131690019;
	public final static int devices_summer_time = 2131690020;
	public final static int doorbell_add_bells = 2131690021;
	public final static int doorbell_add_third_party_bell = 2131690022;
	public final static int doorbell_cancel_connect = 2131690023;
	public final static int doorbell_cancel_connect_bell = 2131690024;
	public final static int doorbell_cancel_connect_confirm = 2131690025;
	public final static int doorbell_cancel_connect_fail = 2131690026;
	public final static int doorbell_cancel_connect_success = 2131690027;
	public final static int doorbell_dahua_bell = 2131690028;
	public final static int doorbell_electronic_bell = 2131690029;
	public final static int doorbell_mechanical_bell = 2131690030;
	public final static int doorbell_offline_forbid_third_party_bell = 2131690031;
	public final static int doorbell_ring_config = 2131690032;
	public final static int doorbell_third_party_bell_number_limit = 2131690033;
	/**
	 * Closes the 237-step run at 2131690034. The field right after it is a blank final, so the
	 * next number in order, 2131690035, sits in the static block.
	 */
	public final static int download_manager_quit = 2131690034;
	/**
	 * Blank final assigned 2131690035 in the static block, between download_manager_quit at
	 * 2131690034 and fab_transformation_scrim_behavior at 2131690036.
	 */
	public final static int easy4ip_touch_id;
	public final static int fab_transformation_scrim_behavior = 2131690036;
	public final static int fab_transformation_sheet_behavior = 2131690037;
	public final static int fcm_fallback_notification_channel_label = 2131690038;
	public final static int fingerprint_login = 2131690039;
	public final static int fingerprint_not_support = 2131690040;
	/**
	 * Blank final with 2131690044 from the static block. fingerprint_not_support, just above,
	 * holds 2131690040, so no field holds 2131690041 to 2131690043.
	 */
	public final static int go_to_setting;
	/**
	 * The second of two blank finals in a row, given 2131690049 in the static block. That leaves
	 * 2131690045 to 2131690048 with no field between it and go_to_setting.
	 */
	public final static int goto_account_safety_setting_tip;
	/**
	 * At 2131690050, one above the static block's value for the blank final above. It starts a run
	 * of 110 fields that ends at me_tab_fpttt with 2131690050 + 109 = 2131690159.
	 */
	public final static int guide_create_an_account = 2131690050;
	public final static int guide_text_introduction_four = 2131690051;
	public final static int guide_text_introduction_one = 2131690052;
	public final static int guide_text_introduction_three = 2131690053;
	public final static int guide_text_introduction_two = 2131690054;
	public final static int hide_bottom_view_on_scroll_behavior = 2131690055;
	public final static int hot_pic_enable_failed = 2131690056;
	public final static int hot_snapshot_failed_tip = 2131690057;
	public final static int hot_snapshot_sucess_tip = 2131690058;
	public final static int human_detected = 2131690059;
	public final static int human_form_detection = 2131690060;
	public final static int infrared_curtain = 2131690061;
	public final static int infrared_detector = 2131690062;
	public final static int lcsdk_name = 2131690063;
	public final static int left_battery_percentage = 2131690064;
	public final static int linkable_devices = 2131690065;
	public final static int linkage_camera = 2131690066;
	public final static int linkage_list = 2131690067;
	public final static int local_videos_plan_main_stream = 2131690068;
	public final static int local_videos_plan_sub_stream = 2131690069;
	public final static int local_videos_plan_type = 2131690070;
	public final static int login_agree = 2131690071;
	public final static int login_dev_not_supported = 2131690072;
	public final static int login_email_error = 2131690073;
	public final static int login_input_email = 2131690074;
	public final static int login_out_of_max_con = 2131690075;
	public final static int login_password_no_same = 2131690076;
	public final static int login_safe = 2131690077;
	public final static int login_send_auth = 2131690078;
	public final static int login_system_busy = 2131690079;
	public final static int login_text = 2131690080;
	public final static int login_third_facebook = 2131690081;
	public final static int login_timeout = 2131690082;
	public final static int login_user_elsewher = 2131690083;
	public final static int login_user_in_black_list = 2131690084;
	public final static int login_user_invalid_token = 2131690085;
	public final static int login_user_locked = 2131690086;
	public final static int login_user_logined = 2131690087;
	public final static int login_user_not_activated = 2131690088;
	public final static int login_user_not_exist = 2131690089;
	public final static int login_user_or_pwd_error = 2131690090;
	public final static int magnetic_door = 2131690091;
	public final static int me_download_list = 2131690092;
	public final static int me_function_config = 2131690093;
	public final static int me_function_config_capture_mode = 2131690094;
	public final static int me_function_config_ptz = 2131690095;
	public final static int me_function_config_push_time = 2131690096;
	public final static int me_live_share_config_text = 2131690097;
	public final static int me_live_share_copy_editor = 2131690098;
	public final static int me_live_share_image_config = 2131690099;
	public final static int me_live_share_setting = 2131690100;
	public final static int me_local_file = 2131690101;
	public final static int me_localfile_grid_header_today = 2131690102;
	public final static int me_localfile_grid_header_yesterday = 2131690103;
	public final static int me_localfile_mp4_convert_result = 2131690104;
	public final static int me_localfile_mp4_converting = 2131690105;
	public final static int me_localfile_mp4_msg_error = 2131690106;
	public final static int me_my_devices = 2131690107;
	public final static int me_my_devices_no_device = 2131690108;
	public final static int me_my_devices_search = 2131690109;
	public final static int me_my_order = 2131690110;
	public final static int me_my_profile = 2131690111;
	public final static int me_my_profile_account = 2131690112;
	public final static int me_my_profile_input_name = 2131690113;
	public final static int me_my_profile_name = 2131690114;
	public final static int me_my_profile_photo = 2131690115;
	public final static int me_my_profile_update_photo_failed = 2131690116;
	public final static int me_my_profile_update_photo_success = 2131690117;
	public final static int me_myprofile_country = 2131690118;
	public final static int me_myprofile_country_input = 2131690119;
	public final static int me_myprofile_input_nick_name = 2131690120;
	public final static int me_myprofile_modify_nick_name_success = 2131690121;
	public final static int me_myprofile_mofify_nick_name_failed = 2131690122;
	public final static int me_myprofile_password_confirm = 2131690123;
	public final static int me_myprofile_password_different = 2131690124;
	public final static int me_myprofile_password_new = 2131690125;
	public final static int me_myprofile_password_old = 2131690126;
	public final static int me_myprofile_password_same_with_old = 2131690127;
	public final static int me_myprofile_password_too_short = 2131690128;
	public final static int me_no_email_detection = 2131690129;
	public final static int me_notify_advertisement = 2131690130;
	public final static int me_notify_sys_message = 2131690131;
	public final static int me_profile_no_country = 2131690132;
	public final static int me_reset_device_pwd_email_invalid = 2131690133;
	public final static int me_reset_device_pwd_maximum = 2131690134;
	public final static int me_reset_device_pwd_request_error = 2131690135;
	public final static int me_setting_clear_cache = 2131690136;
	public final static int me_setting_clear_cache_message = 2131690137;
	public final static int me_setting_clear_cache_null = 2131690138;
	public final static int me_setting_clear_cache_title = 2131690139;
	public final static int me_settings = 2131690140;
	public final static int me_settings_about = 2131690141;
	public final static int me_settings_about_version_code = 2131690142;
	public final static int me_settings_faq = 2131690143;
	public final static int me_settings_feedback = 2131690144;
	public final static int me_settings_feedback_content_hint = 2131690145;
	public final static int me_settings_feedback_email_hint = 2131690146;
	public final static int me_settings_feekback_error_email = 2131690147;
	public final static int me_settings_feekback_parameter_error = 2131690148;
	public final static int me_settings_feekback_success = 2131690149;
	public final static int me_settings_logout = 2131690150;
	public final static int me_settings_msg_notity = 2131690151;
	public final static int me_settings_next_day = 2131690152;
	public final static int me_settings_reset_pwd = 2131690153;
	public final static int me_settings_reset_pwd_tip = 2131690154;
	public final static int me_settings_time_period = 2131690155;
	public final static int me_settings_user_experience = 2131690156;
	public final static int me_settings_user_experience_description = 2131690157;
	public final static int me_settings_user_experience_enter = 2131690158;
	/**
	 * Last field of the run that began at 2131690050, holding 2131690159.
	 */
	public final static int me_tab_fpttt = 2131690159;
	/**
	 * At 2131690162. No field holds 2131690160 or 2131690161.
	 */
	public final static int message_alarm_linkage_camera = 2131690162;
	public final static int message_alarm_linkage_goto_preview = 2131690163;
	public final static int message_alarm_linkage_has_deleted = 2131690164;
	public final static int message_back = 2131690165;
	public final static int message_data_error = 2131690166;
	public final static int message_delete = 2131690167;
	/**
	 * Jumps from 2131690167 on message_delete to 2131690246, so the 78 numbers 2131690168 to
	 * 2131690245 are held by no field in this class.
	 */
	public final static int message_playback_no_image = 2131690246;
	/**
	 * At 2131690249, skipping 2131690247 and 2131690248. The next two fields then continue one
	 * apart, at 2131690250 and 2131690251.
	 */
	public final static int message_read_all = 2131690249;
	public final static int message_tab_alarm = 2131690250;
	public final static int message_tab_system = 2131690251;
	/**
	 * At 2131690253, skipping 2131690252. It starts the mobile_common_bec_ names, which keep the
	 * rising order but have several small skips.
	 */
	public final static int mobile_common_bec_account_email_bind = 2131690253;
	public final static int mobile_common_bec_account_email_error = 2131690254;
	public final static int mobile_common_bec_account_email_exist = 2131690255;
	public final static int mobile_common_bec_account_email_is_none = 2131690256;
	public final static int mobile_common_bec_account_password_error = 2131690257;
	public final static int mobile_common_bec_account_phone_bind = 2131690258;
	public final static int mobile_common_bec_account_phone_error = 2131690259;
	public final static int mobile_common_bec_account_phone_exist = 2131690260;
	public final static int mobile_common_bec_account_phone_is_none = 2131690261;
	public final static int mobile_common_bec_account_save_icon_fail = 2131690262;
	public final static int mobile_common_bec_account_single_account = 2131690263;
	public final static int mobile_common_bec_add_bind_device_error_tip = 2131690264;
	public final static int mobile_common_bec_add_device_valid_error = 2131690265;
	public final static int mobile_common_bec_add_family_face_limit = 2131690266;
	public final static int mobile_common_bec_ap_device_offline = 2131690267;
	public final static int mobile_common_bec_ap_linkage_limit = 2131690268;
	public final static int mobile_common_bec_cloud_storage_no_default = 2131690269;
	public final static int mobile_common_bec_common_account_error = 2131690270;
	public final static int mobile_common_bec_common_account_exist = 2131690271;
	public final static int mobile_common_bec_common_account_freeze = 2131690272;
	public final static int mobile_common_bec_common_auth_error = 2131690273;
	public final static int mobile_common_bec_common_auth_expire = 2131690274;
	public final static int mobile_common_bec_common_bad_request = 2131690275;
	public final static int mobile_common_bec_common_device_not_found = 2131690276;
	public final static int mobile_common_bec_common_forbidden = 2131690277;
	/**
	 * At 2131690280. common_forbidden, just above, holds 2131690277, so 2131690278 and 2131690279
	 * are held by no field.
	 */
	public final static int mobile_common_bec_common_network_exception = 2131690280;
	public final static int mobile_common_bec_common_network_unusual = 2131690281;
	public final static int mobile_common_bec_common_not_found = 2131690282;
	public final static int mobile_common_bec_common_null_point = 2131690283;
	public final static int mobile_common_bec_common_ok = 2131690284;
	public final static int mobile_common_bec_common_password_error = 2131690285;
	public final static int mobile_common_bec_common_precondition_failed = 2131690286;
	/**
	 * At 2131690288. No field holds 2131690287.
	 */
	public final static int mobile_common_bec_common_server_error = 2131690288;
	public final static int mobile_common_bec_common_service_unavailable = 2131690289;
	public final static int mobile_common_bec_common_timeout = 2131690290;
	public final static int mobile_common_bec_common_tip = 2131690291;
	public final static int mobile_common_bec_common_unknown = 2131690292;
	public final static int mobile_common_bec_common_valid_code_is_limit = 2131690293;
	public final static int mobile_common_bec_common_valid_error = 2131690294;
	public final static int mobile_common_bec_common_valid_expire = 2131690295;
	public final static int mobile_common_bec_common_valid_limit = 2131690296;
	public final static int mobile_common_bec_common_valid_send_failed = 2131690297;
	public final static int mobile_common_bec_common_valid_too_many = 2131690298;
	public final static int mobile_common_bec_dev_manager_cam_wifi_null = 2131690299;
	public final static int mobile_common_bec_dev_manager_snapkey_no_more = 2131690300;
	public final static int mobile_common_bec_dev_manager_snapkey_times_over_limit = 2131690301;
	public final static int mobile_common_bec_device_add_by_other = 2131690302;
	public final static int mobile_common_bec_device_add_by_yourself = 2131690303;
	public final static int mobile_common_bec_device_cloud_storage_card_charge_already = 2131690304;
	public final static int mobile_common_bec_device_cloud_storage_card_expired = 2131690305;
	public final static int mobile_common_bec_device_cloud_storage_card_not_exist = 2131690306;
	/**
	 * At 2131690308. No field holds 2131690307.
	 */
	public final static int mobile_common_bec_device_custom_encryption = 2131690308;
	public final static int mobile_common_bec_device_has_deleted = 2131690309;
	public final static int mobile_common_bec_device_linkage_limit = 2131690310;
	public final static int mobile_common_bec_device_no_link = 2131690311;
	public final static int mobile_common_bec_device_not_added = 2131690312;
	public final static int mobile_common_bec_device_not_bind_or_channel_not_exist = 2131690313;
	public final static int mobile_common_bec_device_not_exist = 2131690314;
	public final static int mobile_common_bec_device_not_found = 2131690315;
	public final static int mobile_common_bec_device_not_unbind_device_form_mine = 2131690316;
	public final static int mobile_common_bec_device_offline = 2131690317;
	public final static int mobile_common_bec_device_project_not_match = 2131690318;
	public final static int mobile_common_bec_device_regcode_error = 2131690319;
	public final static int mobile_common_bec_device_share_info_error = 2131690320;
	public final static int mobile_common_bec_device_share_more_than_limit = 2131690321;
	public final static int mobile_common_bec_device_unlock_no_more = 2131690322;
	public final static int mobile_common_bec_device_update_channel_fail = 2131690323;
	public final static int mobile_common_bec_device_upgrade_address_error = 2131690324;
	public final static int mobile_common_bec_device_upgrade_not = 2131690325;
	public final static int mobile_common_bec_discovery_live_activity_no_more = 2131690326;
	public final static int mobile_common_bec_discovery_live_activity_not_exist = 2131690327;
	public final static int mobile_common_bec_discovery_live_activity_source_not_exist = 2131690328;
	public final static int mobile_common_bec_discovery_live_activity_un_init_error = 2131690329;
	public final static int mobile_common_bec_discovery_live_detail_comment_no_more = 2131690330;
	public final static int mobile_common_bec_discovery_live_detail_comment_not_comment_info = 2131690331;
	/**
	 * At 2131690334, skipping 2131690332 and 2131690333.
	 */
	public final static int mobile_common_bec_friend_add_invalidate_refuse = 2131690334;
	public final static int mobile_common_bec_friend_add_not_exists = 2131690335;
	public final static int mobile_common_bec_friend_already_added = 2131690336;
	public final static int mobile_common_bec_friend_no_found = 2131690337;
	public final static int mobile_common_bec_friend_save_friend_failed = 2131690338;
	public final static int mobile_common_bec_live_share_exist = 2131690339;
	public final static int mobile_common_bec_live_share_expire_time_invalid = 2131690340;
	public final static int mobile_common_bec_live_share_update_end_time_failed = 2131690341;
	public final static int mobile_common_bec_media_play_camera_version_not_support = 2131690342;
	public final static int mobile_common_bec_media_play_cloud_build_not_complete = 2131690343;
	public final static int mobile_common_bec_media_play_is_talking = 2131690344;
	public final static int mobile_common_bec_message_no_more = 2131690345;
	public final static int mobile_common_bec_message_page_size_too_big = 2131690346;
	/**
	 * At 2131690348, skipping 2131690347. Further on, this block also skips 2131690362, 2131690378
	 * and 2131690379, 2131690381, and 2131690389, each time resuming one step later.
	 */
	public final static int mobile_common_bec_no_such_medium_error = 2131690348;
	public final static int mobile_common_bec_record_cloud_storage_not_found = 2131690349;
	public final static int mobile_common_bec_record_share_limit = 2131690350;
	public final static int mobile_common_bec_report_device_unbind_table = 2131690351;
	public final static int mobile_common_bec_report_for_bind_device_not_delete = 2131690352;
	public final static int mobile_common_bec_report_for_open_strategy_not_delete = 2131690353;
	public final static int mobile_common_bec_report_name_not_match = 2131690354;
	public final static int mobile_common_bec_report_not_exist = 2131690355;
	public final static int mobile_common_bec_report_not_match = 2131690356;
	public final static int mobile_common_bec_report_rename_not_duplicate = 2131690357;
	public final static int mobile_common_bec_report_strategy_not_duplicate_get = 2131690358;
	public final static int mobile_common_bec_report_strategy_not_exist = 2131690359;
	public final static int mobile_common_bec_report_third_pay_type_not_support = 2131690360;
	public final static int mobile_common_bec_request_content_length_not_exist = 2131690361;
	public final static int mobile_common_bec_request_frequency_limit_of_ip = 2131690363;
	public final static int mobile_common_bec_request_frequency_limit_of_user = 2131690364;
	public final static int mobile_common_bec_request_illegal_content_type = 2131690365;
	public final static int mobile_common_bec_request_method_not_support_error = 2131690366;
	public final static int mobile_common_bec_request_params_format_error = 2131690367;
	public final static int mobile_common_bec_third_author_fail = 2131690368;
	public final static int mobile_common_bec_third_code_expire = 2131690369;
	public final static int mobile_common_bec_third_email_bind = 2131690370;
	public final static int mobile_common_bec_third_email_exist = 2131690371;
	public final static int mobile_common_bec_third_error = 2131690372;
	public final static int mobile_common_bec_third_exist = 2131690373;
	public final static int mobile_common_bec_third_not_bind_account = 2131690374;
	public final static int mobile_common_bec_third_phone_bind = 2131690375;
	public final static int mobile_common_bec_third_phone_exist = 2131690376;
	public final static int mobile_common_bec_third_valid_error = 2131690377;
	public final static int mobile_common_bec_user_freeze = 2131690380;
	public final static int mobile_common_bec_user_get_user_not_lorreno_user = 2131690382;
	public final static int mobile_common_bec_user_get_valid_code_too_many = 2131690383;
	public final static int mobile_common_bec_user_invalid_account = 2131690384;
	public final static int mobile_common_bec_user_invalid_phone = 2131690385;
	public final static int mobile_common_bec_user_invalid_unbind_third_account_not_the_same = 2131690386;
	public final static int mobile_common_bec_user_invalid_valid_code = 2131690387;
	public final static int mobile_common_bec_user_name_exist = 2131690388;
	public final static int mobile_common_bec_user_phone_exist = 2131690390;
	public final static int mobile_common_bec_user_save_icon_failed = 2131690391;
	public final static int mobile_common_bec_user_send_validation_over_ten_times = 2131690392;
	public final static int mobile_common_bec_user_single_sign_error = 2131690393;
	public final static int mobile_common_bec_user_third_account_bind_others = 2131690394;
	public final static int mobile_common_bec_user_third_account_not_bind = 2131690395;
	public final static int mobile_common_bec_user_third_account_valid_failed = 2131690396;
	public final static int mobile_common_bec_user_valid_error = 2131690397;
	public final static int mobile_common_bec_user_valid_is_expired = 2131690398;
	public final static int mobile_common_bec_user_valid_is_limit = 2131690399;
	public final static int mobile_common_bec_user_valid_send_failed = 2131690400;
	/**
	 * Holds 2131690401, which is not the 2131689701 of common_cancel. A longer name that ends the
	 * same way is a separate field with its own number, and this one is a compile-time constant
	 * while common_cancel is a blank final.
	 */
	public final static int mobile_common_cancel = 2131690401;
	public final static int mobile_common_caution = 2131690402;
	public final static int mobile_common_clear = 2131690403;
	public final static int mobile_common_common_go_setting = 2131690404;
	public final static int mobile_common_common_ignore = 2131690405;
	public final static int mobile_common_common_never_remind = 2131690406;
	/**
	 * Likewise holds 2131690407, apart from common_confirm's 2131689706 in the static block. The
	 * two differ by 701, so code that mixes them up gets a different number rather than a compile
	 * error.
	 */
	public final static int mobile_common_confirm = 2131690407;
	public final static int mobile_common_download_manager_cancel_download = 2131690408;
	public final static int mobile_common_download_manager_continue_download = 2131690409;
	public final static int mobile_common_download_manager_download_failure = 2131690410;
	public final static int mobile_common_download_manager_if_cancel_download = 2131690411;
	public final static int mobile_common_download_manager_if_clear_list = 2131690412;
	public final static int mobile_common_download_manager_no_download_task = 2131690413;
	public final static int mobile_common_download_manager_open = 2131690414;
	public final static int mobile_common_download_manager_prepare_clear_running_task = 2131690415;
	public final static int mobile_common_download_manager_prepare_logout_cancel_running_task = 2131690416;
	public final static int mobile_common_download_manager_retry = 2131690417;
	public final static int mobile_common_download_manager_use_mobile_msg = 2131690418;
	public final static int mobile_common_download_manager_wait_download = 2131690419;
	public final static int mobile_common_file_rename_invalid_null = 2131690420;
	public final static int mobile_common_file_video_rename_hint = 2131690421;
	public final static int mobile_common_lack_permission_then_exit = 2131690422;
	public final static int mobile_common_media_play_common_query_again = 2131690423;
	public final static int mobile_common_media_play_mobile_network_tip_continue_play = 2131690424;
	public final static int mobile_common_media_play_mobile_network_tip_message = 2131690425;
	public final static int mobile_common_media_play_mobile_network_tip_title = 2131690426;
	public final static int mobile_common_msg_compress_failed = 2131690427;
	public final static int mobile_common_msg_crop_canceled = 2131690428;
	public final static int mobile_common_msg_crop_failed = 2131690429;
	public final static int mobile_common_msg_operation_canceled = 2131690430;
	public final static int mobile_common_open_location_service = 2131690431;
	public final static int mobile_common_password = 2131690432;
	public final static int mobile_common_permission_apply_tip = 2131690433;
	public final static int mobile_common_permission_explain_access_location = 2131690434;
	public final static int mobile_common_permission_explain_camera = 2131690435;
	public final static int mobile_common_permission_explain_external_storage = 2131690436;
	public final static int mobile_common_permission_explain_get_accounts = 2131690437;
	public final static int mobile_common_permission_explain_popWindow = 2131690438;
	public final static int mobile_common_permission_explain_read_phone_state = 2131690439;
	public final static int mobile_common_permission_explain_record_audio = 2131690440;
	public final static int mobile_common_share_result_cancel = 2131690441;
	public final static int mobile_common_share_result_failed = 2131690442;
	public final static int mobile_common_share_result_succ = 2131690443;
	public final static int mobile_common_sticky_header_today = 2131690444;
	public final static int mobile_common_sticky_header_yesterday = 2131690445;
	public final static int mobile_common_tip_compress = 2131690446;
	public final static int mobile_common_tip_compress_failed = 2131690447;
	public final static int mobile_common_tip_no_camera = 2131690448;
	public final static int mobile_common_tip_permission_camera = 2131690449;
	public final static int mobile_common_tip_permission_camera_storage = 2131690450;
	public final static int mobile_common_tip_permission_storage = 2131690451;
	public final static int mobile_common_tip_tips = 2131690452;
	public final static int mobile_common_tip_type_not_image = 2131690453;
	public final static int mobile_common_title_del = 2131690454;
	public final static int modify_password_oldpassword_error = 2131690455;
	public final static int modify_password_same_password = 2131690456;
	/**
	 * At 2131690458. No field holds 2131690457.
	 */
	public final static int motion_schedule = 2131690458;
	public final static int motion_sensitity = 2131690459;
	public final static int mtrl_chip_close_icon_content_description = 2131690460;
	public final static int multi_verify_error_try_later = 2131690461;
	public final static int no_channel = 2131690462;
	public final static int no_more_preview_channel = 2131690463;
	public final static int no_video_record = 2131690464;
	public final static int not_relate_2_video_door_yet = 2131690465;
	/**
	 * Blank final, set to 2131690466 in the static block. not_relate_2_video_door_yet above holds
	 * 2131690465 and notify_msg_list_fail below holds 2131690467, so the static value fills the
	 * single gap.
	 */
	public final static int not_set_touch_id_open;
	public final static int notify_msg_list_fail = 2131690467;
	public final static int password_toggle_content_description = 2131690468;
	public final static int path_password_eye = 2131690469;
	public final static int path_password_eye_mask_strike_through = 2131690470;
	public final static int path_password_eye_mask_visible = 2131690471;
	public final static int path_password_strike_through = 2131690472;
	public final static int plan_to_next_tip = 2131690473;
	public final static int play_call_bell_answering = 2131690474;
	public final static int play_call_bell_calling = 2131690475;
	/**
	 * At 2131690482. play_call_bell_calling above holds 2131690475, so no field holds 2131690476
	 * to 2131690481.
	 */
	public final static int play_module_close_failed = 2131690482;
	/**
	 * Jumps to 2131690582, so no field holds the 99 numbers 2131690483 to 2131690581. That is the
	 * largest skip in the class.
	 */
	public final static int play_module_open_failed = 2131690582;
	/**
	 * At 2131690601. No field holds the 18 numbers 2131690583 to 2131690600.
	 */
	public final static int play_module_start_siren_tips = 2131690601;
	/**
	 * At 2131690626. No field holds the 24 numbers 2131690602 to 2131690625. After this the fields
	 * run one per step to 2131690638.
	 */
	public final static int playback_cloud_add = 2131690626;
	public final static int playback_cloud_device_not_support = 2131690627;
	public final static int playback_cloud_failed_to_load = 2131690628;
	public final static int playback_cloud_max_day = 2131690629;
	public final static int playback_cloud_need = 2131690630;
	public final static int playback_cloud_no_video = 2131690631;
	public final static int playback_no_record = 2131690632;
	public final static int playback_pwd_error_try_again = 2131690633;
	public final static int playback_pwd_hint = 2131690634;
	public final static int playback_pwd_info_tips = 2131690635;
	public final static int playback_tab_cloud_video = 2131690636;
	public final static int playback_tab_time_line = 2131690637;
	public final static int plz_input_pic_verfy_code = 2131690638;
	/**
	 * Blank final assigned 2131690639 in the static block, between 2131690638 above and 2131690640
	 * below.
	 */
	public final static int plz_verify_touch_id;
	public final static int preview_hub_add_more_ipc = 2131690640;
	public final static int preview_hub_ap_guide = 2131690641;
	public final static int preview_hub_light_red = 2131690642;
	public final static int preview_hub_match_ok = 2131690643;
	public final static int preview_hub_pair_distance = 2131690644;
	public final static int preview_hub_pair_num = 2131690645;
	public final static int preview_hub_pair_success_tip = 2131690646;
	public final static int preview_hub_press_hub_wps = 2131690647;
	public final static int preview_hub_press_ipc_wps = 2131690648;
	public final static int preview_hub_rematch = 2131690649;
	public final static int preview_hub_rematch_tip = 2131690650;
	public final static int preview_hub_repeat_add_text = 2131690651;
	public final static int preview_pair_ipc = 2131690652;
	public final static int preview_record_finish = 2131690653;
	public final static int preview_refresh_fail = 2131690654;
	public final static int preview_share = 2131690655;
	public final static int preview_share_close_failed = 2131690656;
	public final static int preview_share_close_success = 2131690657;
	public final static int preview_share_deadline = 2131690658;
	public final static int preview_share_effective_length = 2131690659;
	public final static int preview_share_facebook = 2131690660;
	public final static int preview_share_modify_time_rule = 2131690661;
	public final static int preview_share_moment = 2131690662;
	public final static int preview_share_reset_time = 2131690663;
	public final static int preview_share_shutdown = 2131690664;
	public final static int preview_share_shutdown_text = 2131690665;
	public final static int preview_share_time_config = 2131690666;
	public final static int preview_share_twitter = 2131690667;
	public final static int preview_subscription_fail = 2131690668;
	public final static int preview_subscription_success = 2131690669;
	public final static int preview_unsubscription_fail = 2131690670;
	public final static int preview_unsubscription_success = 2131690671;
	/**
	 * At 2131690673. No field holds 2131690672. The run from here reaches 2131690700, 27 fields
	 * later.
	 */
	public final static int protection_config = 2131690673;
	public final static int protection_plan_setting_has_duplicate_plan = 2131690674;
	public final static int protection_plan_setting_max_six_pieces = 2131690675;
	public final static int protection_plan_setting_surpass_six = 2131690676;
	public final static int pull_to_refresh_from_bottom_pull_label = 2131690677;
	public final static int pull_to_refresh_from_bottom_refreshing_label = 2131690678;
	public final static int pull_to_refresh_from_bottom_release_label = 2131690679;
	public final static int pull_to_refresh_pull_label = 2131690680;
	public final static int pull_to_refresh_refreshing_label = 2131690681;
	public final static int pull_to_refresh_release_label = 2131690682;
	public final static int push_linkage_device_video_view = 2131690683;
	public final static int record_sucess_tip = 2131690684;
	public final static int register_confirm_password = 2131690685;
	public final static int register_easy4ip = 2131690686;
	public final static int register_easy4ip_guide = 2131690687;
	public final static int register_easy4ip_privacy_policy = 2131690688;
	public final static int register_email = 2131690689;
	public final static int register_email_code = 2131690690;
	public final static int register_email_retrieve = 2131690691;
	public final static int register_input_user_name = 2131690692;
	public final static int register_select_country = 2131690693;
	public final static int register_set_password = 2131690694;
	public final static int register_start = 2131690695;
	public final static int register_user_exists = 2131690696;
	public final static int register_verification_goto_login = 2131690697;
	public final static int register_verification_has_registered = 2131690698;
	public final static int relate_2_video_door = 2131690699;
	public final static int remind_open_device_alarm_messages = 2131690700;
	/**
	 * At 2131690702. No field holds 2131690701.
	 */
	public final static int search_menu_title = 2131690702;
	public final static int setting_linkage_view = 2131690703;
	public final static int settings_alarm_local = 2131690704;
	public final static int settings_device_share_sure_text = 2131690705;
	public final static int share_link_success_copy = 2131690706;
	public final static int snapshot_sucess_tip = 2131690707;
	public final static int status_bar_notification_info_overflow = 2131690708;
	/**
	 * At 2131690710. No field holds 2131690709. The blank final that follows takes 2131690711 from
	 * the static block.
	 */
	public final static int sure_2_use_linkage_view = 2131690710;
	public final static int sure_to_close_fingerprint;
	public final static int tab_device_text = 2131690712;
	public final static int tab_me_text = 2131690713;
	public final static int tab_message_text = 2131690714;
	public final static int talk_info = 2131690715;
	/**
	 * Blank final at 2131690717 from the static block. talk_info above holds 2131690715, so no
	 * field holds 2131690716, and touch_id_tip_ios continues at 2131690718.
	 */
	public final static int touch_id_tip;
	public final static int touch_id_tip_ios = 2131690718;
	public final static int touchid_inputpwd = 2131690719;
	/**
	 * At 2131690721. No field holds 2131690720.
	 */
	public final static int use_pwd_login = 2131690721;
	public final static int user_abandon_reset_password = 2131690722;
	/**
	 * Jumps from 2131690722 to 2131690804, so no field holds the 81 numbers 2131690723 to
	 * 2131690803.
	 */
	public final static int user_login_account_locked = 2131690804;
	public final static int user_login_failed = 2131690805;
	public final static int user_login_forget_password_symbol = 2131690806;
	public final static int user_login_improive_country = 2131690807;
	public final static int user_login_improve_now = 2131690808;
	public final static int user_login_name_or_pwd_null = 2131690809;
	public final static int user_login_register = 2131690810;
	public final static int user_login_remind_next = 2131690811;
	public final static int user_login_token_invalid = 2131690812;
	/**
	 * At 2131690825. No field holds the 12 numbers 2131690813 to 2131690824.
	 */
	public final static int user_register_abandon = 2131690825;
	public final static int user_register_code_incorrect_maximum = 2131690826;
	public final static int user_register_code_invalid = 2131690827;
	/**
	 * At 2131690832, skipping 2131690828 to 2131690831. The user_register_ fields that follow skip
	 * again before 2131690839, 2131690850, 2131690858 and 2131690880.
	 */
	public final static int user_register_findback_password = 2131690832;
	public final static int user_register_has_registered = 2131690833;
	public final static int user_register_is_abandon = 2131690834;
	public final static int user_register_look_email = 2131690839;
	public final static int user_register_network_unavailable = 2131690840;
	public final static int user_register_new_pwd_login = 2131690841;
	public final static int user_register_no_registered = 2131690842;
	public final static int user_register_register = 2131690850;
	public final static int user_register_success = 2131690858;
	public final static int user_register_verification = 2131690859;
	public final static int user_register_verification_incorrect = 2131690860;
	public final static int user_register_verification_invalid = 2131690861;
	/**
	 * At 2131690880. No field holds the 18 numbers 2131690862 to 2131690879.
	 */
	public final static int verfiy = 2131690880;
	public final static int verify_code_not_exit_or_expired = 2131690881;
	public final static int video_door_answer = 2131690882;
	public final static int video_door_charge_loading = 2131690883;
	public final static int video_door_hangup = 2131690884;
	public final static int video_door_slience = 2131690885;
	public final static int video_plan_setting_endTime_greater_startTime = 2131690886;
	public final static int video_plan_setting_has_duplicate_plan = 2131690887;
	public final static int video_plan_setting_startTime_less_endTime = 2131690888;
	public final static int videos_plan_duplicate_friday = 2131690889;
	public final static int videos_plan_duplicate_monday = 2131690890;
	public final static int videos_plan_duplicate_saturday = 2131690891;
	public final static int videos_plan_duplicate_sunday = 2131690892;
	public final static int videos_plan_duplicate_thursday = 2131690893;
	public final static int videos_plan_duplicate_tuesday = 2131690894;
	public final static int videos_plan_duplicate_wednesday = 2131690895;
	public final static int videos_plan_duplicate_week = 2131690896;
	public final static int videos_plan_duplicate_weekend = 2131690897;
	public final static int videos_plan_duplicate_workday = 2131690898;
	public final static int videos_plan_setting = 2131690899;
	public final static int videos_plan_setting_duplicate = 2131690900;
	public final static int videos_plan_setting_max_six_pieces = 2131690901;
	public final static int videos_plan_setting_surpass_six = 2131690902;
	public final static int volume_high = 2131690903;
	public final static int volume_low = 2131690904;
	public final static int volume_medium = 2131690905;
	public final static int volume_setting = 2131690906;
	public final static int volume_silent = 2131690907;
	/**
	 * At 2131690909. No field holds 2131690908.
	 */
	public final static int whether_save_current_modification = 2131690909;
	public final static int wifi_setting_success = 2131690910;
	public final static int wifi_setup_quit_hint = 2131690911;
	public final static int wonderful_day = 2131690912;
	/**
	 * The last blank final, given 2131690913 in the static block, between wonderful_day at
	 * 2131690912 and zxing_name at 2131690914.
	 */
	public final static int wrong_times_up_to_maximum;
	/**
	 * Highest number in the class. The span from the lowest is 2131690914 − 2131689472 = 1442, so
	 * the span covers 1,443 numbers. With 1,036 fields holding distinct values, 1,443 − 1,036 =
	 * 407 numbers in it are held by no field. Integer.MAX_VALUE is 2147483647, so 15792733 values
	 * remain above this one before int overflow.
	 */
	public final static int zxing_name = 2131690914;

	static {
		// Runs once, during class initialization, which the JVM starts on the first read of any
		// blank final. Other threads that read a blank final at that time wait for the block to
		// finish, so they see the assigned numbers and not the default 0. Each blank final must be
		// assigned here exactly once: dropping an assignment, or also giving that field an
		// initializer, stops the class from compiling. No assignment reads another field, so their
		// order here does not matter.
		add_devices_smartconfig_retry = 2131689612;
		// Fills the one hole between add_devices_smartconfig_pwd_error at 2131689611 and
		// add_devices_smartconfig_ssid at 2131689613.
		common_cancel = 2131689701;
		// Begins the run that common_close continues at 2131689702. The numbers 2131689691 to
		// 2131689700 below it stay without a field.
		common_confirm = 2131689706;
		// Fits between common_complete at 2131689705 and common_confirm_delete at 2131689707.
		common_i_know = 2131689733;
		// Fits between common_hour at 2131689732 and common_is_abandon_change at 2131689734.
		common_msg_tip = 2131689757;
		// Fits between common_msg_sure_save at 2131689756 and common_msg_unknow_error at
		// 2131689758.
		common_open = 2131689767;
		// Fits between common_offline at 2131689766 and common_open_camera_permission at
		// 2131689768.
		easy4ip_touch_id = 2131690035;
		// Directly follows download_manager_quit at 2131690034, and
		// fab_transformation_scrim_behavior continues at 2131690036.
		go_to_setting = 2131690044;
		// Sits three numbers above fingerprint_not_support at 2131690040, which leaves 2131690041
		// to 2131690043 without a field.
		goto_account_safety_setting_tip = 2131690049;
		// Sits four numbers above the previous assignment's 2131690044 and one below
		// guide_create_an_account at 2131690050.
		not_set_touch_id_open = 2131690466;
		// Fits between not_relate_2_video_door_yet at 2131690465 and notify_msg_list_fail at
		// 2131690467.
		plz_verify_touch_id = 2131690639;
		// Fits between plz_input_pic_verfy_code at 2131690638 and preview_hub_add_more_ipc at
		// 2131690640.
		sure_to_close_fingerprint = 2131690711;
		// Fits between sure_2_use_linkage_view at 2131690710 and tab_device_text at 2131690712.
		touch_id_tip = 2131690717;
		// Sits two above talk_info at 2131690715 and one below touch_id_tip_ios at 2131690718.
		wrong_times_up_to_maximum = 2131690913;
	}

	/**
	 * The only constructor, and it is private. No code in the class calls it, so no instance
	 * exists outside reflection, and callers must read the fields through the class name.
	 */
	private R$string() {}
}
