// Stand-in for overscroll-decor's IOverScrollUpdateListener: told of the drag offset past either end.
package me.everything.android.ui.overscroll;

public interface IOverScrollUpdateListener {
    void onOverScrollUpdate(IOverScrollDecor decor, int state, float offset);
}
