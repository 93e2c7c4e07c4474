package com.belvazo.common;

public final class R {
    private R() {
    }

    public static final class attr {
        public static final int error_hint = 2130837504;
        public static final int font = 2130837505;
        public static final int fontProviderAuthority = 2130837506;
        public static final int fontProviderCerts = 2130837507;
        public static final int fontProviderFetchStrategy = 2130837508;
        public static final int fontProviderFetchTimeout = 2130837509;
        public static final int fontProviderPackage = 2130837510;
        public static final int fontProviderQuery = 2130837511;
        public static final int fontStyle = 2130837512;
        public static final int fontWeight = 2130837513;
        public static final int loading_hint = 2130837514;
        public static final int show_forward = 2130837515;

        private attr() {
        }
    }

    public static final class bool {
        public static final int abc_action_bar_embed_tabs = 2130903040;

        private bool() {
        }
    }

    public static final class color {
        public static final int notification_action_color_filter = 2130968585;
        public static final int notification_icon_bg_color = 2130968586;
        public static final int notification_material_background_media_default_color = 2130968587;
        public static final int primary_text_default_material_dark = 2130968588;
        public static final int ripple_material_light = 2130968589;
        public static final int secondary_text_default_material_dark = 2130968596;
        public static final int secondary_text_default_material_light = 2130968597;
        public static final int tm = 2130968614;

        private color() {
        }
    }

    public static final class dimen {
        public static final int compat_button_inset_horizontal_material = 2131034114;
        public static final int compat_button_inset_vertical_material = 2131034115;
        public static final int compat_button_padding_horizontal_material = 2131034116;
        public static final int compat_button_padding_vertical_material = 2131034117;
        public static final int compat_control_corner_material = 2131034118;
        public static final int notification_action_icon_size = 2131034121;
        public static final int notification_action_text_size = 2131034122;
        public static final int notification_big_circle_margin = 2131034123;
        public static final int notification_content_margin_start = 2131034124;
        public static final int notification_large_icon_height = 2131034125;
        public static final int notification_large_icon_width = 2131034126;
        public static final int notification_main_column_padding_top = 2131034127;
        public static final int notification_media_narrow_margin = 2131034128;
        public static final int notification_right_icon_size = 2131034129;
        public static final int notification_right_side_padding_top = 2131034130;
        public static final int notification_small_icon_background_padding = 2131034131;
        public static final int notification_small_icon_size_as_large = 2131034132;
        public static final int notification_subtext_size = 2131034133;
        public static final int notification_top_pad = 2131034134;
        public static final int notification_top_pad_large_text = 2131034135;

        private dimen() {
        }
    }

    public static final class drawable {
        public static final int kumo_common_loading_bar = 2131099654;
        public static final int kumo_common_loading_bar_anim = 2131099655;
        public static final int kumo_common_loading_bg = 2131099656;
        public static final int notification_action_background = 2131099658;
        public static final int notification_bg = 2131099659;
        public static final int notification_bg_low = 2131099660;
        public static final int notification_bg_low_normal = 2131099661;
        public static final int notification_bg_low_pressed = 2131099662;
        public static final int notification_bg_normal = 2131099663;
        public static final int notification_bg_normal_pressed = 2131099664;
        public static final int notification_icon_background = 2131099665;
        public static final int notification_template_icon_bg = 2131099666;
        public static final int notification_template_icon_low_bg = 2131099667;
        public static final int notification_tile_bg = 2131099668;
        public static final int notify_panel_notification_icon_bg = 2131099669;
        public static final int sdk_assistant_arrows_right_ic = 2131099671;
        public static final int sdk_assistant_bar_arrows_left_black = 2131099672;
        public static final int sdk_assistant_button_circle_selector = 2131099673;
        public static final int sdk_assistant_edit_text_bg = 2131099674;
        public static final int sdk_assistant_home_logo = 2131099675;
        public static final int sdk_assistant_network_test_logo = 2131099676;
        public static final int sdk_assistant_update_log_logo = 2131099677;
        public static final int sy37_shape_white_radius_8 = 2131099912;
        public static final int sy37_web_back_disable = 2131099949;
        public static final int sy37_web_exit = 2131099950;
        public static final int sy37_web_forward_disable = 2131099951;
        public static final int sy37_web_refresh = 2131099952;
        public static final int sy37_web_view_default_img_loading = 2131099953;
        public static final int sy37_web_view_default_loading_anim = 2131099954;
        public static final int sy37_web_view_default_net_error = 2131099955;
        public static final int sy37_web_view_default_shape_load_bg = 2131099956;
        public static final int sy37_web_view_default_web_back_enable = 2131099957;
        public static final int sy37_web_view_default_web_exit = 2131099958;
        public static final int sy37_web_view_default_web_forward_enable = 2131099959;
        public static final int sy37_web_view_default_web_refresh = 2131099960;
        public static final int sy37_web_view_img_loading = 2131099961;
        public static final int sy37_web_view_img_title_back = 2131099962;
        public static final int sy37_web_view_img_title_close = 2131099963;
        public static final int sy37_web_view_img_title_refresh = 2131099964;
        public static final int sy37_web_view_loading_anim = 2131099965;
        public static final int sy37_web_view_round_title_bar_bg = 2131099966;
        public static final int sy37_web_view_shape_progress_load_bg = 2131099967;
        public static final int sy37_web_view_toast_anim = 2131099968;
        public static final int sysq_bg_gray_corner = 2131099985;
        public static final int sysq_bg_red_corner = 2131099986;
        public static final int sysq_bg_white_corner = 2131099987;

