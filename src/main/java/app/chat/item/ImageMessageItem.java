/*
 * Binds an image message into an ImageViewHolder. It sets the time header and the send status,
 * scales the image view to a fixed width while keeping the picture's aspect ratio, and loads the
 * picture from a local file, a URL built from the file id, or the stored URL. The view's tag
 * records the loaded source, so rebinding the same source skips the reload.
 */
package app.chat.item;

import android.content.res.Resources;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.download.ImageDownloader;
import com.zalrabex.cherry.R;
import com.zalrabex.cherry.model.message.immessage.IMMessage;
import com.zalrabex.cherry.model.message.immessage.ImageImMessage;
import com.zalrabex.framework.utils.AppUtils;
import com.zalrabex.framework.utils.StringUtils;

import upload.FileUploadApi;
import app.chat.holder.ImageViewHolder;
import logging.Logger;
import service.ServiceLocator;
import image.ImageUtils;

public class ImageMessageItem extends BaseMessageItem {

    private ImageImMessage imageMessage;
    private int viewType;

    public ImageMessageItem(ImageImMessage imageMessage) {
        this.imageMessage = imageMessage;
        // The view type is fixed here: 7 when isSend is true, else 6. setMessage does not
        // recompute it.
        this.viewType = this.imageMessage.isSend() ? 7 : 6;
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder, ChatItem previous) {
        ImageViewHolder viewHolder = AppUtils.cast(ImageViewHolder.class, holder);
        // A holder that does not cast to ImageViewHolder is left untouched.
        if (viewHolder == null)
            return;

        updateTimeStamp(viewHolder.getMessageView().getMessageViewHeader(), previous);

        if (imageMessage.isSend()) {
            updateSendStatus(viewHolder.getMessageView().getMessageViewSenderStatus());
        }

        String localPath = imageMessage.getLocalPath();
        String fileId = imageMessage.getImageFileId();
        String imageUrl = imageMessage.getImageUrl();
        Logger.debug("ImageEntity", "onBindViewHolder#fileId:" + fileId + ", url:" + imageUrl);

        // 处理图片大小
        int width = imageMessage.getWidth();
        int height = imageMessage.getHeight();
        ImageView iv = viewHolder.getMessageView().getMessageViewImageContent();
        Resources resources = viewHolder.getMessageView().getMessageViewImageContent().getResources();
        int targetWidth = resources.getDimensionPixelOffset(R.dimen.im_image_width);
        // A zero width or height skips resizing, which also avoids dividing by zero; the view then
        // keeps its current size.
        if (width != 0 && height != 0) {
            // Multiplying by 1f keeps the division in floats. A 400x300 picture with a 200 px
            // target width gives 300/400*200 = 150 px, where integer 300/400 would give 0.
            int targetHeight = (int) (1f * height / width * targetWidth);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) iv.getLayoutParams();
            if (params == null) {
                params = new RelativeLayout.LayoutParams(targetWidth, targetHeight);
            } else {
                params.width = targetWidth;
                params.height = targetHeight;
            }
            viewHolder.getMessageView().getMessageViewImageContent().setLayoutParams(params);
        }

        // 是否需要重新加载图片
        String tag = AppUtils.cast(String.class, iv.getTag());
        // The image reloads only when the tag is empty or matches neither the local path nor the
        // URL. The old bitmap is cleared first, so the recycled view drops the previous row's
        // picture while loading.
        if (StringUtils.isEmpty(tag) || !(TextUtils.equals(localPath, tag) || TextUtils.equals(imageUrl, tag))) {
            iv.setImageBitmap(null);
            if (ImageUtils.isLocalPath(localPath)) {
                ImageLoader.getInstance().displayImage(ImageDownloader.Scheme.FILE.wrap(localPath), iv);
                iv.setTag(localPath);
            } else if (StringUtils.isEmpty(imageMessage.getImageUrl()) && !StringUtils.isEmpty(imageMessage.getImageFileId())) {
                FileUploadApi fileUploadApi = ServiceLocator.get(FileUploadApi.class);
                String url = fileUploadApi.buildUrl(imageMessage.getImageFileId(), 3);
                imageMessage.setImageUrl(url);
                ImageLoader.getInstance().displayImage(imageMessage.getImageUrl(), iv);
                iv.setTag(url);
            } else {
                // This branch is also reached when both the URL and the file id are empty;
                // imageUrl is then passed and tagged as it is.
                ImageLoader.getInstance().displayImage(imageUrl, viewHolder.getMessageView().getMessageViewImageContent());
                iv.setTag(imageUrl);
            }
        }
    }

    @Override
    public int getViewType() {
        return viewType;
    }

    @Override
    public IMMessage getMessage() {
        return imageMessage;
    }

    @Override
    public void setMessage(IMMessage message) {
        this.imageMessage = AppUtils.cast(ImageImMessage.class, message);
    }
}
