/*
 * Fourteen package-private text fields, each with a getter and none with a setter, all starting
 * null. Points, flags and timestamps are strings, so numeric use needs conversion first.
 */
package com.torletor.valteTo.OrderModule.Model.VerifyCouponCode;

public class VerifyCouponCode_card {

    String id;
    String name;
    String slug;
    String card_number;
    String user_id;
    String merchant_id;
    String loyatly_type;
    String card_type;
    /**
     * current_points and total_points are text; Integer.parseInt turns "150" into 150 but throws
     * on null or non-numeric text, so check before converting.
     */
    String current_points;
    String total_points;
    String is_blocked;
    String is_active;
    String created_at;
    String updated_at;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getSlug() {
        return slug;
    }

    public String getCard_number() {
        return card_number;
    }

    public String getUser_id() {
        return user_id;
    }

    public String getMerchant_id() {
        return merchant_id;
    }

    public String getLoyatly_type() {
        return loyatly_type;
    }

    public String getCard_type() {
        return card_type;
    }

    public String getCurrent_points() {
        return current_points;
    }

    public String getTotal_points() {
        return total_points;
    }

    public String getIs_blocked() {
        return is_blocked;
    }

    public String getIs_active() {
        return is_active;
    }

    public String getCreated_at() {
        return created_at;
    }

    public String getUpdated_at() {
        return updated_at;
    }
}
