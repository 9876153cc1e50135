package com.mirelor;

/**
 * Every field is a static final int with a literal value, so Java treats it as a compile-time
 * constant. Code that reads one has the number copied in when it is compiled. Changing a value
 * here does not update classes already built against it, so they must be rebuilt too. The same
 * property lets these names be used as switch case labels.
 */
public final class R$string {
	/**
	 * No two names in this class share a value. Keep it that way: two names with one number would
	 * point at the same string resource. Values follow the alphabetical order of the names, not
	 * the order of the lines. For example, select_complication_time is 2131823865, select_date is
	 * 2131823866 and select_date_tip is 2131823867, even though they are declared far apart.
	 */
	public static final int select_date = 2131823866;
	/**
	 * server_food_library, at 2131823959, comes right after server_error at 2131823958, which is
	 * declared much further down. Reordering these lines changes nothing, because Java gives
	 * declaration order no meaning for constants.
	 */
	public static final int server_food_library = 2131823959;
	public static final int set_reminder = 2131823961;
	public static final int set_user_info_for_get_recommend_food = 2131823962;
	public static final int set_user_info_for_get_recommend_sport = 2131823963;
	public static final int setting_phone = 2131823964;
	public static final int setting_phone_call = 2131823965;
	public static final int setting_phone_time = 2131823966;
	public static final int settings_about = 2131823967;
	public static final int settings_about_app_configuration = 2131823968;
	public static final int settings_about_mirelor = 2131823969;
	public static final int settings_acid_unit = 2131823970;
	public static final int settings_auto_link = 2131823971;
	/**
	 * This name differs from settings_auto_link only by the trailing underscore. It is a separate
	 * constant with its own value: 2131823972 against 2131823971. Code that picks one by mistake
	 * still compiles, so check the spelling.
	 */
	public static final int settings_auto_link_ = 2131823972;
	public static final int settings_auto_link_tip = 2131823973;
	public static final int settings_chang_jian_wen_ti = 2131823974;
	public static final int settings_clear_cache = 2131823975;
	public static final int settings_clear_success = 2131823976;
	public static final int settings_compatible_test = 2131823977;
	public static final int settings_connect_s_health = 2131823978;
	public static final int settings_detection_reminder = 2131823979;
	public static final int settings_export_data = 2131823980;
	public static final int settings_glucose_unit = 2131823981;
	public static final int settings_opinion = 2131823982;
	public static final int settings_question = 2131823983;
	public static final int settings_send_to_friend = 2131823984;
	public static final int settings_services_on_line = 2131823985;
	public static final int settings_shi_yong_bang_zhu = 2131823986;
	public static final int settings_shu_ju_tong_bu = 2131823987;
	public static final int settings_sugar_target = 2131823988;
	public static final int settings_target_error_tip1 = 2131823989;
	public static final int settings_target_error_tip2 = 2131823990;
	public static final int settings_target_error_tip3 = 2131823991;
	public static final int settings_title = 2131823992;
	public static final int settings_toast_notify_error = 2131823993;
	public static final int settings_use_guide = 2131823994;
	public static final int settings_use_guide_step1_string = 2131823995;
	public static final int settings_use_guide_step1_title = 2131823996;
	public static final int settings_use_guide_step2_string = 2131823997;
	public static final int settings_use_guide_step2_title = 2131823998;
	public static final int settings_use_guide_step3_string = 2131823999;
	public static final int settings_use_guide_step3_title = 2131824000;
	public static final int settings_use_guide_step4_string = 2131824001;
	public static final int settings_use_guide_step4_title = 2131824002;
	public static final int settings_use_guide_step5_string = 2131824003;
	public static final int settings_use_guide_step5_title = 2131824004;
	public static final int settings_use_guide_step6_string = 2131824005;
	public static final int settings_use_guide_step6_title = 2131824006;
	public static final int settings_use_guide_step7_string = 2131824007;
	public static final int settings_use_guide_step7_title = 2131824008;
	public static final int settings_use_guide_step8_string = 2131824009;
	public static final int settings_use_guide_step8_title = 2131824010;
	public static final int settings_use_guide_step9_string = 2131824011;
	public static final int settings_use_guide_step9_title = 2131824012;
	public static final int settings_use_help = 2131824013;
	public static final int seven_days_untest_tip = 2131824014;
	public static final int seven_days_untest_title = 2131824015;
	public static final int sex_man = 2131824016;
	public static final int sex_other_info = 2131824017;
	public static final int sex_woman = 2131824018;
	public static final int shake2share = 2131824019;
	public static final int share = 2131824020;
	public static final int share_1 = 2131824021;
	public static final int share_canceled = 2131824022;
	public static final int share_card_get_glod = 2131824023;
	public static final int share_completed = 2131824024;
	public static final int share_dialy_sign_return_get_reward = 2131824025;
	public static final int share_failed = 2131824026;
	public static final int share_message = 2131824027;
	public static final int share_none = 2131824028;
	public static final int share_order_to_get_score = 2131824029;
	public static final int share_save_file_failure = 2131824030;
	public static final int share_to = 2131824031;
	public static final int share_to_mingdao = 2131824032;
	public static final int share_to_open_box = 2131824033;
	public static final int share_to_qq = 2131824034;
	public static final int share_to_qzone = 2131824035;
	public static final int share_to_qzone_default = 2131824036;
	public static final int share_to_tnbz = 2131824037;
	public static final int sharing = 2131824038;
	public static final int shop_cart_delete = 2131824039;
	public static final int shop_good = 2131824040;
	public static final int shop_search_key = 2131824041;
	public static final int shop_title = 2131824042;
	public static final int shop_title_new = 2131824043;
	public static final int shoping_by_score = 2131824044;
	public static final int shopping = 2131824045;
	public static final int shopping_cart = 2131824046;
	public static final int shopping_content = 2131824047;
	public static final int shortmessage = 2131824048;
	public static final int shot_view_failure = 2131824049;
	public static final int shouqi_tip = 2131824050;
	public static final int show_download_image_loading = 2131824051;
	public static final int show_download_image_title = 2131824052;
	public static final int show_guide_next_time_str = 2131824053;
	public static final int show_image_download_failure = 2131824054;
	public static final int show_image_reselect = 2131824055;
	/**
	 * search sits at 2131823840, between score_rules (2131823839) and search_garrivik_tip1
	 * (2131823841). It is not next to select_date, whose line it follows.
	 */
	public static final int search = 2131823840;
	public static final int reminder_launch_notification = 2131823759;
	public static final int reminder_lunch_after = 2131823760;
	public static final int reminder_lunch_before = 2131823761;
	public static final int reminder_monitor_after_meal_test_cancel = 2131823762;
	public static final int reminder_monitor_data_add = 2131823763;
	public static final int reminder_monitor_data_test = 2131823764;
	/**
	 * The drug plan days are numbered by name, not by weekday. thursday is 2131823745, then time
	 * 2131823746, time_new 2131823747, title 2131823748, tuesday 2131823749, warn 2131823750 and
	 * wednesday 2131823751. Do not treat the difference between two day constants as a day offset.
	 */
	public static final int reminder_drug_plan_thursday = 2131823745;
	public static final int reminder_drug_plan_time = 2131823746;
	public static final int reminder_drug_plan_time_new = 2131823747;
	public static final int reminder_drug_plan_title = 2131823748;
	public static final int reminder_drug_plan_tuesday = 2131823749;
	public static final int reminder_drug_plan_warn = 2131823750;
	public static final int reminder_drug_plan_wednesday = 2131823751;
	public static final int reminder_family_tip = 2131823752;
	public static final int reminder_family_tip1 = 2131823753;
	public static final int reminder_family_tip2 = 2131823754;
	public static final int reminder_family_tip3 = 2131823755;
	public static final int reminder_guide_text_click_change = 2131823756;
	public static final int reminder_guide_text_only_test = 2131823757;
	public static final int reminder_guide_text_test_alert = 2131823758;
	/**
	 * The reminder_monitor block continues here at 2131823765, after reminder_monitor_data_test
	 * (2131823764), which is declared above. The reminder_drug_plan and reminder_family lines in
	 * between are lower numbers.
	 */
	public static final int reminder_monitor_details = 2131823765;
	public static final int reminder_monitor_plan = 2131823766;
	public static final int reminder_monitor_plan_method_blood = 2131823767;
	public static final int reminder_monitor_plan_method_diy = 2131823768;
	public static final int reminder_monitor_plan_method_eat = 2131823769;
	public static final int reminder_monitor_plan_method_emptiness = 2131823770;
	public static final int reminder_monitor_plan_method_five = 2131823771;
	public static final int reminder_monitor_plan_method_seven = 2131823772;
	public static final int reminder_monitor_plan_method_three = 2131823773;
	public static final int reminder_monitor_plan_notification = 2131823774;
	public static final int reminder_monitor_time = 2131823775;
	public static final int reminder_monitor_time_adjust = 2131823776;
	public static final int reminder_monitor_time_error = 2131823777;
	public static final int reminder_monitor_week = 2131823778;
	public static final int reminder_plan_delayed_alarm = 2131823779;
	public static final int reminder_plan_notification_time = 2131823780;
	public static final int reminder_popup_item_content = 2131823781;
	public static final int reminder_popup_no_data = 2131823782;
	public static final int reminder_popup_no_today = 2131823783;
	public static final int reminder_popup_settings = 2131823784;
	public static final int reminder_popup_warn = 2131823785;
	public static final int reminder_supper_after = 2131823786;
	public static final int reminder_supper_before = 2131823787;
	public static final int reminder_test_blood_notification = 2131823788;
	public static final int reminder_tip = 2131823789;
	public static final int reminder_tip1 = 2131823790;
	public static final int reminder_tip2 = 2131823791;
	public static final int reminder_tip3 = 2131823792;
	public static final int reminder_tip4 = 2131823793;
	public static final int reminder_tip5 = 2131823794;
	public static final int reminder_tip6 = 2131823795;
	public static final int reminder_title = 2131823796;
	public static final int remindering = 2131823797;
	public static final int renren = 2131823798;
	public static final int repeat_name = 2131823799;
	public static final int republish_tweet = 2131823800;
	public static final int request_doc_info = 2131823801;
	public static final int resend_check_again = 2131823802;
	public static final int resend_check_code = 2131823803;
	public static final int reset = 2131823804;
	public static final int reset_password_error = 2131823805;
	public static final int result_large_at_13 = 2131823806;
	public static final int retry_sync_insulin_data = 2131823807;
	public static final int reward_rules = 2131823808;
	public static final int reward_tip = 2131823809;
	public static final int rich_icon_image_txt = 2131823810;
	public static final int rich_icon_location_txt = 2131823811;
	public static final int rich_icon_phone_txt = 2131823812;
	public static final int rich_icon_take_photo_txt = 2131823813;
	public static final int rmb = 2131823814;
	public static final int same_name_error = 2131823815;
	public static final int saturday = 2131823816;
	public static final int sava_dafault_data = 2131823817;
	public static final int sava_dafault_data_tip = 2131823818;
	public static final int save = 2131823819;
	public static final int save_blood_data = 2131823820;
	public static final int save_content = 2131823821;
	public static final int save_failed = 2131823822;
	public static final int save_qr = 2131823823;
	public static final int save_qr_tip = 2131823824;
	public static final int save_schenme = 2131823825;
	public static final int save_succeed = 2131823826;
	public static final int save_success_goon = 2131823827;
	public static final int save_tip = 2131823828;
	public static final int save_title = 2131823829;
	public static final int save_user_info_tip = 2131823830;

