/*
 * Holds 896 public static final int drawable identifiers, one field per name, so other code can
 * refer to each drawable by a fixed name instead of a raw number. Every value begins with 0x7f08
 * and runs from 0x7f080006 up to 0x7f0805bc. Values rise strictly in the same order in which the
 * names sort, so no two fields share a value. There is no method, no mutable state and no call
 * order to respect. Because each field is a compile-time constant, classes that read one receive a
 * copy of the number when they are compiled, not a live reference.
 */
package com.mm.android.easy4ipbridgemodule;

/**
 * The class is final and has only a private constructor, so it serves purely as a namespace for
 * its static fields. Each field is a constant variable under the Java rules, because its
 * initializer is a literal. javac therefore substitutes the number directly at every use site in
 * other classes, and the field may appear as a switch case label. Editing a value here changes
 * nothing in callers that are already compiled. They must be recompiled together with this class,
 * or they keep using the old number.
 */
public final class R$drawable {
  /**
   * The abc_ entries form the first block and have no gaps. They start at 0x7f080006 and end at
   * 0x7f080059 on the abc_vector_test line. The difference is 0x53, which is 83, so the block
   * holds 84 fields. No field in this class uses a value below 0x7f080006. Inside the block,
   * values follow name order. For example, abc_btn_check_material at 0x7f080009 comes before
   * abc_btn_check_to_on_mtrl_000 at 0x7f08000a because "material" sorts before "to_on".
   */
  public static final int abc_ab_share_pack_mtrl_alpha = 0x7f080006;
  public static final int abc_action_bar_item_background_material = 0x7f080007;
  public static final int abc_btn_borderless_material = 0x7f080008;
  public static final int abc_btn_check_material = 0x7f080009;
  public static final int abc_btn_check_to_on_mtrl_000 = 0x7f08000a;
  public static final int abc_btn_check_to_on_mtrl_015 = 0x7f08000b;
  public static final int abc_btn_colored_material = 0x7f08000c;
  public static final int abc_btn_default_mtrl_shape = 0x7f08000d;
  public static final int abc_btn_radio_material = 0x7f08000e;
  public static final int abc_btn_radio_to_on_mtrl_000 = 0x7f08000f;
  public static final int abc_btn_radio_to_on_mtrl_015 = 0x7f080010;
  /**
   * The two abc_btn_switch_to_on_mtrl fields end in 00001 and 00012, yet they sit on neighbouring
   * values 0x7f080011 and 0x7f080012. A numeric suffix in a name has no arithmetic relation to the
   * field's value, so code must never derive one from the other.
   */
  public static final int abc_btn_switch_to_on_mtrl_00001 = 0x7f080011;
  public static final int abc_btn_switch_to_on_mtrl_00012 = 0x7f080012;
  public static final int abc_cab_background_internal_bg = 0x7f080013;
  public static final int abc_cab_background_top_material = 0x7f080014;
  public static final int abc_cab_background_top_mtrl_alpha = 0x7f080015;
  public static final int abc_control_background_material = 0x7f080016;
  public static final int abc_dialog_material_background = 0x7f080017;
  public static final int abc_edit_text_material = 0x7f080018;
  public static final int abc_ic_ab_back_material = 0x7f080019;
  public static final int abc_ic_arrow_drop_right_black_24dp = 0x7f08001a;
  public static final int abc_ic_clear_material = 0x7f08001b;
  public static final int abc_ic_commit_search_api_mtrl_alpha = 0x7f08001c;
  public static final int abc_ic_go_search_api_material = 0x7f08001d;
  public static final int abc_ic_menu_copy_mtrl_am_alpha = 0x7f08001e;
  public static final int abc_ic_menu_cut_mtrl_alpha = 0x7f08001f;
  public static final int abc_ic_menu_overflow_material = 0x7f080020;
  public static final int abc_ic_menu_paste_mtrl_am_alpha = 0x7f080021;
  public static final int abc_ic_menu_selectall_mtrl_alpha = 0x7f080022;
  public static final int abc_ic_menu_share_mtrl_alpha = 0x7f080023;
  public static final int abc_ic_search_api_material = 0x7f080024;
  /**
   * The six abc_ic_star fields show how size suffixes sort. The star_black variants at 16dp, 36dp
   * and 48dp take 0x7f080025 to 0x7f080027. Only after them do the star_half variants take
   * 0x7f080028 to 0x7f08002a, because "star_black" sorts before "star_half" ('b' before 'h'). A
   * lookup that expects the fields to be grouped by size instead of by name would land on a
   * different value.
   */
  public static final int abc_ic_star_black_16dp = 0x7f080025;
  public static final int abc_ic_star_black_36dp = 0x7f080026;
  public static final int abc_ic_star_black_48dp = 0x7f080027;
  public static final int abc_ic_star_half_black_16dp = 0x7f080028;
  public static final int abc_ic_star_half_black_36dp = 0x7f080029;
  public static final int abc_ic_star_half_black_48dp = 0x7f08002a;
  public static final int abc_ic_voice_search_api_material = 0x7f08002b;
  public static final int abc_item_background_holo_dark = 0x7f08002c;
  public static final int abc_item_background_holo_light = 0x7f08002d;
  public static final int abc_list_divider_material = 0x7f08002e;
  public static final int abc_list_divider_mtrl_alpha = 0x7f08002f;
  public static final int abc_list_focused_holo = 0x7f080030;
  public static final int abc_list_longpressed_holo = 0x7f080031;
  public static final int abc_list_pressed_holo_dark = 0x7f080032;
  public static final int abc_list_pressed_holo_light = 0x7f080033;
  public static final int abc_list_selector_background_transition_holo_dark = 0x7f080034;
  public static final int abc_list_selector_background_transition_holo_light = 0x7f080035;
  public static final int abc_list_selector_disabled_holo_dark = 0x7f080036;
  public static final int abc_list_selector_disabled_holo_light = 0x7f080037;
  public static final int abc_list_selector_holo_dark = 0x7f080038;
  public static final int abc_list_selector_holo_light = 0x7f080039;
  public static final int abc_menu_hardkey_panel_mtrl_mult = 0x7f08003a;
  public static final int abc_popup_background_mtrl_mult = 0x7f08003b;
  public static final int abc_ratingbar_indicator_material = 0x7f08003c;
  public static final int abc_ratingbar_material = 0x7f08003d;
  public static final int abc_ratingbar_small_material = 0x7f08003e;
  public static final int abc_scrubber_control_off_mtrl_alpha = 0x7f08003f;
  public static final int abc_scrubber_control_to_pressed_mtrl_000 = 0x7f080040;
  public static final int abc_scrubber_control_to_pressed_mtrl_005 = 0x7f080041;
  public static final int abc_scrubber_primary_mtrl_alpha = 0x7f080042;
  public static final int abc_scrubber_track_mtrl_alpha = 0x7f080043;
  public static final int abc_seekbar_thumb_material = 0x7f080044;
  public static final int abc_seekbar_tick_mark_material = 0x7f080045;
  public static final int abc_seekbar_track_material = 0x7f080046;
  public static final int abc_spinner_mtrl_am_alpha = 0x7f080047;
  public static final int abc_spinner_textfield_background_material = 0x7f080048;
  public static final int abc_switch_thumb_material = 0x7f080049;
  public static final int abc_switch_track_mtrl_alpha = 0x7f08004a;
  public static final int abc_tab_indicator_material = 0x7f08004b;
  public static final int abc_tab_indicator_mtrl_alpha = 0x7f08004c;
  public static final int abc_text_cursor_material = 0x7f08004d;
  public static final int abc_text_select_handle_left_mtrl_dark = 0x7f08004e;
  public static final int abc_text_select_handle_left_mtrl_light = 0x7f08004f;
  public static final int abc_text_select_handle_middle_mtrl_dark = 0x7f080050;
  public static final int abc_text_select_handle_middle_mtrl_light = 0x7f080051;
  public static final int abc_text_select_handle_right_mtrl_dark = 0x7f080052;
  public static final int abc_text_select_handle_right_mtrl_light = 0x7f080053;
  public static final int abc_textfield_activated_mtrl_alpha = 0x7f080054;
  public static final int abc_textfield_default_mtrl_alpha = 0x7f080055;
  public static final int abc_textfield_search_activated_mtrl_alpha = 0x7f080056;
  public static final int abc_textfield_search_default_mtrl_alpha = 0x7f080057;
  public static final int abc_textfield_search_material = 0x7f080058;
  public static final int abc_vector_test = 0x7f080059;
  /**
   * about_icon takes 0x7f08005a, the value directly after the last abc_ field. The add_device_body
   * block that follows continues with no gap from 0x7f08005b to 0x7f080068, which is 14 fields.
   */
  public static final int about_icon = 0x7f08005a;
  /**
   * Within the add_device_body run, the step entries fall between other names instead of at the
   * start, because ordering is strictly by character. add_device_body_qita at 0x7f080063 comes
   * before add_device_body_step1_k22n at 0x7f080064 because 'q' precedes 's'. add_device_body_t26e
   * at 0x7f080067 then comes after both step entries.
   */
  public static final int add_device_body_biankuang = 0x7f08005b;
  public static final int add_device_body_chime = 0x7f08005c;
  public static final int add_device_body_doorbell = 0x7f08005d;
  public static final int add_device_body_hub = 0x7f08005e;
  public static final int add_device_body_jiantou = 0x7f08005f;
  public static final int add_device_body_k22n = 0x7f080060;
  public static final int add_device_body_line1 = 0x7f080061;
  public static final int add_device_body_line2 = 0x7f080062;
  public static final int add_device_body_qita = 0x7f080063;
  public static final int add_device_body_step1_k22n = 0x7f080064;
  public static final int add_device_body_step1_t26e = 0x7f080065;
  public static final int add_device_body_step2_wifi = 0x7f080066;
  public static final int add_device_body_t26e = 0x7f080067;
  public static final int add_device_body_wifi = 0x7f080068;
  /**
   * The add_doorbell_body fields occupy ten consecutive values, 0x7f080069 to 0x7f080072. The step
   * numbers in the names jump from 2 to 4, while the values stay consecutive. The numeric gap
   * between two values therefore says nothing about how far apart their step numbers are.
   */
  public static final int add_doorbell_body_step1_chime = 0x7f080069;
  public static final int add_doorbell_body_step1_db11 = 0x7f08006a;
  public static final int add_doorbell_body_step1_doorbell = 0x7f08006b;
  public static final int add_doorbell_body_step2_wifi_chime = 0x7f08006c;
  public static final int add_doorbell_body_step2_wifi_doorbell = 0x7f08006d;
  public static final int add_doorbell_body_step4_bg = 0x7f08006e;
  public static final int add_doorbell_body_step4_btn = 0x7f08006f;
  public static final int add_doorbell_body_step5_chime = 0x7f080070;
  public static final int add_doorbell_body_step5_db11 = 0x7f080071;
  public static final int add_doorbell_body_step5_doorbell = 0x7f080072;
  /**
   * The add_hub2_body fields at 0x7f080073 to 0x7f080076 come before the add_hub_body fields at
   * 0x7f080077 to 0x7f08007d. This is because the character '2' has a lower code than '_'. When
   * scanning the table by eye, the shorter-looking add_hub_ prefix is not the one that comes
   * first.
   */
  public static final int add_hub2_body_step1_hub = 0x7f080073;
  public static final int add_hub2_body_step2_hub1 = 0x7f080074;
  public static final int add_hub2_body_step3_hub1 = 0x7f080075;
  public static final int add_hub2_body_step3_hub2 = 0x7f080076;
  public static final int add_hub_body_step1_hub = 0x7f080077;
  public static final int add_hub_body_step2_hub1 = 0x7f080078;
  public static final int add_hub_body_step2_hub2 = 0x7f080079;
  public static final int add_hub_body_step3_hub1 = 0x7f08007a;
  public static final int add_hub_body_step3_hub2 = 0x7f08007b;
  public static final int add_hub_body_step3_ipc1 = 0x7f08007c;
  public static final int add_hub_body_step4_wancheng = 0x7f08007d;
  /**
   * add_icon at 0x7f08007e and add_linkage_selector at 0x7f08007f sort after every add_hub name,
   * because 'i' and 'l' follow 'h'. They still come before every adddevice name, because the
   * underscore after "add" has a lower code than the 'd' that begins the third letter group of
   * "adddevice".
   */
  public static final int add_icon = 0x7f08007e;
  public static final int add_linkage_selector = 0x7f08007f;
  /**
   * The adddevice block has no gaps from 0x7f080080 to 0x7f08009d. 0x9d minus 0x80 is 29, so the
   * block holds 30 fields, and that count matches the lines down to adddevice_waittingtime_bg. A
   * value anywhere in this range therefore belongs to exactly one adddevice field.
   */
  public static final int adddevice_add_success = 0x7f080080;
  public static final int adddevice_body_wd1 = 0x7f080081;
  public static final int adddevice_btn_choose = 0x7f080082;
  public static final int adddevice_btn_choose_bg = 0x7f080083;
  public static final int adddevice_btn_choose_bg_default = 0x7f080084;
  public static final int adddevice_devicelist_bg = 0x7f080085;
  public static final int adddevice_icon_commondevice_big = 0x7f080086;
  public static final int adddevice_icon_commondevice_small = 0x7f080087;
  public static final int adddevice_icon_device_wd1 = 0x7f080088;
  public static final int adddevice_icon_device_wp2 = 0x7f080089;
  public static final int adddevice_icon_device_wp3 = 0x7f08008a;
  public static final int adddevice_icon_device_wr1 = 0x7f08008b;
  public static final int adddevice_icon_fail = 0x7f08008c;
  public static final int adddevice_icon_gatewaycamera = 0x7f08008d;
  public static final int adddevice_icon_indicate = 0x7f08008e;
  public static final int adddevice_icon_overtime = 0x7f08008f;
  public static final int adddevice_importname_bg = 0x7f080090;
  public static final int adddevice_indicate_bg = 0x7f080091;
  public static final int adddevice_indicate_light = 0x7f080092;
  public static final int adddevice_indicate_near = 0x7f080093;
  public static final int adddevice_indicate_power = 0x7f080094;
  /**
   * The eight adddevice_progeress_bluepoint fields, 00 through 07, hold the consecutive values
   * 0x7f080095 to 0x7f08009c. In this table, bluepoint00 plus 3 equals bluepoint03 (0x95 + 3 =
   * 0x98). The class declares no such relation, though. Code that needs the whole set should name
   * each field instead of adding an offset to the first.
   */
  public static final int adddevice_progeress_bluepoint00 = 0x7f080095;
  public static final int adddevice_progeress_bluepoint01 = 0x7f080096;
  public static final int adddevice_progeress_bluepoint02 = 0x7f080097;
  public static final int adddevice_progeress_bluepoint03 = 0x7f080098;
  public static final int adddevice_progeress_bluepoint04 = 0x7f080099;
  public static final int adddevice_progeress_bluepoint05 = 0x7f08009a;
  public static final int adddevice_progeress_bluepoint06 = 0x7f08009b;
  public static final int adddevice_progeress_bluepoint07 = 0x7f08009c;
  public static final int adddevice_waittingtime_bg = 0x7f08009d;
  /**
   * avd_hide_password and avd_show_password take 0x7f08009e and 0x7f08009f. "hide" precedes
   * "show", so the order of the values matches the order of the names.
   */
  public static final int avd_hide_password = 0x7f08009e;
  public static final int avd_show_password = 0x7f08009f;
  public static final int background_mask_title = 0x7f0800a0;
  /**
   * The numbering skips here. background_mask_title above is 0x7f0800a0 and check_device_aps is
   * 0x7f0800a2, so no field in this class holds 0x7f0800a1. This is the first of 21 places where
   * the values jump. Across the whole class, 567 values inside the covered span belong to no
   * field. That is why the field count of 896 is smaller than the 1463 values from 0x006 to 0x5bc.
   */
  public static final int check_device_aps = 0x7f0800a2;
  public static final int checkbox_checked = 0x7f0800a3;
  public static final int checkbox_normal = 0x7f0800a4;
  public static final int checkbox_selector = 0x7f0800a5;
  public static final int clear_edittext_delete_n = 0x7f0800a6;
  /**
   * Another single-value jump: clear_edittext_delete_n is 0x7f0800a6 and code_icon_refresh is
   * 0x7f0800a8, so no field uses 0x7f0800a7. A check for whether an int is one of these drawables
   * cannot use a plain range test over the whole table, since such a test would also accept values
   * like this one.
   */
  public static final int code_icon_refresh = 0x7f0800a8;
  public static final int code_pic_bg = 0x7f0800a9;
  /**
   * The common_ block has no internal gap. From 0x7f0800aa to 0x7f08011a is 0x70, or 112, so the
   * block holds 113 fields. That matches the 113 lines from common_add_selector through
   * common_white_point.
   */
  public static final int common_add_selector = 0x7f0800aa;
  public static final int common_blue_point = 0x7f0800ab;
  public static final int common_body_blank = 0x7f0800ac;
  public static final int common_body_button_n = 0x7f0800ad;
  public static final int common_body_check_n = 0x7f0800ae;
  public static final int common_body_floating_article_down_bg = 0x7f0800af;
  public static final int common_body_floating_article_up_bg = 0x7f0800b0;
  public static final int common_body_list_next_selector = 0x7f0800b1;
  public static final int common_body_list_switchoff_h = 0x7f0800b2;
  public static final int common_body_list_switchon_n = 0x7f0800b3;
  public static final int common_body_listnext_h = 0x7f0800b4;
  public static final int common_body_listnext_n = 0x7f0800b5;
  public static final int common_body_next_h = 0x7f0800b6;
  public static final int common_body_next_n = 0x7f0800b7;
  public static final int common_body_noprojects_n = 0x7f0800b8;
  public static final int common_body_preview_pause_n = 0x7f0800b9;
  public static final int common_body_preview_play_n = 0x7f0800ba;
  public static final int common_body_rightnext_h = 0x7f0800bb;
  public static final int common_btn_delete_selector = 0x7f0800bc;
  /**
   * common_cancel_background_selector at 0x7f0800bd and common_cancel_selector at 0x7f0800be
   * differ only by an inserted word, and their values differ by one. Selecting the wrong one of
   * such close names still compiles, because both are valid int constants. The mistake shows up
   * only as a different drawable at run time.
   */
  public static final int common_cancel_background_selector = 0x7f0800bd;
  public static final int common_cancel_selector = 0x7f0800be;
  public static final int common_checkbox_selector = 0x7f0800bf;
  public static final int common_confirm_background_selector = 0x7f0800c0;
  public static final int common_corner_bg = 0x7f0800c1;
  public static final int common_defaultpage_nonetwork = 0x7f0800c2;
  public static final int common_delete_background_selector = 0x7f0800c3;
  public static final int common_dialog_bg = 0x7f0800c4;
  public static final int common_dialog_btn_divider = 0x7f0800c5;
  public static final int common_dialog_left_btn_bg_h = 0x7f0800c6;
  public static final int common_dialog_left_btn_bg_n = 0x7f0800c7;
  public static final int common_dialog_left_btn_selector = 0x7f0800c8;
  public static final int common_dialog_right_btn_bg_h = 0x7f0800c9;
  public static final int common_dialog_right_btn_bg_n = 0x7f0800ca;
  public static final int common_dialog_right_btn_selector = 0x7f0800cb;
  public static final int common_divider_vertical = 0x7f0800cc;
  public static final int common_edit_selector = 0x7f0800cd;
  public static final int common_enable_text_color = 0x7f0800ce;
  public static final int common_export_seletor = 0x7f0800cf;
  public static final int common_full_open_on_phone = 0x7f0800d0;
  /**
   * Inside the common_ block, the common_google_signin_btn fields form a run of 18 values,
   * 0x7f0800d1 to 0x7f0800e2. All icon names precede all text names. Within each, dark comes
   * before disabled and disabled before light, because 'a' sorts before 'i' and 'i' before 'l'.
   * The focused, normal and normal_background states follow their base name in that order.
   */
  public static final int common_google_signin_btn_icon_dark = 0x7f0800d1;
  public static final int common_google_signin_btn_icon_dark_focused = 0x7f0800d2;
  public static final int common_google_signin_btn_icon_dark_normal = 0x7f0800d3;
  public static final int common_google_signin_btn_icon_dark_normal_background = 0x7f0800d4;
  public static final int common_google_signin_btn_icon_disabled = 0x7f0800d5;
  public static final int common_google_signin_btn_icon_light = 0x7f0800d6;
  public static final int common_google_signin_btn_icon_light_focused = 0x7f0800d7;
  public static final int common_google_signin_btn_icon_light_normal = 0x7f0800d8;
  public static final int common_google_signin_btn_icon_light_normal_background = 0x7f0800d9;
  public static final int common_google_signin_btn_text_dark = 0x7f0800da;
  public static final int common_google_signin_btn_text_dark_focused = 0x7f0800db;
  public static final int common_google_signin_btn_text_dark_normal = 0x7f0800dc;
  public static final int common_google_signin_btn_text_dark_normal_background = 0x7f0800dd;
  public static final int common_google_signin_btn_text_disabled = 0x7f0800de;
  public static final int common_google_signin_btn_text_light = 0x7f0800df;
  public static final int common_google_signin_btn_text_light_focused = 0x7f0800e0;
  public static final int common_google_signin_btn_text_light_normal = 0x7f0800e1;
  public static final int common_google_signin_btn_text_light_normal_background = 0x7f0800e2;
  public static final int common_gray_bg = 0x7f0800e3;
  public static final int common_gray_point = 0x7f0800e4;
  public static final int common_icon_done = 0x7f0800e5;
  public static final int common_icon_save_selector = 0x7f0800e6;
  public static final int common_list_bg_selector = 0x7f0800e7;
  public static final int common_list_choose_time_h = 0x7f0800e8;
  public static final int common_list_choose_time_n = 0x7f0800e9;
  public static final int common_list_divider = 0x7f0800ea;
  public static final int common_list_item_bg_h = 0x7f0800eb;
  public static final int common_list_item_bg_n = 0x7f0800ec;
  public static final int common_list_item_bg_selector = 0x7f0800ed;
  public static final int common_list_view_divider_bg = 0x7f0800ee;
  public static final int common_menu_text_bg = 0x7f0800ef;
  public static final int common_nav_add_h = 0x7f0800f0;
  public static final int common_nav_add_n = 0x7f0800f1;
  public static final int common_nav_cancel_h = 0x7f0800f2;
  public static final int common_nav_cancel_n = 0x7f0800f3;
  /**
   * common_nav_cancel_n at 0x7f0800f3 and common_nav_cancle_h at 0x7f0800f4 are separate fields
   * with separate values, even though their names differ only in the order of two letters. They
   * sort by "ce" against "cl". Using one in place of the other yields a different value.
   */
  public static final int common_nav_cancle_h = 0x7f0800f4;
  public static final int common_nav_checkall_cancel_n = 0x7f0800f5;
  public static final int common_nav_checkall_h = 0x7f0800f6;
  public static final int common_nav_edit_h = 0x7f0800f7;
  public static final int common_nav_edit_n = 0x7f0800f8;
  public static final int common_nav_flashlight_close_selector = 0x7f0800f9;
  public static final int common_nav_flashlight_off_h = 0x7f0800fa;
  public static final int common_nav_flashlight_off_n = 0x7f0800fb;
  public static final int common_nav_flashlight_open_h = 0x7f0800fc;
  public static final int common_nav_flashlight_open_n = 0x7f0800fd;
  public static final int common_nav_flashlight_selector = 0x7f0800fe;
  public static final int common_nav_help_n = 0x7f0800ff;
  public static final int common_nav_list_cancel_h = 0x7f080100;
  public static final int common_nav_list_cancel_n = 0x7f080101;
  public static final int common_nav_list_search_n = 0x7f080102;
  public static final int common_nav_propagation_n = 0x7f080103;
  public static final int common_nav_save_h = 0x7f080104;
  public static final int common_nav_save_n = 0x7f080105;
  public static final int common_nav_setting_h = 0x7f080106;
  public static final int common_nav_setting_n = 0x7f080107;
  public static final int common_preview_nav_back_h = 0x7f080108;
  public static final int common_preview_nav_back_n = 0x7f080109;
  public static final int common_progressbar_bg = 0x7f08010a;
  public static final int common_round_shape = 0x7f08010b;
  public static final int common_save_selector = 0x7f08010c;
  public static final int common_settings_selector = 0x7f08010d;
  public static final int common_share_selector = 0x7f08010e;
  public static final int common_softkey_device_h = 0x7f08010f;
  public static final int common_softkey_device_n = 0x7f080110;
  public static final int common_softkey_me_h = 0x7f080111;
  public static final int common_softkey_me_n = 0x7f080112;
  public static final int common_softkey_message_h = 0x7f080113;
  public static final int common_softkey_message_n = 0x7f080114;
  public static final int common_softkey_message_unread_h = 0x7f080115;
  public static final int common_softkey_message_unread_n = 0x7f080116;
  public static final int common_title_back = 0x7f080117;
  public static final int common_title_close = 0x7f080118;
  public static final int common_white_bg = 0x7f080119;
  public static final int common_white_point = 0x7f08011a;
  public static final int date_day_bg_selector = 0x7f08011b;
  /**
   * date_day_bg_selector is 0x7f08011b and default_bg is 0x7f08011f. The three values 0x7f08011c,
   * 0x7f08011d and 0x7f08011e in between are held by no field here.
   */
  public static final int default_bg = 0x7f08011f;
  public static final int default_no_device = 0x7f080120;
  public static final int default_ptr_flip = 0x7f080121;
  public static final int default_ptr_rotate = 0x7f080122;
  /**
   * The design_ fields take six consecutive values, 0x7f080123 to 0x7f080128. In that run,
   * design_ic_visibility at 0x7f080125 precedes design_ic_visibility_off at 0x7f080126, because a
   * name that is a prefix of another always sorts first.
   */
  public static final int design_bottom_navigation_item_background = 0x7f080123;
  public static final int design_fab_background = 0x7f080124;
  public static final int design_ic_visibility = 0x7f080125;
  public static final int design_ic_visibility_off = 0x7f080126;
  public static final int design_password_eye = 0x7f080127;
  public static final int design_snackbar_background = 0x7f080128;
  public static final int dev_restart_guide_bottom_bg = 0x7f080129;
  public static final int dev_restart_guide_top_bg = 0x7f08012a;
  /**
   * The device_ block is the largest run with no gaps. From 0x7f08012b to 0x7f0801d2 is 0xa7, or
   * 167, so it holds 168 fields and ends at device_wifi_selector. The same character rule applies
   * inside it. For example, the device_add_ entries end at 0x7f08013c, just before
   * device_associated_bell_selector at 0x7f08013d, because 'd' comes before 's'.
   */
  public static final int device_add_ap_pairing_gif = 0x7f08012b;
  public static final int device_add_binding_a_gif = 0x7f08012c;
  public static final int device_add_binding_c_gif = 0x7f08012d;
  public static final int device_add_binding_chime_gif = 0x7f08012e;
  public static final int device_add_binding_doorbell11_gif = 0x7f08012f;
  public static final int device_add_binding_doorbell_gif = 0x7f080130;
  public static final int device_add_binding_guardian_station_gif = 0x7f080131;
  public static final int device_add_binding_hub_gif = 0x7f080132;
  public static final int device_add_binding_k22n_gif = 0x7f080133;
  public static final int device_add_binding_k_gif = 0x7f080134;
  public static final int device_add_binding_s1_gif = 0x7f080135;
  public static final int device_add_binding_s2_gif = 0x7f080136;
  public static final int device_add_binding_t26_gif = 0x7f080137;
  public static final int device_add_code_edit_bg = 0x7f080138;
  public static final int device_add_common_button_selector = 0x7f080139;
  public static final int device_add_list_camera = 0x7f08013a;
  public static final int device_add_selector = 0x7f08013b;
  public static final int device_add_wifi_config_gif = 0x7f08013c;
  public static final int device_associated_bell_selector = 0x7f08013d;
  public static final int device_body_add_device_n = 0x7f08013e;
  public static final int device_body_adddevice_a_n = 0x7f08013f;
  public static final int device_body_adddevice_account_n = 0x7f080140;
  public static final int device_body_adddevice_binding_n = 0x7f080141;
  public static final int device_body_adddevice_button_h = 0x7f080142;
  public static final int device_body_adddevice_button_n = 0x7f080143;
  public static final int device_body_adddevice_c_n = 0x7f080144;
  public static final int device_body_adddevice_chime_n = 0x7f080145;
  public static final int device_body_adddevice_db11_n = 0x7f080146;
  public static final int device_body_adddevice_doorbell_n = 0x7f080147;
  public static final int device_body_adddevice_fail_n = 0x7f080148;
  public static final int device_body_adddevice_guardian_station_n = 0x7f080149;
  public static final int device_body_adddevice_hub2_n = 0x7f08014a;
  /**
   * device_body_adddevice_k22n at 0x7f08014b sorts before device_body_adddevice_k_n at 0x7f08014d,
   * because '2' has a lower code than '_'. This is the same rule that placed add_hub2 before
   * add_hub. device_body_adddevice_k22n_successful sits between the two at 0x7f08014c.
   */
  public static final int device_body_adddevice_k22n = 0x7f08014b;
  public static final int device_body_adddevice_k22n_successful = 0x7f08014c;
  public static final int device_body_adddevice_k_n = 0x7f08014d;
  public static final int device_body_adddevice_s1_n = 0x7f08014e;
  public static final int device_body_adddevice_s2_n = 0x7f08014f;
  public static final int device_body_adddevice_serialnumber_n = 0x7f080150;
  public static final int device_body_adddevice_successful_a_n = 0x7f080151;
  public static final int device_body_adddevice_successful_c = 0x7f080152;
  public static final int device_body_adddevice_successful_chime_n = 0x7f080153;
  public static final int device_body_adddevice_successful_db11 = 0x7f080154;
  public static final int device_body_adddevice_successful_doorbell_n = 0x7f080155;
  public static final int device_body_adddevice_successful_guardian_station_n = 0x7f080156;
  public static final int device_body_adddevice_successful_hub2 = 0x7f080157;
  public static final int device_body_adddevice_successful_k_n = 0x7f080158;
  public static final int device_body_adddevice_successful_little_n = 0x7f080159;
  public static final int device_body_adddevice_successful_n = 0x7f08015a;
  public static final int device_body_adddevice_successful_s1_n = 0x7f08015b;
  public static final int device_body_adddevice_successful_s2_n = 0x7f08015c;
  public static final int device_body_adddevice_t26e = 0x7f08015d;
  public static final int device_body_adddevice_wire_guide_n = 0x7f08015e;
  public static final int device_body_adddevice_wire_internet_a_n = 0x7f08015f;
  public static final int device_body_adddevice_wire_internet_c_n = 0x7f080160;
  public static final int device_body_adddevice_wire_internet_guardian_station_n = 0x7f080161;
  public static final int device_body_adddevice_wire_internet_k_n = 0x7f080162;
  public static final int device_body_adddevice_wire_internet_s1_n = 0x7f080163;
  public static final int device_body_adddevice_wire_internet_s2_n = 0x7f080164;
  public static final int device_body_adddevice_wire_one_n = 0x7f080165;
  public static final int device_body_adddevice_wire_phone_a_n = 0x7f080166;
  public static final int device_body_adddevice_wire_phone_c_n = 0x7f080167;
  public static final int device_body_adddevice_wire_phone_guardian_n = 0x7f080168;
  public static final int device_body_adddevice_wire_phone_k_n = 0x7f080169;
  public static final int device_body_adddevice_wire_phone_s1_n = 0x7f08016a;
  public static final int device_body_adddevice_wire_phone_s2_n = 0x7f08016b;
  public static final int device_body_adddevice_wire_power_a_n = 0x7f08016c;
  public static final int device_body_adddevice_wire_power_c_n = 0x7f08016d;
  public static final int device_body_adddevice_wire_power_guardian_station_n = 0x7f08016e;
  public static final int device_body_adddevice_wire_power_n = 0x7f08016f;
  public static final int device_body_adddevice_wire_power_s1_n = 0x7f080170;
  public static final int device_body_adddevice_wire_power_s2_n = 0x7f080171;
  public static final int device_body_adddevice_wire_router_c_n = 0x7f080172;
  public static final int device_body_adddevice_wire_two_n = 0x7f080173;
  public static final int device_body_bell = 0x7f080174;
  public static final int device_body_bombbox_n = 0x7f080175;
  public static final int device_body_bottom_channel_list_n = 0x7f080176;
  public static final int device_body_connectrouter_a_n = 0x7f080177;
  public static final int device_body_connectrouter_c_n = 0x7f080178;
  public static final int device_body_connectrouter_guardian_station_n = 0x7f080179;
  public static final int device_body_connectrouter_k22n = 0x7f08017a;
  public static final int device_body_connectrouter_k_n = 0x7f08017b;
  public static final int device_body_connectrouter_s1_n = 0x7f08017c;
  public static final int device_body_connectrouter_s2_n = 0x7f08017d;
  public static final int device_body_connectrouter_t26e = 0x7f08017e;
  public static final int device_body_dianliang_cha = 0x7f08017f;
  public static final int device_body_dianliang_hao = 0x7f080180;
  public static final int device_body_dianliang_yiban = 0x7f080181;
  public static final int device_body_list_bell = 0x7f080182;
  public static final int device_body_networkconfiguration_greenlight_n = 0x7f080183;
  public static final int device_body_networkconfiguration_twinkle_n = 0x7f080184;
  public static final int device_body_nobell = 0x7f080185;
  public static final int device_body_passwordsetting_fail_n = 0x7f080186;
  /**
   * The passwordstrength fields appear as better and middle pairs followed by weak_h alone, five
   * values from 0x7f080187 to 0x7f08018b. Code that builds a state pair by swapping an _h suffix
   * for _n gets a reference that does not resolve for the weak variant. Because fields are
   * referenced by name, javac rejects such a reference at compile time.
   */
  public static final int device_body_passwordstrength_better_h = 0x7f080187;
  public static final int device_body_passwordstrength_better_n = 0x7f080188;
  public static final int device_body_passwordstrength_middle_h = 0x7f080189;
  public static final int device_body_passwordstrength_middle_n = 0x7f08018a;
  public static final int device_body_passwordstrength_weak_h = 0x7f08018b;
  public static final int device_body_preview_audiooff_n = 0x7f08018c;
  public static final int device_body_preview_audioon_n = 0x7f08018d;
  public static final int device_body_preview_foursplit_n = 0x7f08018e;
  public static final int device_body_preview_hd_n = 0x7f08018f;
  public static final int device_body_preview_ninesplit_n = 0x7f080190;
  public static final int device_body_preview_onesplit_n = 0x7f080191;
  public static final int device_body_preview_play_n = 0x7f080192;
  public static final int device_body_preview_refresh_n = 0x7f080193;
  public static final int device_body_preview_sd_n = 0x7f080194;
  public static final int device_body_preview_sixteensplit_n = 0x7f080195;
  public static final int device_body_preview_softkey_ptz_h = 0x7f080196;
  public static final int device_body_preview_softkey_ptz_n = 0x7f080197;
  public static final int device_body_preview_softkey_record_h = 0x7f080198;
  public static final int device_body_preview_softkey_record_n = 0x7f080199;
  public static final int device_body_preview_softkey_snapshot_h = 0x7f08019a;
  public static final int device_body_preview_softkey_snapshot_n = 0x7f08019b;
  public static final int device_body_preview_softkey_talkoff_n = 0x7f08019c;
  public static final int device_body_preview_softkey_talkon_n = 0x7f08019d;
  public static final int device_body_preview_stop_n = 0x7f08019e;
  public static final int device_body_qrcode_close_h = 0x7f08019f;
  public static final int device_body_qrcode_close_n = 0x7f0801a0;
  public static final int device_body_queryfail = 0x7f0801a1;
  public static final int device_body_router_n = 0x7f0801a2;
  public static final int device_body_wifi = 0x7f0801a3;
  public static final int device_body_wifi2 = 0x7f0801a4;
  public static final int device_body_wifi3 = 0x7f0801a5;
  public static final int device_body_wifi4 = 0x7f0801a6;
  public static final int device_body_wifi_cha = 0x7f0801a7;
  public static final int device_body_wifi_hao = 0x7f0801a8;
  public static final int device_body_wifi_list_lock = 0x7f0801a9;
  public static final int device_body_wifi_list_wifi1_n = 0x7f0801aa;
  public static final int device_body_wifi_list_wifi2_n = 0x7f0801ab;
  public static final int device_body_wifi_list_wifi_n = 0x7f0801ac;
  public static final int device_body_wifi_weilianjie = 0x7f0801ad;
  public static final int device_body_wifi_yiban = 0x7f0801ae;
  public static final int device_body_window_bg1 = 0x7f0801af;
  public static final int device_bottom_delete_button_h = 0x7f0801b0;
  public static final int device_bottom_delete_button_n = 0x7f0801b1;
  public static final int device_bottom_ok_button_h = 0x7f0801b2;
  public static final int device_bottom_ok_button_n = 0x7f0801b3;
  /**
   * device_bottom_ok_button_selector at 0x7f0801b4 follows device_bottom_ok_button_h at 0x7f0801b2
   * and device_bottom_ok_button_n at 0x7f0801b3, because 's' sorts after both 'h' and 'n'. The
   * same pattern of a base name followed by _h, _n and _selector recurs through the table.
   */
  public static final int device_bottom_ok_button_selector = 0x7f0801b4;
  public static final int device_btn_choose = 0x7f0801b5;
  public static final int device_btn_unchoose = 0x7f0801b6;
  public static final int device_cloudstor_selector = 0x7f0801b7;
  public static final int device_cloudstor_warning_selector = 0x7f0801b8;
  public static final int device_gatewaylist_clear_selector = 0x7f0801b9;
  public static final int device_gatewaylist_mute_selector = 0x7f0801ba;
  public static final int device_info_qr_selector = 0x7f0801bb;
  public static final int device_left_selector = 0x7f0801bc;
  public static final int device_list_dynamic_selector = 0x7f0801bd;
  public static final int device_list_offline_bg = 0x7f0801be;
  public static final int device_manager_sensitivity_btn_selector = 0x7f0801bf;
  public static final int device_module_greyline_btn = 0x7f0801c0;
  public static final int device_nav_add_device_default = 0x7f0801c1;
  public static final int device_nav_add_device_h = 0x7f0801c2;
  public static final int device_nav_add_device_n = 0x7f0801c3;
  public static final int device_right_selector = 0x7f0801c4;
  public static final int device_scanning_area_bottom_left_n = 0x7f0801c5;
  public static final int device_scanning_area_bottom_right_n = 0x7f0801c6;
  public static final int device_scanning_area_top_left_n = 0x7f0801c7;
  public static final int device_scanning_area_top_right_n = 0x7f0801c8;
  public static final int device_scanning_strip_n = 0x7f0801c9;
  public static final int device_settings_cloudstorage_divider = 0x7f0801ca;
  public static final int device_settings_light_brightness_btn_selector = 0x7f0801cb;
  public static final int device_settings_scancode_back_selector = 0x7f0801cc;
  public static final int device_tab_selector = 0x7f0801cd;
  public static final int device_voice_choice_bg = 0x7f0801ce;
  public static final int device_voice_line = 0x7f0801cf;
  public static final int device_voice_selected = 0x7f0801d0;
  public static final int device_vto_video_time_selector = 0x7f0801d1;
  public static final int device_wifi_selector = 0x7f0801d2;
  /**
   * devicemanager_arrow_select at 0x7f0801d3 comes after the whole device_ block instead of inside
   * it, because the 'm' after "device" outranks the underscore. The door_talk run that follows
   * fills 0x7f0801d4 to 0x7f0801de, which is eleven values.
   */
  public static final int devicemanager_arrow_select = 0x7f0801d3;
  public static final int door_talk_bg = 0x7f0801d4;
  public static final int door_talk_call_mute_h = 0x7f0801d5;
  public static final int door_talk_call_mute_normal = 0x7f0801d6;
  public static final int door_talk_call_no_h = 0x7f0801d7;
  public static final int door_talk_call_no_n = 0x7f0801d8;
  public static final int door_talk_call_ok_h = 0x7f0801d9;
  public static final int door_talk_call_ok_n = 0x7f0801da;
  public static final int door_talk_fullscreen = 0x7f0801db;
  public static final int door_talk_talking_disable = 0x7f0801dc;
  public static final int door_talk_talking_h = 0x7f0801dd;
  public static final int door_talk_talking_n = 0x7f0801de;
  public static final int edittext_round_shape = 0x7f0801df;
  /**
   * The gateway_ fields run from 0x7f0801e0 to 0x7f0801f0, seventeen values, and the gatewaylist_
   * fields follow at 0x7f0801f1 to 0x7f0801fa. As with devicemanager, the letter after "gateway"
   * places every gatewaylist name after every gateway_ name.
   */
  public static final int gateway_body_list_clear_n = 0x7f0801e0;
  public static final int gateway_body_list_forward_h = 0x7f0801e1;
  public static final int gateway_body_list_forward_n = 0x7f0801e2;
  public static final int gateway_body_list_heatmap_h = 0x7f0801e3;
  public static final int gateway_body_list_heatmap_n = 0x7f0801e4;
  public static final int gateway_body_list_play_h = 0x7f0801e5;
  public static final int gateway_body_list_selfadapting_n = 0x7f0801e6;
  public static final int gateway_body_multichannel_splitscreen_bg = 0x7f0801e7;
  public static final int gateway_body_playback_date_bg = 0x7f0801e8;
  public static final int gateway_body_playback_davicevideo_bg = 0x7f0801e9;
  public static final int gateway_body_playback_live_bg_h = 0x7f0801ea;
  public static final int gateway_body_playback_live_bg_n = 0x7f0801eb;
  public static final int gateway_body_preview_progress_block_n = 0x7f0801ec;
  public static final int gateway_body_preview_refresh2_n = 0x7f0801ed;
  public static final int gateway_body_preview_wonderfulday_n = 0x7f0801ee;
  public static final int gateway_body_refresh = 0x7f0801ef;
  public static final int gateway_checkbox_selector = 0x7f0801f0;
  public static final int gatewaylist_icon_default = 0x7f0801f1;
  public static final int gatewaylist_icon_wd1 = 0x7f0801f2;
  public static final int gatewaylist_icon_wp2 = 0x7f0801f3;
  public static final int gatewaylist_icon_wp3 = 0x7f0801f4;
  public static final int gatewaylist_icon_wr1 = 0x7f0801f5;
  public static final int gatewaylist_list_delete_h = 0x7f0801f6;
  public static final int gatewaylist_list_delete_n = 0x7f0801f7;
  public static final int gatewaylist_list_mute_h = 0x7f0801f8;
  public static final int gatewaylist_list_mute_n = 0x7f0801f9;
  public static final int gatewaylist_list_separate = 0x7f0801fa;
  /**
   * The gif_ block spans 0x7f0801fb to 0x7f08020c, eighteen values: sixteen gif_addaccount fields
   * in _1/_2 pairs, then two gif_router fields. In each pair the _2 value is the _1 value plus
   * one; for example, gif_addaccount_k_1 is 0x7f080207 and gif_addaccount_k_2 is 0x7f080208. The
   * class declares no such link, so each field should be named directly.
   */
  public static final int gif_addaccount_a_1 = 0x7f0801fb;
  public static final int gif_addaccount_a_2 = 0x7f0801fc;
  public static final int gif_addaccount_c_1 = 0x7f0801fd;
  public static final int gif_addaccount_c_2 = 0x7f0801fe;
  public static final int gif_addaccount_chime_1 = 0x7f0801ff;
  public static final int gif_addaccount_chime_2 = 0x7f080200;
  public static final int gif_addaccount_doorbell11_1 = 0x7f080201;
  public static final int gif_addaccount_doorbell11_2 = 0x7f080202;
  public static final int gif_addaccount_doorbell_1 = 0x7f080203;
  public static final int gif_addaccount_doorbell_2 = 0x7f080204;
  public static final int gif_addaccount_guardian_station_1 = 0x7f080205;
  public static final int gif_addaccount_guardian_station_2 = 0x7f080206;
  public static final int gif_addaccount_k_1 = 0x7f080207;
  public static final int gif_addaccount_k_2 = 0x7f080208;
  public static final int gif_addaccount_s1_1 = 0x7f080209;
  public static final int gif_addaccount_s1_2 = 0x7f08020a;
  public static final int gif_router1 = 0x7f08020b;
  public static final int gif_router2 = 0x7f08020c;
  public static final int googleg_disabled_color_18 = 0x7f08020d;
  public static final int googleg_standard_color_18 = 0x7f08020e;
  /**
   * guide_btn_selector at 0x7f080210 follows googleg_standard_color_18 at 0x7f08020e, so
   * 0x7f08020f belongs to no field in this class.
   */
  public static final int guide_btn_selector = 0x7f080210;
  public static final int home_defaultpage_nocall = 0x7f080211;
  public static final int home_frame_electric_success = 0x7f080212;
  /**
   * The homepage_ block has no gaps from 0x7f080213 to 0x7f080254. 0x254 minus 0x213 is 0x41, or
   * 65, so it holds 66 fields. The single home_ fields above, at 0x7f080211 and 0x7f080212, sort
   * first because the underscore after "home" precedes "page".
   */
  public static final int homepage_ap_off = 0x7f080213;
  public static final int homepage_body_electric_less = 0x7f080214;
  public static final int homepage_body_electric_more = 0x7f080215;
  public static final int homepage_body_electric_normal = 0x7f080216;
  public static final int homepage_body_electric_warning = 0x7f080217;
  public static final int homepage_body_list_cloudstor_warning_h = 0x7f080218;
  public static final int homepage_body_list_cloudstor_warning_n = 0x7f080219;
  public static final int homepage_body_list_cloudstorage_h = 0x7f08021a;
  public static final int homepage_body_list_cloudstorage_n = 0x7f08021b;
  public static final int homepage_body_list_connect_h = 0x7f08021c;
  public static final int homepage_body_list_connect_n = 0x7f08021d;
  public static final int homepage_body_list_devicelist_h = 0x7f08021e;
  public static final int homepage_body_list_devicelist_n = 0x7f08021f;
  public static final int homepage_body_list_electricity_full_n = 0x7f080220;
  public static final int homepage_body_list_electricity_half_n = 0x7f080221;
  public static final int homepage_body_list_electricity_warning_n = 0x7f080222;
  public static final int homepage_body_list_wifi_h = 0x7f080223;
  public static final int homepage_body_list_wifi_n = 0x7f080224;
  public static final int homepage_body_preview_dynamic_h = 0x7f080225;
  public static final int homepage_body_preview_dynamic_n = 0x7f080226;
  public static final int homepage_body_preview_leftpage_h = 0x7f080227;
  public static final int homepage_body_preview_leftpage_n = 0x7f080228;
  public static final int homepage_body_preview_offline_n = 0x7f080229;
  public static final int homepage_body_preview_rightpage_h = 0x7f08022a;
  public static final int homepage_body_preview_rightpage_n = 0x7f08022b;
  public static final int homepage_body_wifi_less = 0x7f08022c;
  public static final int homepage_body_wifi_more = 0x7f08022d;
  public static final int homepage_body_wifi_normal = 0x7f08022e;
  public static final int homepage_body_wifi_warning = 0x7f08022f;
  public static final int homepage_bottom_bg = 0x7f080230;
  public static final int homepage_frame_close_n = 0x7f080231;
  public static final int homepage_frame_electric_adapter = 0x7f080232;
  public static final int homepage_frame_electric_charge = 0x7f080233;
  public static final int homepage_frame_electric_less = 0x7f080234;
  public static final int homepage_frame_electric_more = 0x7f080235;
  public static final int homepage_frame_electric_normal = 0x7f080236;
  public static final int homepage_frame_nonetwork = 0x7f080237;
  public static final int homepage_frame_wifi_less = 0x7f080238;
  public static final int homepage_frame_wifi_more = 0x7f080239;
  public static final int homepage_frame_wifi_normal = 0x7f08023a;
  public static final int homepage_frame_wifi_warning = 0x7f08023b;
  public static final int homepage_icon_putdown = 0x7f08023c;
  public static final int homepage_icon_putup = 0x7f08023d;
  public static final int homepage_list_add = 0x7f08023e;
  public static final int homepage_list_add_default = 0x7f08023f;
  public static final int homepage_list_default = 0x7f080240;
  public static final int homepage_list_default_offline = 0x7f080241;
  public static final int homepage_list_default_upgrade = 0x7f080242;
  public static final int homepage_list_device_off = 0x7f080243;
  public static final int homepage_list_device_on = 0x7f080244;
  public static final int homepage_list_device_warning = 0x7f080245;
  public static final int homepage_list_deviceoff = 0x7f080246;
  public static final int homepage_list_left = 0x7f080247;
  public static final int homepage_list_right = 0x7f080248;
  /**
   * The homepage_list device entries come in triples for wd1, wp2, wp3 and wr1. Each plain name is
   * followed by its _offline and _upgrade forms on the next two values. For example,
   * homepage_list_wp3 is 0x7f08024f, so its _offline form is 0x7f080250 and its _upgrade form is
   * 0x7f080251. The twelve values run without a gap up to 0x7f080254.
   */
  public static final int homepage_list_wd1 = 0x7f080249;
  public static final int homepage_list_wd1_offline = 0x7f08024a;
  public static final int homepage_list_wd1_upgrade = 0x7f08024b;
  public static final int homepage_list_wp2 = 0x7f08024c;
  public static final int homepage_list_wp2_offline = 0x7f08024d;
  public static final int homepage_list_wp2_upgrade = 0x7f08024e;
  public static final int homepage_list_wp3 = 0x7f08024f;
  public static final int homepage_list_wp3_offline = 0x7f080250;
  public static final int homepage_list_wp3_upgrade = 0x7f080251;
  public static final int homepage_list_wr1 = 0x7f080252;
  public static final int homepage_list_wr1_offline = 0x7f080253;
  public static final int homepage_list_wr1_upgrade = 0x7f080254;
  public static final int horizontal_body_playing_n = 0x7f080255;
  public static final int horizontal_softkey_preview_full_n = 0x7f080256;
  public static final int ic_launcher = 0x7f080257;
  public static final int ic_mtrl_chip_checked_black = 0x7f080258;
  public static final int ic_mtrl_chip_checked_circle = 0x7f080259;
  public static final int ic_mtrl_chip_close_circle = 0x7f08025a;
  /**
   * icon at 0x7f08025b sorts after every ic_ name, because the 'o' in "icon" has a higher code
   * than the '_' in "ic_". It therefore follows ic_mtrl_chip_close_circle at 0x7f08025a, not
   * ic_launcher.
   */
  public static final int icon = 0x7f08025b;
  public static final int ignore_sound_btn_seletor = 0x7f08025c;
  public static final int indicator_arrow = 0x7f08025d;
  public static final int indicator_bg_bottom = 0x7f08025e;
  public static final int indicator_bg_top = 0x7f08025f;
  public static final int lc_loading_orange = 0x7f080260;
  public static final int leba_bg_single_selected = 0x7f080261;
  public static final int leba_bg_single_unselected = 0x7f080262;
  public static final int left_tab_normal = 0x7f080263;
  public static final int left_tab_selected = 0x7f080264;
  public static final int left_tab_selector = 0x7f080265;
  public static final int list_item_divider_15dp = 0x7f080266;
  public static final int list_item_divider_25 = 0x7f080267;
  public static final int list_item_divider_90 = 0x7f080268;
  /**
   * localfile_body_progress is 0x7f08026f, while list_item_divider_90 above is 0x7f080268. The six
   * values 0x7f080269 through 0x7f08026e are therefore held by no field in this class.
   */
  public static final int localfile_body_progress = 0x7f08026f;
  public static final int localfile_item_selector = 0x7f080270;
  /**
   * The login_ fields fill 0x7f080271 to 0x7f080283, which is 19 values with no gap. In that run,
   * login_body_ names precede login_btn_ names because 'o' sorts before 't'. login_login and
   * login_third come later still, by their next letters.
   */
  public static final int login_body_background_n = 0x7f080271;
  public static final int login_body_btn_d = 0x7f080272;
  public static final int login_body_btn_h = 0x7f080273;
  public static final int login_body_btn_login_n = 0x7f080274;
  public static final int login_body_btn_n = 0x7f080275;
  public static final int login_body_facebook_n = 0x7f080276;
  public static final int login_body_input_cursor_n = 0x7f080277;
  public static final int login_body_list_invisible_n = 0x7f080278;
  public static final int login_body_list_visible_n = 0x7f080279;
  public static final int login_body_nav_h = 0x7f08027a;
  public static final int login_btn_bg_h = 0x7f08027b;
  public static final int login_btn_bg_n = 0x7f08027c;
  public static final int login_btn_bg_selector = 0x7f08027d;
  public static final int login_edit_bg = 0x7f08027e;
  public static final int login_login = 0x7f08027f;
  public static final int login_third_btn_bg_h = 0x7f080280;
  public static final int login_third_btn_bg_n = 0x7f080281;
  public static final int login_third_btn_bg_selector = 0x7f080282;
  public static final int login_title_back_n = 0x7f080283;
  /**
   * The massage_ fields (0x7f080284 to 0x7f08028b) and the massege_ fields (0x7f08028c and
   * 0x7f08028d) are separate groups, ordered by their fifth letter, 'a' before 'e'. They are not
   * aliases: each spelling has its own values, and a reference resolves only under the exact name
   * written here.
   */
  public static final int massage_alarm_lowquantity = 0x7f080284;
  public static final int massage_body_back_bg = 0x7f080285;
  public static final int massage_body_live_h = 0x7f080286;
  public static final int massage_body_live_n = 0x7f080287;
  public static final int massage_body_photo_h = 0x7f080288;
  public static final int massage_body_photo_n = 0x7f080289;
  public static final int massage_body_video_h = 0x7f08028a;
  public static final int massage_body_video_n = 0x7f08028b;
  public static final int massege_body_dianliang_di = 0x7f08028c;
  public static final int massege_body_dianliang_yiban = 0x7f08028d;
  /**
   * The me_ block runs with no gaps from 0x7f08028e to 0x7f0802b9. 0x2b9 minus 0x28e is 0x2b, or
   * 43, so it holds 44 fields, ending at me_update_body_progress_bar_n.
   */
  public static final int me_bg = 0x7f08028e;
  public static final int me_body_list_choose_n = 0x7f08028f;
  public static final int me_body_list_fpttt_n = 0x7f080290;
  public static final int me_body_list_localfile_n = 0x7f080291;
  public static final int me_body_list_mydevice_n = 0x7f080292;
  public static final int me_body_list_myorder_n = 0x7f080293;
  public static final int me_body_list_qr_h = 0x7f080294;
  public static final int me_body_list_qr_n = 0x7f080295;
  public static final int me_body_list_search_n = 0x7f080296;
  public static final int me_body_list_setting_n = 0x7f080297;
  public static final int me_body_nodevice_n = 0x7f080298;
  public static final int me_body_passward_fail_n = 0x7f080299;
  public static final int me_body_passward_warning_n = 0x7f08029a;
  public static final int me_body_progress_bar_h = 0x7f08029b;
  public static final int me_body_progress_bar_n = 0x7f08029c;
  public static final int me_body_timebg_n = 0x7f08029d;
  public static final int me_fragment_user_photo_bg = 0x7f08029e;
  public static final int me_icon_download = 0x7f08029f;
  public static final int me_localfile_delete_selector = 0x7f0802a0;
  public static final int me_localfile_picture_selector = 0x7f0802a1;
  public static final int me_localfile_record_selector = 0x7f0802a2;
  public static final int me_localfile_selectall_selector = 0x7f0802a3;
  public static final int me_nav_listnext_h = 0x7f0802a4;
  public static final int me_nav_listnext_n = 0x7f0802a5;
  public static final int me_nav_picture_h = 0x7f0802a6;
  public static final int me_nav_picture_n = 0x7f0802a7;
  public static final int me_nav_video_h = 0x7f0802a8;
  public static final int me_nav_video_n = 0x7f0802a9;
  public static final int me_nophoto_n = 0x7f0802aa;
  public static final int me_share_body_list_user = 0x7f0802ab;
  public static final int me_share_body_user = 0x7f0802ac;
  public static final int me_softkey_cancel_h = 0x7f0802ad;
  public static final int me_softkey_cancel_n = 0x7f0802ae;
  /**
   * Four delete variants show how a trailing digit sorts: me_softkey_delete_h is 0x7f0802af, _h1
   * is 0x7f0802b0, _n is 0x7f0802b1 and _n1 is 0x7f0802b2. A name that is a prefix of another
   * always precedes it, so each form ending in 1 lands directly after its base.
   */
  public static final int me_softkey_delete_h = 0x7f0802af;
  public static final int me_softkey_delete_h1 = 0x7f0802b0;
  public static final int me_softkey_delete_n = 0x7f0802b1;
  public static final int me_softkey_delete_n1 = 0x7f0802b2;
  public static final int me_softkey_export_h = 0x7f0802b3;
  public static final int me_softkey_export_n = 0x7f0802b4;
  public static final int me_softkey_share_h = 0x7f0802b5;
  public static final int me_softkey_share_n = 0x7f0802b6;
  public static final int me_tab_selector = 0x7f0802b7;
  public static final int me_update_body_progress_bar_h = 0x7f0802b8;
  public static final int me_update_body_progress_bar_n = 0x7f0802b9;
  /**
   * The message_ fields up to message_list_unread occupy 0x7f0802ba to 0x7f0802d5, which is 28
   * values with no gap.
   */
  public static final int message_alarm_linkage_maskshadow = 0x7f0802ba;
  public static final int message_body_audiooff_n = 0x7f0802bb;
  public static final int message_body_audioon_n = 0x7f0802bc;
  public static final int message_body_list_choice_h = 0x7f0802bd;
  public static final int message_body_list_choice_n = 0x7f0802be;
  public static final int message_body_message_no_n = 0x7f0802bf;
  public static final int message_body_pause_n = 0x7f0802c0;
  public static final int message_body_picture = 0x7f0802c1;
  public static final int message_body_play_n = 0x7f0802c2;
  public static final int message_body_preview_bg_n = 0x7f0802c3;
  public static final int message_body_title_left = 0x7f0802c4;
  public static final int message_body_title_left_h = 0x7f0802c5;
  public static final int message_body_title_left_n = 0x7f0802c6;
  public static final int message_body_title_right = 0x7f0802c7;
  public static final int message_body_title_right_h = 0x7f0802c8;
  public static final int message_body_title_right_n = 0x7f0802c9;
  public static final int message_icon_lowbattery = 0x7f0802ca;
  public static final int message_icon_mute_h = 0x7f0802cb;
  public static final int message_icon_mute_n = 0x7f0802cc;
  public static final int message_icon_rebuid = 0x7f0802cd;
  public static final int message_icon_tamper = 0x7f0802ce;
  public static final int message_icon_wd1 = 0x7f0802cf;
  public static final int message_icon_wp2 = 0x7f0802d0;
  public static final int message_icon_wp3 = 0x7f0802d1;
  public static final int message_icon_wr1 = 0x7f0802d2;
  public static final int message_list_ad = 0x7f0802d3;
  public static final int message_list_message = 0x7f0802d4;
  public static final int message_list_unread = 0x7f0802d5;
  /**
   * The largest gaps in the table begin here. message_list_unread is 0x7f0802d5 and
   * message_playback_image_selector is 0x7f080339, so 0x338 minus 0x2d6 plus one, that is 99
   * values, lie between them with no field in this class. The message_ names on both sides still
   * sort as one sequence; only the values jump.
   */
  public static final int message_playback_image_selector = 0x7f080339;
  public static final int message_playback_preview_selector = 0x7f08033a;
  public static final int message_playback_video_selector = 0x7f08033b;
  public static final int message_tab_selector = 0x7f08033c;
  public static final int message_tab_unread_selector = 0x7f08033d;
  /**
   * The mobile_common_ fields start with 21 consecutive values, 0x7f08033e to 0x7f080352. The run
   * is then broken twice further down, so this prefix does not map to one unbroken range.
   */
  public static final int mobile_common_about_feedback_edit_bg_normal = 0x7f08033e;
  public static final int mobile_common_bg_btn_shape_grey = 0x7f08033f;
  public static final int mobile_common_btn_bg_shape_gray = 0x7f080340;
  public static final int mobile_common_check_box_selector = 0x7f080341;
  public static final int mobile_common_checkbox_small_checked = 0x7f080342;
  public static final int mobile_common_checkbox_small_default = 0x7f080343;
  public static final int mobile_common_circle_solid = 0x7f080344;
  public static final int mobile_common_code_icon_refresh = 0x7f080345;
  public static final int mobile_common_code_pic_bg = 0x7f080346;
  public static final int mobile_common_common_pic_fail = 0x7f080347;
  public static final int mobile_common_corner_white = 0x7f080348;
  public static final int mobile_common_default_user_head = 0x7f080349;
  public static final int mobile_common_home_bottom_btn = 0x7f08034a;
  public static final int mobile_common_icon_close = 0x7f08034b;
  public static final int mobile_common_icon_closeeye = 0x7f08034c;
  public static final int mobile_common_icon_closeeye_click = 0x7f08034d;
  public static final int mobile_common_icon_deleteinput = 0x7f08034e;
  public static final int mobile_common_icon_deleteinput_click = 0x7f08034f;
  public static final int mobile_common_icon_nextarrow = 0x7f080350;
  public static final int mobile_common_icon_openeye = 0x7f080351;
  public static final int mobile_common_icon_openeye_click = 0x7f080352;
  /**
   * The run breaks between mobile_common_icon_openeye_click at 0x7f080352 and
   * mobile_common_leba_bg_single_selected at 0x7f080355, skipping 0x7f080353 and 0x7f080354. The
   * next 18 fields are again consecutive, up to 0x7f080366.
   */
  public static final int mobile_common_leba_bg_single_selected = 0x7f080355;
  public static final int mobile_common_leba_bg_single_unselected = 0x7f080356;
  public static final int mobile_common_my_menu_selector_bg = 0x7f080357;
  public static final int mobile_common_nav_icon_back = 0x7f080358;
  public static final int mobile_common_nav_icon_back_click = 0x7f080359;
  public static final int mobile_common_nav_icon_save = 0x7f08035a;
  public static final int mobile_common_nav_icon_save_click = 0x7f08035b;
  public static final int mobile_common_nav_icon_save_disable = 0x7f08035c;
  public static final int mobile_common_nav_icon_settings = 0x7f08035d;
  public static final int mobile_common_nav_icon_settings_click = 0x7f08035e;
  public static final int mobile_common_nav_icon_settings_disable = 0x7f08035f;
  public static final int mobile_common_nav_icon_settings_selector = 0x7f080360;
  public static final int mobile_common_pop_btn_close = 0x7f080361;
  public static final int mobile_common_popup_share = 0x7f080362;
  public static final int mobile_common_progress_loading_img = 0x7f080363;
  public static final int mobile_common_progress_style = 0x7f080364;
  public static final int mobile_common_shape_round_bg = 0x7f080365;
  public static final int mobile_common_title_back = 0x7f080366;
  /**
   * mobile_common_video_bg_page is 0x7f080368 while mobile_common_title_back above is 0x7f080366,
   * so 0x7f080367 is skipped. The last three mobile_common_ fields then run to 0x7f08036a.
   */
  public static final int mobile_common_video_bg_page = 0x7f080368;
  public static final int mobile_common_video_loading_1screen = 0x7f080369;
  public static final int mobile_common_video_loading_logo_1screen = 0x7f08036a;
  public static final int msg_check_tag_selector = 0x7f08036b;
  public static final int mtrl_snackbar_background = 0x7f08036c;
  public static final int mtrl_tabs_default_indicator = 0x7f08036d;
  public static final int my_menu_selector_bg = 0x7f08036e;
  public static final int my_menu_selector_bg_enable = 0x7f08036f;
  public static final int mydevice_alledit_selector = 0x7f080370;
  public static final int nav_icon_save = 0x7f080371;
  public static final int nav_icon_save_cancle = 0x7f080372;
  public static final int nav_icon_save_click = 0x7f080373;
  public static final int navigation_empty_icon = 0x7f080374;
  /**
   * no_country_text_bg is 0x7f080377, while navigation_empty_icon above is 0x7f080374, so
   * 0x7f080375 and 0x7f080376 are held by no field here. One more value, 0x7f080378, is skipped
   * before the notification_ run.
   */
  public static final int no_country_text_bg = 0x7f080377;
  /**
   * The notification_ and notify_ fields fill 0x7f080379 to 0x7f080384, twelve values.
   * notify_panel_notification_icon_bg sorts last among them because "notify" follows
   * "notification" at the fifth letter ('y' after 'i').
   */
  public static final int notification_action_background = 0x7f080379;
  public static final int notification_bg = 0x7f08037a;
  public static final int notification_bg_low = 0x7f08037b;
  public static final int notification_bg_low_normal = 0x7f08037c;
  public static final int notification_bg_low_pressed = 0x7f08037d;
  public static final int notification_bg_normal = 0x7f08037e;
  public static final int notification_bg_normal_pressed = 0x7f08037f;
  public static final int notification_icon_background = 0x7f080380;
  public static final int notification_template_icon_bg = 0x7f080381;
  public static final int notification_template_icon_low_bg = 0x7f080382;
  public static final int notification_tile_bg = 0x7f080383;
  public static final int notify_panel_notification_icon_bg = 0x7f080384;
  /**
   * period_setting_type_bg_h is 0x7f080386, one past the skipped value 0x7f080385. From here, six
   * fields run consecutively to play_heatmap_selector at 0x7f08038b.
   */
  public static final int period_setting_type_bg_h = 0x7f080386;
  public static final int period_setting_type_bg_n = 0x7f080387;
  public static final int period_setting_type_bg_selector = 0x7f080388;
  public static final int pir_body_range = 0x7f080389;
  public static final int pir_body_save = 0x7f08038a;
  public static final int play_heatmap_selector = 0x7f08038b;
  /**
   * Here the values leap. play_heatmap_selector is 0x7f08038b and
   * play_module_landscape_lock_selector is 0x7f080403, which leaves 0x7f08038c to 0x7f080402, 119
   * values, with no field in this class. The very next field jumps again.
   */
  public static final int play_module_landscape_lock_selector = 0x7f080403;
  /**
   * play_module_progress_style at 0x7f080469 lies 102 values past the previous field; the 101
   * values from 0x404 through 0x468 belong to no field here. playback_body_1_2x_h below makes the
   * widest jump of all. Adjacent names therefore say nothing about how far apart their values are.
   */
  public static final int play_module_progress_style = 0x7f080469;
  /**
   * The playback_ run has no gaps from 0x7f0804fb to 0x7f08050a, sixteen fields, and it starts
   * after 145 unassigned values (0x46a through 0x4fa). The speed names sort by character: the
   * 1_2x, 1_4x and 1_8x forms take 0x7f0804fb to 0x7f0804fd, before 2x, 4x and 8x at 0x7f0804fe to
   * 0x7f080500.
   */
  public static final int playback_body_1_2x_h = 0x7f0804fb;
  public static final int playback_body_1_4x_h = 0x7f0804fc;
  public static final int playback_body_1_8x_h = 0x7f0804fd;
  public static final int playback_body_2x_h = 0x7f0804fe;
  public static final int playback_body_4x_h = 0x7f0804ff;
  public static final int playback_body_8x_h = 0x7f080500;
  public static final int playback_body_list_nopicture_bg = 0x7f080501;
  public static final int playback_body_list_unfold_n = 0x7f080502;
  public static final int playback_body_preview_refresh_n = 0x7f080503;
  public static final int playback_body_replay_n = 0x7f080504;
  public static final int playback_corner_bg = 0x7f080505;
  public static final int playback_date_left_n = 0x7f080506;
  public static final int playback_dialog_show_selector = 0x7f080507;
  public static final int playback_play_failed = 0x7f080508;
  public static final int playback_play_selector = 0x7f080509;
  public static final int playback_softkey_audio = 0x7f08050a;
  /**
   * preview_body_add at 0x7f08050c sits two values after playback_softkey_audio at 0x7f08050a, so
   * 0x7f08050b is skipped. From here, the preview_ fields run without a gap through
   * preview_title_back_land at 0x7f080527, 28 fields in all.
   */
  public static final int preview_body_add = 0x7f08050c;
  public static final int preview_body_biankuang = 0x7f08050d;
  public static final int preview_body_btn = 0x7f08050e;
  public static final int preview_body_channel_bg = 0x7f08050f;
  public static final int preview_body_hub = 0x7f080510;
  public static final int preview_body_hub2 = 0x7f080511;
  public static final int preview_body_hub2_default = 0x7f080512;
  public static final int preview_body_hub_ipc = 0x7f080513;
  public static final int preview_body_outline = 0x7f080514;
  public static final int preview_body_ptzbg_h = 0x7f080515;
  public static final int preview_body_ptzbg_n = 0x7f080516;
  public static final int preview_body_ptzbutton_n = 0x7f080517;
  public static final int preview_body_refresh_n = 0x7f080518;
  public static final int preview_body_refresh_n1 = 0x7f080519;
  public static final int preview_body_window_h = 0x7f08051a;
  public static final int preview_body_window_n = 0x7f08051b;
  public static final int preview_live_selector = 0x7f08051c;
  public static final int preview_play_selector = 0x7f08051d;
  public static final int preview_ptz_selector = 0x7f08051e;
  public static final int preview_record_selector = 0x7f08051f;
  public static final int preview_share_body_add = 0x7f080520;
  public static final int preview_share_body_minus = 0x7f080521;
  public static final int preview_share_selector = 0x7f080522;
  public static final int preview_snapshot_selector = 0x7f080523;
  public static final int preview_sound_selector = 0x7f080524;
  public static final int preview_stream_selector = 0x7f080525;
  public static final int preview_talk_selector = 0x7f080526;
  public static final int preview_title_back_land = 0x7f080527;
  /**
   * pwd_save_selector at 0x7f080529 and radius_3dp_white_bg at 0x7f08052b each follow a single
   * skipped value, 0x7f080528 and 0x7f08052a. red_circle_point below also skips 0x7f08052e, so
   * single-value jumps cluster in this part of the table.
   */
  public static final int pwd_save_selector = 0x7f080529;
  public static final int radius_3dp_white_bg = 0x7f08052b;
  public static final int radius_5dp_white_bg = 0x7f08052c;
  public static final int rect_gray_bg = 0x7f08052d;
  public static final int red_circle_point = 0x7f08052f;
  public static final int register_hint_blue_bg = 0x7f080530;
  public static final int register_hint_red_bg = 0x7f080531;
  public static final int register_pwd_strength_bar = 0x7f080532;
  public static final int right_tab_normal = 0x7f080533;
  public static final int right_tab_selected = 0x7f080534;
  public static final int right_tab_selector = 0x7f080535;
  public static final int roud_angle_green = 0x7f080536;
  public static final int select_country_bg = 0x7f080537;
  public static final int selector_common_title_save = 0x7f080538;
  public static final int selector_period_add_btn_bg = 0x7f080539;
  public static final int setting_icon_instruct = 0x7f08053a;
  public static final int setting_icon_timeadd = 0x7f08053b;
  public static final int setting_period_bg_h = 0x7f08053c;
  public static final int setting_period_bg_n = 0x7f08053d;
  public static final int shape_period_add_btn_bg_h = 0x7f08053e;
  public static final int shape_period_add_btn_bg_n = 0x7f08053f;
  /**
   * The share_ fields take ten consecutive values, 0x7f080540 to 0x7f080549. Each add, minus and
   * ok name has an _h value one below its _n value; for example, share_body_add_h is 0x7f080540
   * and share_body_add_n is 0x7f080541.
   */
  public static final int share_body_add_h = 0x7f080540;
  public static final int share_body_add_n = 0x7f080541;
  public static final int share_body_facebook = 0x7f080542;
  public static final int share_body_inputbox_bg_n = 0x7f080543;
  public static final int share_body_minus_h = 0x7f080544;
  public static final int share_body_minus_n = 0x7f080545;
  public static final int share_body_moment = 0x7f080546;
  public static final int share_body_twitter = 0x7f080547;
  public static final int share_ok_h = 0x7f080548;
  public static final int share_ok_n = 0x7f080549;
  public static final int small_icon = 0x7f08054a;
  /**
   * The splash fields fill twelve consecutive values, 0x7f08054b to 0x7f080556. The
   * splashscreen_english01 to 04 fields take 0x7f08054f to 0x7f080552, and the
   * splashscreen_softkey_turn01 to 04 fields take 0x7f080553 to 0x7f080556, so the two numbered
   * series are four apart at every step.
   */
  public static final int splash_width = 0x7f08054b;
  public static final int splash_width_bottom = 0x7f08054c;
  public static final int splashscreen_body_btn_english_h = 0x7f08054d;
  public static final int splashscreen_body_btn_english_n = 0x7f08054e;
  public static final int splashscreen_english01 = 0x7f08054f;
  public static final int splashscreen_english02 = 0x7f080550;
  public static final int splashscreen_english03 = 0x7f080551;
  public static final int splashscreen_english04 = 0x7f080552;
  public static final int splashscreen_softkey_turn01 = 0x7f080553;
  public static final int splashscreen_softkey_turn02 = 0x7f080554;
  public static final int splashscreen_softkey_turn03 = 0x7f080555;
  public static final int splashscreen_softkey_turn04 = 0x7f080556;
  /**
   * tooltip_frame_dark at 0x7f080559 follows splashscreen_softkey_turn04 at 0x7f080556, leaving
   * 0x7f080557 and 0x7f080558 without a field here. The following ten fields then run
   * consecutively to upgrade_progress_bg at 0x7f080562.
   */
  public static final int tooltip_frame_dark = 0x7f080559;
  public static final int tooltip_frame_light = 0x7f08055a;
  public static final int touch_id_body_fingerprint = 0x7f08055b;
  public static final int touch_id_body_fingerprint_h = 0x7f08055c;
  public static final int touch_id_body_fingerprint_n = 0x7f08055d;
  public static final int touch_id_body_head_bg = 0x7f08055e;
  public static final int touch_id_body_turn = 0x7f08055f;
  public static final int transparent = 0x7f080560;
  public static final int uni_common_save_selector = 0x7f080561;
  public static final int upgrade_progress_bg = 0x7f080562;
  /**
   * video_door_slience_selector is 0x7f0805b0, while upgrade_progress_bg above is 0x7f080562. The
   * 77 values from 0x563 through 0x5af are therefore held by no field in this class.
   */
  public static final int video_door_slience_selector = 0x7f0805b0;
  public static final int video_icon_h_lock = 0x7f0805b1;
  public static final int video_icon_h_lock_off = 0x7f0805b2;
  /**
   * volume_setting_selector at 0x7f0805b4 skips 0x7f0805b3. The vpi__ fields after it sort behind
   * "volume" because 'p' follows 'o', and their doubled underscore still follows the character
   * rule: vpi__tab_indicator at 0x7f0805b5 precedes the selected and unselected forms.
   */
  public static final int volume_setting_selector = 0x7f0805b4;
  public static final int vpi__tab_indicator = 0x7f0805b5;
  public static final int vpi__tab_selected_focused_holo = 0x7f0805b6;
  public static final int vpi__tab_selected_holo = 0x7f0805b7;
  public static final int vpi__tab_selected_pressed_holo = 0x7f0805b8;
  public static final int vpi__tab_unselected_focused_holo = 0x7f0805b9;
  public static final int vpi__tab_unselected_holo = 0x7f0805ba;
  public static final int vpi__tab_unselected_pressed_holo = 0x7f0805bb;
  /**
   * vto_motion_range_bg holds the highest value in the class, 0x7f0805bc, and no field exceeds it.
   * 0x5bc minus 0x006 plus one gives the 1463-value span across which the 896 fields are spread.
   */
  public static final int vto_motion_range_bg = 0x7f0805bc;
  
  /**
   * The private constructor keeps code outside this class from creating instances. Since every
   * member is static, an instance would carry no data anyway. Together with the final modifier,
   * this leaves the static constants as the only way to use the type.
   */
  private R$drawable() {}
}
