package com.zalvorix.jinkairuiguanwang.bean;

import com.previewlibrary.enitity.IThumbViewInfo;

/**
 * One image of a preview list (GPreviewBuilder.setData), built in code from its URL.
 */
public class UserViewInfo implements IThumbViewInfo {

    private String url;

    public UserViewInfo(String url) {
        this.url = url;
    }

    @Override
    public String getUrl() {
        return url;
    }
}
