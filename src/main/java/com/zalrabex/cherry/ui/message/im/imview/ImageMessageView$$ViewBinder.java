/*
 * Binds and clears the image bubble's views on an ImageMessageView, on top of the header binding
 * from MessageView$$ViewBinder. bind runs the parent's binding first, which builds the unbinder
 * through the createUnbinder overridden here, then finds the image content and container by id.
 * findRequiredView throws if an id is not found in source. On unbind, ImageMessageBinding clears
 * the parent's header and then these two fields.
 */
package com.zalrabex.cherry.ui.message.im.imview;

import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.makeramen.roundedimageview.RoundedImageView;
import com.zalrabex.cherry.R;

public class ImageMessageView$$ViewBinder<T extends ImageMessageView> extends com.zalrabex.cherry.ui.message.im.imview.MessageView$$ViewBinder<T> {
    public ImageMessageView$$ViewBinder() {
    }

    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        // The cast holds because super.bind gets its unbinder from createUnbinder, which this
        // class overrides to return an ImageMessageBinding.
        ImageMessageView$$ViewBinder.ImageMessageBinding unbinder = (ImageMessageView$$ViewBinder.ImageMessageBinding)super.bind(finder, target, source);
        target.mMessageViewImageContent = (RoundedImageView)finder.castView(finder.findRequiredView(source, R.id.message_view_image_content, "field \'mMessageViewImageContent\'"), R.id.message_view_image_content, "field \'mMessageViewImageContent\'");
        target.mMessageViewImageContainer = (RelativeLayout)finder.castView(finder.findRequiredView(source, R.id.message_view_image_container, "field \'mMessageViewImageContainer\'"), R.id.message_view_image_container, "field \'mMessageViewImageContainer\'");
        return unbinder;
    }

    @Override
    protected ImageMessageView$$ViewBinder.ImageMessageBinding<T> createUnbinder(T target) {
        return new ImageMessageView$$ViewBinder.ImageMessageBinding(target);
    }

    protected static class ImageMessageBinding<T extends ImageMessageView> extends com.zalrabex.cherry.ui.message.im.imview.MessageView$$ViewBinder.MessageBinding<T> {
        protected ImageMessageBinding(T target) {
            super(target);
        }

        @Override
        protected void unbindViews(T target) {
            // Calling super first clears the header as well, so after unbind no bound view stays
            // referenced.
            super.unbindViews(target);
            target.mMessageViewImageContent = null;
            target.mMessageViewImageContainer = null;
        }
    }
}
