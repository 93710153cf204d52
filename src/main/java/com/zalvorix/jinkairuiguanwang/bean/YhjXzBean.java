/*
 * Holds the coupons usable on one goods as a list of DataBean entries, each with an id, the coupon
 * value as text, yhq_syprice as text, a start and an end time, and an int type. No number or date
 * is parsed here, so a missing string reads null and a missing type reads 0.
 */
package com.zalvorix.jinkairuiguanwang.bean;

import java.util.List;

/**
 * Reply of /api/Goods/my_yhq when asked with goods_id (coupons usable on that goods).
 */
public class YhjXzBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String id;
        // Numeric text, read with Double.parseDouble.
        private String yhq_price;
        private String yhq_syprice;
        private String start_time;
        private String end_time;
        // 1 全类品, 2 商品.
        private int type;

        public String getId() {
            return id;
        }

        public String getYhq_price() {
            return yhq_price;
        }

        public String getYhq_syprice() {
            return yhq_syprice;
        }

        public String getStart_time() {
            return start_time;
        }

        public String getEnd_time() {
            return end_time;
        }

        public int getType() {
            return type;
        }
    }
}
