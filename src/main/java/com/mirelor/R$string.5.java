package com.mirelor;

/**
 * String resource identifiers.
 */
public final class R$string {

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

	private R$string() {}

}
