/*
 * The reply carries a list of banners, each with a picture and the id of the news item it links
 * to.
 */
package com.zalvorix.jinkairuiguanwang.bean;

import java.util.List;

/**
 * Reply of /api/User/get_banner.
 */
public class Banners {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String pic;
        // "0" means the banner links nowhere.
        private String news_id;

        public String getPic() {
            return pic;
        }

        public String getNews_id() {
            return news_id;
        }
    }
}
