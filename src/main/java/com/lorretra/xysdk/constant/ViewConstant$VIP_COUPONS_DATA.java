package com.lorretra.xysdk.constant;

import com.lorretra.xysdk.bean.VipCouponBean;

public enum ViewConstant$VIP_COUPONS_DATA {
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

    private ViewConstant$VIP_COUPONS_DATA(VipCouponBean[] couponBeans) {
        this.couponBeans = couponBeans;
    }

    public VipCouponBean[] getCouponBeans() {
        return couponBeans;
    }
}
