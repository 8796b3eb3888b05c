/*
 * Top-level result: response, error and message are read through getters, while Type is a public
 * field starting empty; error reads false until set.
 */
package com.torletor.valteTo.OrderModule.Model.VerifyCouponCode;

public class VerifyCouponCode {

    VerifyCodeResponse response;
    boolean error;
    String message;
    public String Type = "";

    public VerifyCodeResponse getResponse() {
        return response;
    }

    public boolean isError() {
        return error;
    }

    public String getMessage() {
        return message;
    }




}
