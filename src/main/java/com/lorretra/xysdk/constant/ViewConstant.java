package com.lorretra.xysdk.constant;

import com.lorretra.xysdk.bean.VipCouponBean;

public class ViewConstant {
    /**
     * VIP背景图片
     */
    public static enum VIP_INFO {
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

        VIP_INFO(int startLevel, int endLevel, String bgColorID, String textColorID, String bannerID,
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

    public static enum VIP_COUPONS_DATA {
        VIP_COUPONS_VIP1(new VipCouponBean[]{
                new VipCouponBean("无门槛", "立减券", "元", "每周1张", "2"),
                new VipCouponBean("无门槛", "折扣券", "折", "每月1张", "9"),
                new VipCouponBean("满减30元可用", "满减券", "元", "每月1张", "6")
        }),
        VIP_COUPONS_VIP2(new VipCouponBean[]{
                new VipCouponBean("无门槛", "立减券", "元", "每周1张", "2"),
                new VipCouponBean("无门槛", "折扣券", "折", "每月1张", "9"),
                new VipCouponBean("满减10元可用", "满减券", "元", "每月1张", "2"),
                new VipCouponBean("满减30元可用", "满减券", "元", "每月1张", "6")
        }),
        VIP_COUPONS_VIP3(new VipCouponBean[]{
                new VipCouponBean("无门槛", "立减券", "元", "每周1张", "2"),
                new VipCouponBean("无门槛", "折扣券", "折", "每月1张", "9"),
                new VipCouponBean("满减10元可用", "满减券", "元", "每月2张", "2"),
                new VipCouponBean("满减30元可用", "满减券", "元", "每月1张", "6")
        }),
        VIP_COUPONS_VIP4(new VipCouponBean[]{
                new VipCouponBean("无门槛", "立减券", "元", "每周1张", "2"),
                new VipCouponBean("无门槛", "折扣券", "折", "每月1张", "9"),
                new VipCouponBean("满减10元可用", "满减券", "元", "每月2张", "2"),
                new VipCouponBean("满减30元可用", "满减券", "元", "每月2张", "6")
        }),
        VIP_COUPONS_VIP5(new VipCouponBean[]{
                new VipCouponBean("无门槛", "立减券", "元", "每周1张", "2"),
                new VipCouponBean("无门槛", "折扣券", "折", "每月1张", "9"),
                new VipCouponBean("满减50元可用", "满减券", "元", "每月1张", "10"),
                new VipCouponBean("满减30元可用", "满减券", "元", "每月2张", "6")
        }),
        VIP_COUPONS_VIP6(new VipCouponBean[]{
                new VipCouponBean("无门槛", "立减券", "元", "每周1张", "2"),
                new VipCouponBean("满减30元可用", "满减券", "元", "每周1张", "6"),
                new VipCouponBean("无门槛", "折扣券", "折", "每月1张", "85"),
                new VipCouponBean("满减50元可用", "满减券", "元", "每月1张", "10"),
                new VipCouponBean("满减100元可用", "满减券", "元", "每月1张", "20"),
                new VipCouponBean("满减150元可用", "满减券", "元", "每月1张", "30")
        }),
        VIP_COUPONS_VIP7(new VipCouponBean[]{
                new VipCouponBean("无门槛", "立减券", "元", "每周1张", "2"),
                new VipCouponBean("满减30元可用", "满减券", "元", "每周1张", "6"),
                new VipCouponBean("无门槛", "折扣券", "折", "每月1张", "85"),
                new VipCouponBean("满减50元可用", "满减券", "元", "每月2张", "10"),
                new VipCouponBean("满减100元可用", "满减券", "元", "每月1张", "20"),
                new VipCouponBean("满减150元可用", "满减券", "元", "每月1张", "30")
        }),
        VIP_COUPONS_VIP8(new VipCouponBean[]{
                new VipCouponBean("无门槛", "立减券", "元", "每周1张", "2"),
                new VipCouponBean("满减30元可用", "满减券", "元", "每周1张", "6"),
                new VipCouponBean("无门槛", "折扣券", "折", "每月1张", "84"),
                new VipCouponBean("满减50元可用", "满减券", "元", "每月1张", "10"),
                new VipCouponBean("满减100元可用", "满减券", "元", "每月1张", "20"),
                new VipCouponBean("满减150元可用", "满减券", "元", "每月1张", "30"),
                new VipCouponBean("满减500元可用", "满减券", "元", "每月1张", "100")
        }),
        VIP_COUPONS_VIP9(new VipCouponBean[]{
                new VipCouponBean("无门槛", "立减券", "元", "每周1张", "3"),
                new VipCouponBean("满减30元可用", "满减券", "元", "每周1张", "6"),
                new VipCouponBean("无门槛", "折扣券", "折", "每月1张", "83"),
                new VipCouponBean("满减50元可用", "满减券", "元", "每月1张", "10"),
                new VipCouponBean("满减100元可用", "满减券", "元", "每月2张", "20"),
                new VipCouponBean("满减150元可用", "满减券", "元", "每月1张", "30"),
                new VipCouponBean("满减300元可用", "满减券", "元", "每月1张", "60"),
                new VipCouponBean("满减500元可用", "满减券", "元", "每月1张", "100")
        }),
        VIP_COUPONS_VIP10(new VipCouponBean[]{
                new VipCouponBean("无门槛", "立减券", "元", "每周1张", "3"),
                new VipCouponBean("满减30元可用", "满减券", "元", "每周1张", "6"),
                new VipCouponBean("无门槛", "折扣券", "折", "每月1张", "82"),
                new VipCouponBean("满减50元可用", "满减券", "元", "每月1张", "10"),
                new VipCouponBean("满减100元可用", "满减券", "元", "每月2张", "20"),
                new VipCouponBean("满减150元可用", "满减券", "元", "每月2张", "30"),
                new VipCouponBean("满减300元可用", "满减券", "元", "每月1张", "60"),
                new VipCouponBean("满减500元可用", "满减券", "元", "每月1张", "100")
        }),
        VIP_COUPONS_VIP11(new VipCouponBean[]{
                new VipCouponBean("无门槛", "立减券", "元", "每周2张", "3"),
                new VipCouponBean("满减30元可用", "满减券", "元", "每周1张", "6"),
                new VipCouponBean("无门槛", "折扣券", "折", "每月1张", "81"),
                new VipCouponBean("满减50元可用", "满减券", "元", "每月1张", "10"),
                new VipCouponBean("满减100元可用", "满减券", "元", "每月2张", "20"),
                new VipCouponBean("满减150元可用", "满减券", "元", "每月2张", "30"),
                new VipCouponBean("满减300元可用", "满减券", "元", "每月2张", "60"),
                new VipCouponBean("满减500元可用", "满减券", "元", "每月1张", "100")
        }),
        VIP_COUPONS_VIP12(new VipCouponBean[]{
                new VipCouponBean("无门槛", "立减券", "元", "每周2张", "3"),
                new VipCouponBean("满减30元可用", "满减券", "元", "每周1张", "6"),
                new VipCouponBean("无门槛", "折扣券", "折", "每月1张", "80"),
                new VipCouponBean("满减50元可用", "满减券", "元", "每月2张", "10"),
                new VipCouponBean("满减100元可用", "满减券", "元", "每月3张", "20"),
                new VipCouponBean("满减150元可用", "满减券", "元", "每月2张", "30"),
                new VipCouponBean("满减300元可用", "满减券", "元", "每月2张", "60"),
                new VipCouponBean("满减500元可用", "满减券", "元", "每月2张", "100")
        }),
        VIP_COUPONS_VIP13(new VipCouponBean[]{
                new VipCouponBean("无门槛", "立减券", "元", "每周2张", "3"),
                new VipCouponBean("满减30元可用", "满减券", "元", "每周1张", "6"),
                new VipCouponBean("无门槛", "折扣券", "折", "每月1张", "80"),
                new VipCouponBean("满减50元可用", "满减券", "元", "每月2张", "10"),
                new VipCouponBean("满减100元可用", "满减券", "元", "每月3张", "20"),
                new VipCouponBean("满减150元可用", "满减券", "元", "每月3张", "30"),
                new VipCouponBean("满减300元可用", "满减券", "元", "每月2张", "60"),
                new VipCouponBean("满减500元可用", "满减券", "元", "每月3张", "100")
        }),
        VIP_COUPONS_VIP14(new VipCouponBean[]{
                new VipCouponBean("无门槛", "立减券", "元", "每周3张", "3"),
                new VipCouponBean("满减30元可用", "满减券", "元", "每周1张", "6"),
                new VipCouponBean("无门槛", "折扣券", "折", "每月1张", "80"),
                new VipCouponBean("满减50元可用", "满减券", "元", "每月2张", "10"),
                new VipCouponBean("满减100元可用", "满减券", "元", "每月3张", "20"),
                new VipCouponBean("满减150元可用", "满减券", "元", "每月3张", "30"),
                new VipCouponBean("满减300元可用", "满减券", "元", "每月3张", "60"),
                new VipCouponBean("满减500元可用", "满减券", "元", "每月3张", "100")
        }),
        VIP_COUPONS_VIP15(new VipCouponBean[]{
                new VipCouponBean("无门槛", "立减券", "元", "每周3张", "3"),
                new VipCouponBean("满减30元可用", "满减券", "元", "每周1张", "6"),
                new VipCouponBean("无门槛", "折扣券", "折", "每月1张", "80"),
                new VipCouponBean("满减50元可用", "满减券", "元", "每月2张", "10"),
                new VipCouponBean("满减100元可用", "满减券", "元", "每月3张", "20"),
                new VipCouponBean("满减150元可用", "满减券", "元", "每月3张", "30"),
                new VipCouponBean("满减300元可用", "满减券", "元", "每月3张", "60"),
                new VipCouponBean("满减500元可用", "满减券", "元", "每月4张", "100")
        }),
        VIP_COUPONS_VIP16(new VipCouponBean[]{
                new VipCouponBean("无门槛", "立减券", "元", "每周3张", "3"),
                new VipCouponBean("满减30元可用", "满减券", "元", "每周1张", "6"),
                new VipCouponBean("无门槛", "折扣券", "折", "每月1张", "75"),
                new VipCouponBean("满减50元可用", "满减券", "元", "每月2张", "10"),
                new VipCouponBean("满减100元可用", "满减券", "元", "每月4张", "20"),
                new VipCouponBean("满减150元可用", "满减券", "元", "每月4张", "30"),
                new VipCouponBean("满减300元可用", "满减券", "元", "每月4张", "60"),
                new VipCouponBean("满减500元可用", "满减券", "元", "每月4张", "100")
        });

        public VipCouponBean[] couponBeans;

        private VIP_COUPONS_DATA(VipCouponBean[] couponBeans) {
            this.couponBeans = couponBeans;
        }

        public VipCouponBean[] getCouponBeans() {
            return couponBeans;
        }
    }
}
