/*
 * Holds a flat table of public int constants in the final class R$id, one name per number, with no
 * methods and no changing state. Some values are written in hexadecimal and some in decimal, but
 * every one lies between 0x7f090000 and 0x7f09ffff, so they share the upper sixteen bits 0x7f09
 * and differ only in the low sixteen. Declaration order follows the numbers in three runs: a
 * contiguous run climbing from 0x7f0901ec to 0x7f0903b0, a sparse ascending run of decimals, and a
 * final contiguous decimal run from 2131300051 to 2131300345. No two fields here hold the same
 * number, so each value maps back to exactly one name.
 */
package com.mirelor;

/**
 * The class is final and its only constructor is private, so it can be neither subclassed nor
 * instantiated and is read only through static access such as R$id.content. Every field is static
 * final with a constant initializer, which makes it a constant variable under the Java language
 * rules: the compiler copies the number into each class that reads it. Changing a value here
 * therefore reaches other classes only after they are recompiled too.
 */
public final class R$id {
	/**
	 * Start of the first run. 0x7f0901ec equals 2131296748, since 0x7f090000 is 2131296256 and the
	 * low part 0x01ec is 492. From here to edit_slow_high_min, each field is exactly one above the
	 * field before it, whether its literal is written in hex or in decimal.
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
	/**
	 * Worked step through the run: compatibility_test_count is twelve fields after
	 * common_horizontal_line_view, so its value is 492 + 12 = 504 = 0x1f8 in the low bits, giving
	 * 0x7f0901f8 or 2131296760.
	 */
	public static final int compatibility_test_count = 0x7f0901f8;
	public static final int compatibility_test_phone_app_version = 0x7f0901f9;
	public static final int compatibility_test_phone_marker = 0x7f0901fa;
	public static final int compatibility_test_phone_os_version = 0x7f0901fb;
	public static final int compatibility_test_phone_version = 0x7f0901fc;
	public static final int compatibility_test_project = 0x7f0901fd;
	public static final int compatibility_test_state = 0x7f0901fe;
	public static final int compatibility_test_state_text_view = 0x7f0901ff;
	/**
	 * The run has crossed from 0x7f0901ff on the field above to 0x7f090200 here. Only the low
	 * sixteen bits change, and the carry stays inside them, so the shared 0x7f09 prefix is kept.
	 */
	public static final int complete = 0x7f090200;
	public static final int complicaton_gv = 0x7f090201;
	public static final int con_img = 0x7f090202;
	public static final int condition = 0x7f090203;
	public static final int condition_layout = 0x7f090204;
	/**
	 * As a constant variable, confirm can be used as a case label in a switch on an int. A switch
	 * with two case labels of equal value does not compile, and the distinct numbers in this class
	 * keep that from happening between any of its fields.
	 */
	public static final int confirm = 0x7f090205;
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
	 * content_1 through content_4 hold 0x7f090211 to 0x7f090214, so here content_n equals
	 * content_1 plus n minus 1; for example content_3 is 0x211 + 2 = 0x213. This relation comes
	 * only from how the literals are written and from their order; the language does not tie the
	 * four together.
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
	 * cover_1 through cover_4 follow the same pattern, holding 0x7f09022d to 0x7f090230, which are
	 * 2131296813 to 2131296816 in decimal.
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
	/**
	 * 0x7f09023f is 2131296831; the low part 0x23f is 575, which is 83 above the run's starting
	 * low part of 492.
	 */
	public static final int dangqian_yijiesuo = 0x7f09023f;
	public static final int dash_line = 0x7f090240;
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
	/**
	 * data_content is 0x7f09024f. Names sharing the data_ prefix form one block of consecutive
	 * values here, from data_add_score_tip at 0x242 to data_value at 0x31d, broken only by
	 * dataResultTipView just before it at 0x241.
	 */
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
	/**
	 * The data_log_item_list_ fields run in name order, not grouped by kind, so each _icon field
	 * is one above the field whose name it extends; for example data_log_item_list_food is 0x265
	 * and data_log_item_list_food_icon is 0x266.
	 */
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
	/**
	 * 0x7f09027d is 2131296893, the midpoint of the data_main_ names, which span 0x279 to 0x27d.
	 */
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
	/**
	 * From here the data_operation_ names take consecutive numbers 0x28b through 0x2a1,
	 * twenty-three values in all.
	 */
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
	/**
	 * data_operation_time_point is 0x7f0902a0, which is 2131296928 in decimal; the next field
	 * crosses to 0x2a1.
	 */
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
	 * Each data_settings_target_ pair puts _max one below _min: dawn_max is 0x2b1 and dawn_min is
	 * 0x2b2, and the same holds for eat_after, eat_before, emptyStomach and sleep_before. Any
	 * ordering by value therefore lists the max field before the min field.
	 */
	public static final int data_settings_target_dawn_max = 0x7f0902b1;
	public static final int data_settings_target_dawn_min = 0x7f0902b2;
	/**
	 * data_settings_target_diastatic_value at 0x2b3 sits alone between the dawn and eat_after
	 * pairs and has no max or min partner here.
	 */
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
	/**
	 * The data_tab icons and titles are not interleaved: data_tab_icon_1 and _2 take 0x2cb and
	 * 0x2cc, then data_tab_title_1 and _2 take 0x2cd and 0x2ce. So icon_n is 0x2ca + n and title_n
	 * is 0x2cc + n.
	 */
	public static final int data_tab = 0x7f0902c8;
	public static final int data_tab_content = 0x7f0902c9;
	public static final int data_tab_host = 0x7f0902ca;
	public static final int data_tab_icon_1 = 0x7f0902cb;
	public static final int data_tab_icon_2 = 0x7f0902cc;
	public static final int data_tab_title_1 = 0x7f0902cd;
	public static final int data_tab_title_2 = 0x7f0902ce;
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
	/**
	 * data_test_anim is 0x7f0902dd, or 2131296989. The data_test_ block beginning here runs to
	 * data_test_ua_compare_progress at 0x309.
	 */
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
	/**
	 * The _share variants are each one above the field they extend wherever they sit next to it,
	 * as with data_test_result_value at 0x2ee and data_test_result_value_share at 0x2ef.
	 */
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
	 * data_test_type_1 through data_test_type_9 hold 0x7f090300 to 0x7f090308, so data_test_type_n
	 * equals 0x7f0902ff + n; for example type_5 is 0x2ff + 5 = 0x304, or 2131297028. The bare
	 * data_test_type takes 0x2ff itself.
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
	 * The data_trend_ fields are ordered by spelled name, not by the count in the name, so
	 * data_trend_one_day (0x315) is higher than data_trend_fourteen_day (0x30f), and
	 * data_trend_seven_day (0x317) lies between ninety_day and thirty_day.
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
	/**
	 * date at 0x7f09031f is 2131297055; date_tv follows at 0x320 and day at 0x321.
	 */
	public static final int date = 0x7f09031f;
	public static final int date_tv = 0x7f090320;
	public static final int day = 0x7f090321;
	/**
	 * day_time1 and day_time2 take 0x7f090322 and 0x7f090323, one apart.
	 */
	public static final int day_time1 = 0x7f090322;
	public static final int day_time2 = 0x7f090323;
	public static final int day_trend_view = 0x7f090324;
	public static final int day_view_adapter_class = 0x7f090325;
	public static final int day_wheel = 0x7f090326;
	public static final int days_remain = 0x7f090327;
	/**
	 * Written in decimal but still in the first run: 2131297064 minus 2131296256 is 808, which is
	 * 0x328, so this is 0x7f090328, one above days_remain at 0x327. dd_button_text, at 2131297065,
	 * is 0x329, and dd_fragment3_gp continues in hex at 0x32a.
	 */
	public static final int dd_bottom = 2131297064;
	public static final int dd_button_text = 2131297065;
	public static final int dd_fragment3_gp = 0x7f09032a;
	public static final int dd_fragment3_title = 0x7f09032b;
	public static final int dd_id = 0x7f09032c;
	/**
	 * 2131297069 is 0x7f09032d, one above dd_id at 0x32c. dd_vp_cgm at 2131297070 is 0x32e, and
	 * decode takes the next value, 0x32f.
	 */
	public static final int dd_radio_group = 2131297069;
	public static final int dd_vp_cgm = 2131297070;
	/**
	 * decode and the two decode_ fields that follow take 0x32f, 0x330 and 0x331, one after
	 * another.
	 */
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
	/**
	 * 2131297092 is 0x7f090344, one above details at 0x343. The dev_ fields mix decimal and hex
	 * literals yet stay consecutive through 0x34f.
	 */
	public static final int dev_ble_close = 2131297092;
	public static final int dev_ble_mesg = 2131297093;
	public static final int dev_ble_title = 0x7f090346;
	/**
	 * 2131297095 is 0x7f090347, one above dev_ble_title at 0x346; dev_insu_p and dev_no_searh
	 * continue at 0x348 and 0x349.
	 */
	public static final int dev_he_p = 2131297095;
	public static final int dev_insu_p = 2131297096;
	public static final int dev_no_searh = 2131297097;
	public static final int dev_no_searh2 = 0x7f09034a;
	/**
	 * 2131297099 is 0x7f09034b, between dev_no_searh2 at 0x34a and dev_speread at 0x34c.
	 */
	public static final int dev_phone_p = 2131297099;
	public static final int dev_speread = 0x7f09034c;
	/**
	 * 2131297101, 2131297102 and 2131297103 convert to 0x34d, 0x34e and 0x34f, so device_list next
	 * at 0x350 keeps the run unbroken.
	 */
	public static final int dev_spug_p = 2131297101;
	public static final int dev_uan_jin = 2131297102;
	public static final int dev_xing_p = 2131297103;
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
	public static final int dlckgd_a = 0x7f090367;
	public static final int dlckgd_b_whay = 0x7f090368;
	public static final int dlckgd_b_whay_icon = 0x7f090369;
	public static final int dm_bottom = 0x7f09036a;
	/**
	 * 2131297131 is 0x7f09036b, between dm_bottom at 0x36a and dm_button_text at 0x36c.
	 */
	public static final int dm_button = 2131297131;
	public static final int dm_button_text = 0x7f09036c;
	/**
	 * 2131297133 and 2131297134 are 0x36d and 0x36e, leaving 0x36f for mirelor.
	 */
	public static final int dm_radio_group = 2131297133;
	public static final int dm_vp_cgm = 2131297134;
	/**
	 * mirelor is 0x7f09036f, or 2131297135. The mirelor_ block from here to 0x387 sits by number
	 * between the dm_ and do names, so this run is ordered by value and not strictly by name.
	 */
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
	/**
	 * docNameText at 0x7f090388 picks up directly after the last mirelor_ field at 0x387.
	 */
	public static final int docNameText = 0x7f090388;
	public static final int done = 0x7f090389;
	public static final int dots_ll = 0x7f09038a;
	/**
	 * dotted_line1 through dotted_line3 hold 0x38b, 0x38c and 0x38d, so dotted_linen is 0x38a + n.
	 */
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
	 * The edit_fast_ fields take 0x3a2 to 0x3a6 in name order: high_max, high_min, low_max,
	 * low_min, then edit_fast_min.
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
	 * End of the first run: 0x7f0903b0 is 2131297200, a low part of 944, so the run holds 944 -
	 * 492 + 1 = 453 values. The next field by declaration, activity_details_list, is 2131296347,
	 * lower by 853, so declaration order drops back here and lookups cannot rely on it across the
	 * whole class.
	 */
	public static final int edit_slow_high_min = 0x7f0903b0;
	
