/*
 * User profile record. Fields with @Expose and @SerializedName map under Gson to the JSON key
 * named in the annotation; fields without annotations use their field names, or are skipped by a
 * Gson built to require @Expose.
 */
package com.torletor.valteTo.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UserDetailsMOdel  {

    public String mycard_exists = "";

    /**
     * A boxed Integer starting at 0, so unlike the int ids in other models it can also hold null.
     */
    @Expose
    @SerializedName("id")
    public Integer id = 0;

    /**
     * The annotated strings from here on start null, unlike the empty defaults elsewhere, so
     * readers must check for null.
     */
    @Expose
    @SerializedName("access_token")
    public String accessToken;
    @Expose
    @SerializedName("unique_id")
    public String uniqueId;
    @Expose
    @SerializedName("name")
    public String name;
    @Expose
    @SerializedName("email")
    public String email;
    @Expose
    @SerializedName("mobile")
    public String mobile;
    @Expose
    @SerializedName("country")
    public String country;
    @Expose
    @SerializedName("state")
    public String state;
    @Expose
    @SerializedName("city")
    public String city;
    @Expose
    @SerializedName("pincode")
    public String pincode;
    @Expose
    @SerializedName("points")
   public String points;
    @Expose
    @SerializedName("dob")
    public String dob;
    public String anniversary_date;
    @Expose
    @SerializedName("image")
    public String image;
    @Expose
    @SerializedName("gender")
    public String gender;
    @Expose
    @SerializedName("marital")
    public String marital;
    @Expose
    @SerializedName("designation")
    public String designation;
    public String region = "";
    public String address = "";

    public String is_verify = "";

}