        private drawable() {
        }
    }

    public static final class id {
        public static final int action0 = 2131165186;
        public static final int action_container = 2131165187;
        public static final int action_divider = 2131165188;
        public static final int action_image = 2131165189;
        public static final int action_text = 2131165190;
        public static final int actions = 2131165191;
        public static final int async = 2131165195;
        public static final int blocking = 2131165209;
        public static final int btn_assistant_network_test_copy = 2131165211;
        public static final int btn_assistant_network_test_result = 2131165212;
        public static final int btn_assistant_network_test_start = 2131165213;
        public static final int btn_assistant_network_test_tips = 2131165214;
        public static final int btn_assistant_update_log_button = 2131165215;
        public static final int cancel_action = 2131165236;
        public static final int chronometer = 2131165238;
        public static final int content = 2131165242;
        public static final int default_web_tool_bar = 2131165253;
        public static final int default_web_view = 2131165254;
        public static final int end_padder = 2131165259;
        public static final int et_assistant_update_log_reason_text = 2131165260;
        public static final int fl_assistant_entrance_network_test = 2131165271;
        public static final int fl_assistant_entrance_update_log = 2131165272;
        public static final int fl_assistant_update_log_contact = 2131165273;
        public static final int fl_assistant_update_log_select_date = 2131165274;
        public static final int forever = 2131165276;
        public static final int icon = 2131165287;
        public static final int icon_group = 2131165288;
        public static final int info = 2131165293;
        public static final int italic = 2131165297;
        public static final int iv_assistant_entrance_go_back = 2131165299;
        public static final int iv_assistant_network_test_go_back = 2131165300;
        public static final int iv_assistant_update_log_go_back = 2131165301;
        public static final int iv_back = 2131165302;
        public static final int iv_back_bar = 2131165303;
        public static final int iv_close = 2131165304;
        public static final int iv_close_bar = 2131165305;
        public static final int iv_forward_bar = 2131165307;
        public static final int iv_net_error = 2131165308;
        public static final int iv_refresh = 2131165311;
        public static final int iv_refresh_bar = 2131165312;
        public static final int line1 = 2131165320;
        public static final int line3 = 2131165321;
        public static final int ll_assistant_update_log_copy = 2131165329;
        public static final int ll_web_dialog_view = 2131165332;
        public static final int media_actions = 2131165343;
        public static final int message = 2131165344;
        public static final int msg = 2131165355;
        public static final int net_error_view = 2131165357;
        public static final int normal = 2131165367;
        public static final int notification_background = 2131165368;
        public static final int notification_main_column = 2131165369;
        public static final int notification_main_column_container = 2131165370;
        public static final int pb_loading = 2131165378;
        public static final int progress = 2131165404;
        public static final int right_icon = 2131165422;
        public static final int right_side = 2131165423;
        public static final int rl_error_view = 2131165426;
        public static final int rl_loading = 2131165428;
        public static final int rl_loading_img = 2131165429;
        public static final int sq_web_view = 2131165464;
        public static final int sq_wv = 2131165466;
        public static final int status_bar_latest_event_content = 2131165467;
        public static final int sy37_progressBar = 2131165506;
        public static final int sy37_web_toolbar = 2131165522;
        public static final int text = 2131165524;
        public static final int text2 = 2131165525;
        public static final int thinking_analytics_tag_view_fragment_name = 2131165530;
        public static final int thinking_analytics_tag_view_id = 2131165531;
        public static final int thinking_analytics_tag_view_ignored = 2131165532;
        public static final int thinking_analytics_tag_view_onclick_timestamp = 2131165533;
        public static final int thinking_analytics_tag_view_properties = 2131165534;
        public static final int thinking_analytics_tag_view_value = 2131165535;
        public static final int time = 2131165537;
        public static final int title = 2131165540;
        public static final int title_bar = 2131165543;
        public static final int tv_assistant_entrance_help_doc = 2131165550;
        public static final int tv_assistant_network_test_flow_content = 2131165551;
        public static final int tv_assistant_update_fail_hint = 2131165552;
        public static final int tv_assistant_update_log_contact = 2131165553;
        public static final int tv_assistant_update_log_date_text = 2131165554;
        public static final int tv_assistant_update_log_device_id = 2131165555;
        public static final int tv_cancel = 2131165556;
        public static final int tv_confirm = 2131165558;
        public static final int tv_error_hint = 2131165563;
        public static final int tv_loading_hint = 2131165564;
        public static final int tv_message = 2131165566;
        public static final int tv_msg = 2131165567;
        public static final int tv_sure = 2131165573;
        public static final int tv_tip = 2131165574;
        public static final int tv_title = 2131165576;
        public static final int webView = 2131165598;
        public static final int web_back_bar = 2131165599;
        public static final int web_close_bar = 2131165600;
        public static final int web_forward_bar = 2131165601;
        public static final int web_refresh_bar = 2131165602;

