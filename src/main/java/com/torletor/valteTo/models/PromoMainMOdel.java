/*
 * Wraps the list of PromoModel entries, which starts empty.
 */
package com.torletor.valteTo.models;

import java.util.ArrayList;
import java.util.List;

public class PromoMainMOdel {

    public List<PromoModel> promos = new ArrayList<>();
}
