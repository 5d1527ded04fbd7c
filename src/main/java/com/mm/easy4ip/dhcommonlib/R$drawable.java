/*
 * Maps image-resource names to int identifiers in the form Android uses for resource IDs, as one
 * flat table of static fields. The class holds no state beyond these values and has no methods, so
 * code reaches it only by naming a field. Most fields are compile-time constants set on their own
 * declaration line. Eight are blank finals assigned in the static initializer at the bottom; this
 * changes how the compiler and class loading treat them, but not the values callers see. Every
 * value shares the high bits 0x7f08, and the values rise with the field order, with gaps between
 * some neighbours.
 */
package com.mm.easy4ip.dhcommonlib;

/**
 * Serves only as a namespace. Being final with a private constructor, it can be neither subclassed
 * nor instantiated, and every member is reached statically; for example,
 * R$drawable.abc_vector_test yields 0x7f080059.
 */
public final class R$drawable
{

    /**
     * Each field with an initializer on its declaration is a constant variable, so javac copies
     * its literal into any class that reads it. If a value here changes, the classes that read it
     * must be recompiled, or they keep the old number. Such fields can also be used as switch case
     * labels.
     */
    public static final int abc_ab_share_pack_mtrl_alpha = 0x7f080006;
    public static final int abc_action_bar_item_background_material = 0x7f080007;
    public static final int abc_btn_borderless_material = 0x7f080008;
    public static final int abc_btn_check_material = 0x7f080009;
    /**
     * The pairs of fields that differ only in a numeric suffix hold adjacent values, here
     * 0x7f08000a and 0x7f08000b, which follows from the ascending order and not from any rule in
     * this class.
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
     * The jump from 0x7f080059 on the line above to 0x7f0800a6 here shows that the sequence has
     * holes. An identifier therefore cannot be worked out by adding an offset to a neighbouring
     * field's value; look up each one by its own name.
     */
    public static final int clear_edittext_delete_n = 0x7f0800a6;
    public static final int code_icon_refresh = 0x7f0800a8;
    public static final int code_pic_bg = 0x7f0800a9;
    public static final int common_body_list_switchoff_h = 0x7f0800b2;
    public static final int common_body_list_switchon_n = 0x7f0800b3;
    public static final int common_body_noprojects_n = 0x7f0800b8;
    public static final int common_cancel_selector = 0x7f0800be;
    public static final int common_checkbox_selector = 0x7f0800bf;
    public static final int common_dialog_bg = 0x7f0800c4;
    public static final int common_dialog_btn_divider = 0x7f0800c5;
    public static final int common_dialog_left_btn_bg_h = 0x7f0800c6;
    public static final int common_dialog_left_btn_bg_n = 0x7f0800c7;
    public static final int common_dialog_left_btn_selector = 0x7f0800c8;
    public static final int common_dialog_right_btn_bg_h = 0x7f0800c9;
    public static final int common_dialog_right_btn_bg_n = 0x7f0800ca;
    public static final int common_dialog_right_btn_selector = 0x7f0800cb;
    public static final int common_full_open_on_phone = 0x7f0800d0;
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
    public static final int common_icon_done = 0x7f0800e5;
    public static final int common_nav_cancel_h = 0x7f0800f2;
    public static final int common_nav_cancel_n = 0x7f0800f3;
    public static final int common_nav_help_n = 0x7f0800ff;
    public static final int common_nav_list_cancel_h = 0x7f080100;
    /**
     * This blank final has no initializer and gets its value, 0x7f080101, only in the static
     * block. It is therefore not a constant variable: it is read at run time rather than inlined,
     * and it cannot serve as a switch case label. Reading it from another class causes this class
     * to be initialized.
     */
    public static final int common_nav_list_cancel_n;
    public static final int common_preview_nav_back_h = 0x7f080108;
    public static final int common_preview_nav_back_n = 0x7f080109;
    public static final int common_progressbar_bg = 0x7f08010a;
    public static final int common_round_shape = 0x7f08010b;
    public static final int common_title_back = 0x7f080117;
    public static final int common_title_close = 0x7f080118;
    public static final int default_ptr_flip = 0x7f080121;
    public static final int default_ptr_rotate = 0x7f080122;
    /**
     * These five fields are also blank finals. The static block assigns them 0x7f080187 through
     * 0x7f08018b, which fall between 0x7f080122 above and 0x7f0801c5 below, so the ascending order
     * still holds once they are set.
     */
    public static final int device_body_passwordstrength_better_h;
    public static final int device_body_passwordstrength_better_n;
    public static final int device_body_passwordstrength_middle_h;
    public static final int device_body_passwordstrength_middle_n;
    public static final int device_body_passwordstrength_weak_h;
    /**
     * The five fields starting here run without a hole from 0x7f0801c5 to 0x7f0801c9, and they are
     * ordinary constants again.
     */
    public static final int device_scanning_area_bottom_left_n = 0x7f0801c5;
    public static final int device_scanning_area_bottom_right_n = 0x7f0801c6;
    public static final int device_scanning_area_top_left_n = 0x7f0801c7;
    public static final int device_scanning_area_top_right_n = 0x7f0801c8;
    public static final int device_scanning_strip_n = 0x7f0801c9;
    /**
     * The value jumps from 0x7f0801c9 to 0x7f08020d here, another hole in the sequence.
     */
    public static final int googleg_disabled_color_18 = 0x7f08020d;
    public static final int googleg_standard_color_18 = 0x7f08020e;
    public static final int indicator_arrow = 0x7f08025d;
    public static final int indicator_bg_bottom = 0x7f08025e;
    public static final int indicator_bg_top = 0x7f08025f;
    public static final int login_title_back_n = 0x7f080283;
    /**
     * The mobile_common_ group begins at 0x7f08033e. It has small holes of its own, such as
     * 0x7f080346 followed by 0x7f080348, and 0x7f080359 followed by 0x7f080361.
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
    public static final int mobile_common_corner_white = 0x7f080348;
    public static final int mobile_common_default_user_head = 0x7f080349;
    public static final int mobile_common_home_bottom_btn = 0x7f08034a;
    public static final int mobile_common_icon_close = 0x7f08034b;
    /**
     * This blank final is assigned 0x7f08034c in the static block. That value sits between
     * mobile_common_icon_close at 0x7f08034b and the _click variant on the next line at
     * 0x7f08034d.
     */
    public static final int mobile_common_icon_closeeye;
    public static final int mobile_common_icon_closeeye_click = 0x7f08034d;
    public static final int mobile_common_icon_deleteinput = 0x7f08034e;
    public static final int mobile_common_icon_deleteinput_click = 0x7f08034f;
    public static final int mobile_common_icon_nextarrow = 0x7f080350;
    /**
     * Follows the same pattern: the static block assigns 0x7f080351, one below the 0x7f080352 on
     * the next line and one above 0x7f080350 on the line before.
     */
    public static final int mobile_common_icon_openeye;
    public static final int mobile_common_icon_openeye_click = 0x7f080352;
    public static final int mobile_common_leba_bg_single_selected = 0x7f080355;
    public static final int mobile_common_leba_bg_single_unselected = 0x7f080356;
    public static final int mobile_common_my_menu_selector_bg = 0x7f080357;
    public static final int mobile_common_nav_icon_back = 0x7f080358;
    public static final int mobile_common_nav_icon_back_click = 0x7f080359;
    public static final int mobile_common_pop_btn_close = 0x7f080361;
    public static final int mobile_common_popup_share = 0x7f080362;
    public static final int mobile_common_progress_loading_img = 0x7f080363;
    public static final int mobile_common_progress_style = 0x7f080364;
    public static final int mobile_common_shape_round_bg = 0x7f080365;
    public static final int mobile_common_title_back = 0x7f080366;
    public static final int mobile_common_video_bg_page = 0x7f080368;
    public static final int mobile_common_video_loading_1screen = 0x7f080369;
    public static final int mobile_common_video_loading_logo_1screen = 0x7f08036a;
    /**
     * The block of fields starting here runs without a hole from 0x7f080379 to 0x7f080384.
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
     * Field order here follows character codes, so these tooltip_ entries come before the vpi__
     * ones. The value jumps from 0x7f080384 above to 0x7f080559.
     */
    public static final int tooltip_frame_dark = 0x7f080559;
    public static final int tooltip_frame_light = 0x7f08055a;
    /**
     * This last group runs without a hole from 0x7f0805b5 to 0x7f0805bb, the largest value in the
     * class.
     */
    public static final int vpi__tab_indicator = 0x7f0805b5;
    public static final int vpi__tab_selected_focused_holo = 0x7f0805b6;
    public static final int vpi__tab_selected_holo = 0x7f0805b7;
    public static final int vpi__tab_selected_pressed_holo = 0x7f0805b8;
    public static final int vpi__tab_unselected_focused_holo = 0x7f0805b9;
    public static final int vpi__tab_unselected_holo = 0x7f0805ba;
    public static final int vpi__tab_unselected_pressed_holo = 0x7f0805bb;

    /**
     * Runs once, when the JVM initializes the class, and always finishes before any of the eight
     * blank finals can be read from outside. The compiler requires each blank final to be assigned
     * exactly once here, so leaving out or repeating an assignment fails compilation. Reading any
     * of these eight fields triggers this initialization, which reading the inlined constants
     * above does not.
     */
    static
    {
        // None of these assignments reads another field, so their order does not affect the
        // results; they follow the order of the declarations.
        common_nav_list_cancel_n = 0x7f080101;
        device_body_passwordstrength_better_h = 0x7f080187;
        device_body_passwordstrength_better_n = 0x7f080188;
        device_body_passwordstrength_middle_h = 0x7f080189;
        device_body_passwordstrength_middle_n = 0x7f08018a;
        device_body_passwordstrength_weak_h = 0x7f08018b;
        // These last two assignments complete the set of eight blank finals, matching the
        // declarations of mobile_common_icon_closeeye and mobile_common_icon_openeye above.
        mobile_common_icon_closeeye = 0x7f08034c;
        mobile_common_icon_openeye = 0x7f080351;
    }

    /**
     * Being private and empty, this constructor stops code outside the class from creating an
     * instance, which would serve no purpose since every member is static.
     */
    private R$drawable()
    {
    }
}
