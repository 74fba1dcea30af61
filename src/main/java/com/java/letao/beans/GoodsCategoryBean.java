/*
 * One goods category: cid, display name and type. Only type has a setter, so callers can retag a
 * category after parsing.
 */
package com.java.letao.beans;

public class GoodsCategoryBean {
    private String cid;
    private String name;
    private String type;

    public String getCid() {
        return cid;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
