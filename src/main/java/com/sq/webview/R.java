package com.sq.webview;

public final class R {
    private R() {
    }

    public static final class attr {
        private attr() {
        }

        public static final int error_hint = 0x7f020000;
        public static final int loading_hint = 0x7f02000a;
        public static final int show_forward = 0x7f02000b;
    }

    public static final class drawable {
        private drawable() {
        }

        public static final int sy37_web_view_default_img_loading = 0x7f060131;
        public static final int sy37_web_view_default_loading_anim = 0x7f060132;
        public static final int sy37_web_view_default_net_error = 0x7f060133;
        public static final int sy37_web_view_default_shape_load_bg = 0x7f060134;
        public static final int sy37_web_view_default_web_back_enable = 0x7f060135;
        public static final int sy37_web_view_default_web_exit = 0x7f060136;
        public static final int sy37_web_view_default_web_forward_enable = 0x7f060137;
        public static final int sy37_web_view_default_web_refresh = 0x7f060138;
        public static final int sy37_web_view_img_loading = 0x7f060139;
        public static final int sy37_web_view_img_title_back = 0x7f06013a;
        public static final int sy37_web_view_img_title_close = 0x7f06013b;
        public static final int sy37_web_view_img_title_refresh = 0x7f06013c;
        public static final int sy37_web_view_loading_anim = 0x7f06013d;
        public static final int sy37_web_view_round_title_bar_bg = 0x7f06013e;
        public static final int sy37_web_view_shape_progress_load_bg = 0x7f06013f;
        public static final int sy37_web_view_toast_anim = 0x7f060140;
    }

    public static final class id {
        private id() {
        }

        public static final int sy37_progressBar = 0x7f07013e;
        public static final int default_web_tool_bar = 0x7f070045;
        public static final int default_web_view = 0x7f070046;
        public static final int iv_back = 0x7f070076;
        public static final int iv_back_bar = 0x7f070077;
        public static final int iv_close = 0x7f070078;
        public static final int iv_close_bar = 0x7f070079;
        public static final int iv_forward_bar = 0x7f07007b;
        public static final int iv_net_error = 0x7f07007c;
        public static final int iv_refresh = 0x7f07007f;
        public static final int iv_refresh_bar = 0x7f070080;
        public static final int ll_web_dialog_view = 0x7f070094;
        public static final int pb_loading = 0x7f0700c2;
        public static final int rl_error_view = 0x7f0700f2;
        public static final int rl_loading = 0x7f0700f4;
        public static final int sq_web_view = 0x7f070116;
        public static final int sq_wv = 0x7f070118;
        public static final int sy37_web_toolbar = 0x7f07014e;
        public static final int title_bar = 0x7f070163;
        public static final int tv_error_hint = 0x7f070177;
        public static final int tv_loading_hint = 0x7f070178;
        public static final int tv_title = 0x7f070184;
        public static final int web_back_bar = 0x7f07019b;
        public static final int web_close_bar = 0x7f07019c;
        public static final int web_forward_bar = 0x7f07019d;
        public static final int web_refresh_bar = 0x7f07019e;
    }

    public static final class layout {
        private layout() {
        }

        public static final int activity_web_view = 0x7f090000;
        public static final int sy37_web_view_layout_dialog = 0x7f090065;
        public static final int sy37_web_view_layout_fragment = 0x7f090066;
        public static final int sy37_web_view_layout_function_web = 0x7f090067;
        public static final int sy37_web_view_layout_sq_web = 0x7f090068;
        public static final int sy37_web_view_layout_title_bar = 0x7f090069;
        public static final int sy37_web_view_layout_web_tool_bar = 0x7f09006a;
        public static final int sy37_web_view_loading_dialog = 0x7f09006b;
    }

    public static final class style {
        private style() {
        }

        public static final int Dialog = 0x7f0b0004;
        public static final int FullScreenDialogStyle = 0x7f0b0005;
    }

    public static final class styleable {
        private styleable() {
        }

        public static final int[] DefaultWebToolBar = {0x7f02000b};
        public static final int DefaultWebToolBar_show_forward = 0;
        public static final int[] FunctionWebView = {0x7f020000, 0x7f02000a};
        public static final int FunctionWebView_error_hint = 0;
        public static final int FunctionWebView_loading_hint = 1;
    }
}
