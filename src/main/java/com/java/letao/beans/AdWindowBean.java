/*
 * Serializable data for one ad window entry: picture URL, name, action fields and a server
 * position, plus an int indexPosition that the client sets to mark the selected entry.
 */
package com.java.letao.beans;

import java.io.Serializable;

/**
 * indexPosition is a client-side selection flag (1 = selected), not sent by the server.
 */
public class AdWindowBean implements Serializable {
    private String imageUrl;
    private String action;
    private String actionAddress;
    private String position;
    private String name;
    private String type;
    /**
     * ItemWindowGoodsAdapter highlights the name only when this equals 1; any other value,
     * including the default 0, shows the normal colour.
     */
    private int indexPosition;

    public String getImageUrl() {
        return imageUrl;
    }

    public String getAction() {
        return action;
    }

    public String getActionAddress() {
        return actionAddress;
    }

    public String getPosition() {
        return position;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public int getIndexPosition() {
        return indexPosition;
    }

    public void setIndexPosition(int indexPosition) {
        this.indexPosition = indexPosition;
    }
}
