/*
 * Listener attached to one gift animation, linking its animator to a holder inside a
 * GiftAnimateView. At the start it shows the holder's view. At the end it removes the animator and
 * holder from the parent's running lists, drops the view from the parent and may cache it. The
 * parent's animating flag and outer listener track the whole group of running holders, not single
 * animations.
 */
package com.zalrabex.cherry.ui.chatroom.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.util.Log;
import android.view.View;

class GiftAnimationListener extends AnimatorListenerAdapter {

    final GiftAnimateView view;
    final GiftAnimateView.AnimationHolder holder;

    GiftAnimationListener(GiftAnimateView view, GiftAnimateView.AnimationHolder holder) {
        this.view = view;
        this.holder = holder;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        super.onAnimationStart(animation);
        holder.view.setVisibility(View.VISIBLE);
        view.animating = true;
        // The outer start callback fires only while runningHolders has at most one entry, so later
        // overlapping animations do not report start again.
        if (view.runningHolders.size() <= 1) {
            Log.d(GiftAnimateView.TAG, "onAnimationStart ");
            if (view.animationListener != null) {view.animationListener.onAnimationStart();}
        }
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        holder.view.setVisibility(View.GONE);
        view.runningAnimators.remove(animation);
        view.runningHolders.remove(holder);
        view.removeView(holder.view);
        // A view is cached while the cache holds 3 or fewer, so the cache can reach 4. holder.view
        // is nulled only when its view was cached.
        if (view.cachedViews.size() <= 3) {
            view.cachedViews.add(holder.view);
            holder.view = null;
        }
        // When the last holder finishes, the flag is cleared, end is reported and the cache is
        // emptied.
        if (view.runningHolders.isEmpty()) {
            Log.d(GiftAnimateView.TAG, "onAnimationEnd ");
            view.animating = false;
            if (view.animationListener != null) {view.animationListener.onAnimationEnd();}
            view.cachedViews.clear();
        }
    }

}
