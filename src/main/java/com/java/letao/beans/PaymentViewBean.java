/*
 * Read-only wallet view: balance, payout account and name, money limit and an identity state, all
 * strings.
 */
package com.java.letao.beans;

/**
 * identity: "1" not verified, "2" verified, "3" under review, "4" rejected.
 */
public class PaymentViewBean {
    private String balance;
    private String account;
    private String accountName;
    private String moneyLimit;
    /**
     * A code kept as a String; compare it with equals, not ==.
     */
    private String identity;

    public String getBalance() {
        return balance;
    }

    public String getAccount() {
        return account;
    }

    public String getAccountName() {
        return accountName;
    }

    public String getMoneyLimit() {
        return moneyLimit;
    }

    public String getIdentity() {
        return identity;
    }
}
