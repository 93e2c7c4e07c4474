/*
 * Carries a points conversion ratio and a validity time string on top of the BaseResultBean
 * fields.
 */
package com.lorretra.xysdk.bean;

import java.io.Serializable;

public class PointsConvertResultBean extends BaseResultBean implements Serializable{
    private static final long serialVersionUID = 1L;
    /**
     * The -1 default stays when nothing sets ratio, so a caller can tell a missing ratio from a
     * real 0.
     */
    private int ratio=-1;
    private String validitytime;
    
    public int getRatio() {
        return ratio;
    }
    public String getValiditytime() {
        return validitytime;
    }
    public void setRatio(int ratio) {
        this.ratio = ratio;
    }
    public void setValiditytime(String validitytime) {
        this.validitytime = validitytime;
    }
    
    
}
