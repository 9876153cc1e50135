package com.mirelor;

/**
 * Maps each string resource name to its int id. Every id uses the platform layout 0xPPTTEEEE:
 * package byte 0x7f, a type byte of 0x11 shared by all fields here, and a 16-bit entry index. For
 * example, 0x7f110158 is entry 0x0158 = 344 of that type. The values must match the resource table
 * packaged with the app. An id that drifts from it makes getString return a different entry or
 * throw Resources.NotFoundException.
 */
public final class R$string {
    
    /**
     * Each field is a compile-time constant, so the Java compiler copies the value into every
     * class that reads it. Editing a value here does not reach callers already compiled against
     * the old one. These constants can also serve as switch case labels for the same reason.
     */
    public static final int ask_doctor_reply_empty_tips2=0x7f110158;
    
    public static final int ask_doctor_reply_empty_tips3=0x7f110159;
    
    public static final int ask_doctor_reply_tips=0x7f11015a;
    
    public static final int ask_doctor_reply_title=0x7f11015b;
    
    public static final int ask_doctor_research_results=0x7f11015c;
    
    public static final int ask_doctor_save_drafts=0x7f11015d;
    
    public static final int ask_doctor_search_length_tip=0x7f11015e;
    
    public static final int ask_doctor_send_message=0x7f11015f;
    
    public static final int ask_doctor_stick=0x7f110160;
    
    public static final int ask_doctor_submit=0x7f110161;
    
    public static final int ask_doctor_syndrome=0x7f110162;
    
    public static final int ask_doctor_team_detail=0x7f110163;
    
    public static final int ask_doctor_telephone_booking=0x7f110164;
    
    public static final int ask_doctor_telephone_counseling=0x7f110165;
    
    public static final int ask_doctor_telephone_duration=0x7f110166;
    
    public static final int ask_doctor_telephone_money=0x7f110167;
    
    public static final int ask_doctor_title=0x7f110168;
    
    public static final int ask_doctor_title_empty=0x7f110169;
    
    public static final int ask_doctor_title_new=0x7f11016a;
    
    public static final int ask_doctor_toanswer_list=0x7f11016b;
    
    public static final int ask_doctor_upload_excess_hint=0x7f11016c;
    
    public static final int ask_doctor_upload_picture_fail_hint=0x7f11016d;
    
    public static final int ask_doctor_upload_picture_fail_hint_2=0x7f11016e;
    
    public static final int ask_doctor_wait_answer=0x7f11016f;
    
    /**
     * "wa" sorts before "we", so ask_doctor_wait_answer takes 0x16f and this entry takes 0x170.
     */
    public static final int ask_doctor_weChatpay=0x7f110170;
    
    /**
     * "as" sorts before "au", so this name follows the whole ask_doctor_ run and continues its
     * numbering at 0x171.
     */
    public static final int author=0x7f110171;
    
    public static final int automatic_give_up_opportunity=0x7f110172;
    
    public static final int awarding=0x7f110173;
    
    public static final int been_calss=0x7f110174;
    
    public static final int before=0x7f110175;
    
    public static final int before_dawn_high_recommend=0x7f110176;
    
    public static final int before_dawn_low_recommend=0x7f110177;
    
    /**
     * The four before_meal value entries occupy 0x178 through 0x17b. The high pair precedes the
     * low pair, and no_info precedes with_info within each pair, because of name order alone.
     */
    public static final int before_meal_high_value_no_info=0x7f110178;
    
    public static final int before_meal_high_value_with_info=0x7f110179;
    
    public static final int before_meal_low_value_no_info=0x7f11017a;
    
    public static final int before_meal_low_value_with_info=0x7f11017b;
    
    public static final int before_sleep_high_recommend=0x7f11017c;
    
    public static final int before_sleep_low_recommend=0x7f11017d;
    
    public static final int before_the_meal=0x7f11017e;
    
    public static final int below_5_tips=0x7f11017f;
    
    public static final int below_grade=0x7f110180;
    
    public static final int benefits_of_the_binding=0x7f110181;
    
    public static final int benefits_of_the_binding_1=0x7f110182;
    
    public static final int benefits_of_the_binding_score=0x7f110183;
    
