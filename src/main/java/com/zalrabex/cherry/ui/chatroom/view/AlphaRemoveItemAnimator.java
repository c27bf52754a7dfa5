/*
 * Fades a removed RecyclerView item to fully transparent, using the base animator's remove
 * duration, per-holder start delay and interpolator.
 */
package com.zalrabex.cherry.ui.chatroom.view;

import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPropertyAnimatorCompat;
import android.support.v7.widget.RecyclerView;
import android.view.animation.Interpolator;

import jp.wasabeef.recyclerview.animators.BaseItemAnimator;

public class AlphaRemoveItemAnimator extends BaseItemAnimator {

    public AlphaRemoveItemAnimator() {
        super();
    }

    /**
     * Replaces the base class's mInterpolator, so every remove animation built by
     * animateRemoveImpl uses the given interpolator.
     */
    public AlphaRemoveItemAnimator(Interpolator interpolator) {
        super();
        this.mInterpolator = interpolator;
    }

    @Override
    protected void animateRemoveImpl(RecyclerView.ViewHolder holder) {
        ViewPropertyAnimatorCompat animation = ViewCompat.animate(holder.itemView);

        // Ending and cleanup are left to the base class's default remove listener, which is bound
        // to this holder.
        animation.alpha(0.0f).setDuration(getRemoveDuration())
                .setInterpolator(mInterpolator)
                .setListener(new BaseItemAnimator.DefaultRemoveVpaListener(holder))
                .setStartDelay(getRemoveDelay(holder))
                .start();
    }
}
