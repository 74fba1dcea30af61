/*
 * Content of one feature: title, chopimage, comment text and the list of GoodsBean items it shows,
 * all read-only.
 */
package com.java.letao.beans;

import java.util.List;

public class FeatureContentBean {
    private String title;
    private String chopimage;
    private String comment;
    private List<GoodsBean> goods;

    public String getTitle() {
        return title;
    }

    public String getChopimage() {
        return chopimage;
    }

    public String getComment() {
        return comment;
    }

    public List<GoodsBean> getGoods() {
        return goods;
    }
}
