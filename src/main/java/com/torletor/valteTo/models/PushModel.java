/*
 * A push message's action, title, content, image and target user id.
 */
package com.torletor.valteTo.models;

public class PushModel {
    public String act = "";
    public String title = "";
    public String content = "";
    public String img = "";
    public int user_id = 0;

    public PushModel() {
    }

    /**
     * Arguments come in the order title, content, act, user_id, img, which differs from the field
     * order; swapped strings still compile.
     */
    public PushModel(String title, String content, String act, int user_id, String img) {
        this.act = act;
        this.content = content;
        this.title = title;
        this.user_id = user_id;
        this.img = img;
    }
}
