package com.aldazo.vadiutor;

/**
 * Drawable resource id constants (animation and background images, buttons, checkboxes and icons).
 */
public final class R {

    public static final class drawable {
        public static int anim_record_47=0x7f0800bc;

        public static int anim_record_48=0x7f0800bd;

        public static int anim_record_49=0x7f0800be;

        public static int anim_record_5=0x7f0800bf;

        public static int anim_record_50=0x7f0800c0;

        public static int anim_record_51=0x7f0800c1;

        public static int anim_record_52=0x7f0800c2;

        public static int anim_record_53=0x7f0800c3;

        public static int anim_record_54=0x7f0800c4;

        public static int anim_record_55=0x7f0800c5;

        public static int anim_record_56=0x7f0800c6;

        public static int anim_record_57=0x7f0800c7;

        public static int anim_record_58=0x7f0800c8;

        public static int anim_record_59=0x7f0800c9;

        public static int anim_record_6=0x7f0800ca;

        public static int anim_record_60=0x7f0800cb;

        public static int anim_record_61=0x7f0800cc;

        public static int anim_record_62=0x7f0800cd;

        public static int anim_record_63=0x7f0800ce;

        public static int anim_record_64=0x7f0800cf;

        public static int anim_record_65=0x7f0800d0;

        public static int anim_record_66=0x7f0800d1;

        public static int anim_record_67=0x7f0800d2;

        public static int anim_record_68=0x7f0800d3;

        public static int anim_record_69=0x7f0800d4;

        public static int anim_record_7=0x7f0800d5;

        public static int anim_record_70=0x7f0800d6;

        public static int anim_record_71=0x7f0800d7;

        public static int anim_record_72=0x7f0800d8;

        public static int anim_record_73=0x7f0800d9;

        public static int anim_record_74=0x7f0800da;

        public static int anim_record_75=0x7f0800db;

        public static int anim_record_76=0x7f0800dc;

        public static int anim_record_77=0x7f0800dd;

        public static int anim_record_78=0x7f0800de;

        public static int anim_record_79=0x7f0800df;

        public static int anim_record_8=0x7f0800e0;

        public static int anim_record_80=0x7f0800e1;

        public static int anim_record_81=0x7f0800e2;

        public static int anim_record_82=0x7f0800e3;

        public static int anim_record_83=0x7f0800e4;

        public static int anim_record_84=0x7f0800e5;

        public static int anim_record_85=0x7f0800e6;

        public static int anim_record_86=0x7f0800e7;

        public static int anim_record_87=0x7f0800e8;

        public static int anim_record_88=0x7f0800e9;

        public static int anim_record_89=0x7f0800ea;

        public static int anim_record_9=0x7f0800eb;

        public static int anim_record_90=0x7f0800ec;

        public static int anim_recording=0x7f0800ed;

        public static int anim_scan=0x7f0800ee;

        public static int anim_search=0x7f0800ef;

        public static int anim_search_01=0x7f0800f0;

        public static int base_home_bg=0x7f0800f3;

        public static int base_shape_msg=0x7f0800f4;

        public static int base_shape_notify_point=0x7f0800f5;

        public static int base_shape_unread=0x7f0800f6;

        public static int bg_49aaa0_r10=0x7f0800f7;

        public static int bg_49aaa0_r6=0x7f0800f8;

        public static int bg_49aaa0_r99=0x7f0800f9;

        public static int bg_after_title=0x7f0800fa;

        public static int bg_ai_model_selector=0x7f0800fb;

        public static int bg_attachment_card=0x7f0800fc;

        public static int bg_attachment_card_no_border=0x7f0800fd;

        public static int bg_before_title=0x7f080100;

        public static int bg_black_r10=0x7f080101;

        public static int bg_btn_black=0x7f080102;

        public static int bg_btn_black_capsule=0x7f080103;

        public static int bg_btn_gray_24_shape=0x7f080105;