        private id() {
        }
    }

    public static final class integer {
        public static final int cancel_button_image_alpha = 2131230720;
        public static final int status_bar_notification_info_maxnum = 2131230721;

        private integer() {
        }
    }

    public static final class layout {
        public static final int activity_web_view = 2131296256;
        public static final int notification_action = 2131296260;
        public static final int notification_action_tombstone = 2131296261;
        public static final int notification_media_action = 2131296262;
        public static final int notification_media_cancel_action = 2131296263;
        public static final int notification_template_big_media = 2131296264;
        public static final int notification_template_big_media_custom = 2131296265;
        public static final int notification_template_big_media_narrow = 2131296266;
        public static final int notification_template_big_media_narrow_custom = 2131296267;
        public static final int notification_template_custom_big = 2131296268;
        public static final int notification_template_icon_group = 2131296269;
        public static final int notification_template_lines_media = 2131296270;
        public static final int notification_template_media = 2131296271;
        public static final int notification_template_media_custom = 2131296272;
        public static final int notification_template_part_chronometer = 2131296273;
        public static final int notification_template_part_time = 2131296274;
        public static final int sdk_assistant_entrance_dialog = 2131296275;
        public static final int sdk_assistant_network_test_dialog = 2131296276;
        public static final int sdk_assistant_update_log_dialog = 2131296277;
        public static final int sh37_auth_authdes = 2131296280;
        public static final int sy37_base_progress_dialog = 2131296295;
        public static final int sy37_base_web_dialog = 2131296296;
        public static final int sy37_dialog_message = 2131296303;
        public static final int sy37_s_toast_layout = 2131296343;
        public static final int sy37_web_tool_bar = 2131296356;
        public static final int sy37_web_view_layout_dialog = 2131296357;
        public static final int sy37_web_view_layout_fragment = 2131296358;
        public static final int sy37_web_view_layout_function_web = 2131296359;
        public static final int sy37_web_view_layout_sq_web = 2131296360;
        public static final int sy37_web_view_layout_title_bar = 2131296361;
        public static final int sy37_web_view_layout_web_tool_bar = 2131296362;
        public static final int sy37_web_view_loading_dialog = 2131296363;
        public static final int sysq_binding_dialog = 2131296367;

        private layout() {
        }
    }

