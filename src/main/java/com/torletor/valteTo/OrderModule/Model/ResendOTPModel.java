/*
 * Error flag starting true plus five text fields; message and msg are separate fields.
 */
package com.torletor.valteTo.OrderModule.Model;

public class ResendOTPModel {

    public boolean error = true;
    public String message = "";

    public String ballance = "";
    public String temp_id = "";
    public String pos_billing_dump_id = "";
    public String msg = "";
}
