/*
 * Reply with an int code, a message and user data. code and msg have setters, so a reply can also
 * be made locally.
 */
package com.java.letao.beans;

/**
 * Reply of register (bindwxinfo) and account login. code 6 = registered and logged in, 8 =
 * invitation code bound.
 */
public class RegisterBean {
    private int code;
    private String msg;
    private Data data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public Data getData() {
        return data;
    }

    /**
     * User fields returned on success: uid, invitation code, agency and openId, all read-only.
     */
    public static class Data {
        private String uid;
        private String invitationCode;
        private String agency;
        private String openId;

        public String getUid() {
            return uid;
        }

        public String getInvitationCode() {
            return invitationCode;
        }

        public String getAgency() {
            return agency;
        }

        public String getOpenId() {
            return openId;
        }
    }
}
