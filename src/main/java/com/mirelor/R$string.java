package com.mirelor;

// Generated class that maps string resource names to their integer identifiers.
public final class R$string {
    /**
     * Each value packs three fields as 0xPPTTEEEE. PP is the package byte 0x7f, TT is the type
     * byte 0x11, which every string here shares, and EEEE is the entry index. This first entry has
     * index 0. Each later field is exactly one higher than the one before, with no gaps and no
     * repeats, so no two names here share an id.
     */
    public static final int AddUseDrugPlan=0x7f110000;
    /**
     * These are static final int fields set from literals, so Java inlines them into any class
     * that reads them at compile time. A class compiled against an older copy keeps the old
     * numbers, so callers must be rebuilt whenever these values change. Edits belong in the string
     * resources, because a hand edit here is lost when this class is generated again.
     */
    public static final int AnswerTwoQuestion=0x7f110001;
    public static final int AreYouPatientOrFamily=0x7f110002;
    public static final int BMI_standard=0x7f110003;
    /**
     * Entries are sorted by plain character code, not alphabetically with case ignored.
     * BMI_standard comes before Bind_mailbox because 'M' (0x4D) sorts below 'i' (0x69). All names
     * starting with a capital letter therefore come before all lowercase ones.
     */
    public static final int Bind_mailbox=0x7f110004;
    public static final int BoundEmailStr=0x7f110005;
    /**
     * BoundEmailStr, BoundEmailStr2 and BoundEmailStr3 are distinct names with distinct ids. A
     * name that is a prefix of another sorts first, so the plain name takes 0x05 and the numbered
     * ones follow at 0x06 and 0x07.
     */
    public static final int BoundEmailStr2=0x7f110006;
    public static final int BoundEmailStr3=0x7f110007;
    public static final int Checking_Value=0x7f110008;
    public static final int DetectionPlan=0x7f110009;
    public static final int FamilyName=0x7f11000a;
    public static final int Friends_of_sugar_exchange=0x7f11000b;
    public static final int NoProblem=0x7f11000c;
    public static final int OAUTH_AccessToken_ACCESS=0x7f11000d;
    public static final int OAUTH_AccessToken_ERROR=0x7f11000e;
    public static final int OAUTH_AccessToken_SXPIRED=0x7f11000f;
    public static final int OAUTH_ERROR=0x7f110010;
    public static final int OAUTH_RequestToken_ACCESS=0x7f110011;
    public static final int OAUTH_RequestToken_ERROR=0x7f110012;
    public static final int PatientName=0x7f110013;
    public static final int TangXiaoHuWelcome=0x7f110014;
    public static final int UMAppUpdate=0x7f110015;
    public static final int UMBreak_Network=0x7f110016;
    public static final int UMDialog_InstallAPK=0x7f110017;
    public static final int UMGprsCondition=0x7f110018;
    public static final int UMIgnore=0x7f110019;
    public static final int UMNewVersion=0x7f11001a;
    public static final int UMNotNow=0x7f11001b;
    public static final int UMTargetSize=0x7f11001c;
    public static final int UMToast_IsUpdating=0x7f11001d;
    public static final int UMUpdateCheck=0x7f11001e;
    public static final int UMUpdateContent=0x7f11001f;
    public static final int UMUpdateNow=0x7f110020;
    public static final int UMUpdateSize=0x7f110021;
    public static final int UMUpdateTitle=0x7f110022;
    /**
     * Unbundling follows every UM name for the same byte-order reason: 'M' (0x4D) is lower than
     * 'n' (0x6E). Capitals inside a name affect ordering just as much as the first letter does.
     */
    public static final int Unbundling=0x7f110023;
    public static final int VIP=0x7f110024;
    public static final int WeMeeting=0x7f110025;
    public static final int Weibo_Message_LONG=0x7f110026;
    public static final int Weibo_Message_NULL=0x7f110027;
    public static final int Weibo_Share_Error=0x7f110028;
    public static final int Weibo_Share_Repeat=0x7f110029;
    public static final int Weibo_Share_Success=0x7f11002a;
    /**
     * A Java identifier cannot start with a digit, so this name begins with an underscore. '_' is
     * 0x5F, which falls between the uppercase letters and the lowercase letters. Underscore names
     * therefore sit after every capitalised name and before every lowercase one. Here 0x2b = 43,
     * so exactly 43 names precede it.
     */
    public static final int _0_5u=0x7f11002b;
    public static final int _1u=0x7f11002c;
    public static final int _drawable_mediacontroller_mute02=0x7f11002d;
    public static final int _pass_1=0x7f11002e;
    /**
     * Indices follow the sort order, so adding or removing a name shifts the id of every entry
     * after it. For example, one new name sorting before this one would move it from 0x7f11002f to
     * 0x7f110030 and push every later id up by one. Any number copied out of this file, rather
     * than referenced by field name, goes stale after such a change.
     */
    public static final int abc_action_bar_home_description=0x7f11002f;
    public static final int abc_action_bar_up_description=0x7f110030;
    public static final int abc_action_menu_overflow_description=0x7f110031;
    public static final int abc_action_mode_done=0x7f110032;
    public static final int abc_activity_chooser_view_see_all=0x7f110033;
    public static final int abc_activitychooserview_choose_application=0x7f110034;
    public static final int abc_capital_off=0x7f110035;
    public static final int abc_capital_on=0x7f110036;
    public static final int abc_font_family_body_1_material=0x7f110037;
    public static final int abc_font_family_body_2_material=0x7f110038;
    public static final int abc_font_family_button_material=0x7f110039;
    public static final int abc_font_family_caption_material=0x7f11003a;
    public static final int abc_font_family_display_1_material=0x7f11003b;
    public static final int abc_font_family_display_2_material=0x7f11003c;
    public static final int abc_font_family_display_3_material=0x7f11003d;
    public static final int abc_font_family_display_4_material=0x7f11003e;
    public static final int abc_font_family_headline_material=0x7f11003f;
    public static final int abc_font_family_menu_material=0x7f110040;
    public static final int abc_font_family_subhead_material=0x7f110041;
    public static final int abc_font_family_title_material=0x7f110042;
    public static final int abc_menu_alt_shortcut_label=0x7f110043;
    public static final int abc_menu_ctrl_shortcut_label=0x7f110044;
    public static final int abc_menu_delete_shortcut_label=0x7f110045;
    public static final int abc_menu_enter_shortcut_label=0x7f110046;
    public static final int abc_menu_function_shortcut_label=0x7f110047;
    public static final int abc_menu_meta_shortcut_label=0x7f110048;
    public static final int abc_menu_shift_shortcut_label=0x7f110049;
    public static final int abc_menu_space_shortcut_label=0x7f11004a;
    public static final int abc_menu_sym_shortcut_label=0x7f11004b;
    public static final int abc_prepend_shortcut_label=0x7f11004c;
    public static final int abc_search_hint=0x7f11004d;
    public static final int abc_searchview_description_clear=0x7f11004e;
    public static final int abc_searchview_description_query=0x7f11004f;
    public static final int abc_searchview_description_search=0x7f110050;
    public static final int abc_searchview_description_submit=0x7f110051;
    public static final int abc_searchview_description_voice=0x7f110052;
    public static final int abc_shareactionprovider_share_with=0x7f110053;
    public static final int abc_shareactionprovider_share_with_application=0x7f110054;
    public static final int abc_toolbar_collapse_description=0x7f110055;
    public static final int about_mirelor_hide_service=0x7f110056;
    public static final int about_mirelor_service=0x7f110057;
    public static final int about_your_views_comment=0x7f110058;
    public static final int above_5_tips=0x7f110059;
    public static final int account_cancellation=0x7f11005a;
    public static final int account_cancellation_info=0x7f11005b;
    public static final int account_change=0x7f11005c;
    public static final int account_change_add_account=0x7f11005d;
    public static final int account_change_failed=0x7f11005e;
    public static final int account_change_release=0x7f11005f;
    public static final int account_change_title=0x7f110060;
    public static final int account_delete_account=0x7f110061;
    public static final int account_delete_friend=0x7f110062;
    public static final int account_delete_test=0x7f110063;
    public static final int account_exit_are_you_sure=0x7f110064;
    public static final int account_exit_now=0x7f110065;
    public static final int account_health_info=0x7f110066;
    public static final int account_last_sync_time=0x7f110067;
    public static final int account_manager=0x7f110068;
    public static final int account_manager_anquan=0x7f110069;
    public static final int account_manager_change=0x7f11006a;
    public static final int account_my_credits=0x7f11006b;
    public static final int account_my_experience=0x7f11006c;
    public static final int account_my_gold=0x7f11006d;
    public static final int account_my_health_records=0x7f11006e;
    public static final int account_my_signature=0x7f11006f;
    public static final int account_my_test_sheet=0x7f110070;
    public static final int account_remind_the_record=0x7f110071;
    public static final int account_security=0x7f110072;
    public static final int action_settings=0x7f110073;
    public static final int activity_end=0x7f110074;
    public static final int activity_high=0x7f110075;
    public static final int activity_low=0x7f110076;
    public static final int activity_no=0x7f110077;
    public static final int activity_normal=0x7f110078;
    public static final int activity_starting=0x7f110079;
    public static final int activity_to_starting=0x7f11007a;
    public static final int add_a_custom_food=0x7f11007b;
    public static final int add_breakfast=0x7f11007c;
    public static final int add_content=0x7f11007d;
    public static final int add_custom=0x7f11007e;
    public static final int add_custom_drug=0x7f11007f;
    public static final int add_custom_food=0x7f110080;
    public static final int add_custom_sport=0x7f110081;
    public static final int add_data=0x7f110082;
    public static final int add_data_first=0x7f110083;
    public static final int add_dinner=0x7f110084;
    public static final int add_drug_insulin=0x7f110085;
    public static final int add_drug_plan_items=0x7f110086;
    public static final int add_drug_record=0x7f110087;
    public static final int add_drug_ua=0x7f110088;
    public static final int add_food=0x7f110089;
    public static final int add_food_sport_drug_etc=0x7f11008a;
    public static final int add_lunch=0x7f11008b;
    public static final int add_patient=0x7f11008c;
    public static final int add_patient_2=0x7f11008d;
    public static final int add_picture=0x7f11008e;
    public static final int add_recoed_am=0x7f11008f;
    public static final int add_recoed_dawn=0x7f110090;
    public static final int add_recoed_morning=0x7f110091;
    public static final int add_record_night=0x7f110092;
    public static final int add_record_noon=0x7f110093;
    public static final int add_record_pm=0x7f110094;
    public static final int add_snacks=0x7f110095;
    public static final int add_sport_record=0x7f110096;
    public static final int add_success_message_tip=0x7f110097;
    public static final int add_test_notify_contacts_fail=0x7f110098;
    public static final int add_test_notify_contacts_number_format_worry=0x7f110099;
    public static final int add_test_notify_contacts_over_tip=0x7f11009a;
    public static final int add_test_notify_contacts_success=0x7f11009b;
    public static final int add_tip=0x7f11009c;
    public static final int add_to_library=0x7f11009d;
    public static final int add_weight=0x7f11009e;
    public static final int adding=0x7f11009f;
    public static final int address=0x7f1100a0;
    public static final int address_manager=0x7f1100a1;
    public static final int advanced_setting=0x7f1100a2;
    public static final int after=0x7f1100a3;
    public static final int after_meal=0x7f1100a4;
    public static final int after_meal_remind_countdown=0x7f1100a5;
    public static final int after_submit_suggests=0x7f1100a6;
    public static final int after_the_meal=0x7f1100a7;
    public static final int afternoon_snacks=0x7f1100a8;
    /**
     * The 33 agc_ names run from index 0xa9 (169) to 0xc9 (201). The long hex tail is part of the
     * name and must be kept character for character, because the field name has to match the
     * resource name exactly. Within the block, digits (0x30 to 0x39) sort before the letters A to
     * F, so tails starting with 0 to 9 come first.
     */
    public static final int agc_039385256A8E064A3FBA0E5DC382B8F03961789D7A12A9D0BB248FFEDD6D1470=0x7f1100a9;
    public static final int agc_109B7B0344C0EDE50A1F3332C0015C78281E801719F522B4F20FDF815A5BCC3F=0x7f1100aa;
    public static final int agc_1DAF2070F644F3B6CEA88178D5DA98CE4A7A380B545F415B1A228519B1E134C8=0x7f1100ab;
    public static final int agc_1F79ACBA9BD8A7666759524C3052C88689CBB5873811854517CBBE65DC268EAA=0x7f1100ac;
    public static final int agc_2CF9BE2236D08368B0649449A8546AA52B2038D467F630312C146F9EA821AC2E=0x7f1100ad;
    public static final int agc_3C5E7223FA10AEB1FFA081C86F85F3C23A0526877FBC6A3A77C4D36A7BA9AAB3=0x7f1100ae;
    public static final int agc_3D7A0A63AA0374539D58FF4B3034CF00D2353E3A780A0F85C35566E329358934=0x7f1100af;
    public static final int agc_42CFA4FE0F87541B3B3F9793F5D829BE381703BB99853CCC25D018996F251536=0x7f1100b0;
    public static final int agc_432BA784B7D2E3A6C73AB69659D3300DC6258E318543A10B50EA4B770C67DAB3=0x7f1100b1;
    public static final int agc_4A1001369614B0D938752C6AB4967DE352A3ADD13CAE741A7DF78EE728F74136=0x7f1100b2;
    public static final int agc_4D79CE1E9E81D44FFC3CBFEC80D073F18409AAC96E2DAFB11951005E99B02EDB=0x7f1100b3;
    public static final int agc_52C6C717F2BEA9936D7DEDC27E412B9E7AC9A6642A6D0AEE353B2B14737100F5=0x7f1100b4;
    public static final int agc_5B5AF298A58B98DB86A04DB0E3B1924F7EAC7A14CA781F042E5F999BD413CC9E=0x7f1100b5;
    public static final int agc_63F3255D837430EC4C799B2B5A8091A554A101C6FAC114907463E723AF33B544=0x7f1100b6;
    public static final int agc_69589FA8E5257AA8E3C477503B5586F4B4981C77F69B612318E3FC7AF1B00890=0x7f1100b7;
    public static final int agc_6D239E4C2FF1354F6DBB62ED715B0B2A4058A2C1B368EB9F5FAF8B457ED28FA6=0x7f1100b8;
    public static final int agc_6DC2F1E7B3508CE97B8A34B184EAD19FADAAC83160422DE0BA2F78B0438C6A98=0x7f1100b9;
    public static final int agc_7946AE46AB6C7F8CBDCAF61B99109C7C5309E95125FEA7458FBF603EC34F79F0=0x7f1100ba;
    public static final int agc_836CE23119A6E21FA622B66B25341D1D32735FAA2839B33D60C4D59B7AD62151=0x7f1100bb;
    public static final int agc_864E57EAF6D5DB70BE861700AFF6C17A93A9D202732BCB4048B0CDBB6EBF578F=0x7f1100bc;
    public static final int agc_8CBEB54DD45F5D2D07C517A93D2C07AC37E088876F07FDDF2D74CEFF5500AE68=0x7f1100bd;
    public static final int agc_8EC943399EB9730C69A7B8E4E46D24911E8F900AC2F52A3DF251327694CD8EFA=0x7f1100be;
    public static final int agc_943F28EFD067BBA193A2BABED8B2DCC2AB346B483A7A7FFE4EEF97B6A6E8E95B=0x7f1100bf;
    public static final int agc_B1D468BFE76734080F76B2B7AFCD4E74561AE0CB6D3E48BC35857EFB95EA0BA0=0x7f1100c0;
    public static final int agc_B306EDA810E24A85B9E96B29457CBA22E7AB7624F9F2D241D325EAA1B74DAB4B=0x7f1100c1;
    public static final int agc_B67855847386884DB0CC7F366F0BDBE5590016B80BB3F5DD82FCAB6DA71B308E=0x7f1100c2;
    public static final int agc_B9EAB77AB7FDFB9A9577EEAC5B15C13D00CD198883FD8D2BCF6CD048B1DB8EAC=0x7f1100c3;
    public static final int agc_C3DED0D7C90067F30C634C6CDEFFC61344FA2694CC52ECE824A3F70C8CDFA666=0x7f1100c4;
    public static final int agc_C5B898FED8EB426373F5B7236223347292A472BFE8B3AF180298BA6A87272CB5=0x7f1100c5;
    public static final int agc_C614C7C98C4CAB19398311B2C2FE838A2E7F3C715B230710A5E58E3E578F45BB=0x7f1100c6;
    public static final int agc_C84FA3884427F8CBBA6C61F1A49F27195E388EEB48D06EBE4BF55B847BA24A19=0x7f1100c7;
    public static final int agc_D96112F0F656550C8068DE16CF313478D253DDAF4E18EEE01F6D94CA6DD5013F=0x7f1100c8;
    public static final int agc_F56D9E20C47154729D3F411FD73FA2BDDF0330EB0A9873ACC352CC371FC5A767=0x7f1100c9;
    /**
     * age_ follows the agc_ block because 'c' sorts below 'e'. The block does not disturb the
     * order of the plain names around it.
     */
    public static final int age_other_info=0x7f1100ca;
    public static final int age_select_tips=0x7f1100cb;
    public static final int age_tip=0x7f1100cc;
    public static final int age_unit=0x7f1100cd;
    public static final int agree=0x7f1100ce;
    public static final int agree_invite=0x7f1100cf;
    public static final int alarm_title=0x7f1100d0;
    public static final int alert_use_mobile_network=0x7f1100d1;
    public static final int alipay_progress=0x7f1100d2;
    public static final int all_daily_sign=0x7f1100d3;
    public static final int all_number_is_inValid=0x7f1100d4;
    public static final int all_study_tabs=0x7f1100d5;
    public static final int already_consume_calorie=0x7f1100d6;
    public static final int already_intake_calorie=0x7f1100d7;
    public static final int am=0x7f1100d8;
    public static final int app_error=0x7f1100d9;
    public static final int app_error_message=0x7f1100da;
    public static final int app_error_message_toast=0x7f1100db;
    public static final int app_menu_surelogout=0x7f1100dc;
    public static final int app_name=0x7f1100dd;
    public static final int app_name_vivo=0x7f1100de;
    public static final int app_run_code_error=0x7f1100df;
    public static final int app_sub_name=0x7f1100e0;
    public static final int app_sub_name_360=0x7f1100e1;
    public static final int app_sub_name_91=0x7f1100e2;
    public static final int app_sub_name_baidu=0x7f1100e3;
    public static final int app_sub_name_huawei=0x7f1100e4;
    public static final int app_sub_name_leyu=0x7f1100e5;
    public static final int app_sub_name_lianxiang=0x7f1100e6;
    public static final int app_sub_name_oppo=0x7f1100e7;
    public static final int app_sub_name_other=0x7f1100e8;
    public static final int app_sub_name_sanxing=0x7f1100e9;
    public static final int app_sub_name_vivo=0x7f1100ea;
    public static final int app_sub_name_wandoujia=0x7f1100eb;
    public static final int app_sub_name_yingyongbao=0x7f1100ec;
    public static final int app_tip=0x7f1100ed;
    public static final int app_version=0x7f1100ee;
    public static final int appbar_scrolling_view_behavior=0x7f1100ef;
    public static final int are_you_sure_delete_this_item=0x7f1100f0;
    public static final int artical=0x7f1100f1;
    public static final int article_replay_holder=0x7f1100f2;
    /**
     * ask_doctor is a prefix of every name below it, so it sorts first and takes 0xf3. Sort order,
     * not meaning, decides where a related name lands.
     */
    public static final int ask_doctor=0x7f1100f3;
    /**
     * The double underscore places this name before ask_doctor_alipay, because '_' (0x5F) sorts
     * below 'a' (0x61). Renaming it to a single underscore would move it further down the list and
     * change several ids in this group.
     */
    public static final int ask_doctor__doctor_team=0x7f1100f4;
    public static final int ask_doctor_alipay=0x7f1100f5;
    public static final int ask_doctor_all=0x7f1100f6;
    public static final int ask_doctor_anony_user=0x7f1100f7;
    public static final int ask_doctor_anonymity_tip=0x7f1100f8;
    public static final int ask_doctor_answer_phone=0x7f1100f9;
    public static final int ask_doctor_answered=0x7f1100fa;
    public static final int ask_doctor_appointment=0x7f1100fb;
    public static final int ask_doctor_ask_anony=0x7f1100fc;
    public static final int ask_doctor_ask_anony_hint=0x7f1100fd;
    public static final int ask_doctor_ask_detail_hint=0x7f1100fe;
    public static final int ask_doctor_ask_question=0x7f1100ff;
    public static final int ask_doctor_ask_title_hint=0x7f110100;
    public static final int ask_doctor_asking_upload_pic=0x7f110101;
    public static final int ask_doctor_asking_upload_pic_data=0x7f110102;
    public static final int ask_doctor_bund_doc_go=0x7f110103;
    public static final int ask_doctor_busy_tip=0x7f110104;
    public static final int ask_doctor_care_succ=0x7f110105;
    public static final int ask_doctor_certified=0x7f110106;
    public static final int ask_doctor_choice_payment=0x7f110107;
    public static final int ask_doctor_choose_doctor=0x7f110108;
    public static final int ask_doctor_class_i=0x7f110109;
    public static final int ask_doctor_class_ii=0x7f11010a;
    public static final int ask_doctor_commented=0x7f11010b;
    public static final int ask_doctor_comments=0x7f11010c;
    /**
     * ask_doctor_comments_format follows ask_doctor_comments because a shorter name that is a
     * prefix of a longer one sorts first. Each name still gets its own separate id, whatever
     * suffix it carries.
     */
    public static final int ask_doctor_comments_format=0x7f11010d;
    public static final int ask_doctor_commit_new_question_tips=0x7f11010e;
    public static final int ask_doctor_consultation_time=0x7f11010f;
    public static final int ask_doctor_cooperation_doctor=0x7f110110;
    public static final int ask_doctor_data_completion=0x7f110111;
    public static final int ask_doctor_data_completion_not_enough=0x7f110112;
    public static final int ask_doctor_data_completion_not_enough_2=0x7f110113;
    public static final int ask_doctor_del_item_tip=0x7f110114;
    public static final int ask_doctor_detail_empty=0x7f110115;
    public static final int ask_doctor_doc_no_fill=0x7f110116;
    public static final int ask_doctor_doctor=0x7f110117;
    public static final int ask_doctor_doctor_answer=0x7f110118;
    public static final int ask_doctor_doctor_answer_format=0x7f110119;
    public static final int ask_doctor_doctor_details=0x7f11011a;
    public static final int ask_doctor_doctor_information=0x7f11011b;
    public static final int ask_doctor_enter_phone_number=0x7f11011c;
    public static final int ask_doctor_err=0x7f11011d;
    public static final int ask_doctor_exceed_amount=0x7f11011e;
    public static final int ask_doctor_exceed_amount_auto_sub=0x7f11011f;
    public static final int ask_doctor_expert_team=0x7f110120;
    public static final int ask_doctor_fans=0x7f110121;
    public static final int ask_doctor_food_sport=0x7f110122;
    public static final int ask_doctor_free=0x7f110123;
    public static final int ask_doctor_free_consultation_time=0x7f110124;
    public static final int ask_doctor_free_consultation_time_tip=0x7f110125;
    public static final int ask_doctor_good_field=0x7f110126;
    public static final int ask_doctor_good_field_2=0x7f110127;
    public static final int ask_doctor_graphic=0x7f110128;
    public static final int ask_doctor_has_care=0x7f110129;
    public static final int ask_doctor_hot_list=0x7f11012a;
    public static final int ask_doctor_how_bund_doc=0x7f11012b;
    public static final int ask_doctor_i_ask=0x7f11012c;
    public static final int ask_doctor_i_ask_also=0x7f11012d;
    public static final int ask_doctor_i_ask_also2=0x7f11012e;
    public static final int ask_doctor_immediate_payment=0x7f11012f;
    public static final int ask_doctor_input_my_asked=0x7f110130;
    public static final int ask_doctor_input_my_comments=0x7f110131;
    public static final int ask_doctor_keep_asking=0x7f110132;
    public static final int ask_doctor_keep_asking_committing=0x7f110133;
    public static final int ask_doctor_keep_asking_empty_hint=0x7f110134;
    public static final int ask_doctor_keep_asking_send=0x7f110135;
    public static final int ask_doctor_keep_asking_title=0x7f110136;
    public static final int ask_doctor_liability_tip=0x7f110137;
    public static final int ask_doctor_medical_background=0x7f110138;
    public static final int ask_doctor_medical_background_2=0x7f110139;
    public static final int ask_doctor_more=0x7f11013a;
    public static final int ask_doctor_more_comment=0x7f11013b;
    public static final int ask_doctor_more_comments=0x7f11013c;
    public static final int ask_doctor_my_comments=0x7f11013d;
    public static final int ask_doctor_my_doc=0x7f11013e;
    public static final int ask_doctor_my_doc_format=0x7f11013f;
    public static final int ask_doctor_my_doctor=0x7f110140;
    public static final int ask_doctor_my_question=0x7f110141;
    public static final int ask_doctor_new_question=0x7f110142;
    public static final int ask_doctor_new_question_free=0x7f110143;
    public static final int ask_doctor_new_question_free_new=0x7f110144;
    public static final int ask_doctor_no_care=0x7f110145;
    public static final int ask_doctor_no_comment=0x7f110146;
    public static final int ask_doctor_no_doctor_answer=0x7f110147;
    public static final int ask_doctor_no_reply_doctor=0x7f110148;
    public static final int ask_doctor_not_busy_tip=0x7f110149;
    public static final int ask_doctor_notanswer_list=0x7f11014a;
    public static final int ask_doctor_other=0x7f11014b;
    public static final int ask_doctor_outpatient_service_time=0x7f11014c;
    public static final int ask_doctor_outpatient_service_time_tip=0x7f11014d;
    public static final int ask_doctor_personal_data=0x7f11014e;
    public static final int ask_doctor_phone=0x7f11014f;
    public static final int ask_doctor_popup_album=0x7f110150;
    public static final int ask_doctor_popup_camera=0x7f110151;
    public static final int ask_doctor_question_details=0x7f110152;
    public static final int ask_doctor_question_search=0x7f110153;
    public static final int ask_doctor_readnumber=0x7f110154;
    public static final int ask_doctor_rely=0x7f110155;
    public static final int ask_doctor_reply_click_same=0x7f110156;
    /**
     * This is the last entry, at index 0x157 = 343, so this class holds 344 string ids (0 through
     * 343). The 16-bit entry field allows up to 65536 per type. Every value is a positive int
     * because the top byte 0x7f is below 0x80.
     */
    public static final int ask_doctor_reply_empty_tips=0x7f110157;
}
