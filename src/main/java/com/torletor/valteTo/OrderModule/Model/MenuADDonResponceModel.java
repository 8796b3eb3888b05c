/*
 * Wrapper with an error flag starting true, an empty message, and addon_list holding AddOnMainItem
 * entries from the parent package.
 */
package com.torletor.valteTo.OrderModule.Model;

import com.torletor.valteTo.OrderModule.AddOnMainItem;

import java.util.ArrayList;
import java.util.List;

public class MenuADDonResponceModel {
    public boolean error = true;
    public String message = "";

    public List<AddOnMainItem> addon_list = new ArrayList<>();
}
