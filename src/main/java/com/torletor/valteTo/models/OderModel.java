/*
 * Pairs a display name with a link string, both starting empty.
 */
package com.torletor.valteTo.models;

public class OderModel {

    public String name = "";
    public String link = "";

}
