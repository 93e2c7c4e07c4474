/*
 * Holds points-bill history on top of the BaseResultBean fields. It has a count and a list of
 * Records, each with a creation time as a long and the event type, points change and resulting
 * points as Strings. count and data have getters but no setters, so only reflection or code inside
 * this class assigns them.
 */
package com.lorretra.xysdk.bean;

import java.io.Serializable;
import java.util.List;

public class PointBillResultBean extends BaseResultBean implements Serializable{
    private static final long serialVersionUID = 1L;
    private int count;
    private List<Record> data;
    public int getCount() {
        return count;
    }

    public List<Record> getData() {
        return data;
    }

    @SuppressWarnings("serial")
    public static class Record implements Serializable {
        private static final long serialVersionUID = 1L;
        
        long createtime;
        String eventtype;
        /**
         * changepoints and finalpoints are Strings, so arithmetic on them needs parsing. Only
         * changepoints has a setter.
         */
        String changepoints;
        String finalpoints;
        
        
        public String getChangepoints() {
            return changepoints;
        }
        public long getCreatetime() {
            return createtime;
        }
        public String getEventtype() {
            return eventtype;
        }
        public String getFinalpoints() {
            return finalpoints;
        }
        public void setChangepoints(String changepoints) {
            this.changepoints = changepoints;
        }
        
        
    }
}