    public static final int bind_family_right_text=0x7f110184;
    
    public static final int bind_other_third_account=0x7f110185;
    
    public static final int bind_step1=0x7f110186;
    
    public static final int bind_step2=0x7f110187;
    
    public static final int bind_step3=0x7f110188;
    
    public static final int bind_success=0x7f110189;
    
    public static final int bind_tip=0x7f11018a;
    
    public static final int bind_wechat_content=0x7f11018b;
    
    public static final int bind_wechat_public=0x7f11018c;
    
    public static final int bind_wechat_tip=0x7f11018d;
    
    public static final int binding_phone_data_management=0x7f11018e;
    
    public static final int binding_success=0x7f11018f;
    
    public static final int bing_tip=0x7f110190;
    
    public static final int blood_actuality=0x7f110191;
    
    public static final int blood_analysis=0x7f110192;
    
    public static final int blood_analysises=0x7f110193;
    
    public static final int blood_control=0x7f110194;
    
    public static final int blood_control_tip=0x7f110195;
    
    public static final int blood_normal_five_counts=0x7f110196;
    
    public static final int blood_not_qualified=0x7f110197;
    
    public static final int blood_qualified=0x7f110198;
    
    public static final int blood_reports=0x7f110199;
    
    public static final int blood_speed=0x7f11019a;
    
    public static final int blood_sugar=0x7f11019b;
    
    public static final int blood_sugar_value=0x7f11019c;
    
    public static final int blood_title=0x7f11019d;
    
    /**
     * A name that is a prefix of another sorts first. That is why blood_type_a (0x19e) comes
     * before blood_type_ab (0x19f), which comes before blood_type_b (0x1a0).
     */
    public static final int blood_type_a=0x7f11019e;
    
    public static final int blood_type_ab=0x7f11019f;
    
    public static final int blood_type_b=0x7f1101a0;
    
    public static final int blood_type_o=0x7f1101a1;
    
    public static final int blood_type_other=0x7f1101a2;
    
    public static final int bluetooth=0x7f1101a3;
    
    public static final int bmi=0x7f1101a4;
    
    public static final int bmi_calculate=0x7f1101a5;
    
    public static final int bmi_calculate_tips=0x7f1101a6;
    
    public static final int bmi_content1=0x7f1101a7;
    
    public static final int bmi_content2=0x7f1101a8;
    
    public static final int bmi_content3=0x7f1101a9;
    
    public static final int bmi_details=0x7f1101aa;
    
    public static final int bmi_fat_instruction=0x7f1101ab;
    
    public static final int bmi_health_instruction=0x7f1101ac;
    
    public static final int bmi_overweight_instruction=0x7f1101ad;
    
    public static final int bmi_result=0x7f1101ae;
    
    public static final int bmi_thin_instruction=0x7f1101af;
    
    public static final int bmi_tips=0x7f1101b0;
    
    public static final int bmi_value=0x7f1101b1;
    
    public static final int board_facade_view_title=0x7f1101b2;
    
    public static final int book_home=0x7f1101b3;
    
    public static final int books_library=0x7f1101b4;
    
    public static final int bottom_sheet_behavior=0x7f1101b5;
    
    public static final int bound=0x7f1101b6;
    
    public static final int bound_by_voice_send_again=0x7f1101b7;
    
    public static final int bound_changed=0x7f1101b8;
    
    public static final int bound_email_change=0x7f1101b9;
    
    public static final int bound_email_send_again=0x7f1101ba;
    
    public static final int bound_email_send_check_already=0x7f1101bb;
    
    public static final int bound_family_to_care=0x7f1101bc;
    
    public static final int bound_garrivik=0x7f1101bd;
    
    /**
     * This name ends in an underscore, and references must spell it that way for the lookup to
     * compile.
     */
    public static final int bound_meail_send_check_=0x7f1101be;
    
    public static final int bound_mobile_input_tip=0x7f1101bf;
    
    public static final int bound_no=0x7f1101c0;
    
    public static final int bound_other=0x7f1101c1;
    
    public static final int bound_phone_change=0x7f1101c2;
    
    public static final int bound_phone_check=0x7f1101c3;
    
    public static final int bound_phone_sure=0x7f1101c4;
    
