package com.torletor.valteTo.OrderModule;

/**
 * Callback to apply a coupon code. The amount is passed as a string.
 */
public interface ApplyCouponContract {
    void applyCoupon(String coupon, String amt_for_coupons_list);
}
