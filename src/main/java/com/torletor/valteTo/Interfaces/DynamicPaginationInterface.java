/*
 * Declares a single no-argument callback, loadMore, for an implementer to supply.
 */
package com.torletor.valteTo.Interfaces;

public interface DynamicPaginationInterface {
    void loadMore();
}
