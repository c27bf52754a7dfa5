/*
 * Binds the header TextView of any MessageView and returns an unbinder that clears it. Subclasses
 * extend both steps by overriding createUnbinder and unbindViews. bind calls createUnbinder before
 * setting any field, so a subclass's bind can cast the result of super.bind to its own binding
 * type.
 */
package com.zalrabex.cherry.ui.message.im.imview;

import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.zalrabex.cherry.R;

public class MessageView$$ViewBinder<T extends MessageView> implements ViewBinder<T> {
    public MessageView$$ViewBinder() {
    }

    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        MessageView$$ViewBinder.MessageBinding unbinder = this.createUnbinder(target);
        target.mMessageViewHeader = (TextView)finder.castView(finder.findRequiredView(source, R.id.message_view_header, "field \'mMessageViewHeader\'"), R.id.message_view_header, "field \'mMessageViewHeader\'");
        return unbinder;
    }

    protected MessageView$$ViewBinder.MessageBinding<T> createUnbinder(T target) {
        return new MessageView$$ViewBinder.MessageBinding(target);
    }

    protected static class MessageBinding<T extends MessageView> implements Unbinder {
        private T target;

        protected MessageBinding(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            // unbind may run only once: the target is nulled after its views are cleared, so a
            // second call throws IllegalStateException.
            if(this.target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            } else {
                this.unbindViews(this.target);
                this.target = null;
            }
        }

        /**
         * Subclasses override this and call super, so the header is cleared along with their own
         * fields.
         */
        protected void unbindViews(T target) {
            target.mMessageViewHeader = null;
        }
    }
}
