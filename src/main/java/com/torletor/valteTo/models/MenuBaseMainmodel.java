/*
 * Wraps the top-level menu list of MenuMainmodel entries, which starts empty.
 */
package com.torletor.valteTo.models;

import java.util.ArrayList;
import java.util.List;

public class MenuBaseMainmodel {
    public List<MenuMainmodel> menu = new ArrayList<>();
}
