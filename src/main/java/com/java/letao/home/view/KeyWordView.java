/*
 * Callbacks for a view that shows progress, a list of keyword strings, or a load failure.
 */
package com.java.letao.home.view;

import java.util.List;

public interface KeyWordView {
    void showProgress();

    void showKeyWord(List<String> result);


    void hideProgress();

    void showLoadFailMsg();


}
