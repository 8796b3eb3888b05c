/*
 * Error flag starting true, a message, an eagerly built nested ResendOTPModel, and has_otp
 * starting at 0.
 */
package com.torletor.valteTo.OrderModule.Model;

public class OrderConfirmModel {
    public boolean error = true;
    public String message = "";
    public ResendOTPModel data = new ResendOTPModel();
    public String pos_billing_dump_id = "";
    public int has_otp = 0;

}
