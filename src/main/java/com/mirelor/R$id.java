package com.mirelor;

/**
 * Identifiers that layouts and code use to find views by id. Each constant is a compile-time int,
 * so Java copies its value into every class that reads it. Changing a value here without
 * recompiling those classes leaves them holding the old number.
 */
public final class R$id {
	/**
	 * Names are sorted by character code, and each value is usually one higher than the one before
	 * it. This first entry is 0x7f0901ec and the last is 0x7f0903b0, a span of 0x1c4 (452) steps.
	 * Ids depend on the name order, not on meaning, so no code should compute one id from another.
	 */
	public static final int common_horizontal_line_view = 0x7f0901ec;
	public static final int common_item_with_subcontent_content = 0x7f0901ed;
	public static final int common_item_with_subcontent_tag = 0x7f0901ee;
	public static final int common_item_with_subcontent_title = 0x7f0901ef;
	public static final int common_sense_activity_list = 0x7f0901f0;
	public static final int common_sense_item_image = 0x7f0901f1;
	public static final int common_sense_item_sub = 0x7f0901f2;
	public static final int common_sense_item_text = 0x7f0901f3;
	public static final int common_sense_list_activity_list_id = 0x7f0901f4;
	public static final int common_share_image = 0x7f0901f5;
	public static final int common_simple_listview_id = 0x7f0901f6;
	public static final int common_wheel_id = 0x7f0901f7;
	public static final int compatibility_test_count = 0x7f0901f8;
	public static final int compatibility_test_phone_app_version = 0x7f0901f9;
	public static final int compatibility_test_phone_marker = 0x7f0901fa;
	public static final int compatibility_test_phone_os_version = 0x7f0901fb;
	public static final int compatibility_test_phone_version = 0x7f0901fc;
	public static final int compatibility_test_project = 0x7f0901fd;
	public static final int compatibility_test_state = 0x7f0901fe;
	public static final int compatibility_test_state_text_view = 0x7f0901ff;
	public static final int complete = 0x7f090200;
	public static final int complicaton_gv = 0x7f090201;
	public static final int con_img = 0x7f090202;
	public static final int condition = 0x7f090203;
	public static final int condition_layout = 0x7f090204;
	public static final int confirm = 0x7f090205;
	/**
	 * Uppercase letters sort before '_', so confirmButton (0x7f090206) comes before confirm_layout
	 * (0x7f090207). A rename that changes case can therefore move an entry and shift the values
	 * after it.
	 */
	public static final int confirmButton = 0x7f090206;
	public static final int confirm_layout = 0x7f090207;
	public static final int confirm_no_data = 0x7f090208;
	public static final int connect = 0x7f090209;
	public static final int consultation_unrednum = 0x7f09020a;
	public static final int contain = 0x7f09020b;
	public static final int container = 0x7f09020c;
	public static final int container_layout = 0x7f09020d;
	public static final int content = 0x7f09020e;
	public static final int contentLayout = 0x7f09020f;
	public static final int contentPanel = 0x7f090210;
	/**
	 * content_1 to content_4 happen to run 0x7f090211 to 0x7f090214. Adding a name that sorts
	 * between them would break any indexing that relies on that run being contiguous.
	 */
	public static final int content_1 = 0x7f090211;
	public static final int content_2 = 0x7f090212;
	public static final int content_3 = 0x7f090213;
	public static final int content_4 = 0x7f090214;
	public static final int content_bind = 0x7f090215;
	public static final int content_container = 0x7f090216;
	public static final int content_layout = 0x7f090217;
	public static final int content_list_view = 0x7f090218;
	public static final int content_textview = 0x7f090219;
	public static final int content_tv = 0x7f09021a;
	public static final int contour_dev = 0x7f09021b;
	public static final int control_plan_p = 0x7f09021c;
	public static final int control_state_gv = 0x7f09021d;
	public static final int coordinator = 0x7f09021e;
	public static final int count_edit_count = 0x7f09021f;
	public static final int count_edit_text = 0x7f090220;
	public static final int count_tv = 0x7f090221;
	public static final int coupom_list_shop = 0x7f090222;
	public static final int coupom_list_title = 0x7f090223;
	public static final int coupom_msg = 0x7f090224;
	public static final int coupom_msg2 = 0x7f090225;
	public static final int coupom_number = 0x7f090226;
	public static final int coupom_parent = 0x7f090227;
	public static final int coupom_title = 0x7f090228;
	public static final int coupom_to_use = 0x7f090229;
	public static final int coupom_unit = 0x7f09022a;
	public static final int coupons = 0x7f09022b;
	/**
	 * cover_1 to cover_4 (0x7f09022d to 0x7f090230) follow cover directly. The same caution as for
	 * content_1 to content_4 applies to treating them as a contiguous block.
	 */
	public static final int cover = 0x7f09022c;
	public static final int cover_1 = 0x7f09022d;
	public static final int cover_2 = 0x7f09022e;
	public static final int cover_3 = 0x7f09022f;
	public static final int cover_4 = 0x7f090230;
	public static final int crb_food_gout_level = 0x7f090231;
	public static final int crb_food_sugar_level = 0x7f090232;
	public static final int csj_ad = 0x7f090233;
	public static final int current = 0x7f090234;
	public static final int current_level = 0x7f090235;
	public static final int current_price = 0x7f090236;
	public static final int custom = 0x7f090237;
	public static final int customPanel = 0x7f090238;
	public static final int custom_icon = 0x7f090239;
	public static final int cv_video = 0x7f09023a;
	public static final int cycle_indicator = 0x7f09023b;
	public static final int cycle_title = 0x7f09023c;
	public static final int cycle_view = 0x7f09023d;
	public static final int cycle_view_pager = 0x7f09023e;
	public static final int dangqian_yijiesuo = 0x7f09023f;
	public static final int dash_line = 0x7f090240;
	/**
	 * dataResultTipView sorts ahead of every data_ name because 'R' (0x52) is lower than '_'
	 * (0x5f). That gives it 0x7f090241, below data_add_score_tip at 0x7f090242.
	 */
	public static final int dataResultTipView = 0x7f090241;
	public static final int data_add_score_tip = 0x7f090242;
	public static final int data_change_user_icon = 0x7f090243;
	public static final int data_choice_caloric = 0x7f090244;
	public static final int data_choice_item_content = 0x7f090245;
	public static final int data_choice_item_sub = 0x7f090246;
	public static final int data_choice_num_edit = 0x7f090247;
	public static final int data_choice_num_item = 0x7f090248;
	public static final int data_choice_view_button = 0x7f090249;
	public static final int data_choice_view_cancel = 0x7f09024a;
	public static final int data_choice_view_data = 0x7f09024b;
	public static final int data_choice_view_edit = 0x7f09024c;
	public static final int data_choice_view_enter = 0x7f09024d;
	public static final int data_choice_view_num = 0x7f09024e;
	public static final int data_content = 0x7f09024f;
	public static final int data_error = 0x7f090250;
	public static final int data_error_solve_web = 0x7f090251;
	public static final int data_export = 0x7f090252;
	public static final int data_facade_trend_view = 0x7f090253;
	public static final int data_from_flag = 0x7f090254;
	public static final int data_graph_view = 0x7f090255;
	public static final int data_guess_accury = 0x7f090256;
	public static final int data_guess_result_value = 0x7f090257;
	public static final int data_guess_rules_webview = 0x7f090258;
	public static final int data_guess_sense = 0x7f090259;
	public static final int data_guess_test_result_value = 0x7f09025a;
	public static final int data_guess_test_ua_value = 0x7f09025b;
	public static final int data_guess_ua_value = 0x7f09025c;
	public static final int data_guess_value = 0x7f09025d;
	public static final int data_head_bg = 0x7f09025e;
	public static final int data_log_data_hint = 0x7f09025f;
	public static final int data_log_item_food = 0x7f090260;
	public static final int data_log_item_hypoglycemic = 0x7f090261;
	public static final int data_log_item_insulin = 0x7f090262;
	public static final int data_log_item_list_feel = 0x7f090263;
	public static final int data_log_item_list_feel_icon = 0x7f090264;
	public static final int data_log_item_list_food = 0x7f090265;
	public static final int data_log_item_list_food_icon = 0x7f090266;
	public static final int data_log_item_list_hypoglycemic = 0x7f090267;
	public static final int data_log_item_list_hypoglycemic_icon = 0x7f090268;
	public static final int data_log_item_list_insulin = 0x7f090269;
	public static final int data_log_item_list_insulin_icon = 0x7f09026a;
	public static final int data_log_item_list_item = 0x7f09026b;
	public static final int data_log_item_list_item_time = 0x7f09026c;
	public static final int data_log_item_list_item_time_point = 0x7f09026d;
	public static final int data_log_item_list_item_value = 0x7f09026e;
	public static final int data_log_item_list_sport = 0x7f09026f;
	public static final int data_log_item_list_sport_icon = 0x7f090270;
	public static final int data_log_item_sport = 0x7f090271;
	public static final int data_log_list = 0x7f090272;
	public static final int data_log_list_item_head_date = 0x7f090273;
	public static final int data_log_list_item_head_icon = 0x7f090274;
	public static final int data_log_list_item_head_week = 0x7f090275;
	public static final int data_log_round_value_unit = 0x7f090276;
	public static final int data_log_round_value_view = 0x7f090277;
	public static final int data_log_round_view = 0x7f090278;
	public static final int data_main_friend_list = 0x7f090279;
	public static final int data_main_friend_list_head_title = 0x7f09027a;
	public static final int data_main_friend_list_item_select = 0x7f09027b;
	public static final int data_main_friend_list_item_title = 0x7f09027c;
	public static final int data_main_tab_item = 0x7f09027d;
	public static final int data_multiple_choice_all = 0x7f09027e;
	public static final int data_multiple_choice_button = 0x7f09027f;
	public static final int data_multiple_choice_data = 0x7f090280;
	public static final int data_multiple_choice_edit = 0x7f090281;
	public static final int data_multiple_choice_item_content = 0x7f090282;
	public static final int data_multiple_choice_item_select = 0x7f090283;
	public static final int data_multiple_choice_num = 0x7f090284;
	public static final int data_multiple_choice_one = 0x7f090285;
	public static final int data_multiple_choice_view_cancel = 0x7f090286;
	public static final int data_multiple_choice_view_enter = 0x7f090287;
	public static final int data_oper_add = 0x7f090288;
	public static final int data_oper_test = 0x7f090289;
	public static final int data_oper_value = 0x7f09028a;
	public static final int data_operation_add_weight = 0x7f09028b;
	public static final int data_operation_bottom = 0x7f09028c;
	public static final int data_operation_delete = 0x7f09028d;
	public static final int data_operation_feels_view = 0x7f09028e;
	public static final int data_operation_pressure_diastolic_list = 0x7f09028f;
	public static final int data_operation_pressure_systolic_list = 0x7f090290;
	public static final int data_operation_pressure_title_1 = 0x7f090291;
	public static final int data_operation_remarks = 0x7f090292;
	public static final int data_operation_remarks_l_father = 0x7f090293;
	public static final int data_operation_remarks_limit = 0x7f090294;
	public static final int data_operation_save = 0x7f090295;
	public static final int data_operation_save_guide = 0x7f090296;
	public static final int data_operation_scroll = 0x7f090297;
	public static final int data_operation_test = 0x7f090298;
	public static final int data_operation_test_no_guess_bg = 0x7f090299;
	public static final int data_operation_test_no_guess_icon = 0x7f09029a;
	public static final int data_operation_test_no_guess_tv = 0x7f09029b;
	public static final int data_operation_test_sample_type_bg = 0x7f09029c;
	public static final int data_operation_test_sample_type_icon = 0x7f09029d;
	public static final int data_operation_test_sample_type_tv = 0x7f09029e;
	public static final int data_operation_test_tip = 0x7f09029f;
	public static final int data_operation_time_point = 0x7f0902a0;
	public static final int data_operation_top_line = 0x7f0902a1;
	public static final int data_quanyi = 0x7f0902a2;
	public static final int data_result_layout = 0x7f0902a3;
	public static final int data_result_sense = 0x7f0902a4;
	public static final int data_result_sense_content = 0x7f0902a5;
	public static final int data_result_sense_content_share = 0x7f0902a6;
	public static final int data_result_sense_layout = 0x7f0902a7;
	public static final int data_sense = 0x7f0902a8;
	public static final int data_settings_error_text = 0x7f0902a9;
	public static final int data_settings_recommend_dawn_value = 0x7f0902aa;
	public static final int data_settings_recommend_diastatic_value = 0x7f0902ab;
	public static final int data_settings_recommend_eat_after_value = 0x7f0902ac;
	public static final int data_settings_recommend_eat_before_value = 0x7f0902ad;
	public static final int data_settings_recommend_emptyStomach_value = 0x7f0902ae;
	public static final int data_settings_recommend_sleep_before_value = 0x7f0902af;
	public static final int data_settings_set_user_info = 0x7f0902b0;
	/**
	 * In each target pair, _max sorts before _min. For example, data_settings_target_dawn_max is
	 * 0x7f0902b1 and _min is 0x7f0902b2. The id order says nothing about which bound is larger, so
	 * code must pick each field by name.
	 */
	public static final int data_settings_target_dawn_max = 0x7f0902b1;
	public static final int data_settings_target_dawn_min = 0x7f0902b2;
	public static final int data_settings_target_diastatic_value = 0x7f0902b3;
	public static final int data_settings_target_eat_after_max = 0x7f0902b4;
	public static final int data_settings_target_eat_after_min = 0x7f0902b5;
	public static final int data_settings_target_eat_before_max = 0x7f0902b6;
	public static final int data_settings_target_eat_before_min = 0x7f0902b7;
	public static final int data_settings_target_emptyStomach_max = 0x7f0902b8;
	public static final int data_settings_target_emptyStomach_min = 0x7f0902b9;
	public static final int data_settings_target_sleep_before_max = 0x7f0902ba;
	public static final int data_settings_target_sleep_before_min = 0x7f0902bb;
	public static final int data_show_more = 0x7f0902bc;
	public static final int data_statistic_columnar_avg_title = 0x7f0902bd;
	public static final int data_statistic_columnar_height_low_title = 0x7f0902be;
	public static final int data_statistic_date = 0x7f0902bf;
	public static final int data_statistic_dawn = 0x7f0902c0;
	public static final int data_statistic_eat_after = 0x7f0902c1;
	public static final int data_statistic_eat_before = 0x7f0902c2;
	public static final int data_statistic_empty = 0x7f0902c3;
	public static final int data_statistic_list = 0x7f0902c4;
	public static final int data_statistic_settings = 0x7f0902c5;
	public static final int data_statistic_sleep_before = 0x7f0902c6;
	public static final int data_statistic_success_rate = 0x7f0902c7;
	public static final int data_tab = 0x7f0902c8;
	public static final int data_tab_content = 0x7f0902c9;
	public static final int data_tab_host = 0x7f0902ca;
	public static final int data_tab_icon_1 = 0x7f0902cb;
	public static final int data_tab_icon_2 = 0x7f0902cc;
	public static final int data_tab_title_1 = 0x7f0902cd;
	public static final int data_tab_title_2 = 0x7f0902ce;
	/**
	 * The meal columns are listed alphabetically, not in the order of the day. For example,
	 * breakfast_after (0x7f0902cf) comes before breakfast_before (0x7f0902d0), and night falls
	 * between lunch and supper. The id order cannot be used as the column order.
	 */
	public static final int data_table_item_breakfast_after = 0x7f0902cf;
	public static final int data_table_item_breakfast_before = 0x7f0902d0;
	public static final int data_table_item_date = 0x7f0902d1;
	public static final int data_table_item_dawn = 0x7f0902d2;
	public static final int data_table_item_lunch_after = 0x7f0902d3;
	public static final int data_table_item_lunch_before = 0x7f0902d4;
	public static final int data_table_item_night = 0x7f0902d5;
	public static final int data_table_item_supper_after = 0x7f0902d6;
	public static final int data_table_item_supper_before = 0x7f0902d7;
	public static final int data_table_list = 0x7f0902d8;
	public static final int data_table_list_item_bottom_corner = 0x7f0902d9;
	public static final int data_table_list_item_bottom_line = 0x7f0902da;
	public static final int data_table_list_item_top_corner = 0x7f0902db;
	public static final int data_table_list_item_top_line = 0x7f0902dc;
	public static final int data_test_anim = 0x7f0902dd;
	public static final int data_test_button_go_shop = 0x7f0902de;
	public static final int data_test_button_use_help = 0x7f0902df;
	public static final int data_test_compare_share_layout = 0x7f0902e0;
	public static final int data_test_compare_share_scrolllayout = 0x7f0902e1;
	public static final int data_test_current_status = 0x7f0902e2;
	public static final int data_test_result_button_bar = 0x7f0902e3;
	public static final int data_test_result_button_bar_share = 0x7f0902e4;
	public static final int data_test_result_compare_progress = 0x7f0902e5;
	public static final int data_test_result_container = 0x7f0902e6;
	public static final int data_test_result_container_share = 0x7f0902e7;
	public static final int data_test_result_count_down = 0x7f0902e8;
	public static final int data_test_result_datetime = 0x7f0902e9;
	public static final int data_test_result_hint = 0x7f0902ea;
	public static final int data_test_result_hint_share = 0x7f0902eb;
	public static final int data_test_result_progress = 0x7f0902ec;
	public static final int data_test_result_status = 0x7f0902ed;
	public static final int data_test_result_value = 0x7f0902ee;
	public static final int data_test_result_value_share = 0x7f0902ef;
	public static final int data_test_result_value_ua = 0x7f0902f0;
	public static final int data_test_result_value_ua_share = 0x7f0902f1;
	public static final int data_test_scroll_view = 0x7f0902f2;
	public static final int data_test_scroll_view_sharelayout = 0x7f0902f3;
	public static final int data_test_status = 0x7f0902f4;
	public static final int data_test_status_arrow1 = 0x7f0902f5;
	public static final int data_test_status_arrow2 = 0x7f0902f6;
	public static final int data_test_status_blood_icon = 0x7f0902f7;
	public static final int data_test_status_blood_ok = 0x7f0902f8;
	public static final int data_test_status_device_icon = 0x7f0902f9;
	public static final int data_test_status_device_ok = 0x7f0902fa;
	public static final int data_test_status_pager_ok = 0x7f0902fb;
	public static final int data_test_status_paper_icon = 0x7f0902fc;
	public static final int data_test_sub_status = 0x7f0902fd;
	public static final int data_test_time_out = 0x7f0902fe;
	public static final int data_test_type = 0x7f0902ff;
	/**
	 * data_test_type_1 to _9 run 0x7f090300 to 0x7f090308. Adding data_test_type_10 would sort
	 * between _1 and _2, because the shorter prefix comes first and '0' sorts below '2'. That
	 * would push _2 to _9 up by one, so the position of an id within this run is not a type
	 * number.
	 */
	public static final int data_test_type_1 = 0x7f090300;
	public static final int data_test_type_2 = 0x7f090301;
	public static final int data_test_type_3 = 0x7f090302;
	public static final int data_test_type_4 = 0x7f090303;
	public static final int data_test_type_5 = 0x7f090304;
	public static final int data_test_type_6 = 0x7f090305;
	public static final int data_test_type_7 = 0x7f090306;
	public static final int data_test_type_8 = 0x7f090307;
	public static final int data_test_type_9 = 0x7f090308;
	public static final int data_test_ua_compare_progress = 0x7f090309;
	public static final int data_time = 0x7f09030a;
	public static final int data_time_layout = 0x7f09030b;
	public static final int data_time_layout_share = 0x7f09030c;
	public static final int data_time_share = 0x7f09030d;
	public static final int data_top_hint = 0x7f09030e;
	/**
	 * The trend ranges are sorted by spelling, not by length. The order is fourteen, then ninety,
	 * one, seven and thirty, and data_trend_group and the view ids sit among them. Any mapping
	 * from id to day count has to be written out name by name.
	 */
	public static final int data_trend_fourteen_day = 0x7f09030f;
	public static final int data_trend_group = 0x7f090310;
	public static final int data_trend_hint_view = 0x7f090311;
	public static final int data_trend_left_view = 0x7f090312;
	public static final int data_trend_line_view = 0x7f090313;
	public static final int data_trend_ninety_day = 0x7f090314;
	public static final int data_trend_one_day = 0x7f090315;
	public static final int data_trend_popup_water_drop = 0x7f090316;
	public static final int data_trend_seven_day = 0x7f090317;
	public static final int data_trend_thirty_day = 0x7f090318;
	public static final int data_type = 0x7f090319;
	public static final int data_type_share = 0x7f09031a;
	public static final int data_unit = 0x7f09031b;
	public static final int data_unit_guess_share = 0x7f09031c;
	public static final int data_value = 0x7f09031d;
	public static final int datalist = 0x7f09031e;
	public static final int date = 0x7f09031f;
	public static final int date_tv = 0x7f090320;
	public static final int day = 0x7f090321;
	/**
	 * day_time1 and day_time2 are adjacent (0x7f090322 and 0x7f090323) only because no other name
	 * sorts between them.
	 */
	public static final int day_time1 = 0x7f090322;
	public static final int day_time2 = 0x7f090323;
	public static final int day_trend_view = 0x7f090324;
	public static final int day_view_adapter_class = 0x7f090325;
	public static final int day_wheel = 0x7f090326;
	public static final int days_remain = 0x7f090327;
	public static final int dd_bottom;
	public static final int dd_button_text;
	public static final int dd_fragment3_gp = 0x7f09032a;
	public static final int dd_fragment3_title = 0x7f09032b;
	public static final int dd_id = 0x7f09032c;
	public static final int dd_radio_group;
	public static final int dd_vp_cgm;
	public static final int decode = 0x7f09032f;
	public static final int decode_failed = 0x7f090330;
	public static final int decode_succeeded = 0x7f090331;
	public static final int decor_content_parent = 0x7f090332;
	public static final int defaultPosition = 0x7f090333;
	public static final int default_activity_button = 0x7f090334;
	public static final int default_icon = 0x7f090335;
	public static final int default_layout = 0x7f090336;
	public static final int del_data = 0x7f090337;
	public static final int delete = 0x7f090338;
	public static final int delete_icon = 0x7f090339;
	public static final int des = 0x7f09033a;
	public static final int des_linearlayout = 0x7f09033b;
	public static final int describle = 0x7f09033c;
	public static final int description = 0x7f09033d;
	public static final int design_bottom_sheet = 0x7f09033e;
	public static final int design_menu_item_action_area = 0x7f09033f;
	public static final int design_menu_item_action_area_stub = 0x7f090340;
	public static final int design_menu_item_text = 0x7f090341;
	public static final int design_navigation_view = 0x7f090342;
	public static final int details = 0x7f090343;
	public static final int dev_ble_close;
	public static final int dev_ble_mesg;
	public static final int dev_ble_title = 0x7f090346;
	public static final int dev_he_p;
	public static final int dev_insu_p;
	public static final int dev_no_searh;
	public static final int dev_no_searh2 = 0x7f09034a;
	public static final int dev_phone_p;
	public static final int dev_speread = 0x7f09034c;
	public static final int dev_spug_p;
	public static final int dev_uan_jin;
	public static final int dev_xing_p;
	public static final int device_list = 0x7f090350;
	public static final int dialod_title = 0x7f090351;
	public static final int dialog_bg = 0x7f090352;
	public static final int dialog_content = 0x7f090353;
	public static final int dialog_content_id = 0x7f090354;
	public static final int dialog_layout = 0x7f090355;
	public static final int diamond = 0x7f090356;
	public static final int diet_progress = 0x7f090357;
	public static final int dimensions = 0x7f090358;
	public static final int ding_dang_id = 0x7f090359;
	public static final int direct = 0x7f09035a;
	public static final int disableHome = 0x7f09035b;
	public static final int disabled = 0x7f09035c;
	public static final int disagree = 0x7f09035d;
	public static final int discount = 0x7f09035e;
	public static final int discount_price = 0x7f09035f;
	public static final int discount_rights = 0x7f090360;
	public static final int discount_rights_p = 0x7f090361;
	public static final int discount_text = 0x7f090362;
	public static final int dismiss = 0x7f090363;
	public static final int divider = 0x7f090364;
	public static final int division_line = 0x7f090365;
	public static final int diy = 0x7f090366;
	/**
	 * dlckgd_b_whay_icon comes right after dlckgd_b_whay because a longer name that shares the
	 * whole prefix sorts after the shorter one.
	 */
	public static final int dlckgd_a = 0x7f090367;
	public static final int dlckgd_b_whay = 0x7f090368;
	public static final int dlckgd_b_whay_icon = 0x7f090369;
	public static final int dm_bottom = 0x7f09036a;
	public static final int dm_button;
	public static final int dm_button_text = 0x7f09036c;
	public static final int dm_radio_group;
	public static final int dm_vp_cgm;
	public static final int mirelor = 0x7f09036f;
	public static final int mirelor_login_body = 0x7f090370;
	public static final int mirelor_login_button = 0x7f090371;
	public static final int mirelor_login_input_layout = 0x7f090372;
	public static final int mirelor_login_layout = 0x7f090373;
	public static final int mirelor_login_pass = 0x7f090374;
	public static final int mirelor_login_user_head = 0x7f090375;
	public static final int mirelor_login_user_name = 0x7f090376;
	public static final int mirelor_login_user_phone = 0x7f090377;
	public static final int mirelor_login_welcome = 0x7f090378;
	public static final int mirelor_opinion_p = 0x7f090379;
	public static final int mirelor_share_blank_view = 0x7f09037a;
	public static final int mirelor_share_cancel = 0x7f09037b;
	public static final int mirelor_share_email_icon = 0x7f09037c;
	public static final int mirelor_share_none = 0x7f09037d;
	public static final int mirelor_share_qq = 0x7f09037e;
	public static final int mirelor_share_qq_icon = 0x7f09037f;
	public static final int mirelor_share_qzone = 0x7f090380;
	public static final int mirelor_share_qzone_icon = 0x7f090381;
	public static final int mirelor_share_sina = 0x7f090382;
	public static final int mirelor_share_sina_icon = 0x7f090383;
	public static final int mirelor_share_wechat = 0x7f090384;
	public static final int mirelor_share_wechat_icon = 0x7f090385;
	public static final int mirelor_share_wechatmoments = 0x7f090386;
	public static final int mirelor_share_wechatmoments_icon = 0x7f090387;
	public static final int docNameText = 0x7f090388;
	public static final int done = 0x7f090389;
	public static final int dots_ll = 0x7f09038a;
	public static final int dotted_line1 = 0x7f09038b;
	public static final int dotted_line2 = 0x7f09038c;
	public static final int dotted_line3 = 0x7f09038d;
	public static final int doubleLine = 0x7f09038e;
	public static final int down_separate_line = 0x7f09038f;
	public static final int download_books = 0x7f090390;
	public static final int download_button = 0x7f090391;
	public static final int download_cancle = 0x7f090392;
	public static final int download_close = 0x7f090393;
	public static final int download_info_progress = 0x7f090394;
	public static final int download_sure = 0x7f090395;
	public static final int drop_success = 0x7f090396;
	public static final int drug_item_count = 0x7f090397;
	public static final int drug_item_name = 0x7f090398;
	public static final int drug_layout = 0x7f090399;
	public static final int drug_lib_banner = 0x7f09039a;
	public static final int drug_lib_banner_container = 0x7f09039b;
	public static final int drug_lib_dots = 0x7f09039c;
	public static final int drug_plan_container = 0x7f09039d;
	public static final int economize_price = 0x7f09039e;
	public static final int edit = 0x7f09039f;
	public static final int edit_cmbinput = 0x7f0903a0;
	public static final int edit_date_tip = 0x7f0903a1;
	/**
	 * The edit_fast_ and edit_slow_ range fields also list max before min, for example
	 * edit_fast_high_max 0x7f0903a2 and edit_fast_high_min 0x7f0903a3. As with the target pairs,
	 * each bound must be looked up by name.
	 */
	public static final int edit_fast_high_max = 0x7f0903a2;
	public static final int edit_fast_high_min = 0x7f0903a3;
	public static final int edit_fast_low_max = 0x7f0903a4;
	public static final int edit_fast_low_min = 0x7f0903a5;
	public static final int edit_fast_min = 0x7f0903a6;
	public static final int edit_front_empty = 0x7f0903a7;
	public static final int edit_icon = 0x7f0903a8;
	public static final int edit_layout = 0x7f0903a9;
	public static final int edit_notify = 0x7f0903aa;
	public static final int edit_query = 0x7f0903ab;
	public static final int edit_rec_create = 0x7f0903ac;
	public static final int edit_rec_timeout = 0x7f0903ad;
	public static final int edit_rec_wakeup = 0x7f0903ae;
	public static final int edit_slow_high_max = 0x7f0903af;
	/**
	 * This last entry is 0x7f0903b0. Any name added that sorts after it takes the next value up,
	 * and it does not change the ids listed above.
	 */
	public static final int edit_slow_high_min = 0x7f0903b0;
}
