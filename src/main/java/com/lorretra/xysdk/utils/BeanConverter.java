/*
 * Turns server response records for apps, coupons, money bills, coin bills, welfare activities and
 * gift records into the view beans the UI lists use. Each list converter builds a new LinkedList
 * and returns it empty when the input is null. Every other converter maps one record to one bean,
 * but the coin bill converter merges adjacent records into one detail bean that carries a running
 * total. Timestamps go through CommonUtils date helpers, which take seconds. Amounts arrive in
 * hundredths and are divided by 100 before formatting.
 */
package com.lorretra.xysdk.utils;

import com.lorretra.xysdk.bean.AppBean;
import com.lorretra.xysdk.bean.BillDetailBean;
import com.lorretra.xysdk.bean.BillItemBean;
import com.lorretra.xysdk.bean.CouponBaseBean;
import com.lorretra.xysdk.bean.GiftListResult;
import com.lorretra.xysdk.bean.GiftbagEntity;
import com.lorretra.xysdk.bean.QrCodeBean;
import com.lorretra.xysdk.bean.RMBBillResultBean;
import com.lorretra.xysdk.bean.WelfareActivityBean;
import com.lorretra.xysdk.bean.WelfareGiftBean;
import com.lorretra.xysdk.bean.WelfareInfoBean;
import com.lorretra.xysdk.bean.XYBBillResultBean;
import com.lorretra.xysdk.config.SdkConfig;

import java.util.LinkedList;
import java.util.List;

