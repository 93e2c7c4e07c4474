/*
 * Holds rebate limits on top of the BaseResultBean fields. These are a maximum rebate, a
 * used-privilege count, a rebate type, a list of Stage money ranges each with a rebate ratio, and
 * a list of RechargePriceInfo display prices per recharge method. The bean only stores these
 * values; it picks no Stage and computes no rebate amount.
 */
package com.lorretra.xysdk.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 返利额度
 */
@SuppressWarnings("serial")
public class RebateResultBean extends BaseResultBean implements Serializable{
    private static final long serialVersionUID = 1L;
    
    /**
     * userfirstpaid has no setter and defaults to 0. It is read only through isUserFirstPaid.
     */
    private int userfirstpaid;
    private int maxrebate;
    private int privilegeused;
    private String rebatetype;
    private List<Stage> rebates ;
    private List<RechargePriceInfo> rechargestage;
    
    public int getMaxrebate() {
        return maxrebate;
    }
    public int getPrivilegeused() {
        return privilegeused;
    }
    public List<Stage> getRebates() {
        return rebates;
    }
    public String getRebatetype() {
        return rebatetype;
    }
    /**
     * rechargestage has a getter but no setter, so only reflection or code inside this class
     * assigns it.
     */
    public List<RechargePriceInfo> getRechargestage() {
        return rechargestage;
    }
    /**
     * Returns true only when userfirstpaid is 0, including when nothing set it. Any other value,
     * such as 1, gives false.
     */
    public boolean isUserFirstPaid() {
        return userfirstpaid==0;
    }
    public void setMaxrebate(int maxrebate) {
        this.maxrebate = maxrebate;
    }
    public void setPrivilegeused(int privilegeused) {
        this.privilegeused = privilegeused;
    }
    public void setRebates(List<Stage> rebates) {
        this.rebates = rebates;
    }
    public void setRebatetype(String rebatetype) {
        this.rebatetype = rebatetype;
    }
    
    
    
   
    
    
    /**
     * Stage bounds are ints and the ratio is a float. Nothing here checks that minmoney is not
     * above maxmoney, or that stages do not overlap.
     */
    @SuppressWarnings("serial")
    public static class Stage implements Serializable{
        private static final long serialVersionUID = 1L;
        private int maxmoney;
        private int minmoney;
        private float rebateratio;
        
        public int getMaxmoney() {
            return maxmoney;
        }
        public int getMinmoney() {
            return minmoney;
        }
        public float getRebateratio() {
            return rebateratio;
        }
        public void setMaxmoney(int maxmoney) {
            this.maxmoney = maxmoney;
        }
        public void setMinmoney(int minmoney) {
            this.minmoney = minmoney;
        }
        public void setRebateratio(float rebateratio) {
            this.rebateratio = rebateratio;
        }
        
        
    }
    

    public static class RechargePriceInfo 
    {
        int showmoney;// 显示价格
        String type;// 充值方式
        
        public int getShowmoney() {
            return showmoney;
        }
        
        public String getType() {
            return type;
        }
    }
}
