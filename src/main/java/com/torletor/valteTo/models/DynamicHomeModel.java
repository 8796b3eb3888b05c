/*
 * Describes one home-screen section, with its type, title and items, and can auto-scroll a
 * RecyclerView through those items. autoScrollRecyclerView replaces any running timer, then every
 * 3 seconds scrolls one item past the last fully visible one, wrapping to the start. When the
 * timer's span runs out it restarts itself, or waits for the list to be attached again.
 */
package com.torletor.valteTo.models;

import android.os.CountDownTimer;
import android.os.Handler;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class DynamicHomeModel {
    public Handler handlerAuto;
    public int sectionType = 0;
    public String title = "";
    public int size = 1 ;
    /**
     * Current auto-scroll timer; onFinish compares against it so that a replaced or cancelled
     * timer does not restart.
     */
    CountDownTimer myTimerA;
    public List<Object> itemList = new ArrayList<>();


    /**
     * Last scroll target, kept across ticks and reset to 0 when a running timer is replaced.
     */
    int pos = 0;
    public DynamicHomeModel() {
    }
    public DynamicHomeModel(int sectionType) {
        this.sectionType = sectionType;
    }



    public void autoScrollRecyclerView(LinearLayoutManager linearLayout, RecyclerView recyclerViewBanar) {

        if (myTimerA != null) {
            myTimerA.cancel();
            myTimerA = null;
            pos = 0;
        }
        // The span is one 3000 ms tick per item, so 5 items give 15000 ms, after which onFinish
        // decides whether to restart.
        myTimerA = new CountDownTimer(3000 * itemList.size(), 3000) {
            @Override
            public void onTick(long millisUntilFinished) {

                // At or past the last index, e.g. pos 4 with 5 items, the next target wraps to 0;
                // otherwise it is the item after the last fully visible one.
                if(pos>=itemList.size()-1) {
                    pos = 0;
                }else{
                    pos = linearLayout.findLastCompletelyVisibleItemPosition()+1;
                }

                try {
                    linearLayout.smoothScrollToPosition(recyclerViewBanar, new RecyclerView.State(), pos);


                } catch (Exception e) {
                }
            }

            @Override
            public void onFinish() {

                Log.e("timer", "onfinish");
                // Restarting here makes the cycle repeat until the timer is cancelled or the list
                // gets another layout manager. A list off the window restarts it once it is
                // attached again, so a list that is gone for good lets the timer go.
                if (myTimerA != this || recyclerViewBanar.getLayoutManager() != linearLayout) {
                    return;
                }
                if (ViewCompat.isAttachedToWindow(recyclerViewBanar)) {
                    myTimerA.start();
                    return;
                }
                // Kept because inside the listener, this refers to the listener and not to the
                // timer.
                final CountDownTimer timer = this;
                recyclerViewBanar.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                    @Override
                    public void onViewAttachedToWindow(View v) {
                        // Removed on the first attach, so each detach leads to at most one
                        // restart.
                        v.removeOnAttachStateChangeListener(this);
                        if (myTimerA == timer && recyclerViewBanar.getLayoutManager() == linearLayout) {
                            myTimerA.start();
                        }
                    }

                    @Override
                    public void onViewDetachedFromWindow(View v) {
                    }
                });
            }
        }.start();


    }



}
