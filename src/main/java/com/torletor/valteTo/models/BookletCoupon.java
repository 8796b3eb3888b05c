/*
 * One coupon inside a booklet: its name, id and uses, all kept as strings.
 */
package com.torletor.valteTo.models;

public class BookletCoupon {

    public String coupon_name="";
    public String coupon_id="";
    public String uses="";
}
