/*
 * Maps 579 drawable names to fixed int values in the numbering Android uses for drawable resource
 * IDs, so a constant can be passed to an API that takes such an ID, for example
 * ImageView.setImageResource(int) or Resources.getDrawable(int). Nothing here runs: there are no
 * methods to call, no state that changes and no call order to follow. The names are in
 * alphabetical order, and the values strictly increase in that same order, so no two names share a
 * value. Every field is a static final int set from a literal, which makes each one a compile-time
 * constant that javac copies into any class that reads it.
 */
package com.mm.android.playmodule;

/**
 * Final, with only a private constructor, so it can be neither subclassed nor instantiated, and
 * all use is static, as R$drawable.name. The dollar sign is an ordinary identifier character in
 * this top-level class name, so references spell it R$drawable. Because every field is a constant
 * expression, any of them can be a case label in a switch, and since every value is distinct, two
 * such labels never clash.
 */
public final class R$drawable {
    /**
     * The abc_ group is a run of 84 consecutive values, from 2131230726 here to 2131230809 at
     * abc_vector_test, each one above the one before. The difference 2131230809 − 2131230726 = 83
     * matches the 83 steps between the first and last name, so the run has no gap. Readers inline
     * these numbers when they are compiled, so changing a value here has no effect on an already
     * compiled class until that class is compiled again.
     */
    public static final int abc_ab_share_pack_mtrl_alpha = 2131230726;
    public static final int abc_action_bar_item_background_material = 2131230727;
    public static final int abc_btn_borderless_material = 2131230728;
    public static final int abc_btn_check_material = 2131230729;
    /**
     * abc_btn_check_to_on_mtrl_000 and abc_btn_check_to_on_mtrl_015 are two independent constants
     * that happen to sit one apart (2131230730 and 2131230731). The radio and switch pairs below
     * are the same. Refer to each by its name rather than deriving one from the other.
     */
    public static final int abc_btn_check_to_on_mtrl_000 = 2131230730;
    public static final int abc_btn_check_to_on_mtrl_015 = 2131230731;
    public static final int abc_btn_colored_material = 2131230732;
    public static final int abc_btn_default_mtrl_shape = 2131230733;
    public static final int abc_btn_radio_material = 2131230734;
    public static final int abc_btn_radio_to_on_mtrl_000 = 2131230735;
    public static final int abc_btn_radio_to_on_mtrl_015 = 2131230736;
    public static final int abc_btn_switch_to_on_mtrl_00001 = 2131230737;
    public static final int abc_btn_switch_to_on_mtrl_00012 = 2131230738;
    public static final int abc_cab_background_internal_bg = 2131230739;
    public static final int abc_cab_background_top_material = 2131230740;
    public static final int abc_cab_background_top_mtrl_alpha = 2131230741;
    public static final int abc_control_background_material = 2131230742;
    public static final int abc_dialog_material_background = 2131230743;
    public static final int abc_edit_text_material = 2131230744;
    public static final int abc_ic_ab_back_material = 2131230745;
    public static final int abc_ic_arrow_drop_right_black_24dp = 2131230746;
    public static final int abc_ic_clear_material = 2131230747;
    public static final int abc_ic_commit_search_api_mtrl_alpha = 2131230748;
    public static final int abc_ic_go_search_api_material = 2131230749;
    public static final int abc_ic_menu_copy_mtrl_am_alpha = 2131230750;
    public static final int abc_ic_menu_cut_mtrl_alpha = 2131230751;
    public static final int abc_ic_menu_overflow_material = 2131230752;
    public static final int abc_ic_menu_paste_mtrl_am_alpha = 2131230753;
    public static final int abc_ic_menu_selectall_mtrl_alpha = 2131230754;
    public static final int abc_ic_menu_share_mtrl_alpha = 2131230755;
    public static final int abc_ic_search_api_material = 2131230756;
    public static final int abc_ic_star_black_16dp = 2131230757;
    public static final int abc_ic_star_black_36dp = 2131230758;
    public static final int abc_ic_star_black_48dp = 2131230759;
    public static final int abc_ic_star_half_black_16dp = 2131230760;
    public static final int abc_ic_star_half_black_36dp = 2131230761;
    public static final int abc_ic_star_half_black_48dp = 2131230762;
    public static final int abc_ic_voice_search_api_material = 2131230763;
    public static final int abc_item_background_holo_dark = 2131230764;
    public static final int abc_item_background_holo_light = 2131230765;
    public static final int abc_list_divider_material = 2131230766;
    public static final int abc_list_divider_mtrl_alpha = 2131230767;
    public static final int abc_list_focused_holo = 2131230768;
    public static final int abc_list_longpressed_holo = 2131230769;
    public static final int abc_list_pressed_holo_dark = 2131230770;
    public static final int abc_list_pressed_holo_light = 2131230771;
    public static final int abc_list_selector_background_transition_holo_dark = 2131230772;
    public static final int abc_list_selector_background_transition_holo_light = 2131230773;
    public static final int abc_list_selector_disabled_holo_dark = 2131230774;
    public static final int abc_list_selector_disabled_holo_light = 2131230775;
    public static final int abc_list_selector_holo_dark = 2131230776;
    public static final int abc_list_selector_holo_light = 2131230777;
    public static final int abc_menu_hardkey_panel_mtrl_mult = 2131230778;
    public static final int abc_popup_background_mtrl_mult = 2131230779;
    public static final int abc_ratingbar_indicator_material = 2131230780;
    public static final int abc_ratingbar_material = 2131230781;
    public static final int abc_ratingbar_small_material = 2131230782;
    public static final int abc_scrubber_control_off_mtrl_alpha = 2131230783;
    public static final int abc_scrubber_control_to_pressed_mtrl_000 = 2131230784;
    public static final int abc_scrubber_control_to_pressed_mtrl_005 = 2131230785;
    public static final int abc_scrubber_primary_mtrl_alpha = 2131230786;
    public static final int abc_scrubber_track_mtrl_alpha = 2131230787;
    public static final int abc_seekbar_thumb_material = 2131230788;
    public static final int abc_seekbar_tick_mark_material = 2131230789;
    public static final int abc_seekbar_track_material = 2131230790;
    public static final int abc_spinner_mtrl_am_alpha = 2131230791;
    public static final int abc_spinner_textfield_background_material = 2131230792;
    public static final int abc_switch_thumb_material = 2131230793;
    public static final int abc_switch_track_mtrl_alpha = 2131230794;
    public static final int abc_tab_indicator_material = 2131230795;
    public static final int abc_tab_indicator_mtrl_alpha = 2131230796;
    public static final int abc_text_cursor_material = 2131230797;
    public static final int abc_text_select_handle_left_mtrl_dark = 2131230798;
    public static final int abc_text_select_handle_left_mtrl_light = 2131230799;
    public static final int abc_text_select_handle_middle_mtrl_dark = 2131230800;
    public static final int abc_text_select_handle_middle_mtrl_light = 2131230801;
    public static final int abc_text_select_handle_right_mtrl_dark = 2131230802;
    public static final int abc_text_select_handle_right_mtrl_light = 2131230803;
    public static final int abc_textfield_activated_mtrl_alpha = 2131230804;
    public static final int abc_textfield_default_mtrl_alpha = 2131230805;
    public static final int abc_textfield_search_activated_mtrl_alpha = 2131230806;
    public static final int abc_textfield_search_default_mtrl_alpha = 2131230807;
    public static final int abc_textfield_search_material = 2131230808;
    public static final int abc_vector_test = 2131230809;
    /**
     * After abc_vector_test at 2131230809, the numbering jumps to 2131230886, a step of 77.
     * Smaller gaps follow: 886 to 888 is 2, and 889 to 898 is 9. The values are ordered but not
     * dense, so in general one ID cannot be reached by adding an offset to another.
     */
    public static final int clear_edittext_delete_n = 2131230886;
    /**
     * code_icon_refresh (2131230888) and mobile_common_code_icon_refresh (2131231557) have similar
     * names but different values, and the same holds for code_pic_bg (2131230889) and
     * mobile_common_code_pic_bg (2131231558). Switching a reference from one name to its
     * look-alike therefore selects a different resource.
     */
    public static final int code_icon_refresh = 2131230888;
    public static final int code_pic_bg = 2131230889;
    /**
     * The common_ names span 2131230898 to 2131231000 with gaps between them. For example,
     * common_body_list_switchon_n is 2131230899 and the next name, common_body_noprojects_n, is
     * 2131230904, five further on.
     */
    public static final int common_body_list_switchoff_h = 2131230898;
    public static final int common_body_list_switchon_n = 2131230899;
    public static final int common_body_noprojects_n = 2131230904;
    public static final int common_cancel_selector = 2131230910;
    public static final int common_checkbox_selector = 2131230911;
    public static final int common_dialog_bg = 2131230916;
    public static final int common_dialog_btn_divider = 2131230917;
    /**
     * The _h, _n and _selector names for the left dialog button are three distinct constants,
     * 2131230918, 2131230919 and 2131230920, and the right button repeats the pattern at
     * 2131230921 to 2131230923. Adjacent values and a shared prefix are the only link the code
     * shows between them.
     */
    public static final int common_dialog_left_btn_bg_h = 2131230918;
    public static final int common_dialog_left_btn_bg_n = 2131230919;
    public static final int common_dialog_left_btn_selector = 2131230920;
    public static final int common_dialog_right_btn_bg_h = 2131230921;
    public static final int common_dialog_right_btn_bg_n = 2131230922;
    public static final int common_dialog_right_btn_selector = 2131230923;
    /**
     * common_full_open_on_phone at 2131230928 begins a run of 19 consecutive values that ends at
     * common_google_signin_btn_text_light_normal_background, 2131230946. The difference 946 − 928
     * = 18 matches the 18 steps between them.
     */
    public static final int common_full_open_on_phone = 2131230928;
    public static final int common_google_signin_btn_icon_dark = 2131230929;
    public static final int common_google_signin_btn_icon_dark_focused = 2131230930;
    public static final int common_google_signin_btn_icon_dark_normal = 2131230931;
    public static final int common_google_signin_btn_icon_dark_normal_background = 2131230932;
    public static final int common_google_signin_btn_icon_disabled = 2131230933;
    public static final int common_google_signin_btn_icon_light = 2131230934;
    public static final int common_google_signin_btn_icon_light_focused = 2131230935;
    public static final int common_google_signin_btn_icon_light_normal = 2131230936;
    public static final int common_google_signin_btn_icon_light_normal_background = 2131230937;
    public static final int common_google_signin_btn_text_dark = 2131230938;
    public static final int common_google_signin_btn_text_dark_focused = 2131230939;
    public static final int common_google_signin_btn_text_dark_normal = 2131230940;
    public static final int common_google_signin_btn_text_dark_normal_background = 2131230941;
    public static final int common_google_signin_btn_text_disabled = 2131230942;
    public static final int common_google_signin_btn_text_light = 2131230943;
    public static final int common_google_signin_btn_text_light_focused = 2131230944;
    public static final int common_google_signin_btn_text_light_normal = 2131230945;
    public static final int common_google_signin_btn_text_light_normal_background = 2131230946;
    /**
     * common_icon_done is 2131230949, and the next name alphabetically, common_nav_cancel_h, is
     * 2131230962, a gap of 13. Alphabetical neighbours here are not always numeric neighbours.
     */
    public static final int common_icon_done = 2131230949;
    public static final int common_nav_cancel_h = 2131230962;
    public static final int common_nav_cancel_n = 2131230963;
    /**
     * common_nav_help_n (2131230975) directly precedes the list-cancel pair at 2131230976 and
     * 2131230977. The common_nav_cancel_h and _n pair, at 2131230962 and 2131230963, is a separate
     * set of constants.
     */
    public static final int common_nav_help_n = 2131230975;
    public static final int common_nav_list_cancel_h = 2131230976;
    public static final int common_nav_list_cancel_n = 2131230977;
    public static final int common_preview_nav_back_h = 2131230984;
    public static final int common_preview_nav_back_n = 2131230985;
    public static final int common_progressbar_bg = 2131230986;
    public static final int common_round_shape = 2131230987;
    /**
     * common_title_back (2131230999), mobile_common_title_back (2131231590) and
     * play_module_common_title_back (2131231694) are three different values despite their shared
     * suffix.
     */
    public static final int common_title_back = 2131230999;
    public static final int common_title_close = 2131231000;
    /**
     * default_ptr_flip and default_ptr_rotate are adjacent, at 2131231009 and 2131231010, and are
     * followed by a gap of 101 before device_body_passwordstrength_better_h at 2131231111.
     */
    public static final int default_ptr_flip = 2131231009;
    public static final int default_ptr_rotate = 2131231010;
    /**
     * The five password-strength names take 2131231111 through 2131231115. The better and middle
     * levels each have _h and _n, but weak has only _h. A lookup of
     * device_body_passwordstrength_weak_n by field name would find nothing in this class.
     */
    public static final int device_body_passwordstrength_better_h = 2131231111;
    public static final int device_body_passwordstrength_better_n = 2131231112;
    public static final int device_body_passwordstrength_middle_h = 2131231113;
    public static final int device_body_passwordstrength_middle_n = 2131231114;
    public static final int device_body_passwordstrength_weak_h = 2131231115;
    /**
     * The four scanning-area corners and the scanning strip fill five consecutive values,
     * 2131231173 to 2131231177. The corner order follows the alphabet (bottom_left, bottom_right,
     * top_left, top_right), not a clockwise sequence.
     */
    public static final int device_scanning_area_bottom_left_n = 2131231173;
    public static final int device_scanning_area_bottom_right_n = 2131231174;
    public static final int device_scanning_area_top_left_n = 2131231175;
    public static final int device_scanning_area_top_right_n = 2131231176;
    public static final int device_scanning_strip_n = 2131231177;
    /**
     * googleg_disabled_color_18 and googleg_standard_color_18 sit at 2131231245 and 2131231246,
     * far from the common_google_signin_ run, which ends at 2131230946.
     */
    public static final int googleg_disabled_color_18 = 2131231245;
    public static final int googleg_standard_color_18 = 2131231246;
    /**
     * The three indicator_ names occupy 2131231325 to 2131231327, with indicator_arrow first
     * because of alphabetical order.
     */
    public static final int indicator_arrow = 2131231325;
    public static final int indicator_bg_bottom = 2131231326;
    public static final int indicator_bg_top = 2131231327;
    /**
     * The alarm and light icons each have a plain, a _click and a _disable constant, six in all
     * from 2131231337 to 2131231342. These are separate from the play_module_livepreview_ names,
     * whose values begin at 2131231769.
     */
    public static final int livepreview_icon_alarm = 2131231337;
    public static final int livepreview_icon_alarm_click = 2131231338;
    public static final int livepreview_icon_alarm_disable = 2131231339;
    public static final int livepreview_icon_light = 2131231340;
    public static final int livepreview_icon_light_click = 2131231341;
    public static final int livepreview_icon_light_disable = 2131231342;
    /**
     * login_title_back_n at 2131231363 is the only value here between 2131231342 and 2131231550, a
     * span of 208 numbers.
     */
    public static final int login_title_back_n = 2131231363;
    /**
     * The 34 mobile_common_ names spread over the 45 numbers from 2131231550 to 2131231594. The 11
     * absent values are 2131231559, 2131231571 and 2131231572, 2131231578 through 2131231584, and
     * 2131231591, so the count of 34 + 11 = 45 checks out.
     */
    public static final int mobile_common_about_feedback_edit_bg_normal = 2131231550;
    public static final int mobile_common_bg_btn_shape_grey = 2131231551;
    public static final int mobile_common_btn_bg_shape_gray = 2131231552;
    public static final int mobile_common_check_box_selector = 2131231553;
    public static final int mobile_common_checkbox_small_checked = 2131231554;
    public static final int mobile_common_checkbox_small_default = 2131231555;
    public static final int mobile_common_circle_solid = 2131231556;
    public static final int mobile_common_code_icon_refresh = 2131231557;
    public static final int mobile_common_code_pic_bg = 2131231558;
    public static final int mobile_common_corner_white = 2131231560;
    public static final int mobile_common_default_user_head = 2131231561;
    public static final int mobile_common_home_bottom_btn = 2131231562;
    public static final int mobile_common_icon_close = 2131231563;
    /**
     * The eye toggles use four distinct constants: closeeye 2131231564, closeeye_click 2131231565,
     * openeye 2131231569 and openeye_click 2131231570. Switching between open and closed means
     * choosing another of these four names, not adjusting a value.
     */
    public static final int mobile_common_icon_closeeye = 2131231564;
    public static final int mobile_common_icon_closeeye_click = 2131231565;
    public static final int mobile_common_icon_deleteinput = 2131231566;
    public static final int mobile_common_icon_deleteinput_click = 2131231567;
    public static final int mobile_common_icon_nextarrow = 2131231568;
    public static final int mobile_common_icon_openeye = 2131231569;
    public static final int mobile_common_icon_openeye_click = 2131231570;
    public static final int mobile_common_leba_bg_single_selected = 2131231573;
    public static final int mobile_common_leba_bg_single_unselected = 2131231574;
    public static final int mobile_common_my_menu_selector_bg = 2131231575;
    public static final int mobile_common_nav_icon_back = 2131231576;
    public static final int mobile_common_nav_icon_back_click = 2131231577;
    /**
     * After mobile_common_nav_icon_back_click at 2131231577, the next value is
     * mobile_common_pop_btn_close at 2131231585, a step of 8.
     */
    public static final int mobile_common_pop_btn_close = 2131231585;
    public static final int mobile_common_popup_share = 2131231586;
    public static final int mobile_common_progress_loading_img = 2131231587;
    public static final int mobile_common_progress_style = 2131231588;
    public static final int mobile_common_shape_round_bg = 2131231589;
    public static final int mobile_common_title_back = 2131231590;
    public static final int mobile_common_video_bg_page = 2131231592;
    public static final int mobile_common_video_loading_1screen = 2131231593;
    public static final int mobile_common_video_loading_logo_1screen = 2131231594;
    /**
     * The 12 notification names through notify_panel_notification_icon_bg take 2131231609 to
     * 2131231620 without a gap. Because notify_ sorts after notification_, it holds the highest of
     * the twelve values.
     */
    public static final int notification_action_background = 2131231609;
    public static final int notification_bg = 2131231610;
    public static final int notification_bg_low = 2131231611;
    public static final int notification_bg_low_normal = 2131231612;
    public static final int notification_bg_low_pressed = 2131231613;
    public static final int notification_bg_normal = 2131231614;
    public static final int notification_bg_normal_pressed = 2131231615;
    public static final int notification_icon_background = 2131231616;
    public static final int notification_template_icon_bg = 2131231617;
    public static final int notification_template_icon_low_bg = 2131231618;
    public static final int notification_tile_bg = 2131231619;
    public static final int notify_panel_notification_icon_bg = 2131231620;
    /**
     * This name begins the longest run in the class: 367 play_module_ constants from 2131231628 up
     * to play_module_yuntai_up at 2131231994, each exactly one above the previous. The check is
     * that 2131231994 − 2131231628 = 366 equals the 366 steps between the first and last names.
     */
    public static final int play_module_adddevice_light_bluealways = 2131231628;
    public static final int play_module_alarm_pic_shape_gray = 2131231629;
    public static final int play_module_alarm_record_selected = 2131231630;
    public static final int play_module_alarm_time_bg = 2131231631;
    public static final int play_module_back_white = 2131231632;
    public static final int play_module_bg_bottom_divider = 2131231633;
    public static final int play_module_border_top_bg = 2131231634;
    public static final int play_module_btn_circle_shape = 2131231635;
    public static final int play_module_calendar_bg_top = 2131231636;
    /**
     * The calendar group spells one suffix _disabled (play_module_calendar_mouth_right_disabled,
     * 2131231640), while most other groups use _disable. A reference must match the exact spelling
     * to compile.
     */
    public static final int play_module_calendar_day_right_selector = 2131231637;
    public static final int play_module_calendar_mouth_left = 2131231638;
    public static final int play_module_calendar_mouth_right = 2131231639;
    public static final int play_module_calendar_mouth_right_disabled = 2131231640;
    public static final int play_module_calendar_mouth_right_selector = 2131231641;
    public static final int play_module_cloud_bottom = 2131231642;
    public static final int play_module_cloud_bottom_single = 2131231643;
    public static final int play_module_cloud_btn_addcollectionpoint = 2131231644;
    public static final int play_module_cloud_btn_cancel = 2131231645;
    /**
     * Among the cloud buttons, close, download and refresh each have a _disabled twin. Refresh
     * also has a _selector at 2131231653, one above play_module_cloud_btn_refresh_disabled.
     */
    public static final int play_module_cloud_btn_close = 2131231646;
    public static final int play_module_cloud_btn_close_disabled = 2131231647;
    public static final int play_module_cloud_btn_download = 2131231648;
    public static final int play_module_cloud_btn_download_disabled = 2131231649;
    public static final int play_module_cloud_btn_edit = 2131231650;
    public static final int play_module_cloud_btn_refresh = 2131231651;
    public static final int play_module_cloud_btn_refresh_disabled = 2131231652;
    public static final int play_module_cloud_btn_refresh_selector = 2131231653;
    /**
     * The three cloud tabs, cloudstage, collectionpoint and panorama, each have _normal, _selected
     * and _selector constants, nine consecutive values from 2131231654 to 2131231662. Alphabetical
     * order groups them by tab first and state second.
     */
    public static final int play_module_cloud_tab_cloudstage_normal = 2131231654;
    public static final int play_module_cloud_tab_cloudstage_selected = 2131231655;
    public static final int play_module_cloud_tab_cloudstage_selector = 2131231656;
    public static final int play_module_cloud_tab_collectionpoint_normal = 2131231657;
    public static final int play_module_cloud_tab_collectionpoint_selected = 2131231658;
    public static final int play_module_cloud_tab_collectionpoint_selector = 2131231659;
    public static final int play_module_cloud_tab_panorama_normal = 2131231660;
    public static final int play_module_cloud_tab_panorama_selected = 2131231661;
    public static final int play_module_cloud_tab_panorama_selector = 2131231662;
    public static final int play_module_cloudstage_direction_button = 2131231663;
    public static final int play_module_cloudstage_direction_default = 2131231664;
    public static final int play_module_cloudstage_direction_up = 2131231665;
    public static final int play_module_cloudstorage_defaultpage_noticket = 2131231666;
    public static final int play_module_cloudvideo_title_normal = 2131231667;
    public static final int play_module_cloudvideo_title_selected = 2131231668;
    public static final int play_module_common_bg_orange_shape = 2131231669;
    public static final int play_module_common_bg_white_shape_gray = 2131231670;
    public static final int play_module_common_border_bg = 2131231671;
    public static final int play_module_common_btn_whitebg_grayshape = 2131231672;
    /**
     * The locked covers (2131231673, 2131231674) and the default covers (2131231675, 2131231676)
     * are four distinct values. Choosing a cover image means choosing one of these names.
     */
    public static final int play_module_common_cover_locked_small = 2131231673;
    public static final int play_module_common_cover_locked_square = 2131231674;
    public static final int play_module_common_defaultcover_big = 2131231675;
    public static final int play_module_common_defaultcover_small = 2131231676;
    public static final int play_module_common_defaultpage_nonetwork = 2131231677;
    public static final int play_module_common_defaultpage_novideo = 2131231678;
    public static final int play_module_common_defaultpage_novideofile = 2131231679;
    public static final int play_module_common_icon_backarrow_white = 2131231680;
    /**
     * The deleteall icon has plain, _click and _disable constants at 2131231681 to 2131231683, and
     * play_module_common_icon_trash at 2131231686 is a separate constant.
     */
    public static final int play_module_common_icon_deleteall = 2131231681;
    public static final int play_module_common_icon_deleteall_click = 2131231682;
    public static final int play_module_common_icon_deleteall_disable = 2131231683;
    public static final int play_module_common_icon_download_small = 2131231684;
    public static final int play_module_common_icon_share_small = 2131231685;
    public static final int play_module_common_icon_trash = 2131231686;
    public static final int play_module_common_mask = 2131231687;
    public static final int play_module_common_pic_noauth = 2131231688;
    public static final int play_module_common_share_close = 2131231689;
    public static final int play_module_common_share_device = 2131231690;
    public static final int play_module_common_share_live = 2131231691;
    public static final int play_module_common_share_success = 2131231692;
    public static final int play_module_common_text_name_enable_selector = 2131231693;
    public static final int play_module_common_title_back = 2131231694;
    public static final int play_module_common_title_delete_selector = 2131231695;
    public static final int play_module_common_title_edit_selector = 2131231696;
    public static final int play_module_common_title_setting_selector = 2131231697;
    public static final int play_module_common_title_share_selector = 2131231698;
    public static final int play_module_common_video_defaultpic_video = 2131231699;
    public static final int play_module_defaultpage_nodownload = 2131231700;
    public static final int play_module_definition_selector = 2131231701;
    public static final int play_module_delete_all_fav = 2131231702;
    public static final int play_module_devicemanage_icon_notfcard = 2131231703;
    /**
     * The disvover_playback_biglscreen_ names are spelled exactly as written here. Their four
     * values, 2131231704 to 2131231707, are distinct from the play_module_live_video_ fluent and
     * hd constants at 2131231757 to 2131231760.
     */
    public static final int play_module_disvover_playback_biglscreen_fluent = 2131231704;
    public static final int play_module_disvover_playback_biglscreen_fluent_disable = 2131231705;
    public static final int play_module_disvover_playback_biglscreen_hd = 2131231706;
    public static final int play_module_disvover_playback_biglscreen_hd_disable = 2131231707;
    public static final int play_module_download_list_cancel = 2131231708;
    public static final int play_module_download_list_open = 2131231709;
    public static final int play_module_download_list_refresh = 2131231710;
    public static final int play_module_download_list_waiting = 2131231711;
    public static final int play_module_download_list_warning = 2131231712;
    public static final int play_module_download_manager_btn_cancel_selector = 2131231713;
    public static final int play_module_download_manager_btn_open_selector = 2131231714;
    public static final int play_module_download_manager_btn_retry_cancel = 2131231715;
    public static final int play_module_download_seekbar = 2131231716;
    public static final int play_module_download_state_selector = 2131231717;
    public static final int play_module_download_xfermode_view_bg = 2131231718;
    public static final int play_module_downloadmanager_progressbar_bg = 2131231719;
    public static final int play_module_fav_background = 2131231720;
    public static final int play_module_fav_cover_black = 2131231721;
    public static final int play_module_fav_cover_common = 2131231722;
    public static final int play_module_fav_detail_item_edit = 2131231723;
    public static final int play_module_fav_icon_add = 2131231724;
    public static final int play_module_fav_icon_edit = 2131231725;
    public static final int play_module_fav_no_collection_points_bg = 2131231726;
    public static final int play_module_four_split_selector = 2131231727;
    public static final int play_module_frame_transparent_grey_bg_1px = 2131231728;
    public static final int play_module_frame_transparent_orange_bg_2dp = 2131231729;
    public static final int play_module_full_screen_selector = 2131231730;
    public static final int play_module_greyline_bottom_btn = 2131231731;
    public static final int play_module_greyline_btn = 2131231732;
    public static final int play_module_guide_close = 2131231733;
    public static final int play_module_historyvideo_title_normal = 2131231734;
    public static final int play_module_historyvideo_title_selected = 2131231735;
    public static final int play_module_home_bottom_btn = 2131231736;
    public static final int play_module_home_gateway_slideleft = 2131231737;
    public static final int play_module_home_gateway_slideright = 2131231738;
    public static final int play_module_icon_devicepassword_small = 2131231739;
    public static final int play_module_icon_fold = 2131231740;
    public static final int play_module_icon_link = 2131231741;
    public static final int play_module_icon_lock_small = 2131231742;
    public static final int play_module_imageview_bound = 2131231743;
    /**
     * The ten landscape_ constants run from 2131231744 to 2131231753.
     * play_module_landscape_definition_selector (2131231744) and play_module_definition_selector
     * (2131231701) are different values.
     */
    public static final int play_module_landscape_definition_selector = 2131231744;
    public static final int play_module_landscape_fourscreen2one_selector = 2131231745;
    public static final int play_module_landscape_get_all_video_selector = 2131231746;
    public static final int play_module_landscape_lock_selector = 2131231747;
    public static final int play_module_landscape_ptz_selector = 2131231748;
    public static final int play_module_landscape_record_tab_selector = 2131231749;
    public static final int play_module_landscape_record_video_selector = 2131231750;
    public static final int play_module_landscape_sound_selector = 2131231751;
    public static final int play_module_landscape_take_picture_selector = 2131231752;
    public static final int play_module_landscape_talk_selector = 2131231753;
    public static final int play_module_lc_loading_orange = 2131231754;
    public static final int play_module_lorreno_app_android_yuntai_bt_p = 2131231755;
    public static final int play_module_lorreno_app_android_yuntai_yindao_quanjingtu = 2131231756;
    /**
     * live_video fluent, hd, sound_off and sound_on each pair a plain constant with a _disable
     * one. For example, play_module_live_video_hd is 2131231759 and
     * play_module_live_video_hd_disable is 2131231760.
     */
    public static final int play_module_live_video_fluent = 2131231757;
    public static final int play_module_live_video_fluent_disable = 2131231758;
    public static final int play_module_live_video_hd = 2131231759;
    public static final int play_module_live_video_hd_disable = 2131231760;
    public static final int play_module_live_video_icon_h_fluent = 2131231761;
    public static final int play_module_live_video_icon_h_fluent_disable = 2131231762;
    public static final int play_module_live_video_icon_h_hd = 2131231763;
    public static final int play_module_live_video_icon_h_hd_disable = 2131231764;
    public static final int play_module_live_video_sound_off = 2131231765;
    public static final int play_module_live_video_sound_off_disable = 2131231766;
    public static final int play_module_live_video_sound_on = 2131231767;
    public static final int play_module_live_video_sound_on_disable = 2131231768;
    /**
     * Each livepreview action (rename, screenshot, share, speak, video) has plain, _click,
     * _disable and _selector constants. Speak and video add an _ing constant, and video also adds
     * _msg, so the speak group holds five values, 2131231784 to 2131231788.
     */
    public static final int play_module_livepreview_icon_arrow = 2131231769;
    public static final int play_module_livepreview_icon_cloudstage = 2131231770;
    public static final int play_module_livepreview_icon_historyvideo = 2131231771;
    public static final int play_module_livepreview_icon_rename = 2131231772;
    public static final int play_module_livepreview_icon_rename_click = 2131231773;
    public static final int play_module_livepreview_icon_rename_disable = 2131231774;
    public static final int play_module_livepreview_icon_rename_selector = 2131231775;
    public static final int play_module_livepreview_icon_screenshot = 2131231776;
    public static final int play_module_livepreview_icon_screenshot_click = 2131231777;
    public static final int play_module_livepreview_icon_screenshot_disable = 2131231778;
    public static final int play_module_livepreview_icon_screenshot_selector = 2131231779;
    public static final int play_module_livepreview_icon_share = 2131231780;
    public static final int play_module_livepreview_icon_share_click = 2131231781;
    public static final int play_module_livepreview_icon_share_disable = 2131231782;
    public static final int play_module_livepreview_icon_share_selector = 2131231783;
    public static final int play_module_livepreview_icon_speak = 2131231784;
    public static final int play_module_livepreview_icon_speak_click = 2131231785;
    public static final int play_module_livepreview_icon_speak_disable = 2131231786;
    public static final int play_module_livepreview_icon_speak_ing = 2131231787;
    public static final int play_module_livepreview_icon_speak_selector = 2131231788;
    public static final int play_module_livepreview_icon_video = 2131231789;
    public static final int play_module_livepreview_icon_video_click = 2131231790;
    public static final int play_module_livepreview_icon_video_disable = 2131231791;
    public static final int play_module_livepreview_icon_video_ing = 2131231792;
    public static final int play_module_livepreview_icon_video_msg = 2131231793;
    public static final int play_module_livepreview_icon_video_selector = 2131231794;
    /**
     * The mini_ set repeats screenshot, speak and video with their own values, so
     * play_module_livepreview_mini_speak (2131231799) is not interchangeable with
     * play_module_livepreview_icon_speak (2131231784).
     */
    public static final int play_module_livepreview_mini_screenshot = 2131231795;
    public static final int play_module_livepreview_mini_screenshot_click = 2131231796;
    public static final int play_module_livepreview_mini_screenshot_disable = 2131231797;
    public static final int play_module_livepreview_mini_screenshot_selector = 2131231798;
    public static final int play_module_livepreview_mini_speak = 2131231799;
    public static final int play_module_livepreview_mini_speak_click = 2131231800;
    public static final int play_module_livepreview_mini_speak_disable = 2131231801;
    public static final int play_module_livepreview_mini_speak_ing = 2131231802;
    public static final int play_module_livepreview_mini_speak_selector = 2131231803;
    public static final int play_module_livepreview_mini_video = 2131231804;
    public static final int play_module_livepreview_mini_video_click = 2131231805;
    public static final int play_module_livepreview_mini_video_disable = 2131231806;
    public static final int play_module_livepreview_mini_video_ing = 2131231807;
    public static final int play_module_livepreview_mini_video_selector = 2131231808;
    public static final int play_module_localfile_play_selector = 2131231809;
    public static final int play_module_localfile_softkey_share = 2131231810;
    public static final int play_module_localvideo_title_normal = 2131231811;
    public static final int play_module_localvideo_title_selected = 2131231812;
    public static final int play_module_media_play_control_item_bg_selector = 2131231813;
    public static final int play_module_media_play_panorama_generate_bar_bg = 2131231814;
    public static final int play_module_media_play_progress_style = 2131231815;
    public static final int play_module_media_play_seekbar = 2131231816;
    public static final int play_module_menu_record_hor_normal = 2131231817;
    public static final int play_module_message_list_item_bg = 2131231818;
    public static final int play_module_message_list_item_divider = 2131231819;
    public static final int play_module_myfile_icon_rename_big = 2131231820;
    public static final int play_module_myfile_icon_rename_big_disable = 2131231821;
    public static final int play_module_nav_icon_back = 2131231822;
    public static final int play_module_nav_icon_back_click = 2131231823;
    public static final int play_module_nav_icon_cancelall = 2131231824;
    public static final int play_module_nav_icon_delete = 2131231825;
    public static final int play_module_nav_icon_delete_click = 2131231826;
    public static final int play_module_nav_icon_delete_selector = 2131231827;
    public static final int play_module_nav_icon_edit = 2131231828;
    public static final int play_module_nav_icon_edit_click = 2131231829;
    public static final int play_module_nav_icon_edit_disable = 2131231830;
    public static final int play_module_nav_icon_live_share = 2131231831;
    public static final int play_module_nav_icon_live_share_click = 2131231832;
    public static final int play_module_nav_icon_live_share_disable = 2131231833;
    public static final int play_module_nav_icon_selectall = 2131231834;
    public static final int play_module_nav_icon_settings = 2131231835;
    public static final int play_module_nav_icon_settings_click = 2131231836;
    public static final int play_module_nav_icon_settings_disable = 2131231837;
    public static final int play_module_nav_icon_x = 2131231838;
    public static final int play_module_no_more_alarm_pic_bg = 2131231839;
    public static final int play_module_pano_view_bottom_divider_selected = 2131231840;
    public static final int play_module_pano_view_bottom_divider_unselected = 2131231841;
    public static final int play_module_panorama_cover_default = 2131231842;
    public static final int play_module_panorama_frame = 2131231843;
    public static final int play_module_panorama_frame_add = 2131231844;
    public static final int play_module_panorama_icon_download = 2131231845;
    /**
     * The doubled prefix is part of the name: play_module_play_module_livepreview_icon_screenshot
     * is 2131231846, while play_module_livepreview_icon_screenshot is 2131231776.
     */
    public static final int play_module_play_module_livepreview_icon_screenshot = 2131231846;
    public static final int play_module_progress_bar_bg = 2131231847;
    public static final int play_module_progress_bar_fg = 2131231848;
    public static final int play_module_progress_style = 2131231849;
    public static final int play_module_record_downloaded_tag = 2131231850;
    public static final int play_module_record_edit_bar_delete = 2131231851;
    public static final int play_module_record_edit_bar_download = 2131231852;
    public static final int play_module_record_edit_bar_share = 2131231853;
    public static final int play_module_record_list_cloud_selector = 2131231854;
    public static final int play_module_record_list_device_selector = 2131231855;
    public static final int play_module_record_tab_cloud_selector = 2131231856;
    public static final int play_module_record_tab_device_selector = 2131231857;
    public static final int play_module_select_video_playback_alarm_pic = 2131231858;
    public static final int play_module_siren_func_selector = 2131231859;
    public static final int play_module_sound_selector = 2131231860;
    /**
     * play_module_td2_btn_statistics (2131231861) and td2_btn_statistics (2131232087) are separate
     * constants with different values.
     */
    public static final int play_module_td2_btn_statistics = 2131231861;
    public static final int play_module_timeline_arrow_next = 2131231862;
    public static final int play_module_timeline_arrow_pre = 2131231863;
    public static final int play_module_timeline_calendar_mouth_bg = 2131231864;
    public static final int play_module_timeline_calendar_mouth_left = 2131231865;
    public static final int play_module_timeline_calendar_mouth_left_click = 2131231866;
    public static final int play_module_timeline_calendar_mouth_right = 2131231867;
    public static final int play_module_timeline_calendar_mouth_right_click = 2131231868;
    public static final int play_module_timeline_calendar_mouth_right_disable = 2131231869;
    public static final int play_module_timeline_icon_allvideo = 2131231870;
    public static final int play_module_timeline_icon_back = 2131231871;
    public static final int play_module_timeline_icon_cloudvideo_normal = 2131231872;
    public static final int play_module_timeline_icon_cloudvideo_selected = 2131231873;
    public static final int play_module_timeline_icon_localvideo_normal = 2131231874;
    public static final int play_module_timeline_icon_localvideo_selected = 2131231875;
    public static final int play_module_toast_bg = 2131231876;
    public static final int play_module_toast_failed_icon = 2131231877;
    public static final int play_module_toast_talk_off = 2131231878;
    public static final int play_module_toast_talk_on = 2131231879;
    public static final int play_module_video_bg = 2131231880;
    public static final int play_module_video_bg_page = 2131231881;
    public static final int play_module_video_btn_downloaded = 2131231882;
    public static final int play_module_video_btn_pwderror = 2131231883;
    public static final int play_module_video_btn_retry = 2131231884;
    public static final int play_module_video_fluent = 2131231885;
    public static final int play_module_video_fluent_disable = 2131231886;
    public static final int play_module_video_fullscreen = 2131231887;
    public static final int play_module_video_fullscreen_disable = 2131231888;
    public static final int play_module_video_hd = 2131231889;
    public static final int play_module_video_hd_disable = 2131231890;
    public static final int play_module_video_icon_download = 2131231891;
    /**
     * The video_icon_h_ group spans 2131231892 to 2131231926. Here speak and takevideo carry four
     * states each, for example 2131231917 to 2131231920 for speak, plain, click, click_disable and
     * disable, in that alphabetical order.
     */
    public static final int play_module_video_icon_h_backtolive = 2131231892;
    public static final int play_module_video_icon_h_cloudterrace = 2131231893;
    public static final int play_module_video_icon_h_cloudterrace_disable = 2131231894;
    public static final int play_module_video_icon_h_cloudterrace_on = 2131231895;
    public static final int play_module_video_icon_h_cloudterrace_on_disable = 2131231896;
    public static final int play_module_video_icon_h_cloudvideo = 2131231897;
    public static final int play_module_video_icon_h_fluent = 2131231898;
    public static final int play_module_video_icon_h_fluent_disable = 2131231899;
    public static final int play_module_video_icon_h_fourscreens = 2131231900;
    public static final int play_module_video_icon_h_hd = 2131231901;
    public static final int play_module_video_icon_h_hd_disable = 2131231902;
    public static final int play_module_video_icon_h_icon_play = 2131231903;
    public static final int play_module_video_icon_h_icon_play_disable = 2131231904;
    public static final int play_module_video_icon_h_localvideo = 2131231905;
    public static final int play_module_video_icon_h_lock = 2131231906;
    public static final int play_module_video_icon_h_lock_off = 2131231907;
    public static final int play_module_video_icon_h_onescreens = 2131231908;
    public static final int play_module_video_icon_h_pause = 2131231909;
    public static final int play_module_video_icon_h_pause_disable = 2131231910;
    public static final int play_module_video_icon_h_screenshot = 2131231911;
    public static final int play_module_video_icon_h_screenshot_disable = 2131231912;
    public static final int play_module_video_icon_h_sound_off = 2131231913;
    public static final int play_module_video_icon_h_sound_off_disable = 2131231914;
    public static final int play_module_video_icon_h_sound_on = 2131231915;
    public static final int play_module_video_icon_h_sound_on_disable = 2131231916;
    public static final int play_module_video_icon_h_speak = 2131231917;
    public static final int play_module_video_icon_h_speak_click = 2131231918;
    public static final int play_module_video_icon_h_speak_click_disable = 2131231919;
    public static final int play_module_video_icon_h_speak_disable = 2131231920;
    public static final int play_module_video_icon_h_takevideo = 2131231921;
    public static final int play_module_video_icon_h_takevideo_click = 2131231922;
    public static final int play_module_video_icon_h_takevideo_click_disable = 2131231923;
    public static final int play_module_video_icon_h_takevideo_disable = 2131231924;
    public static final int play_module_video_icon_h_video = 2131231925;
    public static final int play_module_video_icon_h_video_disable = 2131231926;
    public static final int play_module_video_icon_humanvideo_click = 2131231927;
    public static final int play_module_video_icon_humanvideo_nor = 2131231928;
    public static final int play_module_video_icon_humanvideo_selector = 2131231929;
    public static final int play_module_video_icon_list = 2131231930;
    /**
     * picture_download (2131231931), picture_share (2131231932), picturedownload (2131231933) and
     * pictureshare (2131231934) are four distinct values. Dropping or adding the underscore
     * changes which constant is read.
     */
    public static final int play_module_video_icon_picture_download = 2131231931;
    public static final int play_module_video_icon_picture_share = 2131231932;
    public static final int play_module_video_icon_picturedownload = 2131231933;
    public static final int play_module_video_icon_pictureshare = 2131231934;
    public static final int play_module_video_icon_play = 2131231935;
    public static final int play_module_video_icon_screenshot = 2131231936;
    public static final int play_module_video_icon_screenshot_disable = 2131231937;
    public static final int play_module_video_icon_takevideo_disable = 2131231938;
    public static final int play_module_video_icon_takevideo_nor = 2131231939;
    public static final int play_module_video_icon_takevideo_on = 2131231940;
    public static final int play_module_video_icon_time = 2131231941;
    /**
     * play_module_video_icon_trash_step1 and step2, together with their _selector, hold 2131231942
     * to 2131231944.
     */
    public static final int play_module_video_icon_trash_step1 = 2131231942;
    public static final int play_module_video_icon_trash_step2 = 2131231943;
    public static final int play_module_video_icon_trash_step_selector = 2131231944;
    /**
     * The v_1screen and v_4screens icons each have a _disable twin, occupying 2131231945 to
     * 2131231948.
     */
    public static final int play_module_video_icon_v_1screen = 2131231945;
    public static final int play_module_video_icon_v_1screen_disable = 2131231946;
    public static final int play_module_video_icon_v_4screens = 2131231947;
    public static final int play_module_video_icon_v_4screens_disable = 2131231948;
    /**
     * play_module_video_icon_view_picture (2131231949) and play_module_video_icon_viewpicture
     * (2131231950) are distinct, like the picture download and share pairs above.
     */
    public static final int play_module_video_icon_view_picture = 2131231949;
    public static final int play_module_video_icon_viewpicture = 2131231950;
    public static final int play_module_video_loading_1screen = 2131231951;
    public static final int play_module_video_loading_logo_1screen = 2131231952;
    public static final int play_module_video_loading_logo_selector = 2131231953;
    public static final int play_module_video_page_bg = 2131231954;
    public static final int play_module_video_sound_off = 2131231955;
    public static final int play_module_video_sound_off_disable = 2131231956;
    public static final int play_module_video_sound_on = 2131231957;
    public static final int play_module_video_sound_on_disable = 2131231958;
    public static final int play_module_video_timeline_ball = 2131231959;
    public static final int play_module_video_v_loading_logo = 2131231960;
    /**
     * The four waiting_gif frames sit one apart, so here the first value + (n − 1) gives frame n.
     * For example, 2131231961 + 3 = 2131231964 for frame 4. This holds only while the four remain
     * adjacent, and naming each frame directly does not depend on it.
     */
    public static final int play_module_video_waiting_gif_1 = 2131231961;
    public static final int play_module_video_waiting_gif_2 = 2131231962;
    public static final int play_module_video_waiting_gif_3 = 2131231963;
    public static final int play_module_video_waiting_gif_4 = 2131231964;
    public static final int play_module_videoinquiry_calendar_close = 2131231965;
    public static final int play_module_videoinquiry_calendar_resultmark = 2131231966;
    public static final int play_module_videotape_icon_calendar = 2131231967;
    /**
     * The videotape calendar icon has plain, _click and _nor constants, 2131231967 to 2131231969.
     * Download has only _click and _disable here, at 2131231970 and 2131231971.
     */
    public static final int play_module_videotape_icon_calendar_click = 2131231968;
    public static final int play_module_videotape_icon_calendar_nor = 2131231969;
    public static final int play_module_videotape_icon_download_click = 2131231970;
    public static final int play_module_videotape_icon_download_disable = 2131231971;
    public static final int play_module_videotape_icon_pause = 2131231972;
    public static final int play_module_videotape_icon_pause_disable = 2131231973;
    public static final int play_module_videotape_icon_play = 2131231974;
    public static final int play_module_videotape_icon_play_disable = 2131231975;
    public static final int play_module_videotape_icon_play_round = 2131231976;
    public static final int play_module_videotape_icon_progresspoint = 2131231977;
    public static final int play_module_videotape_icon_refresh = 2131231978;
    public static final int play_module_videotape_icon_replay = 2131231979;
    public static final int play_module_videotape_icon_share_disable = 2131231980;
    public static final int play_module_videotape_icon_share_nor = 2131231981;
    public static final int play_module_waiting_video_loading_gif = 2131231982;
    public static final int play_module_white_light_func_selector = 2131231983;
    public static final int play_module_whiteline_btn_normal = 2131231984;
    public static final int play_module_whiteline_btn_press = 2131231985;
    public static final int play_module_whiteline_btn_selector = 2131231986;
    /**
     * The eight yuntai_ constants fill 2131231987 to 2131231994 in alphabetical order, which
     * separates the four directions: down is 2131231987, left 2131231990, right 2131231992 and up
     * 2131231994. Direction values are therefore not contiguous, so they cannot be indexed from
     * one another.
     */
    public static final int play_module_yuntai_down = 2131231987;
    public static final int play_module_yuntai_guide_1 = 2131231988;
    public static final int play_module_yuntai_guide_2 = 2131231989;
    public static final int play_module_yuntai_left = 2131231990;
    public static final int play_module_yuntai_pinch = 2131231991;
    public static final int play_module_yuntai_right = 2131231992;
    public static final int play_module_yuntai_spread = 2131231993;
    public static final int play_module_yuntai_up = 2131231994;
    /**
     * After the play_module_ run ends at 2131231994, this value jumps to 2131232087, a step of 93.
     */
    public static final int td2_btn_statistics = 2131232087;
    /**
     * The two tooltip frames are adjacent at 2131232089 and 2131232090.
     */
    public static final int tooltip_frame_dark = 2131232089;
    public static final int tooltip_frame_light = 2131232090;
    /**
     * video_icon_humanvideo_nor (2131232179) is a separate constant from
     * play_module_video_icon_humanvideo_nor (2131231928).
     */
    public static final int video_icon_humanvideo_nor = 2131232179;
    /**
     * The seven vpi__ names, with a double underscore, take 2131232181 to 2131232187. The last of
     * these is the largest value in the class and leaves 2147483647 − 2131232187 = 16251460 below
     * Integer.MAX_VALUE. Every value is positive, so none equals 0 or can be mistaken for a
     * sentinel of 0.
     */
    public static final int vpi__tab_indicator = 2131232181;
    public static final int vpi__tab_selected_focused_holo = 2131232182;
    public static final int vpi__tab_selected_holo = 2131232183;
    public static final int vpi__tab_selected_pressed_holo = 2131232184;
    public static final int vpi__tab_unselected_focused_holo = 2131232185;
    public static final int vpi__tab_unselected_holo = 2131232186;
    public static final int vpi__tab_unselected_pressed_holo = 2131232187;

    /**
     * Private and empty, so only code inside the class could create an instance. Together with the
     * final modifier, this keeps the class a pure holder of static constants.
     */
    private R$drawable() {
    }
}
