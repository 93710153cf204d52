/*
 * Only getters are present; the nested classes follow the reply's data.list, one entry per product
 * with its id, name, thumbnail and price.
 */
package com.zalvorix.jinkairuiguanwang.bean;

import java.util.List;

/**
 * Reply of /api/Goods/get_goods_list.
 */
public class GoodBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {
            private String id;
            private String goods_name;
            private String goods_thumb;
            /**
             * The price is kept as the text the server sends, not as a number.
             */
            private String shop_price;

            public String getId() {
                return id;
            }

            public String getGoods_name() {
                return goods_name;
            }

            public String getGoods_thumb() {
                return goods_thumb;
            }

            public String getShop_price() {
                return shop_price;
            }
        }
    }
}
