/*
 * Only getters are present; the nested classes follow the reply's data.list, one entry per coupon.
 * Amounts and start and end times are kept as the text the server sends, while type and is_lingqu
 * are integers.
 */
package com.zalvorix.jinkairuiguanwang.bean;

import java.util.List;

/**
 * Reply of /api/Goods/yhq.
 */
public class DetailYhjBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        /**
         * One coupon in the list; the field comments give the meaning of the two integer codes.
         */
        public static class ListBean {
            private String id;
            private String yhq_price;
            private String yhq_syprice;
            private String start_time;
            private String end_time;
            // 1 全类品, 2 商品.
            private int type;
            // 1 means already claimed.
            private int is_lingqu;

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

            public int getIs_lingqu() {
                return is_lingqu;
            }
        }
    }
}
