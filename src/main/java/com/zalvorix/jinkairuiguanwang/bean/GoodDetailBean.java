/*
 * Holds the goods detail reply as nested plain objects: DataBean carries the price texts,
 * description, images and type, and each GoodsAttrBean groups a list of AttrBean options. Every
 * member is read-only through getters except the checkChild flag on AttrBean, so marking options
 * checked changes these same objects in place.
 */
package com.zalvorix.jinkairuiguanwang.bean;

import java.util.List;

/**
 * Reply of /api/Goods/goods_detail.
 */
public class GoodDetailBean {

    /**
     * No constructor or setter in this class assigns data, so it stays null unless the reply fills
     * it; unset strings and lists inside read null and unset ints read 0.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<String> image;
        // Numeric text, read with Double.parseDouble.
        private String shop_price;
        private String market_price;
        private String content;
        private String down_url;
        // 1 is site building, anything else custom development.
        private int type;
        private String goods_name;
        /**
         * Each entry is one attribute group with its own options; the list is null when the reply
         * has no goods_attr.
         */
        private List<GoodsAttrBean> goods_attr;

        public List<String> getImage() {
            return image;
        }

        public String getShop_price() {
            return shop_price;
        }

        public String getMarket_price() {
            return market_price;
        }

        public String getContent() {
            return content;
        }

        public String getDown_url() {
            return down_url;
        }

        public int getType() {
            return type;
        }

        public String getGoods_name() {
            return goods_name;
        }

        public List<GoodsAttrBean> getGoods_attr() {
            return goods_attr;
        }

        public static class GoodsAttrBean {
            private String name;
            // 1 means only one option of the group can be checked.
            private int is_danxuan;
            private List<AttrBean> attr;

            public String getName() {
                return name;
            }

            public int getIs_danxuan() {
                return is_danxuan;
            }

            public List<AttrBean> getAttr() {
                return attr;
            }

            public static class AttrBean {
                private String id;
                private String name;
                // Numeric text, used in price sums.
                private String attr_price;
                // Set on the client only; the server does not send it.
                private boolean checkChild;

                public String getId() {
                    return id;
                }

                public String getName() {
                    return name;
                }

                public String getAttr_price() {
                    return attr_price;
                }

                /**
                 * Starts false for every option, because nothing but setCheckChild(true) ever sets
                 * it.
                 */
                public boolean isCheckChild() {
                    return checkChild;
                }

                /**
                 * The only setter in this file; it changes the very AttrBean instance held in the
                 * goods_attr list, so anything else holding that list sees the change.
                 */
                public void setCheckChild(boolean checkChild) {
                    this.checkChild = checkChild;
                }
            }
        }
    }
}
