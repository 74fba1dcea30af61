/*
 * Holds one user's profile, earnings and settings as a Serializable bean, with every value set and
 * read as a String or a nested object. Nearly every getter returns its field exactly as set. Only
 * getCheckCommission and getOkCommission pass the stored string through StringUtils.getTwoDecimal
 * on the way out, so the setters keep raw input and the formatting happens on each read. The
 * nested Order, Waiter and ControlFloat types are inner classes, so a caller builds them through a
 * UserBean instance and then attaches them with setOrder, setWaiter and setControlFloat.
 */
package com.java.letao.beans;

import com.java.letao.utils.StringUtils;

import java.io.Serializable;

/**
 * The warning is silenced instead of declaring serialVersionUID, so Java computes the id from the
 * class structure. Adding, removing or retyping a field changes that id and stops older serialized
 * copies from being read back.
 */
@SuppressWarnings("serial")
public class UserBean implements Serializable {
    /**
     * All four are stored and returned unchanged; none are checked for null or empty.
     */
    private String uid, nickName, userPicture, desc;
    // 等级
    private String agency;
    // 个人待结算佣金
    private String checkCommission;
    // 个人已结算佣金
    private String okCommission;
    // 账户余额
    private String balance;
    // 个人待结算补贴
    private String checkSubsidy;
    // 个人已结算补贴
    private String bannancSubsidy;
    // 账单已支付补贴
    private String okSubsidy;
    // 我的邀请码
    private String invitationCode;
    /**
     * Counts kept as strings, so any arithmetic on them requires parsing by the caller.
     */
    private String userCount;
    private String lowerCount;
    // 订单
    private Order order;
    /**
     * Both are plain strings set independently; nothing here checks that they belong together.
     */
    private String account,accountName;
    private Waiter waiter;// 客服
    private String shareAppUrl;// 分享客户端
    private String courseUrl;// 教程地址
    private String openId;
    /**
     * Holds the feature switches described inside ControlFloat; it stays null until
     * setControlFloat is called, so readers must check it.
     */
    private ControlFloat controlFloat;

    public ControlFloat getControlFloat() {
        return controlFloat;
    }

    public void setControlFloat(ControlFloat controlFloat) {
        this.controlFloat = controlFloat;
    }

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public String getCourseUrl() {
        return courseUrl;
    }

    public void setCourseUrl(String courseUrl) {
        this.courseUrl = courseUrl;
    }

    public String getShareAppUrl() {
        return shareAppUrl;
    }

    public void setShareAppUrl(String shareAppUrl) {
        this.shareAppUrl = shareAppUrl;
    }

    public Waiter getWaiter() {
        return waiter;
    }

    public void setWaiter(Waiter waiter) {
        this.waiter = waiter;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public Order getOrder() {
        return order;
    }

    public void setOrder(Order order) {
        this.order = order;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getUserPicture() {
        return userPicture;
    }

    public void setUserPicture(String userPicture) {
        this.userPicture = userPicture;
    }

    public String getAgency() {
        return agency;
    }

    public void setAgency(String agency) {
        this.agency = agency;
    }

    public String getCheckCommission() {
        // Unlike getBalance and the subsidy getters, the value goes through
        // StringUtils.getTwoDecimal with 2 on every call. Repeated reads repeat the formatting,
        // and the field itself keeps whatever string was set.
        return StringUtils.getTwoDecimal(checkCommission,2);
    }

    public void setCheckCommission(String checkCommission) {
        this.checkCommission = checkCommission;
    }

    public String getOkCommission() {
        // Formatted the same way as getCheckCommission; the raw string set by setOkCommission is
        // never changed.
        return StringUtils.getTwoDecimal(okCommission,2);
    }

    public void setOkCommission(String okCommission) {
        this.okCommission = okCommission;
    }

    public String getBalance() {
        // Returned raw, without the two-decimal formatting the commission getters apply.
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public String getCheckSubsidy() {
        return checkSubsidy;
    }

    public void setCheckSubsidy(String checkSubsidy) {
        this.checkSubsidy = checkSubsidy;
    }

    public String getBannancSubsidy() {
        return bannancSubsidy;
    }

    public void setBannancSubsidy(String bannancSubsidy) {
        this.bannancSubsidy = bannancSubsidy;
    }

    public String getOkSubsidy() {
        return okSubsidy;
    }

    public void setOkSubsidy(String okSubsidy) {
        this.okSubsidy = okSubsidy;
    }

    public String getInvitationCode() {
        return invitationCode;
    }

    public void setInvitationCode(String invitationCode) {
        this.invitationCode = invitationCode;
    }

    public String getLowerCount() {
        return lowerCount;
    }

    public void setLowerCount(String lowerCount) {
        this.lowerCount = lowerCount;
    }

    public String getUserCount() {
        return userCount;
    }

    public void setUserCount(String userCount) {
        this.userCount = userCount;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getAccountName() {
        return accountName;
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    /**
     * Non-static inner class, like Waiter and ControlFloat. Each instance keeps a reference to its
     * enclosing UserBean, so each of the three is Serializable with it.
     */
    public class Order implements Serializable {
        // 订单交易额、今日订单量、30日订单量、90日订单量
        private String orderMoney, orderCount, monthCount, tomonthCount;

        /**
         * All four order figures are strings stored as given, with no parsing or range checks.
         */
        public void setOrderMoney(String orderMoney) {
            this.orderMoney = orderMoney;
        }

        public String getOrderMoney() {
            return orderMoney;
        }

        public void setOrderCount(String orderCount) {
            this.orderCount = orderCount;
        }

        public String getOrderCount() {
            return orderCount;
        }

        public void setMonthCount(String monthCount) {
            this.monthCount = monthCount;
        }

        public String getMonthCount() {
            return monthCount;
        }

        public void setTomonthCount(String tomonthCount) {
            this.tomonthCount = tomonthCount;
        }

        public String getTomonthCount() {
            return tomonthCount;
        }
    }

    /**
     * Holds the two strings attached through setWaiter; neither is validated.
     */
    public class Waiter implements Serializable {
        private String name, qrcode;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getQrcode() {
            return qrcode;
        }

        public void setQrcode(String qrcode) {
            this.qrcode = qrcode;
        }
    }

    /**
     * Flag values are stored as strings, so callers compare text such as "1" rather than numbers,
     * and an unset flag is null rather than 0.
     */
    public class ControlFloat implements Serializable {
        private String leaflets, power, limit, icon;
        /**
         * leaflets int 是否显示传单入口：网赚添加传单分享，1为显示，0为不显示
         * power int 是否有权限进行商品分享，应用市场分享等，1代表有权限，0代表无权限
         * limit int 代理是否受限，1为受限，0为不受限
         * icon string 个人中心右上图标URL，地址为空则不显示，默认不显示
         */

        public String getLeaflets() {
            return leaflets;
        }

        public void setLeaflets(String leaflets) {
            this.leaflets = leaflets;
        }

        public String getPower() {
            return power;
        }

        public void setPower(String power) {
            this.power = power;
        }

        public String getLimit() {
            return limit;
        }

        public void setLimit(String limit) {
            this.limit = limit;
        }

        /**
         * No default is applied here, so a null or empty value comes back to the caller unchanged.
         */
        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }
    }
}
