package com.zalvorix.jinkairuiguanwang.bean;

/**
 * One service tile on the home page: its image, the tab it opens in Acvity_Fwxm and the case type.
 */
public class Home_Fwxm {

    private int img_id;
    private int postion;
    private int type;

    public Home_Fwxm(int img_id, int postion, int type) {
        this.img_id = img_id;
        this.postion = postion;
        this.type = type;
    }

    public int getImg_id() {
        return img_id;
    }

    public int getPostion() {
        return postion;
    }

    public int getType() {
        return type;
    }
}
