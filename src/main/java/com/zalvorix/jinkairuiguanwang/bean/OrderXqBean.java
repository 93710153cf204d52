/*
 * Maps one order's detail: DataBean holds status, progress, order number, amount, coupon price and
 * three time stamps, plus goods lines, each with groups (GtaBean) of option rows (AtNameBean). The
 * status int decides which time stamps are shown, and is_check decides which option rows appear,
 * so each must be read together with the values it gates.
 */
package com.zalvorix.jinkairuiguanwang.bean;

import java.util.List;

/**
 * Reply of /api/Order/order_detail.
 */
public class OrderXqBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        // 0 已提交，等待支付, 1 进行中, 2 已完成.
        private int status_code;
        // 0 hides the pay and finish times, 1 hides the finish time.
        private int status;
        // Progress in percent.
        private int jindu;
        private String order_sn;
        private String order_amount;
        private String yhq_price;
        private String add_time;
        /**
         * A value can be present here and still not be shown, because status, not this field,
         * decides whether the pay time appears.
         */
        private String pay_time;
        private String confirm_time;
        /**
         * Null when the reply has no goods key, so a loop over it needs a null check first.
         */
        private List<GoodsBean> goods;

        public int getStatus_code() {
            return status_code;
        }

        public int getStatus() {
            return status;
        }

        public int getJindu() {
            return jindu;
        }

        public String getOrder_sn() {
            return order_sn;
        }

        public String getOrder_amount() {
            return order_amount;
        }

        public String getYhq_price() {
            return yhq_price;
        }

        public String getAdd_time() {
            return add_time;
        }

        public String getPay_time() {
            return pay_time;
        }

        public String getConfirm_time() {
            return confirm_time;
        }

        public List<GoodsBean> getGoods() {
            return goods;
        }

        public static class GoodsBean {
            private String goods_thumb;
            private String goods_name;
            private String goods_price;
            /**
             * Each GtaBean is one attribute group of the bought goods; its at_name list holds
             * chosen and unchosen options alike, told apart by is_check.
             */
            private List<GtaBean> gta;

            public String getGoods_thumb() {
                return goods_thumb;
            }

            public String getGoods_name() {
                return goods_name;
            }

            public String getGoods_price() {
                return goods_price;
            }

            public List<GtaBean> getGta() {
                return gta;
            }

            public static class GtaBean {
                private String name;
                private List<AtNameBean> at_name;

                public String getName() {
                    return name;
                }

                public List<AtNameBean> getAt_name() {
                    return at_name;
                }

                public static class AtNameBean {
                    private String name;
                    private String attr_price;
                    // 0 means the option was not chosen, so its row is hidden.
                    private int is_check;

                    public String getName() {
                        return name;
                    }

                    public String getAttr_price() {
                        return attr_price;
                    }

                    public int getIs_check() {
                        return is_check;
                    }
                }
            }
        }
    }
}
