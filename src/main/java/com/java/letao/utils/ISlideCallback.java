package com.java.letao.utils;

/**
 * Told by SlideDetailsLayout when a drag switches to (open) or from (close) the details panel;
 * smooth means animated.
 */
public interface ISlideCallback {
    void openDetails(boolean smooth);

    void closeDetails(boolean smooth);
}