        public static int bg_btn_gray_selector=0x7f080106;

        public static int bg_btn_purple_24_shape=0x7f080108;

        public static int bg_btn_purple_gray_24_selector=0x7f080109;

        public static int bg_btn_purple_gray_selector=0x7f08010a;

        public static int bg_btn_purple_selector=0x7f08010b;

        public static int bg_btn_send=0x7f08010c;

        public static int bg_btn_stop=0x7f08010d;

        public static int bg_btn_text_selector=0x7f08010e;

        public static int bg_btn_trans_selector=0x7f08010f;

        public static int bg_bubble_assistant=0x7f080110;

        public static int bg_bubble_user=0x7f080111;

        public static int bg_card_black_shape=0x7f080119;

        public static int bg_card_blue_shape=0x7f08011a;

        public static int bg_card_grey_shape=0x7f08011b;

        public static int bg_card_white_shape=0x7f08011c;

        public static int bg_card_white_shape_40=0x7f08011d;

        public static int bg_chat_ai=0x7f08011f;

        public static int bg_chat_history_item=0x7f080120;

        public static int bg_chat_user=0x7f080121;

        public static int bg_context_hint=0x7f080124;

        public static int bg_delete_btn_right_round=0x7f080125;

        public static int bg_dialog_bottom=0x7f080127;

        public static int bg_dialog_top_round=0x7f08012a;

        public static int bg_diary_card=0x7f08012b;

        public static int bg_diary_chip=0x7f08012c;

        public static int bg_diary_dash=0x7f08012d;

        public static int bg_diary_detail=0x7f08012e;

        public static int bg_diary_record_icon=0x7f08012f;

        public static int bg_diary_section_bar=0x7f080130;

        public static int bg_edit_content=0x7f080131;

        public static int bg_edit_content_selector=0x7f080132;

        public static int bg_edit_voice_notes=0x7f080133;

        public static int bg_f2f3f7_r10=0x7f080134;

        public static int bg_f2f3f7_r16=0x7f080135;

        public static int bg_f2f3f7_r4=0x7f080136;

        public static int bg_f2f3f7_r6=0x7f080137;

        public static int bg_f2f3f7_r999=0x7f080138;

        public static int bg_f2f3f7_top_r16=0x7f080139;

        public static int bg_fw_fold_left=0x7f08013a;

        public static int bg_fw_fold_right=0x7f08013b;

        public static int bg_gray_white_r10=0x7f08013c;

        public static int bg_health_item_shape=0x7f08013d;

        public static int bg_hint_card=0x7f08013e;

        public static int bg_hint_item=0x7f08013f;

        public static int bg_home_add_device_btn=0x7f080140;

        public static int bg_input=0x7f080141;

        public static int bg_insight_card=0x7f080142;

        public static int bg_item_conversation=0x7f080143;

        public static int bg_main=0x7f080144;

        public static int bg_member_black_unlock=0x7f080145;

        public static int bg_member_green_unactivated=0x7f080146;

        public static int bg_member_green_unlock=0x7f080147;

        public static int bg_memeber_black_unactvated=0x7f080148;

        public static int bg_mini_player=0x7f080149;

        public static int bg_nrf_ota_btn_dark=0x7f08014a;

        public static int bg_nrf_ota_btn_light=0x7f08014b;

        public static int bg_nrf_ota_card=0x7f08014c;

        public static int bg_nrf_ota_input=0x7f08014d;

        public static int bg_nrf_ota_log=0x7f08014e;

        public static int bg_nrf_ota_progress=0x7f08014f;

        public static int bg_radius_top_left_right=0x7f080157;

        public static int bg_red_btn=0x7f080158;

        public static int bg_search_bar=0x7f080159;

        public static int bg_seek_bar_common_list=0x7f08015a;

        public static int bg_selected_purple_10_shape=0x7f08015b;

        public static int bg_selected_purple_28_shape=0x7f08015c;

