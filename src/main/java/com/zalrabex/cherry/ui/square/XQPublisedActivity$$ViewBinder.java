/*
 * Binds the three views of XQPublisedActivity for ButterKnife and returns an Unbinder that clears
 * them again. bind looks up each required view by id through the Finder, casts it to the field's
 * type and writes it into the target. If a view is missing, findRequiredView fails, and the quoted
 * field name goes into its message.
 */
package com.zalrabex.cherry.ui.square;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.chanven.lib.cptr.PtrClassicFrameLayout;
import com.zalrabex.cherry.R;
import com.zalrabex.cherry.ui.common.topbar.DefaultTopbar;

public class XQPublisedActivity$$ViewBinder<T extends XQPublisedActivity> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        PublisedViewUnbinder<T> unbinder = createUnbinder(target);
        target.mTopbar = finder.castView(finder.findRequiredView(source, R.id.topbar, "field 'mTopbar'"), R.id.topbar, "field 'mTopbar'");
        target.mXQRecyclerView = finder.castView(finder.findRequiredView(source, R.id.recyclerview, "field 'mXQRecyclerView'"), R.id.recyclerview, "field 'mXQRecyclerView'");
        target.mPtrFrame = finder.castView(finder.findRequiredView(source, R.id.ptr_frame, "field 'mPtrFrame'"), R.id.ptr_frame, "field 'mPtrFrame'");
        return unbinder;
    }

    /**
     * Overriding createUnbinder lets a subclass binder supply its own unbinder; bind uses whatever
     * this returns.
     */
    protected PublisedViewUnbinder<T> createUnbinder(T target) {
        return new PublisedViewUnbinder<T>(target);
    }

    protected static class PublisedViewUnbinder<T extends XQPublisedActivity> implements Unbinder {
        private T target;

        protected PublisedViewUnbinder(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            // unbind works only once: the target is set to null after its fields are released, so
            // a second call finds null and throws.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");
            releaseFields(target);
            target = null;
        }

        protected void releaseFields(T target) {
            target.mTopbar = null;
            target.mXQRecyclerView = null;
            target.mPtrFrame = null;
        }
    }
}
