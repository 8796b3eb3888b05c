/*
 * Outside the package, feedback, coupon, user, coupontype and card can only be read through
 * getters, while user_token is public and has no getter. No field has an initializer, so each
 * getter returns null until its field is set.
 */
package com.torletor.valteTo.OrderModule.Model.VerifyCouponCode;

import com.torletor.valteTo.OrderModule.Model.VerifyToken;

public class VerifyCodeResponse {


    String feedback;

    VerifyCopounCode_coupon coupon;

    VerifyCouponCode_user user;

    public VerifyToken user_token;

    VerifyCouponCode_coupontype coupontype;

    VerifyCouponCode_card card;

    public String getFeedback() {
        return feedback;
    }



    public VerifyCopounCode_coupon getCoupon() {
        return coupon;
    }



    public VerifyCouponCode_user getUser() {
        return user;
    }




    public VerifyCouponCode_coupontype getCoupontype() {
        return coupontype;
    }


    public VerifyCouponCode_card getCard() {
        return card;
    }
}
