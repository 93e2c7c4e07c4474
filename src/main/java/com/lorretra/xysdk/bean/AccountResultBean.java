/*
 * Carries a set of account figures as plain ints on top of whatever BaseResultBean supplies: xy
 * money, xy points, their coming expiries, experience and level. Every int field starts at -1, and
 * the getters and setters read and write without checks. A value of -1 therefore means either that
 * nothing has set it or that the source sent -1.
 */
package com.lorretra.xysdk.bean;

import java.io.Serializable;

/**
 * 账户信息返回结果
 */

public class AccountResultBean extends BaseResultBean implements Serializable {
    /**
     * Fixed explicitly so Java serialization does not derive a version from the class shape;
     * adding or removing fields keeps old serialized forms readable while this number stays the
     * same.
     */
    private static final long serialVersionUID = 1L;

    /** xy 金额,单位分 **/
    private int xymoney = -1;

    /** 最近一个月过期的xy金额,单位分 **/
    private int recentoverduexymoney = -1;

    /** 最近一个月过期时间 **/
    private int recentoverduetime = -1;

    /** 现有xy点 **/
    private int points = -1;

    /** 去年新增的xy点 **/
    private int lastyearpoints = -1;

    /** 去年新增xy点的过期时间 **/
    private int points_overdue_date = -1;

    /** 经验值 **/
    private int experience = -1;

    /** 升级到下一等级需要的经验值 **/
    private int nextlevelexperience = -1;

    /** 当前等级 **/
    private int level = -1;

    /** 可用xy点 **/
    private int maxconvertpoints = -1;

    public int getExperience() {
        return experience;
    }

    public int getLastyearpoints() {
        return lastyearpoints;
    }

    public int getLevel() {
        return level;
    }

    /**
     * maxconvertpoints has this getter but no setter in the class, so code here never changes it
     * from -1.
     */
    public int getMaxconvertpoints() {
        return maxconvertpoints;
    }

    public int getNextlevelexperience() {
        return nextlevelexperience;
    }

    public int getPoints() {
        return points;
    }

    public int getPoints_overdue_date() {
        return points_overdue_date;
    }

    public int getRecentoverduetime() {
        return recentoverduetime;
    }

    public int getRecentoverduexymoney() {
        return recentoverduexymoney;
    }

    /**
     * In fen: 1050 means 10.50 after dividing by 100; check for -1 first, which would otherwise
     * show as -0.01.
     */
    public int getXymoney() {
        return xymoney;
    }

    public void setExperience(int experience) {
        this.experience = experience;
    }

    public void setLastyearpoints(int lastyearpoints) {
        this.lastyearpoints = lastyearpoints;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setNextlevelexperience(int nextlevelexperience) {
        this.nextlevelexperience = nextlevelexperience;
    }

    public void setPoints(int points) {
        this.points = points;
    }

    public void setPoints_overdue_date(int points_overdue_date) {
        this.points_overdue_date = points_overdue_date;
    }

    public void setRecentoverduetime(int recentoverduetime) {
        this.recentoverduetime = recentoverduetime;
    }

    public void setRecentoverduexymoney(int recentoverduexymoney) {
        this.recentoverduexymoney = recentoverduexymoney;
    }

    public void setXymoney(int xymoney) {
        this.xymoney = xymoney;
    }
}
