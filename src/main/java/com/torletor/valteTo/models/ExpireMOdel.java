/*
 * One point-expiry entry: a points amount and its valid_till date, both strings.
 */
package com.torletor.valteTo.models;

public class ExpireMOdel {

    public String points = "";
    public String valid_till = "";

}
