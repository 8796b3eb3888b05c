/*
 * Five text fields, each starting as an empty string rather than null.
 */
package com.torletor.valteTo.OrderModule.Model;

public class BillModel {
    public String id = "";
    public String bill_number = "";
    public String order_date_time = "";
    public String gross_amount = "";
    public String payment_status = "";
}
