/*
 * Holds a level-up result on top of the shared BaseResultBean fields. It carries one Info with the
 * new level's icon URL, level text and notice, plus a list of Privilege entries, each with its own
 * icon URL and name. Every value has a getter and a setter with no checks, so any field is null
 * when nothing set it.
 */
package com.lorretra.xysdk.bean;

import java.io.Serializable;
import java.util.List;

public class LevelUpBaseBean extends BaseResultBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private Info levelup;


    /**
     * Level is kept as a String, so a numeric comparison needs parsing by the caller.
     * getPrivileges returns the stored list itself, so edits made through it change this Info.
     */
    public static class Info implements Serializable  {

        private static final long serialVersionUID = 1L;

        private String iconurl;
        private String level;
        private String notice;
        private List<Privilege> privileges;
        
        
        public String getIconurl() {
            return iconurl;
        }
        public String getLevel() {
            return level;
        }
        public String getNotice() {
            return notice;
        }
        public List<Privilege> getPrivileges() {
            return privileges;
        }
        public void setIconurl(String iconurl) {
            this.iconurl = iconurl;
        }
        public void setLevel(String level) {
            this.level = level;
        }
        public void setNotice(String notice) {
            this.notice = notice;
        }
        public void setPrivileges(List<Privilege> privileges) {
            this.privileges = privileges;
        }
        
        
    }

    public static class Privilege implements Serializable  {

        private static final long serialVersionUID = 1L;

        private String iconurl;
        private String name;
        
        public String getIconurl() {
            return iconurl;
        }
        public String getName() {
            return name;
        }
        public void setIconurl(String iconurl) {
            this.iconurl = iconurl;
        }
        public void setName(String name) {
            this.name = name;
        }
        
        
    }

    public Info getLevelup() {
        return levelup;
    }

    public void setLevelup(Info levelup) {
        this.levelup = levelup;
    }
}
