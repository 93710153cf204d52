/*
 * Wraps the four counts of the home statistics reply in DataBean; each is an int, so a count the
 * reply leaves out reads 0, since nothing else here assigns them.
 */
package com.zalvorix.jinkairuiguanwang.bean;

/**
 * Reply of /api/Index/data_num.
 */
public class HomeNumber {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int user_num;
        private int anli_num;
        private int kaifa_num;
        private int use_num;

        public int getUser_num() {
            return user_num;
        }

        public int getAnli_num() {
            return anli_num;
        }

        public int getKaifa_num() {
            return kaifa_num;
        }

        public int getUse_num() {
            return use_num;
        }
    }
}
