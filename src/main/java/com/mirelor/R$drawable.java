/*
 * Maps each drawable resource name to the integer ID that Android resource lookups take, and holds
 * nothing but compile-time int constants. Callers pass one of these fields to the platform's
 * resource APIs, such as a drawable or background setter, and the platform resolves the ID against
 * the packaged resource table. All 2523 values share the 0x7f08 prefix and differ only in their
 * low 16 bits, which rise by one from each field to the next. The class holds no mutable state and
 * cannot be instantiated.
 */
package com.mirelor;

/**
 * The class is final and has only a private constructor, so it serves purely as a namespace. The $
 * is part of the declared class name, so code that refers to it must spell R$drawable exactly.
 * Every field is a static final int with a literal initializer, so javac inlines each value into
 * every class that reads it. Editing a value here therefore has no effect on already compiled
 * callers until they are rebuilt too.
 */
public final class R$drawable
{

    /**
     * An ID splits into three parts: the top byte 0x7f marks a resource of the application's own
     * package, the next byte 0x08 is the type index that every field in this class shares, and the
     * low 16 bits are the entry index. For 0x7f080006 the entry index is 0x0006, which is 6. The
     * next field, 0x7f080007, is entry 7, and that step of one repeats down the whole list.
     */
    public static final int abc_ab_share_pack_mtrl_alpha = 0x7f080006;
    public static final int abc_action_bar_item_background_material = 0x7f080007;
    public static final int abc_btn_borderless_material = 0x7f080008;
    public static final int abc_btn_check_material = 0x7f080009;
    public static final int abc_btn_check_to_on_mtrl_000 = 0x7f08000a;
    public static final int abc_btn_check_to_on_mtrl_015 = 0x7f08000b;
    public static final int abc_btn_colored_material = 0x7f08000c;
    public static final int abc_btn_default_mtrl_shape = 0x7f08000d;
    public static final int abc_btn_radio_material = 0x7f08000e;
    public static final int abc_btn_radio_to_on_mtrl_000 = 0x7f08000f;
    public static final int abc_btn_radio_to_on_mtrl_015 = 0x7f080010;
    public static final int abc_btn_switch_to_on_mtrl_00001 = 0x7f080011;
    public static final int abc_btn_switch_to_on_mtrl_00012 = 0x7f080012;
    public static final int abc_cab_background_internal_bg = 0x7f080013;
    public static final int abc_cab_background_top_material = 0x7f080014;
    public static final int abc_cab_background_top_mtrl_alpha = 0x7f080015;
    public static final int abc_control_background_material = 0x7f080016;
    public static final int abc_dialog_material_background = 0x7f080017;
    public static final int abc_edit_text_material = 0x7f080018;
    public static final int abc_ic_ab_back_material = 0x7f080019;
    public static final int abc_ic_arrow_drop_right_black_24dp = 0x7f08001a;
    public static final int abc_ic_clear_material = 0x7f08001b;
    public static final int abc_ic_commit_search_api_mtrl_alpha = 0x7f08001c;
    public static final int abc_ic_go_search_api_material = 0x7f08001d;
    public static final int abc_ic_menu_copy_mtrl_am_alpha = 0x7f08001e;
    public static final int abc_ic_menu_cut_mtrl_alpha = 0x7f08001f;
    public static final int abc_ic_menu_overflow_material = 0x7f080020;
    public static final int abc_ic_menu_paste_mtrl_am_alpha = 0x7f080021;
    public static final int abc_ic_menu_selectall_mtrl_alpha = 0x7f080022;
    public static final int abc_ic_menu_share_mtrl_alpha = 0x7f080023;
    public static final int abc_ic_search_api_material = 0x7f080024;
    public static final int abc_ic_star_black_16dp = 0x7f080025;
    public static final int abc_ic_star_black_36dp = 0x7f080026;
    public static final int abc_ic_star_black_48dp = 0x7f080027;
    public static final int abc_ic_star_half_black_16dp = 0x7f080028;
    public static final int abc_ic_star_half_black_36dp = 0x7f080029;
    public static final int abc_ic_star_half_black_48dp = 0x7f08002a;
    public static final int abc_ic_voice_search_api_material = 0x7f08002b;
    public static final int abc_item_background_holo_dark = 0x7f08002c;
    public static final int abc_item_background_holo_light = 0x7f08002d;
    public static final int abc_list_divider_material = 0x7f08002e;
    public static final int abc_list_divider_mtrl_alpha = 0x7f08002f;
    public static final int abc_list_focused_holo = 0x7f080030;
    public static final int abc_list_longpressed_holo = 0x7f080031;
    public static final int abc_list_pressed_holo_dark = 0x7f080032;
    public static final int abc_list_pressed_holo_light = 0x7f080033;
    public static final int abc_list_selector_background_transition_holo_dark = 0x7f080034;
    public static final int abc_list_selector_background_transition_holo_light = 0x7f080035;
    public static final int abc_list_selector_disabled_holo_dark = 0x7f080036;
    public static final int abc_list_selector_disabled_holo_light = 0x7f080037;
    public static final int abc_list_selector_holo_dark = 0x7f080038;
    public static final int abc_list_selector_holo_light = 0x7f080039;
    public static final int abc_menu_hardkey_panel_mtrl_mult = 0x7f08003a;
    public static final int abc_popup_background_mtrl_mult = 0x7f08003b;
    public static final int abc_ratingbar_indicator_material = 0x7f08003c;
    public static final int abc_ratingbar_material = 0x7f08003d;
    public static final int abc_ratingbar_small_material = 0x7f08003e;
    public static final int abc_scrubber_control_off_mtrl_alpha = 0x7f08003f;
    public static final int abc_scrubber_control_to_pressed_mtrl_000 = 0x7f080040;
    public static final int abc_scrubber_control_to_pressed_mtrl_005 = 0x7f080041;
    public static final int abc_scrubber_primary_mtrl_alpha = 0x7f080042;
    public static final int abc_scrubber_track_mtrl_alpha = 0x7f080043;
    public static final int abc_seekbar_thumb_material = 0x7f080044;
    public static final int abc_seekbar_tick_mark_material = 0x7f080045;
    public static final int abc_seekbar_track_material = 0x7f080046;
    public static final int abc_spinner_mtrl_am_alpha = 0x7f080047;
    public static final int abc_spinner_textfield_background_material = 0x7f080048;
    public static final int abc_switch_thumb_material = 0x7f080049;
    public static final int abc_switch_track_mtrl_alpha = 0x7f08004a;
    public static final int abc_tab_indicator_material = 0x7f08004b;
    public static final int abc_tab_indicator_mtrl_alpha = 0x7f08004c;
    public static final int abc_text_cursor_material = 0x7f08004d;
    public static final int abc_text_select_handle_left_mtrl_dark = 0x7f08004e;
    public static final int abc_text_select_handle_left_mtrl_light = 0x7f08004f;
    public static final int abc_text_select_handle_middle_mtrl_dark = 0x7f080050;
    public static final int abc_text_select_handle_middle_mtrl_light = 0x7f080051;
    public static final int abc_text_select_handle_right_mtrl_dark = 0x7f080052;
    public static final int abc_text_select_handle_right_mtrl_light = 0x7f080053;
    public static final int abc_textfield_activated_mtrl_alpha = 0x7f080054;
    public static final int abc_textfield_default_mtrl_alpha = 0x7f080055;
    public static final int abc_textfield_search_activated_mtrl_alpha = 0x7f080056;
    public static final int abc_textfield_search_default_mtrl_alpha = 0x7f080057;
    public static final int abc_textfield_search_material = 0x7f080058;
    public static final int abc_vector_test = 0x7f080059;
    /**
     * 0x7f08005a has entry index 0x5a = 5*16 + 10 = 90. These values belong to the build that
     * packaged the resources and are only valid against that same package. An ID stored in
     * preferences, a database or a remote payload and read back after an update can resolve to a
     * different drawable, or to none at all.
     */
    public static final int about_mirelor_icon = 0x7f08005a;
    public static final int accused_of_sugar_high_school_students = 0x7f08005b;
    public static final int ad_notice = 0x7f08005c;
    public static final int ad_pro = 0x7f08005d;
    public static final int ad_tag_bg = 0x7f08005e;
    public static final int ad_tag_bg2 = 0x7f08005f;
    public static final int add = 0x7f080060;
    public static final int add_books = 0x7f080061;
    public static final int add_drug_plan_bg = 0x7f080062;
    public static final int add_drug_plan_bg2 = 0x7f080063;
    public static final int add_drug_plan_bg3 = 0x7f080064;
    public static final int add_drug_plan_record_bg = 0x7f080065;
    public static final int add_drug_tip_bg = 0x7f080066;
    public static final int add_dryg_tip_bg = 0x7f080067;
    public static final int add_guide_bg = 0x7f080068;
    public static final int add_picture_bg = 0x7f080069;
    public static final int add_shelf_pdf_bg = 0x7f08006a;
    public static final int alert = 0x7f08006b;
    public static final int angle = 0x7f08006c;
    public static final int apply_wait = 0x7f08006d;
    public static final int ask_mirelor = 0x7f08006e;
    public static final int ask_doc_check_state = 0x7f08006f;
    public static final int ask_doc_check_state1 = 0x7f080070;
    public static final int ask_doctor_bg = 0x7f080071;
    public static final int ask_doctor_blue_radius0033_bg = 0x7f080072;
    public static final int ask_doctor_bottom_line = 0x7f080073;
    public static final int ask_doctor_card_line_bg = 0x7f080074;
    public static final int ask_doctor_certification_bg = 0x7f080075;
    public static final int ask_doctor_commit_bg = 0x7f080076;
    public static final int ask_doctor_level_bg = 0x7f080077;
    public static final int ask_doctor_off_shape = 0x7f080078;
    public static final int ask_doctor_radius0_bg = 0x7f080079;
    public static final int ask_doctor_radius100_bg = 0x7f08007a;
    public static final int ask_doctor_radius100_bg2 = 0x7f08007b;
    public static final int ask_doctor_radius20_bg = 0x7f08007c;
    public static final int ask_doctor_radius3_bg = 0x7f08007d;
    public static final int ask_doctor_radius6_bg = 0x7f08007e;
    public static final int ask_doctor_se = 0x7f08007f;
    public static final int ask_dpctor_up_arrow = 0x7f080080;
    public static final int ask_new_q = 0x7f080081;
    public static final int ask_team_bg_ = 0x7f080082;
    public static final int auth_follow_cb_chd = 0x7f080083;
    public static final int auth_follow_cb_unc = 0x7f080084;
    public static final int auth_title_back = 0x7f080085;
    public static final int avd_hide_password = 0x7f080086;
    public static final int avd_show_password = 0x7f080087;
    /**
     * 0x88 = 8*16 + 8 = 136. The runtime matches on the integer alone and never reads the field
     * name. Two fields with similar names are therefore unrelated unless their values are equal,
     * and no two values here are equal.
     */
    public static final int background = 0x7f080088;
    public static final int background_1a2a86ff = 0x7f080089;
    public static final int background_7d7d7d_cr = 0x7f08008a;
    public static final int background_882a1795 = 0x7f08008b;
    public static final int background_activity_vip_tip = 0x7f08008c;
    public static final int background_c2c28f9 = 0x7f08008d;
    public static final int background_d4e7ff = 0x7f08008e;
    public static final int background_d7992d = 0x7f08008f;
    public static final int background_f2f3f4 = 0x7f080090;
    public static final int background_f8f8fa = 0x7f080091;
    public static final int background_fde19c = 0x7f080092;
    public static final int background_ff007aff = 0x7f080093;
    public static final int background_ff2a86ff = 0x7f080094;
    public static final int background_ff4f17c9 = 0x7f080095;
    public static final int background_ff5041ef = 0x7f080096;
    public static final int background_ff684ff2 = 0x7f080097;
    public static final int background_ffa0d486 = 0x7f080098;
    public static final int background_ffbe4d4d = 0x7f080099;
    public static final int background_ffccd1d9 = 0x7f08009a;
    public static final int background_ffe3e8f0 = 0x7f08009b;
    public static final int background_ffe4eeff = 0x7f08009c;
    public static final int background_ffe6e9ed = 0x7f08009d;
    public static final int background_fff8f8fa = 0x7f08009e;
    public static final int background_fff8f8fa_30 = 0x7f08009f;
    public static final int background_ffff7c1c = 0x7f0800a0;
    public static final int background_ffffffff = 0x7f0800a1;
    public static final int background_ffffffff_dp8 = 0x7f0800a2;
    public static final int background_fore = 0x7f0800a3;
    public static final int background_inner = 0x7f0800a4;
    public static final int background_line_3548ee = 0x7f0800a5;
    public static final int background_new = 0x7f0800a6;
    public static final int banner_box_close_text = 0x7f0800a7;
    public static final int banner_delete = 0x7f0800a8;
    public static final int banner_shadow = 0x7f0800a9;
    public static final int barrage_item_bg = 0x7f0800aa;
    public static final int barrage_shadow_bg = 0x7f0800ab;
    public static final int barrage_type_blood_device_mirelor = 0x7f0800ac;
    public static final int barrage_type_blood_he = 0x7f0800ad;
    public static final int barrage_type_blood_input = 0x7f0800ae;
    public static final int barrage_type_blood_jin = 0x7f0800af;
    public static final int barrage_type_card_1 = 0x7f0800b0;
    public static final int barrage_type_card_2 = 0x7f0800b1;
    public static final int barrage_type_package = 0x7f0800b2;
    public static final int bet_double = 0x7f0800b3;
    public static final int bet_on_bg = 0x7f0800b4;
    public static final int bet_one = 0x7f0800b5;
    public static final int bet_one_normal = 0x7f0800b6;
    public static final int bet_over = 0x7f0800b7;
    /**
     * Entry index 0xb8 = 11*16 + 8 = 184, one more than the field just above.
     */
    public static final int bg_33d770ad_radius_10dp = 0x7f0800b8;
    public static final int bg_40black = 0x7f0800b9;
    public static final int bg_blue_radius_6dp = 0x7f0800ba;
    public static final int bg_f5f7fa_radius_100dp_no_stroke = 0x7f0800bb;
    public static final int bg_f5f7fa_radius_10dp_no_stroke = 0x7f0800bc;
    public static final int bg_f7f7f7_radius_8dp = 0x7f0800bd;
    public static final int bg_monkey = 0x7f0800be;
    public static final int bg_radius24_bg = 0x7f0800bf;
    public static final int bg_result_box = 0x7f0800c0;
    public static final int bg_result_box_give_up = 0x7f0800c1;
    public static final int bg_rgb_ff7c1c_border_radius_100 = 0x7f0800c2;
    public static final int bg_seekbar_progress_drawable = 0x7f0800c3;
    public static final int bg_selector = 0x7f0800c4;
    public static final int bg_semi_circle_rectangle = 0x7f0800c5;
    public static final int bg_semi_circle_rectangle_dd = 0x7f0800c6;
    public static final int bg_semi_circle_rectangle_red = 0x7f0800c7;
    public static final int bg_semi_circle_retangle_blue = 0x7f0800c8;
    public static final int bg_semi_circle_retangle_gray = 0x7f0800c9;
    public static final int bg_semi_circle_retangle_gray_10 = 0x7f0800ca;
    public static final int bg_semi_circle_retangle_white = 0x7f0800cb;
    public static final int bg_semi_circle_retangle_white_line = 0x7f0800cc;
    public static final int bg_sort_radius_12dp = 0x7f0800cd;
    public static final int bg_transparent = 0x7f0800ce;
    public static final int bg_white_radius_10dp = 0x7f0800cf;
    public static final int bg_white_radius_10dp_fffce9 = 0x7f0800d0;
    public static final int bg_white_radius_10dp_no_stroke = 0x7f0800d1;
    public static final int bg_white_radius_6dp_5d9cec = 0x7f0800d2;
    public static final int bg_with_border = 0x7f0800d3;
    public static final int bg_with_border_background = 0x7f0800d4;
    public static final int bg_with_border_background2 = 0x7f0800d5;
    public static final int bg_with_border_background3 = 0x7f0800d6;
    public static final int bgd_relatly_line = 0x7f0800d7;
    public static final int big_diamond = 0x7f0800d8;
    public static final int bind_family_bg = 0x7f0800d9;
    public static final int bind_success = 0x7f0800da;
    public static final int bind_success_bg = 0x7f0800db;
    public static final int bind_wechat_card = 0x7f0800dc;
    public static final int bindsuccessbg = 0x7f0800dd;
    public static final int ble_add_pen_image_bg = 0x7f0800de;
    public static final int ble_glucose_info_head_bg = 0x7f0800df;
    public static final int ble_pen_list_item_bg = 0x7f0800e0;
    public static final int ble_record_tip = 0x7f0800e1;
    public static final int ble_set_find_pen = 0x7f0800e2;
    public static final int ble_set_find_pen_add = 0x7f0800e3;
    public static final int ble_set_find_pen_add2 = 0x7f0800e4;
    public static final int ble_set_find_pen_not_fund = 0x7f0800e5;
    public static final int ble_set_find_pen_select = 0x7f0800e6;
    public static final int ble_show_more = 0x7f0800e7;
    public static final int blood_grey = 0x7f0800e8;
    public static final int blubooth = 0x7f0800e9;
    public static final int blue_bg_long = 0x7f0800ea;
    public static final int blue_bg_long_normal = 0x7f0800eb;
    public static final int blue_bg_long_press = 0x7f0800ec;
    public static final int blue_btn_mini = 0x7f0800ed;
    public static final int blue_btn_short = 0x7f0800ee;
    public static final int blue_dotted_line = 0x7f0800ef;
    public static final int blue_dotted_line_f2f3f4 = 0x7f0800f0;
    public static final int blue_gray_button_round_corner_bg = 0x7f0800f1;
    public static final int blue_light = 0x7f0800f2;
    public static final int blue_long_bg_selector = 0x7f0800f3;
    public static final int blue_point = 0x7f0800f4;
    public static final int book = 0x7f0800f5;
    public static final int book_add_item = 0x7f0800f6;
    public static final int book_background_button = 0x7f0800f7;
    public static final int book_wifi_bg = 0x7f0800f8;
    public static final int bottle_sign = 0x7f0800f9;
    public static final int bottom_corner_bg = 0x7f0800fa;
    public static final int bottom_round_radius20_bg = 0x7f0800fb;
    public static final int boud_family_bg = 0x7f0800fc;
    public static final int boud_family_bg_pressed = 0x7f0800fd;
    public static final int boung_family_bg_se = 0x7f0800fe;
    public static final int breakfast_add = 0x7f0800ff;
    public static final int brvah_sample_footer_loading = 0x7f080100;
    public static final int brvah_sample_footer_loading_progress = 0x7f080101;
    public static final int bt_nobgd = 0x7f080102;
    public static final int bt_preview_cancel = 0x7f080103;
    public static final int bt_preview_confirm = 0x7f080104;
    public static final int bt_preview_delete = 0x7f080105;
    public static final int btn1_radius100_bg = 0x7f080106;
    public static final int btn1_radius10_bg = 0x7f080107;
    public static final int btn2_radius100_bg = 0x7f080108;
    public static final int btn2_radius10_bg = 0x7f080109;
    public static final int btn3_radius100_bg = 0x7f08010a;
    public static final int btn_back_nor = 0x7f08010b;
    public static final int btn_bg_blue = 0x7f08010c;
    public static final int btn_bg_creative = 0x7f08010d;
    public static final int btn_bg_red = 0x7f08010e;
    public static final int btn_bg_selector = 0x7f08010f;
    public static final int btn_color_selector = 0x7f080110;
    public static final int btn_primary_bg = 0x7f080111;
    public static final int btn_primary_bg_pressed = 0x7f080112;
    public static final int btn_primary_selector = 0x7f080113;
    public static final int btn_radius100_bg = 0x7f080114;
    public static final int btn_radius_100_gray = 0x7f080115;
    public static final int btn_second_bg = 0x7f080116;
    public static final int btn_second_bg_pressed = 0x7f080117;
    public static final int btn_second_selector = 0x7f080118;
    public static final int btn_third_bg = 0x7f080119;
    public static final int btn_third_bg_pressed = 0x7f08011a;
    public static final int btn_third_bg_pressed2 = 0x7f08011b;
    public static final int btn_third_selector = 0x7f08011c;
    public static final int btn_third_selector2 = 0x7f08011d;
    public static final int bubble = 0x7f08011e;
    public static final int bubble_bar = 0x7f08011f;
    public static final int bubble_receiver = 0x7f080120;
    public static final int bubble_send = 0x7f080121;
    public static final int buble_mirelor = 0x7f080122;
    public static final int button = 0x7f080123;
    public static final int button_text_bg = 0x7f080124;
    public static final int c78314_cround_background = 0x7f080125;
    public static final int c78314_cround_background2 = 0x7f080126;
    public static final int c78314_cround_background3 = 0x7f080127;
    public static final int cancle_download_bg = 0x7f080128;
    public static final int card_bg = 0x7f080129;
    public static final int card_blue_small = 0x7f08012a;
    public static final int card_details_selected = 0x7f08012b;
    public static final int card_details_unselected = 0x7f08012c;
    public static final int card_diamond_small = 0x7f08012d;
    public static final int card_diet = 0x7f08012e;
    public static final int card_feedback_bg = 0x7f08012f;
    public static final int card_feedback_unuseful = 0x7f080130;
    public static final int card_feedback_useful = 0x7f080131;
    public static final int card_icon_less_data = 0x7f080132;
    public static final int card_icon_level_1 = 0x7f080133;
    public static final int card_icon_level_2 = 0x7f080134;
    public static final int card_icon_level_3 = 0x7f080135;
    public static final int card_icon_level_4 = 0x7f080136;
    public static final int card_icon_level_5 = 0x7f080137;
    public static final int card_icon_level_6 = 0x7f080138;
    public static final int card_icon_level_7 = 0x7f080139;
    public static final int card_icon_level_8 = 0x7f08013a;
    public static final int card_icon_month = 0x7f08013b;
    public static final int card_icon_no_data_in_month = 0x7f08013c;
    public static final int card_icon_not_login = 0x7f08013d;
    public static final int card_icon_week = 0x7f08013e;
    public static final int card_lodding = 0x7f08013f;
    public static final int card_purple_small = 0x7f080140;
    public static final int card_reward = 0x7f080141;
    public static final int card_season_1 = 0x7f080142;
    public static final int card_season_2 = 0x7f080143;
    public static final int card_season_3 = 0x7f080144;
    public static final int card_season_4 = 0x7f080145;
    public static final int card_selected = 0x7f080146;
    public static final int card_share_bg = 0x7f080147;
    public static final int card_sport = 0x7f080148;
    public static final int card_task_arr = 0x7f080149;
    public static final int card_task_header = 0x7f08014a;
    public static final int card_task_list_header_bg = 0x7f08014b;
    public static final int card_unselected = 0x7f08014c;
    public static final int card_view_text_round_bg = 0x7f08014d;
    public static final int card_weight_1 = 0x7f08014e;
    public static final int card_weight_2 = 0x7f08014f;
    public static final int card_weight_3 = 0x7f080150;
    public static final int card_weight_4 = 0x7f080151;
    public static final int card_white_small = 0x7f080152;
    public static final int care = 0x7f080153;
    public static final int catalogue_item_button = 0x7f080154;
    public static final int catalogue_item_tip = 0x7f080155;
    public static final int catalogue_item_tip1 = 0x7f080156;
    public static final int catalogue_item_tip2 = 0x7f080157;
    public static final int catalogue_item_tip3 = 0x7f080158;
    public static final int catalogue_item_tip4 = 0x7f080159;
    public static final int catalogue_item_tip5 = 0x7f08015a;
    public static final int ccd1d9_to_aab2bd = 0x7f08015b;
    public static final int change_food_default = 0x7f08015c;
    public static final int check = 0x7f08015d;
    public static final int check2 = 0x7f08015e;
    public static final int check_box_checked = 0x7f08015f;
    public static final int check_box_normal = 0x7f080160;
    public static final int check_state = 0x7f080161;
    public static final int checkbox_bg = 0x7f080162;
    public static final int checkbox_bg2 = 0x7f080163;
    public static final int checkbox_style = 0x7f080164;
    public static final int cheer = 0x7f080165;
    public static final int circle_3bafda = 0x7f080166;
    public static final int circle_4a89dc = 0x7f080167;
    public static final int circle_4fc1e9 = 0x7f080168;
    public static final int circle_5d9cec_bg = 0x7f080169;
    public static final int circle_aab2bd_bg = 0x7f08016a;
    public static final int circle_background = 0x7f08016b;
    public static final int circle_background_small = 0x7f08016c;
    public static final int circle_bg_treasure_box = 0x7f08016d;
    public static final int circle_ccd1d9_bg = 0x7f08016e;
    public static final int circle_f00_stroke = 0x7f08016f;
    public static final int circle_fce651 = 0x7f080170;
    public static final int circle_fffff_bg = 0x7f080171;
    public static final int circle_fffff_bg_2 = 0x7f080172;
    public static final int circle_inner = 0x7f080173;
    public static final int circle_layer = 0x7f080174;
    public static final int circle_layer2 = 0x7f080175;
    public static final int circle_point = 0x7f080176;
    public static final int classic_platform_corners_bg = 0x7f080177;
    public static final int click_in_success_bg = 0x7f080178;
    public static final int clock_bg = 0x7f080179;
    /**
     * 0x017a = 256 + 122 = 378. Once entry indices pass 255 they carry into the next hex digit,
     * but the type byte stays 0x08. The entry field is 16 bits wide, and the largest index in this
     * class, 0x09e0, is far below 0xffff.
     */
    public static final int cmbkb_backspace_dark_icon = 0x7f08017a;
    public static final int cmbkb_backspace_icon = 0x7f08017b;
    public static final int cmbkb_bg = 0x7f08017c;
    public static final int cmbkb_btn_keyboard_key = 0x7f08017d;
    public static final int cmbkb_btn_normal = 0x7f08017e;
    public static final int cmbkb_btn_pressed = 0x7f08017f;
    public static final int cmbkb_emotionstore_progresscancelbtn = 0x7f080180;
    public static final int cmbkb_key_delete_normal = 0x7f080181;
    public static final int cmbkb_list_separator = 0x7f080182;
    public static final int cmbkb_logo = 0x7f080183;
    public static final int cmbkb_shift_actived = 0x7f080184;
    public static final int cmbkb_shift_dark_normal = 0x7f080185;
    public static final int cmbkb_shift_normal = 0x7f080186;
    public static final int cmbkb_space = 0x7f080187;
    public static final int cmbkb_space_dark = 0x7f080188;
    public static final int cmbkb_sym_keyboard_space = 0x7f080189;
    public static final int comm_failed = 0x7f08018a;
    public static final int comm_white_press = 0x7f08018b;
    public static final int comm_white_press1 = 0x7f08018c;
    public static final int comm_white_press2 = 0x7f08018d;
    public static final int comment_close = 0x7f08018e;
    public static final int commom_white_button_round_corner_gackground_circle = 0x7f08018f;
    public static final int commom_white_button_round_corner_gackground_circle_40 = 0x7f080190;
    public static final int common1_actionbar_background = 0x7f080191;
    public static final int common_actionbar_background = 0x7f080192;
    public static final int common_bg = 0x7f080193;
    public static final int common_blue_bg_pressed = 0x7f080194;
    public static final int common_blue_button_round_corner_background = 0x7f080195;
    public static final int common_blue_select_color = 0x7f080196;
    public static final int common_blue_selector = 0x7f080197;
    public static final int common_bottom_separator_default_bg_line = 0x7f080198;
    public static final int common_bottom_separator_gray_line = 0x7f080199;
    public static final int common_bottom_separator_line = 0x7f08019a;
    public static final int common_bottom_separator_line1 = 0x7f08019b;
    public static final int common_bottom_separator_white_bg_line = 0x7f08019c;
    public static final int common_button_aab2bd_6_border = 0x7f08019d;
    public static final int common_circle_background = 0x7f08019e;
    public static final int common_circle_da4453_background = 0x7f08019f;
    public static final int common_gray_press = 0x7f0801a0;
    public static final int common_horizontal_dash_line = 0x7f0801a1;
    public static final int common_insulin = 0x7f0801a2;
    public static final int common_item_selected_color_backgrend = 0x7f0801a3;
    public static final int common_item_selected_selector = 0x7f0801a4;
    public static final int common_light_action_bar_bg = 0x7f0801a5;
    public static final int common_listview_item_selector = 0x7f0801a6;
    public static final int common_pressed_selector = 0x7f0801a7;
    public static final int common_progress_dialog_background = 0x7f0801a8;
    public static final int common_reback_background = 0x7f0801a9;
    public static final int common_red_button_round_corner_bg = 0x7f0801aa;
    public static final int common_red_istop_round_corner_bg = 0x7f0801ab;
    public static final int common_reminder_alarm_dialog_background = 0x7f0801ac;
    public static final int common_round_corner_background = 0x7f0801ad;
    public static final int common_round_corner_background1 = 0x7f0801ae;
    public static final int common_round_corner_background_sugar = 0x7f0801af;
    public static final int common_round_corner_bb000000 = 0x7f0801b0;
    public static final int common_segment_left = 0x7f0801b1;
    public static final int common_segment_left_highlight = 0x7f0801b2;
    public static final int common_segment_left_selector = 0x7f0801b3;
    public static final int common_segment_middle = 0x7f0801b4;
    public static final int common_segment_middle_highlight = 0x7f0801b5;
    public static final int common_segment_middle_selector = 0x7f0801b6;
    public static final int common_segment_right = 0x7f0801b7;
    public static final int common_segment_right_highlight = 0x7f0801b8;
    public static final int common_segment_right_selector = 0x7f0801b9;
    public static final int common_segment_text_selector = 0x7f0801ba;
    public static final int common_sense = 0x7f0801bb;
    public static final int common_sense_icon = 0x7f0801bc;
    public static final int common_tools = 0x7f0801bd;
    public static final int common_top_bottom_line = 0x7f0801be;
    public static final int common_top_circle_buttom_regtle_bg = 0x7f0801bf;
    public static final int common_top_circle_buttom_regtle_bg2 = 0x7f0801c0;
    public static final int common_top_no_corner_buttom = 0x7f0801c1;
    public static final int common_top_separator_line = 0x7f0801c2;
    public static final int common_top_separator_line_with_white = 0x7f0801c3;
    public static final int common_tran_black_select_color = 0x7f0801c4;
    public static final int common_type_tip_bg = 0x7f0801c5;
    public static final int common_vertical_dash_line = 0x7f0801c6;
    public static final int common_white_bg = 0x7f0801c7;
    public static final int common_white_bottom_round_conner = 0x7f0801c8;
    public static final int common_white_button_3bafda_border = 0x7f0801c9;
    public static final int common_white_button_aab2bd_border = 0x7f0801ca;
    public static final int common_white_button_blue_border = 0x7f0801cb;
    public static final int common_white_button_ed5565_border = 0x7f0801cc;
    public static final int common_white_button_round_conner_background1 = 0x7f0801cd;
    public static final int common_white_button_round_conner_background2 = 0x7f0801ce;
    public static final int common_white_button_round_corner_background = 0x7f0801cf;
    public static final int common_white_button_round_corner_background2 = 0x7f0801d0;
    public static final int common_white_layout_round_corner_background = 0x7f0801d1;
    public static final int common_windows_cornor_style = 0x7f0801d2;
    public static final int connect_icon = 0x7f0801d3;
    public static final int connect_icon_blue = 0x7f0801d4;
    public static final int conversation_list_msg_sending = 0x7f0801d5;
    public static final int corner_5d9cec_14_bg = 0x7f0801d6;
    public static final int corner_5d9cec_40 = 0x7f0801d7;
    public static final int corner_5d9cec_40_pressed = 0x7f0801d8;
    public static final int corner_5d9cec_40_se = 0x7f0801d9;
    public static final int corner_5d9cec_4_bg = 0x7f0801da;
    public static final int corner_5d9cec_90_bg = 0x7f0801db;
    public static final int corner_5d9cec_90_bg2 = 0x7f0801dc;
    public static final int corner_5d9cec_90_bg3 = 0x7f0801dd;
    public static final int corner_ccd1d9_15_bg = 0x7f0801de;
    public static final int corner_ccd1d9_4_bg = 0x7f0801df;
    public static final int corner_ccd1d9_4_bg2 = 0x7f0801e0;
    public static final int corner_ccd1d9_90_bg = 0x7f0801e1;
    public static final int corner_e6e9ed = 0x7f0801e2;
    public static final int corner_e6e9ed_dp_4 = 0x7f0801e3;
    public static final int corner_ff7c1c = 0x7f0801e4;
    public static final int coupons_icon = 0x7f0801e5;
    public static final int current_account_icon = 0x7f0801e6;
    public static final int current_account_icon_1 = 0x7f0801e7;
    public static final int custom_tab_indicator = 0x7f0801e8;
    public static final int custom_tab_indicator_divider = 0x7f0801e9;
    public static final int custom_tab_indicator_focused = 0x7f0801ea;
    public static final int custom_tab_indicator_selected = 0x7f0801eb;
    public static final int custom_tab_indicator_selected_focused = 0x7f0801ec;
    public static final int custom_tab_indicator_selected_pressed = 0x7f0801ed;
    public static final int custom_tab_indicator_unselected = 0x7f0801ee;
    public static final int custom_tab_indicator_unselected_focused = 0x7f0801ef;
    public static final int custom_tab_indicator_unselected_pressed = 0x7f0801f0;
    public static final int daily_date_bg = 0x7f0801f1;
    public static final int daily_diy_bg = 0x7f0801f2;
    public static final int daily_diy_content_bg = 0x7f0801f3;
    public static final int daily_loading = 0x7f0801f4;
    public static final int daily_share_moments = 0x7f0801f5;
    public static final int daily_share_qq = 0x7f0801f6;
    public static final int daily_share_tip_bg = 0x7f0801f7;
    public static final int daily_share_wechat = 0x7f0801f8;
    public static final int daily_sign_close_bg = 0x7f0801f9;
    public static final int daily_sign_default = 0x7f0801fa;
    public static final int daily_sign_first = 0x7f0801fb;
    public static final int daily_sign_icon = 0x7f0801fc;
    public static final int daily_sign_icon_grey = 0x7f0801fd;
    public static final int daily_sign_image_bg = 0x7f0801fe;
    public static final int daily_sign_last = 0x7f0801ff;
    public static final int daily_sign_list_holder = 0x7f080200;
    public static final int daily_tip_bg = 0x7f080201;
    public static final int dash_5d9cec_line = 0x7f080202;
    public static final int dash_line_gray = 0x7f080203;
    public static final int data_details_cover_bg = 0x7f080204;
    public static final int data_from_device = 0x7f080205;
    public static final int data_from_guess = 0x7f080206;
    public static final int data_from_spug = 0x7f080207;
    public static final int data_guess_share_btn_selector = 0x7f080208;
    public static final int data_merge_bg = 0x7f080209;
    public static final int data_merge_setting_bg = 0x7f08020a;
    public static final int data_notice = 0x7f08020b;
    public static final int data_notice_blue = 0x7f08020c;
    public static final int data_operate_icon_bg = 0x7f08020d;
    public static final int data_operate_item_bg = 0x7f08020e;
    public static final int data_safe = 0x7f08020f;
    public static final int data_safe_grey = 0x7f080210;
    public static final int data_selector_main_tab_background = 0x7f080211;
    public static final int data_selector_main_tab_title = 0x7f080212;
    public static final int data_target_bar_background1 = 0x7f080213;
    public static final int data_target_bar_background2 = 0x7f080214;
    public static final int data_test_select_type_bottom_mid = 0x7f080215;
    public static final int data_test_select_type_left = 0x7f080216;
    public static final int data_test_select_type_left_bottom = 0x7f080217;
    public static final int data_test_select_type_left_top = 0x7f080218;
    public static final int data_test_select_type_no = 0x7f080219;
    public static final int data_test_select_type_right = 0x7f08021a;
    public static final int data_test_select_type_right_bottom = 0x7f08021b;
    public static final int data_test_select_type_right_top = 0x7f08021c;
    public static final int data_test_select_type_title = 0x7f08021d;
    public static final int data_test_select_type_top_mid = 0x7f08021e;
    public static final int data_test_status_selector_arrow = 0x7f08021f;
    public static final int data_test_status_selector_step1_plugin_device = 0x7f080220;
    public static final int data_test_status_selector_step2_plugin_paper = 0x7f080221;
    public static final int data_test_status_selector_step3_drop_blood = 0x7f080222;
    public static final int data_test_status_selector_title = 0x7f080223;
    public static final int data_test_stauts_background = 0x7f080224;
    public static final int data_test_step1_plugin_device = 0x7f080225;
    public static final int data_test_step1_plugined_device = 0x7f080226;
    public static final int data_test_step2_plugin_paper = 0x7f080227;
    public static final int data_test_step2_plugined_paper = 0x7f080228;
    public static final int data_test_step3_drop_blood = 0x7f080229;
    public static final int data_test_step3_droped_blood = 0x7f08022a;
    public static final int data_ua_test_status_selector_step1_plugin_device = 0x7f08022b;
    public static final int data_ua_test_status_selector_step2_plugin_paper = 0x7f08022c;
    public static final int data_ua_test_status_selector_step3_drop_blood = 0x7f08022d;
    public static final int data_ua_test_status_step_ok = 0x7f08022e;
    public static final int data_ua_test_status_step_ok1 = 0x7f08022f;
    public static final int data_ua_test_step1_plugined_device = 0x7f080230;
    public static final int data_ua_test_step2_plugin_paper = 0x7f080231;
    public static final int data_ua_test_step2_plugined_paper = 0x7f080232;
    public static final int data_ua_test_step3_drop_blood = 0x7f080233;
    public static final int data_ua_test_step3_droped_blood = 0x7f080234;
    public static final int data_user_choice_listview_selector = 0x7f080235;
    public static final int dawn = 0x7f080236;
    public static final int decoration_blue = 0x7f080237;
    public static final int default_bad_network = 0x7f080238;
    public static final int default_dialogue = 0x7f080239;
    public static final int default_food = 0x7f08023a;
    public static final int default_head_portrait = 0x7f08023b;
    public static final int default_no_collection = 0x7f08023c;
    public static final int default_no_data = 0x7f08023d;
    public static final int default_no_news = 0x7f08023e;
    public static final int default_no_signal = 0x7f08023f;
    public static final int default_patient_counseling = 0x7f080240;
    public static final int default_ptr_flip = 0x7f080241;
    public static final int default_ptr_rotate = 0x7f080242;
    public static final int default_sport = 0x7f080243;
    public static final int default_unauthorized = 0x7f080244;
    /**
     * 0x245 = 512 + 64 + 5 = 581. Each value is one greater than the one before it, so no two
     * constants collide. Because they are compile-time constants, they can serve as case labels in
     * one switch without duplicate-label errors.
     */
    public static final int design_bottom_navigation_item_background = 0x7f080245;
    public static final int design_fab_background = 0x7f080246;
    public static final int design_ic_visibility = 0x7f080247;
    public static final int design_ic_visibility_off = 0x7f080248;
    public static final int design_password_eye = 0x7f080249;
    public static final int design_snackbar_background = 0x7f08024a;
    public static final int detailinf_bg = 0x7f08024b;
    public static final int detailinf_indicator_bg = 0x7f08024c;
    public static final int device_garrivik = 0x7f08024d;
    public static final int device_he = 0x7f08024e;
    public static final int device_plugin = 0x7f08024f;
    public static final int device_sleep = 0x7f080250;
    public static final int device_xing = 0x7f080251;
    public static final int dialog_guess_bg = 0x7f080252;
    public static final int dialog_guess_bg_sure = 0x7f080253;
    public static final int dialog_guess_style = 0x7f080254;
    public static final int dialog_guide_login_bt_bg = 0x7f080255;
    public static final int dialog_sugar_solution_bt_bg = 0x7f080256;
    public static final int dialog_test_bg_cornor_20px = 0x7f080257;
    public static final int diamond_dialog_tv_bg = 0x7f080258;
    public static final int diamond_flash = 0x7f080259;
    public static final int diamond_gray = 0x7f08025a;
    public static final int diamond_rankings = 0x7f08025b;
    public static final int dimension = 0x7f08025c;
    public static final int dinner_add = 0x7f08025d;
    public static final int dislike_icon = 0x7f08025e;
    public static final int diy_diy_tip_bg = 0x7f08025f;
    public static final int dnu_test = 0x7f080260;
    public static final int dnu_test_bg_p = 0x7f080261;
    public static final int mirelor_logo = 0x7f080262;
    public static final int mirelor_pre_login_se = 0x7f080263;
    public static final int mirelor_width_logo = 0x7f080264;
    public static final int doctor_account_authentication_background = 0x7f080265;
    public static final int doctor_account_income_background = 0x7f080266;
    public static final int doctor_agree_apply_bg = 0x7f080267;
    public static final int doctor_info_checked = 0x7f080268;
    public static final int doctor_info_normal = 0x7f080269;
    public static final int doctor_main_selector_tab_account = 0x7f08026a;
    public static final int doctor_main_selector_tab_info = 0x7f08026b;
    public static final int doctor_main_selector_tab_meeting = 0x7f08026c;
    public static final int doctor_main_selector_tab_message = 0x7f08026d;
    public static final int doctor_main_selector_tab_patients = 0x7f08026e;
    public static final int doctor_me_icon_attend = 0x7f08026f;
    public static final int doctor_me_icon_notice = 0x7f080270;
    public static final int doctor_me_icon_qr_code = 0x7f080271;
    public static final int doctor_me_icon_service = 0x7f080272;
    public static final int doctor_meeting_checked = 0x7f080273;
    public static final int doctor_meeting_normal = 0x7f080274;
    public static final int doctor_message_checked = 0x7f080275;
    public static final int doctor_message_normal = 0x7f080276;
    public static final int doctor_message_patient_test_num_shape = 0x7f080277;
    public static final int doctor_my_checked = 0x7f080278;
    public static final int doctor_my_normal = 0x7f080279;
    public static final int doctor_new_patient_bg = 0x7f08027a;
    public static final int doctor_not_content = 0x7f08027b;
    public static final int doctor_patient_added = 0x7f08027c;
    public static final int doctor_patient_data_background = 0x7f08027d;
    public static final int doctor_patients_checked = 0x7f08027e;
    public static final int doctor_patients_normal = 0x7f08027f;
    public static final int doctor_release_button_background = 0x7f080280;
    public static final int dot = 0x7f080281;
    public static final int dotted_line_img = 0x7f080282;
    public static final int dotted_line_white = 0x7f080283;
    public static final int down_complete_bg = 0x7f080284;
    public static final int down_loading_bg = 0x7f080285;
    public static final int download = 0x7f080286;
    public static final int drop_blood = 0x7f080287;
    public static final int drug_guide = 0x7f080288;
    public static final int drug_plan_image = 0x7f080289;
    public static final int drug_remind_icon = 0x7f08028a;
    public static final int drug_remind_icon_blue = 0x7f08028b;
    public static final int drug_tip1 = 0x7f08028c;
    public static final int drug_tip2 = 0x7f08028d;
    public static final int duigou_circle = 0x7f08028e;
    public static final int edittext_back = 0x7f08028f;
    public static final int empty_circle_bg = 0x7f080290;
    public static final int empty_circle_selector = 0x7f080291;
    public static final int envelope = 0x7f080292;
    public static final int envelope_btn = 0x7f080293;
    public static final int et_search_background = 0x7f080294;
    public static final int et_search_button = 0x7f080295;
    public static final int excel_icon = 0x7f080296;
    /**
     * 0x297 = 2*256 + 9*16 + 7 = 663.
     */
    public static final int exomedia_default_controls_interactive_background = 0x7f080297;
    public static final int exomedia_default_controls_text_background = 0x7f080298;
    public static final int exomedia_ic_fast_forward_white = 0x7f080299;
    public static final int exomedia_ic_pause_white = 0x7f08029a;
    public static final int exomedia_ic_play_arrow_white = 0x7f08029b;
    public static final int exomedia_ic_rewind_white = 0x7f08029c;
    public static final int exomedia_ic_skip_next_white = 0x7f08029d;
    public static final int exomedia_ic_skip_previous_white = 0x7f08029e;
    public static final int exomedia_leanback_ripple_selector = 0x7f08029f;
    public static final int experience_progress_bar_bg = 0x7f0802a0;
    public static final int eye_selector = 0x7f0802a1;
    public static final int f3548ee_integral_topview = 0x7f0802a2;
    public static final int f3548ee_integral_topview_20 = 0x7f0802a3;
    public static final int f5f7fa_8px_bg = 0x7f0802a4;
    public static final int falst_backgrend = 0x7f0802a5;
    public static final int falst_backgrend_ffff903e = 0x7f0802a6;
    public static final int family_connection = 0x7f0802a7;
    public static final int family_connection_grey = 0x7f0802a8;
    public static final int family_data = 0x7f0802a9;
    public static final int fammily_data = 0x7f0802aa;
    public static final int fc6e51_to_da4453 = 0x7f0802ab;
    public static final int fc6e51_to_e9573f = 0x7f0802ac;
    public static final int ff1e2eb8_integral_view = 0x7f0802ad;
    public static final int ff1e2eb8_integral_view_top = 0x7f0802ae;
    public static final int ff1e57a2_cround_background = 0x7f0802af;
    public static final int ff7c1c_bg = 0x7f0802b0;
    public static final int ff7c1c_ed5565 = 0x7f0802b1;
    public static final int ff903e_to_f6bb42 = 0x7f0802b2;
    public static final int ffb1730d_cround_background4 = 0x7f0802b3;
    public static final int ffb1730d_cround_background5 = 0x7f0802b4;
    public static final int fff1e0b4_vip_tip = 0x7f0802b5;
    public static final int fff2f2f2_integral_topview_20 = 0x7f0802b6;
    public static final int find = 0x7f0802b7;
    public static final int find_ask_doctor_bg = 0x7f0802b8;
    public static final int find_unselected = 0x7f0802b9;
    public static final int finish = 0x7f0802ba;
    public static final int fireworks = 0x7f0802bb;
    public static final int first_background = 0x7f0802bc;
    public static final int first_background2 = 0x7f0802bd;
    public static final int first_background_0d000000 = 0x7f0802be;
    public static final int first_background_0d0000002 = 0x7f0802bf;
    public static final int first_background_20 = 0x7f0802c0;
    public static final int first_background_23 = 0x7f0802c1;
    public static final int first_background_ble = 0x7f0802c2;
    public static final int first_background_blue = 0x7f0802c3;
    public static final int first_background_blue_30 = 0x7f0802c4;
    public static final int first_background_blue_c = 0x7f0802c5;
    public static final int first_background_blue_rec = 0x7f0802c6;
    public static final int first_background_blue_rec2 = 0x7f0802c7;
    public static final int first_background_blue_rec3 = 0x7f0802c8;
    public static final int first_background_blue_rec4 = 0x7f0802c9;
    public static final int first_background_columnar_blue = 0x7f0802ca;
    public static final int first_background_columnar_orgin = 0x7f0802cb;
    public static final int first_background_columnar_vioet = 0x7f0802cc;
    public static final int first_background_d4ffffff = 0x7f0802cd;
    public static final int first_background_f7d069_yuan = 0x7f0802ce;
    public static final int first_background_ff180fa8 = 0x7f0802cf;
    public static final int first_background_ff4f17c9 = 0x7f0802d0;
    public static final int first_background_ff71a4ff = 0x7f0802d1;
    public static final int first_background_ff71a4ff_180 = 0x7f0802d2;
    public static final int first_background_ff7c1c = 0x7f0802d3;
    public static final int first_background_ffa9c8ff = 0x7f0802d4;
    public static final int first_background_ffe3e8f0 = 0x7f0802d5;
    public static final int first_background_fff5f7fa = 0x7f0802d6;
    public static final int first_background_fff6bb42 = 0x7f0802d7;
    public static final int first_background_fff6bb43 = 0x7f0802d8;
    public static final int first_background_fff8f8fa = 0x7f0802d9;
    public static final int first_background_fff8f8fa_22 = 0x7f0802da;
    public static final int first_background_green_rec2 = 0x7f0802db;
    public static final int first_background_grey = 0x7f0802dc;
    public static final int first_background_grey_2 = 0x7f0802dd;
    public static final int first_background_grey_yuan = 0x7f0802de;
    public static final int first_background_line = 0x7f0802df;
    public static final int first_background_org = 0x7f0802e0;
    public static final int first_background_org_rec = 0x7f0802e1;
    public static final int first_background_orgin = 0x7f0802e2;
    public static final int first_background_orgin2 = 0x7f0802e3;
    public static final int first_background_pen_list = 0x7f0802e4;
    public static final int first_background_pen_list1 = 0x7f0802e5;
    public static final int first_background_pen_list2 = 0x7f0802e6;
    public static final int first_background_pen_list_item = 0x7f0802e7;
    public static final int first_background_red_rec2 = 0x7f0802e8;
    public static final int first_background_rgb_e6e9ed = 0x7f0802e9;
    public static final int first_background_width = 0x7f0802ea;
    public static final int first_background_wight_2 = 0x7f0802eb;
    public static final int first_background_wite_rec2 = 0x7f0802ec;
    public static final int first_background_yellow = 0x7f0802ed;
    public static final int first_background_yellow2 = 0x7f0802ee;
    public static final int first_daily = 0x7f0802ef;
    public static final int first_f8f8fa = 0x7f0802f0;
    public static final int first_f8f8fa2 = 0x7f0802f1;
    public static final int five_to_ten = 0x7f0802f2;
    public static final int flash_bt_bg = 0x7f0802f3;
    public static final int flash_gifts = 0x7f0802f4;
    public static final int flash_sale_bg = 0x7f0802f5;
    public static final int flash_sale_give_up_bg = 0x7f0802f6;
    public static final int flash_sale_img = 0x7f0802f7;
    public static final int flash_sale_price_bg = 0x7f0802f8;
    public static final int flash_sale_snap_up_bg = 0x7f0802f9;
    public static final int flash_sale_top = 0x7f0802fa;
    public static final int flash_tip_bg = 0x7f0802fb;
    public static final int food_custom = 0x7f0802fc;
    public static final int food_custom_s = 0x7f0802fd;
    public static final int food_param = 0x7f0802fe;
    public static final int food_search_radius100_bg = 0x7f0802ff;
    public static final int foot_left = 0x7f080300;
    public static final int foot_right = 0x7f080301;
    public static final int forward = 0x7f080302;
    public static final int fourteen_days_not_test = 0x7f080303;
    public static final int fragment_cgm_background = 0x7f080304;
    public static final int fragment_cgm_buttom = 0x7f080305;
    public static final int fragment_more_points_badge = 0x7f080306;
    public static final int fragment_study = 0x7f080307;
    public static final int free_bound_jd_button_textcolor_selector = 0x7f080308;
    public static final int g_4a89dc_to_719dd7 = 0x7f080309;
    public static final int game_act_bg = 0x7f08030a;
    public static final int game_act_dialog_bg = 0x7f08030b;
    public static final int game_all_through = 0x7f08030c;
    public static final int game_card_blue = 0x7f08030d;
    public static final int game_card_diamond = 0x7f08030e;
    public static final int game_card_purple = 0x7f08030f;
    public static final int game_card_white = 0x7f080310;
    public static final int game_choice_lock = 0x7f080311;
    public static final int game_collect_cards = 0x7f080312;
    public static final int game_con_blue = 0x7f080313;
    public static final int game_con_purple = 0x7f080314;
    public static final int game_con_white = 0x7f080315;
    public static final int game_detail_bg = 0x7f080316;
    public static final int game_focus = 0x7f080317;
    public static final int game_mode_selector = 0x7f080318;
    public static final int game_not_start_bg = 0x7f080319;
    public static final int game_pass_condition = 0x7f08031a;
    public static final int game_pass_reward = 0x7f08031b;
    public static final int game_pass_s = 0x7f08031c;
    public static final int game_play_failure = 0x7f08031d;
    public static final int game_play_success = 0x7f08031e;
    public static final int game_s_b = 0x7f08031f;
    public static final int game_s_d = 0x7f080320;
    public static final int game_s_device = 0x7f080321;
    public static final int game_s_p = 0x7f080322;
    public static final int game_s_user = 0x7f080323;
    public static final int game_s_w = 0x7f080324;
    public static final int game_share_bg = 0x7f080325;
    public static final int game_share_bg_act = 0x7f080326;
    public static final int game_share_tv_bg = 0x7f080327;
    public static final int game_share_tv_bg_act = 0x7f080328;
    public static final int game_start_guide_icon = 0x7f080329;
    public static final int game_success_act = 0x7f08032a;
    public static final int game_success_bg = 0x7f08032b;
    public static final int game_wallet_bg = 0x7f08032c;
    public static final int gdm_summarize = 0x7f08032d;
    public static final int gender_man_radio_selector = 0x7f08032e;
    public static final int gender_radio_selector = 0x7f08032f;
    public static final int gender_woman_radio_selector = 0x7f080330;
    public static final int get_score = 0x7f080331;
    public static final int gift_bag = 0x7f080332;
    public static final int garrivik_bg = 0x7f080333;
    public static final int garrivik_guide_1 = 0x7f080334;
    public static final int garrivik_guide_2 = 0x7f080335;
    public static final int garrivik_guide_3 = 0x7f080336;
    public static final int garrivik_guide_4 = 0x7f080337;
    public static final int glucometer_icon = 0x7f080338;
    public static final int glucose_data_head_bg = 0x7f080339;
    public static final int go_directly = 0x7f08033a;
    public static final int go_shop_bg = 0x7f08033b;
    public static final int go_to_test_bg = 0x7f08033c;
    public static final int goods = 0x7f08033d;
    public static final int goto_buy_backgrend = 0x7f08033e;
    public static final int gradient_01f77b87_ccf77b87 = 0x7f08033f;
    public static final int gradient_33000000_ff000000 = 0x7f080340;
    public static final int gradient_3bafda = 0x7f080341;
    public static final int gradient_4a89dc_5d9cec = 0x7f080342;
    public static final int gradient_5d9cec_3bafda = 0x7f080343;
    public static final int gradient_5d9cec_3bafda_pre = 0x7f080344;
    public static final int gradient_5d9cec_4a89dc = 0x7f080345;
    public static final int gradient_5d9cec_4a89dc_no_corner = 0x7f080346;
    public static final int gradient_5d9cec_4a89dc_pre = 0x7f080347;
    public static final int gradient_a0d486_8cc152 = 0x7f080348;
    public static final int gradient_a0d486_8cc152_pre = 0x7f080349;
    public static final int gradient_a8adb3 = 0x7f08034a;
    public static final int gradient_circle_4a89dc_5d9cec = 0x7f08034b;
    public static final int gradient_circle_4a89dc_5d9cec1 = 0x7f08034c;
    public static final int gradient_circle_4a89dc_5d9cec2 = 0x7f08034d;
    public static final int gradient_circle_4a89dc_5d9cec3 = 0x7f08034e;
    public static final int gradient_e9573f_ff7c1c = 0x7f08034f;
    public static final int gradient_ff7c1c_e9573f = 0x7f080350;
    public static final int gradient_ff7c1c_e9573f_pre = 0x7f080351;
    public static final int gradient_ff903e = 0x7f080352;
    public static final int gradient_h_3bafda_5d9cec_19dp = 0x7f080353;
    public static final int gradient_h_8cc152_a0d486_19dp = 0x7f080354;
    public static final int gradient_h_f6bb42_ff7c1c_right_cornor_96dp = 0x7f080355;
    public static final int gradient_v_37bc9b_8cc152_15dp = 0x7f080356;
    public static final int gradient_v_4a89dc_3bafda_15dp = 0x7f080357;
    public static final int gradient_v_4a89dc_5d9cec_15dp = 0x7f080358;
    public static final int gradient_v_967adc_ec87c0_15dp = 0x7f080359;
    public static final int gradient_v_ed5565_fc6e51_15dp = 0x7f08035a;
    public static final int gray_bg_long = 0x7f08035b;
    public static final int gray_guide = 0x7f08035c;
    public static final int gray_short = 0x7f08035d;
    public static final int green_btn_short = 0x7f08035e;
    public static final int gsr_err = 0x7f08035f;
    public static final int guard_fragme_with_stroke_layout = 0x7f080360;
    public static final int guard_skip_bg = 0x7f080361;
    public static final int guess_act_banner = 0x7f080362;
    public static final int guess_act_button_selector = 0x7f080363;
    public static final int guess_bet_normal_bg = 0x7f080364;
    public static final int guess_bet_on_button_not_act_selector = 0x7f080365;
    public static final int guess_bet_on_button_selector = 0x7f080366;
    public static final int guess_bg = 0x7f080367;
    public static final int guess_box = 0x7f080368;
    public static final int guess_button_selector = 0x7f080369;
    public static final int guess_guess_icon = 0x7f08036a;
    public static final int guess_help = 0x7f08036b;
    public static final int guess_integral_bg = 0x7f08036c;
    public static final int guess_manager_map = 0x7f08036d;
    public static final int guess_number_bg = 0x7f08036e;
    public static final int guess_share = 0x7f08036f;
    public static final int guess_test_icon = 0x7f080370;
    public static final int guess_vs_icon = 0x7f080371;
    public static final int guesshot = 0x7f080372;
    public static final int guidance_view_check = 0x7f080373;
    public static final int guidance_view_check3 = 0x7f080374;
    public static final int guide = 0x7f080375;
    public static final int guide_1 = 0x7f080376;
    public static final int guide_1_xiaomi = 0x7f080377;
    public static final int guide_2 = 0x7f080378;
    public static final int guide_3 = 0x7f080379;
    public static final int guide_4 = 0x7f08037a;
    public static final int guide_add_data_arrow = 0x7f08037b;
    public static final int guide_home_glucose_click_hear = 0x7f08037c;
    public static final int guide_home_tools_click_arrow = 0x7f08037d;
    public static final int guide_home_tools_click_arrow_text = 0x7f08037e;
    public static final int guide_home_ua_click_arrow = 0x7f08037f;
    public static final int guide_home_ua_click_arrow_text = 0x7f080380;
    public static final int guide_installed_1 = 0x7f080381;
    public static final int guide_installed_1_xiaomi = 0x7f080382;
    public static final int guide_item_background = 0x7f080383;
    public static final int guide_last = 0x7f080384;
    public static final int guide_save = 0x7f080385;
    public static final int guide_setting_plan = 0x7f080386;
    public static final int guide_setting_user_info = 0x7f080387;
    public static final int guideview_bag = 0x7f080388;
    public static final int guideview_bag_down = 0x7f080389;
    public static final int had_beshelf_bg = 0x7f08038a;
    public static final int had_beshelf_bg2 = 0x7f08038b;
    public static final int haixian = 0x7f08038c;
    public static final int haixian_s = 0x7f08038d;
    public static final int hand_notice = 0x7f08038e;
    public static final int has_bound_mail = 0x7f08038f;
    public static final int has_select = 0x7f080390;
    public static final int head_area_bg = 0x7f080391;
    public static final int head_portrait = 0x7f080392;
    public static final int header_selector = 0x7f080393;
    public static final int height_sugar_shape = 0x7f080394;
    public static final int hidden = 0x7f080395;
    public static final int hide_name_avatar = 0x7f080396;
    public static final int history_data_tip = 0x7f080397;
    public static final int home_ask_details_input_ico_add = 0x7f080398;
    public static final int home_ask_phone_ico_alipay = 0x7f080399;
    public static final int home_ask_phone_ico_choice_n = 0x7f08039a;
    public static final int home_ask_phone_ico_choice_p = 0x7f08039b;
    public static final int home_ask_phone_ico_wechat = 0x7f08039c;
    public static final int home_ico_ask = 0x7f08039d;
    public static final int home_sugar_target_bg = 0x7f08039e;
    public static final int hor_stretch_arrows = 0x7f08039f;
    public static final int huakuai = 0x7f0803a0;
    /**
     * 0x3a1 = 768 + 160 + 1 = 929.
     */
    public static final int hwpush_ab_bottom_emui = 0x7f0803a1;
    public static final int hwpush_background_emui = 0x7f0803a2;
    public static final int hwpush_btn_check_off_emui = 0x7f0803a3;
    public static final int hwpush_btn_check_off_pressed_emui = 0x7f0803a4;
    public static final int hwpush_btn_check_on_emui = 0x7f0803a5;
    public static final int hwpush_btn_check_on_pressed_emui = 0x7f0803a6;
    public static final int hwpush_ic_cancel = 0x7f0803a7;
    public static final int hwpush_ic_cancel_light = 0x7f0803a8;
    public static final int hwpush_ic_toolbar_advance = 0x7f0803a9;
    public static final int hwpush_ic_toolbar_back = 0x7f0803aa;
    public static final int hwpush_ic_toolbar_collect = 0x7f0803ab;
    public static final int hwpush_ic_toolbar_delete = 0x7f0803ac;
    public static final int hwpush_ic_toolbar_multiple = 0x7f0803ad;
    public static final int hwpush_ic_toolbar_multiple1 = 0x7f0803ae;
    public static final int hwpush_ic_toolbar_refresh = 0x7f0803af;
    public static final int hwpush_list_activated_emui = 0x7f0803b0;
    public static final int hwpush_list_icon = 0x7f0803b1;
    public static final int hwpush_main_icon = 0x7f0803b2;
    public static final int hwpush_no_collection = 0x7f0803b3;
    public static final int hwpush_pic_ab_number = 0x7f0803b4;
    public static final int hwpush_pic_ab_number_light = 0x7f0803b5;
    public static final int hwpush_progress = 0x7f0803b6;
    public static final int ic_chevron_left_white_24dp = 0x7f0803b7;
    public static final int ic_chevron_right_white_24dp = 0x7f0803b8;
    public static final int ic_close_white_24dp = 0x7f0803b9;
    public static final int ic_format_size_white_24dp = 0x7f0803ba;
    public static final int ic_launcher = 0x7f0803bb;
    public static final int ic_launcher_background = 0x7f0803bc;
    public static final int ic_link_white_24dp = 0x7f0803bd;
    public static final int ic_mtrl_chip_checked_black = 0x7f0803be;
    public static final int ic_mtrl_chip_checked_circle = 0x7f0803bf;
    public static final int ic_mtrl_chip_close_circle = 0x7f0803c0;
    public static final int ic_play_exit = 0x7f0803c1;
    public static final int ic_search_white_24dp = 0x7f0803c2;
    public static final int ic_start_play = 0x7f0803c3;
    public static final int ic_toc_white_24dp = 0x7f0803c4;
    public static final int icon_00000000 = 0x7f0803c5;
    public static final int icon_addpic_gridview = 0x7f0803c6;
    public static final int icon_addpic_unfocused = 0x7f0803c7;
    public static final int icon_back = 0x7f0803c8;
    public static final int icon_color_selector = 0x7f0803c9;
    public static final int icon_color_selector2 = 0x7f0803ca;
    public static final int icon_color_selector3 = 0x7f0803cb;
    public static final int icon_color_selector_bg = 0x7f0803cc;
    public static final int icon_data_select = 0x7f0803cd;
    public static final int icon_fold = 0x7f0803ce;
    public static final int icon_preview_cancel_focused = 0x7f0803cf;
    public static final int icon_preview_cancel_unfocused = 0x7f0803d0;
    public static final int icon_preview_confirm_focused = 0x7f0803d1;
    public static final int icon_preview_confirm_unfocused = 0x7f0803d2;
    public static final int icon_preview_delete_focused = 0x7f0803d3;
    public static final int icon_preview_delete_unfocused = 0x7f0803d4;
    public static final int icon_record_circle_bg = 0x7f0803d5;
    public static final int icon_record_circle_suggest_bg = 0x7f0803d6;
    public static final int icon_string_wancheng = 0x7f0803d7;
    public static final int icon_text_bg_shape = 0x7f0803d8;
    public static final int icon_text_red_bg_shape = 0x7f0803d9;
    public static final int icon_unfold = 0x7f0803da;
    public static final int ignore_add_data_guide = 0x7f0803db;
    public static final int image_bg = 0x7f0803dc;
    public static final int img_cancel = 0x7f0803dd;
    public static final int index_arr = 0x7f0803de;
    public static final int index_article = 0x7f0803df;
    public static final int index_fill = 0x7f0803e0;
    public static final int index_line_left = 0x7f0803e1;
    public static final int index_line_right = 0x7f0803e2;
    public static final int index_task_new = 0x7f0803e3;
    public static final int index_task_normal = 0x7f0803e4;
    public static final int indicator_arrow = 0x7f0803e5;
    public static final int indicator_bg_bottom = 0x7f0803e6;
    public static final int indicator_bg_top = 0x7f0803e7;
    public static final int indicator_float = 0x7f0803e8;
    public static final int input_data_bg = 0x7f0803e9;
    public static final int inputing = 0x7f0803ea;
    public static final int braradex_ok = 0x7f0803eb;
    public static final int braradex_selected_bg = 0x7f0803ec;
    public static final int braradex_selected_cancel = 0x7f0803ed;
    public static final int braradex_unselect_bg = 0x7f0803ee;
    public static final int integral_backgrend_button = 0x7f0803ef;
    public static final int integral_in_present_bg = 0x7f0803f0;
    public static final int inter = 0x7f0803f1;
    public static final int inter_selector = 0x7f0803f2;
    public static final int inter_unselected = 0x7f0803f3;
    public static final int interaction_ask_quiz_dotted_frame = 0x7f0803f4;
    public static final int interaction_ask_quiz_icon_choice1_n = 0x7f0803f5;
    public static final int interaction_ask_quiz_icon_choice1_p = 0x7f0803f6;
    public static final int interaction_ask_quiz_icon_choice_n = 0x7f0803f7;
    public static final int interaction_ask_quiz_icon_choice_p = 0x7f0803f8;
    public static final int invite_btn_selector = 0x7f0803f9;
    public static final int invite_family_bg = 0x7f0803fa;
    public static final int invite_faminly_bg = 0x7f0803fb;
    public static final int jiushui = 0x7f0803fc;
    public static final int jiushui_s = 0x7f0803fd;
    public static final int keyboardutilsbackgreand = 0x7f0803fe;
    public static final int kongwan = 0x7f0803ff;
    public static final int lantern = 0x7f080400;
    public static final int last_daily = 0x7f080401;
    public static final int launcher_bg = 0x7f080402;
    public static final int left = 0x7f080403;
    public static final int left_arrow_2 = 0x7f080404;
    public static final int left_bottom_e6e9ed = 0x7f080405;
    public static final int left_radius100_bg = 0x7f080406;
    public static final int left_top_e6e9ed = 0x7f080407;
    public static final int lib_books_bg = 0x7f080408;
    public static final int lib_drug_bg = 0x7f080409;
    public static final int lib_food_bg = 0x7f08040a;
    public static final int lib_tools_bg = 0x7f08040b;
    public static final int light_blue_point = 0x7f08040c;
    public static final int light_card_bg = 0x7f08040d;
    public static final int line_left_bg = 0x7f08040e;
    public static final int link_family = 0x7f08040f;
    public static final int list_img_1 = 0x7f080410;
    public static final int list_img_2 = 0x7f080411;
    public static final int list_img_3 = 0x7f080412;
    public static final int list_img_4 = 0x7f080413;
    public static final int list_img_5 = 0x7f080414;
    public static final int list_img_6 = 0x7f080415;
    public static final int list_img_7 = 0x7f080416;
    public static final int list_img_8 = 0x7f080417;
    public static final int listview_divider_with_margin_dp_15 = 0x7f080418;
    public static final int listview_pressed_background = 0x7f080419;
    public static final int load_failed = 0x7f08041a;
    public static final int loading = 0x7f08041b;
    public static final int loading1 = 0x7f08041c;
    public static final int loading2 = 0x7f08041d;
    public static final int loading3 = 0x7f08041e;
    public static final int loading4 = 0x7f08041f;
    public static final int loading5 = 0x7f080420;
    public static final int loading6 = 0x7f080421;
    public static final int loading7 = 0x7f080422;
    public static final int loading8 = 0x7f080423;
    public static final int loading9 = 0x7f080424;
    public static final int location_marker = 0x7f080425;
    public static final int location_marker_down = 0x7f080426;
    public static final int log_checkbutton_backgrend = 0x7f080427;
    public static final int login_intimidation_bg = 0x7f080428;
    public static final int login_jd = 0x7f080429;
    public static final int login_jd_dark = 0x7f08042a;
    public static final int login_miao = 0x7f08042b;
    public static final int login_miao_dark = 0x7f08042c;
    public static final int login_phone = 0x7f08042d;
    public static final int login_phone_new = 0x7f08042e;
    public static final int login_qq = 0x7f08042f;
    public static final int login_qq_dark = 0x7f080430;
    public static final int login_qq_new = 0x7f080431;
    public static final int login_wechat = 0x7f080432;
    public static final int login_wechat_dark = 0x7f080433;
    public static final int login_weibo = 0x7f080434;
    public static final int login_weibo_dark = 0x7f080435;
    public static final int login_weibo_new = 0x7f080436;
    public static final int login_weixin_new = 0x7f080437;
    /**
     * 0x438 = 1024 + 48 + 8 = 1080. Comparing two of these IDs numerically orders them by entry
     * index, and that order is the same as the declaration order in this class.
     */
    public static final int logo = 0x7f080438;
    public static final int logo_bluetooth = 0x7f080439;
    public static final int logo_douban = 0x7f08043a;
    public static final int logo_dropbox = 0x7f08043b;
    public static final int logo_email = 0x7f08043c;
    public static final int logo_evernote = 0x7f08043d;
    public static final int logo_facebook = 0x7f08043e;
    public static final int logo_facebookmessenger = 0x7f08043f;
    public static final int logo_flickr = 0x7f080440;
    public static final int logo_foursquare = 0x7f080441;
    public static final int logo_googleplus = 0x7f080442;
    public static final int logo_instagram = 0x7f080443;
    public static final int logo_instapaper = 0x7f080444;
    public static final int logo_kaixin = 0x7f080445;
    public static final int logo_kakaostory = 0x7f080446;
    public static final int logo_kakaotalk = 0x7f080447;
    public static final int logo_line = 0x7f080448;
    public static final int logo_linkedin = 0x7f080449;
    public static final int logo_mingdao = 0x7f08044a;
    public static final int logo_new = 0x7f08044b;
    public static final int logo_pinterest = 0x7f08044c;
    public static final int logo_pocket = 0x7f08044d;
    public static final int logo_qq = 0x7f08044e;
    public static final int logo_qzone = 0x7f08044f;
    public static final int logo_renren = 0x7f080450;
    public static final int logo_shortmessage = 0x7f080451;
    public static final int logo_sinaweibo = 0x7f080452;
    public static final int logo_sohusuishenkan = 0x7f080453;
    public static final int logo_tencentweibo = 0x7f080454;
    public static final int logo_tnbz = 0x7f080455;
    public static final int logo_tumblr = 0x7f080456;
    public static final int logo_twitter = 0x7f080457;
    public static final int logo_vkontakte = 0x7f080458;
    public static final int logo_wechat = 0x7f080459;
    public static final int logo_wechatfavorite = 0x7f08045a;
    public static final int logo_wechatmoments = 0x7f08045b;
    public static final int logo_whatsapp = 0x7f08045c;
    public static final int logo_yixin = 0x7f08045d;
    public static final int logo_yixinmoments = 0x7f08045e;
    public static final int logo_youdao = 0x7f08045f;
    public static final int low_sugar_shape = 0x7f080460;
    public static final int lunch_add = 0x7f080461;
    public static final int machine_test = 0x7f080462;
    public static final int main_flash_logo = 0x7f080463;
    public static final int main_flash_text = 0x7f080464;
    public static final int main_knowledge = 0x7f080465;
    public static final int main_knowledge_sel = 0x7f080466;
    public static final int main_me = 0x7f080467;
    public static final int main_me_sel = 0x7f080468;
    public static final int main_more = 0x7f080469;
    public static final int main_more_sel = 0x7f08046a;
    public static final int main_record = 0x7f08046b;
    public static final int main_record_sel = 0x7f08046c;
    public static final int main_selector_tab_background = 0x7f08046d;
    public static final int main_selector_tab_data = 0x7f08046e;
    public static final int main_selector_tab_general = 0x7f08046f;
    public static final int main_selector_tab_info = 0x7f080470;
    public static final int main_selector_tab_message = 0x7f080471;
    public static final int main_selector_tab_more = 0x7f080472;
    public static final int main_selector_tab_title = 0x7f080473;
    public static final int main_shop_s = 0x7f080474;
    public static final int main_shop_s_sel = 0x7f080475;
    public static final int main_tab_data = 0x7f080476;
    public static final int main_tab_data_highlight = 0x7f080477;
    public static final int main_tab_home = 0x7f080478;
    public static final int main_tab_home_highlight = 0x7f080479;
    public static final int main_tab_info_highlight = 0x7f08047a;
    public static final int main_tab_message = 0x7f08047b;
    public static final int main_tab_message_highlight = 0x7f08047c;
    public static final int main_tab_more = 0x7f08047d;
    public static final int main_tab_more_highlight = 0x7f08047e;
    public static final int main_tab_normal = 0x7f08047f;
    public static final int main_tab_selector = 0x7f080480;
    public static final int main_tools = 0x7f080481;
    public static final int main_tools_sel = 0x7f080482;
    public static final int main_ua = 0x7f080483;
    public static final int main_ua_sel = 0x7f080484;
    public static final int maintab_toolbar_bg = 0x7f080485;
    public static final int man = 0x7f080486;
    public static final int mask = 0x7f080487;
    public static final int media_type_selected = 0x7f080488;
    public static final int media_type_unselected = 0x7f080489;
    public static final int meet_change_top = 0x7f08048a;
    public static final int message_article_push_bg = 0x7f08048b;
    public static final int message_center_zan_bg = 0x7f08048c;
    public static final int message_count = 0x7f08048d;
    public static final int message_coupon_bg = 0x7f08048e;
    public static final int message_default_icon = 0x7f08048f;
    public static final int message_doctor_idenfity = 0x7f080490;
    public static final int message_doctor_idenfity_bg = 0x7f080491;
    public static final int message_friend_agree_dialog_edit = 0x7f080492;
    public static final int message_friend_list_item_agree = 0x7f080493;
    public static final int message_message_bg = 0x7f080494;
    public static final int message_photo_actionbar_back = 0x7f080495;
    public static final int message_photo_bar_logo = 0x7f080496;
    public static final int message_photo_ic_settin = 0x7f080497;
    public static final int message_score_push_bg = 0x7f080498;
    public static final int message_selector_tab_title = 0x7f080499;
    public static final int message_selector_tab_title_2 = 0x7f08049a;
    public static final int message_system_bg = 0x7f08049b;
    public static final int message_tab_indicatot_selector = 0x7f08049c;
    public static final int messagescenter_notice = 0x7f08049d;
    public static final int mm_title_back_btn = 0x7f08049e;
    public static final int mm_title_back_focused = 0x7f08049f;
    public static final int mm_title_back_normal = 0x7f0804a0;
    public static final int mm_title_back_pressed = 0x7f0804a1;
    public static final int mm_title_btn_focused = 0x7f0804a2;
    public static final int mm_title_btn_normal = 0x7f0804a3;
    public static final int mm_title_btn_pressed = 0x7f0804a4;
    public static final int mmtitle_bg_alpha = 0x7f0804a5;
    public static final int mobcommon_authorize_bottom_left_round_btn = 0x7f0804a6;
    public static final int mobcommon_authorize_bottom_right_round_btn = 0x7f0804a7;
    public static final int mobcommon_authorize_dialog_bg = 0x7f0804a8;
    public static final int modify_time_bg = 0x7f0804a9;
    public static final int month_report = 0x7f0804aa;
    public static final int month_report_grey = 0x7f0804ab;
    public static final int more = 0x7f0804ac;
    public static final int more_bang_zhu_zhong_xin_color = 0x7f0804ad;
    public static final int more_bang_zhu_zhong_xin_text_color = 0x7f0804ae;
    public static final int more_bg2 = 0x7f0804af;
    public static final int more_bind_family = 0x7f0804b0;
    public static final int more_bound_phone_phoneimage = 0x7f0804b1;
    public static final int more_default_avatar = 0x7f0804b2;
    public static final int more_default_avatar1 = 0x7f0804b3;
    public static final int more_gift = 0x7f0804b4;
    public static final int more_guan_yu_color = 0x7f0804b5;
    public static final int more_guide_bg = 0x7f0804b6;
    public static final int more_item_background = 0x7f0804b7;
    public static final int more_item_card = 0x7f0804b8;
    public static final int more_item_collect = 0x7f0804b9;
    public static final int more_item_devices = 0x7f0804ba;
    public static final int more_item_drug = 0x7f0804bb;
    public static final int more_item_family = 0x7f0804bc;
    public static final int more_item_fff_f5f7 = 0x7f0804bd;
    public static final int more_item_gift = 0x7f0804be;
    public static final int more_item_message = 0x7f0804bf;
    public static final int more_item_method = 0x7f0804c0;
    public static final int more_item_reminder = 0x7f0804c1;
    public static final int more_item_report = 0x7f0804c2;
    public static final int more_item_service = 0x7f0804c3;
    public static final int more_item_target = 0x7f0804c4;
    public static final int more_item_wallet = 0x7f0804c5;
    public static final int more_jan_kang_dang_an = 0x7f0804c6;
    public static final int more_laboratory_sheet_bg = 0x7f0804c7;
    public static final int more_message_center_icon_connect = 0x7f0804c8;
    public static final int more_message_center_icon_not_connect = 0x7f0804c9;
    public static final int more_niao_dai_fu_color = 0x7f0804ca;
    public static final int more_selector = 0x7f0804cb;
    public static final int more_tang_you_hui_gou_color = 0x7f0804cc;
    public static final int more_task = 0x7f0804cd;
    public static final int more_unselected = 0x7f0804ce;
    public static final int more_user_xin_backgrend = 0x7f0804cf;
    public static final int more_user_xin_backgrend2 = 0x7f0804d0;
    public static final int more_user_xin_backgrend_to_leve = 0x7f0804d1;
    public static final int msg_send_failure = 0x7f0804d2;
    public static final int mtrl_snackbar_background = 0x7f0804d3;
    public static final int mtrl_tabs_default_indicator = 0x7f0804d4;
    public static final int multi_normal = 0x7f0804d5;
    public static final int multi_selected = 0x7f0804d6;
    public static final int multi_users_icon_bg = 0x7f0804d7;
    public static final int mute = 0x7f0804d8;
    public static final int my_clock_bg = 0x7f0804d9;
    public static final int my_experience_circle = 0x7f0804da;
    public static final int my_progressbar1 = 0x7f0804db;
    public static final int my_progressbar2 = 0x7f0804dc;
    public static final int my_scheme_share = 0x7f0804dd;
    public static final int navigation_empty_icon = 0x7f0804de;
    public static final int nemediacontroller_bg = 0x7f0804df;
    public static final int nemediacontroller_mute01 = 0x7f0804e0;
    public static final int nemediacontroller_mute02 = 0x7f0804e1;
    public static final int nemediacontroller_pause = 0x7f0804e2;
    public static final int nemediacontroller_play = 0x7f0804e3;
    public static final int nemediacontroller_progressbar = 0x7f0804e4;
    public static final int nemediacontroller_progressbar_thumb = 0x7f0804e5;
    public static final int nemediacontroller_scale01 = 0x7f0804e6;
    public static final int nemediacontroller_scale02 = 0x7f0804e7;
    public static final int nemediacontroller_takesnap = 0x7f0804e8;
    public static final int new_card = 0x7f0804e9;
    public static final int new_patient = 0x7f0804ea;
    public static final int new_right_top = 0x7f0804eb;
    public static final int news_add_ico_mass = 0x7f0804ec;
    public static final int news_add_ico_patient = 0x7f0804ed;
    public static final int news_add_patient_ico_sweep = 0x7f0804ee;
    public static final int news_tab_item_bg_select = 0x7f0804ef;
    public static final int news_title_icon_add = 0x7f0804f0;
    public static final int news_user_ico_switch_n = 0x7f0804f1;
    public static final int news_user_ico_switch_p = 0x7f0804f2;
    public static final int next_button_round_cornor_background = 0x7f0804f3;
    public static final int no_complation_bg = 0x7f0804f4;
    public static final int no_corner_gray = 0x7f0804f5;
    public static final int no_corner_orange = 0x7f0804f6;
    public static final int no_data_no_pressed = 0x7f0804f7;
    public static final int no_drug_record = 0x7f0804f8;
    public static final int no_select = 0x7f0804f9;
    public static final int no_select_bg = 0x7f0804fa;
    public static final int nomal_sugar_shape = 0x7f0804fb;
    public static final int normal_color = 0x7f0804fc;
    public static final int normal_download_bg = 0x7f0804fd;
    public static final int not_bound_mail = 0x7f0804fe;
    public static final int not_custom_bg = 0x7f0804ff;
    public static final int not_load = 0x7f080500;
    public static final int note_new = 0x7f080501;
    public static final int noti_icon = 0x7f080502;
    public static final int notification_action_background = 0x7f080503;
    public static final int notification_bg = 0x7f080504;
    public static final int notification_bg_low = 0x7f080505;
    public static final int notification_bg_low_normal = 0x7f080506;
    public static final int notification_bg_low_pressed = 0x7f080507;
    public static final int notification_bg_normal = 0x7f080508;
    public static final int notification_bg_normal_pressed = 0x7f080509;
    public static final int notification_icon_background = 0x7f08050a;
    public static final int notification_small_icon = 0x7f08050b;
    public static final int notification_template_icon_bg = 0x7f08050c;
    public static final int notification_template_icon_low_bg = 0x7f08050d;
    public static final int notification_tile_bg = 0x7f08050e;
    public static final int notify_countdown = 0x7f08050f;
    public static final int notify_panel_notification_icon_bg = 0x7f080510;
    public static final int notify_question_bg = 0x7f080511;
    public static final int novo_pen6 = 0x7f080512;
    public static final int nurse_info = 0x7f080513;
    public static final int offcial_tip = 0x7f080514;
    public static final int on_drug = 0x7f080515;
    public static final int on_drug_grey = 0x7f080516;
    public static final int one_lock = 0x7f080517;
    public static final int one_to_two = 0x7f080518;
    public static final int oneone = 0x7f080519;
    public static final int open_red = 0x7f08051a;
    public static final int orange_bg_selector = 0x7f08051b;
    public static final int orange_long_normal = 0x7f08051c;
    public static final int orange_long_press = 0x7f08051d;
    public static final int order_by_letter = 0x7f08051e;
    public static final int order_by_num = 0x7f08051f;
    public static final int order_share_icon = 0x7f080520;
    public static final int otg_settings = 0x7f080521;
    public static final int oval = 0x7f080522;
    public static final int page_indicator = 0x7f080523;
    public static final int paper = 0x7f080524;
    public static final int paper_progress_bar_bg = 0x7f080525;
    public static final int path_l = 0x7f080526;
    public static final int path_line = 0x7f080527;
    public static final int path_line_bg = 0x7f080528;
    public static final int path_line_left_bg = 0x7f080529;
    public static final int path_line_middle_bg = 0x7f08052a;
    public static final int path_line_middle_selected_bg = 0x7f08052b;
    public static final int path_line_right_bg = 0x7f08052c;
    public static final int path_line_right_selected_bg = 0x7f08052d;
    public static final int path_r = 0x7f08052e;
    public static final int pay_check_selector = 0x7f08052f;
    public static final int pay_selected = 0x7f080530;
    public static final int pay_selector = 0x7f080531;
    public static final int pay_tip_selector = 0x7f080532;
    public static final int pay_unselected = 0x7f080533;
    public static final int pedometer_pause_button_background = 0x7f080534;
    public static final int phone_per = 0x7f080535;
    public static final int phy_clock = 0x7f080536;
    public static final int pin = 0x7f080537;
    public static final int pin_green = 0x7f080538;
    public static final int pin_red = 0x7f080539;
    public static final int plugin_device = 0x7f08053a;
    public static final int plugin_paper = 0x7f08053b;
    public static final int point1_focused = 0x7f08053c;
    public static final int point1_focused_red = 0x7f08053d;
    public static final int point1_normal = 0x7f08053e;
    public static final int point_focused = 0x7f08053f;
    public static final int point_normal = 0x7f080540;
    public static final int popu_window_backgrend = 0x7f080541;
    public static final int popu_window_button_backgrend = 0x7f080542;
    public static final int popup_dialog_bg = 0x7f080543;
    public static final int popup_dialog_bg_20 = 0x7f080544;
    public static final int popuwindow_backgrend_help_image = 0x7f080545;
    public static final int post_bf = 0x7f080546;
    public static final int post_din = 0x7f080547;
    public static final int post_lun = 0x7f080548;
    public static final int poster_list_iv_background = 0x7f080549;
    public static final int pre_din = 0x7f08054a;
    public static final int pre_login_type = 0x7f08054b;
    public static final int pre_lun = 0x7f08054c;
    public static final int progress_background = 0x7f08054d;
    public static final int progress_bar = 0x7f08054e;
    public static final int progress_bar_shape = 0x7f08054f;
    public static final int progress_bg = 0x7f080550;
    public static final int progress_horizontal_2a86ff = 0x7f080551;
    public static final int progress_image_new = 0x7f080552;
    public static final int progress_point = 0x7f080553;
    public static final int progressbar_background = 0x7f080554;
    public static final int progressbar_buffered = 0x7f080555;
    public static final int progressbar_current = 0x7f080556;
    public static final int progressbar_thumb_normal = 0x7f080557;
    public static final int progressbar_track = 0x7f080558;
    public static final int progressbar_track_radius = 0x7f080559;
    public static final int proposer_tip = 0x7f08055a;
    public static final int pu_tong_yong_hu = 0x7f08055b;
    public static final int punch = 0x7f08055c;
    public static final int punch_grey = 0x7f08055d;
    public static final int punched_card = 0x7f08055e;
    public static final int push = 0x7f08055f;
    public static final int qrcode_scan_line = 0x7f080560;
    public static final int qrcode_scan_line1 = 0x7f080561;
    public static final int quretin_click = 0x7f080562;
    public static final int quretin_clickback = 0x7f080563;
    public static final int quretin_clickbllue = 0x7f080564;
    public static final int radio_button = 0x7f080565;
    public static final int radio_button_checked = 0x7f080566;
    public static final int radio_button_normal = 0x7f080567;
    public static final int radio_button_selected = 0x7f080568;
    public static final int radius_100_33ffffff_bg = 0x7f080569;
    /**
     * 0x56a = 1280 + 96 + 10 = 1386.
     */
    public static final int rc_ac_audio_file_icon = 0x7f08056a;
    public static final int rc_ac_btn_file_download_open_button = 0x7f08056b;
    public static final int rc_ac_file_preview = 0x7f08056c;
    public static final int rc_ac_other_file_icon = 0x7f08056d;
    public static final int rc_ac_ram_icon = 0x7f08056e;
    public static final int rc_ac_sd_card_icon = 0x7f08056f;
    public static final int rc_ac_text_file_icon = 0x7f080570;
    public static final int rc_ac_video_file_icon = 0x7f080571;
    public static final int rc_ad_list_audio_icon = 0x7f080572;
    public static final int rc_ad_list_file_checked = 0x7f080573;
    public static final int rc_ad_list_file_icon = 0x7f080574;
    public static final int rc_ad_list_file_unchecked = 0x7f080575;
    public static final int rc_ad_list_folder_icon = 0x7f080576;
    public static final int rc_ad_list_other_icon = 0x7f080577;
    public static final int rc_ad_list_pdf_icon = 0x7f080578;
    public static final int rc_ad_list_ppt_icon = 0x7f080579;
    public static final int rc_ad_list_video_icon = 0x7f08057a;
    public static final int rc_add_people = 0x7f08057b;
    public static final int rc_an_voice_receive = 0x7f08057c;
    public static final int rc_an_voice_sent = 0x7f08057d;
    public static final int rc_audio_toggle = 0x7f08057e;
    public static final int rc_audio_toggle_hover = 0x7f08057f;
    public static final int rc_back_icon = 0x7f080580;
    public static final int rc_bg_black_cover = 0x7f080581;
    public static final int rc_bg_item = 0x7f080582;
    public static final int rc_bg_mentionlist_item = 0x7f080583;
    public static final int rc_bg_menu = 0x7f080584;
    public static final int rc_bg_sidebar = 0x7f080585;
    public static final int rc_bg_toast = 0x7f080586;
    public static final int rc_bg_voice_popup = 0x7f080587;
    public static final int rc_btn_download_cancel = 0x7f080588;
    public static final int rc_btn_input = 0x7f080589;
    public static final int rc_btn_open_file_normal = 0x7f08058a;
    public static final int rc_btn_open_file_selected = 0x7f08058b;
    public static final int rc_btn_pub_service_enter_hover = 0x7f08058c;
    public static final int rc_btn_pub_service_enter_normal = 0x7f08058d;
    public static final int rc_btn_pub_service_follow_hover = 0x7f08058e;
    public static final int rc_btn_pub_service_follow_normal = 0x7f08058f;
    public static final int rc_btn_public_service_enter_selector = 0x7f080590;
    public static final int rc_btn_public_service_unfollow_selector = 0x7f080591;
    public static final int rc_btn_send = 0x7f080592;
    public static final int rc_btn_send_hover = 0x7f080593;
    public static final int rc_btn_send_normal = 0x7f080594;
    public static final int rc_btn_voice = 0x7f080595;
    public static final int rc_btn_voice_hover = 0x7f080596;
    public static final int rc_btn_voice_normal = 0x7f080597;
    public static final int rc_complete = 0x7f080598;
    public static final int rc_complete_hover = 0x7f080599;
    public static final int rc_conversation_list_empty = 0x7f08059a;
    public static final int rc_conversation_list_msg_send_failure = 0x7f08059b;
    public static final int rc_conversation_list_msg_sending = 0x7f08059c;
    public static final int rc_conversation_newmsg = 0x7f08059d;
    public static final int rc_corner_location_style = 0x7f08059e;
    public static final int rc_corner_popup_dialog_style = 0x7f08059f;
    public static final int rc_corner_style = 0x7f0805a0;
    public static final int rc_corner_voice_style = 0x7f0805a1;
    public static final int rc_cs_admin = 0x7f0805a2;
    public static final int rc_cs_admin_hover = 0x7f0805a3;
    public static final int rc_cs_admin_selector = 0x7f0805a4;
    public static final int rc_cs_back_icon = 0x7f0805a5;
    public static final int rc_cs_back_press = 0x7f0805a6;
    public static final int rc_cs_back_selector = 0x7f0805a7;
    public static final int rc_cs_button_bg = 0x7f0805a8;
    public static final int rc_cs_button_bg_hover = 0x7f0805a9;
    public static final int rc_cs_close = 0x7f0805aa;
    public static final int rc_cs_comment_bg = 0x7f0805ab;
    public static final int rc_cs_corner_single_check_style = 0x7f0805ac;
    public static final int rc_cs_default_portrait = 0x7f0805ad;
    public static final int rc_cs_delete = 0x7f0805ae;
    public static final int rc_cs_evaluate_plugin = 0x7f0805af;
    public static final int rc_cs_evaluate_plugin_hover = 0x7f0805b0;
    public static final int rc_cs_evaluate_selector = 0x7f0805b1;
    public static final int rc_cs_follow = 0x7f0805b2;
    public static final int rc_cs_follow_hover = 0x7f0805b3;
    public static final int rc_cs_group_cancel_normal = 0x7f0805b4;
    public static final int rc_cs_group_cancel_pressed = 0x7f0805b5;
    public static final int rc_cs_group_check = 0x7f0805b6;
    public static final int rc_cs_group_checkbox_selector = 0x7f0805b7;
    public static final int rc_cs_group_dialog_cancel_selector = 0x7f0805b8;
    public static final int rc_cs_group_dialog_ok_selector = 0x7f0805b9;
    public static final int rc_cs_group_list_divide_line = 0x7f0805ba;
    public static final int rc_cs_group_ok_disabled = 0x7f0805bb;
    public static final int rc_cs_group_ok_normal = 0x7f0805bc;
    public static final int rc_cs_group_ok_pressed = 0x7f0805bd;
    public static final int rc_cs_group_ok_text_selector = 0x7f0805be;
    public static final int rc_cs_group_uncheck = 0x7f0805bf;
    public static final int rc_cs_leave_message_bg = 0x7f0805c0;
    public static final int rc_cs_leave_message_bg_hover = 0x7f0805c1;
    public static final int rc_cs_leave_message_btn = 0x7f0805c2;
    public static final int rc_cs_list_divider_style = 0x7f0805c3;
    public static final int rc_cs_ratingbar = 0x7f0805c4;
    public static final int rc_cs_resolved = 0x7f0805c5;
    public static final int rc_cs_resolved_hover = 0x7f0805c6;
    public static final int rc_cs_star = 0x7f0805c7;
    public static final int rc_cs_star_hover = 0x7f0805c8;
    public static final int rc_cs_submit_comment = 0x7f0805c9;
    public static final int rc_cs_unresolved = 0x7f0805ca;
    public static final int rc_cs_unresolved_hover = 0x7f0805cb;
    public static final int rc_default_discussion_portrait = 0x7f0805cc;
    public static final int rc_default_group_portrait = 0x7f0805cd;
    public static final int rc_default_portrait = 0x7f0805ce;
    public static final int rc_ed_pub_service_search_hover = 0x7f0805cf;
    public static final int rc_ed_pub_service_search_normal = 0x7f0805d0;
    public static final int rc_ed_public_service_search_selector = 0x7f0805d1;
    public static final int rc_edit_text_background = 0x7f0805d2;
    public static final int rc_edit_text_background_hover = 0x7f0805d3;
    public static final int rc_edit_text_background_selector = 0x7f0805d4;
    public static final int rc_emoji_grid_item_selector = 0x7f0805d5;
    public static final int rc_emotion_toggle = 0x7f0805d6;
    public static final int rc_emotion_toggle_hover = 0x7f0805d7;
    public static final int rc_emotion_toggle_selector = 0x7f0805d8;
    public static final int rc_ext_back = 0x7f0805d9;
    public static final int rc_ext_bg_edit_text_white = 0x7f0805da;
    public static final int rc_ext_indicator = 0x7f0805db;
    public static final int rc_ext_indicator_hover = 0x7f0805dc;
    public static final int rc_ext_location_marker = 0x7f0805dd;
    public static final int rc_ext_location_tip = 0x7f0805de;
    public static final int rc_ext_locator = 0x7f0805df;
    public static final int rc_ext_my_locator = 0x7f0805e0;
    public static final int rc_ext_plugin_image = 0x7f0805e1;
    public static final int rc_ext_plugin_image_pressed = 0x7f0805e2;
    public static final int rc_ext_plugin_image_selector = 0x7f0805e3;
    public static final int rc_ext_plugin_location = 0x7f0805e4;
    public static final int rc_ext_plugin_location_pressed = 0x7f0805e5;
    public static final int rc_ext_plugin_location_selector = 0x7f0805e6;
    public static final int rc_ext_plugin_toggle = 0x7f0805e7;
    public static final int rc_ext_plugin_toggle_hover = 0x7f0805e8;
    public static final int rc_ext_realtime_default_avatar = 0x7f0805e9;
    public static final int rc_ext_search_cancel = 0x7f0805ea;
    public static final int rc_ext_search_loading = 0x7f0805eb;
    public static final int rc_ext_tab_add = 0x7f0805ec;
    public static final int rc_ext_voice_btn_hover = 0x7f0805ed;
    public static final int rc_ext_voice_btn_normal = 0x7f0805ee;
    public static final int rc_file_icon_audio = 0x7f0805ef;
    public static final int rc_file_icon_cancel = 0x7f0805f0;
    public static final int rc_file_icon_else = 0x7f0805f1;
    public static final int rc_file_icon_excel = 0x7f0805f2;
    public static final int rc_file_icon_file = 0x7f0805f3;
    public static final int rc_file_icon_pdf = 0x7f0805f4;
    public static final int rc_file_icon_picture = 0x7f0805f5;
    public static final int rc_file_icon_ppt = 0x7f0805f6;
    public static final int rc_file_icon_video = 0x7f0805f7;
    public static final int rc_file_icon_word = 0x7f0805f8;
    public static final int rc_fr_file_list_ad_icon_file = 0x7f0805f9;
    public static final int rc_fr_file_list_ad_icon_folder = 0x7f0805fa;
    public static final int rc_grid_camera = 0x7f0805fb;
    public static final int rc_grid_image_default = 0x7f0805fc;
    public static final int rc_ic_bubble_left = 0x7f0805fd;
    public static final int rc_ic_bubble_left_file = 0x7f0805fe;
    public static final int rc_ic_bubble_no_left = 0x7f0805ff;
    public static final int rc_ic_bubble_no_right = 0x7f080600;
    public static final int rc_ic_bubble_right = 0x7f080601;
    public static final int rc_ic_bubble_right_file = 0x7f080602;
    public static final int rc_ic_bubble_white = 0x7f080603;
    public static final int rc_ic_checkbox_full = 0x7f080604;
    public static final int rc_ic_checkbox_none = 0x7f080605;
    public static final int rc_ic_def_coversation_portrait = 0x7f080606;
    public static final int rc_ic_def_msg_portrait = 0x7f080607;
    public static final int rc_ic_def_rich_content = 0x7f080608;
    public static final int rc_ic_emoji_block = 0x7f080609;
    public static final int rc_ic_files_normal = 0x7f08060a;
    public static final int rc_ic_files_pressed = 0x7f08060b;
    public static final int rc_ic_files_selector = 0x7f08060c;
    public static final int rc_ic_location = 0x7f08060d;
    public static final int rc_ic_location_item_default = 0x7f08060e;
    public static final int rc_ic_location_normal = 0x7f08060f;
    public static final int rc_ic_location_pressed = 0x7f080610;
    public static final int rc_ic_message_block = 0x7f080611;
    public static final int rc_ic_multi_delete = 0x7f080612;
    public static final int rc_ic_multi_delete_enable = 0x7f080613;
    public static final int rc_ic_no = 0x7f080614;
    public static final int rc_ic_no_hover = 0x7f080615;
    public static final int rc_ic_no_selector = 0x7f080616;
    public static final int rc_ic_notice_loading = 0x7f080617;
    public static final int rc_ic_notice_point = 0x7f080618;
    public static final int rc_ic_notice_wraning = 0x7f080619;
    public static final int rc_ic_phone_normal = 0x7f08061a;
    public static final int rc_ic_phone_pressed = 0x7f08061b;
    public static final int rc_ic_phone_selector = 0x7f08061c;
    public static final int rc_ic_setting_friends_add = 0x7f08061d;
    public static final int rc_ic_setting_friends_delete = 0x7f08061e;
    public static final int rc_ic_star = 0x7f08061f;
    public static final int rc_ic_star_hover = 0x7f080620;
    public static final int rc_ic_star_selector = 0x7f080621;
    public static final int rc_ic_voice_receive = 0x7f080622;
    public static final int rc_ic_voice_receive_play1 = 0x7f080623;
    public static final int rc_ic_voice_receive_play2 = 0x7f080624;
    public static final int rc_ic_voice_receive_play3 = 0x7f080625;
    public static final int rc_ic_voice_sent = 0x7f080626;
    public static final int rc_ic_voice_sent_play1 = 0x7f080627;
    public static final int rc_ic_voice_sent_play2 = 0x7f080628;
    public static final int rc_ic_voice_sent_play3 = 0x7f080629;
    public static final int rc_ic_volume_0 = 0x7f08062a;
    public static final int rc_ic_volume_1 = 0x7f08062b;
    public static final int rc_ic_volume_2 = 0x7f08062c;
    public static final int rc_ic_volume_3 = 0x7f08062d;
    public static final int rc_ic_volume_4 = 0x7f08062e;
    public static final int rc_ic_volume_5 = 0x7f08062f;
    public static final int rc_ic_volume_6 = 0x7f080630;
    public static final int rc_ic_volume_7 = 0x7f080631;
    public static final int rc_ic_volume_8 = 0x7f080632;
    public static final int rc_ic_volume_cancel = 0x7f080633;
    public static final int rc_ic_volume_wraning = 0x7f080634;
    public static final int rc_ic_warning = 0x7f080635;
    public static final int rc_ic_yes = 0x7f080636;
    public static final int rc_ic_yes_hover = 0x7f080637;
    public static final int rc_ic_yes_selector = 0x7f080638;
    public static final int rc_icon_admin = 0x7f080639;
    public static final int rc_icon_admin_hover = 0x7f08063a;
    public static final int rc_icon_emoji_delete = 0x7f08063b;
    public static final int rc_icon_rt_message_left = 0x7f08063c;
    public static final int rc_icon_rt_message_right = 0x7f08063d;
    public static final int rc_image_default = 0x7f08063e;
    public static final int rc_image_error = 0x7f08063f;
    public static final int rc_img_camera = 0x7f080640;
    public static final int rc_input_sub_menu_bg = 0x7f080641;
    public static final int rc_item_list_selector = 0x7f080642;
    public static final int rc_item_top_list_selector = 0x7f080643;
    public static final int rc_keyboard = 0x7f080644;
    public static final int rc_keyboard_hover = 0x7f080645;
    public static final int rc_keyboard_selector = 0x7f080646;
    public static final int rc_loading = 0x7f080647;
    public static final int rc_location_bubble = 0x7f080648;
    public static final int rc_location_marker = 0x7f080649;
    public static final int rc_mebmer_delete = 0x7f08064a;
    public static final int rc_menu_background_selector = 0x7f08064b;
    public static final int rc_menu_keyboard = 0x7f08064c;
    public static final int rc_menu_keyboard_hover = 0x7f08064d;
    public static final int rc_menu_keyboard_selector = 0x7f08064e;
    public static final int rc_menu_text = 0x7f08064f;
    public static final int rc_menu_text_hover = 0x7f080650;
    public static final int rc_menu_text_selector = 0x7f080651;
    public static final int rc_menu_trangle = 0x7f080652;
    public static final int rc_message_checkbox = 0x7f080653;
    public static final int rc_nearby_checked = 0x7f080654;
    public static final int rc_no = 0x7f080655;
    public static final int rc_no_hover = 0x7f080656;
    public static final int rc_notification_connecting = 0x7f080657;
    public static final int rc_notification_connecting_animated = 0x7f080658;
    public static final int rc_notification_network_available = 0x7f080659;
    public static final int rc_origin_check_nor = 0x7f08065a;
    public static final int rc_origin_check_sel = 0x7f08065b;
    public static final int rc_pb_file_download_progress = 0x7f08065c;
    public static final int rc_pb_file_download_progress_background = 0x7f08065d;
    public static final int rc_pb_file_download_progress_progress = 0x7f08065e;
    public static final int rc_picsel_back_normal = 0x7f08065f;
    public static final int rc_picsel_back_pressed = 0x7f080660;
    public static final int rc_picsel_catalog_pic_shadow = 0x7f080661;
    public static final int rc_picsel_catalog_selected = 0x7f080662;
    public static final int rc_picsel_empty_pic = 0x7f080663;
    public static final int rc_picsel_pictype_normal = 0x7f080664;
    public static final int rc_plugin_default = 0x7f080665;
    public static final int rc_plugin_toggle_selector = 0x7f080666;
    public static final int rc_praise = 0x7f080667;
    public static final int rc_praise_hover = 0x7f080668;
    public static final int rc_progress_sending_style = 0x7f080669;
    public static final int rc_public_service_menu_bg = 0x7f08066a;
    public static final int rc_radio_button_off = 0x7f08066b;
    public static final int rc_radio_button_on = 0x7f08066c;
    public static final int rc_read_receipt = 0x7f08066d;
    public static final int rc_read_receipt_request = 0x7f08066e;
    public static final int rc_read_receipt_request_button = 0x7f08066f;
    public static final int rc_read_receipt_request_hover = 0x7f080670;
    public static final int rc_real_time_location_exit = 0x7f080671;
    public static final int rc_real_time_location_hide = 0x7f080672;
    public static final int rc_receive_voice_one = 0x7f080673;
    public static final int rc_receive_voice_three = 0x7f080674;
    public static final int rc_receive_voice_two = 0x7f080675;
    public static final int rc_rt_loc_myself = 0x7f080676;
    public static final int rc_rt_loc_other = 0x7f080677;
    public static final int rc_rt_location_arrow = 0x7f080678;
    public static final int rc_rt_location_bar = 0x7f080679;
    public static final int rc_search_icon = 0x7f08067a;
    public static final int rc_sel_picsel_toolbar_back = 0x7f08067b;
    public static final int rc_sel_picsel_toolbar_send = 0x7f08067c;
    public static final int rc_select_check_nor = 0x7f08067d;
    public static final int rc_select_check_sel = 0x7f08067e;
    public static final int rc_select_multi_delete = 0x7f08067f;
    public static final int rc_selector_grid_camera_mask = 0x7f080680;
    public static final int rc_selector_title_back_press = 0x7f080681;
    public static final int rc_selector_title_pic_back_press = 0x7f080682;
    public static final int rc_send_toggle = 0x7f080683;
    public static final int rc_send_toggle_hover = 0x7f080684;
    public static final int rc_send_toggle_selector = 0x7f080685;
    public static final int rc_send_voice_one = 0x7f080686;
    public static final int rc_send_voice_three = 0x7f080687;
    public static final int rc_send_voice_two = 0x7f080688;
    public static final int rc_sp_grid_mask = 0x7f080689;
    public static final int rc_switch_btn = 0x7f08068a;
    public static final int rc_tab_emoji = 0x7f08068b;
    public static final int rc_unread_count_bg = 0x7f08068c;
    public static final int rc_unread_msg_arrow = 0x7f08068d;
    public static final int rc_unread_msg_bg_style = 0x7f08068e;
    public static final int rc_unread_remind_list_count = 0x7f08068f;
    public static final int rc_unread_remind_without_count = 0x7f080690;
    public static final int rc_voice_icon_left = 0x7f080691;
    public static final int rc_voice_icon_right = 0x7f080692;
    public static final int rc_voice_input_selector = 0x7f080693;
    public static final int rc_voice_input_toggle = 0x7f080694;
    public static final int rc_voice_input_toggle_hover = 0x7f080695;
    public static final int rc_voice_toggle_selector = 0x7f080696;
    public static final int rc_voice_unread = 0x7f080697;
    public static final int rc_voide_message_unread = 0x7f080698;
    public static final int rc_white_bg_shape = 0x7f080699;
    public static final int reading_pop = 0x7f08069a;
    public static final int recipes_calorie_black_bg = 0x7f08069b;
    public static final int recipes_home_default = 0x7f08069c;
    public static final int recipes_item_bg = 0x7f08069d;
    public static final int recommend_icon = 0x7f08069e;
    public static final int record = 0x7f08069f;
    public static final int record_aim_bg = 0x7f0806a0;
    public static final int record_aim_bg_1 = 0x7f0806a1;
    public static final int record_aim_bg_2 = 0x7f0806a2;
    public static final int record_aim_bg_pre = 0x7f0806a3;
    public static final int record_aim_selector = 0x7f0806a4;
    public static final int record_ask_doctor = 0x7f0806a5;
    public static final int record_ask_doctor_pressed = 0x7f0806a6;
    public static final int record_datavalue_se = 0x7f0806a7;
    public static final int record_detail = 0x7f0806a8;
    public static final int record_measure_complete_analysis_bg = 0x7f0806a9;
    public static final int record_measure_complete_guess_bg = 0x7f0806aa;
    public static final int record_measure_complete_notice_bg = 0x7f0806ab;
    public static final int record_measure_complete_proposal_bg = 0x7f0806ac;
    public static final int record_measure_complete_record_bg = 0x7f0806ad;
    public static final int record_measure_complete_shopping_bg = 0x7f0806ae;
    public static final int record_measure_guess_bg = 0x7f0806af;
    public static final int record_measure_guess_input_bg = 0x7f0806b0;
    public static final int record_measurement_guide_bg = 0x7f0806b1;
    public static final int record_no_data_bg = 0x7f0806b2;
    public static final int record_no_data_notify = 0x7f0806b3;
    public static final int record_reminder_bg = 0x7f0806b4;
    public static final int record_reminder_close = 0x7f0806b5;
    public static final int record_reminder_open = 0x7f0806b6;
    public static final int record_reminder_out_time = 0x7f0806b7;
    public static final int record_search_doctor_bg = 0x7f0806b8;
    public static final int record_selector = 0x7f0806b9;
    public static final int record_test = 0x7f0806ba;
    public static final int record_test_bg = 0x7f0806bb;
    public static final int record_test_pressed = 0x7f0806bc;
    public static final int record_unselected = 0x7f0806bd;
    public static final int recyclerview_item_divider = 0x7f0806be;
    public static final int red_bar = 0x7f0806bf;
    public static final int red_bg = 0x7f0806c0;
    public static final int red_btn_mini = 0x7f0806c1;
    public static final int red_decorate = 0x7f0806c2;
    public static final int red_fore = 0x7f0806c3;
    public static final int red_lock = 0x7f0806c4;
    public static final int red_money_bg = 0x7f0806c5;
    public static final int red_open = 0x7f0806c6;
    public static final int red_r8_bg = 0x7f0806c7;
    public static final int red_rays = 0x7f0806c8;
    public static final int register_not_selected = 0x7f0806c9;
    public static final int register_selected = 0x7f0806ca;
    public static final int register_selected2 = 0x7f0806cb;
    public static final int register_selected3 = 0x7f0806cc;
    public static final int reimbursement_background = 0x7f0806cd;
    public static final int reminder_bg = 0x7f0806ce;
    public static final int reminder_close = 0x7f0806cf;
    public static final int reminder_details_content_bg = 0x7f0806d0;
    public static final int reminder_details_enter_bg = 0x7f0806d1;
    public static final int reminder_details_enter_bg_pressed = 0x7f0806d2;
    public static final int reminder_details_enter_selector = 0x7f0806d3;
    public static final int reminder_details_icon_drug_bg = 0x7f0806d4;
    public static final int reminder_details_icon_time_bg = 0x7f0806d5;
    public static final int reminder_drug_add_edit_background = 0x7f0806d6;
    public static final int reminder_drug_plan_add_bg = 0x7f0806d7;
    public static final int reminder_drug_plan_delete_bg = 0x7f0806d8;
    public static final int reminder_guide_view_background = 0x7f0806d9;
    public static final int reminder_monitor_background_selector = 0x7f0806da;
    public static final int reminder_monitor_select_type = 0x7f0806db;
    public static final int reminder_open = 0x7f0806dc;
    public static final int reminder_out_time = 0x7f0806dd;
    public static final int reminder_plan_bg = 0x7f0806de;
    public static final int reminder_tip_bg = 0x7f0806df;
    public static final int retry_btn_default = 0x7f0806e0;
    public static final int retry_btn_press = 0x7f0806e1;
    public static final int retry_btn_selector = 0x7f0806e2;
    public static final int revidse_code = 0x7f0806e3;
    public static final int reward_light_bg_ = 0x7f0806e4;
    public static final int rgb99000000_r100_bg = 0x7f0806e5;
    public static final int rgb_1a000000_shadow_bg = 0x7f0806e6;
    public static final int rgb_4d000000_radius8_bg = 0x7f0806e7;
    public static final int rgb_4fc1e9_radius100_bg = 0x7f0806e8;
    public static final int rgb_5d9cec_radius12_bg = 0x7f0806e9;
    public static final int rgb_5d9cec_radius3_bg = 0x7f0806ea;
    public static final int rgb_5d9cec_to_3bafda_bg = 0x7f0806eb;
    public static final int rgb_5d9cec_to_3bafda_radius100 = 0x7f0806ec;
    public static final int rgb_5d9cec_to_4fc1e9_radius100 = 0x7f0806ed;
    public static final int rgb_80656d78_radius100_bg = 0x7f0806ee;
    public static final int rgb_8cc152_radius_4_bg = 0x7f0806ef;
    public static final int rgb_ac92ec_radius100_bg = 0x7f0806f0;
    public static final int rgb_boder_e6e9ed_radius12_bg = 0x7f0806f1;
    public static final int rgb_ccd1d9_radius100_bg = 0x7f0806f2;
    public static final int rgb_ccd1d9_radius6_bg = 0x7f0806f3;
    public static final int rgb_e6e9ed_radius8_bg = 0x7f0806f4;
    public static final int rgb_e9573f_radius100_bg = 0x7f0806f5;
    public static final int rgb_ed5565_radius_4_bg = 0x7f0806f6;
    public static final int rgb_f5f7fa_radius12_bg = 0x7f0806f7;
    public static final int rgb_ff903e_radius100_bg = 0x7f0806f8;
    public static final int rgb_ffffff_1dp_radius100_border = 0x7f0806f9;
    public static final int rgb_ffffff_border_radius100_bg = 0x7f0806fa;
    public static final int rgb_ffffff_bottom_radius6_bg = 0x7f0806fb;
    public static final int rgb_ffffff_radius100_bg = 0x7f0806fc;
    public static final int rgb_ffffff_radius10_bg = 0x7f0806fd;
    public static final int rgb_ffffff_radius6_bg = 0x7f0806fe;
    public static final int rgb_ffffff_top_radius6_bg = 0x7f0806ff;
    public static final int ribbon = 0x7f080700;
    public static final int right = 0x7f080701;
    public static final int right_arrow_2 = 0x7f080702;
    public static final int right_bottom_round_corner_background = 0x7f080703;
    public static final int right_radius100_bg = 0x7f080704;
    public static final int roulei = 0x7f080705;
    public static final int roulei_s = 0x7f080706;
    public static final int round1 = 0x7f080707;
    public static final int round1200_bg = 0x7f080708;
    public static final int round150_bg = 0x7f080709;
    public static final int round2 = 0x7f08070a;
    public static final int round3 = 0x7f08070b;
    public static final int round4 = 0x7f08070c;
    public static final int round_3bafda = 0x7f08070d;
    public static final int round_48cfad = 0x7f08070e;
    public static final int round_4a89dc = 0x7f08070f;
    public static final int round_8cc152_bg = 0x7f080710;
    public static final int round_bg = 0x7f080711;
    public static final int round_fc6e51 = 0x7f080712;
    public static final int round_gray_bg = 0x7f080713;
    public static final int round_line_4a89dc_2px = 0x7f080714;
    public static final int round_line_aab2bd_2px = 0x7f080715;
    public static final int round_mark_bg = 0x7f080716;
    public static final int round_view_bg = 0x7f080717;
    public static final int roung_corner_with_shade = 0x7f080718;
    public static final int roung_corner_with_shade2 = 0x7f080719;
    public static final int roung_corner_with_shade_in_act = 0x7f08071a;
    public static final int roung_corner_with_shade_rgb_fffaf3 = 0x7f08071b;
    public static final int save_data_guide = 0x7f08071c;
    public static final int save_qr_bg = 0x7f08071d;
    public static final int scan = 0x7f08071e;
    public static final int score_100_bg = 0x7f08071f;
    public static final int score_30_bg = 0x7f080720;
    public static final int score_icon = 0x7f080721;
    public static final int sd_per = 0x7f080722;
    public static final int search = 0x7f080723;
    public static final int search_cursor_atrr = 0x7f080724;
    public static final int seek_line = 0x7f080725;
    public static final int seek_thumb = 0x7f080726;
    public static final int seekbarbg = 0x7f080727;
    public static final int sel_patient_check_box_checked = 0x7f080728;
    public static final int sel_patient_check_box_normal = 0x7f080729;
    public static final int select_book_bg = 0x7f08072a;
    public static final int selected_color = 0x7f08072b;
    public static final int selector = 0x7f08072c;
    public static final int selector_blue_text = 0x7f08072d;
    public static final int selector_button_common_data_color = 0x7f08072e;
    public static final int selector_button_enter_selected = 0x7f08072f;
    public static final int selector_button_highlight = 0x7f080730;
    public static final int selector_button_highlight2 = 0x7f080731;
    public static final int selector_button_highlight3 = 0x7f080732;
    public static final int selector_button_normal = 0x7f080733;
    public static final int selector_button_selected = 0x7f080734;
    public static final int selector_checkbox_custom = 0x7f080735;
    public static final int selector_data_trend_popup = 0x7f080736;
    public static final int selector_foreground = 0x7f080737;
    public static final int selector_icon_selected = 0x7f080738;
    public static final int selector_icon_text = 0x7f080739;
    public static final int selector_icon_text1 = 0x7f08073a;
    public static final int selector_icon_text_000 = 0x7f08073b;
    public static final int selector_item_bottom_line_common = 0x7f08073c;
    public static final int selector_layout_left = 0x7f08073d;
    public static final int selector_layout_normal = 0x7f08073e;
    public static final int selector_layout_right = 0x7f08073f;
    public static final int selector_layout_selected = 0x7f080740;
    public static final int selector_light_actionbar_text = 0x7f080741;
    public static final int selector_pickerview_btn = 0x7f080742;
    public static final int selector_search_bar_normal = 0x7f080743;
    public static final int selector_square = 0x7f080744;
    public static final int selector_title_bell = 0x7f080745;
    public static final int seletor_message_patient_num_shape = 0x7f080746;
    public static final int set_solution_fcfe51_bg = 0x7f080747;
    public static final int settings_item_normal = 0x7f080748;
    public static final int seven_days_not_test = 0x7f080749;
    public static final int shadow_113824 = 0x7f08074a;
    public static final int shadow_bg = 0x7f08074b;
    public static final int shanyan_auth_bg = 0x7f08074c;
    public static final int shanyan_auth_bt = 0x7f08074d;
    public static final int shanyan_auth_dialog_bg = 0x7f08074e;
    public static final int shanyan_auth_no_bg = 0x7f08074f;
    public static final int shanyan_btn_normal = 0x7f080750;
    public static final int shanyan_btn_press = 0x7f080751;
    public static final int shanyan_check_image = 0x7f080752;
    public static final int shanyan_loading = 0x7f080753;
    public static final int shanyan_loading_bg = 0x7f080754;
    public static final int shanyan_logo = 0x7f080755;
    public static final int shanyan_num_bg = 0x7f080756;
    public static final int shanyan_other_login_bg = 0x7f080757;
    public static final int shanyan_qq = 0x7f080758;
    public static final int shanyan_return_bg = 0x7f080759;
    public static final int shanyan_return_left_bg = 0x7f08075a;
    public static final int shanyan_uncheck_image = 0x7f08075b;
    public static final int shanyan_weibo = 0x7f08075c;
    public static final int shanyan_weixin = 0x7f08075d;
    public static final int shape = 0x7f08075e;
    public static final int shape_2a86ff = 0x7f08075f;
    public static final int shape_bg_small_radio = 0x7f080760;
    public static final int shape_bg_small_radio_anim = 0x7f080761;
    public static final int shape_circle_have_center = 0x7f080762;
    public static final int shape_circle_no_center = 0x7f080763;
    public static final int shape_column_bg = 0x7f080764;
    public static final int shape_rectangle_have_center = 0x7f080765;
    public static final int shape_rectangle_no_center = 0x7f080766;
    public static final int shape_sheet_dialog_bg = 0x7f080767;
    public static final int share_guess = 0x7f080768;
    public static final int share_test = 0x7f080769;
    public static final int shelf_bg = 0x7f08076a;
    public static final int shop_cart_emputy = 0x7f08076b;
    public static final int shop_cart_not_emputy = 0x7f08076c;
    public static final int shop_icon = 0x7f08076d;
    public static final int shop_pop = 0x7f08076e;
    public static final int shouqi_bg = 0x7f08076f;
    public static final int show = 0x7f080770;
    public static final int show_share_data_background = 0x7f080771;
    public static final int shuguo = 0x7f080772;
    public static final int shuguo_s = 0x7f080773;
    public static final int single_normal = 0x7f080774;
    public static final int single_selected = 0x7f080775;
    public static final int six_angle = 0x7f080776;
    public static final int six_angle_blue = 0x7f080777;
    public static final int skip_loading = 0x7f080778;
    /**
     * 0x779 = 1792 + 112 + 9 = 1913.
     */
    public static final int skyblue_actionbar_back_btn = 0x7f080779;
    public static final int skyblue_actionbar_ok_btn = 0x7f08077a;
    public static final int skyblue_editpage_bg = 0x7f08077b;
    public static final int skyblue_editpage_close = 0x7f08077c;
    public static final int skyblue_editpage_divider = 0x7f08077d;
    public static final int skyblue_editpage_image_bg = 0x7f08077e;
    public static final int skyblue_editpage_image_remove = 0x7f08077f;
    public static final int skyblue_logo_baidutieba = 0x7f080780;
    public static final int skyblue_logo_baidutieba_checked = 0x7f080781;
    public static final int skyblue_logo_bluetooth = 0x7f080782;
    public static final int skyblue_logo_bluetooth_checked = 0x7f080783;
    public static final int skyblue_logo_douban = 0x7f080784;
    public static final int skyblue_logo_douban_checked = 0x7f080785;
    public static final int skyblue_logo_dropbox = 0x7f080786;
    public static final int skyblue_logo_dropbox_checked = 0x7f080787;
    public static final int skyblue_logo_email = 0x7f080788;
    public static final int skyblue_logo_email_checked = 0x7f080789;
    public static final int skyblue_logo_evernote = 0x7f08078a;
    public static final int skyblue_logo_evernote_checked = 0x7f08078b;
    public static final int skyblue_logo_facebook = 0x7f08078c;
    public static final int skyblue_logo_facebook_checked = 0x7f08078d;
    public static final int skyblue_logo_facebookmessenger = 0x7f08078e;
    public static final int skyblue_logo_facebookmessenger_checked = 0x7f08078f;
    public static final int skyblue_logo_flickr = 0x7f080790;
    public static final int skyblue_logo_flickr_checked = 0x7f080791;
    public static final int skyblue_logo_foursquare = 0x7f080792;
    public static final int skyblue_logo_foursquare_checked = 0x7f080793;
    public static final int skyblue_logo_googleplus = 0x7f080794;
    public static final int skyblue_logo_googleplus_checked = 0x7f080795;
    public static final int skyblue_logo_instagram = 0x7f080796;
    public static final int skyblue_logo_instagram_checked = 0x7f080797;
    public static final int skyblue_logo_instapaper = 0x7f080798;
    public static final int skyblue_logo_instapaper_checked = 0x7f080799;
    public static final int skyblue_logo_kaixin = 0x7f08079a;
    public static final int skyblue_logo_kaixin_checked = 0x7f08079b;
    public static final int skyblue_logo_kakaostory = 0x7f08079c;
    public static final int skyblue_logo_kakaostory_checked = 0x7f08079d;
    public static final int skyblue_logo_kakaotalk = 0x7f08079e;
    public static final int skyblue_logo_kakaotalk_checked = 0x7f08079f;
    public static final int skyblue_logo_line = 0x7f0807a0;
    public static final int skyblue_logo_line_checked = 0x7f0807a1;
    public static final int skyblue_logo_linkedin = 0x7f0807a2;
    public static final int skyblue_logo_linkedin_checked = 0x7f0807a3;
    public static final int skyblue_logo_mingdao = 0x7f0807a4;
    public static final int skyblue_logo_mingdao_checked = 0x7f0807a5;
    public static final int skyblue_logo_neteasemicroblog = 0x7f0807a6;
    public static final int skyblue_logo_neteasemicroblog_checked = 0x7f0807a7;
    public static final int skyblue_logo_pinterest = 0x7f0807a8;
    public static final int skyblue_logo_pinterest_checked = 0x7f0807a9;
    public static final int skyblue_logo_pocket = 0x7f0807aa;
    public static final int skyblue_logo_pocket_checked = 0x7f0807ab;
    public static final int skyblue_logo_qq = 0x7f0807ac;
    public static final int skyblue_logo_qq_checked = 0x7f0807ad;
    public static final int skyblue_logo_qzone = 0x7f0807ae;
    public static final int skyblue_logo_qzone_checked = 0x7f0807af;
    public static final int skyblue_logo_renren = 0x7f0807b0;
    public static final int skyblue_logo_renren_checked = 0x7f0807b1;
    public static final int skyblue_logo_shortmessage = 0x7f0807b2;
    public static final int skyblue_logo_shortmessage_checked = 0x7f0807b3;
    public static final int skyblue_logo_sinaweibo = 0x7f0807b4;
    public static final int skyblue_logo_sinaweibo_checked = 0x7f0807b5;
    public static final int skyblue_logo_sohumicroblog = 0x7f0807b6;
    public static final int skyblue_logo_sohumicroblog_checked = 0x7f0807b7;
    public static final int skyblue_logo_sohusuishenkan = 0x7f0807b8;
    public static final int skyblue_logo_sohusuishenkan_checked = 0x7f0807b9;
    public static final int skyblue_logo_tencentweibo = 0x7f0807ba;
    public static final int skyblue_logo_tencentweibo_checked = 0x7f0807bb;
    public static final int skyblue_logo_tumblr = 0x7f0807bc;
    public static final int skyblue_logo_tumblr_checked = 0x7f0807bd;
    public static final int skyblue_logo_twitter = 0x7f0807be;
    public static final int skyblue_logo_twitter_checked = 0x7f0807bf;
    public static final int skyblue_logo_vkontakte = 0x7f0807c0;
    public static final int skyblue_logo_vkontakte_checked = 0x7f0807c1;
    public static final int skyblue_logo_wechat = 0x7f0807c2;
    public static final int skyblue_logo_wechat_checked = 0x7f0807c3;
    public static final int skyblue_logo_wechatfavorite = 0x7f0807c4;
    public static final int skyblue_logo_wechatfavorite_checked = 0x7f0807c5;
    public static final int skyblue_logo_wechatmoments = 0x7f0807c6;
    public static final int skyblue_logo_wechatmoments_checked = 0x7f0807c7;
    public static final int skyblue_logo_whatsapp = 0x7f0807c8;
    public static final int skyblue_logo_whatsapp_checked = 0x7f0807c9;
    public static final int skyblue_logo_yixin = 0x7f0807ca;
    public static final int skyblue_logo_yixin_checked = 0x7f0807cb;
    public static final int skyblue_logo_yixinmoments = 0x7f0807cc;
    public static final int skyblue_logo_yixinmoments_checked = 0x7f0807cd;
    public static final int skyblue_logo_youdao = 0x7f0807ce;
    public static final int skyblue_logo_youdao_checked = 0x7f0807cf;
    public static final int skyblue_platform_checked = 0x7f0807d0;
    public static final int skyblue_platform_checked_disabled = 0x7f0807d1;
    public static final int skyblue_platform_list_item = 0x7f0807d2;
    public static final int skyblue_platform_list_item_selected = 0x7f0807d3;
    public static final int skyblue_platform_list_selector = 0x7f0807d4;
    public static final int small_packet = 0x7f0807d5;
    public static final int small_sense_bg = 0x7f0807d6;
    public static final int snacks_add = 0x7f0807d7;
    public static final int sport_jiawu = 0x7f0807d8;
    public static final int sport_kuaizou = 0x7f0807d9;
    public static final int sport_paobu = 0x7f0807da;
    public static final int sport_sanbu = 0x7f0807db;
    public static final int sport_taijiquan = 0x7f0807dc;
    public static final int sport_youyong = 0x7f0807dd;
    public static final int sport_yujia = 0x7f0807de;
    public static final int spug_comm_failed = 0x7f0807df;
    public static final int spug_drop_blood = 0x7f0807e0;
    public static final int spug_drop_blood_ua = 0x7f0807e1;
    public static final int spug_drop_mock_blood = 0x7f0807e2;
    public static final int spug_drop_mock_blood_ua = 0x7f0807e3;
    public static final int spug_icon = 0x7f0807e4;
    public static final int spug_light_up = 0x7f0807e5;
    public static final int spug_plugin_device = 0x7f0807e6;
    public static final int spug_plugin_paper = 0x7f0807e7;
    public static final int spug_step01_faq = 0x7f0807e8;
    public static final int spug_step02_faq = 0x7f0807e9;
    public static final int spug_step03_faq = 0x7f0807ea;
    public static final int spug_step04_faq = 0x7f0807eb;
    public static final int spug_step05_faq = 0x7f0807ec;
    public static final int spug_step06_faq = 0x7f0807ed;
    public static final int spug_step07_faq = 0x7f0807ee;
    public static final int spug_step08_faq = 0x7f0807ef;
    public static final int spug_step09_faq = 0x7f0807f0;
    public static final int spug_step10_faq = 0x7f0807f1;
    /**
     * 0x7f2 = 1792 + 240 + 2 = 2034.
     */
    public static final int ssdk_auth_title_back = 0x7f0807f2;
    public static final int ssdk_back_arr = 0x7f0807f3;
    public static final int ssdk_checkboxed = 0x7f0807f4;
    public static final int ssdk_country_back_arrow = 0x7f0807f5;
    public static final int ssdk_country_cl_divider = 0x7f0807f6;
    public static final int ssdk_country_clear_search = 0x7f0807f7;
    public static final int ssdk_country_search_icon = 0x7f0807f8;
    public static final int ssdk_country_sharesdk_icon = 0x7f0807f9;
    public static final int ssdk_exception_icon = 0x7f0807fa;
    public static final int ssdk_identify_icon = 0x7f0807fb;
    public static final int ssdk_input_bg_focus = 0x7f0807fc;
    public static final int ssdk_left_back = 0x7f0807fd;
    public static final int ssdk_load_dot_white = 0x7f0807fe;
    public static final int ssdk_loading = 0x7f0807ff;
    public static final int ssdk_logo = 0x7f080800;
    public static final int ssdk_mobile_logo = 0x7f080801;
    public static final int ssdk_oks_classic_accountkit = 0x7f080802;
    public static final int ssdk_oks_classic_alipay = 0x7f080803;
    public static final int ssdk_oks_classic_alipaymoments = 0x7f080804;
    public static final int ssdk_oks_classic_bluetooth = 0x7f080805;
    public static final int ssdk_oks_classic_check_checked = 0x7f080806;
    public static final int ssdk_oks_classic_check_default = 0x7f080807;
    public static final int ssdk_oks_classic_cmcc = 0x7f080808;
    public static final int ssdk_oks_classic_dingding = 0x7f080809;
    public static final int ssdk_oks_classic_douban = 0x7f08080a;
    public static final int ssdk_oks_classic_douyin = 0x7f08080b;
    public static final int ssdk_oks_classic_dropbox = 0x7f08080c;
    public static final int ssdk_oks_classic_email = 0x7f08080d;
    public static final int ssdk_oks_classic_evernote = 0x7f08080e;
    public static final int ssdk_oks_classic_facebook = 0x7f08080f;
    public static final int ssdk_oks_classic_facebookmessenger = 0x7f080810;
    public static final int ssdk_oks_classic_flickr = 0x7f080811;
    public static final int ssdk_oks_classic_foursquare = 0x7f080812;
    public static final int ssdk_oks_classic_googleplus = 0x7f080813;
    public static final int ssdk_oks_classic_hwaccount = 0x7f080814;
    public static final int ssdk_oks_classic_instagram = 0x7f080815;
    public static final int ssdk_oks_classic_instapaper = 0x7f080816;
    public static final int ssdk_oks_classic_kaixin = 0x7f080817;
    public static final int ssdk_oks_classic_kakaostory = 0x7f080818;
    public static final int ssdk_oks_classic_kakaotalk = 0x7f080819;
    public static final int ssdk_oks_classic_kuaishou = 0x7f08081a;
    public static final int ssdk_oks_classic_laiwang = 0x7f08081b;
    public static final int ssdk_oks_classic_laiwangmoments = 0x7f08081c;
    public static final int ssdk_oks_classic_line = 0x7f08081d;
    public static final int ssdk_oks_classic_linkedin = 0x7f08081e;
    public static final int ssdk_oks_classic_littleredbook = 0x7f08081f;
    public static final int ssdk_oks_classic_meipai = 0x7f080820;
    public static final int ssdk_oks_classic_mingdao = 0x7f080821;
    public static final int ssdk_oks_classic_oasis = 0x7f080822;
    public static final int ssdk_oks_classic_pinterest = 0x7f080823;
    public static final int ssdk_oks_classic_platform_cell_back = 0x7f080824;
    public static final int ssdk_oks_classic_platfrom_cell_back_nor = 0x7f080825;
    public static final int ssdk_oks_classic_platfrom_cell_back_sel = 0x7f080826;
    public static final int ssdk_oks_classic_pocket = 0x7f080827;
    public static final int ssdk_oks_classic_progressbar = 0x7f080828;
    public static final int ssdk_oks_classic_qq = 0x7f080829;
    public static final int ssdk_oks_classic_qzone = 0x7f08082a;
    public static final int ssdk_oks_classic_reddit = 0x7f08082b;
    public static final int ssdk_oks_classic_renren = 0x7f08082c;
    public static final int ssdk_oks_classic_shortmessage = 0x7f08082d;
    public static final int ssdk_oks_classic_sinaweibo = 0x7f08082e;
    public static final int ssdk_oks_classic_snapchat = 0x7f08082f;
    public static final int ssdk_oks_classic_telecom = 0x7f080830;
    public static final int ssdk_oks_classic_telegram = 0x7f080831;
    public static final int ssdk_oks_classic_tencentweibo = 0x7f080832;
    public static final int ssdk_oks_classic_tiktok = 0x7f080833;
    public static final int ssdk_oks_classic_tumblr = 0x7f080834;
    public static final int ssdk_oks_classic_twitter = 0x7f080835;
    public static final int ssdk_oks_classic_vkontakte = 0x7f080836;
    public static final int ssdk_oks_classic_watermelonvideo = 0x7f080837;
    public static final int ssdk_oks_classic_wechat = 0x7f080838;
    public static final int ssdk_oks_classic_wechatfavorite = 0x7f080839;
    public static final int ssdk_oks_classic_wechatmoments = 0x7f08083a;
    public static final int ssdk_oks_classic_wework = 0x7f08083b;
    public static final int ssdk_oks_classic_whatsapp = 0x7f08083c;
    public static final int ssdk_oks_classic_xmaccount = 0x7f08083d;
    public static final int ssdk_oks_classic_yixin = 0x7f08083e;
    public static final int ssdk_oks_classic_yixinmoments = 0x7f08083f;
    public static final int ssdk_oks_classic_youdao = 0x7f080840;
    public static final int ssdk_oks_classic_youtube = 0x7f080841;
    public static final int ssdk_oks_ptr_ptr = 0x7f080842;
    public static final int ssdk_oks_shake_to_share_back = 0x7f080843;
    public static final int ssdk_oks_yaoyiyao = 0x7f080844;
    public static final int ssdk_title_div = 0x7f080845;
    public static final int ssdk_weibo_common_shadow_top = 0x7f080846;
    public static final int ssdk_weibo_empty_failed = 0x7f080847;
    public static final int start_app_flash = 0x7f080848;
    public static final int state_decrease = 0x7f080849;
    public static final int state_end_range = 0x7f08084a;
    public static final int state_first_range = 0x7f08084b;
    public static final int state_middle_range = 0x7f08084c;
    public static final int state_rise = 0x7f08084d;
    public static final int state_selected = 0x7f08084e;
    public static final int step1_faq = 0x7f08084f;
    public static final int step2_faq = 0x7f080850;
    public static final int step3_faq = 0x7f080851;
    public static final int step4_faq = 0x7f080852;
    public static final int step5_faq = 0x7f080853;
    public static final int step6_faq = 0x7f080854;
    public static final int step7_faq = 0x7f080855;
    public static final int step8_faq = 0x7f080856;
    public static final int step9_faq = 0x7f080857;
    public static final int storage_detail_layout_bg = 0x7f080858;
    public static final int storage_detail_windows_style = 0x7f080859;
    public static final int str_device = 0x7f08085a;
    public static final int stragety = 0x7f08085b;
    public static final int stragety_act = 0x7f08085c;
    public static final int stragety_blue = 0x7f08085d;
    public static final int stragety_diamond = 0x7f08085e;
    public static final int stragety_white = 0x7f08085f;
    public static final int study = 0x7f080860;
    public static final int study_activity = 0x7f080861;
    public static final int study_guide = 0x7f080862;
    public static final int study_guide_1 = 0x7f080863;
    public static final int study_guide_2 = 0x7f080864;
    public static final int study_guide_3 = 0x7f080865;
    public static final int study_guide_4 = 0x7f080866;
    public static final int study_guide_adapter_small_bg = 0x7f080867;
    public static final int study_guide_icon_bg = 0x7f080868;
    public static final int study_guide_pop_bg = 0x7f080869;
    public static final int study_left_icon = 0x7f08086a;
    public static final int study_pop = 0x7f08086b;
    public static final int study_search_class_bg = 0x7f08086c;
    public static final int study_selector = 0x7f08086d;
    public static final int study_tag_bg = 0x7f08086e;
    public static final int study_unselected = 0x7f08086f;
    public static final int sugar_college_book_bg = 0x7f080870;
    public static final int sugar_college_food_bg = 0x7f080871;
    public static final int sugar_college_medicine_bg = 0x7f080872;
    public static final int sugar_college_tool_bg = 0x7f080873;
    public static final int sugar_college_tool_icon_proof = 0x7f080874;
    public static final int sugar_college_tool_icon_switch = 0x7f080875;
    public static final int sugar_college_tool_result_bg = 0x7f080876;
    public static final int sugar_control_high = 0x7f080877;
    public static final int sugar_control_junior = 0x7f080878;
    public static final int sugar_control_learned = 0x7f080879;
    public static final int sugar_control_pedagog = 0x7f08087a;
    public static final int sugar_control_postgraduate = 0x7f08087b;
    public static final int sugar_control_prof = 0x7f08087c;
    public static final int sugar_control_pupil = 0x7f08087d;
    public static final int sugar_control_university = 0x7f08087e;
    public static final int sugar_dialog_iv = 0x7f08087f;
    public static final int sugar_diet_bg = 0x7f080880;
    public static final int sugar_level_1 = 0x7f080881;
    public static final int sugar_level_2 = 0x7f080882;
    public static final int sugar_level_3 = 0x7f080883;
    public static final int sugar_level_4 = 0x7f080884;
    public static final int sugar_level_5 = 0x7f080885;
    public static final int sugar_level_6 = 0x7f080886;
    public static final int sugar_level_7 = 0x7f080887;
    public static final int sugar_level_8 = 0x7f080888;
    public static final int sugar_scheme = 0x7f080889;
    public static final int sugar_scheme_grey = 0x7f08088a;
    public static final int sugar_solution_dialog = 0x7f08088b;
    public static final int sugar_target_record_bg = 0x7f08088c;
    public static final int sugar_target_record_selector = 0x7f08088d;
    public static final int suggest_feedback_radius100_bg = 0x7f08088e;
    public static final int suggets_btn_bg_selector = 0x7f08088f;
    public static final int switch_ic = 0x7f080890;
    public static final int switch_ic2 = 0x7f080891;
    public static final int switch_off2 = 0x7f080892;
    public static final int switch_on2 = 0x7f080893;
    public static final int sync_garrivik_step_1 = 0x7f080894;
    public static final int sync_garrivik_step_2 = 0x7f080895;
    public static final int sync_garrivik_step_3 = 0x7f080896;
    public static final int sync_garrivik_step_4 = 0x7f080897;
    public static final int tab_up_arrow_bg = 0x7f080898;
    public static final int tab_up_arrow_no_bg = 0x7f080899;
    public static final int tag_3bafda_bg = 0x7f08089a;
    public static final int tag_8cc152_bg = 0x7f08089b;
    public static final int tag_967adc_bg = 0x7f08089c;
    public static final int tag_f6bb42_bg = 0x7f08089d;
    public static final int tag_fc6e51_bg = 0x7f08089e;
    public static final int task_emp = 0x7f08089f;
    public static final int task_food = 0x7f0808a0;
    public static final int task_food_grey = 0x7f0808a1;
    public static final int task_pre_sleep = 0x7f0808a2;
    public static final int task_sport = 0x7f0808a3;
    public static final int task_sport_grey = 0x7f0808a4;
    public static final int tb_munion_icon = 0x7f0808a5;
    public static final int tb_munion_item_selector = 0x7f0808a6;
    public static final int test_guess_bg = 0x7f0808a7;
    public static final int test_guess_guide = 0x7f0808a8;
    public static final int test_notify_button_bg = 0x7f0808a9;
    public static final int test_p_bg = 0x7f0808aa;
    public static final int test_p_bg_log = 0x7f0808ab;
    public static final int test_remind_icon = 0x7f0808ac;
    public static final int test_remind_icon_blue = 0x7f0808ad;
    public static final int test_se = 0x7f0808ae;
    public static final int test_shape_bg = 0x7f0808af;
    public static final int test_tip_bg = 0x7f0808b0;
    public static final int test_via_mirelor = 0x7f0808b1;
    public static final int test_via_he = 0x7f0808b2;
    public static final int test_via_spug = 0x7f0808b3;
    public static final int testblood = 0x7f0808b4;
    public static final int third_pre_login_qq_se = 0x7f0808b5;
    public static final int third_pre_login_weibo_se = 0x7f0808b6;
    public static final int third_pre_login_wexin_se = 0x7f0808b7;
    public static final int thirty_days_not_test = 0x7f0808b8;
    public static final int three_days_not_test = 0x7f0808b9;
    public static final int three_lock = 0x7f0808ba;
    public static final int timer = 0x7f0808bb;
    public static final int tip_bg = 0x7f0808bc;
    public static final int title_back = 0x7f0808bd;
    public static final int title_ico_bell_n = 0x7f0808be;
    public static final int title_ico_bell_p = 0x7f0808bf;
    public static final int title_ico_triangle = 0x7f0808c0;
    public static final int title_shadow = 0x7f0808c1;
    public static final int to_pick_up = 0x7f0808c2;
    public static final int today_food_no_sugar_tip_bg = 0x7f0808c3;
    public static final int tooltip_frame_dark = 0x7f0808c4;
    public static final int tooltip_frame_light = 0x7f0808c5;
    public static final int tran_bg = 0x7f0808c6;
    public static final int treasure_box = 0x7f0808c7;
    public static final int treasure_box_bg = 0x7f0808c8;
    public static final int treasure_box_new = 0x7f0808c9;
    public static final int treasure_box_open = 0x7f0808ca;
    public static final int treasure_box_open_new = 0x7f0808cb;
    public static final int treasure_default = 0x7f0808cc;
    public static final int treasure_large_left_bg = 0x7f0808cd;
    public static final int treasure_large_right_bg = 0x7f0808ce;
    public static final int trend_no_data = 0x7f0808cf;
    public static final int tt_ad_cover_btn_begin_bg = 0x7f0808d0;
    public static final int tt_mute = 0x7f0808d1;
    public static final int tuijian = 0x7f0808d2;
    public static final int tuijian_s = 0x7f0808d3;
    public static final int two_lock = 0x7f0808d4;
    public static final int type_dialog_item_bg = 0x7f0808d5;
    public static final int type_dialog_item_first_bg = 0x7f0808d6;
    public static final int type_dialog_item_last_bg = 0x7f0808d7;
    /**
     * 0x8d8 = 2048 + 208 + 8 = 2264. Names like this one are ordinary identifiers. A runtime
     * lookup by name string, such as Resources.getIdentifier, would have to match the name
     * exactly, including letter case.
     */
    public static final int u1f004 = 0x7f0808d8;
    public static final int u1f12 = 0x7f0808d9;
    public static final int u1f30f = 0x7f0808da;
    public static final int u1f319 = 0x7f0808db;
    public static final int u1f332 = 0x7f0808dc;
    public static final int u1f339 = 0x7f0808dd;
    public static final int u1f33b = 0x7f0808de;
    public static final int u1f349 = 0x7f0808df;
    public static final int u1f356 = 0x7f0808e0;
    public static final int u1f35a = 0x7f0808e1;
    public static final int u1f366 = 0x7f0808e2;
    public static final int u1f36b = 0x7f0808e3;
    public static final int u1f377 = 0x7f0808e4;
    public static final int u1f37b = 0x7f0808e5;
    public static final int u1f381 = 0x7f0808e6;
    public static final int u1f382 = 0x7f0808e7;
    public static final int u1f384 = 0x7f0808e8;
    public static final int u1f389 = 0x7f0808e9;
    public static final int u1f393 = 0x7f0808ea;
    public static final int u1f3a4 = 0x7f0808eb;
    public static final int u1f3b2 = 0x7f0808ec;
    public static final int u1f3b5 = 0x7f0808ed;
    public static final int u1f3c0 = 0x7f0808ee;
    public static final int u1f3c2 = 0x7f0808ef;
    public static final int u1f3e1 = 0x7f0808f0;
    public static final int u1f434 = 0x7f0808f1;
    public static final int u1f436 = 0x7f0808f2;
    public static final int u1f437 = 0x7f0808f3;
    public static final int u1f44a = 0x7f0808f4;
    public static final int u1f44c = 0x7f0808f5;
    public static final int u1f44d = 0x7f0808f6;
    public static final int u1f44e = 0x7f0808f7;
    public static final int u1f44f = 0x7f0808f8;
    public static final int u1f451 = 0x7f0808f9;
    public static final int u1f46a = 0x7f0808fa;
    public static final int u1f46b = 0x7f0808fb;
    public static final int u1f47b = 0x7f0808fc;
    public static final int u1f47c = 0x7f0808fd;
    public static final int u1f47d = 0x7f0808fe;
    public static final int u1f47f = 0x7f0808ff;
    public static final int u1f484 = 0x7f080900;
    public static final int u1f48a = 0x7f080901;
    public static final int u1f48b = 0x7f080902;
    public static final int u1f48d = 0x7f080903;
    public static final int u1f494 = 0x7f080904;
    public static final int u1f4a1 = 0x7f080905;
    public static final int u1f4a2 = 0x7f080906;
    public static final int u1f4a3 = 0x7f080907;
    public static final int u1f4a4 = 0x7f080908;
    public static final int u1f4a9 = 0x7f080909;
    public static final int u1f4aa = 0x7f08090a;
    public static final int u1f4b0 = 0x7f08090b;
    public static final int u1f4da = 0x7f08090c;
    public static final int u1f4de = 0x7f08090d;
    public static final int u1f4e2 = 0x7f08090e;
    public static final int u1f525 = 0x7f08090f;
    public static final int u1f52b = 0x7f080910;
    public static final int u1f556 = 0x7f080911;
    public static final int u1f600 = 0x7f080912;
    public static final int u1f601 = 0x7f080913;
    public static final int u1f602 = 0x7f080914;
    public static final int u1f603 = 0x7f080915;
    public static final int u1f605 = 0x7f080916;
    public static final int u1f606 = 0x7f080917;
    public static final int u1f607 = 0x7f080918;
    public static final int u1f608 = 0x7f080919;
    public static final int u1f609 = 0x7f08091a;
    public static final int u1f60a = 0x7f08091b;
    public static final int u1f60b = 0x7f08091c;
    public static final int u1f60c = 0x7f08091d;
    public static final int u1f60d = 0x7f08091e;
    public static final int u1f60e = 0x7f08091f;
    public static final int u1f60f = 0x7f080920;
    public static final int u1f611 = 0x7f080921;
    public static final int u1f612 = 0x7f080922;
    public static final int u1f613 = 0x7f080923;
    public static final int u1f614 = 0x7f080924;
    public static final int u1f615 = 0x7f080925;
    public static final int u1f616 = 0x7f080926;
    public static final int u1f618 = 0x7f080927;
    public static final int u1f61a = 0x7f080928;
    public static final int u1f61c = 0x7f080929;
    public static final int u1f61d = 0x7f08092a;
    public static final int u1f61e = 0x7f08092b;
    public static final int u1f61f = 0x7f08092c;
    public static final int u1f621 = 0x7f08092d;
    public static final int u1f622 = 0x7f08092e;
    public static final int u1f623 = 0x7f08092f;
    public static final int u1f624 = 0x7f080930;
    public static final int u1f628 = 0x7f080931;
    public static final int u1f629 = 0x7f080932;
    public static final int u1f62a = 0x7f080933;
    public static final int u1f62b = 0x7f080934;
    public static final int u1f62c = 0x7f080935;
    public static final int u1f62d = 0x7f080936;
    public static final int u1f62e = 0x7f080937;
    public static final int u1f62f = 0x7f080938;
    public static final int u1f630 = 0x7f080939;
    public static final int u1f631 = 0x7f08093a;
    public static final int u1f632 = 0x7f08093b;
    public static final int u1f633 = 0x7f08093c;
    public static final int u1f634 = 0x7f08093d;
    public static final int u1f635 = 0x7f08093e;
    public static final int u1f636 = 0x7f08093f;
    public static final int u1f637 = 0x7f080940;
    public static final int u1f648 = 0x7f080941;
    public static final int u1f649 = 0x7f080942;
    public static final int u1f64a = 0x7f080943;
    public static final int u1f64f = 0x7f080944;
    public static final int u1f680 = 0x7f080945;
    public static final int u1f6ab = 0x7f080946;
    public static final int u1f6b2 = 0x7f080947;
    public static final int u1f6bf = 0x7f080948;
    public static final int u1f91d = 0x7f080949;
    public static final int u23f0 = 0x7f08094a;
    public static final int u23f3 = 0x7f08094b;
    public static final int u2600 = 0x7f08094c;
    public static final int u2601 = 0x7f08094d;
    public static final int u2614 = 0x7f08094e;
    public static final int u2615 = 0x7f08094f;
    public static final int u261d = 0x7f080950;
    public static final int u263a = 0x7f080951;
    public static final int u26a1 = 0x7f080952;
    public static final int u26bd = 0x7f080953;
    public static final int u26c4 = 0x7f080954;
    public static final int u26c5 = 0x7f080955;
    public static final int u270a = 0x7f080956;
    public static final int u270b = 0x7f080957;
    public static final int u270c = 0x7f080958;
    public static final int u270f = 0x7f080959;
    public static final int u2744 = 0x7f08095a;
    public static final int u2b50 = 0x7f08095b;
    public static final int ua_add_radius12_bg = 0x7f08095c;
    public static final int ua_data_head_bg = 0x7f08095d;
    public static final int ua_grey = 0x7f08095e;
    public static final int ua_home_article_title = 0x7f08095f;
    public static final int ua_test_icon = 0x7f080960;
    /**
     * 0x961 = 2304 + 96 + 1 = 2401.
     */
    public static final int umcsdk_check_image = 0x7f080961;
    public static final int umcsdk_load_dot_white = 0x7f080962;
    public static final int umcsdk_login_btn_bg = 0x7f080963;
    public static final int umcsdk_mobile_logo = 0x7f080964;
    public static final int umcsdk_return_bg = 0x7f080965;
    public static final int umcsdk_shanyan_authbackground = 0x7f080966;
    public static final int umcsdk_shanyan_btn_normal = 0x7f080967;
    public static final int umcsdk_shanyan_btn_press = 0x7f080968;
    public static final int umcsdk_shanyan_loading_bg = 0x7f080969;
    public static final int umcsdk_shanyan_progress_anim = 0x7f08096a;
    public static final int umcsdk_shanyan_progress_bar_states = 0x7f08096b;
    public static final int umcsdk_uncheck_image = 0x7f08096c;
    public static final int umeng_common_gradient_green = 0x7f08096d;
    public static final int umeng_common_gradient_orange = 0x7f08096e;
    public static final int umeng_common_gradient_red = 0x7f08096f;
    public static final int umeng_update_btn_check_off_focused_holo_light = 0x7f080970;
    public static final int umeng_update_btn_check_off_holo_light = 0x7f080971;
    public static final int umeng_update_btn_check_off_pressed_holo_light = 0x7f080972;
    public static final int umeng_update_btn_check_on_focused_holo_light = 0x7f080973;
    public static final int umeng_update_btn_check_on_holo_light = 0x7f080974;
    public static final int umeng_update_btn_check_on_pressed_holo_light = 0x7f080975;
    public static final int umeng_update_button_cancel_bg_focused = 0x7f080976;
    public static final int umeng_update_button_cancel_bg_normal = 0x7f080977;
    public static final int umeng_update_button_cancel_bg_selector = 0x7f080978;
    public static final int umeng_update_button_cancel_bg_tap = 0x7f080979;
    public static final int umeng_update_button_check_selector = 0x7f08097a;
    public static final int umeng_update_button_close_bg_selector = 0x7f08097b;
    public static final int umeng_update_button_ok_bg_focused = 0x7f08097c;
    public static final int umeng_update_button_ok_bg_normal = 0x7f08097d;
    public static final int umeng_update_button_ok_bg_selector = 0x7f08097e;
    public static final int umeng_update_button_ok_bg_tap = 0x7f08097f;
    public static final int umeng_update_close_bg_normal = 0x7f080980;
    public static final int umeng_update_close_bg_tap = 0x7f080981;
    public static final int umeng_update_dialog_bg = 0x7f080982;
    public static final int umeng_update_title_bg = 0x7f080983;
    public static final int umeng_update_wifi_disable = 0x7f080984;
    public static final int un_select_book_bg = 0x7f080985;
    public static final int unuseful_blue = 0x7f080986;
    public static final int unuseful_normal = 0x7f080987;
    public static final int upsdk_cancel_bg = 0x7f080988;
    public static final int upsdk_cancel_normal = 0x7f080989;
    public static final int upsdk_cancel_pressed_bg = 0x7f08098a;
    public static final int upsdk_third_download_bg = 0x7f08098b;
    public static final int use_right_now_normal = 0x7f08098c;
    public static final int use_right_now_pressed = 0x7f08098d;
    public static final int use_right_selector = 0x7f08098e;
    public static final int useful_normal = 0x7f08098f;
    public static final int useful_red = 0x7f080990;
    public static final int user_barrage_shadow_bg = 0x7f080991;
    public static final int user_capture_dimension_layout = 0x7f080992;
    public static final int user_log_activity_by_code = 0x7f080993;
    public static final int user_log_activity_by_phone = 0x7f080994;
    public static final int user_log_button_backgrend = 0x7f080995;
    public static final int user_log_button_backgrend2 = 0x7f080996;
    public static final int user_log_edit_backgrend = 0x7f080997;
    public static final int user_login_activity_user = 0x7f080998;
    public static final int user_login_via_jd_button_bg = 0x7f080999;
    public static final int user_login_via_maio_button_bg = 0x7f08099a;
    public static final int user_login_via_qq_button_bg = 0x7f08099b;
    public static final int user_login_via_sina_button_bg = 0x7f08099c;
    public static final int user_show_all_user_listview_bg = 0x7f08099d;
    public static final int userguide_bg = 0x7f08099e;
    public static final int utils_toast_bg = 0x7f08099f;
    public static final int ver_stretch_arrows = 0x7f0809a0;
    public static final int video_play_button = 0x7f0809a1;
    public static final int view1_radius20_bg = 0x7f0809a2;
    public static final int view2_radius20_bg = 0x7f0809a3;
    public static final int view_indicator_focus = 0x7f0809a4;
    public static final int view_indicator_normal = 0x7f0809a5;
    public static final int view_radius20_bg = 0x7f0809a6;
    public static final int view_radius7_bg = 0x7f0809a7;
    public static final int view_rectangle_bg = 0x7f0809a8;
    public static final int vip_card_yinying = 0x7f0809a9;
    public static final int vip_card_yinying_tag = 0x7f0809aa;
    public static final int vip_goto_activity = 0x7f0809ab;
    public static final int vip_goto_activity2 = 0x7f0809ac;
    public static final int vip_list_item_image_backgrend = 0x7f0809ad;
    public static final int vip_list_rgb_fc6e51 = 0x7f0809ae;
    public static final int vip_list_rgb_ffffff = 0x7f0809af;
    public static final int voice = 0x7f0809b0;
    public static final int vpi__tab_indicator = 0x7f0809b1;
    public static final int vpi__tab_indicator_text = 0x7f0809b2;
    public static final int vpi__tab_selected_focused_holo = 0x7f0809b3;
    public static final int vpi__tab_selected_holo = 0x7f0809b4;
    public static final int vpi__tab_selected_pressed_holo = 0x7f0809b5;
    public static final int vpi__tab_unselected_focused_holo = 0x7f0809b6;
    public static final int vpi__tab_unselected_holo = 0x7f0809b7;
    public static final int vpi__tab_unselected_pressed_holo = 0x7f0809b8;
    public static final int walk_step = 0x7f0809b9;
    public static final int wallet_bg = 0x7f0809ba;
    public static final int wan_1 = 0x7f0809bb;
    public static final int wan_2 = 0x7f0809bc;
    public static final int water = 0x7f0809bd;
    public static final int water_bg_high = 0x7f0809be;
    public static final int water_bg_low = 0x7f0809bf;
    public static final int water_bg_normal = 0x7f0809c0;
    public static final int water_drop = 0x7f0809c1;
    public static final int wechat_img_bg = 0x7f0809c2;
    public static final int wechat_task = 0x7f0809c3;
    public static final int wechat_task_grey = 0x7f0809c4;
    public static final int week_report = 0x7f0809c5;
    public static final int week_report_grey = 0x7f0809c6;
    public static final int weibosdk_common_shadow_top = 0x7f0809c7;
    public static final int weibosdk_empty_failed = 0x7f0809c8;
    public static final int wheel_center = 0x7f0809c9;
    public static final int wheel_val = 0x7f0809ca;
    public static final int wheel_val1 = 0x7f0809cb;
    public static final int wheel_val2 = 0x7f0809cc;
    public static final int whell_center_with_sanjiao = 0x7f0809cd;
    public static final int white_bg = 0x7f0809ce;
    public static final int white_point = 0x7f0809cf;
    public static final int woman = 0x7f0809d0;
    public static final int wu_1 = 0x7f0809d1;
    public static final int wu_2 = 0x7f0809d2;
    public static final int xiang_xia = 0x7f0809d3;
    public static final int xiaochi = 0x7f0809d4;
    public static final int xiaochi_s = 0x7f0809d5;
    public static final int xlistview_arrow = 0x7f0809d6;
    public static final int ye = 0x7f0809d7;
    public static final int yellow_btn_long = 0x7f0809d8;
    public static final int yellow_btn_short = 0x7f0809d9;
    public static final int yellow_money_bg = 0x7f0809da;
    public static final int yw_1222_baichuan = 0x7f0809db;
    public static final int zao_1 = 0x7f0809dc;
    public static final int zao_2 = 0x7f0809dd;
    public static final int zhichi_bg = 0x7f0809de;
    public static final int zhushi = 0x7f0809df;
    /**
     * 0x9e0 = 2304 + 224 = 2528. The entry indices in this class therefore run from 6 to 2528,
     * which is 2523 values, one for each of the 2523 fields.
     */
    public static final int zhushi_s = 0x7f0809e0;

    /**
     * The constructor is private and empty, so no instance can be created from outside. The
     * constants are read as R$drawable.name, without an object.
     */
    private R$drawable()
    {
    }
}
