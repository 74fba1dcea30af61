/*
 * Data holders for order and commission figures, with no logic beyond field access. Every value
 * except one int is kept as a String exactly as set, so any parsing or number formatting happens
 * in the callers. MoreOrderBean is a static nested class and Serializable, so it stands alone;
 * MoreOrderCountBean is a non-static inner class, so each instance is tied to an OrderBean.
 */
package com.java.letao.beans;

import java.io.Serializable;

public class OrderBean {
    /**
     * Static nested, so it can be built with new OrderBean.MoreOrderBean() without an OrderBean.
     * It declares no serialVersionUID, so the JVM derives one from the class shape, and changing
     * its fields changes that id.
     */
    public static class MoreOrderBean implements Serializable {
        private String type,userPicture;
        /**
         * The only primitive field, so it reads as 0 until set rather than null.
         */
        private int subscript;
        private String uid,orderCount,commission,name,mycommission;

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getUserPicture() {
            return userPicture;
        }

        public void setUserPicture(String userPicture) {
            this.userPicture = userPicture;
        }

        public int getSubscript() {
            return subscript;
        }

        public void setSubscript(int subscript) {
            this.subscript = subscript;
        }

        public String getUid() {
            return uid;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public String getOrderCount() {
            return orderCount;
        }

        public void setOrderCount(String orderCount) {
            this.orderCount = orderCount;
        }

        public String getCommission() {
            return commission;
        }

        public void setCommission(String commission) {
            this.commission = commission;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getMycommission() {
            return mycommission;
        }

        public void setMycommission(String mycommission) {
            this.mycommission = mycommission;
        }
    }
    /**
     * Non-static and not Serializable: creating one needs an enclosing OrderBean, as in outer.new
     * MoreOrderCountBean(), and the instance keeps a reference to it.
     */
    public class MoreOrderCountBean{
        /**
         * Field names use underscores and the accessors repeat them verbatim, so renaming a field
         * means renaming its getter and setter too.
         */
        private String copartner,direct_user,order_count,commission_count,subordinate_order_count,subordinate_commission_count;

        public String getCopartner() {
            return copartner;
        }

        public void setCopartner(String copartner) {
            this.copartner = copartner;
        }

        public String getDirect_user() {
            return direct_user;
        }

        public void setDirect_user(String direct_user) {
            this.direct_user = direct_user;
        }

        public String getOrder_count() {
            return order_count;
        }

        public void setOrder_count(String order_count) {
            this.order_count = order_count;
        }

        public String getCommission_count() {
            return commission_count;
        }

        public void setCommission_count(String commission_count) {
            this.commission_count = commission_count;
        }

        public String getSubordinate_order_count() {
            return subordinate_order_count;
        }

        public void setSubordinate_order_count(String subordinate_order_count) {
            this.subordinate_order_count = subordinate_order_count;
        }

        public String getSubordinate_commission_count() {
            return subordinate_commission_count;
        }

        public void setSubordinate_commission_count(String subordinate_commission_count) {
            this.subordinate_commission_count = subordinate_commission_count;
        }
    }
}
