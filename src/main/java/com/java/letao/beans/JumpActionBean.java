/*
 * Read-only holder for a notification's jump action. Which of gid, url, title and gidlist are used
 * depends on method.
 */
package com.java.letao.beans;

/**
 * JPush notification extra: method is "shareGoods", "openWebPage", "openGoodsDetail" or
 * "openGoodsList".
 */
public class JumpActionBean {
    private String method;
    private String gid;
    private String url;
    private String title;
    /**
     * Passed as a single string, not a list.
     */
    private String gidlist;

    public String getMethod() {
        return method;
    }

    public String getGid() {
        return gid;
    }

    public String getUrl() {
        return url;
    }

    public String getTitle() {
        return title;
    }

    public String getGidlist() {
        return gidlist;
    }
}
