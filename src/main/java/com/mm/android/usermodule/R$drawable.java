/*
 * Holds integer ids for drawable resources as public static final int fields, one per drawable
 * name, and has no methods, mutable state or call order to respect. Callers just read a field and
 * use the int. Every field is set by a constant expression, so javac copies the value into each
 * class that reads it. If a value here changes, callers compiled earlier keep the old number until
 * they are rebuilt. The fields are listed in name order and their values also rise in that same
 * order, so the numeric order matches the listing order.
 */
package com.mm.android.usermodule;

/**
 * Declared final and given only a private constructor, so it can't be subclassed or instantiated
 * from outside, and static field access is its only use.
 */
public final class R$drawable {
  /**
   * From here through abc_vector_test the values run without gaps from 0x7f080006 to 0x7f080059.
   * 0x59 minus 0x06 is 0x53, or 83, so the block holds 84 consecutive ids, one for each field in
   * it.
   */
  public static final int abc_ab_share_pack_mtrl_alpha = 0x7f080006;
  /**
   * No two fields share a value, since every value is larger than the one before. So any subset of
   * these constants can serve as case labels in one switch without a duplicate-label compile
   * error.
   */
  public static final int abc_action_bar_item_background_material = 0x7f080007;
  public static final int abc_btn_borderless_material = 0x7f080008;
  public static final int abc_btn_check_material = 0x7f080009;
  /**
   * The trailing digits in names such as _000 and _015 are only part of the identifier. The two
   * fields hold adjacent values 0x7f08000a and 0x7f08000b, and nothing in the number reflects the
   * suffix.
   */
  public static final int abc_btn_check_to_on_mtrl_000 = 0x7f08000a;
  public static final int abc_btn_check_to_on_mtrl_015 = 0x7f08000b;
  public static final int abc_btn_colored_material = 0x7f08000c;
  public static final int abc_btn_default_mtrl_shape = 0x7f08000d;
  public static final int abc_btn_radio_material = 0x7f08000e;
  public static final int abc_btn_radio_to_on_mtrl_000 = 0x7f08000f;
  public static final int abc_btn_radio_to_on_mtrl_015 = 0x7f080010;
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
   * The values are not dense across the class. The previous field ends at 0x7f080059 and this one
   * starts at 0x7f0800a8, and 0x7f080059 + 1 is not declared anywhere here. Code must not derive
   * one id by adding an offset to another field; it should name each field it needs.
   */
  public static final int code_icon_refresh = 0x7f0800a8;
  public static final int code_pic_bg = 0x7f0800a9;
  /**
   * Stands alone in its range, with no declared neighbour at 0x7f0800c3 or 0x7f0800c5.
   */
  public static final int common_dialog_bg = 0x7f0800c4;
  /**
   * The two default_ptr_ fields sit at adjacent values 0x7f080121 and 0x7f080122. Neither
   * neighbour outside the pair is declared in this class.
   */
  public static final int default_ptr_flip = 0x7f080121;
  public static final int default_ptr_rotate = 0x7f080122;
  /**
   * The three indicator_ fields form a contiguous run, 0x7f08025d through 0x7f08025f.
   */
  public static final int indicator_arrow = 0x7f08025d;
  public static final int indicator_bg_bottom = 0x7f08025e;
  public static final int indicator_bg_top = 0x7f08025f;
  /**
   * The mobile_common_ fields do not form a single contiguous run. They go 0x7f08033e through
   * 0x7f080346, skip 0x7f080347, continue 0x7f080348 through 0x7f080359, then jump to 0x7f080361.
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
  /**
   * The value here is 0x7f080348 while the field before holds 0x7f080346. 0x346 + 1 = 0x347 is not
   * declared, so stepping by one from the previous field gives no constant in this class.
   */
  public static final int mobile_common_corner_white = 0x7f080348;
  /**
   * Not the same constant as user_module_default_user_head further down. That field holds
   * 0x7f080578 and this one holds 0x7f080349, so swapping one name for the other changes which id
   * a caller gets.
   */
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
  public static final int mobile_common_icon_title_back = 0x7f080353;
  public static final int mobile_common_icon_title_back_click = 0x7f080354;
  public static final int mobile_common_leba_bg_single_selected = 0x7f080355;
  public static final int mobile_common_leba_bg_single_unselected = 0x7f080356;
  public static final int mobile_common_my_menu_selector_bg = 0x7f080357;
  public static final int mobile_common_nav_icon_back = 0x7f080358;
  public static final int mobile_common_nav_icon_back_click = 0x7f080359;
  /**
   * After 0x7f080359 on the previous field the values resume at 0x7f080361. The eight values 0x35a
   * through 0x360 are not declared here.
   */
  public static final int mobile_common_pop_btn_close = 0x7f080361;
  public static final int mobile_common_popup_share = 0x7f080362;
  public static final int mobile_common_progress_loading_img = 0x7f080363;
  public static final int mobile_common_progress_style = 0x7f080364;
  public static final int mobile_common_shape_round_bg = 0x7f080365;
  public static final int mobile_common_title_back = 0x7f080366;
  public static final int mobile_common_title_back_icon_selector = 0x7f080367;
  public static final int mobile_common_video_bg_page = 0x7f080368;
  public static final int mobile_common_video_loading_1screen = 0x7f080369;
  public static final int mobile_common_video_loading_logo_1screen = 0x7f08036a;
  /**
   * The notification_ fields plus notify_panel_notification_icon_bg run contiguously from
   * 0x7f080379 to 0x7f080384. 0x384 minus 0x379 is 0xb, or 11, so that is 12 ids for the 12
   * fields.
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
   * The two tooltip_frame_ fields are adjacent, 0x7f080559 and 0x7f08055a.
   */
  public static final int tooltip_frame_dark = 0x7f080559;
  public static final int tooltip_frame_light = 0x7f08055a;
  /**
   * The user_module_ fields run without gaps from 0x7f080563 to 0x7f0805af. 0x5af minus 0x563 is
   * 0x4c, or 76, so the run holds 77 ids, one per field.
   */
  public static final int user_module_about_feedback_edit_bg_normal = 0x7f080563;
  /**
   * The plain, _press and _selector fields for the commit button each carry their own value,
   * 0x7f080564 to 0x7f080566. Reading one of them never yields another.
   */
  public static final int user_module_bg_commit_button = 0x7f080564;
  public static final int user_module_bg_commit_button_press = 0x7f080565;
  public static final int user_module_bg_commit_button_selector = 0x7f080566;
  public static final int user_module_bg_login = 0x7f080567;
  public static final int user_module_bg_register = 0x7f080568;
  public static final int user_module_btn_fingerprint_small = 0x7f080569;
  public static final int user_module_code_icon_refresh = 0x7f08056a;
  public static final int user_module_code_pic_bg = 0x7f08056b;
  public static final int user_module_common_border_bg_normal = 0x7f08056c;
  public static final int user_module_common_btn_bg_shape_gray = 0x7f08056d;
  public static final int user_module_common_checkbox_small_checked = 0x7f08056e;
  public static final int user_module_common_checkbox_small_default = 0x7f08056f;
  public static final int user_module_common_icon_nextarrow = 0x7f080570;
  public static final int user_module_common_preview_nav_back_h = 0x7f080571;
  public static final int user_module_common_preview_nav_back_n = 0x7f080572;
  public static final int user_module_common_title_back = 0x7f080573;
  public static final int user_module_common_title_save_selector = 0x7f080574;
  public static final int user_module_corner_frame_valid_code = 0x7f080575;
  public static final int user_module_corner_frame_valid_code_forbid = 0x7f080576;
  public static final int user_module_corner_frame_valid_code_selector = 0x7f080577;
  public static final int user_module_default_user_head = 0x7f080578;
  public static final int user_module_greyline_btn = 0x7f080579;
  public static final int user_module_icon_account_email = 0x7f08057a;
  public static final int user_module_icon_account_phone = 0x7f08057b;
  public static final int user_module_icon_login_account = 0x7f08057c;
  public static final int user_module_icon_login_app = 0x7f08057d;
  public static final int user_module_icon_login_password = 0x7f08057e;
  public static final int user_module_icon_login_title_back = 0x7f08057f;
  public static final int user_module_icon_register_title_back = 0x7f080580;
  public static final int user_module_icon_third_login = 0x7f080581;
  public static final int user_module_icon_third_login_click = 0x7f080582;
  public static final int user_module_icon_valid_code = 0x7f080583;
  public static final int user_module_input_cursor_n = 0x7f080584;
  public static final int user_module_lc_loading_orange = 0x7f080585;
  public static final int user_module_leba_bg_single_selected = 0x7f080586;
  public static final int user_module_leba_bg_single_unselected = 0x7f080587;
  public static final int user_module_line_choosed = 0x7f080588;
  public static final int user_module_loading_orange = 0x7f080589;
  public static final int user_module_login_bg = 0x7f08058a;
  public static final int user_module_login_city_next = 0x7f08058b;
  public static final int user_module_login_icon_password = 0x7f08058c;
  public static final int user_module_login_icon_user = 0x7f08058d;
  public static final int user_module_login_icon_wechat = 0x7f08058e;
  public static final int user_module_login_transparent = 0x7f08058f;
  public static final int user_module_media_play_progress_style = 0x7f080590;
  public static final int user_module_modify_passwd_edit_text_bg = 0x7f080591;
  public static final int user_module_my_menu_selector_bg = 0x7f080592;
  public static final int user_module_my_menu_selector_bg_enable = 0x7f080593;
  public static final int user_module_nav_icon_back = 0x7f080594;
  public static final int user_module_nav_icon_back_click = 0x7f080595;
  public static final int user_module_nav_icon_save = 0x7f080596;
  public static final int user_module_nav_icon_save_click = 0x7f080597;
  public static final int user_module_orange_btn = 0x7f080598;
  public static final int user_module_progress_style = 0x7f080599;
  public static final int user_module_selector_third_login_icon = 0x7f08059a;
  /**
   * Although the name mentions a text colour, it is declared in this drawable table like its
   * neighbours. Its value 0x7f08059b sits between 0x7f08059a and 0x7f08059c.
   */
  public static final int user_module_selector_valid_code_text_color = 0x7f08059b;
  public static final int user_module_sub_button_bule_border = 0x7f08059c;
  public static final int user_module_sub_button_bule_border_selector = 0x7f08059d;
  public static final int user_module_sub_button_press_bule_border = 0x7f08059e;
  public static final int user_module_switch_btn = 0x7f08059f;
  /**
   * The off, off_disable, on and on_disable fields are four separate ids, 0x7f0805a0 through
   * 0x7f0805a3, with user_module_switch_btn just before them at 0x7f08059f. Each state is
   * referenced by its own field name.
   */
  public static final int user_module_switch_off = 0x7f0805a0;
  public static final int user_module_switch_off_disable = 0x7f0805a1;
  public static final int user_module_switch_on = 0x7f0805a2;
  public static final int user_module_switch_on_disable = 0x7f0805a3;
  public static final int user_module_title_back = 0x7f0805a4;
  public static final int user_module_touch_id_body_fingerprint = 0x7f0805a5;
  public static final int user_module_touch_id_body_fingerprint_h = 0x7f0805a6;
  public static final int user_module_touch_id_body_fingerprint_n = 0x7f0805a7;
  public static final int user_module_update = 0x7f0805a8;
  public static final int user_module_update_btn = 0x7f0805a9;
  public static final int user_module_user_bg = 0x7f0805aa;
  public static final int user_module_user_default_icon = 0x7f0805ab;
  public static final int user_module_user_info_bind_btn_bg_selector = 0x7f0805ac;
  public static final int user_module_user_info_bind_btn_bg_shape = 0x7f0805ad;
  public static final int user_module_user_info_unbind_btn_bg_shape = 0x7f0805ae;
  public static final int user_module_video_loading_1screen = 0x7f0805af;
  /**
   * The double underscore in the vpi__ names is part of each identifier. These seven fields run
   * contiguously from 0x7f0805b5 to 0x7f0805bb, which is the largest value in the class.
   */
  public static final int vpi__tab_indicator = 0x7f0805b5;
  public static final int vpi__tab_selected_focused_holo = 0x7f0805b6;
  public static final int vpi__tab_selected_holo = 0x7f0805b7;
  public static final int vpi__tab_selected_pressed_holo = 0x7f0805b8;
  public static final int vpi__tab_unselected_focused_holo = 0x7f0805b9;
  public static final int vpi__tab_unselected_holo = 0x7f0805ba;
  public static final int vpi__tab_unselected_pressed_holo = 0x7f0805bb;
  /**
   * The empty private constructor is the only constructor, and nothing in the class calls it. So
   * the class creates no instances of itself, and the constants are always reached statically.
   */
  private R$drawable() {}
}
