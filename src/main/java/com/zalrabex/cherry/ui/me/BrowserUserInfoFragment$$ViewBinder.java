/*
 * Binds BrowserUserInfoFragment's view fields to an inflated layout for the ButterKnife library.
 * bind looks up each id as a required view, casts it to the field's type and stores it on the
 * fragment. For the five clickable views, bind also records the raw view on a ViewUnbinder and
 * attaches a listener built from this binder and the target. The returned unbinder later removes
 * those listeners and nulls every field. It can be used once only.
 */
package com.zalrabex.cherry.ui.me;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.zalrabex.cherry.R;
import com.zalrabex.cherry.ui.common.widget.CircleImageView;
import com.zalrabex.cherry.ui.common.widget.DividerView;

/**
 * This class implements a View Binder, made for use with the ButterKnife library.
 */

public class BrowserUserInfoFragment$$ViewBinder<T extends BrowserUserInfoFragment> implements ViewBinder<T> {

    /**
     * Each findRequiredView throws if source lacks the id, and the quoted description names the
     * field in the error. castView likewise fails when the view is not the expected type. The
     * returned Unbinder is the only handle for undoing this binding.
     */
    @Override public Unbinder bind(final Finder finder, final T target, Object source) {
        // The unbinder is created before any lookup, so each clickable view can be stored on it as
        // soon as that view is found.
        ViewUnbinder<T> unbinder = createBinding(target);
        target.sign = (TextView) finder.castView(finder.findRequiredView(source, R.id.sign, "field \'sign\'"), R.id.sign, "field \'sign\'");
        target.cherryId = (TextView) finder.castView(finder.findRequiredView(source, R.id.cherry_id, "field \'cherryId\'"), R.id.cherry_id, "field \'cherryId\'");
        target.sex = (TextView) finder.castView(finder.findRequiredView(source, R.id.sex, "field \'sex\'"), R.id.sex, "field \'sex\'");
        target.age = (TextView) finder.castView(finder.findRequiredView(source, R.id.age, "field \'age\'"), R.id.age, "field \'age\'");
        target.interest = (TextView) finder.castView(finder.findRequiredView(source, R.id.interest, "field \'interest\'"), R.id.interest, "field \'interest\'");
        // This variable is reused for the clickable views. Each is kept uncast so that the same
        // View object can be saved on the unbinder for listener removal.
        View view;
        view = finder.findRequiredView(source, R.id.follow, "field \'follow\' and method \'onClick\'");
        target.follow = (ImageButton) finder.castView(view, R.id.follow, "field \'follow\'");
        unbinder.followView = view;
        // Each clickable id gets its own listener class, but every one is built with the same
        // binder and target pair.
        view.setOnClickListener(new BrowserUserInfoFragmentClickListener(this,target));
        view = finder.findRequiredView(source, R.id.gift, "field \'gift\' and method \'onClick\'");
        target.gift = (ImageButton) finder.castView(view, R.id.gift, "field \'gift\'");
        unbinder.giftView = view;
        view.setOnClickListener(new BrowserUserInfoClickListener(this,target));
        view = finder.findRequiredView(source, R.id.avater, "field \'avater\' and method \'onClick\'");
        target.avater = (CircleImageView) finder.castView(view, R.id.avater, "field \'avater\'");
        unbinder.avaterView = view;
        view.setOnClickListener(new BrowserUserInfoClickListener2(this,target));
        target.roomName = (TextView) finder.castView(finder.findRequiredView(source, R.id.room_name, "field \'roomName\'"), R.id.room_name, "field \'roomName\'");
        target.dividerSign = (DividerView) finder.castView(finder.findRequiredView(source, R.id.divider_sign, "field \'dividerSign\'"), R.id.divider_sign, "field \'dividerSign\'");
        target.dividerAge = (DividerView) finder.castView(finder.findRequiredView(source, R.id.divider_age, "field \'dividerAge\'"), R.id.divider_age, "field \'dividerAge\'");
        // No castView here, because the field is declared as a plain View.
        target.dividerInterest = finder.findRequiredView(source, R.id.divider_interest, "field \'dividerInterest\'");
        target.itemSettingText = (TextView) finder.castView(finder.findRequiredView(source, R.id.item_setting_text, "field \'itemSettingText\'"), R.id.item_setting_text, "field \'itemSettingText\'");
        target.xqArrow = (ImageView) finder.castView(finder.findRequiredView(source, R.id.xq_arrow, "field \'xqArrow\'"), R.id.xq_arrow, "field \'xqArrow\'");
        target.xqCount = (TextView) finder.castView(finder.findRequiredView(source, R.id.xq_count, "field \'xqCount\'"), R.id.xq_count, "field \'xqCount\'");
        view = finder.findRequiredView(source, R.id.xq_parent, "field \'xqParent\' and method \'onClick\'");
        target.xqParent = (RelativeLayout) finder.castView(view, R.id.xq_parent, "field \'xqParent\'");
        unbinder.xqParentView = view;
        view.setOnClickListener(new BrowserUserInfoClickListener3(this,target));
        target.receivedGiftContent = (FrameLayout) finder.castView(finder.findRequiredView(source, R.id.received_gift_content, "field \'receivedGiftContent\'"), R.id.received_gift_content, "field \'receivedGiftContent\'");
        target.scrollContent = (ScrollView) finder.castView(finder.findRequiredView(source, R.id.scroll_content, "field \'scrollContent\'"), R.id.scroll_content, "field \'scrollContent\'");
        target.bottomIcon = (LinearLayout) finder.castView(finder.findRequiredView(source, R.id.bottom_icon, "field \'bottomIcon\'"), R.id.bottom_icon, "field \'bottomIcon\'");
        target.bottomRoom = (RelativeLayout) finder.castView(finder.findRequiredView(source, R.id.bottom_room, "field \'bottomRoom\'"), R.id.bottom_room, "field \'bottomRoom\'");
        target.browserParent = (FrameLayout) finder.castView(finder.findRequiredView(source, R.id.browser_parent, "field \'browserParent\'"), R.id.browser_parent, "field \'browserParent\'");
        target.signParent = (LinearLayout) finder.castView(finder.findRequiredView(source, R.id.sign_parent, "field \'signParent\'"), R.id.sign_parent, "field \'signParent\'");
        target.interestParent = (LinearLayout) finder.castView(finder.findRequiredView(source, R.id.interest_parent, "field \'interestParent\'"), R.id.interest_parent, "field \'interestParent\'");
        view = finder.findRequiredView(source, R.id.avater_mask, "field \'avaterMask\' and method \'onClick\'");
        target.avaterMask = (CircleImageView) finder.castView(view, R.id.avater_mask, "field \'avaterMask\'");
        unbinder.avaterMaskView = view;
        view.setOnClickListener(new BrowserUserInfoClickListener4(this,target));
        target.avaterParent = (FrameLayout) finder.castView(finder.findRequiredView(source, R.id.avater_parent, "field \'avaterParent\'"), R.id.avater_parent, "field \'avaterParent\'");
        // The fragment keeps no reference to this unbinder, so whoever calls bind owns it.
        return unbinder;
    }

