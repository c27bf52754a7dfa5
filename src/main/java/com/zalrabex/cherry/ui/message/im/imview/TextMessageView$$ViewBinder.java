/*
 * Binds and clears the text bubble's views on a TextMessageView: the BQMMTextView, the
 * GifMovieView and their container, on top of the header binding from MessageView$$ViewBinder.
 * bind runs the parent's binding first, which calls the createUnbinder overridden here, then finds
 * each view by id. findRequiredView throws when an id is missing from source. On unbind,
 * TextMessageBinding clears the header through super and then the three text fields.
 */
package com.zalrabex.cherry.ui.message.im.imview;

import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.melink.bqmmsdk.widget.GifMovieView;
import com.zalrabex.cherry.R;
import com.zalrabex.cherry.ui.common.widget.BQMMTextView;

public class TextMessageView$$ViewBinder<T extends TextMessageView> extends com.zalrabex.cherry.ui.message.im.imview.MessageView$$ViewBinder<T> {
    public TextMessageView$$ViewBinder() {
    }

    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        // The cast is valid because the parent's bind got its unbinder from createUnbinder, which
        // is overridden below to return a TextMessageBinding.
        TextMessageView$$ViewBinder.TextMessageBinding unbinder = (TextMessageView$$ViewBinder.TextMessageBinding)super.bind(finder, target, source);
        target.mMessageViewTextTv = (BQMMTextView)finder.castView(finder.findRequiredView(source, R.id.message_view_text_tv, "field \'mMessageViewTextTv\'"), R.id.message_view_text_tv, "field \'mMessageViewTextTv\'");
        target.mMessageViewTextGif = (GifMovieView)finder.castView(finder.findRequiredView(source, R.id.message_view_text_gif, "field \'mMessageViewTextGif\'"), R.id.message_view_text_gif, "field \'mMessageViewTextGif\'");
        target.mMessageViewTextContainer = (RelativeLayout)finder.castView(finder.findRequiredView(source, R.id.message_view_text_container, "field \'mMessageViewTextContainer\'"), R.id.message_view_text_container, "field \'mMessageViewTextContainer\'");
        return unbinder;
    }

    @Override
    protected TextMessageView$$ViewBinder.TextMessageBinding<T> createUnbinder(T target) {
        return new TextMessageView$$ViewBinder.TextMessageBinding(target);
    }

    protected static class TextMessageBinding<T extends TextMessageView> extends com.zalrabex.cherry.ui.message.im.imview.MessageView$$ViewBinder.MessageBinding<T> {
        protected TextMessageBinding(T target) {
            super(target);
        }

        @Override
        protected void unbindViews(T target) {
            // Calling super first clears the header as well as the text fields, so after unbind no
            // bound view stays referenced.
            super.unbindViews(target);
            target.mMessageViewTextTv = null;
            target.mMessageViewTextGif = null;
            target.mMessageViewTextContainer = null;
        }
    }
}
