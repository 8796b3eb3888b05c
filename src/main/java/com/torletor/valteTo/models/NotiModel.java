/*
 * One notification: title, body, view flag, id and creation time, all strings.
 */
package com.torletor.valteTo.models;

public class NotiModel {

    public String title ="";
    public String body ="";
    public String is_view ="";
    public String id ="";
    public String created_at ="";
}
