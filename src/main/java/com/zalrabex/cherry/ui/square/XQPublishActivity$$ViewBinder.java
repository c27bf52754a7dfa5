/*
 * Binds seven views of XQPublishActivity for ButterKnife and attaches click listeners to four of
 * them. Each of the four clickable views is looked up once, stored in the target's field and on
 * the unbinder, and given a listener object built with this binder and the target. The returned
 * unbinder later removes those four listeners and sets all seven fields to null; unbind may run
 * only once.
 */
package com.zalrabex.cherry.ui.square;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.zalrabex.cherry.R;

public class XQPublishActivity$$ViewBinder<T extends XQPublishActivity> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        PublishViewUnbinder<T> unbinder = createUnbinder(target);
        target.mTopbar = finder.castView(finder.findRequiredView(source, R.id.topbar, "field 'mTopbar'"), R.id.topbar, "field 'mTopbar'");
        target.mMoodBackgroundIMG = finder.castView(finder.findRequiredView(source, R.id.mood_background, "field 'mMoodBackgroundIMG'"), R.id.mood_background, "field 'mMoodBackgroundIMG'");
        target.mMoodDetailTV = finder.castView(finder.findRequiredView(source, R.id.mood_detail, "field 'mMoodDetailTV'"), R.id.mood_detail, "field 'mMoodDetailTV'");
        // One local variable is reused for the four clickable views. Each one is saved on the
        // unbinder before the next lookup, because releaseFields needs the raw views to clear
        // their listeners.
        View view;
        // The description names both the field and the click method, so a missing view reports
        // both in the failure message.
        view = finder.findRequiredView(source, R.id.publish, "field 'mPublishBtn' and method 'onPublishClick'");
        target.mPublishBtn = finder.castView(view, R.id.publish, "field 'mPublishBtn'");
        unbinder.publishView = view;
        view.setOnClickListener(new PublishClickListener(this, target));
        view = finder.findRequiredView(source, R.id.change_background, "field 'mChangeBackgroundTV' and method 'onChangeBackgroundClick'");
        target.mChangeBackgroundTV = finder.castView(view, R.id.change_background, "field 'mChangeBackgroundTV'");
        unbinder.changeBackgroundView = view;
        view.setOnClickListener(new ChangeBackgroundClickListener(this, target));
        view = finder.findRequiredView(source, R.id.upload_background, "field 'mUploadBackgroundTV' and method 'onUploadBackgroundClick'");
        target.mUploadBackgroundTV = finder.castView(view, R.id.upload_background, "field 'mUploadBackgroundTV'");
        unbinder.uploadBackgroundView = view;
        view.setOnClickListener(new UploadBackgroundClickListener(this, target));
        view = finder.findRequiredView(source, R.id.change_style, "field 'mChangeStypleTV' and method 'onChangeTextStyleClick'");
        target.mChangeStypleTV = finder.castView(view, R.id.change_style, "field 'mChangeStypleTV'");
        unbinder.changeStyleView = view;
        view.setOnClickListener(new ChangeTextStyleClickListener(this, target));
        return unbinder;
    }

    protected PublishViewUnbinder<T> createUnbinder(T target) {
        return new PublishViewUnbinder<T>(target);
    }

    protected static class PublishViewUnbinder<T extends XQPublishActivity> implements Unbinder {
        private T target;
        /**
         * These views are held on the unbinder itself, so clearing listeners in releaseFields does
         * not depend on the target's fields.
         */
        View publishView;
        View changeBackgroundView;
        View uploadBackgroundView;
        View changeStyleView;

        protected PublishViewUnbinder(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            // After the first unbind the target is null, so a second call throws.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");
            releaseFields(target);
            target = null;
        }

        protected void releaseFields(T target) {
            target.mTopbar = null;
            target.mMoodBackgroundIMG = null;
            target.mMoodDetailTV = null;
            // Each listener is removed before the matching field is set to null; the three views
            // without listeners only have their fields cleared.
            publishView.setOnClickListener(null);
            target.mPublishBtn = null;
            changeBackgroundView.setOnClickListener(null);
            target.mChangeBackgroundTV = null;
            uploadBackgroundView.setOnClickListener(null);
            target.mUploadBackgroundTV = null;
            changeStyleView.setOnClickListener(null);
            target.mChangeStypleTV = null;
        }
    }
}
