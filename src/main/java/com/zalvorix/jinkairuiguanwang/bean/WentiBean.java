/*
 * Maps the question list reply to data.order, a list of OrderBean items that each pair a question
 * name with an HTML answer held as plain text; nothing here renders or escapes that HTML.
 */
package com.zalvorix.jinkairuiguanwang.bean;

import java.util.List;

/**
 * Reply of /api/User/get_article.
 */
public class WentiBean {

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
            private String name;
            // HTML answer.
            private String content;

            public String getName() {
                return name;
            }

            public String getContent() {
                return content;
            }
        }
    }
}
