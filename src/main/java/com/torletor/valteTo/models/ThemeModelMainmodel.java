/*
 * Pairs a ThemeModel with a page of home tiles, both created non-null.
 */
package com.torletor.valteTo.models;

import com.torletor.valteTo.network.ThemeModel;

public class ThemeModelMainmodel  {

    public ThemeModel theme = new ThemeModel();

    public DynamicHomeMainModel homeTiles = new DynamicHomeMainModel();
}
