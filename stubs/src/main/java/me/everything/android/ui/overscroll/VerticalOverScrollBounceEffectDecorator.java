// Stand-in for overscroll-decor's VerticalOverScrollBounceEffectDecorator: measures vertical drags past either end (no bounce) and reports them.
package me.everything.android.ui.overscroll;

import android.view.MotionEvent;
import android.view.View;

import me.everything.android.ui.overscroll.adapters.RecyclerViewOverScrollDecorAdapter;

public class VerticalOverScrollBounceEffectDecorator implements IOverScrollDecor, View.OnTouchListener {
    public static final int STATE_IDLE = 0;
    public static final int STATE_DRAG_START_SIDE = 1;
    public static final int STATE_DRAG_END_SIDE = 2;

    private final RecyclerViewOverScrollDecorAdapter adapter;
    private IOverScrollUpdateListener updateListener;
    private int state = STATE_IDLE;
    private boolean tracking;
    private float lastY;
    private float startY;

    public VerticalOverScrollBounceEffectDecorator(RecyclerViewOverScrollDecorAdapter adapter) {
        this.adapter = adapter;
        adapter.getView().setOnTouchListener(this);
    }

    public void setOverScrollUpdateListener(IOverScrollUpdateListener listener) {
        updateListener = listener;
    }

    /**
     * Only reports offsets and never translates the view or animates a bounce; on release it jumps
     * straight to STATE_IDLE with offset 0, where the library first passes through a bounce-back
     * state while the view springs back.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                tracking = true;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!tracking) {
                    tracking = true;
                } else if (state == STATE_IDLE) {
                    if (y < lastY && adapter.isInAbsoluteEnd()) {
                        state = STATE_DRAG_END_SIDE;
                    } else if (y > lastY && adapter.isInAbsoluteStart()) {
                        state = STATE_DRAG_START_SIDE;
                    }
                    startY = lastY;
                }
                if (state != STATE_IDLE) {
                    float offset = y - startY;
                    if (state == STATE_DRAG_END_SIDE ? offset >= 0 : offset <= 0) {
                        report(STATE_IDLE, 0);
                    } else {
                        report(state, offset);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                tracking = false;
                if (state != STATE_IDLE) {
                    report(STATE_IDLE, 0);
                }
                break;
        }
        lastY = y;
        return false;
    }

    private void report(int newState, float offset) {
        state = newState;
        if (updateListener != null) {
            updateListener.onOverScrollUpdate(this, newState, offset);
        }
    }
}
