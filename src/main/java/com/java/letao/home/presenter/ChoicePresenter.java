/*
 * Contract for requesting the choice list for a user, with limit and page.
 */
package com.java.letao.home.presenter;

/**
 * @类描述:ChoicePresenter
 */

public interface ChoicePresenter {
    void loadChoice(String uid, String limit, String page);
}