public class BeanConverter {
    /**
     * The QR target is a fixed page address with the app id embedded in it. There is no null
     * check, so a null appInfo throws.
     */
    public static QrCodeBean AppInfo2QrCodeInfo(AppBean.AppInfo appInfo){
        QrCodeBean bean = new QrCodeBean();
        bean.setName(appInfo.getName());
        bean.setQrCodeUrl("http://www.appmarket.example/apps-"+appInfo.getId()+"-1.html");
        bean.setIconUrl(appInfo.getIconUrl());
        return bean;
    }
    public static List<WelfareInfoBean> CouponsInfo2WelfareBeanInfo(List<CouponBaseBean> lstRecord){
        List<WelfareInfoBean> lstUIData  = new LinkedList<>();
        if(lstRecord == null)
            return lstUIData;
        for(CouponBaseBean info : lstRecord){
            WelfareInfoBean beanInfo = new WelfareInfoBean();
            // Coupons use type 2, activities 1 and gifts 3, so the type tells which converter
            // produced a WelfareInfoBean.
            beanInfo.setType(2);
            beanInfo.setStartDate(CommonUtils.getDate(info.getStartdate()));
            beanInfo.setEndDate(CommonUtils.getDate(info.getEnddate()));
            beanInfo.setName(info.getName());
            // The description is built from the limit type and the app names. getCouponsInfo
            // resolves strings through SdkConfig.currentActivity, so that activity must already be
            // set when this runs.
            beanInfo.setDesc(CommonUtils.getCouponsInfo(SdkConfig.currentActivity,info.getLimittype(),info.getApps()));
            lstUIData.add(beanInfo);
        }
        return lstUIData;
    }
    public static List<BillItemBean> RMBillRecord2ListRMBUIData(List<RMBBillResultBean.Record> rmbrecord){
        List<BillItemBean> lstUIData  = new LinkedList<>();
        if(rmbrecord == null)
            return lstUIData;
        for(RMBBillResultBean.Record rec : rmbrecord){
            BillItemBean beanInfo = new BillItemBean();
            beanInfo.setTitle(rec.getAppname());
            beanInfo.setInfo(rec.getSubject());
            // createdtime is a string of seconds. Long.parseLong throws NumberFormatException on a
            // null or non-numeric value, which aborts the whole list.
            beanInfo.setDate(CommonUtils.getDateTime(Long.parseLong(rec.getCreatedtime())));
            // Money is stored in hundredths and shown without a sign. For example, an amount of
            // -1250 becomes -12.5, which is formatted as "12.50".
            beanInfo.setAmount(CommonUtils.getUnsignedAmount(rec.getAmount()*1.0 / 100));
            beanInfo.setChannel(rec.getChannel());
            beanInfo.setOrderNumber(rec.getOrderno());
            lstUIData.add(beanInfo);
        }
        return lstUIData;
    }
    public static List<WelfareInfoBean> WelfareActivity2WelfareBeanInfo(List<WelfareActivityBean.Info> lstRecord){
        List<WelfareInfoBean> lstUIData  = new LinkedList<>();
        if(lstRecord == null)
            return lstUIData;
        for(WelfareActivityBean.Info info : lstRecord){
            WelfareInfoBean beanInfo = new WelfareInfoBean();
            beanInfo.setType(1);
            beanInfo.setStartDate(CommonUtils.getDate(info.getStartdate()));
            beanInfo.setEndDate(CommonUtils.getDate(info.getEnddate()));
            beanInfo.setName(info.getTitle());
            beanInfo.setMethod(info.getType());
            beanInfo.setDesc(info.getDescription());
            beanInfo.setUrl(info.getActivityUrl());
            beanInfo.setImageUrl(info.getImageUrl());
            lstUIData.add(beanInfo);
        }
        return lstUIData;
    }
    public static List<WelfareInfoBean> WelfareGift2WelfareBeanInfo(List<WelfareGiftBean.Info> lstRecord){
        List<WelfareInfoBean> lstUIData  = new LinkedList<>();
        if(lstRecord == null)
            return lstUIData;
        for(WelfareGiftBean.Info info : lstRecord){
            WelfareInfoBean beanInfo = new WelfareInfoBean();
            beanInfo.setType(3);
            beanInfo.setStartDate(CommonUtils.getDate(info.getStart_date()));
            // The gift's date field serves as the end date, while start_date gives the start.
            beanInfo.setEndDate(CommonUtils.getDate(info.getDate()));
            // Game name and gift name are joined; for example, "GameA" and "Pack" give "GameA -
            // Pack".
            beanInfo.setName(info.getGame_name()+" - "+info.getName());
            beanInfo.setStatus(info.getStatus());
            beanInfo.setCode(info.getCode());
            beanInfo.setDesc(info.getContent());
            beanInfo.setId(info.getGiftId());
            beanInfo.setMethod(info.getMethod());
            lstUIData.add(beanInfo);
        }
        return lstUIData;
    }
    public static List<BillDetailBean> XYBillRecord2ListXYBUIData(List<XYBBillResultBean.Record> xybRecord){
        List<BillDetailBean> lstUIData  = new LinkedList<>();
        if(xybRecord == null)
            return lstUIData;
        String lastEventId = "";
        String lastBillCategory = "";
        int lastAmount = 0;
        BillDetailBean lastItem = null;
        // Only adjacent records are merged. If the same event and category appear again after a
        // different record, they start a second bean.
        for(XYBBillResultBean.Record rec : xybRecord){
            String eventId = rec.getEventid();
            String billCategory = rec.getBillcategory();
            int amount = rec.getAmount();
            // A new group starts whenever the event id or the bill category differs from the
            // previous record. The new group takes this record's subject, app name, time and
            // category.
            if(!lastEventId.equals(eventId) || !lastBillCategory.equals(billCategory)){
                lastItem = new BillDetailBean();
                lastItem.setSubject(rec.getSubject());
                lastItem.setInfo(rec.getAppname());
                lastItem.setDate(CommonUtils.getDateTime(Long.parseLong(rec.getCreatetime())));
                lastItem.setBillCategory(rec.getBillcategory());
                lastItem.getLstDetails().add(
                        new BillDetailBean.BillDetailItem(rec.getBillno(),rec.getXybno(),CommonUtils.getAmount(amount*1.0/100))
                );
                lstUIData.add(lastItem);
                // The running total restarts from this record's amount.
                lastAmount = amount;
                lastEventId = eventId;
                lastBillCategory = billCategory;
            }else {
                // Worked example: records (E1,pay,-500), (E1,pay,-300), (E2,pay,200) give two
                // beans. The first has details "-5.00" and "-3.00" with a total of "-8.00". The
                // second has a total of "+2.00".
                lastAmount += amount;
                if(lastItem != null)
                    lastItem.getLstDetails().add(
                            new BillDetailBean.BillDetailItem(rec.getBillno(),rec.getXybno(),CommonUtils.getAmount(amount*1.0/100))
                    );
            }
            // The total is rewritten after every record, so it holds the full group sum once the
            // group's last record is processed.
            if(lastItem != null)
                lastItem.setTotalAmount(CommonUtils.getAmount(lastAmount*1.0 / 100));
        }
        return lstUIData;
    }

