/*
 * One system message: time, title and content strings, read through getters only.
 */
package com.java.letao.beans;

public class SysMessageBean {
    private String time;
    private String title;
    private String content;

    public String getTime() {
        return time;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}
