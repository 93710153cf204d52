/*
 * Maps the order list reply to data.order, where each OrderBean is one order with its id,
 * progress, status code, add time and the GoodsBean lines it contains. Status and progress are
 * ints, so an absent value reads 0, which falls on the 已提交，等待支付 state and on zero percent.
 */
package com.zalvorix.jinkairuiguanwang.bean;

import java.util.List;

/**
 * Reply of /api/Order/order_list.
 */
public class OrderBeanALl {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<OrderBean> order;

        public List<OrderBean> getOrder() {
            return order;
        }

        public static class OrderBean {
            private String id;
            // Progress in percent.
            private int jindu;
            // 0 已提交，等待支付, 1 进行中, 2 已完成.
            private int status_code;
            private String add_time;
            private List<GoodsBean> goods;

            public String getId() {
                return id;
            }

            public int getJindu() {
                return jindu;
            }

            public int getStatus_code() {
                return status_code;
            }

            public String getAdd_time() {
                return add_time;
            }

            public List<GoodsBean> getGoods() {
                return goods;
            }

            public static class GoodsBean {
                private String goods_thumb;
                private String goods_name;
                /**
                 * The price stays as the text that was sent; nothing here converts it, so any
                 * formatting or arithmetic is up to the reader.
                 */
                private String goods_price;

                public String getGoods_thumb() {
                    return goods_thumb;
                }

                public String getGoods_name() {
                    return goods_name;
                }

                public String getGoods_price() {
                    return goods_price;
                }
            }
        }
    }
}
