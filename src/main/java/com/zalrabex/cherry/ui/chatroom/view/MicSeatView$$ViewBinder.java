/*
 * ButterKnife binder for MicSeatView. bind looks up the avatar, name and forbidden-mic views by id
 * in the source, casts them and stores them in the target's fields. It returns an unbinder that
 * later nulls the same three fields.
 */
package com.zalrabex.cherry.ui.chatroom.view;


import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.zalrabex.cherry.R;

public class MicSeatView$$ViewBinder<T extends MicSeatView> implements ViewBinder<T> {

    /**
     * findRequiredView throws if an id is absent from the source. The quoted field name is used
     * only in that error message.
     */
    @Override
    public Unbinder bind(final Finder finder, final T target, Object source) {
        ViewBinderUnbinder<T> unbinder = createUnbinder(target);
        target.mChatroomItemMicseatAvater = finder.castView(finder.findRequiredView(source,
                R.id.chatroom_item_micseat_avater, "field 'mChatroomItemMicseatAvater'"),
                R.id.chatroom_item_micseat_avater, "field 'mChatroomItemMicseatAvater'");
        target.mChatroomItemMicseatName = finder.castView(finder.findRequiredView(source,
                R.id.chatroom_item_micseat_name, "field 'mChatroomItemMicseatName'"),
                R.id.chatroom_item_micseat_name, "field 'mChatroomItemMicseatName'");
        target.mChatroomItemMicseatForbitMic = finder.castView(finder.findRequiredView(source,
                R.id.chatroom_item_micseat_forbit_mic, "field 'mChatroomItemMicseatForbitMic'"),
                R.id.chatroom_item_micseat_forbit_mic, "field 'mChatroomItemMicseatForbitMic'");
        return unbinder;
    }

    /**
     * Because this is protected, a subclass binder can override it to return an unbinder that also
     * clears its own fields.
     */
    protected ViewBinderUnbinder<T> createUnbinder(T target) {
        return new ViewBinderUnbinder(target);
    }
    protected static class ViewBinderUnbinder<T extends MicSeatView> implements Unbinder {
        private T target;

        protected ViewBinderUnbinder(T target) {
            this.target = target;
        }

        /**
         * Each unbinder works only once: the first call nulls target, so a second call throws
         * IllegalStateException.
         */
        @Override
        public final void unbind() {
            if (this.target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            } else {
                this.clearFields(this.target);
                this.target = null;
            }
        }

        protected void clearFields(T target) {
            target.mChatroomItemMicseatAvater = null;
            target.mChatroomItemMicseatName = null;
            target.mChatroomItemMicseatForbitMic = null;
        }
    }
}
