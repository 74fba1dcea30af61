/*
 * Contract for loading boutique listings, and a gathered goods list by gid.
 */
package com.java.letao.home.presenter;

/**
 * @类描述:BoutiquePresenter
 */

public interface BoutiquePresenter {
    void loadBoutique(String uid, String page, String limit);
    void loadGoodsGather(String uid, String gid);
}
