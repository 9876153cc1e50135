/*
 * Holds one public static final int per string resource name, and every value is of the form
 * 0x7f11xxxx. The literals come in three stretches: hexadecimal from AddUseDrugPlan to
 * data_operation_feels_hungered, decimal from select_date to spug_settings_use_guide_step7_title,
 * and hexadecimal again from ssdk_hwaccount to zhushebitup. There is no mutable state and no call
 * order to respect, because each field is a constant fixed at compile time and the only
 * constructor is private. Where a line sits in the file means nothing to Java, since a name's
 * meaning rests entirely on its number. Moving lines is therefore harmless, while editing a value
 * is not.
 */
package com.mirelor;

// Generated class that maps string resource names to their integer identifiers.
public final class R$string {
    /**
     * Opens the first run at entry 0. In the Android resource id layout 0xPPTTEEEE, 0x7f is the
     * package byte, 0x11 is the type byte shared by the fields here, and 0x0000 is the entry. In
     * decimal this is 127 × 16777216 + 17 × 65536 = 2130706432 + 1114112 = 2131820544. That is the
     * base from which each decimal literal further down can be read back as hexadecimal.
     */
    public static final int AddUseDrugPlan=0x7f110000;
    /**
     * Each line of this first run adds one to the entry: AnswerTwoQuestion is 0x7f110001,
     * AreYouPatientOrFamily is 0x7f110002, and so on down to 0x7f110306. Every field here is a
     * constant variable in the Java sense, so code that reads one gets the number copied in when
     * that code is compiled. An edited value reaches callers only after they are compiled again,
     * and until then old and new numbers can disagree.
     */
    public static final int AnswerTwoQuestion=0x7f110001;
    public static final int AreYouPatientOrFamily=0x7f110002;
    public static final int BMI_standard=0x7f110003;
    /**
     * Bind_mailbox (0x7f110004) follows BMI_standard (0x7f110003) because their second characters
     * compare 'M' (0x4D) below 'i' (0x69). Upper-case letters have smaller codes than lower-case
     * ones. The opening run from AddUseDrugPlan to _pass_1 rises in exactly that
     * character-by-character ASCII order.
     */
    public static final int Bind_mailbox=0x7f110004;
    public static final int BoundEmailStr=0x7f110005;
    public static final int BoundEmailStr2=0x7f110006;
    public static final int BoundEmailStr3=0x7f110007;
    public static final int Checking_Value=0x7f110008;
    public static final int DetectionPlan=0x7f110009;
    public static final int FamilyName=0x7f11000a;
    public static final int Friends_of_sugar_exchange=0x7f11000b;
    public static final int NoProblem=0x7f11000c;
    /**
     * Field names are case-sensitive Java identifiers, so OAUTH_ERROR (0x7f110010) and a
     * lower-case name with the same letters would be two fields with two values. Renaming one of
     * these fields breaks at compile time each source that names it. It leaves the number, and so
     * the entry it points to, unchanged.
     */
    public static final int OAUTH_AccessToken_ACCESS=0x7f11000d;
    public static final int OAUTH_AccessToken_ERROR=0x7f11000e;
    public static final int OAUTH_AccessToken_SXPIRED=0x7f11000f;
    public static final int OAUTH_ERROR=0x7f110010;
    public static final int OAUTH_RequestToken_ACCESS=0x7f110011;
    public static final int OAUTH_RequestToken_ERROR=0x7f110012;
    public static final int PatientName=0x7f110013;
    public static final int TangXiaoHuWelcome=0x7f110014;
    /**
     * The UM fields fill 0x7f110015 to 0x7f110022, fourteen consecutive entries (0x22 − 0x15 = 13,
     * plus one). The letter-by-letter order shows inside the run. UMNewVersion (0x7f11001a) comes
     * before UMNotNow (0x7f11001b) because 'e' < 'o'. UMTargetSize (0x7f11001c) comes before
     * UMToast_IsUpdating (0x7f11001d) because 'a' < 'o'.
     */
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
     * Unbundling (0x7f110023) comes after every UM name because at the second character 'M' (0x4D)
     * is below 'n' (0x6E). It comes before VIP (0x7f110024) because 'U' (0x55) is below 'V'
     * (0x56).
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
     * Names starting with an underscore follow the upper-case block, which ends at 0x7f11002a.
     * They begin here at 0x7f11002b, entry 43, matching '_' (0x5F) falling between 'Z' (0x5A) and
     * 'a' (0x61). A Java identifier may begin with '_' but not with a digit, so _0_5u compiles
     * where 0_5u would not.
     */
    public static final int _0_5u=0x7f11002b;
    public static final int _1u=0x7f11002c;
    /**
     * Whatever its name suggests, this field belongs to this string table. Its value 0x7f11002d
     * carries the same 0x11 type byte as its neighbours, and the words inside a name have no
     * effect on which table the number points into.
     */
    public static final int _drawable_mediacontroller_mute02=0x7f11002d;
    public static final int _pass_1=0x7f11002e;
    /**
     * The abc_ names occupy 0x7f11002f to 0x7f110055: 0x55 − 0x2f = 0x26 = 38, so there are 39
     * consecutive entries, one per line, through abc_toolbar_collapse_description. Shuffling these
     * lines would leave every id as it is. Java attaches no meaning to the order of static final
     * fields whose initializers are constants.
     */
    public static final int abc_action_bar_home_description=0x7f11002f;
    public static final int abc_action_bar_up_description=0x7f110030;
    public static final int abc_action_menu_overflow_description=0x7f110031;
    public static final int abc_action_mode_done=0x7f110032;
    public static final int abc_activity_chooser_view_see_all=0x7f110033;
    public static final int abc_activitychooserview_choose_application=0x7f110034;
    public static final int abc_capital_off=0x7f110035;
    public static final int abc_capital_on=0x7f110036;
    /**
     * Only the identifier is kept here. The text behind entry 0x7f110037 is not part of this class
     * and is looked up through the resource table at run time, so changing that text needs no edit
     * to this file.
     */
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
    /**
     * The nine abc_menu_*_shortcut_label fields run from 0x7f110043 to 0x7f11004b.
     * abc_prepend_shortcut_label then takes 0x7f11004c, in keeping with 'm' (0x6D) sorting below
     * 'p' (0x70).
     */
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
    /**
     * Entry 0x56 = 86, so the decimal form of this value is 2131820544 + 86 = 2131820630. The same
     * sum converts any hexadecimal value in this class to decimal. Subtracting 2131820544 and
     * writing the remainder in base 16 goes the other way.
     */
    public static final int about_mirelor_hide_service=0x7f110056;
    public static final int about_mirelor_service=0x7f110057;
    public static final int about_your_views_comment=0x7f110058;
    public static final int above_5_tips=0x7f110059;
    /**
     * account_cancellation (0x7f11005a) and account_cancellation_info (0x7f11005b) show the
     * pattern kept in this run for a name that is a prefix of another: the shorter name comes
     * first, one entry ahead. account_change at 0x7f11005c sits ahead of
     * account_change_add_account at 0x7f11005d in the same way.
     */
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
    /**
     * action_settings is entry 0x73 = 115, decimal 2131820659. The account_ names all come before
     * it because at the third character 'c' (0x63) is below 't' (0x74).
     */
    public static final int action_settings=0x7f110073;
    public static final int activity_end=0x7f110074;
    public static final int activity_high=0x7f110075;
    public static final int activity_low=0x7f110076;
    public static final int activity_no=0x7f110077;
    public static final int activity_normal=0x7f110078;
    public static final int activity_starting=0x7f110079;
    public static final int activity_to_starting=0x7f11007a;
    /**
     * The add_ group starts here at 0x7f11007b and reaches add_weight at 0x7f11009e, which makes
     * 36 entries (0x9e − 0x7b = 0x23 = 35, plus one). A field added to this range needs a number
     * no other field uses. If two fields share a value, both names resolve to one entry.
     */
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
    /**
     * Because these are compile-time constants, they can serve as case labels in a switch over an
     * int. A switch with cases for address (0x7f1100a0) and address_manager (0x7f1100a1) compiles
     * because the values differ. Two fields holding the same value in one switch would be rejected
     * as duplicate labels.
     */
    public static final int address=0x7f1100a0;
    public static final int address_manager=0x7f1100a1;
    public static final int advanced_setting=0x7f1100a2;
    public static final int after=0x7f1100a3;
    /**
     * after (0x7f1100a3), after_meal (0x7f1100a4), after_meal_remind_countdown (0x7f1100a5),
     * after_submit_suggests (0x7f1100a6) and after_the_meal (0x7f1100a7) show each name placed
     * directly before its own extensions. The next branch is then chosen by letter, with 'm' < 's'
     * < 't'.
     */
    public static final int after_meal=0x7f1100a4;
    public static final int after_meal_remind_countdown=0x7f1100a5;
    public static final int after_submit_suggests=0x7f1100a6;
    public static final int after_the_meal=0x7f1100a7;
    public static final int afternoon_snacks=0x7f1100a8;
    /**
     * The agc_ names, used exactly as written, take 33 consecutive entries from 0x7f1100a9 to
     * 0x7f1100c9 (0xc9 − 0xa9 = 0x20 = 32, plus one). To Java only their numbers matter. A
     * mistyped reference to one of them fails at compile time instead of quietly picking a
     * neighbour.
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
     * The run carries on without a break after the agc_ block: age_other_info at 0x7f1100ca is
     * 0x7f1100c9 + 1. At the third character, 'c' (0x63) in agc_ is below 'e' (0x65) in age_,
     * which fits the ASCII order seen earlier.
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
    /**
     * app_name is entry 0xdd = 221, decimal 2131820765, and its one suffixed form follows at
     * 0x7f1100de. app_sub_name (0x7f1100e0) likewise precedes its twelve suffixed forms at
     * 0x7f1100e1 to 0x7f1100ec (0xec − 0xe1 = 11, plus one).
     */
    public static final int app_name=0x7f1100dd;
    public static final int app_name_vivo=0x7f1100de;
    public static final int app_run_code_error=0x7f1100df;
    public static final int app_sub_name=0x7f1100e0;
    /**
     * app_sub_name_360 (0x7f1100e1) and app_sub_name_91 (0x7f1100e2) come before the lettered
     * suffixes because digits (0x30–0x39) compare below lower-case letters. '3' < '9' puts _360
     * ahead of _91 even though 360 is larger than 91 as a number.
     */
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
    /**
     * appbar_scrolling_view_behavior (0x7f1100ef) comes after every app_ name. At the fourth
     * character, '_' (0x5F) in app_ is below 'b' (0x62) in appbar.
     */
    public static final int appbar_scrolling_view_behavior=0x7f1100ef;
    public static final int are_you_sure_delete_this_item=0x7f1100f0;
    public static final int artical=0x7f1100f1;
    public static final int article_replay_holder=0x7f1100f2;
    /**
     * The ask_doctor family spans 0x7f1100f3 to 0x7f110170, which is 126 entries (0x170 − 0xf3 =
     * 0x7d = 125, plus one). Inside it, ask_doctor__doctor_team (0x7f1100f4), with its doubled
     * underscore, sorts ahead of ask_doctor_all (0x7f1100f6). That is because at the twelfth
     * character '_' (0x5F) is below 'a' (0x61).
     */
    public static final int ask_doctor=0x7f1100f3;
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
    /**
     * Entry 0x100 = 256 is the first value here whose entry part needs more than one byte. The
     * type byte stays 0x11 because the entry part has 16 bits, room for 0x0000 through 0xffff. In
     * decimal this is 2131820544 + 256 = 2131820800.
     */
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
    /**
     * ask_doctor_i_ask (0x7f11012c), ask_doctor_i_ask_also (0x7f11012d) and ask_doctor_i_ask_also2
     * (0x7f11012e) each extend the name before and take the next entry. That is the prefix-first
     * order at work.
     */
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
     * From the next field on, a blank line separates the declarations, which changes nothing.
     * Values still rise by one per field, so ask_doctor_reply_empty_tips2 is 0x7f110158, right
     * after this 0x7f110157.
     */
    public static final int ask_doctor_reply_empty_tips=0x7f110157;
    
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
    
