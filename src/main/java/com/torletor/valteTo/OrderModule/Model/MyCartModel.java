/*
 * Holds a list of MenuItemModel with totals; totPrice is a boxed Double, so it can hold null.
 */
package com.torletor.valteTo.OrderModule.Model;

import java.util.ArrayList;
import java.util.List;

public class MyCartModel {
    public List<MenuItemModel> cartItemList = new ArrayList<>();
    public Double totPrice = 0.00;
    public int totalQty = 0;
    public int outletId = 0;

}
