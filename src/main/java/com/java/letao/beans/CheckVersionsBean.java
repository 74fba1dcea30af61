package com.java.letao.beans;

/**
 * Filled from the top level of the checkVersions reply. isForceUpdate: "2" forced, "0" optional.
 */
public class CheckVersionsBean {
    private String version;
    private String updateLog;
    private String downurl;
    private String isForceUpdate;

    public String getVersion() {
        return version;
    }

    public String getUpdateLog() {
        return updateLog;
    }

    public String getDownurl() {
        return downurl;
    }

    public String getIsForceUpdate() {
        return isForceUpdate;
    }
}