        public static int bg_selected_purple_8_shape=0x7f08015d;

        public static int bg_speaker_tag=0x7f08015e;

        public static int bg_splash=0x7f08015f;

        public static int bg_tab_normal=0x7f080166;

        public static int bg_tab_selected=0x7f080167;

        public static int bg_tag_context=0x7f080168;

        public static int bg_tag_model=0x7f080169;

        public static int bg_template_selected=0x7f08016a;

        public static int bg_template_unselect=0x7f08016b;

        public static int bg_transfer_fast=0x7f08016c;

        public static int bg_unlock_member=0x7f08016d;

        public static int bg_waiting_dialog=0x7f08016e;

        public static int bg_waiting_window=0x7f08016f;

        public static int bg_waiting_window_trans=0x7f080170;

        public static int bg_white_r10=0x7f080171;

        public static int bg_white_r12=0x7f080172;

        public static int bg_white_r16=0x7f080173;

        public static int bg_white_r20=0x7f080174;

        public static int bg_white_r20_top=0x7f080175;

        public static int bg_white_r24=0x7f080176;

        public static int bg_white_r28=0x7f080177;

        public static int bg_white_r32=0x7f080178;

        public static int bg_white_r6=0x7f080179;

        public static int bg_white_r999=0x7f08017a;

        public static int btn_agree_bg=0x7f08017d;

        public static int btn_ai_dialog=0x7f08017e;

        public static int btn_ai_purple=0x7f08017f;

        public static int btn_ai_trans_ear=0x7f080180;

        public static int btn_ai_trans_edit=0x7f080181;

        public static int btn_ai_trans_write=0x7f080182;

        public static int btn_ai_write=0x7f080183;

        public static int btn_ai_write_loading=0x7f080184;

        public static int btn_base_ai=0x7f080185;

        public static int btn_base_purple=0x7f080186;

        public static int btn_border_r8=0x7f080187;

        public static int btn_cancel_bg=0x7f080188;

        public static int btn_edit_black=0x7f08018d;

        public static int btn_edit_capsule=0x7f08018e;

        public static int btn_gray_bg=0x7f08018f;

        public static int btn_gray_shape_919191=0x7f080190;

        public static int btn_purple_shape=0x7f080191;

        public static int btn_record_btn_finish=0x7f080196;

        public static int btn_red_bg=0x7f080197;

        public static int btn_select_time_dialog_clicked=0x7f080198;

        public static int btn_select_time_dialog_default=0x7f080199;

        public static int btn_select_time_dialog_define=0x7f08019a;

        public static int btn_time_dialog=0x7f08019b;

        public static int btn_trans_ai=0x7f08019c;

        public static int btn_trans_left=0x7f08019d;

        public static int btn_trans_left_checked=0x7f08019e;

        public static int btn_trans_left_unchecked=0x7f08019f;

        public static int btn_trans_right=0x7f0801a0;

        public static int btn_trans_right_checked=0x7f0801a1;

        public static int btn_trans_right_unchecked=0x7f0801a2;

        public static int btn_transcript=0x7f0801a3;

        public static int btn_white_bg=0x7f0801a4;

        public static int check_box_black_gray_bg=0x7f0801a5;

        public static int check_box_black_gray_text=0x7f0801a6;

        public static int check_box_recordpen_call=0x7f0801a7;

        public static int check_box_recordpen_call_bg=0x7f0801a8;

        public static int check_box_recordpen_note=0x7f0801a9;

        public static int check_box_recordpen_note_bg=0x7f0801aa;

        public static int cloud_storage_progress_bar=0x7f0801ab;

        public static int connect_bg=0x7f0801ac;

        public static int custom_progress=0x7f0801ad;

        public static int dbg_edit_line_shape=0x7f0801ae;

        public static int device_icon_bg=0x7f0801b4;

        public static int device_manager_bg=0x7f0801b5;