	/**
	 * 明细-列表
	 */
	public static final int activity_details_list = 2131296347;
	
	/**
	 * 2131296348 is 0x7f09005c, one above activity_details_list at 0x5b. Values in this sparse run
	 * ascend in declaration order, but steps between neighbours can be larger than one.
	 */
	public static final int activity_details_list_tip = 2131296348;
	
	/**
	 * 2131296375 is 0x7f090077, still below 0x7f0901ec, where the first run starts.
	 */
	public static final int add_new_pen = 2131296375;
	
	public static final int add_new_qurston = 2131296377;
	
	public static final int addzidingyi = 2131296390;
	
	/**
	 * 2131296469 is 0x7f0900d5 in hex.
	 */
	public static final int ble_contour_list_click_insulin_dev = 2131296469;
	
	/**
	 * The ble_glucose_ fields take thirteen consecutive numbers, from 2131296478 (0x7f0900de) to
	 * ble_glucose_unbind at 2131296490 (0x7f0900ea).
	 */
	public static final int ble_glucose_data_list = 2131296478;
	
	public static final int ble_glucose_device_info = 2131296479;
	
	public static final int ble_glucose_go_bind = 2131296480;
	
	public static final int ble_glucose_go_buy = 2131296481;
	
	public static final int ble_glucose_no_bind = 2131296482;
	
