/*
 * Holds one banner's ids, image fields, priority, status and link url, all strings starting empty
 * except the int id.
 */
package com.torletor.valteTo.models;

public class Bannaritem {

    public int id = 0;
    public String merchant_id ="";
    public String outlet_id ="";
    public String banner_image ="";
    public String banner_priority ="";
    public String status ="";
    public String image ="";

    public String url ="";

}
