package com.lorretra.xysdk.constant;

/**
 * VIP背景图片
 */
public enum ViewConstant$VIP_INFO {
    VIP_0(0, 0, "vip_txt_bg_1", "vip_txt_color_1", "xy_vip_info_shape_1",
            "xy_vip_info_bg_shape_1",
            "xy_vip_info_title_1", "xy_vip_info_description_1", "vip_gradient_color_1"),
    VIP_1_6(1, 6, "vip_txt_bg_2", "vip_txt_color_2", "xy_vip_info_shape_2",
            "xy_vip_info_bg_shape_2",
            "xy_vip_info_title_2", "xy_vip_info_description_2", "vip_gradient_color_2"),
    VIP_7_12(7, 12, "vip_txt_bg_3", "vip_txt_color_3", "xy_vip_info_shape_3",
            "xy_vip_info_bg_shape_3",
            "xy_vip_info_title_3", "xy_vip_info_description_3", "vip_gradient_color_3"),
    VIP_13(13, 13, "vip_txt_bg_4", "vip_txt_color_4", "xy_vip_info_shape_4",
            "xy_vip_info_bg_shape_4",
            "xy_vip_info_title_4", "xy_vip_info_description_4", "vip_gradient_color_4"),
    VIP_14(14, 14, "vip_txt_bg_5", "vip_txt_color_5", "xy_vip_info_shape_5",
            "xy_vip_info_bg_shape_5",
            "xy_vip_info_title_5", "xy_vip_info_description_5", "vip_gradient_color_5"),
    VIP_15(15, 15, "vip_txt_bg_6", "vip_txt_color_6", "xy_vip_info_shape_6",
            "xy_vip_info_bg_shape_6",
            "xy_vip_info_title_6", "xy_vip_info_description_6", "vip_gradient_color_6"),
    VIP_16(16, 16, "vip_txt_bg_7", "vip_txt_color_7", "xy_vip_info_shape_7",
            "xy_vip_info_bg_shape_7",
            "xy_vip_info_title_7", "xy_vip_info_description_7", "vip_gradient_color_7");

    private int startLevel;//起始等级
    private int endLevel;//结束等级
    private String bgColorID;//背景颜色ID
    private String textColorID;//文字颜色ID
    private String bannerID;//等级标签背景ID
    private String bgID;//背景图ID
    private String titleID;//标题背景ID
    private String descriptionID;//升级说明背景ID
    private String gradientColorID;//渐变色背景ID

    ViewConstant$VIP_INFO(int startLevel, int endLevel, String bgColorID, String textColorID, String bannerID,
             String bgID, String titleID, String descriptionID, String gradientColorID) {
        this.startLevel = startLevel;
        this.endLevel = endLevel;
        this.bgColorID = bgColorID;
        this.textColorID = textColorID;
        this.bannerID = bannerID;
        this.bgID = bgID;
        this.titleID = titleID;
        this.descriptionID = descriptionID;
        this.gradientColorID = gradientColorID;
    }

    public String getBannerID() {
        return bannerID;
    }

    public String getBgColorID() {
        return bgColorID;
    }

    public String getBgID() {
        return bgID;
    }

    public String getDescriptionID() {
        return descriptionID;
    }

    public int getEndLevel() {
        return endLevel;
    }

    public String getGradientColorID() {
        return gradientColorID;
    }

    public int getStartLevel() {
        return startLevel;
    }

    public String getTextColorID() {
        return textColorID;
    }

    public String getTitleID() {
        return titleID;
    }
}