	public static final int ble_glucose_qurestion = 2131296483;
	
	public static final int ble_glucose_record = 2131296484;
	
	public static final int ble_glucose_record_close = 2131296485;
	
	public static final int ble_glucose_record_xuan_zhuan = 2131296486;
	
	public static final int ble_glucose_sn = 2131296487;
	
	public static final int ble_glucose_sync_time = 2131296488;
	
	public static final int ble_glucose_text = 2131296489;
	
	public static final int ble_glucose_unbind = 2131296490;
	
	/**
	 * ble_braradex_record is one above ble_glucose_unbind at 2131296490. Its name sorts before the
	 * ble_glucose_ names, which again shows that declaration order follows value rather than
	 * spelling.
	 */
	public static final int ble_braradex_record = 2131296491;
	
	public static final int ble_braradex_record_close = 2131296492;
	
	public static final int ble_braradex_text = 2131296494;
	
	public static final int ble_is_open_button = 2131296495;
	
	/**
	 * The three ble_link_list_click_ fields hold 2131296497, 2131296498 and 2131296499, one apart.
	 */
	public static final int ble_link_list_click_insulin_dev = 2131296497;
	
	public static final int ble_link_list_click_phone_dev = 2131296498;
	
	public static final int ble_link_list_click_spug_dev = 2131296499;
	
