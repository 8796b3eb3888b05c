/*
 * Result of sending an OTP: a message, the OTP and the current points as an int.
 */
package com.torletor.valteTo.models;

public class SendOtpModel {

    public String otp_msg = "";
    public String otp  = "";
    public int currentpoints  = 0;
}
