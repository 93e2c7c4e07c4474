/*
 * Models gift packs grouped by game: a list of GameGiftBean entries, each with a game id, name,
 * icon, source and its own list of GiftBean gifts, plus an rc int. Only getters exist at every
 * level, so nothing in these classes assigns a field. An instance made with new holds null lists
 * and zeros.
 */
package com.lorretra.xysdk.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 按游戏分组的礼包列表返回结果
 */
public class GameGiftResultBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private List<GameGiftBean> data;
    private int rc;

    public List<GameGiftBean> getData() {
        return data;
    }

    public int getRc() {
        return rc;
    }

    public static class GameGiftBean implements Serializable {

        private static final long serialVersionUID = 1L;

        private String gameId;
        private String gameName;
        private List<GiftBean> gifts;
        private String icon;
        private String source;

        public String getGameId() {
            return gameId;
        }

        public String getGameName() {
            return gameName;
        }

        /**
         * Returns the nested list reference as stored; it is null when the field was never set.
         */
        public List<GiftBean> getGifts() {
            return gifts;
        }

        public String getIcon() {
            return icon;
        }

        public String getSource() {
            return source;
        }

        /**
         * left and total are Strings here, whereas GameGiftEntity.NameBean holds them as ints, so
         * code moving data between the two has to parse or format them; status is an int in both.
         */
        public static class GiftBean implements Serializable {

            private static final long serialVersionUID = 1L;

            private String action;
            private String code;
            private String content;
            private String giftId;
            private String giftname;
            private String left;
            private String method;
            private int status;
            private String total;

            public String getAction() {
                return action;
            }

            public String getCode() {
                return code;
            }

            public String getContent() {
                return content;
            }

            public String getGiftId() {
                return giftId;
            }

            public String getGiftname() {
                return giftname;
            }

            public String getLeft() {
                return left;
            }

            public String getMethod() {
                return method;
            }

            public int getStatus() {
                return status;
            }

            public String getTotal() {
                return total;
            }
        }
    }
}
