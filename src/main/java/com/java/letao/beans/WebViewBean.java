/*
 * Read-only action: method names what to do, and Params carries every argument any method may
 * need. A given method reads only some of these, and fields it does not use can be left unset.
 */
package com.java.letao.beans;

/**
 * Action sent by a web page (JS bridge) or a banner: method plus its params.
 */
public class WebViewBean {
    /**
     * A plain string; nothing here limits its values, so compare it with equals.
     */
    private String method;
    private Params params;

    public String getMethod() {
        return method;
    }

    public Params getParams() {
        return params;
    }

    /**
     * appName: "taobao", "jingdong" or "pingduoduo".
     */
    public static class Params {
        private String gid;
        private String url;
        private String title;
        private String gidlist;
        private String icon;
        private String desc;
        private String appName;

        public String getGid() {
            return gid;
        }

        public String getUrl() {
            return url;
        }

        public String getTitle() {
            return title;
        }

        public String getGidlist() {
            return gidlist;
        }

        public String getIcon() {
            return icon;
        }

        public String getDesc() {
            return desc;
        }

        public String getAppName() {
            return appName;
        }
    }
}
