/*
 * Serializable data for one feature entry: id, title, content text and a cover image, read through
 * getters only.
 */
package com.java.letao.beans;

import java.io.Serializable;

public class FeatureBean implements Serializable {
    private String id;
    private String title;
    private String content;
    private String coverimage;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getCoverimage() {
        return coverimage;
    }
}
