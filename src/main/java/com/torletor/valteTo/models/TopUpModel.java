/*
 * One top-up option: an int id, a name, and credit and price as strings.
 */
package com.torletor.valteTo.models;

public class TopUpModel {
    public int id = 0;
    public String name = "";
    public String credit = "";
    public String price = "";
}
