/*
 * Finds four required views in the source by resource ID, casts each to its field's type and
 * stores it in the fragment. It returns an unbinder that later sets those same fields to null. The
 * unbinder keeps the target only until unbind, so a second unbind call throws.
 */
package com.zalrabex.cherry.ui.chatroom;

import android.widget.Button;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.zalrabex.cherry.R;
import com.zalrabex.cherry.ui.common.topbar.DefaultChatRoomTopbar;
import com.zalrabex.cherry.ui.common.widget.PMInputView;

public class ChatroomModifyAttrsFragment$$ViewBinder<T extends ChatroomModifyAttrsFragment> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        // Subclasses can override createUnbinder to return a ViewBinderUnbinder subclass whose
        // clearViews also clears their own fields.
        ViewBinderUnbinder<T> unbinder = createUnbinder(target);
        // If the ID is absent, findRequiredView fails and the quoted field description appears in
        // the error. castView checks that the view matches the field type.
        target.mChatroomBg = (ImageView) finder.castView(finder.findRequiredView(source, R.id.avater_bg, "field 'mChatroomBg'"), R.id.avater_bg, "field 'mChatroomBg'");
        target.mTopbar = (DefaultChatRoomTopbar) finder.castView(finder.findRequiredView(source, R.id.topbar, "field 'mTopbar'"), R.id.topbar, "field 'mTopbar'");
        target.mInputContent = (PMInputView) finder.castView(finder.findRequiredView(source, R.id.input_content, "field 'mInputContent'"), R.id.input_content, "field 'mInputContent'");
        target.mBtnOk = (Button) finder.castView(finder.findRequiredView(source, R.id.btn_ok, "field 'mBtnOk'"), R.id.btn_ok, "field 'mBtnOk'");
        return unbinder;
    }

    protected ViewBinderUnbinder<T> createUnbinder(T target) {
        return new ViewBinderUnbinder<T>(target);
    }

    protected static class ViewBinderUnbinder<T extends ChatroomModifyAttrsFragment> implements Unbinder {
        private T target;
        protected ViewBinderUnbinder(T target){
            this.target = target;
        }
        @Override
        public final void unbind() {
            // A null target marks an unbinder that has already been used. Setting it to null after
            // clearing also drops the reference to the fragment.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");
            clearViews(target);
            target = null;
        }

        protected void clearViews(T target){
            target.mChatroomBg = null;
            target.mTopbar = null;
            target.mInputContent = null;
            target.mBtnOk = null;
        }
    }
}