	/**
	 * snack_foods is 2131824065, one above small_sense (2131824064). The sport entries that follow
	 * run on to 2131824097, and spug_sense_1 continues at 2131824098.
	 */
	public static final int snack_foods = 2131824065;
	public static final int snacks = 2131824066;
	public static final int snap_up = 2131824067;
	public static final int socket_exception_error = 2131824068;
	public static final int sohumicroblog = 2131824069;
	public static final int sohusuishenkan = 2131824070;
	public static final int some_nice_article = 2131824071;
	public static final int source = 2131824072;
	public static final int sport = 2131824073;
	public static final int sport_calorie = 2131824074;
	public static final int sport_command1 = 2131824075;
	public static final int sport_command2 = 2131824076;
	public static final int sport_command3 = 2131824077;
	public static final int sport_command4 = 2131824078;
	public static final int sport_consume_calculate = 2131824079;
	public static final int sport_consume_titl1 = 2131824080;
	public static final int sport_consume_titl2 = 2131824081;
	public static final int sport_consume_titl2_content = 2131824082;
	public static final int sport_consume_titl3 = 2131824083;
	public static final int sport_consume_titl3_content = 2131824084;
	public static final int sport_min = 2131824085;
	public static final int sport_more_than_recommend = 2131824086;
	public static final int sport_more_unit = 2131824087;
	public static final int sport_much_more_recommend = 2131824088;
	public static final int sport_much_more_title = 2131824089;
	public static final int sport_name = 2131824090;
	public static final int sport_recommend = 2131824091;
	public static final int sport_recommend_calorie_unit = 2131824092;
	public static final int sport_recommend_time_unit = 2131824093;
	public static final int sport_time = 2131824094;
	public static final int sport_time_not_allow_null = 2131824095;
	public static final int sport_tip = 2131824096;
	public static final int sport_tips = 2131824097;
	/**
	 * This group is declared out of order. sinalogin_check_account is the lowest at 2131824056,
	 * and singleton, at 2131824059, comes after sinaweibo (2131824058).
	 */
	public static final int singleton = 2131824059;
	public static final int sinalogin_check_account = 2131824056;
	public static final int sinalogin_check_server = 2131824057;
	public static final int sinaweibo = 2131824058;
	public static final int six_type = 2131824060;
	public static final int sleep_count_del = 2131824061;
	public static final int slow = 2131824062;
	public static final int small = 2131824063;
	public static final int small_sense = 2131824064;
	/**
	 * The number suffixes sort as text, not as numbers. sense_1 is 2131823888, sense_10 through
	 * sense_19 take 2131823889 to 2131823898, and only then does sense_2 get 2131823899. Code that
	 * finds sense_n by adding n to the value of sense_1 would land on the wrong entry for any n
	 * above 1.
	 */
	public static final int sense_1 = 2131823888;

