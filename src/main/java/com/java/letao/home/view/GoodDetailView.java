/*
 * Callbacks for a view that shows progress and receives a GoodDetailBean to display.
 */
package com.java.letao.home.view;

import com.java.letao.beans.GoodDetailBean;

public interface GoodDetailView  {

    void showProgress();

    void showGoodDetialContent(GoodDetailBean s);

    void hideProgress();

}
