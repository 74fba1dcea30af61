/*
 * Callbacks a view implements to show progress and a list of ChoiceBean results.
 */
package com.java.letao.home.view;

import com.java.letao.beans.ChoiceBean;

import java.util.List;

public interface ChoiceView {
    void showProgress();

    void showChoice(List<ChoiceBean> result);

    void hideProgress();


}
