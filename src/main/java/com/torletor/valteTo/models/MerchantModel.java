/*
 * Settings record with version strings, a permission string, a numeric Android update version and
 * a user-blocked flag.
 */
package com.torletor.valteTo.models;

public class MerchantModel {
    public String version = "";
    public String white_label_permission = "";
    public double update_version_android = 0.0;
    public String user_blocked = "";
}
