/*
 * Twenty-two package-private text fields, each with a matching getter and no setter, all starting
 * null until set from inside the package or by reflection. Every value, including points, flags
 * and dates, is a string, so callers convert and compare with care.
 */
package com.torletor.valteTo.OrderModule.Model.VerifyCouponCode;

import com.google.gson.annotations.SerializedName;

public class VerifyCouponCode_coupontype {

    String id;
    String name;
    String slug;
    @SerializedName("class")
    String class_name;
    String description;
    String location;
    String merchant_id;
    String business_name;
    String image_banner;
    String image_logo;
    /**
     * points, is_expired, is_active and the date fields are strings rather than numbers or
     * booleans; compare them with equals rather than ==, since == compares references.
     */
    String points;

    String validity;
    String valid_on;
    String terms;
    String timing;
    String valid_till;
    String is_expired;
    String is_active;
    String created_at;
    String updated_at;
    /**
     * deleted_at reads null when never set, which callers need to tell apart from an empty string.
     */
    String deleted_at;
    String base_id;



    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getSlug() {
        return slug;
    }

    public String getClass_name() {
        return class_name;
    }

    public String getDescription() {
        return description;
    }

    public String getLocation() {
        return location;
    }

    public String getMerchant_id() {
        return merchant_id;
    }

    public String getBusiness_name() {
        return business_name;
    }

    public String getImage_banner() {
        return image_banner;
    }

    public String getImage_logo() {
        return image_logo;
    }

    public String getPoints() {
        return points;
    }

    public String getValidity() {
        return validity;
    }

    public String getValid_on() {
        return valid_on;
    }

    public String getTerms() {
        return terms;
    }

    public String getTiming() {
        return timing;
    }

    public String getValid_till() {
        return valid_till;
    }

    public String getIs_expired() {
        return is_expired;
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

    public String getDeleted_at() {
        return deleted_at;
    }

    public String getBase_id() {
        return base_id;
    }
}