	public static final int sense_10 = 2131823889;
	public static final int sense_11 = 2131823890;
	public static final int sense_12 = 2131823891;
	public static final int sense_13 = 2131823892;
	public static final int sense_14 = 2131823893;
	public static final int sense_15 = 2131823894;
	public static final int sense_16 = 2131823895;
	public static final int sense_17 = 2131823896;
	public static final int sense_18 = 2131823897;
	public static final int sense_19 = 2131823898;
	public static final int sense_2 = 2131823899;
	public static final int sense_20 = 2131823900;
	public static final int sense_21 = 2131823901;
	public static final int sense_22 = 2131823902;
	public static final int sense_23 = 2131823903;
	public static final int sense_24 = 2131823904;
	public static final int sense_25 = 2131823905;
	public static final int sense_26 = 2131823906;
	public static final int sense_27 = 2131823907;
	public static final int sense_28 = 2131823908;
	public static final int sense_29 = 2131823909;
	public static final int sense_3 = 2131823910;
	public static final int sense_30 = 2131823911;
	public static final int sense_31 = 2131823912;
	public static final int sense_32 = 2131823913;
	public static final int sense_33 = 2131823914;
	public static final int sense_34 = 2131823915;
	public static final int sense_35 = 2131823916;
	public static final int sense_36 = 2131823917;
	public static final int sense_37 = 2131823918;
	public static final int sense_38 = 2131823919;
	public static final int sense_39 = 2131823920;
	public static final int sense_4 = 2131823921;
	public static final int sense_40 = 2131823922;
	public static final int sense_41 = 2131823923;
	public static final int sense_42 = 2131823924;
	public static final int sense_43 = 2131823925;
	public static final int sense_44 = 2131823926;
	public static final int sense_45 = 2131823927;
	public static final int sense_46 = 2131823928;
	public static final int sense_47 = 2131823929;
	public static final int sense_48 = 2131823930;
	public static final int sense_49 = 2131823931;
	public static final int sense_5 = 2131823932;
	public static final int sense_50 = 2131823933;
	public static final int sense_51 = 2131823934;
	public static final int sense_52 = 2131823935;
	public static final int sense_53 = 2131823936;
	public static final int sense_54 = 2131823937;
	public static final int sense_55 = 2131823938;
	public static final int sense_56 = 2131823939;
	public static final int sense_57 = 2131823940;
	public static final int sense_58 = 2131823941;
	public static final int sense_59 = 2131823942;
	public static final int sense_6 = 2131823943;
	public static final int sense_60 = 2131823944;
	public static final int sense_61 = 2131823945;
	public static final int sense_62 = 2131823946;
	public static final int sense_63 = 2131823947;
	public static final int sense_64 = 2131823948;
	public static final int sense_65 = 2131823949;
	public static final int sense_66 = 2131823950;
	public static final int sense_67 = 2131823951;
	public static final int sense_68 = 2131823952;
	public static final int sense_69 = 2131823953;
	public static final int sense_7 = 2131823954;
	public static final int sense_70 = 2131823955;
	public static final int sense_8 = 2131823956;
	public static final int sense_9 = 2131823957;
	/**
	 * server_error is 2131823958, one past sense_9 (2131823957). This keeps the sense block,
	 * sense_1 to sense_70, at 70 consecutive values, from 2131823888 to 2131823957.
	 */
	public static final int server_error = 2131823958;
	/**
	 * The say_something through send_rong_error run is contiguous, from 2131823831 to 2131823887.
	 * It ends one below sense_1 (2131823888).
	 */
	public static final int say_something = 2131823831;
	public static final int scan_text = 2131823832;
	public static final int scan_text_new = 2131823833;
	public static final int scan_to_add_friend = 2131823834;
	public static final int scheme_small_title = 2131823835;
	public static final int scoop = 2131823836;
	public static final int score = 2131823837;
	public static final int score_message = 2131823838;
	public static final int score_rules = 2131823839;
	public static final int search_garrivik_tip1 = 2131823841;
	public static final int search_garrivik_tip2 = 2131823842;
	public static final int search_garrivik_tip3 = 2131823843;
	public static final int search_garrivik_tip4 = 2131823844;
	public static final int search_menu_title = 2131823845;
	public static final int search_question = 2131823846;
	public static final int search_running = 2131823847;
	public static final int search_time_out = 2131823848;
	public static final int searching_ = 2131823849;
	public static final int seasoning_class = 2131823850;
	public static final int seciurty_act = 2131823851;
	public static final int seciurty_act_des = 2131823852;
	public static final int seciurty_act_titile = 2131823853;
	public static final int second_type = 2131823854;
	public static final int seconds_before = 2131823855;
	public static final int see_data = 2131823856;
	public static final int select = 2131823857;
	public static final int select_a_friend = 2131823858;
	public static final int select_age_tips = 2131823859;
	public static final int select_ages_tips = 2131823860;
	public static final int select_all = 2131823861;
	public static final int select_blood_state = 2131823862;
	public static final int select_brith = 2131823863;
	public static final int select_complication = 2131823864;
	public static final int select_complication_time = 2131823865;
	public static final int select_date_tip = 2131823867;
	public static final int select_gender_tips = 2131823868;
	public static final int select_height_tips = 2131823869;
	public static final int select_invite_person = 2131823870;
	public static final int select_one_plat_at_least = 2131823871;
	public static final int select_pont_tip = 2131823872;
	public static final int select_pregnancy_tip = 2131823873;
	public static final int select_sport_tips = 2131823874;
	public static final int select_tips = 2131823875;
	public static final int select_tips_2 = 2131823876;
	public static final int select_weight_tip = 2131823877;
	public static final int select_weight_tips = 2131823878;
	public static final int selectall = 2131823879;
	public static final int self_food = 2131823880;
	public static final int send_check_code = 2131823881;
	public static final int send_check_code_already = 2131823882;
	public static final int send_check_code_already2 = 2131823883;
	public static final int send_check_email_already = 2131823884;
	public static final int send_group_message = 2131823885;
	public static final int send_order_comment = 2131823886;
	public static final int send_rong_error = 2131823887;