    public static final int bound_yes=0x7f1101c5;
    
    public static final int bowl=0x7f1101c6;
    
    public static final int breakfast_after=0x7f1101c7;
    
    public static final int breakfast_before=0x7f1101c8;
    
    public static final int breakfast_before_pre=0x7f1101c9;
    
    public static final int brvah_app_name=0x7f1101ca;
    
    public static final int brvah_load_end=0x7f1101cb;
    
    public static final int brvah_load_failed=0x7f1101cc;
    
    public static final int brvah_loading=0x7f1101cd;
    
    public static final int buffering=0x7f1101ce;
    
    public static final int burn_calories=0x7f1101cf;
    
    public static final int burn_calories_100g=0x7f1101d0;
    
    public static final int burn_calories_g=0x7f1101d1;
    
    public static final int buy_test_device=0x7f1101d2;
    
    public static final int calculate=0x7f1101d3;
    
    public static final int calculate_result=0x7f1101d4;
    
    public static final int call=0x7f1101d5;
    
    public static final int caloric_intake_calculate=0x7f1101d6;
    
    public static final int caloric_intake_calculate_tips=0x7f1101d7;
    
    public static final int caloric_intake_result=0x7f1101d8;
    
    public static final int calorie=0x7f1101d9;
    
    public static final int calorie_already_consume_string=0x7f1101da;
    
    public static final int calorie_already_intake_string=0x7f1101db;
    
    public static final int calorie_already_sport_string=0x7f1101dc;
    
    public static final int calorie_consume=0x7f1101dd;
    
    public static final int calorie_consume_walk=0x7f1101de;
    
    public static final int calorie_intake=0x7f1101df;
    
    public static final int calorie_name=0x7f1101e0;
    
    public static final int calorie_unit_large=0x7f1101e1;
    
    public static final int can_choose_more=0x7f1101e2;
    
    public static final int can_not_receive_sms=0x7f1101e3;
    
    public static final int cancel=0x7f1101e4;
    
    public static final int cancel_favorite=0x7f1101e5;
    
    public static final int cancle_bound_xing_success=0x7f1101e6;
    
    public static final int cancle_download=0x7f1101e7;
    
    public static final int cancle_select_all=0x7f1101e8;
    
    public static final int candy_frend_preference=0x7f1101e9;
    
    /**
     * cannot_open_document is a prefix of the next name, so it sorts first and takes 0x1ea. The
     * suffixed form follows at 0x1eb.
     */
    public static final int cannot_open_document=0x7f1101ea;
    
    /**
     * The uppercase letter in this name is part of the identifier as written. Code must reference
     * it with the same case.
     */
    public static final int cannot_open_document_Reason=0x7f1101eb;
    
    public static final int cannot_scan_own=0x7f1101ec;
    
    public static final int carbohydrate_instruction=0x7f1101ed;
    
    public static final int card_awarding=0x7f1101ee;
    
    public static final int card_bmi_value=0x7f1101ef;
    
    public static final int card_details_activity_title=0x7f1101f0;
    
    public static final int card_game_first=0x7f1101f1;
    
    public static final int card_game_four=0x7f1101f2;
    
    public static final int card_game_three=0x7f1101f3;
    
    public static final int card_game_two=0x7f1101f4;
    
    public static final int cereal_class=0x7f1101f5;
    
    public static final int challenge_failure=0x7f1101f6;
    
    public static final int change_account_error=0x7f1101f7;
    
    public static final int change_bound_account_item=0x7f1101f8;
    
    public static final int change_bound_phonenum=0x7f1101f9;
    
    public static final int change_name=0x7f1101fa;
    
    public static final int change_paper=0x7f1101fb;
    
    public static final int change_recommend=0x7f1101fc;
    
    public static final int character_counter_content_description=0x7f1101fd;
    
    public static final int character_counter_pattern=0x7f1101fe;
    
    public static final int check_all=0x7f1101ff;
    
    public static final int check_data=0x7f110200;
    
    public static final int check_device_error=0x7f110201;
    
    public static final int check_device_success=0x7f110202;
    
    public static final int check_mirelor_update=0x7f110203;
    
