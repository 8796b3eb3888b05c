/*
 * Public error flag starting true and an empty message string.
 */
package com.torletor.valteTo.OrderModule.Model.VerifyCouponCode;

public class VerifyTokenConfirmModel {
    public boolean error = true;
    public String message = "";
}
