package com.java.letao.beans;

/**
 * One recommended goods item (3 per banner page).
 */
public class RecommenGoodBean {
    private String gid;
    private String title;
    private String picUrl;

    public String getGid() {
        return gid;
    }

    public String getTitle() {
        return title;
    }

    public String getPicUrl() {
        return picUrl;
    }
}