    public static final class string {
        public static final int app_name = 2131361794;
        public static final int identifier_hiad_str_2 = 2131427504;
        public static final int identifier_hiad_str_3 = 2131427505;
        public static final int sdk_assistant_entrance_dialog_help_doc = 2131361951;
        public static final int sdk_assistant_entrance_dialog_help_doc_open_fail = 2131361952;
        public static final int sdk_assistant_entrance_dialog_network_test = 2131361953;
        public static final int sdk_assistant_entrance_dialog_title = 2131361954;
        public static final int sdk_assistant_entrance_dialog_update_log = 2131361955;
        public static final int sdk_assistant_network_test_dialog_copy_result = 2131361956;
        public static final int sdk_assistant_network_test_dialog_copy_tips = 2131361957;
        public static final int sdk_assistant_network_test_dialog_not_domain_tips = 2131361958;
        public static final int sdk_assistant_network_test_dialog_not_network_tips = 2131361959;
        public static final int sdk_assistant_network_test_dialog_restart_test = 2131361960;
        public static final int sdk_assistant_network_test_dialog_start_test = 2131361961;
        public static final int sdk_assistant_network_test_dialog_test_result = 2131361962;
        public static final int sdk_assistant_network_test_dialog_test_tips = 2131361963;
        public static final int sdk_assistant_network_test_dialog_title = 2131361964;
        public static final int sdk_assistant_update_log_dialog_copy_tips = 2131361965;
        public static final int sdk_assistant_update_log_dialog_current_devices_id = 2131361966;
        public static final int sdk_assistant_update_log_dialog_hint = 2131361967;
        public static final int sdk_assistant_update_log_dialog_log_contact = 2131361968;
        public static final int sdk_assistant_update_log_dialog_log_contact_hint = 2131361969;
        public static final int sdk_assistant_update_log_dialog_log_date = 2131361970;
        public static final int sdk_assistant_update_log_dialog_log_date_hint = 2131361971;
        public static final int sdk_assistant_update_log_dialog_not_network_tips = 2131361972;
        public static final int sdk_assistant_update_log_dialog_problem_description = 2131361973;
        public static final int sdk_assistant_update_log_dialog_problem_description_hint = 2131361974;
        public static final int sdk_assistant_update_log_dialog_problem_description_tips = 2131361975;
        public static final int sdk_assistant_update_log_dialog_progress_message = 2131361976;
        public static final int sdk_assistant_update_log_dialog_progress_title = 2131361977;
        public static final int sdk_assistant_update_log_dialog_select_date_tips = 2131361978;
        public static final int sdk_assistant_update_log_dialog_title = 2131361979;
        public static final int sdk_assistant_update_log_dialog_update_fail = 2131361980;
        public static final int sdk_assistant_update_log_dialog_update_fail_no_support = 2131361981;
        public static final int sdk_assistant_update_log_dialog_update_log = 2131361982;
        public static final int sdk_assistant_update_log_dialog_update_log_fail_hint_1 = 2131361983;
        public static final int sdk_assistant_update_log_dialog_update_log_fail_hint_2 = 2131361984;
        public static final int sdk_assistant_update_log_dialog_update_success = 2131361985;
        public static final int status_bar_notification_info_overflow = 2131361988;
        public static final int sy37_reg_protocol_tips = 2131361989;
        public static final int sysq_binding_tip_title = 2131361990;

        private string() {
        }
    }

    public static final class style {
        public static final int AssistantBaseDialogTheme = 2131427328;
        public static final int BottomDialogTheme = 2131427329;
        public static final int Dialog = 2131427332;
        public static final int FullScreenDialogStyle = 2131427333;
        public static final int TextAppearance_Compat_Notification = 2131427338;
        public static final int TextAppearance_Compat_Notification_Info = 2131427339;
        public static final int TextAppearance_Compat_Notification_Info_Media = 2131427340;
        public static final int TextAppearance_Compat_Notification_Line2 = 2131427341;
        public static final int TextAppearance_Compat_Notification_Line2_Media = 2131427342;
        public static final int TextAppearance_Compat_Notification_Media = 2131427343;
        public static final int TextAppearance_Compat_Notification_Time = 2131427344;
        public static final int TextAppearance_Compat_Notification_Time_Media = 2131427345;
        public static final int TextAppearance_Compat_Notification_Title = 2131427346;
        public static final int TextAppearance_Compat_Notification_Title_Media = 2131427347;
        public static final int Widget_Compat_NotificationActionContainer = 2131427352;
        public static final int Widget_Compat_NotificationActionText = 2131427353;
        public static final int bottom_dialog_animStyle = 2131427355;

        private style() {
        }
    }

    public static final class styleable {
        public static final int[] DefaultWebToolBar = {attr.show_forward};
        public static final int DefaultWebToolBar_show_forward = 0;
        public static final int[] FontFamily = {attr.fontProviderAuthority, attr.fontProviderCerts, attr.fontProviderFetchStrategy, attr.fontProviderFetchTimeout, attr.fontProviderPackage, attr.fontProviderQuery};
        public static final int FontFamilyFont_font = 0;
        public static final int[] FontFamilyFont = {attr.font, attr.fontStyle, attr.fontWeight};
        public static final int FontFamily_fontProviderAuthority = 0;
        public static final int FontFamilyFont_fontStyle = 1;
        public static final int FontFamilyFont_fontWeight = 2;
        public static final int[] FunctionWebView = {attr.error_hint, attr.loading_hint};
        public static final int FontFamily_fontProviderCerts = 1;
        public static final int FontFamily_fontProviderFetchStrategy = 2;
        public static final int FontFamily_fontProviderFetchTimeout = 3;
        public static final int FontFamily_fontProviderPackage = 4;
        public static final int FontFamily_fontProviderQuery = 5;
        public static final int FunctionWebView_error_hint = 0;
        public static final int FunctionWebView_loading_hint = 1;

        private styleable() {
        }
    }
}
