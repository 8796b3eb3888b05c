// Stand-in for overscroll-decor's IOverScrollDecor: the decorator handed to the update listener.
package me.everything.android.ui.overscroll;

public interface IOverScrollDecor {
}
