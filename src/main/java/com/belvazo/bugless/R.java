package com.belvazo.bugless;

public final class R {

    private R() {}

    public static final class attr {
        private attr() {}

        public static final int font = 2130837505;
        public static final int fontProviderAuthority = 2130837506;
        public static final int fontProviderCerts = 2130837507;
        public static final int fontProviderFetchStrategy = 2130837508;
        public static final int fontProviderFetchTimeout = 2130837509;
        public static final int fontProviderPackage = 2130837510;
        public static final int fontProviderQuery = 2130837511;
        public static final int fontStyle = 2130837512;
        public static final int fontWeight = 2130837513;
    }

    public static final class bool {
        private bool() {}

        public static final int abc_action_bar_embed_tabs = 2130903040;
    }

    public static final class color {
        private color() {}

        public static final int notification_action_color_filter = 2130968585;
        public static final int notification_icon_bg_color = 2130968586;
        public static final int primary_text_default_material_dark = 2130968588;
        public static final int ripple_material_light = 2130968589;
        public static final int secondary_text_default_material_dark = 2130968596;
        public static final int secondary_text_default_material_light = 2130968597;
    }

    public static final class dimen {
        private dimen() {}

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
    }

    public static final class drawable {
        private drawable() {}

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
    }

    public static final class id {
        private id() {}

        public static final int action_container = 2131165187;
        public static final int action_divider = 2131165188;
        public static final int action_image = 2131165189;
        public static final int action_text = 2131165190;
        public static final int actions = 2131165191;
        public static final int async = 2131165195;
        public static final int blocking = 2131165209;
        public static final int chronometer = 2131165238;
        public static final int forever = 2131165276;
        public static final int icon = 2131165287;
        public static final int icon_group = 2131165288;
        public static final int info = 2131165293;
        public static final int italic = 2131165297;
        public static final int line1 = 2131165320;
        public static final int line3 = 2131165321;
        public static final int message = 2131165344;
        public static final int normal = 2131165367;
        public static final int notification_background = 2131165368;
        public static final int notification_main_column = 2131165369;
        public static final int notification_main_column_container = 2131165370;
        public static final int right_icon = 2131165422;
        public static final int right_side = 2131165423;
        public static final int text = 2131165524;
        public static final int text2 = 2131165525;
        public static final int time = 2131165537;
        public static final int title = 2131165540;
    }

    public static final class integer {
        private integer() {}

        public static final int cancel_button_image_alpha = 2131230720;
        public static final int status_bar_notification_info_maxnum = 2131230721;
    }

    public static final class layout {
        private layout() {}

        public static final int notification_action = 2131296260;
        public static final int notification_action_tombstone = 2131296261;
        public static final int notification_template_custom_big = 2131296268;
        public static final int notification_template_icon_group = 2131296269;
        public static final int notification_template_part_chronometer = 2131296273;
        public static final int notification_template_part_time = 2131296274;
    }

    public static final class string {
        private string() {}

        public static final int status_bar_notification_info_overflow = 2131361988;
    }

    public static final class style {
        private style() {}

        public static final int Widget_Compat_NotificationActionContainer = 2131427352;
        public static final int Widget_Compat_NotificationActionText = 2131427353;
        public static final int TextAppearance_Compat_Notification = 2131427338;
        public static final int TextAppearance_Compat_Notification_Info = 2131427339;
        public static final int TextAppearance_Compat_Notification_Line2 = 2131427341;
        public static final int TextAppearance_Compat_Notification_Time = 2131427344;
        public static final int TextAppearance_Compat_Notification_Title = 2131427346;
    }

    public static final class styleable {
        private styleable() {}

        public static final int[] FontFamily = {
            2130837506, 2130837507, 2130837508, 2130837509,
            2130837510, 2130837511
        };
        public static final int FontFamily_fontProviderAuthority = 0;
        public static final int FontFamily_fontProviderCerts = 1;
        public static final int FontFamily_fontProviderFetchStrategy = 2;
        public static final int FontFamily_fontProviderFetchTimeout = 3;
        public static final int FontFamily_fontProviderPackage = 4;
        public static final int FontFamily_fontProviderQuery = 5;
        public static final int[] FontFamilyFont = {
            2130837505, 2130837512, 2130837513
        };
        public static final int FontFamilyFont_font = 0;
        public static final int FontFamilyFont_fontStyle = 1;
        public static final int FontFamilyFont_fontWeight = 2;
    }
}
