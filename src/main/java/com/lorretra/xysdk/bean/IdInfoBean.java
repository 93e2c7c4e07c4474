/*
 * Extends BaseResultBean with an identity record for real-name verification: a nested Info holding
 * an ID number and a name as Strings.
 */
package com.lorretra.xysdk.bean;

import java.io.Serializable;

/**
 * 实名认证信息结果
 */
public class IdInfoBean extends BaseResultBean implements Serializable{

    private static final long serialVersionUID = 1L;

    /**
     * Null until set, so callers must check it before calling getIdnumber() or getName().
     */
    private Info idcard;

    public Info getIdcard() {
        return idcard;
    }

    public void setIdcard(Info idcard) {
        this.idcard = idcard;
    }

    public static class Info implements Serializable{

        private static final long serialVersionUID = 1L;

        public String getIdnumber() {
            return idnumber;
        }

        public String getName() {
            return name;
        }

        public void setIdnumber(String idnumber) {
            this.idnumber = idnumber;
        }

        public void setName(String name) {
            this.name = name;
        }

        private String idnumber;
        private String name;
    }

}
