/*
 * Holds category and featured-item lists plus tax and other-charge lists. category_list and
 * catagory_list are two separate fields, so filling one leaves the other empty.
 */
package com.torletor.valteTo.OrderModule.Model;

import java.util.ArrayList;
import java.util.List;

public class MenuResponceModel {


    public List<MenuCatagoryModel> category_list = new ArrayList<>();
    public List<MenuItemModel> featured_item = new ArrayList<>();

    public String featured_item_name = "";
    public List<MenuCatagoryModel> catagory_list = new ArrayList<>();
    public List<TaxItem> tax_list = new ArrayList<>();
    public List<TaxItem> other_charges_list = new ArrayList<>();
}