    public static final int check_mirelor_update_no_new=0x7f110204;
    
    public static final int check_mirelor_update_no_wifi=0x7f110205;
    
    public static final int check_headset_success=0x7f110206;
    
    public static final int check_over_to_record=0x7f110207;
    
    public static final int check_phone_code=0x7f110208;
    
    public static final int check_record_sound=0x7f110209;
    
    public static final int check_the_details=0x7f11020a;
    
    public static final int checking_name=0x7f11020b;
    
    public static final int choice_plug_device=0x7f11020c;
    
    public static final int choose_image=0x7f11020d;
    
    public static final int clear=0x7f11020e;
    
    public static final int clearwords=0x7f11020f;
    
    public static final int click_food_for_record=0x7f110210;
    
    public static final int click_get_integral=0x7f110211;
    
    public static final int click_shelf=0x7f110212;
    
    public static final int click_to_login=0x7f110213;
    
    public static final int click_to_see=0x7f110214;
    
    public static final int clock_in_success=0x7f110215;
    
    public static final int close=0x7f110216;
    
    public static final int close_merge=0x7f110217;
    
    public static final int cloudpush_app_name=0x7f110218;
    
    public static final int cmbkb_back=0x7f110219;
    
    public static final int cmbkb_caption=0x7f11021a;
    
    public static final int cmbkb_finish=0x7f11021b;
    
    public static final int cmbkb_more=0x7f11021c;
    
    public static final int cmbkb_please_input=0x7f11021d;
    
    public static final int cmbkb_publickey=0x7f11021e;
    
    public static final int cmbkb_safe_input=0x7f11021f;
    
    public static final int code_can_not_be_empty=0x7f110220;
    
    public static final int comment_count=0x7f110221;
    
    public static final int comment_hint=0x7f110222;
    
    public static final int comment_title=0x7f110223;
    
    public static final int comments=0x7f110224;
    
    public static final int common_food=0x7f110225;
    
    public static final int common_sense_of_insulin=0x7f110226;
    
    public static final int common_sense_of_patient=0x7f110227;
    
    public static final int common_type_tip=0x7f110228;
    
    public static final int communicating=0x7f110229;
    
    public static final int community_tip1=0x7f11022a;
    
    public static final int community_tip2=0x7f11022b;
    
    public static final int community_tip3=0x7f11022c;
    
    public static final int company_info=0x7f11022d;
    
    public static final int compatibility_test=0x7f11022e;
    
    public static final int compatibility_test_count=0x7f11022f;
    
    public static final int compatibility_test_project=0x7f110230;
    
    public static final int compatibility_test_project_1=0x7f110231;
    
    public static final int compatibility_test_project_2=0x7f110232;
    
    public static final int compatibility_test_project_3=0x7f110233;
    
    public static final int compatibility_test_project_4=0x7f110234;
    
    public static final int compatibility_test_project_5=0x7f110235;
    
    public static final int compatibility_test_project_default=0x7f110236;
    
    public static final int compatibility_test_state=0x7f110237;
    
    public static final int compatibility_test_state_inset_device=0x7f110238;
    
    public static final int compatibility_test_success_fail_count=0x7f110239;
    
    public static final int complation_tip=0x7f11023a;
    
    public static final int complete=0x7f11023b;
    
    public static final int complete_a_task=0x7f11023c;
    
    public static final int complete_percent=0x7f11023d;
    
    public static final int complete_the_challenge=0x7f11023e;
    
    public static final int complication_type_cardiovascular=0x7f11023f;
    
    public static final int complication_type_eye=0x7f110240;
    
    public static final int complication_type_foot=0x7f110241;
    
    public static final int complication_type_high_blood_fat=0x7f110242;
    
    public static final int complication_type_high_blood_pressure=0x7f110243;
    
    public static final int complication_type_nerve=0x7f110244;
    
    public static final int complication_type_none=0x7f110245;
    
    public static final int complication_type_other=0x7f110246;
    
    public static final int complication_type_renal=0x7f110247;
    
    public static final int complication_type_skin=0x7f110248;
    
    public static final int complitibility_test_upload_result=0x7f110249;
    
    /**
     * This name mixes upper and lower case. Java field names are case-sensitive, so callers must
     * match it exactly.
     */
    public static final int config_AVOS_AppId=0x7f11024a;
    
