package com.zalvorix.jinkairuiguanwang.bean;

import java.util.List;

/**
 * Reply of /api/Index/version.
 */
public class BanbenBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        // Dotted text such as "1.1", compared part by part with the installed version name.
        private String version;
        private String url;

        public String getVersion() {
            return version;
        }

        public String getUrl() {
            return url;
        }
    }
}
