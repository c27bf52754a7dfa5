// Stand-in for recyclerview-animators 2.x (jp.wasabeef.recyclerview.animators), not served at a usable version.
package jp.wasabeef.recyclerview.animators;

import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPropertyAnimatorListener;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.animation.Interpolator;

import java.util.ArrayList;
import java.util.List;

/**
 * DefaultItemAnimator whose removals run through animateRemoveImpl; the subclass's animation ends
 * each removal with a DefaultRemoveVpaListener.
 */
public abstract class BaseItemAnimator extends DefaultItemAnimator {

    protected Interpolator mInterpolator;
    private final List<RecyclerView.ViewHolder> removing = new ArrayList<>();

    protected abstract void animateRemoveImpl(RecyclerView.ViewHolder holder);

    /**
     * Always 0 in this stub; the library staggers removals by old position times a quarter of the
     * remove duration.
     */
    protected long getRemoveDelay(RecyclerView.ViewHolder holder) {
        return 0;
    }

    @Override
    public boolean animateRemove(RecyclerView.ViewHolder holder) {
        ViewCompat.animate(holder.itemView).cancel();
        removing.add(holder);
        dispatchRemoveStarting(holder);
        animateRemoveImpl(holder);
        // Returns false with the animation already started; the library queues removals for
        // runPendingAnimations and returns true.
        return false;
    }

    @Override
    public void endAnimation(RecyclerView.ViewHolder item) {
        ViewCompat.animate(item.itemView).cancel();
        super.endAnimation(item);
    }

    @Override
    public void endAnimations() {
        for (RecyclerView.ViewHolder holder : new ArrayList<>(removing)) {
            ViewCompat.animate(holder.itemView).cancel();
        }
        super.endAnimations();
    }

    @Override
    public boolean isRunning() {
        return !removing.isEmpty() || super.isRunning();
    }

    public class DefaultRemoveVpaListener implements ViewPropertyAnimatorListener {

        private final RecyclerView.ViewHolder holder;

        public DefaultRemoveVpaListener(RecyclerView.ViewHolder holder) {
            this.holder = holder;
        }

        @Override
        public void onAnimationStart(View view) {
        }

        @Override
        public void onAnimationEnd(View view) {
            view.setAlpha(1f);
            if (removing.remove(holder)) {
                dispatchRemoveFinished(holder);
                if (!isRunning()) {
                    dispatchAnimationsFinished();
                }
            }
        }

        @Override
        public void onAnimationCancel(View view) {
            view.setAlpha(1f);
        }
    }
}
