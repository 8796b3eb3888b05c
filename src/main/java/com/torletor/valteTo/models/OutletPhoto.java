/*
 * One outlet photo or banner image with its status and an int banner_priority starting at 0.
 */
package com.torletor.valteTo.models;

public class OutletPhoto {
    public int id = 0;
    public String outlet_id  = "";
    public String image  = "";
    public String banner_image  = "";
    public String status  = "";
    public int banner_priority  = 0;
}
