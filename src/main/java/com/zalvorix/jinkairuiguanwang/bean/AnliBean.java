/*
 * Only getters are present; the nested classes follow the reply's data.order list, each entry
 * carrying an id and an image.
 */
package com.zalvorix.jinkairuiguanwang.bean;

import java.util.List;

/**
 * Reply of /api/Index/case_list.
 */
public class AnliBean {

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
            private int id;
            private String image;

            public int getId() {
                return id;
            }

            public String getImage() {
                return image;
            }
        }
    }
}
