/*
 * One home tile's content: heading, detail text, tag, links and background colour or image, plus
 * int fields for image permission, tile type and structure id, all starting at 0.
 */
package com.torletor.valteTo.models;

public class HomeBoxContentModel {
    public int id = 0;
    public String heading =  "";
    public String detailsTxt = "";
    public String tag = "";
    public String pointNmember = "";
    public String knowmore = "";
    public int imagepermission = 0;
    public String bgColor = "";
    public String bgImg = "";
    public int tileType = 0;
    public int structure_id = 0;

}