        public static int dialog_bg=0x7f0801b6;

        public static int edit_icon=0x7f0801b7;

        public static int feedback_content_bg=0x7f080209;

        public static int force_progress_bar=0x7f08020a;

        public static int gif_file_dumpping=0x7f08020c;

        public static int gif_file_recording=0x7f08020d;

        public static int gif_file_summary=0x7f08020e;

        public static int gif_splash=0x7f08020f;

        public static int history_dialog_bg=0x7f080210;

        public static int home_bg=0x7f080211;

        public static int ic_about=0x7f080212;

        public static int ic_add=0x7f080213;

        public static int ic_add_circle=0x7f080214;

        public static int ic_add_device_bg=0x7f080215;

        public static int ic_add_device_bluetooth=0x7f080216;

        public static int ic_add_gray=0x7f080217;

        public static int ic_add_small=0x7f080218;

        public static int ic_add_white=0x7f080219;

        public static int ic_after_title_disable=0x7f08021a;

        public static int ic_after_title_enable=0x7f08021b;

        public static int ic_ai=0x7f08021c;

        public static int ic_ai_audio_off=0x7f08021d;

        public static int ic_ai_audio_on=0x7f08021e;

        public static int ic_ai_avatar=0x7f08021f;

        public static int ic_ai_chat=0x7f080220;

        public static int ic_ai_chat_edit=0x7f080221;

        public static int ic_ai_chat_exit=0x7f080222;

        public static int ic_ai_mode=0x7f080223;

        public static int ic_ai_pause=0x7f080224;

        public static int ic_ai_play=0x7f080225;

        public static int ic_ai_unselect=0x7f080226;

        public static int ic_album=0x7f080227;

        public static int ic_all_file=0x7f080229;

        public static int ic_anc_off_checked=0x7f08022a;

        public static int ic_anc_off_unchecked=0x7f08022b;

        public static int ic_anc_on_checked=0x7f08022c;

        public static int ic_anc_on_unchecked=0x7f08022d;

        public static int ic_anc_trans_unchecked=0x7f08022e;

        public static int ic_application_right=0x7f08022f;

        public static int ic_arrow_back=0x7f080230;

        public static int ic_arrow_down=0x7f080232;

        public static int ic_arrow_right=0x7f080233;

        public static int ic_audio=0x7f080234;

        public static int ic_audio_ratio_dialog=0x7f080235;

        public static int ic_audio_screen=0x7f080236;

        public static int ic_audio_video=0x7f080237;

        public static int ic_base_home_bg=0x7f08023a;

        public static int ic_battery=0x7f08023b;

        public static int ic_battery_box=0x7f08023c;

        public static int ic_battery_charging=0x7f08023d;

        public static int ic_bbn_import=0x7f08023e;

        public static int ic_bbn_record=0x7f08023f;

        public static int ic_before_title_disable=0x7f080240;

        public static int ic_before_title_enable=0x7f080241;

        public static int ic_bilingual_trans=0x7f080242;

        public static int ic_bind_device=0x7f080243;

        public static int ic_black_down_arrow=0x7f080244;

        public static int ic_black_language_phone=0x7f080245;

        public static int ic_black_point=0x7f080246;

        public static int ic_bluetooth=0x7f080247;

        public static int ic_bluetooth_red=0x7f080248;

        public static int ic_brightness_dec_gray=0x7f080249;

        public static int ic_brightness_inc_gray=0x7f08024a;

        public static int ic_broadcast_pause=0x7f08024b;

        public static int ic_bv_more=0x7f08024c;

        public static int ic_call_audio=0x7f080252;

        public static int ic_call_audio_select=0x7f080253;

        public static int ic_call_video=0x7f080256;

        public static int ic_call_video_select=0x7f080257;

        public static int ic_camera=0x7f080258;

        public static int ic_camera_close=0x7f080259;

        public static int ic_camera_open=0x7f08025a;

