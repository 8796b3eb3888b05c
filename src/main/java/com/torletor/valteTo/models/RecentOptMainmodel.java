/*
 * The latest OTP with its date and time, all strings starting empty.
 */
package com.torletor.valteTo.models;

public class RecentOptMainmodel {
    public String otp = "";
    public String date = "";
    public String time = "";

}
