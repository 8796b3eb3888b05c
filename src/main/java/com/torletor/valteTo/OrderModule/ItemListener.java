/*
 * Callback that reports an item's status change as an int.
 */
package com.torletor.valteTo.OrderModule;

public interface ItemListener {
    void itemChange(int status);
}