    public static final int ask_doctor_weChatpay=0x7f110170;
    
    /**
     * author at 0x7f110171 immediately follows the last ask_doctor entry at 0x7f110170. Its place
     * is fixed by 's' (0x73) < 'u' (0x75) at the second character.
     */
    public static final int author=0x7f110171;
    
    public static final int automatic_give_up_opportunity=0x7f110172;
    
    public static final int awarding=0x7f110173;
    
    public static final int been_calss=0x7f110174;
    
    public static final int before=0x7f110175;
    
    /**
     * Eight before_ fields with high and low variants run from 0x7f110176 to 0x7f11017d. Each pair
     * puts high ahead of low, because 'h' (0x68) is below 'l' (0x6C). For example,
     * before_sleep_high_recommend is 0x7f11017c and before_sleep_low_recommend is 0x7f11017d.
     */
    public static final int before_dawn_high_recommend=0x7f110176;
    
    public static final int before_dawn_low_recommend=0x7f110177;
    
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
    
    /**
     * blood_sugar (0x7f11019b, entry 411, decimal 2131820955) and blood_sugar_value (0x7f11019c)
     * differ by one. Both are plain ints, so code that swaps them still compiles. The mistake only
     * shows at run time as the wrong text.
     */
    public static final int blood_sugar=0x7f11019b;
    
    public static final int blood_sugar_value=0x7f11019c;
    
    public static final int blood_title=0x7f11019d;
    
    /**
     * The five blood_type_ fields take 0x7f11019e to 0x7f1101a2, with the suffixes a, ab, b, o and
     * other in that order. 'a' before 'ab' and 'o' before 'other' follow the shorter-prefix-first
     * pattern.
     */
    public static final int blood_type_a=0x7f11019e;
    
    public static final int blood_type_ab=0x7f11019f;
    
    public static final int blood_type_b=0x7f1101a0;
    
    public static final int blood_type_o=0x7f1101a1;
    
    public static final int blood_type_other=0x7f1101a2;
    
    public static final int bluetooth=0x7f1101a3;
    
    /**
     * bmi here (0x7f1101a4) and BMI_standard at the top (0x7f110003) are different fields, because
     * Java names are case-sensitive. Their values are 0x1a4 − 0x3 = 417 entries apart, so one
     * cannot stand in for the other.
     */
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
    
    /**
     * bound (0x7f1101b6) begins a group that runs to bound_yes at 0x7f1101c5, sixteen entries.
     * bound_meail_send_check_, used as written and ending in an underscore, is an identifier like
     * any other and holds 0x7f1101be.
     */
    public static final int bound=0x7f1101b6;
    
    public static final int bound_by_voice_send_again=0x7f1101b7;
    
    public static final int bound_changed=0x7f1101b8;
    
    public static final int bound_email_change=0x7f1101b9;
    
    public static final int bound_email_send_again=0x7f1101ba;
    
    public static final int bound_email_send_check_already=0x7f1101bb;
    
    public static final int bound_family_to_care=0x7f1101bc;
    
    public static final int bound_garrivik=0x7f1101bd;
    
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
    
    /**
     * The four brvah_ names take 0x7f1101ca to 0x7f1101cd and are used as written. brvah_load_end
     * and brvah_load_failed come before brvah_loading because '_' (0x5F) in load_ is below 'i'
     * (0x69) in loading.
     */
    public static final int brvah_app_name=0x7f1101ca;
    
    public static final int brvah_load_end=0x7f1101cb;
    
    public static final int brvah_load_failed=0x7f1101cc;
    
    public static final int brvah_loading=0x7f1101cd;
    
    public static final int buffering=0x7f1101ce;
    
    /**
     * burn_calories, burn_calories_100g and burn_calories_g take 0x7f1101cf to 0x7f1101d1. '1'
     * (0x31) is below 'g' (0x67), so the 100g form comes before the g form.
     */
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
    
    /**
     * calorie (0x7f1101d9) heads a group of nine that ends at calorie_unit_large (0x7f1101e1).
     * caloric_intake_calculate (0x7f1101d6) lies before it because at the seventh character 'c'
     * (0x63) is below 'e' (0x65).
     */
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
    
    /**
     * cancel is entry 0x1e4 = 484, decimal 2131821028, and cancel_favorite (0x7f1101e5) follows as
     * the longer name. The cancle_ forms, used as they stand, are separate fields at 0x7f1101e6 to
     * 0x7f1101e8. They sort after cancel_ because at the fifth character 'e' (0x65) is below 'l'
     * (0x6C).
     */
    public static final int cancel=0x7f1101e4;
    
    public static final int cancel_favorite=0x7f1101e5;
    
    public static final int cancle_bound_xing_success=0x7f1101e6;
    
    public static final int cancle_download=0x7f1101e7;
    
    public static final int cancle_select_all=0x7f1101e8;
    
    public static final int candy_frend_preference=0x7f1101e9;
    
    public static final int cannot_open_document=0x7f1101ea;
    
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
    
    /**
     * Entry 0x200 = 512, decimal 2131821056. Because each value here is a constant expression, it
     * can go anywhere Java demands one, for example a case label or an int annotation element.
     */
    public static final int check_data=0x7f110200;
    
    public static final int check_device_error=0x7f110201;
    
    public static final int check_device_success=0x7f110202;
    
    /**
     * check_mirelor_update and its two suffixed forms fill 0x7f110203 to 0x7f110205.
     * check_headset_success continues at 0x7f110206, and the values step by one here however the
     * neighbouring names compare.
     */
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
    
    /**
     * The seven cmbkb_ fields occupy 0x7f110219 to 0x7f11021f and are taken as written. Each holds
     * only a number that identifies a string entry.
     */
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
    
    /**
     * compatibility_test (0x7f11022e) is followed by _count and then the _project names.
     * compatibility_test_project_1 to _5 take 0x7f110231 to 0x7f110235, so project_N = 0x7f110230
     * + N. The bare compatibility_test_project sits at N = 0, and _default comes after _5 because
     * letters follow digits.
     */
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
    
    /**
     * The ten complication_type_ fields fill 0x7f11023f to 0x7f110248 in letter order.
     * complication_type_none (0x7f110245) has no special low value; it simply falls between nerve
     * and other.
     */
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
    
    /**
     * This name, used as written, sorts after complication_type_skin. At the seventh character 'c'
     * (0x63) is below 't' (0x74), so it takes the next entry, 0x7f110249.
     */
    public static final int complitibility_test_upload_result=0x7f110249;
    
    /**
     * The fourteen config_ fields from 0x7f11024a to 0x7f110257 hold resource ids only. Whatever
     * those entries contain lives in the resource table and is read at run time, so changing it
     * needs no edit here. The name at 0x7f11024a sorts first among them because upper-case 'A'
     * (0x41) is below every lower-case letter.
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
    
    /**
     * The six conntect_state_prompt_ fields run from 0x7f110261 to 0x7f110266 under that exact
     * spelling. A reference spelled connect_state_prompt_ would not compile, since no field of
     * that name is declared in this class.
     */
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
    
    /**
     * converastion_list_notify_load_data (0x7f110271) comes before
     * conversation_list_action_bar_title (0x7f110272). At the sixth character 'a' (0x61) is below
     * 's' (0x73), so the spelling as written fixes its place.
     */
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
    
    /**
     * custom (0x7f110289) heads the custom_ fields, which run to custom_sport at 0x7f110293,
     * eleven entries. customer (0x7f110294) and customized_scheme (0x7f110295) come after them
     * because '_' (0x5F) is below every lower-case letter.
     */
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
    
    /**
     * data_ names begin at 0x7f11029d with data_choice and last until this hexadecimal stretch
     * ends at 0x7f110306. That makes 106 entries (0x306 − 0x29d = 0x69 = 105, plus one).
     */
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
    
    /**
     * data_day (0x7f1102a9), data_month (0x7f1102f6) and data_one_week_average (0x7f1102fc) lie
     * far apart despite their shared prefix. Position follows the whole name letter by letter,
     * with 'd' < 'm' < 'o' at the sixth character.
     */
    public static final int data_day=0x7f1102a9;
    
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
    
    /**
     * data_guess_level1 through data_guess_level7 take 0x7f1102c8 to 0x7f1102ce, so level N is
     * 0x7f1102c7 + N. For level 5 that gives 0x7f1102cc, matching its line. The formula holds only
     * inside this run of single-digit suffixes.
     */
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
    
    /**
     * The data_log_ fields run from 0x7f1102ec to 0x7f1102f2. data_log_no_data (0x7f1102f1) comes
     * after the data_log_item_ names because 'i' (0x69) is below 'n' (0x6E).
     */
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
    
    /**
     * Entry 0x300 = 768, decimal 2131821312. data_operation_diastolic on the line above is
     * 0x7f1102ff, so the entry rolls from 0x2ff to 0x300 here without touching the 0x11 type byte.
     */
    public static final int data_operation_diastolic_more_then_systolic=0x7f110300;
    
    /**
     * The data_operation_feels_ fields here run from 0x7f110301 to 0x7f110306. They are six
     * entries in ASCII name order: breathing, convulsion, eyes, feeble, headache, hungered.
     */
    public static final int data_operation_feels_breathing_fast=0x7f110301;
    
    public static final int data_operation_feels_convulsion=0x7f110302;
    
    public static final int data_operation_feels_eyes_sag=0x7f110303;
    
    public static final int data_operation_feels_feeble=0x7f110304;
    
    public static final int data_operation_feels_headache=0x7f110305;
    
