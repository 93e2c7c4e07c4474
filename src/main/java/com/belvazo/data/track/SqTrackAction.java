package com.belvazo.data.track;

/**
 * 埋点事件
 */
public enum SqTrackAction {
    COMMENT_SUCCESS("comment_success"),
    COMMENT_ERROR("comment_error"),
    popup_dialog_show("popup_dialog_show"),
    ADVERTISE_REWARD_FAIL("advertise_reward_fail"),
    CLICK_SERVER_LIST("click_server_list"),
    CLICK_HELP_MENU("click_help_menu"),
    CLICK_FLOAT_VIEW("click_float_view"),
    CLICK_CHANGE_ACCOUNT_IN_AUTO_LOGIN_VIEW("click_change_account_in_auto_login_view"),
    SHOW_AUTO_LOGIN_VIEW("show_auto_login_view"),
    ENTER_PAY_VIEW("enter_pay_view"),
    AUTO_LOGIN_SUCCESS("auto_login_success");

    private final String name;

    SqTrackAction(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
