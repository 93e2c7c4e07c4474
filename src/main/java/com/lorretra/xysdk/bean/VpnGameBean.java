/*
 * Lists games on top of the BaseResultBean fields. Each Info carries an id, name, icon URL,
 * package name, a default location code and a list of Map entries pairing a location code with
 * display text. Map here is the nested class, not java.util.Map. getText picks the text for a
 * requested location, falls back to a second code, and returns an empty string when neither
 * matches. It does not read location_default, so callers pass the fallback code themselves.
 */
package com.lorretra.xysdk.bean;

import java.io.Serializable;
import java.util.List;

public class VpnGameBean extends BaseResultBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private List<Info> apps;

    public List<Info> getApps() {
        return apps;
    }

    public void setApps(List<Info> apps) {
        this.apps = apps;
    }

    public static class Info implements Serializable {

        private static final long serialVersionUID = 1L;

        private String gameId;
        private String name;
        private String iconUrl;
        private String location_default;
        private List<Map> location;
        private String packageName;
        
        public String getGameId() {
            return gameId;
        }
        public String getIconUrl() {
            return iconUrl;
        }
        
        public List<Map> getLocation() {
            return location;
        }
        public String getLocation_default() {
            return location_default;
        }
        public String getName() {
            return name;
        }
        public String getPackageName() {
            return packageName;
        }
        /**
         * Runs two passes: the first returns the text of the first entry whose code equals
         * locationCode, and the second runs only if none matched, looking for defualtLocationCode.
         * With entries (en,"A") and (zh,"B"), the call ("fr","zh") gives "B" and ("fr","de") gives
         * "". A null argument throws NullPointerException once the list is non-empty, while
         * entries with a null code simply never match.
         */
        public String getText(String locationCode, String defualtLocationCode){
            if (location==null||location.isEmpty())
                return "";
            for(Map m:location){
                if(locationCode.equals(m.getCode())){
                    return m.getText();
                }
            }

            for(Map m:location){
                if(defualtLocationCode.equals(m.getCode())){
                    return m.getText();
                }
            }

            return "";
        }
        public void setGameId(String gameId) {
            this.gameId = gameId;
        }
        public void setIconUrl(String iconUrl) {
            this.iconUrl = iconUrl;
        }
        public void setLocation(List<Map> location) {
            this.location = location;
        }
        public void setLocation_default(String location_default) {
            this.location_default = location_default;
        }
        public void setName(String name) {
            this.name = name;
        }
        public void setPackageName(String packageName) {
            this.packageName = packageName;
        }
        
        
    }

    public static class Map implements Serializable {

        private String code ;

        private String text ;
        
        public String getCode() {
            return code;
        }
        
        public String getText() {
            return text;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public void setText(String text) {
            this.text = text;
        }
        
        
    }
}
