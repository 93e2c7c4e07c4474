/*
 * Holds a reply made of a list of Info task entries on top of BaseResultBean. Each entry names a
 * task by id, title and type, names the game it belongs to by id, source and package name, and
 * carries a status int. Accessors store and return values unchanged; nothing is computed.
 */
package com.lorretra.xysdk.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 手机福利完成部分任务得点券请求返回结果Bean
 */
public class DrawTaskBean extends BaseResultBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private List<Info> data;

    public List<Info> getData() {
        return data;
    }

    public void setData(List<Info> data) {
        this.data = data;
    }

    /**
     * Every field except status is a String, so ids such as gameid and taskid compare as text:
     * "07" and "7" are different.
     */
    public static class Info implements Serializable {

        private static final long serialVersionUID = 1L;

        private String gamefrom;
        private String gameid;
        private String pkgname;
        private int status;
        private String taskid;
        private String title;
        private String type;

        public String getGamefrom() {
            return gamefrom;
        }

        public String getGameid() {
            return gameid;
        }

        public String getPkgname() {
            return pkgname;
        }

        /**
         * The meanings of status values are not defined in this class; an instance that never had
         * status set returns 0.
         */
        public int getStatus() {
            return status;
        }

        public String getTaskid() {
            return taskid;
        }

        public String getTitle() {
            return title;
        }

        public String getType() {
            return type;
        }

        public void setGamefrom(String gamefrom) {
            this.gamefrom = gamefrom;
        }

        public void setGameid(String gameid) {
            this.gameid = gameid;
        }

        public void setPkgname(String pkgname) {
            this.pkgname = pkgname;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public void setTaskid(String taskid) {
            this.taskid = taskid;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setType(String type) {
            this.type = type;
        }
    }
}
