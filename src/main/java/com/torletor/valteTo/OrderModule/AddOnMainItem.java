/*
 * Plain data holder for one add-on category: its id, name, description, min and max limit
 * permission and limit values, and outlet link id, all strings defaulting to empty, plus its list
 * of add-on items.
 */
package com.torletor.valteTo.OrderModule;

import com.torletor.valteTo.OrderModule.Model.AddOnItem;

import java.util.ArrayList;
import java.util.List;

public class AddOnMainItem {
    public String add_on_category_id ="";
    public String add_on_category_name="";
    public String add_on_category_description="";
    public String add_on_category_min_limit_permission ="";
    public String add_on_category_min_limit ="";
    public String add_on_category_max_limit_permission="";
    public String add_on_category_max_limit="";
    public String outlet_add_on_category_link_id ="";
    public List<AddOnItem> addon_item = new ArrayList<>();
}