    /**
     * Field names are copied one to one. The date is passed through unchanged here, whereas the
     * welfare gift converters format theirs with getDate.
     */
    public static List<GiftbagEntity.UsergiftsBean> giftBeanToUserGift(List<GiftListResult.GiftBean> lstGiftBean){
        List<GiftbagEntity.UsergiftsBean> lstUserGift  = new LinkedList<>();
        if(lstGiftBean == null)
            return lstUserGift;

        for(GiftListResult.GiftBean gitfBean : lstGiftBean){
            GiftbagEntity.UsergiftsBean bean = new GiftbagEntity.UsergiftsBean();
            bean.setCode(gitfBean.getCode());
            bean.setDate(gitfBean.getDate());
            bean.setGameName(gitfBean.getGame_name());
            bean.setGiftId(gitfBean.getGiftId());
            bean.setContent(gitfBean.getContent());
            bean.setIcon(gitfBean.getIcon());
            bean.setGiftsName(gitfBean.getName());
            bean.setMethod(gitfBean.getMethod());
            lstUserGift.add(bean);
        }
        return lstUserGift;
    }
    /**
     * This mapping must match the list overload below, which repeats it field for field.
     */
    public static GiftbagEntity.UsergiftsBean welfareGiftToUserGift(WelfareGiftBean.Info info){
        GiftbagEntity.UsergiftsBean bean = new GiftbagEntity.UsergiftsBean();
        bean.setCode(info.getCode());
        bean.setDate(CommonUtils.getDate(info.getDate()));
        bean.setGameName(info.getGame_name());
        bean.setGiftId(info.getGiftId());
        bean.setContent(info.getContent());
        bean.setGiftsName(info.getName());
        bean.setMethod(info.getMethod());
        bean.setIcon(info.getIcon());
        return bean;
    }
    /**
     * Applies the same field mapping as the single-item overload to each element; change both
     * together.
     */
    public static List<GiftbagEntity.UsergiftsBean> welfareGiftToUserGift(List<WelfareGiftBean.Info> lstGiftBean){
        List<GiftbagEntity.UsergiftsBean> lstUserGift  = new LinkedList<>();
        if(lstGiftBean == null)
            return lstUserGift;

        for(WelfareGiftBean.Info gitfBean : lstGiftBean){
            GiftbagEntity.UsergiftsBean bean = new GiftbagEntity.UsergiftsBean();
            bean.setCode(gitfBean.getCode());
            bean.setDate(CommonUtils.getDate(gitfBean.getDate()));
            bean.setGameName(gitfBean.getGame_name());
            bean.setGiftId(gitfBean.getGiftId());
            bean.setContent(gitfBean.getContent());
            bean.setGiftsName(gitfBean.getName());
            bean.setMethod(gitfBean.getMethod());
            bean.setIcon(gitfBean.getIcon());
            lstUserGift.add(bean);
        }
        return lstUserGift;
    }
}
