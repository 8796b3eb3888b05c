// Stand-in for florent37 ViewAnimator: chained view animations played by the platform's ObjectAnimator.
package com.github.florent37.viewanimator;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class ViewAnimator {
    private View view;
    private final List<Animator> animators = new ArrayList<>();
    private long duration = 3000;

    /**
     * Takes one view and returns itself; the library's animate takes several views and returns an
     * AnimationBuilder.
     */
    public static ViewAnimator animate(View view) {
        ViewAnimator animator = new ViewAnimator();
        animator.view = view;
        return animator;
    }

    public ViewAnimator rotation(float rotation) {
        animators.add(ObjectAnimator.ofFloat(view, View.ROTATION, rotation));
        return this;
    }

    public ViewAnimator duration(long duration) {
        this.duration = duration;
        return this;
    }

    public ViewAnimator start() {
        AnimatorSet set = new AnimatorSet();
        set.playTogether(animators);
        set.setDuration(duration);
        set.start();
        return this;
    }
}
