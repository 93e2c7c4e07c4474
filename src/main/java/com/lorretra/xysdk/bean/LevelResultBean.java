/*
 * Extends BaseResultBean with the current user's level record: a nested Info whose values (id,
 * experience, experience for the next level, level and monthly recharge rebate) are all ints.
 * Every int starts at -1, so a field that is never written stays distinguishable from a real 0.
 */
package com.lorretra.xysdk.bean;

import java.io.Serializable;

/**
 * 用户等级的结果bean
 */
public class LevelResultBean extends BaseResultBean implements Serializable{

    private static final long serialVersionUID = 1L;

    public Info getLevelinfo() {
        return levelinfo;
    }

    public void setLevelinfo(Info levelinfo) {
        this.levelinfo = levelinfo;
    }

    /**
     * Null until set, so getLevelinfo().getLevel() throws NullPointerException when no record was
     * stored.
     */
    private Info levelinfo;

    public static class Info implements Serializable {

        private static final long serialVersionUID = 1L;

        public int getExperience() {
            return experience;
        }

        public int getId() {
            return id;
        }

        public int getLevel() {
            return level;
        }

        public int getMonthrechargerebate() {
            return monthrechargerebate;
        }

        public int getNextlevelexperience() {
            return nextlevelexperience;
        }

        public void setExperience(int experience) {
            this.experience = experience;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setLevel(int level) {
            this.level = level;
        }

        public void setMonthrechargerebate(int monthrechargerebate) {
            this.monthrechargerebate = monthrechargerebate;
        }

        public void setNextlevelexperience(int nextlevelexperience) {
            this.nextlevelexperience = nextlevelexperience;
        }

        /**
         * For example, if only level 3 is written, getLevel() returns 3 while getExperience()
         * still returns -1. Check for -1 before using a value in arithmetic or display.
         */
        private int id = -1;
        private int experience = -1; //当前的经验值
        private int nextlevelexperience = -1; //升到下一级需要的经验值
        private int level= -1; //当前的等级
        private int monthrechargerebate = -1; //月充值返利
    }
}
