/*
 * Wraps the list of OutletModel entries, which starts empty.
 */
package com.torletor.valteTo.models;

import java.util.ArrayList;
import java.util.List;

public class OutletMainmodel {
    public List<OutletModel> outlets = new ArrayList<>();
}