    public static final int config_channel=0x7f11024b;
    
    public static final int config_device=0x7f11024c;
    
    public static final int config_ixt=0x7f11024d;
    
    public static final int config_qq_id=0x7f11024e;
    
    public static final int config_rcloud=0x7f11024f;
    
    public static final int config_rcloud_version=0x7f110250;
    
    public static final int config_server_add=0x7f110251;
    
    public static final int config_sys_ver=0x7f110252;
    
    public static final int config_um_id=0x7f110253;
    
    public static final int config_ver_code=0x7f110254;
    
    public static final int config_ver_name=0x7f110255;
    
    public static final int config_wb_id=0x7f110256;
    
    public static final int config_wechar_id=0x7f110257;
    
    public static final int congratulations_you=0x7f110258;
    
    public static final int connect_auto_fail=0x7f110259;
    
    public static final int connect_auto_reconnect=0x7f11025a;
    
    public static final int connect_auto_success=0x7f11025b;
    
    public static final int connect_tip=0x7f11025c;
    
    public static final int connected_net_will_reward=0x7f11025d;
    
    public static final int conneting_im=0x7f11025e;
    
    public static final int conneting_kefu=0x7f11025f;
    
    public static final int conneting_none=0x7f110260;
    
    public static final int conntect_state_prompt_auth_unavailable=0x7f110261;
    
    public static final int conntect_state_prompt_disconnect=0x7f110262;
    
    public static final int conntect_state_prompt_network_unavailable=0x7f110263;
    
    public static final int conntect_state_prompt_other_device_login=0x7f110264;
    
    public static final int conntect_state_prompt_service_unavailable=0x7f110265;
    
    public static final int conntect_state_prompt_unknow_error=0x7f110266;
    
    public static final int consume=0x7f110267;
    
    public static final int content_description=0x7f110268;
    
    public static final int content_is_empty=0x7f110269;
    
    public static final int continue_adding=0x7f11026a;
    
    public static final int continue_day=0x7f11026b;
    
    public static final int continue_to_card=0x7f11026c;
    
    public static final int control_plan=0x7f11026d;
    
    public static final int control_plan_string=0x7f11026e;
    
    public static final int control_scheme_share_content=0x7f11026f;
    
    public static final int control_scheme_share_title=0x7f110270;
    
    public static final int converastion_list_notify_load_data=0x7f110271;
    
    public static final int conversation_list_action_bar_title=0x7f110272;
    
    public static final int conversation_list_set_top=0x7f110273;
    
    public static final int conversation_list_set_top_cancel=0x7f110274;
    
    public static final int conversation_setting_clear_messages=0x7f110275;
    
    public static final int conversation_setting_discussion_exit=0x7f110276;
    
    public static final int conversation_setting_discussion_exit_failure=0x7f110277;
    
    public static final int conversation_setting_exit_prompt=0x7f110278;
    
    public static final int conversation_setting_get_info_failure=0x7f110279;
    
    public static final int conversation_setting_history_message=0x7f11027a;
    
    public static final int conversation_setting_istop=0x7f11027b;
    
    public static final int conversation_setting_notify=0x7f11027c;
    
    public static final int conversation_setting_set_bg=0x7f11027d;
    
    public static final int conversation_setting_title=0x7f11027e;
    
    public static final int coporation_doctor=0x7f11027f;
    
    public static final int count_info=0x7f110280;
    
    public static final int count_info1=0x7f110281;
    
    public static final int countdown_skip=0x7f110282;
    
    public static final int countine_play_sound=0x7f110283;
    
    public static final int cover_pre_reminder=0x7f110284;
    
    public static final int create_player_fail=0x7f110285;
    
    public static final int create_recorder_fail=0x7f110286;
    
    public static final int cup=0x7f110287;
    
    public static final int current_score=0x7f110288;
    
    public static final int custom=0x7f110289;
    
    public static final int custom_add=0x7f11028a;
    
    public static final int custom_add_drug=0x7f11028b;
    
    public static final int custom_add_sport=0x7f11028c;
    
    public static final int custom_drug=0x7f11028d;
    
