/*
 * Eleven text fields, each starting as an empty string, so an unset field reads as "" rather than
 * null.
 */
package com.torletor.valteTo.OrderModule.Model;

public class TokenModel {
    public String id = "";
    public String comment = "";
    public String timestatus = "";
    public String timing = "";
    public String redeem = "";
    public String token_code = "";
    public String use_limit = "";
    public String name = "";
    public String terms = "";
    public String daystatus = "";
    public String created_at = "";
}