	/**
	 * The spug_settings_use_guide entries are split across two places in this file. step8 and
	 * later start here at 2131824137, while step1 to step7 are declared further down, from
	 * 2131824128 to 2131824136. They are still ordered by name.
	 */
	public static final int spug_settings_use_guide_step8_string = 2131824137;
	public static final int spug_settings_use_guide_step8_title = 2131824138;
	public static final int spug_settings_use_guide_step9_title = 2131824139;
	public static final int spug_settings_use_guide_step_5_1_title = 2131824140;
	/**
	 * The ssdk entries follow straight on from the spug entries in value, 2131824141 onward,
	 * because of their names.
	 */
	public static final int ssdk_accountkit = 2131824141;
	public static final int ssdk_alipay = 2131824142;
	public static final int ssdk_alipay_client_inavailable = 2131824143;
	public static final int ssdk_alipaymoments = 2131824144;
	public static final int ssdk_bluetooth = 2131824145;
	public static final int ssdk_cmcc = 2131824146;
	public static final int ssdk_cmcc_auth = 2131824147;
	public static final int ssdk_cmcc_exchange_account = 2131824148;
	public static final int ssdk_cmcc_get_vercode = 2131824149;
	public static final int ssdk_cmcc_loading_text = 2131824150;
	public static final int ssdk_cmcc_login_again = 2131824151;
	public static final int ssdk_cmcc_login_argree = 2131824152;
	public static final int ssdk_cmcc_login_grant = 2131824153;
	public static final int ssdk_cmcc_login_one_key = 2131824154;
	public static final int ssdk_cmcc_owner_number = 2131824155;
	public static final int ssdk_cmcc_phone_number = 2131824156;
	public static final int ssdk_cmcc_quick_login = 2131824157;
	public static final int ssdk_cmcc_send_again = 2131824158;
	public static final int ssdk_cmcc_send_sms_bar = 2131824159;
	public static final int ssdk_cmcc_terms_of_service = 2131824160;
	public static final int ssdk_cmcc_title_logon = 2131824161;
	public static final int ssdk_cmcc_ver_code = 2131824162;
	public static final int ssdk_dingding = 2131824163;
	public static final int ssdk_dont_keep_activitys_client = 2131824164;
	public static final int ssdk_douban = 2131824165;
	public static final int ssdk_douyin = 2131824166;
	public static final int ssdk_dropbox = 2131824167;
	public static final int ssdk_email = 2131824168;
	public static final int ssdk_evernote = 2131824169;
	public static final int ssdk_facebook = 2131824170;
	public static final int ssdk_facebookmessenger = 2131824171;
	public static final int ssdk_facebookmessenger_client_inavailable = 2131824172;
	public static final int ssdk_flickr = 2131824173;
	public static final int ssdk_foursquare = 2131824174;
	public static final int ssdk_gender_female = 2131824175;
	public static final int ssdk_gender_male = 2131824176;
	public static final int ssdk_google_plus_client_inavailable = 2131824177;
	public static final int ssdk_googleplus = 2131824178;

