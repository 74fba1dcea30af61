/*
 * Payment record reply: an int code and a list of Data records. Each record carries an account,
 * account name, creation time, error text, money, status and payment number.
 */
package com.java.letao.beans;

import java.util.List;

/**
 * Whole payrecord reply; only code 1 is shown.
 */
public class PayRecordBean {
    /**
     * An int, unlike every field in Data, which is a String.
     */
    private int code;
    private List<Data> data;

    public int getCode() {
        return code;
    }

    public List<Data> getData() {
        return data;
    }

    /**
     * status: "1" 已入账, "2" 已退回, "3" 提现审核中, "4" 等待支付, "5" 审核未通过, "6" 已支付.
     */
    public static class Data {
        /**
         * Every field has a setter, so records can be built or edited by hand, not only by
         * parsing.
         */
        private String accountName;
        private String account;
        private String createTime;
        private String error;
        private String money;
        /**
         * A numeric code kept as a String, so compare it with equals, not ==.
         */
        private String status;
        private String payNo;

        public String getAccountName() {
            return accountName;
        }

        public void setAccountName(String accountName) {
            this.accountName = accountName;
        }

        public String getAccount() {
            return account;
        }

        public void setAccount(String account) {
            this.account = account;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public String getError() {
            return error;
        }

        public void setError(String error) {
            this.error = error;
        }

        public String getMoney() {
            return money;
        }

        public void setMoney(String money) {
            this.money = money;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getPayNo() {
            return payNo;
        }

        public void setPayNo(String payNo) {
            this.payNo = payNo;
        }
    }
}
