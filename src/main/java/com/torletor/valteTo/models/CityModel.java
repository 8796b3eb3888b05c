/*
 * One city or region entry with an id, name fields and an isSelected flag starting false.
 */
package com.torletor.valteTo.models;

public class CityModel {
    public int id=0;
    public String name ="";
    public String city="";
    public String region ="";
    public boolean isSelected = false;
}
