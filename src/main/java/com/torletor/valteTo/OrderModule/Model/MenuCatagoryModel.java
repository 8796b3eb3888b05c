/*
 * Tree node: category_list holds the same type, so each node can contain child nodes, each with
 * its own item_list; isExpanded and isFeature start false.
 */
package com.torletor.valteTo.OrderModule.Model;

import java.util.ArrayList;
import java.util.List;

public class MenuCatagoryModel {

    public String id = "";
    public String name = "";
    public String category_type = "";
    public List<MenuCatagoryModel> category_list = new ArrayList<>();
    public List<MenuItemModel> item_list = new ArrayList<>();

    public boolean isExpanded = false;
    public boolean isFeature = false;
}
