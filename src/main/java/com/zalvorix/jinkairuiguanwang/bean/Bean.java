package com.zalvorix.jinkairuiguanwang.bean;

/**
 * One checkable entry of a list built in code: the tabs of Acvity_Fwxm (name, content, id) and
 * the development methods of Acvity_kszx (image, name).
 */
public class Bean {

    private String image;
    private String name;
    private String content;
    private boolean check;
    private int id;

    public Bean(String name, String content, boolean check, int id) {
        this.name = name;
        this.content = content;
        this.check = check;
        this.id = id;
    }

    public Bean(String image, String name) {
        this.image = image;
        this.name = name;
    }

    public String getImage() {
        return image;
    }

    public String getName() {
        return name;
    }

    public String getContent() {
        return content;
    }

    public int getId() {
        return id;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
