/*
 * Payment request fields that come with a checksum: order and customer ids, email, amount,
 * callback url, merchant and channel ids, industry type, description and currency, all strings
 * starting empty. orderid and order_id, like txnamount and amount, are separate fields.
 */
package com.torletor.valteTo.models;

public class PayCHeckSum {
    public String checksum             ="";
    public String orderid              ="";
    public String custid               ="";
    public String email                ="";
    public String txnamount            ="";
    public String callbackUrl          ="";
    public String merchant_mid          ="";
    public String WEBSITE              ="";
    public String channel_id           ="";
    public String industry_type_id     ="";
    public String description          ="";
    public String order_id             ="";
    public String amount               ="";
    public String currency             ="";
}
