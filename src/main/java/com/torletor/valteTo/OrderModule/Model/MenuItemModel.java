/*
 * Mutable record for one item: prices, discounts and flags stored as strings, tax and other-charge
 * lists, an int quantity, add-on lists and computed doubles. The copy constructor duplicates part
 * of another instance, and the no-argument constructor leaves every field at its declared default.
 */
package com.torletor.valteTo.OrderModule.Model;

import com.torletor.valteTo.OrderModule.AddOnMainItem;

import java.util.ArrayList;
import java.util.List;

public class MenuItemModel {

    public String item_name = "";
    public String item_id = "";
    public String outlet_item_id = "";
    public String pos_outlet_foreign_id = "";
    public String pos_foreign_id = "";
    public String item_priority = "";
    public String item_selling_price = "";
    public String item_marked_price = "";
    public String description = "";
    public String item_discount_type = "";
    public String item_discount_value = "";
    public String type = "";
    public String has_variants = "";
    public String has_addons = "";
    public String has_featured = "";
    public String item_cost_price = "";
    public List<TaxItem> tax_list = new ArrayList<>();
    public List<TaxItem> other_charges_list = new ArrayList<>();
    public String item_img_url ="";
    public String item_class = "";
    public String booklet_ids = "";
    /**
     * item_qty is a true int, while the prices and discounts above are text that must be parsed
     * before arithmetic.
     */
    public int item_qty = 0;
    public String base_item_id = "";
    public List<AddOnMainItem> addOnlist = new ArrayList<>();
    public List<AddOnItem> add_on_itemlist = new ArrayList<>();

    /**
     * totPrice, subtotal and actual_item_marked_price are doubles starting at 0.0, held apart from
     * the string prices.
     */
    public double totPrice = 0.00;
    public int index = 0;

    public double subtotal = 0.00;
    public double actual_item_marked_price = 0.00;

    public String cost_price = "";
    public String comment = "";
    public String note = "";
    public MenuItemModel() {
    }

    /**
     * Copies field by field. tax_list, other_charges_list and addOnlist are assigned by reference,
     * so the copy and the source share those list objects and a change through one shows in the
     * other. Fields not named here, such as item_cost_price, item_img_url, item_class,
     * booklet_ids, add_on_itemlist, totPrice, subtotal, actual_item_marked_price, cost_price,
     * comment and note, keep their defaults in the copy; for example, a source with totPrice 120.5
     * gives a copy whose totPrice reads 0.0.
     */
    public MenuItemModel(MenuItemModel item) {
        this.item_name=item.item_name;
        this.item_id= item.item_id;
        this.outlet_item_id=item.outlet_item_id;
        this.pos_outlet_foreign_id = item.pos_outlet_foreign_id;
        this.pos_foreign_id=item.pos_foreign_id;
        this.item_priority=item.item_priority;
        this.item_selling_price=item.item_selling_price;
        this.item_marked_price=item.item_marked_price;
        this.description=item.description;
        this.item_discount_type=item.item_discount_type;
        this.item_discount_value=item.item_discount_value;
        this.type=item.type;
        this.has_variants=item.has_variants;
        this.has_addons=item.has_addons;
        this.has_featured=item.has_featured;
        this.tax_list=item.tax_list;
        this.other_charges_list=item.other_charges_list;
        this.item_qty=item.item_qty;
        this.base_item_id=item.base_item_id;
        this.addOnlist=item.addOnlist;
        this.index=item.index;

    }


}
