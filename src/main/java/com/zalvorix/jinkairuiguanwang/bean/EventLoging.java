package com.zalvorix.jinkairuiguanwang.bean;

/**
 * EventBus event; type names what happened, e.g. "退出登陆" or "跳转到商城".
 */
public class EventLoging {

    private String type;

    public EventLoging(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}
