package android.support.v7.recyclerview;

public final class R {
    public static final class xml {
        public static final int provider_file = 2131099648;
        public static final int provider_paths = 2131099649;
    }
    public static final class styleable {
        public static final int   CornerScaleTextView_angle_on_left = 0;
        public static final int   CornerScaleTextView_arc = 1;
        public static final int   CornerScaleTextView_bg_color = 2;
        public static final int   CornerScaleTextView_excludeBottomLeftRadius = 3;
        public static final int   CornerScaleTextView_excludeBottomRightRadius = 4;
        public static final int   CornerScaleTextView_excludeTopLeftRadius = 5;
        public static final int   CornerScaleTextView_excludeTopRightRadius = 6;
        public static final int   CornerScaleTextView_radius = 7;
        public static final int   CornerScaleTextView_reverseView = 8;
        public static final int   DiscreteScrollView_dsv_orientation = 0;
        public static final int   DownloadProgressButton_ball_radius = 0;
        public static final int   DownloadProgressButton_ball_spacing = 1;
        public static final int   DownloadProgressButton_ball_style = 2;
        public static final int   DownloadProgressButton_border_download_color = 3;
        public static final int   DownloadProgressButton_border_download_hover_color = 4;
        public static final int   DownloadProgressButton_border_downloading_color = 5;
        public static final int   DownloadProgressButton_border_downloading_hover_color = 6;
        public static final int   DownloadProgressButton_border_width = 7;
        public static final int   DownloadProgressButton_btn_radius = 8;
        public static final int   DownloadProgressButton_common_mode = 9;
        public static final int   DownloadProgressButton_download_bg_color = 10;
        public static final int   DownloadProgressButton_download_bg_hover_color = 11;
        public static final int   DownloadProgressButton_download_text = 12;
        public static final int   DownloadProgressButton_download_text_color = 13;
        public static final int   DownloadProgressButton_download_text_hover_color = 14;
        public static final int   DownloadProgressButton_downloading_bg_color = 15;
        public static final int   DownloadProgressButton_downloading_bg_cover_color = 16;
        public static final int   DownloadProgressButton_downloading_text = 17;
        public static final int   DownloadProgressButton_downloading_text_color = 18;
        public static final int   DownloadProgressButton_downloading_text_cover_color = 19;
        public static final int   DownloadProgressButton_installing_bg_color = 20;
        public static final int   DownloadProgressButton_installing_text = 21;
        public static final int   DownloadProgressButton_installing_text_color = 22;
        public static final int   DownloadProgressButton_open_bg_color = 23;
        public static final int   DownloadProgressButton_open_bg_hover_color = 24;
        public static final int   DownloadProgressButton_open_text = 25;
        public static final int   DownloadProgressButton_open_text_color = 26;
        public static final int   DownloadProgressButton_open_text_hover_color = 27;
        public static final int   DownloadProgressButton_restore_bg_color = 28;
        public static final int   DownloadProgressButton_restore_bg_hover_color = 29;
        public static final int   DownloadProgressButton_restore_text = 30;
        public static final int   DownloadProgressButton_restore_text_color = 31;
        public static final int   DownloadProgressButton_restore_text_hover_color = 32;
        public static final int   DownloadProgressButton_stop_bg_color = 33;
        public static final int   DownloadProgressButton_stop_bg_cover_color = 34;
        public static final int   DownloadProgressButton_stop_text = 35;
        public static final int   DownloadProgressButton_stop_text_color = 36;
        public static final int   DownloadProgressButton_stop_text_cover_color = 37;
        public static final int   DownloadProgressButton_update_bg_color = 38;
        public static final int   DownloadProgressButton_update_bg_hover_color = 39;
        public static final int   DownloadProgressButton_update_text = 40;
        public static final int   DownloadProgressButton_update_text_color = 41;
        public static final int   DownloadProgressButton_update_text_hover_color = 42;
        public static final int   DownloadProgressButton_wait_bg_color = 43;
        public static final int   DownloadProgressButton_wait_text = 44;
        public static final int   DownloadProgressButton_wait_text_color = 45;
        public static final int   FluidLayout_Layout_layout_gravity = 0;
        public static final int   FluidLayout_gravity = 0;
        public static final int   HeaderView_btnHeight = 0;
        public static final int   HeaderView_btnLayoutMarginStart = 1;
        public static final int   HeaderView_btnSrc = 2;
        public static final int   HeaderView_btnWidth = 3;
        public static final int   HeaderView_separateLineColor = 4;
        public static final int   HeaderView_separateLineVisibility = 5;
        public static final int   HeaderView_titleText = 6;
        public static final int   HeaderView_titleTextColor = 7;
        public static final int   HeaderView_titleTextSize = 8;
        public static final int   MoreTextView_btn_text_color = 0;
        public static final int   MoreTextView_btn_text_size = 1;
        public static final int   MoreTextView_content_max_line = 2;
        public static final int   MoreTextView_content_text_color = 3;
        public static final int   MoreTextView_content_text_size = 4;
        public static final int   MoreTextView_expand_Text = 5;
        public static final int   MoreTextView_expand_drawable_src = 6;
        public static final int   MoreTextView_shrink_Text = 7;
        public static final int   MoreTextView_shrink_drawable_src = 8;
        public static final int   RecyclerView_android_orientation = 0;
        public static final int   RecyclerView_layoutManager = 1;
        public static final int   RecyclerView_reverseLayout = 2;
        public static final int   RecyclerView_spanCount = 3;
        public static final int   RecyclerView_stackFromEnd = 4;
        public static final int   RoundedRelativeLayout_cornerRadius = 0;
        public static final int   SlantedTextView_slantedArc = 0;
        public static final int   SlantedTextView_slantedBackgroundColor = 1;
        public static final int   SlantedTextView_slantedDegree = 2;
        public static final int   SlantedTextView_slantedLength = 3;
        public static final int   SlantedTextView_slantedMode = 4;
        public static final int   SlantedTextView_slantedText = 5;
        public static final int   SlantedTextView_slantedTextColor = 6;
        public static final int   SlantedTextView_slantedTextSize = 7;
        public static final int   XyRadiusTextView_backgroundColor = 0;
        public static final int   XyRadiusTextView_cornerRadiusBottomLeft = 1;
        public static final int   XyRadiusTextView_cornerRadiusBottomRight = 2;
        public static final int   XyRadiusTextView_cornerRadiusTopLeft = 3;
        public static final int   XyRadiusTextView_cornerRadiusTopRight = 4;
        public static final int   XyRadiusTextView_endColor = 5;
        public static final int   XyRadiusTextView_startColor = 6;
        public static final int   drawableTextViewAttrs_drawable_height = 0;
        public static final int   drawableTextViewAttrs_drawable_location = 1;
        public static final int   drawableTextViewAttrs_drawable_src = 2;
        public static final int   drawableTextViewAttrs_drawable_width = 3;
        public static final int[]   CornerClipImageView = {

        };
        public static final int[]   CornerScaleTextView = {
            2130771980, 2130771981, 2130771987, 2130772029,
            2130772030, 2130772031, 2130772032, 2130772050,
            2130772057
        };
        public static final int[]   DiscreteScrollView = {
            2130772026
        };
        public static final int[]   DownloadProgressButton = {
            2130771984, 2130771985, 2130771986, 2130771988,
            2130771989, 2130771990, 2130771991, 2130771992,
            2130771997, 2130772001, 2130772012, 2130772013,
            2130772014, 2130772015, 2130772016, 2130772017,
            2130772018, 2130772019, 2130772020, 2130772021,
            2130772037, 2130772038, 2130772039, 2130772043,
            2130772044, 2130772045, 2130772046, 2130772047,
            2130772051, 2130772052, 2130772053, 2130772054,
            2130772055, 2130772074, 2130772075, 2130772076,
            2130772077, 2130772078, 2130772084, 2130772085,
            2130772086, 2130772087, 2130772088, 2130772089,
            2130772090, 2130772091
        };
        public static final int[]   FluidLayout = {
            2130772036
        };
        public static final int[]   FluidLayout_Layout = {
            2130772041
        };
        public static final int[]   HeaderView = {
            2130771993, 2130771994, 2130771995, 2130771996,
            2130772059, 2130772060, 2130772081, 2130772082,
            2130772083
        };
        public static final int[]   MoreTextView = {
            2130771998, 2130771999, 2130772002, 2130772003,
            2130772004, 2130772034, 2130772035, 2130772061,
            2130772062
        };
        public static final int[]   RecyclerView = {
            16842948, 2130772040, 2130772056, 2130772071,
            2130772072
        };
        public static final int[]   RoundedRelativeLayout = {
            2130772005
        };
        public static final int[]   SlantedTextView = {
            2130772063, 2130772064, 2130772065, 2130772066,
            2130772067, 2130772068, 2130772069, 2130772070
        };
        public static final int[]   XyRadiusTextView = {
            2130771983, 2130772006, 2130772007, 2130772008,
            2130772009, 2130772028, 2130772073
        };
        public static final int[]   drawableTextViewAttrs = {
            2130772022, 2130772023, 2130772024, 2130772025
        };
    }
    public static final class style {
        public static final int AppBaseTheme = 2131230721;
        public static final int AppTheme = 2131230748;
        public static final int AssistantBaseDialogTheme = 2131230749;
        public static final int BottomDialogTheme = 2131230750;
        public static final int ContentOverlay = 2131230722;
        public static final int CustomDialog = 2131230723;
        public static final int Dialog = 2131230724;
        public static final int FullScreenDialogStyle = 2131230751;
        public static final int Layout_Text = 2131230725;
        public static final int LoadingDialog = 2131230752;
        public static final int Mdialog = 2131230720;
        public static final int RelativeLayout_Text = 2131230726;
        public static final int RelativeLayout_Text2 = 2131230727;
        public static final int Splash = 2131230728;
        public static final int TextAppearance_Compat_Notification = 2131230753;
        public static final int TextAppearance_Compat_Notification_Info = 2131230754;
        public static final int TextAppearance_Compat_Notification_Info_Media = 2131230755;
        public static final int TextAppearance_Compat_Notification_Line2 = 2131230756;
        public static final int TextAppearance_Compat_Notification_Line2_Media = 2131230757;
        public static final int TextAppearance_Compat_Notification_Media = 2131230758;
        public static final int TextAppearance_Compat_Notification_Time = 2131230759;
        public static final int TextAppearance_Compat_Notification_Time_Media = 2131230760;
        public static final int TextAppearance_Compat_Notification_Title = 2131230761;
        public static final int TextAppearance_Compat_Notification_Title_Media = 2131230762;
        public static final int Theme_FloatActivity = 2131230729;
        public static final int Theme_UPPay = 2131230730;
        public static final int TransparentActivity = 2131230731;
        public static final int Widget = 2131230732;
        public static final int Widget_Compat_NotificationActionContainer = 2131230763;
        public static final int Widget_Compat_NotificationActionText = 2131230764;
        public static final int XYSDKActivityAnimation = 2131230774;
        public static final int XYSDKCheckboxTheme = 2131230775;
        public static final int XYSDKCount = 2131230776;
        public static final int XYSDKDialog = 2131230777;
        public static final int XYSDKDialogTheme = 2131230778;
        public static final int XYSDKFadingAnimation = 2131230779;
        public static final int XYSDKFullHeightDialog = 2131230780;
        public static final int XYSDKFullHeightDialogLogin = 2131230781;
        public static final int XYSDKFullScreenDialog = 2131230782;
        public static final int XYSDKFullScreenTheme = 2131230783;
        public static final int XYSDKFullScreenTheme2 = 2131230784;
        public static final int XYSDKHintDialog = 2131230785;
        public static final int XYSDKHintDialogTransparent = 2131230786;
        public static final int XYSDKHorizontalProgress = 2131230787;
        public static final int XYSDKLoadingDialogStyle = 2131230788;
        public static final int XYSDKPopStyle = 2131230789;
        public static final int XYTipsDialog = 2131230790;
        public static final int XyDialog = 2131230791;
        public static final int backBut = 2131230733;
        public static final int bottom_dialog_animStyle = 2131230765;
        public static final int dialogTransparent = 2131230734;
        public static final int dialogWindowAnim = 2131230735;
        public static final int kefu_dialog = 2131230736;
        public static final int progressBarHorizontal = 2131230737;
        public static final int progressDialog = 2131230738;
        public static final int style_account_menu_item = 2131230739;
        public static final int style_pop_image_content = 2131230740;
        public static final int style_pop_text_content = 2131230741;
        public static final int style_service_nav_text = 2131230742;
        public static final int style_service_nav_text_title = 2131230743;
        public static final int sy37___splash_screen_theme = 2131230766;
        public static final int sy37_alert_dialog_theme = 2131230744;
        public static final int sy37_guide_dialog_theme = 2131230745;
        public static final int sy37_mypopwindow_anim_style = 2131230746;
        public static final int sy37_transparent_web_dialog_style = 2131230767;
        public static final int theme = 2131230747;
        public static final int xy_actionSheetAnimation = 2131230768;
        public static final int xy_activity_theme_base = 2131230769;
        public static final int xy_code_edit_style = 2131230770;
        public static final int xy_dialog_theme = 2131230771;
        public static final int xy_float_item_style = 2131230772;
        public static final int xy_fullscreen_dialog_theme = 2131230773;
        public static final int xy_privacyagree_style = 2131230792;
    }
    public static final class string {
        public static final int Ensure = 2131427328;
        public static final int action_settings = 2131427548;
        public static final int activities = 2131427329;
        public static final int alert_dialog_title = 2131427330;
        public static final int app_name = 2131427331;
        public static final int back_game = 2131427332;
        public static final int bind_mobile = 2131427333;
        public static final int confirm_install = 2131427334;
        public static final int confirm_install_hint = 2131427335;
        public static final int dtsh5_fb_login = 2131427336;
        public static final int dtsh5_google_login = 2131427337;
        public static final int dtsh5_notice_mes = 2131427338;
        public static final int dtsh5_remind_msg0 = 2131427339;
        public static final int dtsh5_remind_msg1 = 2131427340;
        public static final int dtsh5_remind_ok = 2131427341;
        public static final int dtsh5_remind_oncemore = 2131427342;
        public static final int dtsh5_remind_quit = 2131427343;
        public static final int dtsh5_remind_set = 2131427344;
        public static final int dtsh5_remind_setting = 2131427345;
        public static final int dtsh5_remind_tip0 = 2131427346;
        public static final int dtsh5_remind_tip1 = 2131427347;
        public static final int dtsh5_remind_title = 2131427348;
        public static final int dtsh5_remind_title1 = 2131427349;
        public static final int dtsh5_sdk_login_title = 2131427350;
        public static final int fg_account = 2131427351;
        public static final int fg_account_get_verifyCode = 2131427352;
        public static final int fg_account_hint = 2131427353;
        public static final int fg_account_manager = 2131427354;
        public static final int fg_account_phone_num_hint = 2131427355;
        public static final int fg_account_verifyCode_hint = 2131427356;
        public static final int fg_back = 2131427357;
        public static final int fg_back_login = 2131427358;
        public static final int fg_back_right = 2131427359;
        public static final int fg_bind = 2131427360;
        public static final int fg_bind_email = 2131427361;
        public static final int fg_bind_mobile = 2131427362;
        public static final int fg_bind_mobile_now = 2131427363;
        public static final int fg_bind_not = 2131427364;
        public static final int fg_bind_yes = 2131427365;
        public static final int fg_birthday = 2131427366;
        public static final int fg_birthday_hint = 2131427367;
        public static final int fg_cancel = 2131427368;
        public static final int fg_cancel2 = 2131427369;
        public static final int fg_confirm = 2131427370;
        public static final int fg_copy = 2131427371;
        public static final int fg_deadline = 2131427372;
        public static final int fg_down_text = 2131427373;
        public static final int fg_en_account_hint = 2131427374;
        public static final int fg_en_pw_hint = 2131427375;
        public static final int fg_enter_bbs = 2131427376;
        public static final int fg_exit_game = 2131427377;
        public static final int fg_find = 2131427378;
        public static final int fg_find_pw = 2131427379;
        public static final int fg_find_pw_go = 2131427380;
        public static final int fg_find_pw_tips = 2131427381;
        public static final int fg_gift = 2131427382;
        public static final int fg_gift_card = 2131427383;
        public static final int fg_gift_content = 2131427384;
        public static final int fg_gift_time = 2131427385;
        public static final int fg_give_gift = 2131427386;
        public static final int fg_loading = 2131427387;
        public static final int fg_login = 2131427388;
        public static final int fg_login_bbs = 2131427389;
        public static final int fg_login_btn = 2131427390;
        public static final int fg_login_change_account = 2131427391;
        public static final int fg_login_title = 2131427392;
        public static final int fg_logining = 2131427393;
        public static final int fg_mobile_no = 2131427394;
        public static final int fg_mobile_no_hint = 2131427395;
        public static final int fg_modify_info = 2131427396;
        public static final int fg_modify_pw = 2131427397;
        public static final int fg_modify_pw_go = 2131427398;
        public static final int fg_money = 2131427399;
        public static final int fg_more_time = 2131427400;
        public static final int fg_my_point = 2131427401;
        public static final int fg_my_wallet = 2131427402;
        public static final int fg_mygift = 2131427403;
        public static final int fg_net_again = 2131427404;
        public static final int fg_net_click = 2131427405;
        public static final int fg_net_err = 2131427406;
        public static final int fg_new_pw = 2131427407;
        public static final int fg_new_pw_conform = 2131427408;
        public static final int fg_new_pw_conform_hint = 2131427409;
        public static final int fg_new_pw_hint = 2131427410;
        public static final int fg_news = 2131427411;
        public static final int fg_nick = 2131427412;
        public static final int fg_nick_hint = 2131427413;
        public static final int fg_old_pw = 2131427414;
        public static final int fg_old_pw_hint = 2131427415;
        public static final int fg_pay_center = 2131427416;
        public static final int fg_pay_service = 2131427417;
        public static final int fg_pop_bbs = 2131427418;
        public static final int fg_pop_bbs_new = 2131427419;
        public static final int fg_pop_card = 2131427420;
        public static final int fg_pop_change = 2131427421;
        public static final int fg_pop_change_new = 2131427422;
        public static final int fg_pop_gl = 2131427423;
        public static final int fg_pop_help = 2131427424;
        public static final int fg_pop_screenshot = 2131427425;
        public static final int fg_pop_service = 2131427426;
        public static final int fg_pop_user = 2131427427;
        public static final int fg_pop_user_new = 2131427428;
        public static final int fg_pw = 2131427429;
        public static final int fg_pw_hint = 2131427430;
        public static final int fg_reg_account = 2131427431;
        public static final int fg_reg_account_hint = 2131427432;
        public static final int fg_reg_account_now = 2131427433;
        public static final int fg_reg_by_email = 2131427434;
        public static final int fg_reg_by_phone = 2131427435;
        public static final int fg_reg_by_phone_tips = 2131427436;
        public static final int fg_reg_clause_tips = 2131427437;
        public static final int fg_reg_clause_tips_1 = 2131427438;
        public static final int fg_reg_clause_tips_2 = 2131427439;
        public static final int fg_reg_has_account = 2131427440;
        public static final int fg_reg_login_now = 2131427441;
        public static final int fg_reg_pw_hint = 2131427442;
        public static final int fg_return_login = 2131427443;
        public static final int fg_secure_code = 2131427444;
        public static final int fg_secure_code_hint = 2131427445;
        public static final int fg_secure_email = 2131427446;
        public static final int fg_secure_email_hint = 2131427447;
        public static final int fg_secure_email_tips = 2131427448;
        public static final int fg_secure_find_email = 2131427449;
        public static final int fg_secure_find_mobile = 2131427450;
        public static final int fg_secure_mobile_getcode = 2131427451;
        public static final int fg_secure_mobile_hint = 2131427452;
        public static final int fg_secure_mobile_tips = 2131427453;
        public static final int fg_secure_mobile_tips_0 = 2131427454;
        public static final int fg_sex = 2131427455;
        public static final int fg_sex_boy = 2131427456;
        public static final int fg_sex_girl = 2131427457;
        public static final int fg_sex_secret = 2131427458;
        public static final int fg_start_game = 2131427459;
        public static final int fg_strategy = 2131427460;
        public static final int fg_submit = 2131427461;
        public static final int fg_surplus = 2131427462;
        public static final int fg_to_game = 2131427463;
        public static final int fg_update_down_backgroud = 2131427464;
        public static final int fg_update_down_finish = 2131427465;
        public static final int fg_update_down_title = 2131427466;
        public static final int fg_update_now = 2131427467;
        public static final int fg_update_title = 2131427468;
        public static final int fg_useraccount = 2131427469;
        public static final int fg_wallet = 2131427470;
        public static final int fg_wallet_gift = 2131427471;
        public static final int fg_wallet_sub = 2131427472;
        public static final int fg_wallet_tips_content = 2131427473;
        public static final int fg_wallet_tips_title = 2131427474;
        public static final int fg_welcome = 2131427475;
        public static final int goback = 2131427476;
        public static final int identifier_hiad_str_2 = 2131427504;
        public static final int identifier_hiad_str_3 = 2131427505;
        public static final int kefu_account = 2131427477;
        public static final int kefu_download_app = 2131427478;
        public static final int kefu_fix_tool = 2131427479;
        public static final int kefu_gift = 2131427480;
        public static final int kefu_info_binding = 2131427481;
        public static final int kefu_messageTip = 2131427482;
        public static final int kefu_modify_pw = 2131427483;
        public static final int kefu_phone_number = 2131427484;
        public static final int kefu_start_app = 2131427485;
        public static final int kefu_wait_msg = 2131427486;
        public static final int kefu_wait_title = 2131427487;
        public static final int kefu_webview_404 = 2131427488;
        public static final int modify_name = 2131427489;
        public static final int modify_pw = 2131427490;
        public static final int net_error_text = 2131427491;
        public static final int net_error_tips = 2131427506;
        public static final int net_error_title = 2131427507;
        public static final int oauth_otherlogin = 2131427492;
        public static final int on_back_pressed = 2131427493;
        public static final int pay_phone = 2131427494;
        public static final int pay_prompt = 2131427495;
        public static final int pay_question = 2131427496;
        public static final int permission_btn_text = 2131427497;
        public static final int permission_sd_desc = 2131427498;
        public static final int permission_sim_desc = 2131427499;
        public static final int sdk_assistant_entrance_dialog_help_doc = 2131427508;
        public static final int sdk_assistant_entrance_dialog_help_doc_open_fail = 2131427509;
        public static final int sdk_assistant_entrance_dialog_network_test = 2131427510;
        public static final int sdk_assistant_entrance_dialog_title = 2131427511;
        public static final int sdk_assistant_entrance_dialog_update_log = 2131427512;
    }
}