	public static final int ble_link_show_more = 2131296503;
	
	public static final int ble_pre_button = 2131296505;
	
	public static final int ble_qure_msg = 2131296506;
	
	public static final int ble_qure_open_line_view = 2131296507;
	
	/**
	 * 2131296508 is 0x7f0900fc.
	 */
	public static final int ble_qure_title = 2131296508;
	
	/**
	 * 拨打电话
	 */
	public static final int call_phone = 2131296623;
	
	/**
	 * 2131296686 is 0x7f0901ae and cgm_help_view_pager2 is 0x7f0901af; these are the highest
	 * values in this run that still lie below the first run's start at 0x1ec.
	 */
	public static final int cgm_help_view_pager1 = 2131296686;
	
	public static final int cgm_help_view_pager2 = 2131296687;
	
	
	
	
	
	
	
	
	
	
	
	
	
	
	
	
	
	/**
	 * 2131297222 is 0x7f0903c6, 22 above the first run's end at 0x3b0. The four eq_ fields hold
	 * 0x3c6 to 0x3c9 one after another.
	 */
	public static final int eq_bound_new_phone = 2131297222;
	
	public static final int eq_goto_buy = 2131297223;
	
	public static final int eq_name = 2131297224;
	
	public static final int eq_name_top = 2131297225;
	
	/**
	 * 2131297454 is 0x7f0904ae.
	 */
	public static final int go_to_shop_continue = 2131297454;
	
	public static final int go_to_vip_give_up = 2131297459;
	
	/**
	 * help_search_button, help_touch_button, help_touch_button1 and help_touch_button2 hold
	 * 2131297537 to 2131297540, so help_search_button is 0x7f090501.
	 */
	public static final int help_search_button = 2131297537;
	
	public static final int help_touch_button = 2131297538;
	
	public static final int help_touch_button1 = 2131297539;
	
	public static final int help_touch_button2 = 2131297540;
	
	/**
	 * id_jifentitle and id_jifentitle_2 are 2131297608 and 2131297609, that is 0x7f090548 and
	 * 0x7f090549.
	 */
	public static final int id_jifentitle = 2131297608;
	
	public static final int id_jifentitle_2 = 2131297609;
	
	public static final int image_jifen = 2131297618;
	
	public static final int in_expire_score_text = 2131297641;
	
	public static final int input_set_durg_mg = 2131297657;
	
	public static final int insulin_go_buy = 2131297664;
	
	public static final int insulin_go_whay = 2131297665;
	
	public static final int integ_kedi = 2131297683;
	
	/**
	 * 2131297684 is 0x7f090594.
	 */
	public static final int integ_yisheng = 2131297684;
	
	/**
	 * 当前积分
	 */
	public static final int integral_dangqian = 2131297685;
	
	public static final int is_double = 2131297694;
	
	/**
	 *  规则2
	 */
	public static final int jifen_guize2 = 2131297894;
	
	public static final int list_isnull = 2131297952;
	
	public static final int list_not_null = 2131297955;
	
	/**
	 * 2131298119 is 0x7f090747, and loc_pre_button follows at 2131298120.
	 */
	public static final int loc_is_open_button = 2131298119;
	
	public static final int loc_pre_button = 2131298120;
	
	/**
	 * 2131298292 is 0x7f0907f4. The my_ fields after it still ascend, up to my_xing_dev_tip at
	 * 2131298313.
	 */
	public static final int my_contour_dev_tip_uaj = 2131298292;
	
	public static final int my_he_dev_tip = 2131298295;
	
	public static final int my_insu_dev_tip = 2131298297;
	
	public static final int my_phone_dev_tip = 2131298300;
	
	public static final int my_spug_dev_tip = 2131298306;
	
	public static final int my_xing_dev_tip = 2131298313;
	
	/**
	 * 2131298398 is 0x7f09085e.
	 */
	public static final int order_code_v = 2131298398;
	
	/**
	 * payment_result and payment_result_log are 2131298436 and 2131298437, or 0x7f090884 and
	 * 0x7f090885.
	 */
	public static final int payment_result = 2131298436;
	
	public static final int payment_result_log = 2131298437;
	
	public static final int pen_seash_add_data = 2131298452;
	
	public static final int pen_seash_data = 2131298454;
	
	public static final int pen_seash_list = 2131298455;
	
	public static final int pen_seash_list_null = 2131298456;
	
	public static final int phone_go_buy = 2131298468;
	
	/**
	 * 2131298879 is 0x7f090a3f.
	 */
	public static final int rec_view_list = 2131298879;
	
	public static final int recycler_view_open_re = 2131298898;
	
	public static final int recyclerview_parent = 2131298899;
	
	/**
	 * 2131299046 is 0x7f090ae6.
	 */
	public static final int rester = 2131299046;
	