    /**
     * Closes the first hexadecimal stretch at entry 0x306 = 774, decimal 2131821318. The next
     * declared value, 2131823866, is not one more. Java assigns nothing by position, so only the
     * numbers decide which entry each name points to.
     */
    public static final int data_operation_feels_hungered=0x7f110306;
	/**
	 * Decimal form of 0x7f110cfa: 2131823866 − 2131820544 = 3322 = 12 × 256 + 250 = 0xcfa.
	 * Numerically it lies between select_complication_time (2131823865) and select_date_tip
	 * (2131823867) further down, one apart on each side, though it is declared here.
	 */
	public static final int select_date = 2131823866;
	/**
	 * 2131823959 − 2131820544 = 3415 = 0xd57, so this is 0x7f110d57. It is one above server_error
	 * (2131823958), which is declared lower in the file right after the sense_ run.
	 */
	public static final int server_food_library = 2131823959;
	/**
	 * Starts a run that rises by one per line from 2131823961 (0x7f110d59) to show_image_reselect
	 * at 2131824055 (0x7f110db7). Any value in it can be checked as 2131823961 plus the number of
	 * lines below this one. settings_about is six lines down, giving 2131823967.
	 */
	public static final int set_reminder = 2131823961;
	public static final int set_user_info_for_get_recommend_food = 2131823962;
	public static final int set_user_info_for_get_recommend_sport = 2131823963;
	public static final int setting_phone = 2131823964;
	public static final int setting_phone_call = 2131823965;
	public static final int setting_phone_time = 2131823966;
	/**
	 * settings_about is 0x7f110d5f (3423 = 13 × 256 + 95). It sorts after setting_phone_time
	 * because setting_ and settings differ at the eighth character, where '_' (0x5F) is below 's'
	 * (0x73).
	 */
	public static final int settings_about = 2131823967;
	public static final int settings_about_app_configuration = 2131823968;
	public static final int settings_about_mirelor = 2131823969;
	public static final int settings_acid_unit = 2131823970;
	/**
	 * settings_auto_link (2131823971), settings_auto_link_ (2131823972) and settings_auto_link_tip
	 * (2131823973) are three separate fields. The one with the trailing underscore is a distinct
	 * identifier. It sits between the other two because each name is a prefix of the next.
	 */
	public static final int settings_auto_link = 2131823971;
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
	/**
	 * settings_target_error_tip1 to tip3 take 2131823989 to 2131823991, so tipN = 2131823988 + N.
	 * 2131823988 is settings_sugar_target on the line above.
	 */
	public static final int settings_target_error_tip1 = 2131823989;
	public static final int settings_target_error_tip2 = 2131823990;
	public static final int settings_target_error_tip3 = 2131823991;
	public static final int settings_title = 2131823992;
	public static final int settings_toast_notify_error = 2131823993;
	public static final int settings_use_guide = 2131823994;
	/**
	 * The guide fields come in pairs, step N's _string and then its _title. step1_string is
	 * 2131823995, step N's _string is 2131823995 + 2 × (N − 1), and its _title is one more. For N
	 * = 9 this gives 2131824011 and 2131824012, matching the lines below. Within each pair, 's'
	 * (0x73) sorts below 't' (0x74).
	 */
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
	/**
	 * settings_use_help (2131824013) follows all the guide pairs because 'g' (0x67) is below 'h'
	 * (0x68) where use_guide and use_help first differ.
	 */
	public static final int settings_use_help = 2131824013;
	public static final int seven_days_untest_tip = 2131824014;
	public static final int seven_days_untest_title = 2131824015;
	/**
	 * sex_man is 2131824016 − 2131820544 = 3472 = 13 × 256 + 144 entries past the base, so it is
	 * 0x7f110d90. sex_other_info and sex_woman follow at 2131824017 and 2131824018.
	 */
	public static final int sex_man = 2131824016;
	public static final int sex_other_info = 2131824017;
	public static final int sex_woman = 2131824018;
	/**
	 * shake2share (2131824019, 0x7f110d93) sorts ahead of share. At the fourth character 'k'
	 * (0x6B) is below 'r' (0x72), and the digit later in the name plays no part.
	 */
	public static final int shake2share = 2131824019;
	/**
	 * share (2131824020) is followed by share_1 (2131824021) and then share_canceled (2131824022).
	 * After the common share_ prefix, '1' (0x31) sorts below every letter.
	 */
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
	/**
	 * shoping_by_score (2131824044), used as written, comes before shopping (2131824045). At the
	 * fifth character 'i' (0x69) is below 'p' (0x70).
	 */
	public static final int shoping_by_score = 2131824044;
	public static final int shopping = 2131824045;
	public static final int shopping_cart = 2131824046;
	public static final int shopping_content = 2131824047;
	/**
	 * shortmessage here (2131824048, 0x7f110db0) and ssdk_shortmessage (0x7f110e6b) are different
	 * fields 0xe6b − 0xdb0 = 187 entries apart. The prefix is part of the name, so choosing one
	 * over the other selects a different entry.
	 */
	public static final int shortmessage = 2131824048;
	public static final int shot_view_failure = 2131824049;
	public static final int shouqi_tip = 2131824050;
	public static final int show_download_image_loading = 2131824051;
	public static final int show_download_image_title = 2131824052;
	public static final int show_guide_next_time_str = 2131824053;
	public static final int show_image_download_failure = 2131824054;
	/**
	 * Closes this run at 2131824055 = 0x7f110db7 (3511 = 13 × 256 + 183). The declaration that
	 * follows holds a smaller number. As throughout this class, order of declaration has no effect
	 * on any value.
	 */
	public static final int show_image_reselect = 2131824055;
	/**
	 * search sits at 2131823840, between score_rules (2131823839) and search_garrivik_tip1
	 * (2131823841). It is not next to select_date, whose line it follows.
	 */
	public static final int search = 2131823840;
	/**
	 * The six fields from here step from 2131823759 to 2131823764 (0x7f110c8f to 0x7f110c94). The
	 * reminder_drug_plan_ fields declared after them hold smaller values, starting at 2131823745.
	 * The run then resumes at 2131823765 with reminder_monitor_details.
	 */
	public static final int reminder_launch_notification = 2131823759;
	public static final int reminder_lunch_after = 2131823760;
	public static final int reminder_lunch_before = 2131823761;
	public static final int reminder_monitor_after_meal_test_cancel = 2131823762;
	public static final int reminder_monitor_data_add = 2131823763;
	public static final int reminder_monitor_data_test = 2131823764;
	/**
	 * 2131823745 − 2131820544 = 3201 = 0xc81, so this is 0x7f110c81. In this group the names
	 * thursday, time, time_new, title, tuesday, warn and wednesday follow letter order ('th' <
	 * 'ti' < 'tu'). As a result the weekday names appear in alphabetical rather than calendar
	 * order.
	 */
	public static final int reminder_drug_plan_thursday = 2131823745;
	public static final int reminder_drug_plan_time = 2131823746;
	public static final int reminder_drug_plan_time_new = 2131823747;
	public static final int reminder_drug_plan_title = 2131823748;
	public static final int reminder_drug_plan_tuesday = 2131823749;
	public static final int reminder_drug_plan_warn = 2131823750;
	public static final int reminder_drug_plan_wednesday = 2131823751;
	/**
	 * reminder_family_tip through tip3 take 2131823752 to 2131823755. So tipN = 2131823752 + N for
	 * N from 1 to 3, with the bare name at N = 0.
	 */
	public static final int reminder_family_tip = 2131823752;
	public static final int reminder_family_tip1 = 2131823753;
	public static final int reminder_family_tip2 = 2131823754;
	public static final int reminder_family_tip3 = 2131823755;
	public static final int reminder_guide_text_click_change = 2131823756;
	public static final int reminder_guide_text_only_test = 2131823757;
	public static final int reminder_guide_text_test_alert = 2131823758;
	/**
	 * Resumes the reminder run at 2131823765 (0x7f110c95), one above reminder_monitor_data_test
	 * declared earlier at 2131823764. It rises by one per line to save_user_info_tip at
	 * 2131823830.
	 */
	public static final int reminder_monitor_details = 2131823765;
	public static final int reminder_monitor_plan = 2131823766;
	/**
	 * The seven plan_method_ fields run from 2131823767 to 2131823773 in letter order: blood, diy,
	 * eat, emptiness, five, seven, three. eat precedes emptiness because 'a' (0x61) is below 'm'
	 * (0x6D).
	 */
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
	/**
	 * reminder_tip, then reminder_tip1 to tip6, take 2131823789 to 2131823795, so tipN =
	 * 2131823789 + N. For tip4 that works out to 2131823793, as declared.
	 */
	public static final int reminder_tip = 2131823789;
	public static final int reminder_tip1 = 2131823790;
	public static final int reminder_tip2 = 2131823791;
	public static final int reminder_tip3 = 2131823792;
	public static final int reminder_tip4 = 2131823793;
	public static final int reminder_tip5 = 2131823794;
	public static final int reminder_tip6 = 2131823795;
	public static final int reminder_title = 2131823796;
	/**
	 * remindering (2131823797) comes after every reminder_ name. At the ninth character '_' (0x5F)
	 * is below 'i' (0x69).
	 */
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
	/**
	 * sava_dafault_data and sava_dafault_data_tip (2131823817 and 2131823818) are used under these
	 * spellings. They sort before save (2131823819) because 'a' (0x61) is below 'e' (0x65) at the
	 * fourth character.
	 */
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
	/**
	 * Ends this run at 2131823830 (0x7f110cd6, 3286 = 12 × 256 + 214). The field that continues
	 * it, say_something with 2131823831, is declared much further down, after the sense_ fields.
	 */
	public static final int save_user_info_tip = 2131823830;

	/**
	 * snack_foods opens a run at 2131824065 (0x7f110dc1) that rises by one to sport_tips at
	 * 2131824097, 33 entries. small_sense, declared below, holds the value just before it,
	 * 2131824064.
	 */
	public static final int snack_foods = 2131824065;
	public static final int snacks = 2131824066;
	public static final int snap_up = 2131824067;
	public static final int socket_exception_error = 2131824068;
	public static final int sohumicroblog = 2131824069;
	public static final int sohusuishenkan = 2131824070;
	public static final int some_nice_article = 2131824071;
	public static final int source = 2131824072;
	/**
	 * sport (2131824073) precedes sport_calorie (2131824074) and the other sport_ names as the
	 * shorter prefix. sport_command1 to sport_command4 then take 2131824075 to 2131824078, so
	 * commandN = 2131824074 + N.
	 */
	public static final int sport = 2131824073;
	public static final int sport_calorie = 2131824074;
	public static final int sport_command1 = 2131824075;
	public static final int sport_command2 = 2131824076;
	public static final int sport_command3 = 2131824077;
	public static final int sport_command4 = 2131824078;
	public static final int sport_consume_calculate = 2131824079;
	/**
	 * The titl names step from 2131824080 to 2131824084 and interleave with their _content forms.
	 * titl2 (2131824081) is followed by titl2_content (2131824082) because a name's own extensions
	 * come before the next digit.
	 */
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
	/**
	 * Closes the sport run at 2131824097 = 0x7f110de1 (3553 = 13 × 256 + 225). spug_sense_1,
	 * declared much lower, takes the next value, 2131824098.
	 */
	public static final int sport_tips = 2131824097;
	/**
	 * singleton holds 2131824059, between the 2131824058 and 2131824060 held by two fields
	 * declared below it. By name it also sits between them ('a' < 'g' and 'n' < 'x' at the
	 * characters where they differ), so its value fits the name order although its line does not.
	 */
	public static final int singleton = 2131824059;
	/**
	 * The three fields from here take 2131824056 to 2131824058. They follow directly on from
	 * show_image_reselect at 2131824055 in the earlier run.
	 */
	public static final int sinalogin_check_account = 2131824056;
	public static final int sinalogin_check_server = 2131824057;
	public static final int sinaweibo = 2131824058;
	/**
	 * six_type through small_sense step from 2131824060 to 2131824064 and meet snack_foods at
	 * 2131824065. The values from set_reminder to sport_tips therefore form one unbroken run that
	 * is declared in separate places.
	 */
	public static final int six_type = 2131824060;
	public static final int sleep_count_del = 2131824061;
	public static final int slow = 2131824062;
	public static final int small = 2131824063;
	public static final int small_sense = 2131824064;
	/**
	 * sense_1 is 2131823888 = 0x7f110d10 (3344 = 13 × 256 + 16), one above send_rong_error
	 * (2131823887), which is declared further down. The sense_ values follow the names compared
	 * character by character, not the numbers inside them.
	 */
	public static final int sense_1 = 2131823888;

