/*
 * Plain holder pairing an outlet name with a selection flag, which start empty and false.
 */
package com.torletor.valteTo.activities;

public class OutletItem {
    public String name = "";
    public boolean selected = false;
}
