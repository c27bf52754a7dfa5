package com.zalrabex.cherry.ui.chatroom.view;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.zalrabex.cherry.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Overlay in which gift icons grow at the sender, fly through a middle point to the receiver and
 * fade out. Several gifts can fly at once; GiftAnimationListener reports the first start and the
 * last end.
 */
public class GiftAnimateView extends FrameLayout {
    static final String TAG = GiftAnimateView.class.getSimpleName();

    boolean animating;
    final List<AnimationHolder> runningHolders = new ArrayList<>();
    final List<Animator> runningAnimators = new ArrayList<>();
    final List<View> cachedViews = new ArrayList<>();
    AnimationListener animationListener;

    public GiftAnimateView(Context context) {
        super(context);
    }

    public void setOnAnimationListener(AnimationListener listener) {
        this.animationListener = listener;
    }

    /**
     * Positions are the icon's top-left corner in this view. The icon scales from scaleStart to
     * scaleEnd at the start point over scaleDuration, flies start -> middle -> end over
     * flyDuration, then fades over fadeDuration.
     */
    public void startGiftAnimation(String url, int xStart, int yStart, int xMid, int yMid, int xEnd, int yEnd,
            float scaleStart, float scaleEnd, int scaleDuration, int flyDuration, int fadeDuration) {
        AnimationHolder holder = new AnimationHolder();
        holder.view = obtainView();
        ImageLoader.getInstance().displayImage(url, (ImageView) holder.view);
        holder.view.setVisibility(View.INVISIBLE);
        holder.view.setAlpha(1f);
        holder.view.setTranslationX(xStart);
        holder.view.setTranslationY(yStart);
        int size = getResources().getDimensionPixelSize(R.dimen.animator_gift_size);
        addView(holder.view, new LayoutParams(size, size));

        AnimatorSet grow = new AnimatorSet();
        grow.playTogether(ObjectAnimator.ofFloat(holder.view, View.SCALE_X, scaleStart, scaleEnd, 1f),
                ObjectAnimator.ofFloat(holder.view, View.SCALE_Y, scaleStart, scaleEnd, 1f));
        grow.setDuration(scaleDuration);
        AnimatorSet fly = new AnimatorSet();
        fly.playTogether(ObjectAnimator.ofFloat(holder.view, View.TRANSLATION_X, xStart, xMid, xEnd),
                ObjectAnimator.ofFloat(holder.view, View.TRANSLATION_Y, yStart, yMid, yEnd));
        fly.setDuration(flyDuration);
        Animator fade = ObjectAnimator.ofFloat(holder.view, View.ALPHA, 1f, 0f).setDuration(fadeDuration);

        AnimatorSet all = new AnimatorSet();
        all.playSequentially(grow, fly, fade);
        all.addListener(new GiftAnimationListener(this, holder));
        runningHolders.add(holder);
        runningAnimators.add(all);
        all.start();
    }

    private View obtainView() {
        if (!cachedViews.isEmpty()) {
            return cachedViews.remove(0);
        }
        ImageView view = new ImageView(getContext());
        view.setScaleType(ImageView.ScaleType.FIT_CENTER);
        return view;
    }

    public interface AnimationListener {
        void onAnimationStart();

        void onAnimationEnd();
    }

    static class AnimationHolder {
        View view;
    }
}