	/**
	 * The same text ordering applies as for sense. spug_sense_19 is 2131824108 and spug_sense_2 is
	 * 2131824109, and spug_sense_9 is the last of the run at 2131824126. This block has only 29
	 * entries, so there is no spug_sense_30 here.
	 */
	public static final int spug_sense_1 = 2131824098;
	public static final int spug_sense_10 = 2131824099;
	public static final int spug_sense_11 = 2131824100;
	public static final int spug_sense_12 = 2131824101;
	public static final int spug_sense_13 = 2131824102;
	public static final int spug_sense_14 = 2131824103;
	public static final int spug_sense_15 = 2131824104;
	public static final int spug_sense_16 = 2131824105;
	public static final int spug_sense_17 = 2131824106;
	public static final int spug_sense_18 = 2131824107;
	public static final int spug_sense_19 = 2131824108;
	public static final int spug_sense_2 = 2131824109;
	public static final int spug_sense_20 = 2131824110;
	public static final int spug_sense_21 = 2131824111;
	public static final int spug_sense_22 = 2131824112;
	public static final int spug_sense_23 = 2131824113;
	public static final int spug_sense_24 = 2131824114;
	public static final int spug_sense_25 = 2131824115;
	public static final int spug_sense_26 = 2131824116;
	public static final int spug_sense_27 = 2131824117;
	public static final int spug_sense_28 = 2131824118;
	public static final int spug_sense_29 = 2131824119;
	public static final int spug_sense_3 = 2131824120;
	public static final int spug_sense_4 = 2131824121;
	public static final int spug_sense_5 = 2131824122;
	public static final int spug_sense_6 = 2131824123;
	public static final int spug_sense_7 = 2131824124;
	public static final int spug_sense_8 = 2131824125;
	public static final int spug_sense_9 = 2131824126;
	/**
	 * step1_title starts at 2131824128. Within each step, a _string entry comes before its _title
	 * entry. For example, step4_string is 2131824131 and step4_title is 2131824132.
	 */
	public static final int spug_settings_use_guide_step1_title = 2131824128;
	public static final int spug_settings_use_guide_step2_title = 2131824129;
	public static final int spug_settings_use_guide_step3_title = 2131824130;
	public static final int spug_settings_use_guide_step4_string = 2131824131;
	public static final int spug_settings_use_guide_step4_title = 2131824132;
	public static final int spug_settings_use_guide_step5_string = 2131824133;
	public static final int spug_settings_use_guide_step5_title = 2131824134;
	public static final int spug_settings_use_guide_step6_title = 2131824135;
	public static final int spug_settings_use_guide_step7_title = 2131824136;
}
