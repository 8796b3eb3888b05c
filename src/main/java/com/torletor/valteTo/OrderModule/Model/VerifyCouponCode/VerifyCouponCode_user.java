package com.torletor.valteTo.OrderModule.Model.VerifyCouponCode;

/**
 * The "user" object of a coupon-code check; no field of it is read.
 */
public class VerifyCouponCode_user {
}
