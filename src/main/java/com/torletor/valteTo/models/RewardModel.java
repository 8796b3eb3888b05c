/*
 * One reward: name, location, logo image, points, valid days and dates, terms, timing, id, and day
 * and time status strings, all starting empty.
 */
package com.torletor.valteTo.models;

public class RewardModel {

    public String name   = "";
    public String location   = "";
    public String image_logo   = "";
    public String points   = "";
    public String valid_on   = "";
    public String terms   = "";
    public String timing   = "";
    public String id   = "";
    public String timestatus   = "";
    public String daystatus   = "";
    public String valid_till   = "";
    public String validity   = "";
}
