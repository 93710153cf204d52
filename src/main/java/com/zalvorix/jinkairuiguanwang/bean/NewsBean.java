/*
 * Nests the news list as data.order, a list of OrderBean items, each with id, name, picture path,
 * add time and HTML content, all held as strings. Nothing here parses or formats them, so a key
 * missing from the reply leaves its getter returning null.
 */
package com.zalvorix.jinkairuiguanwang.bean;

import java.util.List;

/**
 * Reply of /api/User/get_news.
 */
public class NewsBean {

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
            private String name;
            private String pic;
            private String add_time;
            // HTML summary.
            private String content;

            public String getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getPic() {
                return pic;
            }

            public String getAdd_time() {
                return add_time;
            }

            public String getContent() {
                return content;
            }
        }
    }
}