	/**
	 * sense_10 to sense_19 (2131823889 to 2131823898) come between sense_1 and sense_2. After the
	 * shared sense_1 prefix a longer name sorts after its prefix, while the character that follows
	 * '1' decides its place relative to sense_2.
	 */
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
	/**
	 * sense_2 is therefore 2131823899, eleven above sense_1 rather than one. For a single-digit
	 * suffix d from 2 to 7, sense_d = 2131823899 + 11 × (d − 2). d = 4 gives 2131823921 and d = 7
	 * gives 2131823954, both as declared.
	 */
	public static final int sense_2 = 2131823899;
	/**
	 * A two-digit name's value is its tens digit's single name plus the units digit plus one.
	 * sense_20 = 2131823899 + 0 + 1 = 2131823900, and sense_37 = 2131823910 + 7 + 1 = 2131823918,
	 * matching the declarations.
	 */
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
	/**
	 * sense_70 (2131823955) is the only name in the 70s, so sense_8 follows it at 2131823956 and
	 * sense_9 at 2131823957. The spacing of eleven between single digits holds only up to sense_7.
	 */
	public static final int sense_70 = 2131823955;
	public static final int sense_8 = 2131823956;
	public static final int sense_9 = 2131823957;
	/**
	 * server_error (2131823958 = 0x7f110d56) follows sense_9 directly ('n' 0x6E is below 'r' 0x72
	 * at the third character). It is one below server_food_library, declared near the top of this
	 * decimal stretch at 2131823959.
	 */
	public static final int server_error = 2131823958;
	/**
	 * say_something takes 2131823831, one above save_user_info_tip. It starts a run that climbs by
	 * one per line to send_rong_error at 2131823887, apart from two values held by fields declared
	 * higher in the file.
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
	/**
	 * searching_, with its trailing underscore, is its own identifier (2131823849). It sorts after
	 * search_time_out (2131823848) because at the seventh character '_' (0x5F) is below 'i'
	 * (0x69).
	 */
	public static final int searching_ = 2131823849;
	public static final int seasoning_class = 2131823850;
	public static final int seciurty_act = 2131823851;
	public static final int seciurty_act_des = 2131823852;
	public static final int seciurty_act_titile = 2131823853;
	public static final int second_type = 2131823854;
	public static final int seconds_before = 2131823855;
	public static final int see_data = 2131823856;
	/**
	 * select (2131823857) precedes select_a_friend and the other select_ names as the shorter
	 * prefix. The select_ group runs to select_weight_tips at 2131823878, and 2131823866 inside
	 * that span belongs to select_date at the top of this decimal stretch.
	 */
	public static final int select = 2131823857;
	public static final int select_a_friend = 2131823858;
	public static final int select_age_tips = 2131823859;
	public static final int select_ages_tips = 2131823860;
	public static final int select_all = 2131823861;
	public static final int select_blood_state = 2131823862;
	public static final int select_brith = 2131823863;
	public static final int select_complication = 2131823864;
	public static final int select_complication_time = 2131823865;
	/**
	 * select_date_tip (2131823867 = 0x7f110cfb) is one above select_date (0x7f110cfa). Giving a
	 * field here 2131823866 would make it resolve to the same entry as select_date.
	 */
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
	/**
	 * selectall (2131823879) sorts after every select_ name because at the seventh character '_'
	 * (0x5F) is below 'a' (0x61).
	 */
	public static final int selectall = 2131823879;
	public static final int self_food = 2131823880;
	public static final int send_check_code = 2131823881;
	public static final int send_check_code_already = 2131823882;
	public static final int send_check_code_already2 = 2131823883;
	public static final int send_check_email_already = 2131823884;
	public static final int send_group_message = 2131823885;
	public static final int send_order_comment = 2131823886;
	/**
	 * Ends this run at 2131823887 (0x7f110d0f, 3343 = 13 × 256 + 15). The next value, 2131823888,
	 * is sense_1, declared higher in the file.
	 */
	public static final int send_rong_error = 2131823887;

	/**
	 * 2131824137 − 2131820544 = 3593 = 0xe09. These four spug_settings_ fields continue the spug
	 * group declared below, which ends at step7_title with 2131824136. They lead straight into the
	 * ssdk_ values from 2131824141.
	 */
	public static final int spug_settings_use_guide_step8_string = 2131824137;
	public static final int spug_settings_use_guide_step8_title = 2131824138;
	public static final int spug_settings_use_guide_step9_title = 2131824139;
	/**
	 * spug_settings_use_guide_step_5_1_title (2131824140) comes after step9_title (2131824139). At
	 * the character after step, '_' (0x5F) is greater than any digit (0x30–0x39), so this name
	 * sorts last among the step names despite the 5 in it.
	 */
	public static final int spug_settings_use_guide_step_5_1_title = 2131824140;
	/**
	 * ssdk_accountkit is 2131824141 = 0x7f110e0d. The ssdk_ run rises by one per line to
	 * 2131824178 here and carries on in hexadecimal from 0x7f110e33. The switch from decimal to
	 * hexadecimal literals does not break the sequence.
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
	/**
	 * ssdk_gender_female (2131824175) and ssdk_gender_male (2131824176) are separate from
	 * sex_woman (2131824018) and sex_man (2131824016). Each pair points at its own entries.
	 */
	public static final int ssdk_gender_female = 2131824175;
	public static final int ssdk_gender_male = 2131824176;
	public static final int ssdk_google_plus_client_inavailable = 2131824177;
	/**
	 * This field holds 2131824178 = 0x7f110e32 (3634 = 14 × 256 + 50). That is the value directly
	 * below ssdk_hwaccount's 0x7f110e33.
	 */
	public static final int ssdk_googleplus = 2131824178;

	/**
	 * spug_sense_1 is 2131824098 = 0x7f110de2, one above sport_tips. The spug_sense_ names keep
	 * the same digit order as sense_: spug_sense_10 to spug_sense_19 sit between spug_sense_1 and
	 * spug_sense_2.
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
	/**
	 * Here the only two-digit groups are the 10s and the 20s. So spug_sense_2 is 2131824098 + 11 =
	 * 2131824109, and spug_sense_20 to spug_sense_29 follow at 2131824110 to 2131824119.
	 * spug_sense_3 to spug_sense_9 then step by one from 2131824120.
	 */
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
	/**
	 * Ends the spug_sense_ run at 2131824126 = 0x7f110dfe (3582 = 13 × 256 + 254). The next field
	 * declared holds 2131824128, two higher.
	 */
	public static final int spug_sense_9 = 2131824126;
	/**
	 * 2131824128 − 2131820544 = 3584 = 14 × 256, so this is 0x7f110e00. It is the first value in
	 * this stretch whose entry reaches 0xe00.
	 */
	public static final int spug_settings_use_guide_step1_title = 2131824128;
	public static final int spug_settings_use_guide_step2_title = 2131824129;
	public static final int spug_settings_use_guide_step3_title = 2131824130;
	/**
	 * Not every step has both forms here. step4 and step5 have _string and _title (2131824131 to
	 * 2131824134), while step1 to step3, step6 and step7 have only _title. These values therefore
	 * cannot be computed from the step number with a fixed stride.
	 */
	public static final int spug_settings_use_guide_step4_string = 2131824131;
	public static final int spug_settings_use_guide_step4_title = 2131824132;
	public static final int spug_settings_use_guide_step5_string = 2131824133;
	public static final int spug_settings_use_guide_step5_title = 2131824134;
	public static final int spug_settings_use_guide_step6_title = 2131824135;
	/**
	 * Ends this group at 2131824136. The value 2131824137 belongs to
	 * spug_settings_use_guide_step8_string, declared earlier just ahead of the ssdk_ run.
	 */
	public static final int spug_settings_use_guide_step7_title = 2131824136;
    /**
     * Hexadecimal resumes at 0x7f110e33 = 2131820544 + 3635 = 2131824179, one above the last
     * decimal ssdk_ value. Mixing decimal and hexadecimal literals in one class is legal and
     * yields the same int. A decimal int literal above 2147483647 would fail to compile, while a
     * hexadecimal one up to 0xffffffff compiles as a negative number.
     */
    public static final int ssdk_hwaccount=0x7f110e33;
    public static final int ssdk_instagram=0x7f110e34;
    public static final int ssdk_instagram_client_inavailable=0x7f110e35;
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
     * The twelve ssdk_oks_ fields take 0x7f110e4f to 0x7f110e5a. ssdk_oks_share (0x7f110e56) comes
     * before ssdk_oks_share_canceled (0x7f110e57) as its prefix. ssdk_oks_sharing (0x7f110e5a) is
     * last because 'i' (0x69) is above '_' (0x5F).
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
    /**
     * The ssdk_sms_ group runs from 0x7f110e72 to 0x7f110e9e, 45 entries (0xe9e − 0xe72 = 0x2c =
     * 44, plus one), each one above the line before.
     */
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
     * error_desc_100 to error_desc_109 take 0x7f110e84 to 0x7f110e8d. For a suffix n from 100 to
     * 109 the value is 0x7f110e84 + (n − 100), so n = 105 gives 0x7f110e89, as declared. This
     * spacing holds only inside this run.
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
    /**
     * standard_calorie at 0x7f110ebd (entry 3773, decimal 2131824317) follows the last ssdk_ entry
     * at 0x7f110ebc. ss sorts before st because 's' (0x73) is below 't' (0x74).
     */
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
    /**
     * sugerheight_text, sugerlow_text and sugernormal_text (0x7f110edc to 0x7f110ede) are used
     * under these spellings. They come after the sugar_ names ('a' 0x61 is below 'e' 0x65 at the
     * fourth character) and before suggest_ ('e' is below 'g').
     */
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
    /**
     * sure is entry 0xeea = 3818, decimal 2131824362, and sure_download takes the next entry,
     * 0x7f110eeb.
     */
    public static final int sure=0x7f110eea;
    public static final int sure_download=0x7f110eeb;
    public static final int switch_to_patient=0x7f110eec;
    /**
     * The sync_ fields run from 0x7f110eed to 0x7f110efc, sixteen entries in name order (0xefc −
     * 0xeed = 15, plus one).
     */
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
    /**
     * tag_id is entry 0xf00 = 15 × 256 = 3840, decimal 2131824384. It follows tag_catogory because
     * 'c' (0x63) is below 'i' (0x69).
     */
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
     * test_result_remind1 to test_result_remind4 take 0x7f110f1c to 0x7f110f1f, so remindN =
     * 0x7f110f1b + N. 0x7f110f1b is test_remind on the line above.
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
     * title1_content, title2_content1 to 3, title3_content1 to 6 and title4_content1 to 8 run from
     * 0x7f110f32 to 0x7f110f43 in that nested order. That is 1 + 3 + 6 + 8 = 18 entries, so
     * titleK_contentN cannot be computed from K and N with one stride.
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
    public static final int title_activity_test_flutter=0x7f110f44;
    /**
     * The title_activity_user_ names run from 0x7f110f45 to 0x7f110f4e, just after the first
     * title_activity_ entry at 0x7f110f44. All of them sort after title4_content8 because at the
     * sixth character '4' (0x34) is below '_' (0x5F).
     */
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
    /**
     * token_1 to token_3 take 0x7f110f6c to 0x7f110f6e, so tokenN = 0x7f110f6b + N. Each holds a
     * resource id only, and the text it points to is not in this class.
     */
    public static final int token_1=0x7f110f6c;
    public static final int token_2=0x7f110f6d;
    public static final int token_3=0x7f110f6e;
    /**
     * The tools_ group fills 0x7f110f6f to 0x7f110f84, 22 entries. tools_device (0x7f110f74) and
     * its seven suffixed names (0x7f110f75 to 0x7f110f7b) stay together because each extends the
     * shorter name.
     */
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
    /**
     * tuesday (0x7f110f9c) is far from thursday (0x7f110f2f) and the other weekday names. Entries
     * follow the letters of the names, not the calendar.
     */
    public static final int tuesday=0x7f110f9c;
    public static final int tumblr=0x7f110f9d;
    public static final int twitter=0x7f110f9e;
    public static final int u=0x7f110f9f;
    public static final int ua=0x7f110fa0;
    /**
     * Within ua_complication_type_ the suffixes run 10, 11, 7, 8, 9, five, four, none, six, three,
     * two, from 0x7f110fa1 to 0x7f110fab. Digits sort before letters, and 10 precedes 7 because
     * '1' (0x31) is below '7' (0x37).
     */
    public static final int ua_complication_type_10=0x7f110fa1;
    public static final int ua_complication_type_11=0x7f110fa2;
    public static final int ua_complication_type_7=0x7f110fa3;
    public static final int ua_complication_type_8=0x7f110fa4;
    public static final int ua_complication_type_9=0x7f110fa5;
    public static final int ua_complication_type_five=0x7f110fa6;
    public static final int ua_complication_type_four=0x7f110fa7;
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
    public static final int ua_drugs_1=0x7f110fb2;
    public static final int ua_drugs_2=0x7f110fb3;
    public static final int ua_drugs_3=0x7f110fb4;
    public static final int ua_drugs_4=0x7f110fb5;
    /**
     * ua_drugs_9999 (0x7f110fb6) is just one above ua_drugs_4 (0x7f110fb5). The number written
     * inside a name sets nothing; only the value on the line does.
     */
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
    public static final int ua_treat_method_1=0x7f110fc0;
    public static final int ua_treat_method_2=0x7f110fc1;
    public static final int ua_treat_method_3=0x7f110fc2;
    public static final int ua_treat_method_4=0x7f110fc3;
    /**
     * uarthritis_phase_7 (0x7f110fc4) comes first in its group, ahead of the spelled-out phases,
     * because digits sort below letters. By value the phases are thus not in numeric order.
     */
    public static final int uarthritis_phase_7=0x7f110fc4;
    public static final int uarthritis_phase_five=0x7f110fc5;
    public static final int uarthritis_phase_four=0x7f110fc6;
    public static final int uarthritis_phase_one=0x7f110fc7;
    public static final int uarthritis_phase_six=0x7f110fc8;
    /**
     * uarthritis_phase_three is 0x7f110fc9 = 2131820544 + 4041 = 2131824585. The fields after it
     * continue at 0x7f110fca and reach 0x7f111174 at zhushebitup. On the way the entry passes
     * 0x1000 while the type byte stays 0x11, since 0x7f111000 splits into 0x7f, 0x11 and entry
     * 0x1000.
     */
    public static final int uarthritis_phase_three=0x7f110fc9;

