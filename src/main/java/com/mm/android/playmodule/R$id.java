/*
 * Maps symbolic names to the int identifiers of the Android id resource type for this package.
 * Callers read them through the nested name R.id, for example to find a view with findViewById or
 * to key a value with View.setTag(int, Object). The class keeps no state and has no methods, so
 * fields can be read in any order, and nothing needs to be set up first. Code picks an identifier
 * by exact field name only, because the values neither count up by one nor follow the order in
 * which the fields are listed.
 */
package com.mm.android.playmodule;

/**
 * Final, with only static constants and a private constructor, so the class serves purely as a
 * namespace of 561 int fields, one per line from accessibility_custom_action_0 to zoomout. The
 * dollar sign in the name is the binary name Java uses for a nested class, so source code reaches
 * these fields as R.id.name.
 */
public final class R$id {
    /**
     * Every field is a static final int with a constant initializer, which makes it a compile-time
     * constant. Java copies such values into each class that reads them, so if a value here
     * changes, any class compiled against the old value keeps the old number until it is compiled
     * again.
     */
    public static final int accessibility_custom_action_0 = 2131296264;
    /**
     * Because these are compile-time constants, they can be case labels in a switch on an int such
     * as a clicked view's id. Each label must name a distinct value, and two names that shared a
     * number would make the switch fail to compile.
     */
    public static final int accessibility_custom_action_1 = 2131296265;
    public static final int accessibility_custom_action_10 = 2131296266;
    /**
     * The values follow the names in string order, not the numeric suffix. 0 maps to 2131296264, 1
     * to 2131296265, and 10 through 19 to 2131296266 through 2131296275. Only then do 2 get
     * 2131296276 and 20 get 2131296277.
     */
    public static final int accessibility_custom_action_11 = 2131296267;
    public static final int accessibility_custom_action_12 = 2131296268;
    public static final int accessibility_custom_action_13 = 2131296269;
    public static final int accessibility_custom_action_14 = 2131296270;
    public static final int accessibility_custom_action_15 = 2131296271;
    public static final int accessibility_custom_action_16 = 2131296272;
    public static final int accessibility_custom_action_17 = 2131296273;
    public static final int accessibility_custom_action_18 = 2131296274;
    public static final int accessibility_custom_action_19 = 2131296275;
    /**
     * Worked example: accessibility_custom_action_2 is 2131296276, not 2131296264 + 2 =
     * 2131296266, which is accessibility_custom_action_10. Code that needs the nth action must map
     * index to field by name, for instance through an array of these constants, rather than adding
     * n to the first value.
     */
    public static final int accessibility_custom_action_2 = 2131296276;
    public static final int accessibility_custom_action_20 = 2131296277;
    public static final int accessibility_custom_action_21 = 2131296278;
    public static final int accessibility_custom_action_22 = 2131296279;
    public static final int accessibility_custom_action_23 = 2131296280;
    public static final int accessibility_custom_action_24 = 2131296281;
    public static final int accessibility_custom_action_25 = 2131296282;
    public static final int accessibility_custom_action_26 = 2131296283;
    public static final int accessibility_custom_action_27 = 2131296284;
    public static final int accessibility_custom_action_28 = 2131296285;
    public static final int accessibility_custom_action_29 = 2131296286;
    /**
     * accessibility_custom_action_3 is 2131296287, because it comes after 20 through 29 in string
     * order. The next one, accessibility_custom_action_30, is 2131296288.
     */
    public static final int accessibility_custom_action_3 = 2131296287;
    public static final int accessibility_custom_action_30 = 2131296288;
    public static final int accessibility_custom_action_31 = 2131296289;
    public static final int accessibility_custom_action_4 = 2131296290;
    public static final int accessibility_custom_action_5 = 2131296291;
    public static final int accessibility_custom_action_6 = 2131296292;
    public static final int accessibility_custom_action_7 = 2131296293;
    public static final int accessibility_custom_action_8 = 2131296294;
    /**
     * accessibility_custom_action_9 closes this run at 2131296295, so the 32 custom-action fields
     * cover 2131296264 through 2131296295 with no value missing.
     */
    public static final int accessibility_custom_action_9 = 2131296295;
    /**
     * This field is listed after the custom actions but holds 2131296263, one less than
     * accessibility_custom_action_0 and the smallest value in the class. The order of the fields
     * in this file therefore says nothing about their numeric order.
     */
    public static final int accessibility_action_clickable_span = 2131296263;
    /**
     * accordion is 2131296298, three above accessibility_custom_action_9, and action0 on the next
     * line jumps to 2131296304. The values 2131296296, 2131296297 and 2131296299 through
     * 2131296303 belong to no field here, so code must not step through ids by adding one.
     */
    public static final int accordion = 2131296298;
    public static final int action0 = 2131296304;
    public static final int action_bar = 2131296305;
    public static final int action_bar_activity_content = 2131296306;
    public static final int action_bar_container = 2131296307;
    public static final int action_bar_root = 2131296308;
    public static final int action_bar_spinner = 2131296309;
    public static final int action_bar_subtitle = 2131296310;
    public static final int action_bar_title = 2131296311;
    public static final int action_container = 2131296312;
    public static final int action_context_bar = 2131296313;
    public static final int action_divider = 2131296314;
    public static final int action_image = 2131296315;
    public static final int action_menu_divider = 2131296316;
    public static final int action_menu_presenter = 2131296317;
    public static final int action_mode_bar = 2131296318;
    public static final int action_mode_bar_stub = 2131296319;
    public static final int action_mode_close_button = 2131296320;
    public static final int action_text = 2131296321;
    public static final int actions = 2131296322;
    public static final int activity_chooser_view_content = 2131296323;
    /**
     * add is 2131296324 and add_tv on the next line is 2131296411, a gap of 87. Adjacent fields
     * are therefore not adjacent numbers in general.
     */
    public static final int add = 2131296324;
    public static final int add_tv = 2131296411;
    public static final int adjust_height = 2131296414;
    public static final int adjust_width = 2131296415;
    public static final int alarm_list = 2131296417;
    public static final int alertTitle = 2131296423;
    public static final int async = 2131296465;
    public static final int auto = 2131296466;
    public static final int back_to_live = 2131296469;
    public static final int blocking = 2131296499;
    public static final int both = 2131296500;
    public static final int bottom = 2131296501;
    public static final int bottom_divider = 2131296503;
    public static final int bottom_layout = 2131296504;
    public static final int btn_bg = 2131296505;
    public static final int btn_buy_cloud = 2131296506;
    public static final int btn_check_preview = 2131296507;
    public static final int btn_download_manager_listitem = 2131296508;
    public static final int buttonPanel = 2131296509;
    public static final int button_parent_layout = 2131296510;
    public static final int calendar_sync = 2131296515;
    public static final int calendar_sync_from_cloud_record = 2131296516;
    public static final int calendar_sync_from_device_record = 2131296517;
    /**
     * cancal_btn (2131296519), cancel (2131296520), cancel_action (2131296521) and cancel_btn
     * (2131296522) are four separate ids with neighbouring values. A lookup finds only the view
     * declared with the exact name used, so choosing one of these for another finds a different
     * view or none.
     */
    public static final int cancal_btn = 2131296519;
    public static final int cancel = 2131296520;
    public static final int cancel_action = 2131296521;
    public static final int cancel_btn = 2131296522;
    public static final int capture_crop_view = 2131296523;
    public static final int capture_crop_view_ll = 2131296524;
    public static final int capture_preview = 2131296526;
    public static final int capture_scan_line = 2131296527;
    public static final int capture_view_hint = 2131296528;
    public static final int center = 2131296529;
    public static final int center_title = 2131296531;
    public static final int channel_list = 2131296538;
    public static final int channel_list_layout = 2131296539;
    public static final int channel_name_tv = 2131296541;
    public static final int check_preview_layout = 2131296555;
    public static final int checkbox = 2131296556;
    public static final int child_fragment = 2131296558;
    public static final int chronometer = 2131296564;
    public static final int cloud_record_buy_layout = 2131296575;
    public static final int cloud_record_null = 2131296576;
    public static final int comm = 2131296588;
    public static final int comment = 2131296589;
    public static final int common_icon = 2131296594;
    public static final int common_left_btn = 2131296595;
    public static final int common_right_btn = 2131296596;
    public static final int common_switch_title = 2131296597;
    public static final int common_tip = 2131296598;
    public static final int common_title = 2131296599;
    public static final int common_webview = 2131296600;
    public static final int common_webview_title = 2131296601;
    public static final int confirm = 2131296602;
    public static final int confirm_btn = 2131296603;
    public static final int container = 2131296606;
    public static final int content = 2131296607;
    public static final int contentPanel = 2131296608;
    public static final int content_fragment = 2131296609;
    public static final int cover = 2131296625;
    public static final int cubein = 2131296635;
    public static final int cubeout = 2131296636;
    public static final int custom = 2131296639;
    public static final int customPanel = 2131296640;
    public static final int dark = 2131296644;
    public static final int data_seek_bar = 2131296645;
    /**
     * decode is 2131296655, decode_failed 2131296656 and decode_succeeded 2131296658. The value
     * 2131296657 between them has no field here, another case where consecutive lines skip a
     * number.
     */
    public static final int decode = 2131296655;
    public static final int decode_failed = 2131296656;
    public static final int decode_succeeded = 2131296658;
    public static final int decor_content_parent = 2131296660;
    public static final int default_activity_button = 2131296661;
    public static final int definition = 2131296662;
    public static final int delete = 2131296663;
    public static final int delete_view_ll = 2131296666;
    /**
     * delete_view_tv is 2131296667 and dialog_bottom_message on the next line is 2131296891, a gap
     * of 224, the widest between any two neighbouring lines in this part of the list.
     */
    public static final int delete_view_tv = 2131296667;
    public static final int dialog_bottom_message = 2131296891;
    public static final int dialog_bottom_title = 2131296892;
    public static final int dialog_bottom_title_view = 2131296893;
    public static final int dialog_bottom_title_view2 = 2131296894;
    public static final int dialog_button = 2131296895;
    /**
     * dialog_massage (2131296896) and dialog_msg (2131296897) are distinct fields with distinct
     * values. Each must be used exactly as spelled, because one cannot stand in for the other.
     */
    public static final int dialog_massage = 2131296896;
    public static final int dialog_msg = 2131296897;
    public static final int dialog_title = 2131296898;
    public static final int disabled = 2131296903;
    public static final int divider = 2131296911;
    public static final int divider_line = 2131296912;
    public static final int divider_line_top = 2131296913;
    public static final int download_manager_listitem_tag = 2131296927;
    public static final int download_progress_bar = 2131296928;
    public static final int download_progressbar = 2131296929;
    public static final int downloaded_icon = 2131296930;
    public static final int edit_layout = 2131296933;
    public static final int edit_query = 2131296934;
    /**
     * emptyView_first_text (2131296938) and emptyView_image (2131296939) appear before empty, yet
     * empty holds the smaller 2131296937. This is a second place where the listing order and the
     * numeric order differ.
     */
    public static final int emptyView_first_text = 2131296938;
    public static final int emptyView_image = 2131296939;
    /**
     * empty is 2131296937, one below emptyView_first_text, matching string order, where empty
     * sorts before any longer name that starts with it.
     */
    public static final int empty = 2131296937;
    public static final int enable_title_tap = 2131296942;
    public static final int end = 2131296945;
    public static final int end_padder = 2131296948;
    public static final int end_time = 2131296949;
    public static final int et_input_psw = 2131296957;
    public static final int et_user_input = 2131296959;
    public static final int expand_activities_button = 2131296999;
    public static final int expanded_menu = 2131297000;
    public static final int fav_point_image_layout = 2131297004;
    public static final int fl_image_valid_code = 2131297016;
    public static final int fl_inner = 2131297017;
    public static final int flip = 2131297018;
    public static final int fliphorizontal = 2131297019;
    public static final int flipvertical = 2131297020;
    public static final int forever = 2131297022;
    public static final int four_split = 2131297023;
    public static final int frameLayout = 2131297047;
    public static final int frame_view = 2131297048;
    public static final int full_screen = 2131297052;
    public static final int go_cloud_record_query = 2131297062;
    public static final int go_device_record_query = 2131297063;
    /**
     * grid_date (2131297069) and gridview (2131297070) are separate ids despite their similar
     * names.
     */
    public static final int grid_date = 2131297069;
    public static final int gridview = 2131297070;
    public static final int group_divider = 2131297071;
    public static final int home = 2131297087;
    /**
     * hour_24 and hour_48 take the adjacent values 2131297091 and 2131297092. hour_wheel follows
     * at 2131297093.
     */
    public static final int hour_24 = 2131297091;
    public static final int hour_48 = 2131297092;
    public static final int hour_wheel = 2131297093;
    public static final int hs_panorama = 2131297095;
    public static final int human_record_query_btn = 2131297099;
    public static final int icon = 2131297100;
    public static final int icon_badge_view = 2131297101;
    public static final int icon_group = 2131297102;
    public static final int icon_only = 2131297104;
    public static final int image = 2131297110;
    public static final int image_code_progressbar = 2131297118;
    public static final int image_layout = 2131297119;
    public static final int img_alarm_list_viewpager = 2131297123;
    public static final int img_download_manager = 2131297124;
    public static final int img_pager = 2131297125;
    public static final int img_pic = 2131297126;
    public static final int indicator = 2131297128;
    public static final int info = 2131297129;
    public static final int italic = 2131297133;
    /**
     * The name of this field begins with item_touch_helper_. Like every constant here, it is an
     * int identifier that only has meaning when compared with ids set elsewhere, and no behaviour
     * is attached to it in this class.
     */
    public static final int item_touch_helper_previous_elevation = 2131297134;
    public static final int iv_back_to_live = 2131297138;
    public static final int iv_blur_cover = 2131297139;
    public static final int iv_cancel = 2131297140;
    public static final int iv_center_state = 2131297141;
    public static final int iv_control_icon = 2131297142;
    public static final int iv_download_manager_state = 2131297143;
    public static final int iv_edit = 2131297144;
    public static final int iv_exit = 2131297145;
    public static final int iv_first_icon = 2131297147;
    public static final int iv_go_to_alarm_record = 2131297150;
    public static final int iv_home_nvr_left = 2131297154;
    public static final int iv_home_nvr_right = 2131297155;
    public static final int iv_image_check = 2131297157;
    public static final int iv_landscape_fourscreen = 2131297158;
    public static final int iv_landscape_lock = 2131297160;
    public static final int iv_landscape_preview_back = 2131297162;
    public static final int iv_landscape_record_tab = 2131297163;
    public static final int iv_last_day_record_video = 2131297164;
    public static final int iv_last_month = 2131297165;
    public static final int iv_light = 2131297166;
    public static final int iv_locked_state = 2131297167;
    public static final int iv_next_day_record_video = 2131297168;
    public static final int iv_next_month = 2131297169;
    public static final int iv_pano_view_close = 2131297171;
    public static final int iv_panorama = 2131297172;
    public static final int iv_panorama_guide = 2131297173;
    public static final int iv_panorama_touch = 2131297174;
    public static final int iv_ptz = 2131297175;
    public static final int iv_replay = 2131297177;
    public static final int iv_second_icon = 2131297178;
    public static final int iv_sirn = 2131297179;
    public static final int iv_third_icon = 2131297180;
    public static final int iv_thumb = 2131297181;
    public static final int iv_thumb_img = 2131297182;
    public static final int iv_valid_image = 2131297183;
    public static final int iv_video_message_icon = 2131297184;
    public static final int iv_xfermode_download_manager = 2131297185;
    public static final int launch_product_query = 2131297192;
    public static final int lay_down = 2131297193;
    public static final int layout = 2131297194;
    public static final int layout_rl = 2131297197;
    public static final int layout_root = 2131297198;
    public static final int left = 2131297201;
    public static final int left_btn = 2131297203;
    public static final int light = 2131297204;
    public static final int line = 2131297205;
    public static final int line1 = 2131297206;
    /**
     * line1 is 2131297206 and line3 is 2131297207. The values are consecutive even though the
     * numbers in the names skip, so a name's digit cannot be used to compute its value.
     */
    public static final int line3 = 2131297207;
    public static final int listMode = 2131297217;
    public static final int list_item = 2131297219;
    public static final int list_view = 2131297220;
    public static final int live_play = 2131297221;
    public static final int live_preview_landscape_bottom_toolbar_layout = 2131297222;
    public static final int live_preview_landscape_right_toolbar_layout = 2131297223;
    public static final int live_preview_landscape_top_toolbar_layout = 2131297224;
    public static final int live_preview_vertical_bottom_layout = 2131297225;
    public static final int live_preview_vertical_continue_record_layout = 2131297226;
    public static final int ll_building_panorama = 2131297234;
    public static final int ll_cloud_null = 2131297235;
    public static final int ll_cloud_record_null = 2131297236;
    public static final int ll_collection_view = 2131297237;
    public static final int ll_date_layout = 2131297238;
    public static final int ll_go_to_continue_alarm_record = 2131297239;
    public static final int ll_pano_view = 2131297243;
    public static final int ll_ptz_controller = 2131297244;
    public static final int ll_record_search_time_bar_layout = 2131297245;
    public static final int ll_root_layout = 2131297246;
    public static final int ll_title_center = 2131297247;
    public static final int ll_title_left = 2131297248;
    public static final int ll_title_left2 = 2131297249;
    public static final int ll_title_right = 2131297250;
    public static final int ll_title_right2 = 2131297251;
    public static final int ll_top_layout = 2131297252;
    public static final int ll_video_null = 2131297253;
    public static final int ll_video_record_bottom_bar = 2131297254;
    public static final int ll_video_record_delete = 2131297255;
    public static final int ll_video_record_down_load = 2131297256;
    public static final int ll_video_record_social_share = 2131297257;
    public static final int loading = 2131297260;
    public static final int loading_layout = 2131297263;
    public static final int ly_btn_download_manager = 2131297284;
    public static final int main = 2131297285;
    public static final int manualOnly = 2131297287;
    public static final int margin_top_view = 2131297288;
    public static final int marquee_view = 2131297290;
    /**
     * media_actions (2131297378) and media_control (2131297379) are adjacent, but
     * media_playback_controller two lines later is 2131297417, 38 further on.
     */
    public static final int media_actions = 2131297378;
    public static final int media_control = 2131297379;
    public static final int media_playback_controller = 2131297417;
    public static final int message = 2131297420;
    public static final int middle_btn_controller = 2131297481;
    public static final int middle_btn_controller_sound_camera = 2131297482;
    public static final int middle_btn_layout = 2131297483;
    public static final int middle_divide = 2131297484;
    /**
     * minute_wheel is 2131297487 and month_wheel 2131297490, while hour_wheel (2131297093) and
     * year_wheel (2131298248) lie far away. Fields with related names are not grouped by value, so
     * no range check can tell the wheel ids apart from the others.
     */
    public static final int minute_wheel = 2131297487;
    public static final int mobile_common_rename_file_success = 2131297488;
    public static final int mobile_common_snap_shot_success = 2131297489;
    public static final int month_wheel = 2131297490;
    public static final int multiply = 2131297506;
    public static final int myProgressBar = 2131297507;
    public static final int none = 2131297525;
    public static final int normal = 2131297526;
    public static final int notification_background = 2131297528;
    public static final int notification_main_column = 2131297529;
    public static final int notification_main_column_container = 2131297530;
    public static final int open_cloud_notify = 2131297538;
    public static final int open_fingerprint_layout = 2131297539;
    public static final int pager = 2131297543;
    public static final int panorama_building_layout = 2131297545;
    public static final int panorama_display_and_building_layout = 2131297546;
    public static final int panorama_layout = 2131297547;
    public static final int panorama_loading_progressbar = 2131297548;
    public static final int panorama_state_layout = 2131297549;
    public static final int panorama_view = 2131297550;
    public static final int parentPanel = 2131297553;
    public static final int partial_load_iv = 2131297556;
    public static final int partial_load_pb = 2131297557;
    public static final int pb_alarm_loading = 2131297560;
    public static final int pb_fav_loading = 2131297561;
    public static final int pb_panorama_progress = 2131297562;
    public static final int pbr_downloadmanager = 2131297563;
    public static final int photo_checked = 2131297581;
    public static final int photo_view = 2131297584;
    public static final int picture = 2131297585;
    public static final int play = 2131297591;
    public static final int play_back_landscape_bottom_toolbar_layout = 2131297592;
    public static final int play_back_landscape_right_toolbar_layout = 2131297593;
    public static final int play_back_landscape_top_toolbar_layout = 2131297594;
    /**
     * The five play_module_ fields take 2131297617 through 2131297621 with no value missing. Like
     * any app resource id, each is accepted as a key by View.setTag(int, Object), which throws
     * IllegalArgumentException for keys that are not application resource ids.
     */
    public static final int play_module_calendar_item_position = 2131297617;
    public static final int play_module_file_selected_item = 2131297618;
    public static final int play_module_image_url = 2131297619;
    public static final int play_module_item_position = 2131297620;
    public static final int play_module_password = 2131297621;
    public static final int popup_layout = 2131297652;
    public static final int pro_loading = 2131297675;
    public static final int progressBar1 = 2131297677;
    public static final int progress_circular = 2131297678;
    public static final int progress_horizontal = 2131297679;
    /**
     * progressbar1 (2131297683) differs from progressBar1 (2131297677) only in the case of one
     * letter. Java field names are case-sensitive, so these are two different ids.
     */
    public static final int progressbar1 = 2131297683;
    public static final int ptz = 2131297691;
    public static final int pullDownFromTop = 2131297694;
    public static final int pullFromEnd = 2131297695;
    public static final int pullFromStart = 2131297696;
    public static final int pullUpFromBottom = 2131297697;
    public static final int pull_out = 2131297698;
    public static final int pull_to_refresh_image = 2131297699;
    public static final int pull_to_refresh_progress = 2131297700;
    public static final int pull_to_refresh_record_grid_view = 2131297701;
    public static final int pull_to_refresh_sub_text = 2131297702;
    public static final int pull_to_refresh_text = 2131297703;
    /**
     * The three pwd_strength_bar_ ids are consecutive, 2131297711 to 2131297713, in the string
     * order blue, red, yellow.
     */
    public static final int pwd_strength_bar_blue = 2131297711;
    public static final int pwd_strength_bar_red = 2131297712;
    public static final int pwd_strength_bar_yellow = 2131297713;
    public static final int quit = 2131297715;
    public static final int radio = 2131297716;
    public static final int rb_never_remind = 2131297717;
    public static final int record = 2131297718;
    public static final int record_content_fl = 2131297719;
    public static final int record_play = 2131297720;
    public static final int record_video = 2131297721;
    public static final int rectangle = 2131297722;
    public static final int refresh_layout = 2131297724;
    public static final int replay_layout = 2131297746;
    public static final int restart_preview = 2131297752;
    public static final int return_scan_result = 2131297753;
    public static final int right = 2131297754;
    public static final int right_btn = 2131297755;
    public static final int right_icon = 2131297758;
    public static final int right_side = 2131297759;
    public static final int rl_center_state = 2131297768;
    public static final int rl_go_to_cloud_record = 2131297769;
    public static final int rl_go_to_device_record = 2131297770;
    public static final int rl_image = 2131297771;
    public static final int rl_parent = 2131297773;
    public static final int rl_timed_cruise_setting = 2131297774;
    public static final int rll_date_select_title = 2131297775;
    public static final int root_layout = 2131297776;
    public static final int rotate = 2131297777;
    public static final int rotatedown = 2131297778;
    public static final int rotateup = 2131297779;
    public static final int round = 2131297780;
    public static final int rudder = 2131297781;
    public static final int rv_alarm_pic = 2131297782;
    public static final int rv_fav_point_list = 2131297784;
    public static final int screen = 2131297789;
    public static final int scrollIndicatorDown = 2131297791;
    public static final int scrollIndicatorUp = 2131297792;
    /**
     * scrollView (2131297793) and scrollview (2131297796), like progressBar1 and progressbar1, are
     * separate constants whose names differ only in letter case. Swapping one for the other makes
     * a lookup miss the intended view, and findViewById returns null when no view in the searched
     * hierarchy carries the id.
     */
    public static final int scrollView = 2131297793;
    public static final int scrollview = 2131297796;
    public static final int search_badge = 2131297797;
    public static final int search_bar = 2131297798;
    public static final int search_button = 2131297799;
    public static final int search_close_btn = 2131297800;
    public static final int search_edit_frame = 2131297801;
    public static final int search_go_btn = 2131297802;
    public static final int search_mag_icon = 2131297803;
    public static final int search_plate = 2131297804;
    public static final int search_src_text = 2131297805;
    public static final int search_voice_btn = 2131297806;
    public static final int seed_share_title_layout = 2131297807;
    public static final int select_date_layout = 2131297810;
    public static final int select_dialog_listview = 2131297811;
    public static final int share_close = 2131297853;
    public static final int share_close_time = 2131297854;
    public static final int share_email = 2131297856;
    public static final int share_fri = 2131297859;
    public static final int share_go_detail = 2131297860;
    public static final int share_icon_layout = 2131297861;
    public static final int share_link = 2131297862;
    public static final int share_message = 2131297871;
    public static final int share_moment = 2131297872;
    public static final int share_qq = 2131297873;
    public static final int share_qq_zone = 2131297874;
    public static final int share_sina_weibo = 2131297878;
    public static final int share_title = 2131297885;
    public static final int shortcut = 2131297891;
    public static final int sound = 2131297903;
    public static final int spacer = 2131297905;
    public static final int split_action_bar = 2131297911;
    public static final int src_atop = 2131297914;
    public static final int src_in = 2131297915;
    public static final int src_over = 2131297916;
    public static final int stack = 2131297917;
    public static final int standard = 2131297918;
    public static final int start = 2131297919;
    public static final int status_bar_latest_event_content = 2131297927;
    public static final int submenuarrow = 2131297934;
    public static final int submit_area = 2131297935;
    public static final int swipe = 2131297943;
    public static final int tabMode = 2131297962;
    public static final int tablet = 2131297965;
    /**
     * The tag_ fields run from 2131297966 to 2131297976 with 2131297970 absent. Their values are
     * ordinary resource ids like the rest, so, as with every constant here, View.setTag(int,
     * Object) accepts them as keys.
     */
    public static final int tag_accessibility_actions = 2131297966;
    public static final int tag_accessibility_clickable_spans = 2131297967;
    public static final int tag_accessibility_heading = 2131297968;
    public static final int tag_accessibility_pane_title = 2131297969;
    public static final int tag_left = 2131297971;
    public static final int tag_right = 2131297972;
    public static final int tag_screen_reader_focusable = 2131297973;
    public static final int tag_transition_group = 2131297974;
    public static final int tag_unhandled_key_event_manager = 2131297975;
    public static final int tag_unhandled_key_listeners = 2131297976;
    public static final int take_picture = 2131297978;
    public static final int talk = 2131297979;
    public static final int temperature_tv = 2131297982;
    /**
     * text (2131297983) and text2 (2131297984) are adjacent ids. Then textSpacerNoButtons skips to
     * 2131297986.
     */
    public static final int text = 2131297983;
    public static final int text2 = 2131297984;
    public static final int textSpacerNoButtons = 2131297986;
    public static final int textSpacerNoTitle = 2131297987;
    /**
     * time is 2131297999 and time_progressbar 2131298003. Values between them have no field in
     * this class.
     */
    public static final int time = 2131297999;
    public static final int time_progressbar = 2131298003;
    public static final int timeline_ball = 2131298008;
    public static final int tips_layout = 2131298010;
    public static final int title = 2131298011;
    public static final int title1 = 2131298012;
    public static final int titleDividerNoCustom = 2131298013;
    public static final int title_back = 2131298014;
    public static final int title_background = 2131298015;
    public static final int title_center = 2131298016;
    public static final int title_left = 2131298018;
    public static final int title_left_web_close = 2131298019;
    public static final int title_right = 2131298022;
    public static final int title_template = 2131298024;
    public static final int toast_content = 2131298030;
    public static final int top = 2131298032;
    public static final int topPanel = 2131298033;
    public static final int top_divide = 2131298034;
    public static final int top_view = 2131298036;
    /**
     * triangle is 2131298046 and tv_big_pic_save 2131298051. The long run of tv_ fields that
     * follows climbs through 2131298138 with several values skipped, for example 2131298058
     * between tv_cancel and tv_capture.
     */
    public static final int triangle = 2131298046;
    public static final int tv_big_pic_save = 2131298051;
    public static final int tv_big_pic_share = 2131298052;
    public static final int tv_bug_cloud = 2131298056;
    public static final int tv_cancel = 2131298057;
    public static final int tv_capture = 2131298059;
    public static final int tv_center_state = 2131298060;
    public static final int tv_choose_date = 2131298061;
    public static final int tv_collection_point_name = 2131298062;
    public static final int tv_confirm = 2131298063;
    public static final int tv_control_name = 2131298068;
    public static final int tv_control_text = 2131298069;
    public static final int tv_current_time = 2131298070;
    public static final int tv_date = 2131298071;
    public static final int tv_delete = 2131298073;
    public static final int tv_download = 2131298074;
    public static final int tv_download_manager_key_error = 2131298075;
    public static final int tv_download_manager_state = 2131298076;
    public static final int tv_download_panorama = 2131298077;
    public static final int tv_downloadmanager_record_name = 2131298078;
    public static final int tv_downloadmanager_tm = 2131298079;
    public static final int tv_empty = 2131298081;
    public static final int tv_end_time = 2131298082;
    public static final int tv_error_tip = 2131298083;
    public static final int tv_fav_add = 2131298084;
    public static final int tv_fav_more = 2131298085;
    public static final int tv_fav_none = 2131298086;
    public static final int tv_fav_setting = 2131298087;
    public static final int tv_func_device_share = 2131298088;
    public static final int tv_func_live_share = 2131298089;
    public static final int tv_generating = 2131298091;
    public static final int tv_go_to_continue_alarm_record = 2131298092;
    public static final int tv_is_offline = 2131298095;
    public static final int tv_landscape_page = 2131298096;
    public static final int tv_landscape_title = 2131298097;
    public static final int tv_last_day = 2131298098;
    public static final int tv_left_btn = 2131298099;
    public static final int tv_list_empty = 2131298100;
    public static final int tv_live_p2p = 2131298101;
    public static final int tv_live_share_time = 2131298102;
    public static final int tv_message = 2131298104;
    public static final int tv_more = 2131298105;
    public static final int tv_name = 2131298106;
    public static final int tv_next_day = 2131298107;
    public static final int tv_none = 2131298108;
    public static final int tv_offline_tips = 2131298109;
    public static final int tv_page = 2131298111;
    public static final int tv_page_index = 2131298112;
    public static final int tv_panorama_reset = 2131298113;
    public static final int tv_panorama_tips = 2131298114;
    public static final int tv_panorama_tips_bg = 2131298115;
    public static final int tv_record = 2131298117;
    public static final int tv_record_player_time = 2131298118;
    public static final int tv_recording = 2131298119;
    public static final int tv_refresh_image = 2131298120;
    public static final int tv_rename = 2131298121;
    public static final int tv_replay_description = 2131298122;
    public static final int tv_report = 2131298123;
    public static final int tv_right_btn = 2131298124;
    public static final int tv_save = 2131298125;
    public static final int tv_single_btn = 2131298126;
    public static final int tv_size = 2131298127;
    public static final int tv_speed_tips = 2131298128;
    public static final int tv_talk = 2131298129;
    public static final int tv_time = 2131298131;
    public static final int tv_title = 2131298132;
    public static final int tv_title_center = 2131298133;
    public static final int tv_title_left = 2131298134;
    public static final int tv_title_left2 = 2131298135;
    public static final int tv_title_right = 2131298136;
    public static final int tv_title_right2 = 2131298137;
    public static final int tv_waiting = 2131298138;
    public static final int two_button_layout = 2131298140;
    public static final int txt_dateName = 2131298141;
    public static final int txt_video_duration = 2131298142;
    public static final int txt_video_start_time = 2131298143;
    public static final int txt_weekName = 2131298144;
    public static final int underline = 2131298145;
    public static final int uniform = 2131298146;
    /**
     * up is 2131298150 and v_bottom_line 2131298163, a gap of 13 between neighbouring lines.
     */
    public static final int up = 2131298150;
    public static final int v_bottom_line = 2131298163;
    public static final int vertical_tool_bar = 2131298169;
    public static final int video_null = 2131298181;
    public static final int video_view = 2131298188;
    public static final int view_bottom = 2131298190;
    public static final int view_middle = 2131298192;
    public static final int view_page_container = 2131298194;
    public static final int view_top = 2131298195;
    public static final int waiting_logo = 2131298213;
    public static final int waiting_progress_layout = 2131298214;
    public static final int waiting_progressbar = 2131298215;
    public static final int weather_layout = 2131298216;
    public static final int webview = 2131298217;
    public static final int wheel_vertical_view = 2131298227;
    public static final int wide = 2131298228;
    /**
     * wrap_content is 2131298247, 19 above wide (2131298228). Despite its name, it is a view id
     * like the others here, not a layout size value.
     */
    public static final int wrap_content = 2131298247;
    public static final int year_wheel = 2131298248;
    public static final int yuntai_iv = 2131298249;
    public static final int zoomin = 2131298250;
    /**
     * zoomout holds 2131298251, the largest value in the class. Every field therefore lies from
     * 2131296263 to 2131298251. That span of 1989 values holds only 561 fields, so most numbers in
     * the range are not ids in this class.
     */
    public static final int zoomout = 2131298251;

    /**
     * The private constructor and the final class mean no instance or subclass of this holder can
     * be made. Every use goes through the static fields.
     */
    private R$id() {
    }
}
