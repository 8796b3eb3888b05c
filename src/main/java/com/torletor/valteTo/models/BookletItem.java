/*
 * One booklet with its id, name, and coupon count, booklet value and redeem value kept as strings;
 * its coupons sit in coupon_details, an initially empty BookletCoupon list.
 */
package com.torletor.valteTo.models;

import java.util.ArrayList;
import java.util.List;

public class BookletItem {

    public int booklet_id=0;
    public String booklet_name = "";
    public String no_of_coupons = "";
    public String booklet_value = "";
    public String redeem_value = "";


    public List<BookletCoupon> coupon_details = new ArrayList<>();
}