	/**
	 * 2131299145 is 0x7f090b49.
	 */
	public static final int save_pen_data = 2131299145;
	
	/**
	 *  选择图片
	 */
	public static final int select_pic = 2131299201;
	
	/**
	 *  设置药物mg
	 */
	public static final int set_durg_mg = 2131299211;
	
	/**
	 *  设置药物名称
	 */
	public static final int set_durg_name = 2131299212;
	
	/**
	 * 2131299384 is 0x7f090c38.
	 */
	public static final int spug_go_buy = 2131299384;
	
	public static final int start_image = 2131299410;
	
	public static final int t_search_text = 2131299462;
	
	public static final int t_touch_text = 2131299463;
	
	/**
	 * top_bar_title and top_bar_title_wenhao are 2131299612 and 2131299613, or 0x7f090d1c and
	 * 0x7f090d1d.
	 */
	public static final int top_bar_title = 2131299612;
	
	public static final int top_bar_title_wenhao = 2131299613;
	
	/**
	 * 2131300037 is 0x7f090ec5 and uaj_go_way is 0x7f090ec6, which puts both just below the final
	 * run, which starts at 0x7f090ed3.
	 */
	public static final int uaj_go_buy = 2131300037;
	
	public static final int uaj_go_way = 2131300038;
	
	/**
	 * 2131300252 is 0x7f090f9c, a number inside the span of the final run. It falls between
	 * view_left (2131300251) and view_offset_helper (2131300253) declared further down, and since
	 * it is declared here, the final run skips it.
	 */
	public static final int view_log = 2131300252;
	
	/**
	 * 2131300270 is 0x7f090fae, between vip_scroll_view (2131300269) and vip_title_back
	 * (2131300271) of the final run, which skips it for the same reason.
	 */
	public static final int vip_task_list_view = 2131300270;
	
