/*
 * Wraps a reply whose data field is a list of strings.
 */
package com.java.letao.beans;

import java.util.List;

public class AppImageBean {
    private List<String> data;

    public List<String> getData() {
        return data;
    }
}
