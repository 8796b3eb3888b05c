/*
 * Holds three independent lists of MenuItemModel, each starting empty rather than null.
 */
package com.torletor.valteTo.OrderModule.Model;

import java.util.ArrayList;
import java.util.List;

public class MenuVArientResponceModel {


    public List<MenuItemModel> variant = new ArrayList<>();

    public List<MenuItemModel> last_order_items = new ArrayList<>();

    public List<MenuItemModel> favourite_list = new ArrayList<>();

}
