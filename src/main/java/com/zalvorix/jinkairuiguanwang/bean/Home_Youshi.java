/*
 * Maps a list of DataBean groups, each with an int num and a list of NextBean name and score
 * pairs. score stays text, so whoever reads it converts it, and Double.valueOf throws
 * NumberFormatException on text that is not a number.
 */
package com.zalvorix.jinkairuiguanwang.bean;

import java.util.List;

/**
 * Reply of /api/Index/center_num.
 */
public class Home_Youshi {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private int num;
        private List<NextBean> next;

        public int getNum() {
            return num;
        }

        public List<NextBean> getNext() {
            return next;
        }

        public static class NextBean {
            private String name;
            // Numeric text, read with Double.valueOf.
            private String score;

            public String getName() {
                return name;
            }

            public String getScore() {
                return score;
            }
        }
    }
}