    public static final int custom_food=0x7f11028e;
    
    public static final int custom_food_max_value=0x7f11028f;
    
    public static final int custom_insulin=0x7f110290;
    
    public static final int custom_my_solution=0x7f110291;
    
    public static final int custom_photo=0x7f110292;
    
    public static final int custom_sport=0x7f110293;
    
    public static final int customer=0x7f110294;
    
    public static final int customized_scheme=0x7f110295;
    
    public static final int daily_movement=0x7f110296;
    
    public static final int daily_sign_task=0x7f110297;
    
    public static final int daily_sport=0x7f110298;
    
    public static final int dailyg_sign_loading_error=0x7f110299;
    
    public static final int dailyg_sign_loading_text=0x7f11029a;
    
    public static final int daka=0x7f11029b;
    
    public static final int daka_per_100g=0x7f11029c;
    
    public static final int data_choice=0x7f11029d;
    
    public static final int data_choice_all_caloric=0x7f11029e;
    
    public static final int data_choice_hint_drug=0x7f11029f;
    
    public static final int data_choice_hint_food=0x7f1102a0;
    
    public static final int data_choice_hint_sport=0x7f1102a1;
    
    public static final int data_choice_one_caloric=0x7f1102a2;
    
    public static final int data_choice_toast_drug=0x7f1102a3;
    
    public static final int data_choice_toast_food=0x7f1102a4;
    
    public static final int data_choice_toast_sport=0x7f1102a5;
    
    public static final int data_collect_nodata=0x7f1102a6;
    
    public static final int data_connected_failed_dialog_content=0x7f1102a7;
    
    public static final int data_date_error=0x7f1102a8;
    
    public static final int data_day=0x7f1102a9;
    
    /**
     * "detaild" sorts before "details" at the seventh letter, so this entry takes 0x2aa and the
     * next takes 0x2ab. Renaming either one can reorder the pair and swap their ids.
     */
    public static final int data_detaild_suggest_shouqi=0x7f1102aa;
    
    public static final int data_details_suggest_expand=0x7f1102ab;
    
    public static final int data_details_suggest_title=0x7f1102ac;
    
    public static final int data_device=0x7f1102ad;
    
    public static final int data_device_error_fix=0x7f1102ae;
    
    public static final int data_drop=0x7f1102af;
    
    public static final int data_error_data_no_more=0x7f1102b0;
    
    public static final int data_error_data_ok=0x7f1102b1;
    
    public static final int data_error_unknown=0x7f1102b2;
    
    public static final int data_facade_average_value=0x7f1102b3;
    
    public static final int data_facade_evaluate=0x7f1102b4;
    
    public static final int data_facade_more_suggest=0x7f1102b5;
    
    public static final int data_facade_more_suggest_1=0x7f1102b6;
    
    public static final int data_facade_radio_after=0x7f1102b7;
    
    public static final int data_facade_radio_all=0x7f1102b8;
    
    public static final int data_facade_radio_before=0x7f1102b9;
    
    public static final int data_facade_radio_dawn=0x7f1102ba;
    
    public static final int data_facade_radio_empty=0x7f1102bb;
    
    public static final int data_facade_radio_sleep=0x7f1102bc;
    
    public static final int data_facade_text_view_string=0x7f1102bd;
    
    public static final int data_facade_text_view_string1=0x7f1102be;
    
    public static final int data_facade_text_view_string2=0x7f1102bf;
    
    public static final int data_facade_view_adding_testing=0x7f1102c0;
    
    public static final int data_get_friend_error=0x7f1102c1;
    
    public static final int data_guess_bottom_hint_text=0x7f1102c2;
    
    public static final int data_guess_button_text=0x7f1102c3;
    
    public static final int data_guess_button_text1=0x7f1102c4;
    
    public static final int data_guess_button_text2=0x7f1102c5;
    
    public static final int data_guess_check=0x7f1102c6;
    
    public static final int data_guess_error_result=0x7f1102c7;
    
    public static final int data_guess_level1=0x7f1102c8;
    
    public static final int data_guess_level2=0x7f1102c9;
    
    public static final int data_guess_level3=0x7f1102ca;
    
    public static final int data_guess_level4=0x7f1102cb;
    