    /**
     * This is an overridable hook. A subclass can return its own ViewUnbinder subtype to clear
     * extra fields.
     */
    protected ViewUnbinder<T> createBinding(T target) {
        return new ViewUnbinder<T>(target);
    }

    /**
     * Holds the bound fragment until unbind, together with the five views whose click listeners
     * must be detached.
     */
    protected static class ViewUnbinder<T extends BrowserUserInfoFragment> implements Unbinder {
        private T target;

        /**
         * These are assigned only inside bind. clearFields calls setOnClickListener on each one,
         * so an unbinder made by createBinding without a full bind would fail there.
         */
        View followView;
        View giftView;
        View avaterView;
        View xqParentView;
        View avaterMaskView;

        protected ViewUnbinder(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            // target is set to null after the first unbind. A second call therefore throws instead
            // of clearing twice.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");

            // clearFields runs before target is nulled, because it needs the fragment to reach the
            // fields.
            clearFields(target);
            target = null;
        }

        /**
         * Nulls every field that bind assigned, in the same order. Before dropping each clickable
         * field, it removes that view's listener, which was built with the target.
         */
        protected void clearFields(T target) {
            target.sign = null;
            target.cherryId = null;
            target.sex = null;
            target.age = null;
            target.interest = null;
            followView.setOnClickListener(null);
            target.follow = null;
            giftView.setOnClickListener(null);
            target.gift = null;
            avaterView.setOnClickListener(null);
            target.avater = null;
            target.roomName = null;
            target.dividerSign = null;
            target.dividerAge = null;
            target.dividerInterest = null;
            target.itemSettingText = null;
            target.xqArrow = null;
            target.xqCount = null;
            xqParentView.setOnClickListener(null);
            target.xqParent = null;
            target.receivedGiftContent = null;
            target.scrollContent = null;
            target.bottomIcon = null;
            target.bottomRoom = null;
            target.browserParent = null;
            target.signParent = null;
            target.interestParent = null;
            avaterMaskView.setOnClickListener(null);
            target.avaterMask = null;
            target.avaterParent = null;
        }
    }
}
