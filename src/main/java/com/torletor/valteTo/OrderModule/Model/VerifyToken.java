/*
 * Thirteen public text fields starting empty; values such as use_limit and actul_used are strings,
 * so they must be parsed before comparison, since "10" sorts before "3" as text.
 */
package com.torletor.valteTo.OrderModule.Model;

public class VerifyToken {

    public String id = "";
    public String user_id = "";
    public String merchant_id = "";
    public String token_id = "";
    public String comment = "";
    public String token_valide = "";
    public String can_use = "";
    public String send_account = "";
    public String created_at = "";
    public String updated_at = "";
    public String token_code = "";
    public String use_limit = "";
    public String actul_used = "";

}