    public static final int data_guess_level5=0x7f1102cc;
    
    public static final int data_guess_level6=0x7f1102cd;
    
    public static final int data_guess_level7=0x7f1102ce;
    
    public static final int data_guess_login_tips=0x7f1102cf;
    
    public static final int data_guess_result1=0x7f1102d0;
    
    public static final int data_guess_result2=0x7f1102d1;
    
    public static final int data_guess_result_deviation=0x7f1102d2;
    
    public static final int data_guess_result_limit=0x7f1102d3;
    
    public static final int data_guess_result_oops=0x7f1102d4;
    
    public static final int data_guess_result_same=0x7f1102d5;
    
    public static final int data_guess_result_score1=0x7f1102d6;
    
    public static final int data_guess_result_score2=0x7f1102d7;
    
    public static final int data_guess_result_score3=0x7f1102d8;
    
    public static final int data_guess_result_upload_txt=0x7f1102d9;
    
    public static final int data_guess_rules_title_string=0x7f1102da;
    
    public static final int data_guess_start=0x7f1102db;
    
    public static final int data_guess_start_test_value=0x7f1102dc;
    
    public static final int data_guess_test_value=0x7f1102dd;
    
    public static final int data_guess_test_vs_guess=0x7f1102de;
    
    public static final int data_guess_tips=0x7f1102df;
    
    public static final int data_guess_title=0x7f1102e0;
    
    public static final int data_guess_title_blue_text=0x7f1102e1;
    
    public static final int data_guess_title_hint_text=0x7f1102e2;
    
    public static final int data_guess_wait_for_result=0x7f1102e3;
    
    public static final int data_guess_waiting=0x7f1102e4;
    
    public static final int data_img_upload_failed=0x7f1102e5;
    
    public static final int data_input=0x7f1102e6;
    
    public static final int data_insert_failed=0x7f1102e7;
    
    public static final int data_large_between_content=0x7f1102e8;
    
    public static final int data_large_between_title=0x7f1102e9;
    
    public static final int data_limosis_low_content=0x7f1102ea;
    
    public static final int data_limosis_low_title=0x7f1102eb;
    
    public static final int data_log_friend_no_data=0x7f1102ec;
    
    public static final int data_log_item_blood_pressure_null=0x7f1102ed;
    
    public static final int data_log_item_insulin=0x7f1102ee;
    
    public static final int data_log_item_null=0x7f1102ef;
    
    public static final int data_log_item_weight_null=0x7f1102f0;
    
    public static final int data_log_no_data=0x7f1102f1;
    
    public static final int data_log_patient_no_data=0x7f1102f2;
    
    public static final int data_low_great_high_error_message=0x7f1102f3;
    
    public static final int data_migrate_end=0x7f1102f4;
    
    public static final int data_migrate_proceed=0x7f1102f5;
    
    public static final int data_month=0x7f1102f6;
    
    public static final int data_my_account=0x7f1102f7;
    
    public static final int data_my_family=0x7f1102f8;
    
    public static final int data_my_friends=0x7f1102f9;
    
    public static final int data_not_finished_tips=0x7f1102fa;
    
    public static final int data_notification_sms_content=0x7f1102fb;
    
    public static final int data_one_week_average=0x7f1102fc;
    
    public static final int data_operation_data_time_not_allow=0x7f1102fd;
    
    public static final int data_operation_delete=0x7f1102fe;
    
    public static final int data_operation_diastolic=0x7f1102ff;
    
    public static final int data_operation_diastolic_more_then_systolic=0x7f110300;
    
    public static final int data_operation_feels_breathing_fast=0x7f110301;
    
    public static final int data_operation_feels_convulsion=0x7f110302;
    
    public static final int data_operation_feels_eyes_sag=0x7f110303;
    
    public static final int data_operation_feels_feeble=0x7f110304;
    
    public static final int data_operation_feels_headache=0x7f110305;
    
    /**
     * This is the last field, at entry 0x0306 = 774. From 0x0158 to 0x0306 the span is 0x1ae = 430
     * steps. That gives exactly 431 fields with no gaps and no repeated index.
     */
    public static final int data_operation_feels_hungered=0x7f110306;
}