	/**
	 * Start of the final run: 2131300051 is 0x7f090ed3, lower by 219 than vip_task_list_view just
	 * above, so declaration order drops again. From here each field is one above the one before,
	 * except for the two numbers taken by view_log and vip_task_list_view.
	 */
	public static final int umeng_update_frame = 2131300051;
	public static final int umeng_update_id_cancel = 2131300052;
	public static final int umeng_update_id_check = 2131300053;
	public static final int umeng_update_id_close = 2131300054;
	public static final int umeng_update_id_ignore = 2131300055;
	public static final int umeng_update_id_ok = 2131300056;
	public static final int umeng_update_wifi_indicator = 2131300057;
	public static final int underline = 2131300058;
	public static final int unfollow = 2131300059;
	public static final int uniform = 2131300060;
	public static final int unit = 2131300061;
	public static final int unit_text = 2131300062;
	public static final int unlabeled = 2131300063;
	public static final int up = 2131300064;
	public static final int up_separate_line = 2131300065;
	public static final int upgrade_strategy = 2131300066;
	public static final int upgrade_strategy_p = 2131300067;
	public static final int upload_date = 2131300068;
	public static final int upload_physical_report = 2131300069;
	public static final int upload_webView = 2131300070;
	/**
	 * useLogo comes before use_guess_name because uppercase L sorts below underscore in character
	 * order; the values, 2131300071 and 2131300072, follow that same order.
	 */
	public static final int useLogo = 2131300071;
	public static final int use_guess_name = 2131300072;
	public static final int use_guide = 2131300073;
	public static final int use_guide_content = 2131300074;
	public static final int use_guide_content_str = 2131300075;
	public static final int use_guide_progress_bar = 2131300076;
	public static final int use_guide_title = 2131300077;
	public static final int user = 2131300078;
	public static final int user_accept_checkbox = 2131300079;
	public static final int user_accept_str = 2131300080;
	public static final int user_account_bound_mirelor_almond = 2131300081;
	public static final int user_account_health_records = 2131300082;
	public static final int user_account_qr_image = 2131300083;
	public static final int user_account_signature = 2131300084;
	public static final int user_add_account_button = 2131300085;
	public static final int user_add_account_layout = 2131300086;
	public static final int user_bound_home2 = 2131300087;
	public static final int user_bound_home_p = 2131300088;
	public static final int user_bound_jd_button = 2131300089;
	public static final int user_bound_jd_text = 2131300090;
	public static final int user_bound_miao_button = 2131300091;
	public static final int user_bound_miao_text = 2131300092;
	public static final int user_bound_platform_content = 2131300093;
	public static final int user_bound_platform_info = 2131300094;
	public static final int user_bound_qq_button = 2131300095;
	public static final int user_bound_qq_text = 2131300096;
	public static final int user_bound_sina_button = 2131300097;
	public static final int user_bound_sina_text = 2131300098;
	public static final int user_bound_wecaht_text = 2131300099;
	public static final int user_bound_wechat_button = 2131300100;
	public static final int user_card = 2131300101;
	public static final int user_card_doctor_identify = 2131300102;
	public static final int user_card_icon = 2131300103;
	/**
	 * 2131300104 is 0x7f090f48.
	 */
	public static final int user_card_imageview_head_photo = 2131300104;
	public static final int user_card_level = 2131300105;
	public static final int user_card_name = 2131300106;
	public static final int user_card_sign = 2131300107;
	public static final int user_check_code_msg = 2131300108;
	public static final int user_check_code_number = 2131300109;
	public static final int user_check_code_titile = 2131300110;
	public static final int user_choice_address_cancel_button = 2131300111;
	public static final int user_choice_address_city = 2131300112;
	public static final int user_choice_address_provience = 2131300113;
	public static final int user_choice_address_sure_button = 2131300114;
	public static final int user_choice_complication_content = 2131300115;
	public static final int user_choice_complication_icon = 2131300116;
	public static final int user_choice_complication_icon2 = 2131300117;
	public static final int user_choice_complication_listview = 2131300118;
	public static final int user_choice_complication_time = 2131300119;
	public static final int user_doctor_info_of_academic = 2131300120;
	public static final int user_doctor_info_of_field = 2131300121;
	public static final int user_doctor_info_of_introduction = 2131300122;
	public static final int user_doctor_info_of_signature = 2131300123;
	public static final int user_experience_rule_list = 2131300124;
	public static final int user_experience_value_icon = 2131300125;
	public static final int user_experience_value_of_country = 2131300126;
	public static final int user_experience_value_string = 2131300127;
	public static final int user_get_experience_methord = 2131300128;
	/**
	 * 2131300129 is 0x7f090f61.
	 */
	public static final int user_head = 2131300129;
	public static final int user_icon = 2131300130;
	public static final int user_icons = 2131300131;
	public static final int user_info = 2131300132;
	public static final int user_info_choice_age_layout = 2131300133;
	public static final int user_info_choice_blood_actuality = 2131300134;
	public static final int user_info_choice_complication_layout = 2131300135;
	public static final int user_info_choice_d_type_layout = 2131300136;
	public static final int user_info_choice_diagnosis_layout = 2131300137;
	public static final int user_info_choice_edc_layout = 2131300138;
	public static final int user_info_choice_gender_layout = 2131300139;
	public static final int user_info_choice_height_layout = 2131300140;
	public static final int user_info_choice_insulin_scheme = 2131300141;
	public static final int user_info_choice_pre_pregnancy_weight = 2131300142;
	public static final int user_info_choice_pregnancy_type = 2131300143;
	public static final int user_info_choice_sports_layout = 2131300144;
	public static final int user_info_choice_treat_type = 2131300145;
	public static final int user_info_choice_weight_layout = 2131300146;
	public static final int user_info_completion_percent_textview = 2131300147;
	public static final int user_info_edit_name = 2131300148;
	public static final int user_info_hospital_layout = 2131300149;
	public static final int user_info_ispatient = 2131300150;
	public static final int user_info_register_title = 2131300151;
	public static final int user_last_sync_time = 2131300152;
	public static final int user_level = 2131300153;
	public static final int user_list_view = 2131300154;
	public static final int user_login_button = 2131300155;
	public static final int user_login_byuser_or_id = 2131300156;
	public static final int user_login_edit_layout = 2131300157;
	public static final int user_login_edit_password = 2131300158;
	public static final int user_login_edit_username = 2131300159;
	public static final int user_login_show_all_user_listview = 2131300160;
	public static final int user_lost_password = 2131300161;
	public static final int user_me_account_image = 2131300162;
	public static final int user_me_card_layout = 2131300163;
	public static final int user_me_exit_account = 2131300164;
	public static final int user_me_my_experience = 2131300165;
	public static final int user_message_frends = 2131300166;
	public static final int user_money = 2131300167;
	public static final int user_my_collect = 2131300168;
	public static final int user_name = 2131300169;
	public static final int user_name_tv = 2131300170;
	/**
	 * 2131300171 is 0x7f090f8b.
	 */
	public static final int user_phone_register_edit = 2131300171;
	public static final int user_phone_register_layout = 2131300172;
	public static final int user_phone_register_title = 2131300173;
	public static final int user_pic_iv = 2131300174;
	public static final int user_qrcode = 2131300175;
	public static final int user_recommend_gift2 = 2131300176;
	public static final int user_recommend_gift_p = 2131300177;
	public static final int user_register_button = 2131300178;
	public static final int user_register_more_button_next_step = 2131300179;
	public static final int user_register_more_edittext_username = 2131300180;
	public static final int user_register_more_user_email_register_layout = 2131300181;
	public static final int user_reset_email_address = 2131300182;
	public static final int user_reset_email_button = 2131300183;
	public static final int user_reset_mobile_button = 2131300184;
	public static final int user_reset_mobile_code = 2131300185;
	public static final int user_reset_mobile_number = 2131300186;
	public static final int user_reset_password_before_password = 2131300187;
	public static final int user_reset_password_line = 2131300188;
	public static final int user_reset_password_new_password = 2131300189;
	public static final int user_reset_password_new_password_again = 2131300190;
	public static final int user_reset_password_reset_button = 2131300191;
	public static final int user_reset_username_content = 2131300192;
	public static final int user_reset_username_finish = 2131300193;
	public static final int user_service_lists = 2131300194;
	public static final int user_show_more_user_delete = 2131300195;
	public static final int user_show_more_user_name = 2131300196;
	public static final int user_signature_input_edit = 2131300197;
	public static final int user_sweep_my_button = 2131300198;
	public static final int user_text = 2131300199;
	public static final int utvBottomIconView = 2131300200;
	public static final int utvLeftIconView = 2131300201;
	public static final int utvRightIconView = 2131300202;
	public static final int utvTopIconView = 2131300203;
	/**
	 * v is 2131300204 (0x7f090f6c) and v1 through v4 take 2131300205 to 2131300208, so vn equals v
	 * + n in this class.
	 */
	public static final int v = 2131300204;
	public static final int v1 = 2131300205;
	public static final int v2 = 2131300206;
	public static final int v3 = 2131300207;
	public static final int v4 = 2131300208;
	public static final int v_alpha_bg = 2131300209;
	public static final int v_b_line = 2131300210;
	public static final int v_bottom = 2131300211;
	public static final int v_bottom_line = 2131300212;
	public static final int v_click = 2131300213;
	public static final int v_food_search_10_line = 2131300214;
	public static final int v_line = 2131300215;
	public static final int v_placeholder = 2131300216;
	public static final int v_sel = 2131300217;
	public static final int v_sel2 = 2131300218;
	public static final int v_shadow = 2131300219;
	public static final int v_top = 2131300220;
	public static final int v_top_line = 2131300221;
	public static final int valid_toast_iv = 2131300222;
	public static final int value = 2131300223;
	public static final int value_dashboard = 2131300224;
	public static final int value_data_parent = 2131300225;
	public static final int value_text = 2131300226;
	public static final int version_layout = 2131300227;
	public static final int version_name = 2131300228;
	public static final int version_textview = 2131300229;
	public static final int vertical = 2131300230;
	/**
	 * video_1 through video_4 hold 2131300231 to 2131300234; video_1 is 0x7f090f87.
	 */
	public static final int video_1 = 2131300231;
	public static final int video_2 = 2131300232;
	public static final int video_3 = 2131300233;
	public static final int video_4 = 2131300234;
	public static final int video_ad = 2131300235;
	public static final int video_player_mute = 2131300236;
	public static final int video_player_scale = 2131300237;
	public static final int video_view = 2131300238;
	public static final int video_view_api_impl_stub = 2131300239;
	/**
	 * view is 2131300240 and view0 through view3 take 2131300241 to 2131300244, so viewn is view +
	 * n + 1; for example view2 is 2131300240 + 3 = 2131300243.
	 */
	public static final int view = 2131300240;
	public static final int view0 = 2131300241;
	public static final int view1 = 2131300242;
	public static final int view2 = 2131300243;
	public static final int view3 = 2131300244;
	public static final int viewEnd = 2131300245;
	public static final int viewStart = 2131300246;
	public static final int view_by_name = 2131300247;
	public static final int view_by_title = 2131300248;
	public static final int view_by_title2 = 2131300249;
	public static final int view_flipper = 2131300250;
	public static final int view_left = 2131300251;
	/**
	 * 2131300253 is two above view_left at 2131300251; the number between them belongs to
	 * view_log, declared with the sparse run.
	 */
	public static final int view_offset_helper = 2131300253;
	public static final int view_pager_card = 2131300254;
	public static final int view_right = 2131300255;
	public static final int view_rules = 2131300256;
	public static final int view_type_spliter = 2131300257;
	public static final int viewfinder_view = 2131300258;
	public static final int viewpager = 2131300259;
	public static final int viewpager_new = 2131300260;
	public static final int vip_alert_image = 2131300261;
	public static final int vip_backgrend_view = 2131300262;
	public static final int vip_background_image = 2131300263;
	public static final int vip_card_vp = 2131300264;
	public static final int vip_guizexize = 2131300265;
	public static final int vip_guizexize_list = 2131300266;
	public static final int vip_huiyuan_guize = 2131300267;
	public static final int vip_renwu_content = 2131300268;
	public static final int vip_scroll_view = 2131300269;
	/**
	 * 2131300271 is two above vip_scroll_view at 2131300269; the number between them belongs to
	 * vip_task_list_view, declared with the sparse run.
	 */
	public static final int vip_title_back = 2131300271;
	public static final int vip_zhankairenwu = 2131300272;
	public static final int visible = 2131300273;
	public static final int volume_animation = 2131300274;
	public static final int vp_content = 2131300275;
	public static final int waiting_layout = 2131300276;
	public static final int wallet_remain = 2131300277;
	public static final int wallet_select = 2131300278;
	public static final int wave_background = 2131300279;
	public static final int webView = 2131300280;
	public static final int web_advice = 2131300281;
	public static final int webview = 2131300282;
	public static final int wechat = 2131300283;
	public static final int wechatLayout = 2131300284;
	public static final int wechat_img = 2131300285;
	public static final int wechat_moments = 2131300286;
	public static final int wechat_p = 2131300287;
	public static final int wechat_select = 2131300288;
	public static final int wechatmumber = 2131300289;
	public static final int week = 2131300290;
	public static final int weibo = 2131300291;
	public static final int weiboLayout = 2131300292;
	public static final int weight = 2131300293;
	public static final int weight_layout = 2131300294;
	public static final int weixin = 2131300295;
	/**
	 * wheel_dialog_cancel, wheel_dialog_sure and wheel_dialog_title are 2131300296, 2131300297 and
	 * 2131300298, one apart in name order.
	 */
	public static final int wheel_dialog_cancel = 2131300296;
	public static final int wheel_dialog_sure = 2131300297;
	public static final int wheel_dialog_title = 2131300298;
	public static final int wheel_view_content = 2131300299;
	public static final int white = 2131300300;
	public static final int whole_layout = 2131300301;
	public static final int withText = 2131300302;
	public static final int withdrawal = 2131300303;
	public static final int wrap = 2131300304;
	public static final int wrap_content = 2131300305;
	public static final int wv_auth = 2131300306;
	public static final int wv_content = 2131300307;
	public static final int wv_pro = 2131300308;
	public static final int wx_icon = 2131300309;
	public static final int wx_name = 2131300310;
	public static final int xin_shou_ren_wu = 2131300311;
	public static final int xin_shou_ren_wu_list = 2131300312;
	public static final int xlistview_footer_content = 2131300313;
	public static final int xlistview_footer_hint_textview = 2131300314;
	public static final int xlistview_footer_progressbar = 2131300315;
	/**
	 * The xlistview_header_ fields take 2131300316 to 2131300321, directly after the three
	 * xlistview_footer_ fields at 2131300313 to 2131300315.
	 */
	public static final int xlistview_header_arrow = 2131300316;
	public static final int xlistview_header_content = 2131300317;
	public static final int xlistview_header_hint_textview = 2131300318;
	public static final int xlistview_header_progressbar = 2131300319;
	public static final int xlistview_header_text = 2131300320;
	public static final int xlistview_header_time = 2131300321;
	public static final int xt_button_radio = 2131300322;
	public static final int yao_study = 2131300323;
	public static final int yaowumingcheng = 2131300324;
	/**
	 * year is 2131300325 in the final run, while day is 0x7f090321 in the first run, so these two
	 * do not lie near each other by value.
	 */
	public static final int year = 2131300325;
	public static final int year_get_paper_num = 2131300326;
	public static final int year_remainder_get_paper_num = 2131300327;
	public static final int year_wheel = 2131300328;
	public static final int yes = 2131300329;
	public static final int yes_data_list = 2131300330;
	public static final int yes_login_title = 2131300331;
	public static final int yes_vip = 2131300332;
	public static final int yin_si_xie_yi = 2131300333;
	public static final int yong_hu_xie_yi = 2131300334;
	public static final int ysyd_button_radio = 2131300335;
	public static final int zeng = 2131300336;
	public static final int zhankai_icon = 2131300337;
	public static final int zhe_xian_tu_guide = 2131300338;
	public static final int zhekou_jingxuan = 2131300339;
	public static final int zhekouquanyi_list = 2131300340;
	public static final int zhekouquanyi_list_horizontal = 2131300341;
	public static final int zhifubao = 2131300342;
	public static final int zhushibihao = 2131300343;
	public static final int zs_button_radio = 2131300344;
	/**
	 * Largest value in the class: 2131300345 is 0x7f090ff9, a low part of 4089. The final run
	 * covers 2131300051 to here, 295 numbers, of which 293 are declared in it. Its top byte is
	 * 0x7f, below 0x80, so like every other value here it stays positive as a Java int.
	 */
	public static final int zuidajiliang = 2131300345;

	/**
	 * Being the only constructor and private, it blocks outside code from creating R$id objects,
	 * since all members are static and there is no state to hold.
	 */
	private R$id() {}
}
