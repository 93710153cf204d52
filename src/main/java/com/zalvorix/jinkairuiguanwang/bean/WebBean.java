package com.zalvorix.jinkairuiguanwang.bean;

/**
 * Reply of /api/User/get_news_detail.
 */
public class WebBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        // HTML of the article.
        private String content;

        public String getContent() {
            return content;
        }
    }
}
