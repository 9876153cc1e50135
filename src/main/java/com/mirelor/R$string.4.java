package com.mirelor;

/**
 * Integer IDs for string resources, one per entry in the packaged resource table. A value is only
 * meaningful when it matches that table. Passing an ID that does not match to a lookup such as
 * Context.getString either throws Resources.NotFoundException or shows a different string.
 */
public final class R$string {
    /**
     * IDs use the Android layout: the top byte 0x7f marks the app's own package, the next byte is
     * the resource type, and the low 16 bits are the entry index. Every ID here shares 0x7f11, so
     * only the low half differs between strings.
     */
    public static final int ssdk_hwaccount=0x7f110e33;
    /**
     * Each field is a static final int with a constant initializer, so it is a compile-time
     * constant. Other classes copy the number into their own code when they are compiled. Changing
     * a value here without recompiling those classes leaves them using the old ID.
     */
    public static final int ssdk_instagram=0x7f110e34;
    /**
     * Entries are numbered in name order, and a name sorts before any longer name it is a prefix
     * of. That puts ssdk_instagram (0x7f110e34) just before ssdk_instagram_client_inavailable
     * (0x7f110e35). Inserting a string anywhere in this run shifts every later ID up by one.
     */
    public static final int ssdk_instagram_client_inavailable=0x7f110e35;
    /**
     * Field names must match the resource names character for character. A lookup by name needs
     * the spelling exactly as written here, for example "ssdk_instapager_login_html" beside
     * "ssdk_instapaper_login". Renaming only the field breaks that link.
     */
    public static final int ssdk_instapager_email_or_password_incorrect=0x7f110e36;
    public static final int ssdk_instapager_login_html=0x7f110e37;
    public static final int ssdk_instapaper=0x7f110e38;
    public static final int ssdk_instapaper_email=0x7f110e39;
    public static final int ssdk_instapaper_login=0x7f110e3a;
    public static final int ssdk_instapaper_logining=0x7f110e3b;
    public static final int ssdk_instapaper_pwd=0x7f110e3c;
    public static final int ssdk_kaixin=0x7f110e3d;
    public static final int ssdk_kakaostory=0x7f110e3e;
    public static final int ssdk_kakaostory_client_inavailable=0x7f110e3f;
    public static final int ssdk_kakaotalk=0x7f110e40;
    public static final int ssdk_kakaotalk_client_inavailable=0x7f110e41;
    public static final int ssdk_kuaishou=0x7f110e42;
    public static final int ssdk_laiwang=0x7f110e43;
    public static final int ssdk_laiwang_client_inavailable=0x7f110e44;
    public static final int ssdk_laiwangmoments=0x7f110e45;
    public static final int ssdk_line=0x7f110e46;
    public static final int ssdk_line_client_inavailable=0x7f110e47;
    public static final int ssdk_linkedin=0x7f110e48;
    public static final int ssdk_littleredbook=0x7f110e49;
    public static final int ssdk_meipai=0x7f110e4a;
    public static final int ssdk_mingdao=0x7f110e4b;
    public static final int ssdk_mingdao_share_content=0x7f110e4c;
    public static final int ssdk_neteasemicroblog=0x7f110e4d;
    public static final int ssdk_oasis=0x7f110e4e;
    /**
     * The ssdk_oks_* strings are contiguous from 0x7f110e4f to 0x7f110e5a only because no other
     * name sorts between ssdk_oasis and ssdk_pinterest.
     */
    public static final int ssdk_oks_cancel=0x7f110e4f;
    public static final int ssdk_oks_confirm=0x7f110e50;
    public static final int ssdk_oks_contacts=0x7f110e51;
    public static final int ssdk_oks_multi_share=0x7f110e52;
    public static final int ssdk_oks_pull_to_refresh=0x7f110e53;
    public static final int ssdk_oks_refreshing=0x7f110e54;
    public static final int ssdk_oks_release_to_refresh=0x7f110e55;
    public static final int ssdk_oks_share=0x7f110e56;
    public static final int ssdk_oks_share_canceled=0x7f110e57;
    public static final int ssdk_oks_share_completed=0x7f110e58;
    public static final int ssdk_oks_share_failed=0x7f110e59;
    public static final int ssdk_oks_sharing=0x7f110e5a;
    public static final int ssdk_pinterest=0x7f110e5b;
    public static final int ssdk_pinterest_client_inavailable=0x7f110e5c;
    public static final int ssdk_plurk=0x7f110e5d;
    public static final int ssdk_pocket=0x7f110e5e;
    public static final int ssdk_qq=0x7f110e5f;
    public static final int ssdk_qq_client_inavailable=0x7f110e60;
    public static final int ssdk_qzone=0x7f110e61;
    public static final int ssdk_reddit=0x7f110e62;
    public static final int ssdk_renren=0x7f110e63;
    public static final int ssdk_share_to_facebook=0x7f110e64;
    public static final int ssdk_share_to_googleplus=0x7f110e65;
    public static final int ssdk_share_to_mingdao=0x7f110e66;
    public static final int ssdk_share_to_qq=0x7f110e67;
    public static final int ssdk_share_to_qzone=0x7f110e68;
    public static final int ssdk_share_to_qzone_default=0x7f110e69;
    public static final int ssdk_share_to_youtube=0x7f110e6a;
    public static final int ssdk_shortmessage=0x7f110e6b;
    public static final int ssdk_sina_web_close=0x7f110e6c;
    public static final int ssdk_sina_web_login_title=0x7f110e6d;
    public static final int ssdk_sina_web_net_error=0x7f110e6e;
    public static final int ssdk_sina_web_refresh=0x7f110e6f;
    public static final int ssdk_sina_web_title=0x7f110e70;
    public static final int ssdk_sinaweibo=0x7f110e71;
    public static final int ssdk_sms_btn_next=0x7f110e72;
    public static final int ssdk_sms_btn_sende_voice=0x7f110e73;
    public static final int ssdk_sms_btn_submit=0x7f110e74;
    public static final int ssdk_sms_china=0x7f110e75;
    public static final int ssdk_sms_choose_country=0x7f110e76;
    public static final int ssdk_sms_code=0x7f110e77;
    public static final int ssdk_sms_country_search=0x7f110e78;
    public static final int ssdk_sms_dialog_btn_back=0x7f110e79;
    public static final int ssdk_sms_dialog_btn_cancel=0x7f110e7a;
    public static final int ssdk_sms_dialog_btn_login=0x7f110e7b;
    public static final int ssdk_sms_dialog_btn_ok=0x7f110e7c;
    public static final int ssdk_sms_dialog_btn_sure=0x7f110e7d;
    public static final int ssdk_sms_dialog_btn_wait=0x7f110e7e;
    public static final int ssdk_sms_dialog_close_identify_page=0x7f110e7f;
    public static final int ssdk_sms_dialog_confirm_des=0x7f110e80;
    public static final int ssdk_sms_dialog_confirm_title=0x7f110e81;
    public static final int ssdk_sms_dialog_error_code=0x7f110e82;
    public static final int ssdk_sms_dialog_error_des=0x7f110e83;
    /**
     * The ten error descriptions 100 to 109 sit at 0x7f110e84 through 0x7f110e8d. Arithmetic from
     * the first ID works today: desc_105 is 0x7f110e84 + 5 = 0x7f110e89. It stops working as soon
     * as a name sorting between two of them is added, so looking each one up by field is the
     * stable choice.
     */
    public static final int ssdk_sms_dialog_error_desc_100=0x7f110e84;
    public static final int ssdk_sms_dialog_error_desc_101=0x7f110e85;
    public static final int ssdk_sms_dialog_error_desc_102=0x7f110e86;
    public static final int ssdk_sms_dialog_error_desc_103=0x7f110e87;
    public static final int ssdk_sms_dialog_error_desc_104=0x7f110e88;
    public static final int ssdk_sms_dialog_error_desc_105=0x7f110e89;
    public static final int ssdk_sms_dialog_error_desc_106=0x7f110e8a;
    public static final int ssdk_sms_dialog_error_desc_107=0x7f110e8b;
    public static final int ssdk_sms_dialog_error_desc_108=0x7f110e8c;
    public static final int ssdk_sms_dialog_error_desc_109=0x7f110e8d;
    /**
     * ssdk_sms_dialog_error_title follows desc_109 directly at 0x7f110e8e. An eleventh description
     * would be numbered ahead of it and would move this ID.
     */
    public static final int ssdk_sms_dialog_error_title=0x7f110e8e;
    public static final int ssdk_sms_dialog_login_success=0x7f110e8f;
    public static final int ssdk_sms_dialog_net_error=0x7f110e90;
    public static final int ssdk_sms_dialog_send_success=0x7f110e91;
    public static final int ssdk_sms_dialog_smart_dec=0x7f110e92;
    public static final int ssdk_sms_dialog_smart_title=0x7f110e93;
    public static final int ssdk_sms_dialog_system_error=0x7f110e94;
    public static final int ssdk_sms_dialog_voice_text=0x7f110e95;
    public static final int ssdk_sms_input_code_hint=0x7f110e96;
    public static final int ssdk_sms_input_phone_hint=0x7f110e97;
    public static final int ssdk_sms_input_voice_code=0x7f110e98;
    public static final int ssdk_sms_login=0x7f110e99;
    public static final int ssdk_sms_phone=0x7f110e9a;
    public static final int ssdk_sms_send_again=0x7f110e9b;
    public static final int ssdk_sms_top_identify_text=0x7f110e9c;
    public static final int ssdk_sms_top_text=0x7f110e9d;
    public static final int ssdk_sms_zone=0x7f110e9e;
    public static final int ssdk_snapchat=0x7f110e9f;
    public static final int ssdk_sohumicroblog=0x7f110ea0;
    public static final int ssdk_sohusuishenkan=0x7f110ea1;
    public static final int ssdk_symbol_ellipsis=0x7f110ea2;
    public static final int ssdk_telecom=0x7f110ea3;
    public static final int ssdk_telegram=0x7f110ea4;
    public static final int ssdk_telegram_client_inavailable=0x7f110ea5;
    public static final int ssdk_tencentweibo=0x7f110ea6;
    public static final int ssdk_tiktok=0x7f110ea7;
    public static final int ssdk_tumblr=0x7f110ea8;
    public static final int ssdk_twitter=0x7f110ea9;
    public static final int ssdk_use_login_button=0x7f110eaa;
    public static final int ssdk_vkontakte=0x7f110eab;
    public static final int ssdk_watermelonvideo=0x7f110eac;
    public static final int ssdk_website=0x7f110ead;
    public static final int ssdk_wechat=0x7f110eae;
    public static final int ssdk_wechat_client_inavailable=0x7f110eaf;
    public static final int ssdk_wechatfavorite=0x7f110eb0;
    public static final int ssdk_wechatmoments=0x7f110eb1;
    public static final int ssdk_weibo_oauth_regiseter=0x7f110eb2;
    public static final int ssdk_weibo_upload_content=0x7f110eb3;
    public static final int ssdk_wework=0x7f110eb4;
    public static final int ssdk_whatsapp=0x7f110eb5;
    public static final int ssdk_whatsapp_client_inavailable=0x7f110eb6;
    public static final int ssdk_xmaccount=0x7f110eb7;
    public static final int ssdk_yixin=0x7f110eb8;
    public static final int ssdk_yixin_client_inavailable=0x7f110eb9;
    public static final int ssdk_yixinmoments=0x7f110eba;
    public static final int ssdk_youdao=0x7f110ebb;
    public static final int ssdk_youtube=0x7f110ebc;
    public static final int standard_calorie=0x7f110ebd;
    public static final int staple_food=0x7f110ebe;
    public static final int start_countdown=0x7f110ebf;
    public static final int start_record=0x7f110ec0;
    public static final int start_time=0x7f110ec1;
    public static final int status_bar_notification_info_overflow=0x7f110ec2;
    public static final int stick=0x7f110ec3;
    public static final int string_search=0x7f110ec4;
    public static final int string_shop=0x7f110ec5;
    public static final int study_blood_monitor=0x7f110ec6;
    public static final int study_drugs_guide=0x7f110ec7;
    public static final int study_exercise=0x7f110ec8;
    public static final int study_food_lib_top_tips=0x7f110ec9;
    public static final int study_food_sports=0x7f110eca;
    public static final int study_frontiers=0x7f110ecb;
    public static final int study_guide=0x7f110ecc;
    public static final int study_insulin_guide=0x7f110ecd;
    public static final int study_management=0x7f110ece;
    public static final int study_other=0x7f110ecf;
    public static final int study_prevention=0x7f110ed0;
    public static final int study_product_experience=0x7f110ed1;
    public static final int study_title=0x7f110ed2;
    public static final int submit_report=0x7f110ed3;
    public static final int success_favorite=0x7f110ed4;
    public static final int successfully_in_n=0x7f110ed5;
    public static final int sugar_diet=0x7f110ed6;
    public static final int sugar_health_info=0x7f110ed7;
    public static final int sugar_monitor=0x7f110ed8;
    public static final int sugar_recommend_level=0x7f110ed9;
    public static final int sugar_sport=0x7f110eda;
    public static final int sugar_target=0x7f110edb;
    public static final int sugerheight_text=0x7f110edc;
    public static final int sugerlow_text=0x7f110edd;
    public static final int sugernormal_text=0x7f110ede;
    public static final int sugertest_num=0x7f110edf;
    public static final int sugertest_unit=0x7f110ee0;
    public static final int suggest_comment=0x7f110ee1;
    public static final int suggest_kilocalorie=0x7f110ee2;
    public static final int suggest_unuseful=0x7f110ee3;
    public static final int suggest_up_to_max_length=0x7f110ee4;
    public static final int suggest_useful=0x7f110ee5;
    public static final int sunday=0x7f110ee6;
    public static final int super_rate=0x7f110ee7;
    public static final int supper_after=0x7f110ee8;
    public static final int supper_before=0x7f110ee9;
    public static final int sure=0x7f110eea;
    public static final int sure_download=0x7f110eeb;
    public static final int switch_to_patient=0x7f110eec;
    public static final int sync_all_data=0x7f110eed;
    public static final int sync_basic_data=0x7f110eee;
    public static final int sync_data_failure=0x7f110eef;
    public static final int sync_data_message=0x7f110ef0;
    public static final int sync_data_values=0x7f110ef1;
    public static final int sync_drug_reminder=0x7f110ef2;
    public static final int sync_event_error=0x7f110ef3;
    public static final int sync_finish=0x7f110ef4;
    public static final int sync_garrivik_data=0x7f110ef5;
    public static final int sync_info=0x7f110ef6;
    public static final int sync_insulin_data=0x7f110ef7;
    public static final int sync_net_error=0x7f110ef8;
    public static final int sync_process=0x7f110ef9;
    public static final int sync_start=0x7f110efa;
    public static final int sync_test_reminder=0x7f110efb;
    public static final int sync_user_info=0x7f110efc;
    public static final int sys_resource_dir=0x7f110efd;
    public static final int system_default_channel=0x7f110efe;
    public static final int tag_catogory=0x7f110eff;
    public static final int tag_id=0x7f110f00;
    public static final int take_a_look_at_others_accused_of_sugar_solution=0x7f110f01;
    public static final int tb_munion_tip_download_prefix=0x7f110f02;
    public static final int temprature_high_error=0x7f110f03;
    public static final int temprature_low_error=0x7f110f04;
    public static final int tencentweibo=0x7f110f05;
    public static final int test_by_he_1=0x7f110f06;
    public static final int test_by_he_2=0x7f110f07;
    public static final int test_data=0x7f110f08;
    public static final int test_data_anormal_first=0x7f110f09;
    public static final int test_data_anormal_times=0x7f110f0a;
    public static final int test_debug_wake_up=0x7f110f0b;
    public static final int test_info=0x7f110f0c;
    public static final int test_info_content=0x7f110f0d;
    public static final int test_notify=0x7f110f0e;
    public static final int test_notify_add_contacts=0x7f110f0f;
    public static final int test_notify_add_contacts_edit_phone=0x7f110f10;
    public static final int test_notify_add_contacts_input_name=0x7f110f11;
    public static final int test_notify_add_contacts_input_phoneNumber=0x7f110f12;
    public static final int test_notify_add_contacts_via_hand=0x7f110f13;
    public static final int test_notify_add_contacts_via_list=0x7f110f14;
    public static final int test_notify_add_friend=0x7f110f15;
    public static final int test_notify_add_friend2=0x7f110f16;
    public static final int test_notify_contact_is_exist=0x7f110f17;
    public static final int test_notify_friend=0x7f110f18;
    public static final int test_notify_friend_new=0x7f110f19;
    public static final int test_notify_message=0x7f110f1a;
    public static final int test_remind=0x7f110f1b;
    /**
     * The four remind strings are consecutive, 0x7f110f1c to 0x7f110f1f. Index arithmetic from
     * remind1 again relies on nothing sorting between them.
     */
    public static final int test_result_remind1=0x7f110f1c;
    public static final int test_result_remind2=0x7f110f1d;
    public static final int test_result_remind3=0x7f110f1e;
    public static final int test_result_remind4=0x7f110f1f;
    public static final int test_time_out=0x7f110f20;
    public static final int test_url=0x7f110f21;
    public static final int text_not_found=0x7f110f22;
    public static final int thanks_for_your_feedback=0x7f110f23;
    public static final int the_sugar_solution_for_me_immediately=0x7f110f24;
    public static final int third_platform_jd=0x7f110f25;
    public static final int third_platform_miao=0x7f110f26;
    public static final int third_platform_qq=0x7f110f27;
    public static final int third_platform_sina=0x7f110f28;
    public static final int third_type=0x7f110f29;
    public static final int thirty_days_no_data_tip=0x7f110f2a;
    public static final int thirty_days_untest_tip=0x7f110f2b;
    public static final int thirty_days_untest_title=0x7f110f2c;
    public static final int three_days_untest_tip=0x7f110f2d;
    public static final int three_days_untest_title=0x7f110f2e;
    public static final int thursday=0x7f110f2f;
    public static final int time=0x7f110f30;
    public static final int title=0x7f110f31;
    /**
     * Ordering is by character, not by number. title1_content, then title2_content1..3, then
     * title3_content1..6, then title4_content1..8 follow one another only because each digit
     * prefix sorts in turn.
     */
    public static final int title1_content=0x7f110f32;
    public static final int title2_content1=0x7f110f33;
    public static final int title2_content2=0x7f110f34;
    public static final int title2_content3=0x7f110f35;
    public static final int title3_content1=0x7f110f36;
    public static final int title3_content2=0x7f110f37;
    public static final int title3_content3=0x7f110f38;
    public static final int title3_content4=0x7f110f39;
    public static final int title3_content5=0x7f110f3a;
    public static final int title3_content6=0x7f110f3b;
    public static final int title4_content1=0x7f110f3c;
    public static final int title4_content2=0x7f110f3d;
    public static final int title4_content3=0x7f110f3e;
    public static final int title4_content4=0x7f110f3f;
    public static final int title4_content5=0x7f110f40;
    public static final int title4_content6=0x7f110f41;
    public static final int title4_content7=0x7f110f42;
    public static final int title4_content8=0x7f110f43;
    /**
     * Names starting title_ sort after title4_, since '_' comes after the digits in character
     * order. That is why this block follows title4_content8 (0x7f110f43).
     */
    public static final int title_activity_test_flutter=0x7f110f44;
    public static final int title_activity_user_account_manager=0x7f110f45;
    public static final int title_activity_user_chang_account=0x7f110f46;
    public static final int title_activity_user_change_email=0x7f110f47;
    public static final int title_activity_user_change_mobile=0x7f110f48;
    public static final int title_activity_user_change_password=0x7f110f49;
    public static final int title_activity_user_change_username=0x7f110f4a;
    public static final int title_activity_user_check_code=0x7f110f4b;
    public static final int title_activity_user_health_info=0x7f110f4c;
    public static final int title_activity_user_me=0x7f110f4d;
    public static final int title_activity_user_register_over=0x7f110f4e;
    public static final int title_bmi=0x7f110f4f;
    public static final int title_caloric_intake=0x7f110f50;
    public static final int title_fat_ratio=0x7f110f51;
    public static final int title_insulin=0x7f110f52;
    public static final int title_metabolic_rate=0x7f110f53;
    public static final int title_wine_heat=0x7f110f54;
    public static final int tnbz=0x7f110f55;
    public static final int to_change=0x7f110f56;
    public static final int to_open_longer_detect=0x7f110f57;
    public static final int to_verified_an_email=0x7f110f58;
    public static final int today_breakfast_food_recommend=0x7f110f59;
    public static final int today_consume_sport_calorie1=0x7f110f5a;
    public static final int today_consume_sport_calorie2=0x7f110f5b;
    public static final int today_consume_sport_calorie3=0x7f110f5c;
    public static final int today_dinner_food_recommend=0x7f110f5d;
    public static final int today_food=0x7f110f5e;
    public static final int today_food_and_sport=0x7f110f5f;
    public static final int today_intake_food_calorie1=0x7f110f60;
    public static final int today_intake_food_calorie2=0x7f110f61;
    public static final int today_intake_food_calorie3=0x7f110f62;
    public static final int today_intake_food_calorie4=0x7f110f63;
    public static final int today_intake_food_calorie5=0x7f110f64;
    public static final int today_intake_total=0x7f110f65;
    public static final int today_intake_total_1=0x7f110f66;
    public static final int today_lunch_food_recommend=0x7f110f67;
    public static final int today_sport=0x7f110f68;
    public static final int today_sport_recommend=0x7f110f69;
    public static final int today_task=0x7f110f6a;
    public static final int today_topic=0x7f110f6b;
    public static final int token_1=0x7f110f6c;
    public static final int token_2=0x7f110f6d;
    public static final int token_3=0x7f110f6e;
    public static final int tools_book_library=0x7f110f6f;
    public static final int tools_box=0x7f110f70;
    public static final int tools_common_tool=0x7f110f71;
    public static final int tools_connect_family=0x7f110f72;
    public static final int tools_data_notice=0x7f110f73;
    public static final int tools_device=0x7f110f74;
    public static final int tools_device_bind=0x7f110f75;
    public static final int tools_device_garrivik=0x7f110f76;
    public static final int tools_device_he=0x7f110f77;
    public static final int tools_device_not_open=0x7f110f78;
    public static final int tools_device_np6=0x7f110f79;
    public static final int tools_device_to_bind=0x7f110f7a;
    public static final int tools_device_xing=0x7f110f7b;
    public static final int tools_drug_guide=0x7f110f7c;
    public static final int tools_drug_remind=0x7f110f7d;
    public static final int tools_food_param=0x7f110f7e;
    public static final int tools_library=0x7f110f7f;
    public static final int tools_more_kl=0x7f110f80;
    public static final int tools_notice=0x7f110f81;
    public static final int tools_test_remind=0x7f110f82;
    public static final int tools_tool_text=0x7f110f83;
    public static final int tools_tool_topic=0x7f110f84;
    public static final int towards_thin=0x7f110f85;
    public static final int transfer_j_to_k=0x7f110f86;
    public static final int transfer_j_to_k_tips=0x7f110f87;
    public static final int treasure_cartoon=0x7f110f88;
    public static final int treasure_collect=0x7f110f89;
    public static final int treasure_collection_none=0x7f110f8a;
    public static final int treasure_delete_save_success=0x7f110f8b;
    public static final int treasure_doctor_title=0x7f110f8c;
    public static final int treasure_knowledge=0x7f110f8d;
    public static final int treasure_new=0x7f110f8e;
    public static final int treasure_save_success=0x7f110f8f;
    public static final int treasure_search=0x7f110f90;
    public static final int treasure_search_hint=0x7f110f91;
    public static final int treasure_search_result=0x7f110f92;
    public static final int treasure_share_content=0x7f110f93;
    public static final int treasure_share_url=0x7f110f94;
    public static final int treasure_share_url_new=0x7f110f95;
    public static final int treat_method_drug=0x7f110f96;
    public static final int treat_method_food_control=0x7f110f97;
    public static final int treat_method_insulin=0x7f110f98;
    public static final int treat_method_insulin_like=0x7f110f99;
    public static final int treat_method_none=0x7f110f9a;
    public static final int treat_method_sport_control=0x7f110f9b;
    public static final int tuesday=0x7f110f9c;
    public static final int tumblr=0x7f110f9d;
    public static final int twitter=0x7f110f9e;
    public static final int u=0x7f110f9f;
    public static final int ua=0x7f110fa0;
    /**
     * Numeric suffixes do not predict ID order. ua_complication_type_10 (0x7f110fa1) comes before
     * type_7 (0x7f110fa3) because "1" sorts before "7". The word suffixes such as five and four
     * follow all the digit suffixes.
     */
    public static final int ua_complication_type_10=0x7f110fa1;
    public static final int ua_complication_type_11=0x7f110fa2;
    public static final int ua_complication_type_7=0x7f110fa3;
    public static final int ua_complication_type_8=0x7f110fa4;
    public static final int ua_complication_type_9=0x7f110fa5;
    public static final int ua_complication_type_five=0x7f110fa6;
    public static final int ua_complication_type_four=0x7f110fa7;
    /**
     * ua_complication_type_none sorts between four and six by letter, so the word suffixes in this
     * group are not in counting order either.
     */
    public static final int ua_complication_type_none=0x7f110fa8;
    public static final int ua_complication_type_six=0x7f110fa9;
    public static final int ua_complication_type_three=0x7f110faa;
    public static final int ua_complication_type_two=0x7f110fab;
    public static final int ua_data_guess_start_test_value=0x7f110fac;
    public static final int ua_data_share_format=0x7f110fad;
    public static final int ua_data_statistic_one_month=0x7f110fae;
    public static final int ua_data_statistic_one_month_purine=0x7f110faf;
    public static final int ua_data_target_tip=0x7f110fb0;
    public static final int ua_drug=0x7f110fb1;
    /**
     * ua_drugs_1 to ua_drugs_4 are consecutive, 0x7f110fb2 to 0x7f110fb5. ua_drugs_9999 takes the
     * very next ID, 0x7f110fb6, because the suffix value plays no part in numbering. Code mapping
     * a drug number to a string needs an explicit table, not an offset.
     */
    public static final int ua_drugs_1=0x7f110fb2;
    public static final int ua_drugs_2=0x7f110fb3;
    public static final int ua_drugs_3=0x7f110fb4;
    public static final int ua_drugs_4=0x7f110fb5;
    public static final int ua_drugs_9999=0x7f110fb6;
    public static final int ua_info=0x7f110fb7;
    public static final int ua_recommend_level=0x7f110fb8;
    public static final int ua_target=0x7f110fb9;
    public static final int ua_target_recommend=0x7f110fba;
    public static final int ua_target_value=0x7f110fbb;
    public static final int ua_test=0x7f110fbc;
    public static final int ua_tips_link=0x7f110fbd;
    public static final int ua_title=0x7f110fbe;
    public static final int ua_treat_drug_info=0x7f110fbf;
    /**
     * ua_treat_method_1 to ua_treat_method_4 run 0x7f110fc0 to 0x7f110fc3. The same rule applies:
     * the offset from method_1 holds only while no name sorts between them.
     */
    public static final int ua_treat_method_1=0x7f110fc0;
    public static final int ua_treat_method_2=0x7f110fc1;
    public static final int ua_treat_method_3=0x7f110fc2;
    public static final int ua_treat_method_4=0x7f110fc3;
    /**
     * uarthritis_phase_7 (0x7f110fc4) comes first because digits sort before letters. The word
     * phases that follow are in alphabetical order (five, four, one, six, three), not counting
     * order. Phase "two" and phases 8 and up have no field here.
     */
    public static final int uarthritis_phase_7=0x7f110fc4;
    public static final int uarthritis_phase_five=0x7f110fc5;
    public static final int uarthritis_phase_four=0x7f110fc6;
    public static final int uarthritis_phase_one=0x7f110fc7;
    public static final int uarthritis_phase_six=0x7f110fc8;
    public static final int uarthritis_phase_three=0x7f110fc9;
}
