/*
 * Shared binding steps for message rows: subclasses call them from bindViewHolder with their own
 * header and status labels, and both read the message through the subclass's getMessage.
 */
package app.chat.item;

import android.view.View;
import android.widget.TextView;

import com.zalrabex.cherry.model.message.immessage.IMMessage;

import time.TimeUtils;

public abstract class BaseMessageItem implements ChatItem {

    protected void updateSendStatus(TextView tvSendStatus) {
        if (tvSendStatus == null)
            return;

        // Status 1 and 3 show the label, each with its own fixed text; 2 and any unlisted value
        // hide it. A null label is skipped.
        switch (getMessage().getStatus()) {
            case 1:
                if (tvSendStatus.getVisibility() != View.VISIBLE) {
                    tvSendStatus.setVisibility(View.VISIBLE);
                }
                tvSendStatus.setText("发送中...");
                break;
            case 2:
                if (tvSendStatus.getVisibility() != View.GONE) {
                    tvSendStatus.setVisibility(View.GONE);
                }
                break;
            case 3:
                if (tvSendStatus.getVisibility() != View.VISIBLE) {
                    tvSendStatus.setVisibility(View.VISIBLE);
                }
                tvSendStatus.setText("失败");
                break;
            default:
                if (tvSendStatus.getVisibility() != View.GONE) {
                    tvSendStatus.setVisibility(View.GONE);
                }
                break;
        }
    }

    protected void updateTimeStamp(TextView timeStampTv, ChatItem previous) {
        IMMessage message = getMessage();
        boolean showTime = false;
        // The time shows only when a previous item exists and both stamps fall on the same day by
        // TimeUtils.isSameDay, so the first row never shows it. previous.getMessage() is
        // dereferenced, so a previous item must carry a message, and timeStampTv must be non-null.
        if (previous != null && TimeUtils.isSameDay(previous.getMessage().getStamp(), message.getStamp())) {
            showTime = true;
        }

        if (showTime) {
            if (timeStampTv.getVisibility() != View.VISIBLE) {
                timeStampTv.setVisibility(View.VISIBLE);
            }
            timeStampTv.setText(TimeUtils.formatTime(message.getStamp()));
        } else if (timeStampTv.getVisibility() != View.GONE) {
            timeStampTv.setVisibility(View.GONE);
        }
    }
}
