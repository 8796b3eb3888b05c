/*
 * Error flag and message exposed through getters only; error reads false until set.
 */
package com.torletor.valteTo.OrderModule.Model.VerifyCouponCode;

public class VerifyCouponCodeConfirm {
    boolean error;
    String message;


    public String getMessage() {
        return message;
    }

    public boolean isError() {
        return error;
    }
}
