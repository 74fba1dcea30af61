/*
 * Holds an int result code and a Data block with uid, pid, agency, deposit, invitation code, and
 * the JD and Taobao promotion codes. Only getInvitationCode changes what it returns: it turns a
 * missing value into an empty string.
 */
package com.java.letao.beans;

public class LoginBean {
    private int code;
    private Data data;
    public void setCode(int code){
        this.code = code;
    }
    public int getCode(){
        return this.code;
    }
    public void setData(Data data){
        this.data = data;
    }
    public Data getData(){
        return this.data;
    }

    /**
     * Inner (non-static) class, so each Data keeps a reference to the LoginBean instance that
     * created it.
     */
    public class Data {
        private String deposit;

        private String invitationCode;

        private String uid;

        private String agency;

        private String pid;
        /**
         * 京东推广位
         */
        private String jdCode;

        /**
         * 淘宝推广位
         */
        private String tbCode;

        public String getJdCode() {
            return jdCode;
        }

        public void setJdCode(String jdCode) {
            this.jdCode = jdCode;
        }

        public String getTbCode() {
            return tbCode;
        }

        public void setTbCode(String tbCode) {
            this.tbCode = tbCode;
        }

        public String getDeposit() {
            return deposit;
        }

        public void setDeposit(String deposit) {
            this.deposit = deposit;
        }

        /**
         * Returns "" instead of null, so callers can show or compare the code without a null
         * check; the other getters can still return null.
         */
        public String getInvitationCode() {
            if (invitationCode == null) {
                return "";
            } else {
                return invitationCode;
            }

        }

        public void setInvitationCode(String invitationCode) {
            this.invitationCode = invitationCode;
        }

        public String getUid() {
            return uid;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public String getAgency() {
            return agency;
        }

        public void setAgency(String agency) {
            this.agency = agency;
        }

        public String getPid() {
            return pid;
        }

        public void setPid(String pid) {
            this.pid = pid;
        }
    }
}
