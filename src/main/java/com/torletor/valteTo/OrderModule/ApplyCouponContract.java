package com.torletor.valteTo.OrderModule;

/**
 * Callback to apply a coupon code with its display name, which may be empty.
 */
public interface ApplyCouponContract {
    void applyCoupon(String coupon, String name);
}