	/**
	 * @aar ResourceType: string
	 */
	public static final int uarthritis_phase_two=0x7f110fca;
	/**
	 * @aar ResourceType: string
	 */
	public static final int umeng_app_key=0x7f110fcb;
	/**
	 * @aar ResourceType: string
	 */
	public static final int umeng_common_action_cancel=0x7f110fcc;
	/**
	 * @aar ResourceType: string
	 */
	public static final int umeng_common_action_continue=0x7f110fcd;
	/**
	 * @aar ResourceType: string
	 */
	public static final int umeng_common_action_info_exist=0x7f110fce;
	/**
	 * @aar ResourceType: string
	 */
	public static final int umeng_common_action_pause=0x7f110fcf;
	/**
	 * @aar ResourceType: string
	 */
	public static final int umeng_common_download_failed=0x7f110fd0;
	/**
	 * @aar ResourceType: string
	 */
	public static final int umeng_common_download_finish=0x7f110fd1;
	/**
	 * @aar ResourceType: string
	 */
	public static final int umeng_common_download_notification_prefix=0x7f110fd2;
	/**
	 * @aar ResourceType: string
	 */
	public static final int umeng_common_icon=0x7f110fd3;
	/**
	 * @aar ResourceType: string
	 */
	public static final int umeng_common_info_interrupt=0x7f110fd4;
	/**
	 * @aar ResourceType: string
	 */
	public static final int umeng_common_network_break_alert=0x7f110fd5;
	/**
	 * @aar ResourceType: string
	 */
	public static final int umeng_common_patch_finish=0x7f110fd6;
	/**
	 * @aar ResourceType: string
	 */
	public static final int umeng_common_pause_notification_prefix=0x7f110fd7;
	/**
	 * @aar ResourceType: string
	 */
	public static final int umeng_common_silent_download_finish=0x7f110fd8;
	/**
	 * @aar ResourceType: string
	 */
	public static final int umeng_common_start_download_notification=0x7f110fd9;
	/**
	 * @aar ResourceType: string
	 */
	public static final int umeng_common_start_patch_notification=0x7f110fda;
	/**
	 * @aar ResourceType: string
	 */
	public static final int unbind_garrivik=0x7f110fdb;
	/**
	 * @aar ResourceType: string
	 */
	public static final int undulate_blood=0x7f110fdc;
	/**
	 * @aar ResourceType: string
	 */
	public static final int unfinished_task=0x7f110fdd;
	/**
	 * @aar ResourceType: string
	 */
	public static final int unit_acid_mg=0x7f110fde;
	/**
	 * @aar ResourceType: string
	 */
	public static final int unit_acid_mole=0x7f110fdf;
	/**
	 * @aar ResourceType: string
	 */
	public static final int unit_caloric=0x7f110fe0;
	/**
	 * @aar ResourceType: string
	 */
	public static final int unit_food=0x7f110fe1;
	/**
	 * @aar ResourceType: string
	 */
	public static final int unit_glucose_mg=0x7f110fe2;
	/**
	 * @aar ResourceType: string
	 */
	public static final int unit_glucose_mole=0x7f110fe3;
	/**
	 * @aar ResourceType: string
	 */
	public static final int unit_hypoglycemic=0x7f110fe4;
	/**
	 * @aar ResourceType: string
	 */
	public static final int unit_insulin=0x7f110fe5;
	/**
	 * @aar ResourceType: string
	 */
	public static final int unit_mg=0x7f110fe6;
	/**
	 * @aar ResourceType: string
	 */
	public static final int unit_one=0x7f110fe7;
	/**
	 * @aar ResourceType: string
	 */
	public static final int unit_pressure=0x7f110fe8;
	/**
	 * @aar ResourceType: string
	 */
	public static final int unit_sport=0x7f110fe9;
	/**
	 * @aar ResourceType: string
	 */
	public static final int unit_steps=0x7f110fea;
	/**
	 * @aar ResourceType: string
	 */
	public static final int unknow_cause_error=0x7f110feb;
	/**
	 * @aar ResourceType: string
	 */
	public static final int up_sugar_index=0x7f110fec;
	/**
	 * @aar ResourceType: string
	 */
	public static final int updating=0x7f110fed;
	/**
	 * @aar ResourceType: string
	 */
	public static final int upgrade_data_finish=0x7f110fee;
	/**
	 * @aar ResourceType: string
	 */
	public static final int upload_action=0x7f110fef;
	/**
	 * @aar ResourceType: string
	 */
	public static final int upload_cancle=0x7f110ff0;
	/**
	 * @aar ResourceType: string
	 */
	public static final int upload_complete=0x7f110ff1;
	/**
	 * @aar ResourceType: string
	 */
	public static final int upload_data=0x7f110ff2;
	/**
	 * @aar ResourceType: string
	 */
	public static final int upload_database=0x7f110ff3;
	/**
	 * @aar ResourceType: string
	 */
	public static final int upload_original_pic=0x7f110ff4;
	/**
	 * @aar ResourceType: string
	 */
	public static final int upload_physical_report=0x7f110ff5;
	/**
	 * @aar ResourceType: string
	 */
	public static final int upload_physical_report_time=0x7f110ff6;
	/**
	 * @aar ResourceType: string
	 */
	public static final int upload_pic=0x7f110ff7;
	/**
	 * @aar ResourceType: string
	 */
	public static final int uploading_fail=0x7f110ff8;
	/**
	 * @aar ResourceType: string
	 */
	public static final int uploading_image=0x7f110ff9;
	/**
	 * @aar ResourceType: string
	 */
	public static final int upsdk_app_download_info_new=0x7f110ffa;
	/**
	 * @aar ResourceType: string
	 */
	public static final int upsdk_app_download_installing=0x7f110ffb;
	/**
	 * @aar ResourceType: string
	 */
	public static final int upsdk_app_size=0x7f110ffc;
	/**
	 * @aar ResourceType: string
	 */
	public static final int upsdk_app_version=0x7f110ffd;
	/**
	 * @aar ResourceType: string
	 */
	public static final int upsdk_appstore_install=0x7f110ffe;
	/**
	 * @aar ResourceType: string
	 */
	public static final int upsdk_apptouch_store_url=0x7f110fff;
	/**
	 * @aar ResourceType: string
	 */
	public static final int upsdk_cancel=0x7f111000;
	/**
	 * @aar ResourceType: string
	 */
	public static final int upsdk_checking_update_prompt=0x7f111001;
	/**
	 * @aar ResourceType: string
	 */
	public static final int upsdk_choice_update=0x7f111002;
	/**
	 * @aar ResourceType: string
	 */
	public static final int upsdk_detail=0x7f111003;
	/**
	 * @aar ResourceType: string
	 */
	public static final int upsdk_getting_message_fail_prompt_toast=0x7f111004;
	/**
	 * @aar ResourceType: string
	 */
	public static final int upsdk_mobile_dld_warn=0x7f111005;
	/**
	 * @aar ResourceType: string
	 */
	public static final int upsdk_no_available_network_prompt_toast=0x7f111006;
	/**
	 * @aar ResourceType: string
	 */
	public static final int upsdk_ota_app_name=0x7f111007;
	/**
	 * @aar ResourceType: string
	 */
	public static final int upsdk_ota_cancel=0x7f111008;
	/**
	 * @aar ResourceType: string
	 */
	public static final int upsdk_ota_force_cancel_new=0x7f111009;
	/**
	 * @aar ResourceType: string
	 */
	public static final int upsdk_ota_notify_updatebtn=0x7f11100a;
	/**
	 * @aar ResourceType: string
	 */
	public static final int upsdk_ota_title=0x7f11100b;
	/**
	 * @aar ResourceType: string
	 */
	public static final int upsdk_storage_utils=0x7f11100c;
	/**
	 * @aar ResourceType: string
	 */
	public static final int upsdk_store_url=0x7f11100d;
	/**
	 * @aar ResourceType: string
	 */
	public static final int upsdk_third_app_dl_cancel_download_prompt_ex=0x7f11100e;
	/**
	 * @aar ResourceType: string
	 */
	public static final int upsdk_third_app_dl_install_failed=0x7f11100f;
	/**
	 * @aar ResourceType: string
	 */
	public static final int upsdk_third_app_dl_sure_cancel_download=0x7f111010;
	/**
	 * @aar ResourceType: string
	 */
	public static final int upsdk_update_check_no_new_version=0x7f111011;
	/**
	 * @aar ResourceType: string
	 */
	public static final int use_login_button=0x7f111012;
	/**
	 * @aar ResourceType: string
	 */
	public static final int use_now=0x7f111013;
	/**
	 * @aar ResourceType: string
	 */
	public static final int user_account_bound_already=0x7f111014;
	/**
	 * @aar ResourceType: string
	 */
	public static final int user_account_bound_mirelor_almond=0x7f111015;
	/**
	 * @aar ResourceType: string
	 */
	public static final int user_account_bound_email=0x7f111016;
	/**
	 * @aar ResourceType: string
	 */
	public static final int user_account_bound_now=0x7f111017;
	/**
	 * @aar ResourceType: string
	 */
	public static final int user_account_bound_phone=0x7f111018;
	/**
	 * @aar ResourceType: string
	 */
	public static final int user_account_bound_wait_check=0x7f111019;
	/**
	 * @aar ResourceType: string
	 */
	public static final int user_account_level=0x7f11101a;
	/**
	 * @aar ResourceType: string
	 */
	public static final int user_account_manager=0x7f11101b;
	/**
	 * @aar ResourceType: string
	 */
	public static final int user_account_plus_100_exception=0x7f11101c;
	/**
	 * @aar ResourceType: string
	 */
	public static final int user_account_plus_200_exception=0x7f11101d;
	/**
	 * @aar ResourceType: string
	 */
	public static final int user_account_plus_50_exception=0x7f11101e;
	/**
	 * @aar ResourceType: string
	 */
	public static final int user_account_rewrite_already=0x7f11101f;
	/**
	 * @aar ResourceType: string
	 */
	public static final int user_account_rewrite_now=0x7f111020;
	/**
	 * @aar ResourceType: string
	 */
	public static final int user_account_rewrite_password=0x7f111021;
	/**
	 * @aar ResourceType: string
	 */
	public static final int user_account_rewrite_username=0x7f111022;
	/**
	 * @aar ResourceType: string
	 */
	public static final int user_add_report=0x7f111023;
	/**
	 * @aar ResourceType: string
	 */
	public static final int user_authorize_cancel=0x7f111024;
	/**
	 * @aar ResourceType: string
	 */
	public static final int user_baseinfo=0x7f111025;
	/**
	 * @aar ResourceType: string
	 */
	public static final int user_binding_phone=0x7f111026;
	/**
	 * @aar ResourceType: string
	 */
	public static final int user_bmi=0x7f111027;
	/**
	 * @aar ResourceType: string
	 */
	public static final int user_bound_email=0x7f111028;
	/**
	 * @aar ResourceType: string
	 */
	public static final int user_bound_email_input_address=0x7f111029;
	/**
	 * @aar ResourceType: string
	 */
	public static final int user_bound_home=0x7f11102a;
	/**
	 * @aar ResourceType: string
	 */
	public static final int user_bound_home_tip1=0x7f11102b;
	/**
	 * @aar ResourceType: string
	 */
	public static final int user_bound_home_tip2=0x7f11102c;
	/**
	 * @aar ResourceType: string
	 */
	public static final int user_bound_home_tip3=0x7f11102d;
	/**
	 * @aar ResourceType: string
	 */
	public static final int user_bound_home_tip4=0x7f11102e;
	/**
	 * @aar ResourceType: string
	 */
	public static final int user_bound_mobile=0x7f11102f;
	/**
	 * @aar ResourceType: string
	 */
	public static final int user_bound_mobile_input_number=0x7f111030;
	/**
	 * @aar ResourceType: string
	 */
	public static final int user_bound_number=0x7f111031;
	/**
	 * @aar ResourceType: string
	 */
	public static final int user_bound_success=0x7f111032;
	/**
	 * @aar ResourceType: string
	 */
	public static final int user_bound_third_account=0x7f111033;
	/**
	 * @aar ResourceType: string
	 */
	public static final int user_bounding=0x7f111034;
	/**
	 * @aar ResourceType: string
	 */
	public static final int user_calorie=0x7f111035;
	/**
	 * @aar ResourceType: string
	 */
	public static final int user_cannt_be_all_num=0x7f111036;
	/**
	 * @aar ResourceType: string
	 */
	public static final int user_cannt_be_null=0x7f111037;
	/**
	 * @aar ResourceType: string
	 */
	public static final int user_cannt_contain_spicial_char=0x7f111038;
	/**
	 * @aar ResourceType: string
	 */
	public static final int user_capture_view_saving=0x7f111039;
	/**
	 * @aar ResourceType: string
	 */
	public static final int user_capture_view_title=0x7f11103a;
	/**
	 * @aar ResourceType: string
	 */
	public static final int user_card_head_photo_dialog_deleted=0x7f11103b;
	/**
	 * @aar ResourceType: string
	 */
	public static final int user_card_head_photo_dialog_from_album=0x7f11103c;
	/**
	 * @aar ResourceType: string
	 */
	public static final int user_card_head_photo_dialog_from_camera=0x7f11103d;
	/**
	 * @aar ResourceType: string
	 */
	public static final int user_card_head_photo_dialog_title=0x7f11103e;
	/**
	 * @aar ResourceType: string
	 */
	public static final int user_card_head_photo_uploading=0x7f11103f;
	/**
	 * @aar ResourceType: string
	 */
	public static final int user_card_head_photo_uploading_error=0x7f111040;
	/**
	 * @aar ResourceType: string
	 */
	public static final int user_card_head_photo_uploading_ok=0x7f111041;
	/**
	 * @aar ResourceType: string
	 */
	public static final int user_change_number=0x7f111042;
	/**
	 * @aar ResourceType: string
	 */
	public static final int user_change_phone_code=0x7f111043;
	/**
	 * @aar ResourceType: string
	 */
	public static final int user_changing=0x7f111044;
	/**
	 * @aar ResourceType: string
	 */
	public static final int user_check_1=0x7f111045;
	/**
	 * @aar ResourceType: string
	 */
	public static final int user_check_2=0x7f111046;
	/**
	 * @aar ResourceType: string
	 */
	public static final int user_check_3=0x7f111047;
	/**
	 * @aar ResourceType: string
	 */
	public static final int user_check_phone_code_already=0x7f111048;
	/**
	 * @aar ResourceType: string
	 */
	public static final int user_choice_complication=0x7f111049;
	/**
	 * @aar ResourceType: string
	 */
	public static final int user_commint_phone_and_code=0x7f11104a;
	/**
	 * @aar ResourceType: string
	 */
	public static final int user_credits_mall=0x7f11104b;
	/**
	 * @aar ResourceType: string
	 */
	public static final int user_credits_now=0x7f11104c;
	/**
	 * @aar ResourceType: string
	 */
	public static final int user_mirelor_apricot=0x7f11104d;
	/**
	 * @aar ResourceType: string
	 */
	public static final int user_mirelor_now=0x7f11104e;
	/**
	 * @aar ResourceType: string
	 */
	public static final int user_mirelor_sdcard_unmount=0x7f11104f;
	/**
	 * @aar ResourceType: string
	 */
	public static final int user_edit_nickname=0x7f111050;
	/**
	 * @aar ResourceType: string
	 */
	public static final int user_experience_above_kounty=0x7f111051;
	/**
	 * @aar ResourceType: string
	 */
	public static final int user_experience_account=0x7f111052;
	/**
	 * @aar ResourceType: string
	 */
	public static final int user_exprience=0x7f111053;
	/**
	 * @aar ResourceType: string
	 */
	public static final int user_favorite_context=0x7f111054;
	/**
	 * @aar ResourceType: string
	 */
	public static final int user_find_password=0x7f111055;
	/**
	 * @aar ResourceType: string
	 */
	public static final int user_findpass_via_email=0x7f111056;
	/**
	 * @aar ResourceType: string
	 */
	public static final int user_findpass_via_phone=0x7f111057;
	/**
	 * @aar ResourceType: string
	 */
	public static final int user_findpassword_samemail_hint=0x7f111058;
	/**
	 * @aar ResourceType: string
	 */
	public static final int user_findpassword_samemail_hint_empty=0x7f111059;
	/**
	 * @aar ResourceType: string
	 */
	public static final int user_forget_password=0x7f11105a;
	/**
	 * @aar ResourceType: string
	 */
	public static final int user_get_agin_phone_code=0x7f11105b;
	/**
	 * @aar ResourceType: string
	 */
	public static final int user_get_credits_via=0x7f11105c;
	/**
	 * @aar ResourceType: string
	 */
	public static final int user_get_experience_from=0x7f11105d;
	/**
	 * @aar ResourceType: string
	 */
	public static final int user_get_gold_via=0x7f11105e;
	/**
	 * @aar ResourceType: string
	 */
	public static final int user_get_phone_code=0x7f11105f;
	/**
	 * @aar ResourceType: string
	 */
	public static final int user_get_pic_faile=0x7f111060;
	/**
	 * @aar ResourceType: string
	 */
	public static final int user_glycosylated_hemoglobin_text=0x7f111061;
	/**
	 * @aar ResourceType: string
	 */
	public static final int user_glycosylated_hemoglobin_value=0x7f111062;
	/**
	 * @aar ResourceType: string
	 */
	public static final int user_glycosylated_hemoglobin_value_tip=0x7f111063;
	/**
	 * @aar ResourceType: string
	 */
	public static final int user_gold=0x7f111064;
	/**
	 * @aar ResourceType: string
	 */
	public static final int user_gold_now=0x7f111065;
	/**
	 * @aar ResourceType: string
	 */
	public static final int user_guide=0x7f111066;
	/**
	 * @aar ResourceType: string
	 */
	public static final int user_health_info=0x7f111067;
	/**
	 * @aar ResourceType: string
	 */
	public static final int user_health_state=0x7f111068;
	/**
	 * @aar ResourceType: string
	 */
	public static final int user_individual_signature=0x7f111069;
	/**
	 * @aar ResourceType: string
	 */
	public static final int user_info_add_doctor=0x7f11106a;
	/**
	 * @aar ResourceType: string
	 */
	public static final int user_info_add_physical_report=0x7f11106b;
	/**
	 * @aar ResourceType: string
	 */
	public static final int user_info_address=0x7f11106c;
	/**
	 * @aar ResourceType: string
	 */
	public static final int user_info_address_hint=0x7f11106d;
	/**
	 * @aar ResourceType: string
	 */
	public static final int user_info_age=0x7f11106e;
	/**
	 * @aar ResourceType: string
	 */
	public static final int user_info_age_hint=0x7f11106f;
	/**
	 * @aar ResourceType: string
	 */
	public static final int user_info_birthday=0x7f111070;
	/**
	 * @aar ResourceType: string
	 */
	public static final int user_info_birthday_hint=0x7f111071;
	/**
	 * @aar ResourceType: string
	 */
	public static final int user_info_blood=0x7f111072;
	/**
	 * @aar ResourceType: string
	 */
	public static final int user_info_complication=0x7f111073;
	/**
	 * @aar ResourceType: string
	 */
	public static final int user_info_complication_hint=0x7f111074;
	/**
	 * @aar ResourceType: string
	 */
	public static final int user_info_d_type=0x7f111075;
	/**
	 * @aar ResourceType: string
	 */
	public static final int user_info_delete_doctor=0x7f111076;
	/**
	 * @aar ResourceType: string
	 */
	public static final int user_info_diagnosis=0x7f111077;
	/**
	 * @aar ResourceType: string
	 */
	public static final int user_info_diagnosis_time=0x7f111078;
	/**
	 * @aar ResourceType: string
	 */
	public static final int user_info_doctor_academic=0x7f111079;
	/**
	 * @aar ResourceType: string
	 */
	public static final int user_info_doctor_confirmation=0x7f11107a;
	/**
	 * @aar ResourceType: string
	 */
	public static final int user_info_doctor_department=0x7f11107b;
	/**
	 * @aar ResourceType: string
	 */
	public static final int user_info_doctor_field=0x7f11107c;
	/**
	 * @aar ResourceType: string
	 */
	public static final int user_info_doctor_hospital=0x7f11107d;
	/**
	 * @aar ResourceType: string
	 */
	public static final int user_info_doctor_introduction=0x7f11107e;
	/**
	 * @aar ResourceType: string
	 */
	public static final int user_info_doctor_signature=0x7f11107f;
	/**
	 * @aar ResourceType: string
	 */
	public static final int user_info_doctor_title=0x7f111080;
	/**
	 * @aar ResourceType: string
	 */
	public static final int user_info_gender=0x7f111081;
	/**
	 * @aar ResourceType: string
	 */
	public static final int user_info_genetic=0x7f111082;
	/**
	 * @aar ResourceType: string
	 */
	public static final int user_info_genetic_bing=0x7f111083;
	/**
	 * @aar ResourceType: string
	 */
	public static final int user_info_height=0x7f111084;
	/**
	 * @aar ResourceType: string
	 */
	public static final int user_info_height_hint=0x7f111085;
	/**
	 * @aar ResourceType: string
	 */
	public static final int user_info_hospital=0x7f111086;
	/**
	 * @aar ResourceType: string
	 */
	public static final int user_info_medical_examination_report=0x7f111087;
	/**
	 * @aar ResourceType: string
	 */
	public static final int user_info_name=0x7f111088;
	/**
	 * @aar ResourceType: string
	 */
	public static final int user_info_nickname=0x7f111089;
	/**
	 * @aar ResourceType: string
	 */
	public static final int user_info_no_edit=0x7f11108a;
	/**
	 * @aar ResourceType: string
	 */
	public static final int user_info_no_report=0x7f11108b;
	/**
	 * @aar ResourceType: string
	 */
	public static final int user_info_not_complete=0x7f11108c;
	/**
	 * @aar ResourceType: string
	 */
	public static final int user_info_of_doctor=0x7f11108d;
	/**
	 * @aar ResourceType: string
	 */
	public static final int user_info_physical_report=0x7f11108e;
	/**
	 * @aar ResourceType: string
	 */
	public static final int user_info_setting=0x7f11108f;
	/**
	 * @aar ResourceType: string
	 */
	public static final int user_info_sports=0x7f111090;
	/**
	 * @aar ResourceType: string
	 */
	public static final int user_info_treat=0x7f111091;
	/**
	 * @aar ResourceType: string
	 */
	public static final int user_info_treat_hospital=0x7f111092;
	/**
	 * @aar ResourceType: string
	 */
	public static final int user_info_treat_type=0x7f111093;
	/**
	 * @aar ResourceType: string
	 */
	public static final int user_info_treat_type_new=0x7f111094;
	/**
	 * @aar ResourceType: string
	 */
	public static final int user_info_uarthritis_phase=0x7f111095;
	/**
	 * @aar ResourceType: string
	 */
	public static final int user_info_weight=0x7f111096;
	/**
	 * @aar ResourceType: string
	 */
	public static final int user_info_weight_hint=0x7f111097;
	/**
	 * @aar ResourceType: string
	 */
	public static final int user_input_account=0x7f111098;
	/**
	 * @aar ResourceType: string
	 */
	public static final int user_input_code=0x7f111099;
	/**
	 * @aar ResourceType: string
	 */
	public static final int user_input_pass=0x7f11109a;
	/**
	 * @aar ResourceType: string
	 */
	public static final int user_input_password=0x7f11109b;
	/**
	 * @aar ResourceType: string
	 */
	public static final int user_input_password_again=0x7f11109c;
	/**
	 * @aar ResourceType: string
	 */
	public static final int user_input_phone=0x7f11109d;
	/**
	 * @aar ResourceType: string
	 */
	public static final int user_input_signature=0x7f11109e;
	/**
	 * @aar ResourceType: string
	 */
	public static final int user_invite_confirm=0x7f11109f;
	/**
	 * @aar ResourceType: string
	 */
	public static final int user_invite_context=0x7f1110a0;
	/**
	 * @aar ResourceType: string
	 */
	public static final int user_invite_family_message=0x7f1110a1;
	/**
	 * @aar ResourceType: string
	 */
	public static final int user_invite_friend=0x7f1110a2;
	/**
	 * @aar ResourceType: string
	 */
	public static final int user_is_inValid=0x7f1110a3;
	/**
	 * @aar ResourceType: string
	 */
	public static final int user_is_short=0x7f1110a4;
	/**
	 * @aar ResourceType: string
	 */
	public static final int user_login=0x7f1110a5;
	/**
	 * @aar ResourceType: string
	 */
	public static final int user_login_1=0x7f1110a6;
	/**
	 * @aar ResourceType: string
	 */
	public static final int user_login_2=0x7f1110a7;
	/**
	 * @aar ResourceType: string
	 */
	public static final int user_login_3=0x7f1110a8;
	/**
	 * @aar ResourceType: string
	 */
	public static final int user_login_4=0x7f1110a9;
	/**
	 * @aar ResourceType: string
	 */
	public static final int user_login_5=0x7f1110aa;
	/**
	 * @aar ResourceType: string
	 */
	public static final int user_login_at_other=0x7f1110ab;
	/**
	 * @aar ResourceType: string
	 */
	public static final int user_login_at_other_device=0x7f1110ac;
	/**
	 * @aar ResourceType: string
	 */
	public static final int user_login_now=0x7f1110ad;
	/**
	 * @aar ResourceType: string
	 */
	public static final int user_login_right_now=0x7f1110ae;
	/**
	 * @aar ResourceType: string
	 */
	public static final int user_login_tips=0x7f1110af;
	/**
	 * @aar ResourceType: string
	 */
	public static final int user_login_token_invalid=0x7f1110b0;
	/**
	 * @aar ResourceType: string
	 */
	public static final int user_login_with_jd=0x7f1110b1;
	/**
	 * @aar ResourceType: string
	 */
	public static final int user_login_with_maio=0x7f1110b2;
	/**
	 * @aar ResourceType: string
	 */
	public static final int user_login_with_qq=0x7f1110b3;
	/**
	 * @aar ResourceType: string
	 */
	public static final int user_login_with_sina=0x7f1110b4;
	/**
	 * @aar ResourceType: string
	 */
	public static final int user_login_with_third=0x7f1110b5;
	/**
	 * @aar ResourceType: string
	 */
	public static final int user_login_with_wechat=0x7f1110b6;
	/**
	 * @aar ResourceType: string
	 */
	public static final int user_logined_get_reward=0x7f1110b7;
	/**
	 * @aar ResourceType: string
	 */
	public static final int user_logined_get_score=0x7f1110b8;
	/**
	 * @aar ResourceType: string
	 */
	public static final int user_logining=0x7f1110b9;
	/**
	 * @aar ResourceType: string
	 */
	public static final int user_lost_password=0x7f1110ba;
	/**
	 * @aar ResourceType: string
	 */
	public static final int user_mail_or_phone=0x7f1110bb;
	/**
	 * @aar ResourceType: string
	 */
	public static final int user_message_center_tip=0x7f1110bc;
	/**
	 * @aar ResourceType: string
	 */
	public static final int user_message_frends=0x7f1110bd;
	/**
	 * @aar ResourceType: string
	 */
	public static final int user_migrate_timeout=0x7f1110be;
	/**
	 * @aar ResourceType: string
	 */
	public static final int user_mobile_bound_success=0x7f1110bf;
	/**
	 * @aar ResourceType: string
	 */
	public static final int user_msg_sending=0x7f1110c0;
	/**
	 * @aar ResourceType: string
	 */
	public static final int user_must_fill=0x7f1110c1;
	/**
	 * @aar ResourceType: string
	 */
	public static final int user_my_account=0x7f1110c2;
	/**
	 * @aar ResourceType: string
	 */
	public static final int user_my_account_heath_finish=0x7f1110c3;
	/**
	 * @aar ResourceType: string
	 */
	public static final int user_my_account_heath_info=0x7f1110c4;
	/**
	 * @aar ResourceType: string
	 */
	public static final int user_my_collect=0x7f1110c5;
	/**
	 * @aar ResourceType: string
	 */
	public static final int user_my_device=0x7f1110c6;
	/**
	 * @aar ResourceType: string
	 */
	public static final int user_my_experience=0x7f1110c7;
	/**
	 * @aar ResourceType: string
	 */
	public static final int user_my_physical_report=0x7f1110c8;
	/**
	 * @aar ResourceType: string
	 */
	public static final int user_my_signature=0x7f1110c9;
	/**
	 * @aar ResourceType: string
	 */
	public static final int user_mycollect=0x7f1110ca;
	/**
	 * @aar ResourceType: string
	 */
	public static final int user_name_isEmpty=0x7f1110cb;
	/**
	 * @aar ResourceType: string
	 */
	public static final int user_new_password_send_to_email=0x7f1110cc;
	/**
	 * @aar ResourceType: string
	 */
	public static final int user_new_password_send_to_phone=0x7f1110cd;
	/**
	 * @aar ResourceType: string
	 */
	public static final int user_no_login_tip=0x7f1110ce;
	/**
	 * @aar ResourceType: string
	 */
	public static final int user_not_friend=0x7f1110cf;
	/**
	 * @aar ResourceType: string
	 */
	public static final int user_not_login_recommend=0x7f1110d0;
	/**
	 * @aar ResourceType: string
	 */
	public static final int user_not_migrate=0x7f1110d1;
	/**
	 * @aar ResourceType: string
	 */
	public static final int user_notregister_tips=0x7f1110d2;
	/**
	 * @aar ResourceType: string
	 */
	public static final int user_now_experience=0x7f1110d3;
	/**
	 * @aar ResourceType: string
	 */
	public static final int user_now_no_number=0x7f1110d4;
	/**
	 * @aar ResourceType: string
	 */
	public static final int user_now_number=0x7f1110d5;
	/**
	 * @aar ResourceType: string
	 */
	public static final int user_now_phonenumber=0x7f1110d6;
	/**
	 * @aar ResourceType: string
	 */
	public static final int user_operator_quickly=0x7f1110d7;
	/**
	 * @aar ResourceType: string
	 */
	public static final int user_over_length=0x7f1110d8;
	/**
	 * @aar ResourceType: string
	 */
	public static final int user_params_error=0x7f1110d9;
	/**
	 * @aar ResourceType: string
	 */
	public static final int user_pasd_error=0x7f1110da;
	/**
	 * @aar ResourceType: string
	 */
	public static final int user_pasd_isEmpty=0x7f1110db;
	/**
	 * @aar ResourceType: string
	 */
	public static final int user_password=0x7f1110dc;
	/**
	 * @aar ResourceType: string
	 */
	public static final int user_password_rule=0x7f1110dd;
	/**
	 * @aar ResourceType: string
	 */
	public static final int user_password_type_error=0x7f1110de;
	/**
	 * @aar ResourceType: string
	 */
	public static final int user_patient_common_sense=0x7f1110df;
	/**
	 * @aar ResourceType: string
	 */
	public static final int user_qq_health_switch=0x7f1110e0;
	/**
	 * @aar ResourceType: string
	 */
	public static final int user_qq_health_switch_content=0x7f1110e1;
	/**
	 * @aar ResourceType: string
	 */
	public static final int user_re_login_title=0x7f1110e2;
	/**
	 * @aar ResourceType: string
	 */
	public static final int user_recommend_gift=0x7f1110e3;
	/**
	 * @aar ResourceType: string
	 */
	public static final int user_reg_1=0x7f1110e4;
	/**
	 * @aar ResourceType: string
	 */
	public static final int user_reg_2=0x7f1110e5;
	/**
	 * @aar ResourceType: string
	 */
	public static final int user_reg_3=0x7f1110e6;
	/**
	 * @aar ResourceType: string
	 */
	public static final int user_register=0x7f1110e7;
	/**
	 * @aar ResourceType: string
	 */
	public static final int user_register_info=0x7f1110e8;
	/**
	 * @aar ResourceType: string
	 */
	public static final int user_register_now=0x7f1110e9;
	/**
	 * @aar ResourceType: string
	 */
	public static final int user_register_tips=0x7f1110ea;
	/**
	 * @aar ResourceType: string
	 */
	public static final int user_register_via_email=0x7f1110eb;
	/**
	 * @aar ResourceType: string
	 */
	public static final int user_register_via_phone=0x7f1110ec;
	/**
	 * @aar ResourceType: string
	 */
	public static final int user_reply_tip=0x7f1110ed;
	/**
	 * @aar ResourceType: string
	 */
	public static final int user_reset_password=0x7f1110ee;
	/**
	 * @aar ResourceType: string
	 */
	public static final int user_reset_password_doctor=0x7f1110ef;
	/**
	 * @aar ResourceType: string
	 */
	public static final int user_reset_password_input_before_password=0x7f1110f0;
	/**
	 * @aar ResourceType: string
	 */
	public static final int user_reset_password_input_new_password=0x7f1110f1;
	/**
	 * @aar ResourceType: string
	 */
	public static final int user_reset_password_input_new_password_again=0x7f1110f2;
	/**
	 * @aar ResourceType: string
	 */
	public static final int user_reset_password_success=0x7f1110f3;
	/**
	 * @aar ResourceType: string
	 */
	public static final int user_reset_phone_code=0x7f1110f4;
	/**
	 * @aar ResourceType: string
	 */
	public static final int user_reset_username=0x7f1110f5;
	/**
	 * @aar ResourceType: string
	 */
	public static final int user_reset_username_input_new_name=0x7f1110f6;
	/**
	 * @aar ResourceType: string
	 */
	public static final int user_score=0x7f1110f7;
	/**
	 * @aar ResourceType: string
	 */
	public static final int user_score_rule=0x7f1110f8;
	/**
	 * @aar ResourceType: string
	 */
	public static final int user_select_height=0x7f1110f9;
	/**
	 * @aar ResourceType: string
	 */
	public static final int user_select_weight=0x7f1110fa;
	/**
	 * @aar ResourceType: string
	 */
	public static final int user_set_diagnosis=0x7f1110fb;
	/**
	 * @aar ResourceType: string
	 */
	public static final int user_set_diagnosis_tip=0x7f1110fc;
	/**
	 * @aar ResourceType: string
	 */
	public static final int user_set_password=0x7f1110fd;
	/**
	 * @aar ResourceType: string
	 */
	public static final int user_share_context=0x7f1110fe;
	/**
	 * @aar ResourceType: string
	 */
	public static final int user_sure_unbound_third=0x7f1110ff;
	/**
	 * @aar ResourceType: string
	 */
	public static final int user_sweep_mirelor_app=0x7f111100;
	/**
	 * @aar ResourceType: string
	 */
	public static final int user_text_reminder_message=0x7f111101;
	/**
	 * @aar ResourceType: string
	 */
	public static final int user_thesaurus=0x7f111102;
	/**
	 * @aar ResourceType: string
	 */
	public static final int user_title=0x7f111103;
	/**
	 * @aar ResourceType: string
	 */
	public static final int user_tmep_name=0x7f111104;
	/**
	 * @aar ResourceType: string
	 */
	public static final int user_unBound_success=0x7f111105;
	/**
	 * @aar ResourceType: string
	 */
	public static final int user_waiting_migrate=0x7f111106;
	/**
	 * @aar ResourceType: string
	 */
	public static final int user_wx_wallet=0x7f111107;
	/**
	 * @aar ResourceType: string
	 */
	public static final int user_xing_free_context=0x7f111108;
	/**
	 * @aar ResourceType: string
	 */
	public static final int user_xing_info_context=0x7f111109;
	/**
	 * @aar ResourceType: string
	 */
	public static final int valley_potato=0x7f11110a;
	/**
	 * @aar ResourceType: string
	 */
	public static final int vegetables_calss=0x7f11110b;
	/**
	 * @aar ResourceType: string
	 */
	public static final int version_test_services=0x7f11110c;
	/**
	 * @aar ResourceType: string
	 */
	public static final int view_message_bar_send=0x7f11110d;
	/**
	 * @aar ResourceType: string
	 */
	public static final int view_message_bar_voice_speak=0x7f11110e;
	/**
	 * @aar ResourceType: string
	 */
	public static final int view_message_bar_voice_speak_end=0x7f11110f;
	/**
	 * @aar ResourceType: string
	 */
	public static final int view_save_after_login=0x7f111110;
	/**
	 * @aar ResourceType: string
	 */
	public static final int vkontakte=0x7f111111;
	/**
	 * @aar ResourceType: string
	 */
	public static final int voice_cannot_receive_tips=0x7f111112;
	/**
	 * @aar ResourceType: string
	 */
	public static final int voice_check=0x7f111113;
	/**
	 * @aar ResourceType: string
	 */
	public static final int voice_check_tips=0x7f111114;
	/**
	 * @aar ResourceType: string
	 */
	public static final int voice_dialog_cancel_send=0x7f111115;
	/**
	 * @aar ResourceType: string
	 */
	public static final int voice_dialog_collect=0x7f111116;
	/**
	 * @aar ResourceType: string
	 */
	public static final int voice_dialog_time_short=0x7f111117;
	/**
	 * @aar ResourceType: string
	 */
	public static final int voice_length=0x7f111118;
	/**
	 * @aar ResourceType: string
	 */
	public static final int voice_phone=0x7f111119;
	/**
	 * @aar ResourceType: string
	 */
	public static final int voice_phone_connecting=0x7f11111a;
	/**
	 * @aar ResourceType: string
	 */
	public static final int voice_service_phone=0x7f11111b;
	/**
	 * @aar ResourceType: string
	 */
	public static final int wait_device_insert=0x7f11111c;
	/**
	 * @aar ResourceType: string
	 */
	public static final int wait_paper_insert=0x7f11111d;
	/**
	 * @aar ResourceType: string
	 */
	public static final int wait_result=0x7f11111e;
	/**
	 * @aar ResourceType: string
	 */
	public static final int wait_take_blood=0x7f11111f;
	/**
	 * @aar ResourceType: string
	 */
	public static final int waiting=0x7f111120;
	/**
	 * @aar ResourceType: string
	 */
	public static final int waiting_load=0x7f111121;
	/**
	 * @aar ResourceType: string
	 */
	public static final int walk_list_tip_text=0x7f111122;
	/**
	 * @aar ResourceType: string
	 */
	public static final int walking_billboard_billboard_title=0x7f111123;
	/**
	 * @aar ResourceType: string
	 */
	public static final int walking_billboard_history_title=0x7f111124;
	/**
	 * @aar ResourceType: string
	 */
	public static final int walking_billboard_step_empty=0x7f111125;
	/**
	 * @aar ResourceType: string
	 */
	public static final int walking_billboard_step_unit=0x7f111126;
	/**
	 * @aar ResourceType: string
	 */
	public static final int walking_billboard_title=0x7f111127;
	/**
	 * @aar ResourceType: string
	 */
	public static final int wallet_details=0x7f111128;
	/**
	 * @aar ResourceType: string
	 */
	public static final int wallet_remain=0x7f111129;
	/**
	 * @aar ResourceType: string
	 */
	public static final int wallet_rule=0x7f11112a;
	/**
	 * @aar ResourceType: string
	 */
	public static final int watch_guidelines_need_pull_ou=0x7f11112b;
	/**
	 * @aar ResourceType: string
	 */
	public static final int website=0x7f11112c;
	/**
	 * @aar ResourceType: string
	 */
	public static final int wechat=0x7f11112d;
	/**
	 * @aar ResourceType: string
	 */
	public static final int wechat_=0x7f11112e;
	/**
	 * @aar ResourceType: string
	 */
	public static final int wechat_client_inavailable=0x7f11112f;
	/**
	 * @aar ResourceType: string
	 */
	public static final int wechat_login=0x7f111130;
	/**
	 * @aar ResourceType: string
	 */
	public static final int wechatfavorite=0x7f111131;
	/**
	 * @aar ResourceType: string
	 */
	public static final int wechatmoments=0x7f111132;
	/**
	 * @aar ResourceType: string
	 */
	public static final int wednesday=0x7f111133;
	/**
	 * @aar ResourceType: string
	 */
	public static final int week_report=0x7f111134;
	/**
	 * @aar ResourceType: string
	 */
	public static final int weekly_monthly_report=0x7f111135;
	/**
	 * @aar ResourceType: string
	 */
	public static final int weekly_monthly_report_share=0x7f111136;
	/**
	 * @aar ResourceType: string
	 */
	public static final int weekly_report_share=0x7f111137;
	/**
	 * @aar ResourceType: string
	 */
	public static final int weibo_author_fail=0x7f111138;
	/**
	 * @aar ResourceType: string
	 */
	public static final int weibo_login=0x7f111139;
	/**
	 * @aar ResourceType: string
	 */
	public static final int weibo_oauth_regiseter=0x7f11113a;
	/**
	 * @aar ResourceType: string
	 */
	public static final int weibo_upload_content=0x7f11113b;
	/**
	 * @aar ResourceType: string
	 */
	public static final int weight=0x7f11113c;
	/**
	 * @aar ResourceType: string
	 */
	public static final int weight_fat=0x7f11113d;
	/**
	 * @aar ResourceType: string
	 */
	public static final int weight_fat_suggestion=0x7f11113e;
	/**
	 * @aar ResourceType: string
	 */
	public static final int weight_fat_value=0x7f11113f;
	/**
	 * @aar ResourceType: string
	 */
	public static final int weight_normal=0x7f111140;
	/**
	 * @aar ResourceType: string
	 */
	public static final int weight_normal_suggestion=0x7f111141;
	/**
	 * @aar ResourceType: string
	 */
	public static final int weight_normal_value=0x7f111142;
	/**
	 * @aar ResourceType: string
	 */
	public static final int weight_overweight=0x7f111143;
	/**
	 * @aar ResourceType: string
	 */
	public static final int weight_overweight_suggestion=0x7f111144;
	/**
	 * @aar ResourceType: string
	 */
	public static final int weight_overweight_value=0x7f111145;
	/**
	 * @aar ResourceType: string
	 */
	public static final int weight_thin=0x7f111146;
	/**
	 * @aar ResourceType: string
	 */
	public static final int weight_thin_suggestion=0x7f111147;
	/**
	 * @aar ResourceType: string
	 */
	public static final int weight_thin_value=0x7f111148;
	/**
	 * @aar ResourceType: string
	 */
	public static final int weight_unit=0x7f111149;
	/**
	 * @aar ResourceType: string
	 */
	public static final int welcome_back=0x7f11114a;
	/**
	 * @aar ResourceType: string
	 */
	public static final int welcome_to_use_mirelor=0x7f11114b;
	/**
	 * @aar ResourceType: string
	 */
	public static final int wh_tip=0x7f11114c;
	/**
	 * @aar ResourceType: string
	 */
	public static final int what_a_pity=0x7f11114d;
	/**
	 * @aar ResourceType: string
	 */
	public static final int what_is_bmi=0x7f11114e;
	/**
	 * @aar ResourceType: string
	 */
	public static final int what_is_carbohydrate=0x7f11114f;
	/**
	 * @aar ResourceType: string
	 */
	public static final int whatsapp=0x7f111150;
	/**
	 * @aar ResourceType: string
	 */
	public static final int whatsapp_client_inavailable=0x7f111151;
	/**
	 * @aar ResourceType: string
	 */
	public static final int wine_degree=0x7f111152;
	/**
	 * @aar ResourceType: string
	 */
	public static final int wine_heat_calculate=0x7f111153;
	/**
	 * @aar ResourceType: string
	 */
	public static final int wine_heat_calculate_tips=0x7f111154;
	/**
	 * @aar ResourceType: string
	 */
	public static final int wine_heat_result=0x7f111155;
	/**
	 * @aar ResourceType: string
	 */
	public static final int wine_weight=0x7f111156;
	/**
	 * @aar ResourceType: string
	 */
	public static final int withdraw_deposit=0x7f111157;
	/**
	 * @aar ResourceType: string
	 */
	public static final int withdraw_num=0x7f111158;
	/**
	 * @aar ResourceType: string
	 */
	public static final int withdraw_user=0x7f111159;
	/**
	 * @aar ResourceType: string
	 */
	public static final int withdrawal_amount=0x7f11115a;
	/**
	 * @aar ResourceType: string
	 */
	public static final int woman=0x7f11115b;
	/**
	 * @aar ResourceType: string
	 */
	public static final int wonderful_activities=0x7f11115c;
	/**
	 * @aar ResourceType: string
	 */
	public static final int xing_free_main_title=0x7f11115d;
	/**
	 * @aar ResourceType: string
	 */
	public static final int xlistview_footer_hint_normal=0x7f11115e;
	/**
	 * @aar ResourceType: string
	 */
	public static final int xlistview_footer_hint_ready=0x7f11115f;
	/**
	 * @aar ResourceType: string
	 */
	public static final int xlistview_header_hint_loading=0x7f111160;
	/**
	 * @aar ResourceType: string
	 */
	public static final int xlistview_header_hint_normal=0x7f111161;
	/**
	 * @aar ResourceType: string
	 */
	public static final int xlistview_header_hint_ready=0x7f111162;
	/**
	 * @aar ResourceType: string
	 */
	public static final int xlistview_header_last_time=0x7f111163;
	/**
	 * @aar ResourceType: string
	 */
	public static final int xuetang=0x7f111164;
	/**
	 * @aar ResourceType: string
	 */
	public static final int yaowumingcheng=0x7f111165;
	/**
	 * @aar ResourceType: string
	 */
	public static final int year=0x7f111166;
	/**
	 * @aar ResourceType: string
	 */
	public static final int years_before=0x7f111167;
	/**
	 * @aar ResourceType: string
	 */
	public static final int yesterday=0x7f111168;
	/**
	 * @aar ResourceType: string
	 */
	public static final int yixin=0x7f111169;
	/**
	 * @aar ResourceType: string
	 */
	public static final int yixin_client_inavailable=0x7f11116a;
	/**
	 * @aar ResourceType: string
	 */
	public static final int yixinmoments=0x7f11116b;
	/**
	 * @aar ResourceType: string
	 */
	public static final int you_had_not_input_name=0x7f11116c;
	/**
	 * @aar ResourceType: string
	 */
	public static final int youdao=0x7f11116d;
	/**
	 * @aar ResourceType: string
	 */
	public static final int your=0x7f11116e;
	/**
	 * @aar ResourceType: string
	 */
	public static final int zero_k=0x7f11116f;
	/**
	 * @aar ResourceType: string
	 */
	public static final int zero_li=0x7f111170;
	/**
	 * @aar ResourceType: string
	 */
	public static final int zero_mintus=0x7f111171;
	/**
	 * @aar ResourceType: string
	 */
	public static final int zero_u=0x7f111172;
	/**
	 * @aar ResourceType: string
	 */
	public static final int zhankai_tip=0x7f111173;
	/**
	 * @aar ResourceType: string
	 */
	public static final int zhushebitup=0x7f111174;

	/**
	 * The constructor is private and nothing in the class calls it, so no R$string object is
	 * created and the fields are reached through the class name. For example, R$string.zhushebitup
	 * gives 0x7f111174 = 2131825012. Declaring it also stops Java from adding a public default
	 * constructor, and with the class final, no subclass can extend this set of names.
	 */
	private R$string() {}

}
