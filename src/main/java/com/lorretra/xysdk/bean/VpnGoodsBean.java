/*
 * Lists purchasable goods as Info entries on top of the BaseResultBean fields. Each entry has a
 * type, a name, an int price with separate display text, a mark label and background colour, a
 * description, an enable flag and a duration. Every field has a getter and a setter. Nothing here
 * derives price_text from price or checks the colour string.
 */
package com.lorretra.xysdk.bean;

import java.io.Serializable;
import java.util.List;

public class VpnGoodsBean extends BaseResultBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private List<Info> data;

    public List<Info> getData() {
        return data;
    }

    public void setData(List<Info> data) {
        this.data = data;
    }

    public static class Info implements Serializable {

        private static final long serialVersionUID = 1L;

        private String type;
        private String name;
        private int price;
        private String price_text;
        private String mark_text;
        private String mark_bg_color;
        private String description;
        /**
         * enable defaults to false, so an entry whose value was never set reads as disabled.
         */
        private boolean enable;
        private long duration;
        
        /**
         * checked is a mutable flag changed through setChecked. Nothing here clears the flag on
         * other entries, so keeping a single selection is up to the caller.
         */
        private boolean checked;
        
        public String getDescription() {
            return description;
        }

        public long getDuration() {
            return duration;
        }

        public String getMark_bg_color() {
            return mark_bg_color;
        }

        public String getMark_text() {
            return mark_text;
        }

        public String getName() {
            return name;
        }

        public int getPrice() {
            return price;
        }

        public String getPrice_text() {
            return price_text;
        }

        public String getType() {
            return type;
        }

        public boolean isChecked() {
            return checked;
        }

        public boolean isEnable() {
            return enable;
        }

        public void setChecked(boolean checked) {
            this.checked = checked;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public void setDuration(long duration) {
            this.duration = duration;
        }

        public void setEnable(boolean enable) {
            this.enable = enable;
        }

        public void setMark_bg_color(String mark_bg_color) {
            this.mark_bg_color = mark_bg_color;
        }

        public void setMark_text(String mark_text) {
            this.mark_text = mark_text;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setPrice(int price) {
            this.price = price;
        }

        public void setPrice_text(String price_text) {
            this.price_text = price_text;
        }

        public void setType(String type) {
            this.type = type;
        }
        
    }
}
