/*
 * Holds a list of DataBean entries that each carry only a name string; an absent data key leaves
 * the list null.
 */
package com.zalvorix.jinkairuiguanwang.bean;

import java.util.List;

/**
 * Reply of /api/User/ruanjian_type.
 */
public class RuanJianBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String name;

        public String getName() {
            return name;
        }
    }
}
