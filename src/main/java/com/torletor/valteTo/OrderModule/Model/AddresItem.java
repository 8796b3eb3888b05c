/*
 * Mutable record with public fields: the strings start empty and id and default_status start at
 * zero, so unset values read as "" or 0 rather than null.
 */
package com.torletor.valteTo.OrderModule.Model;

public class AddresItem {
    public int id = 0;
    public String name = "";
    public String add_decp = "";
    public String landmark = "";
    public String note = "";
    public String pincode = "";
    public String contact_num = "";
    public String city = "";
    public boolean selected = false;
    public String full_name = "";
    public int default_status = 0;

}
