package com.mirelor;

public final class R$id {
	
	/**
	 * 明细-列表
	 */
	public static final int activity_details_list = 2131296347;
	
	public static final int activity_details_list_tip = 2131296348;
	
	public static final int add_new_pen = 2131296375;
	
	public static final int add_new_qurston = 2131296377;
	
	public static final int addzidingyi = 2131296390;
	
	public static final int ble_contour_list_click_insulin_dev = 2131296469;
	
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
	
	public static final int ble_braradex_record = 2131296491;
	
	public static final int ble_braradex_record_close = 2131296492;
	
	public static final int ble_braradex_text = 2131296494;
	
	public static final int ble_is_open_button = 2131296495;
	
	public static final int ble_link_list_click_insulin_dev = 2131296497;
	
	public static final int ble_link_list_click_phone_dev = 2131296498;
	
	public static final int ble_link_list_click_spug_dev = 2131296499;
	
	public static final int ble_link_show_more = 2131296503;
	
	public static final int ble_pre_button = 2131296505;
	
	public static final int ble_qure_msg = 2131296506;
	
	public static final int ble_qure_open_line_view = 2131296507;
	
	public static final int ble_qure_title = 2131296508;
	
	/**
	 * 拨打电话
	 */
	public static final int call_phone = 2131296623;
	
	public static final int cgm_help_view_pager1 = 2131296686;
	
	public static final int cgm_help_view_pager2 = 2131296687;
	
	public static final int dd_bottom = 2131297064;
	
	public static final int dd_button_text = 2131297065;
	
	public static final int dd_radio_group = 2131297069;
	
	public static final int dd_vp_cgm = 2131297070;
	
	public static final int dev_ble_close = 2131297092;
	
	public static final int dev_ble_mesg = 2131297093;
	
	public static final int dev_he_p = 2131297095;
	
	public static final int dev_insu_p = 2131297096;
	
	public static final int dev_no_searh = 2131297097;
	
	public static final int dev_phone_p = 2131297099;
	
	public static final int dev_spug_p = 2131297101;
	
	public static final int dev_uan_jin = 2131297102;
	
	public static final int dev_xing_p = 2131297103;
	
	public static final int dm_button = 2131297131;
	
	public static final int dm_radio_group = 2131297133;
	
	public static final int dm_vp_cgm = 2131297134;
	
	public static final int eq_bound_new_phone = 2131297222;
	
	public static final int eq_goto_buy = 2131297223;
	
	public static final int eq_name = 2131297224;
	
	public static final int eq_name_top = 2131297225;
	
	public static final int go_to_shop_continue = 2131297454;
	
	public static final int go_to_vip_give_up = 2131297459;
	
	public static final int help_search_button = 2131297537;
	
	public static final int help_touch_button = 2131297538;
	
	public static final int help_touch_button1 = 2131297539;
	
	public static final int help_touch_button2 = 2131297540;
	
	public static final int id_jifentitle = 2131297608;
	
	public static final int id_jifentitle_2 = 2131297609;
	
	public static final int image_jifen = 2131297618;
	
	public static final int in_expire_score_text = 2131297641;
	
	public static final int input_set_durg_mg = 2131297657;
	
	public static final int insulin_go_buy = 2131297664;
	
	public static final int insulin_go_whay = 2131297665;
	
	public static final int integ_kedi = 2131297683;
	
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
	
	public static final int loc_is_open_button = 2131298119;
	
	public static final int loc_pre_button = 2131298120;
	
	public static final int my_contour_dev_tip_uaj = 2131298292;
	
	public static final int my_he_dev_tip = 2131298295;
	
	public static final int my_insu_dev_tip = 2131298297;
	
	public static final int my_phone_dev_tip = 2131298300;
	
	public static final int my_spug_dev_tip = 2131298306;
	
	public static final int my_xing_dev_tip = 2131298313;
	
	public static final int order_code_v = 2131298398;
	
	public static final int payment_result = 2131298436;
	
	public static final int payment_result_log = 2131298437;
	
	public static final int pen_seash_add_data = 2131298452;
	
	public static final int pen_seash_data = 2131298454;
	
	public static final int pen_seash_list = 2131298455;
	
	public static final int pen_seash_list_null = 2131298456;
	
	public static final int phone_go_buy = 2131298468;
	
	public static final int rec_view_list = 2131298879;
	
	public static final int recycler_view_open_re = 2131298898;
	
	public static final int recyclerview_parent = 2131298899;
	
	public static final int rester = 2131299046;
	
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
	
	public static final int spug_go_buy = 2131299384;
	
	public static final int start_image = 2131299410;
	
	public static final int t_search_text = 2131299462;
	
	public static final int t_touch_text = 2131299463;
	
	public static final int top_bar_title = 2131299612;
	
	public static final int top_bar_title_wenhao = 2131299613;
	
	public static final int uaj_go_buy = 2131300037;
	
	public static final int uaj_go_way = 2131300038;
	
	public static final int view_log = 2131300252;
	
	public static final int vip_task_list_view = 2131300270;
	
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
	public static final int video_1 = 2131300231;
	public static final int video_2 = 2131300232;
	public static final int video_3 = 2131300233;
	public static final int video_4 = 2131300234;
	public static final int video_ad = 2131300235;
	public static final int video_player_mute = 2131300236;
	public static final int video_player_scale = 2131300237;
	public static final int video_view = 2131300238;
	public static final int video_view_api_impl_stub = 2131300239;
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
	public static final int xlistview_header_arrow = 2131300316;
	public static final int xlistview_header_content = 2131300317;
	public static final int xlistview_header_hint_textview = 2131300318;
	public static final int xlistview_header_progressbar = 2131300319;
	public static final int xlistview_header_text = 2131300320;
	public static final int xlistview_header_time = 2131300321;
	public static final int xt_button_radio = 2131300322;
	public static final int yao_study = 2131300323;
	public static final int yaowumingcheng = 2131300324;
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
	public static final int zuidajiliang = 2131300345;

	private R$id() {}
}
