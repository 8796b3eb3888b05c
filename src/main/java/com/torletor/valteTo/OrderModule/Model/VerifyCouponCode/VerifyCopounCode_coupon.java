/*
 * Thirteen package-private text fields exposed through getters only, with no setters, so values
 * are set only from inside the package or by reflection; every field starts null.
 */
package com.torletor.valteTo.OrderModule.Model.VerifyCouponCode;

import com.google.gson.annotations.SerializedName;

public class VerifyCopounCode_coupon {

    String id;
    String user_id;
    String coupon_code;
    @SerializedName("class")
    String class_item;
    String foreign_id;
    String merchant_id;
    String is_active;
    String feedback;
    String is_used;

    /**
     * M_account begins with a capital letter, unlike its neighbours; Gson's default naming matches
     * the key only when it is spelled exactly "M_account".
     */
    String M_account;

    String created_at;
    String updated_at;
    String base_id;

    public String getM_account() {
        return M_account;
    }

    public String getId() {
        return id;
    }

    public String getUser_id() {
        return user_id;
    }

    public String getCoupon_code() {
        return coupon_code;
    }

    public String getClass_item() {
        return class_item;
    }

    public String getForeign_id() {
        return foreign_id;
    }

    public String getMerchant_id() {
        return merchant_id;
    }

    public String getIs_active() {
        return is_active;
    }

    public String getFeedback() {
        return feedback;
    }

    public String getIs_used() {
        return is_used;
    }

    public String getCreated_at() {
        return created_at;
    }

    public String getUpdated_at() {
        return updated_at;
    }

    public String getBase_id() {
        return base_id;
    }
}