        public static int ic_cancel=0x7f08025b;

        public static int ic_cancel_btn=0x7f08025c;

        public static int ic_cancel_title=0x7f08025d;

        public static int ic_charing=0x7f08025e;

        public static int ic_chat_add_file=0x7f08025f;

        public static int ic_chat_add_files=0x7f080260;

        public static int ic_chat_add_image=0x7f080261;

        public static int ic_chat_bubble_smile=0x7f080262;

        public static int ic_chat_close=0x7f080263;

        public static int ic_chat_cp=0x7f080264;

        public static int ic_chat_delete=0x7f080265;

        public static int ic_chat_file=0x7f080266;

        public static int ic_chat_files=0x7f080267;

        public static int ic_chat_img=0x7f080268;

        public static int ic_chat_select_no=0x7f080269;

        public static int ic_chat_selected=0x7f08026a;

        public static int ic_chat_send=0x7f08026b;

        public static int ic_chat_send_fail=0x7f08026c;

        public static int ic_check_black=0x7f08026d;

        public static int ic_check_blue=0x7f08026e;

        public static int ic_check_gray=0x7f080270;

        public static int ic_check_purple=0x7f080273;

        public static int ic_checkbox=0x7f080274;

        public static int ic_checkbox_select=0x7f080275;

        public static int ic_checked=0x7f080276;

        public static int ic_checked_un=0x7f080278;

        public static int ic_checked_unselect=0x7f080279;

        public static int ic_circle_cancle=0x7f08027c;

        public static int ic_clear_input=0x7f08027e;

        public static int ic_clear_text=0x7f08027f;

        public static int ic_close=0x7f080282;

        public static int ic_close_circle=0x7f080283;

        public static int ic_close_perview=0x7f080284;

        public static int ic_copy=0x7f080285;

        public static int ic_cross_white_24dp=0x7f080287;

        public static int ic_dddddd_point=0x7f080289;

        public static int ic_default_home_icon_bg=0x7f08028a;

        public static int ic_default_icon=0x7f08028b;

        public static int ic_delete=0x7f08028c;

        public static int ic_delete_btn=0x7f08028d;

        public static int ic_delete_selected=0x7f08028e;

        public static int ic_delete_unselect=0x7f08028f;

        public static int ic_delete_white=0x7f080290;

        public static int ic_denoise_gray=0x7f080291;

        public static int ic_denoise_white=0x7f080292;

        public static int ic_device_clean=0x7f080293;

        public static int ic_device_formatting=0x7f080294;

        public static int ic_dialog_audio=0x7f080295;

        public static int ic_dialog_cancel=0x7f080296;

        public static int ic_dialog_close=0x7f080297;

        public static int ic_dialog_close_white=0x7f08029a;

        public static int ic_dialog_summary=0x7f08029b;

        public static int ic_dialog_trans_delete=0x7f08029c;

        public static int ic_dialog_trans_rename=0x7f08029d;

        public static int ic_dialog_trans_txt=0x7f08029e;

        public static int ic_dialog_transcript=0x7f08029f;

        public static int ic_dialog_transcription=0x7f0802a0;

        public static int ic_dialogue_trans=0x7f0802a1;

        public static int ic_diary_calendar=0x7f0802a2;

        public static int ic_diary_list_title=0x7f0802a3;

        public static int ic_diary_no_data=0x7f0802a4;

        public static int ic_diary_record=0x7f0802a5;

        public static int ic_diary_wave=0x7f0802a6;

        public static int ic_down_arrow=0x7f0802a7;

        public static int ic_down_photo=0x7f0802a8;

        public static int ic_drop_down=0x7f0802a9;

        public static int ic_dump_failed=0x7f0802aa;

        public static int ic_dump_transffering=0x7f0802ab;

        public static int ic_dump_wait=0x7f0802ac;

        public static int ic_ear=0x7f0802ad;

