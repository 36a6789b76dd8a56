/*
 * Public-field data holder for a payment, with nested item lines and a status enum. client is a
 * final field set to "Android" in every instance.
 */
package com.xq.xqlib.bt.bean;

import java.util.Date;
import java.util.List;

public class PayEntity {

    public String deviceSn;
    public String partnerNo;
    public String gameName;
    public Double paymentAmount;
    public PaymentStatus paymentStatus;
    public String paymentWay;
    public Date paymentTime;
    public List<Item> itemList;

    public static class Item {
        public String tools;
        public Long quantity;
        public Double price;
    }

    public final String client = "Android";

    public enum PaymentStatus {
        SUCCESS("SUCCESS"), FAIL("FAIL");

        private String mDesc;

        PaymentStatus(String desc) {
            mDesc = desc;
        }

        /**
         * String concatenation and other callers of toString get the stored text, which here
         * equals the constant's name.
         */
        @Override
        public String toString() {
            return mDesc;
        }
    }

}