        public static int ic_ear_battery=0x7f0802ae;

        public static int ic_ear_joy=0x7f0802af;

        public static int ic_ear_left_battery=0x7f0802b0;

        public static int ic_ear_right_battery=0x7f0802b1;

        public static int ic_earbuds_keyset=0x7f0802b2;

        public static int ic_eardacer=0x7f0802b3;

        public static int ic_earjoy_equalizer=0x7f0802b4;

        public static int ic_earjoy_find=0x7f0802b5;

        public static int ic_earjoy_icon=0x7f0802b6;

        public static int ic_earjoy_set=0x7f0802b7;

        public static int ic_edit2=0x7f0802b8;

        public static int ic_edit2_ai=0x7f0802b9;

        public static int ic_edit_big_white=0x7f0802ba;

        public static int ic_edit_select=0x7f0802bb;

        public static int ic_edit_transfer=0x7f0802bc;

        public static int ic_edit_unselect=0x7f0802bd;

        public static int ic_edite=0x7f0802be;

        public static int ic_editor_bold=0x7f0802bf;

        public static int ic_editor_heading=0x7f0802c0;

        public static int ic_editor_indent_decrease=0x7f0802c1;

        public static int ic_editor_indent_increase=0x7f0802c2;

        public static int ic_editor_italic=0x7f0802c3;

        public static int ic_editor_keyboard=0x7f0802c4;

        public static int ic_editor_list_bullet=0x7f0802c5;

        public static int ic_editor_list_number=0x7f0802c6;

        public static int ic_editor_quote=0x7f0802c7;

        public static int ic_editor_redo=0x7f0802c8;

        public static int ic_editor_undo=0x7f0802c9;

        public static int ic_ellipsis_0=0x7f0802ca;

        public static int ic_ellipsis_1=0x7f0802cb;

        public static int ic_ellipsis_2=0x7f0802cc;

        public static int ic_ellipsis_3=0x7f0802cd;

        public static int ic_empty=0x7f0802ce;

        public static int ic_empty_chat=0x7f0802cf;

        public static int ic_empty_marker=0x7f0802d0;

        public static int ic_eq_btn_slider_nor=0x7f0802d1;

        public static int ic_eq_btn_slider_sel=0x7f0802d2;

        public static int ic_error=0x7f0802d3;

        public static int ic_exchange_black=0x7f0802d4;

        public static int ic_exchange_photo=0x7f0802d5;

        public static int ic_exchange_primary=0x7f0802d6;

        public static int ic_exchange_trans=0x7f0802d7;

        public static int ic_exchange_trans_result=0x7f0802d8;

        public static int ic_exchange_trans_result_write=0x7f0802d9;

        public static int ic_exchange_video=0x7f0802da;

        public static int ic_expand=0x7f0802db;

        public static int ic_factory_reset=0x7f0802de;

        public static int ic_favorite_dialog_delete=0x7f0802df;

        public static int ic_favorite_select=0x7f0802e0;

        public static int ic_favorite_unselect=0x7f0802e1;

        public static int ic_file_category=0x7f0802e3;

        public static int ic_file_document=0x7f0802e4;

        public static int ic_file_dump_failed=0x7f0802e5;

        public static int ic_file_dump_wait=0x7f0802e6;

        public static int ic_file_filter_top_arrow=0x7f0802e7;

        public static int ic_file_folder=0x7f0802e8;

        public static int ic_file_image=0x7f0802e9;

        public static int ic_file_no_transfer=0x7f0802ea;

        public static int ic_file_search=0x7f0802eb;

        public static int ic_file_sort=0x7f0802ec;

        public static int ic_file_transfer=0x7f0802ed;

        public static int ic_filter_all_file=0x7f0802ee;

        public static int ic_filter_filter_item_select=0x7f0802ef;

        public static int ic_filter_recycler_file=0x7f0802f0;

        public static int ic_find=0x7f0802f1;
    }

}
