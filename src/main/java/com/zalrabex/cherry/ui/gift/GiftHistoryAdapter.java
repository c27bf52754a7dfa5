/*
 * Shows a user's gift history as a RecyclerView list with one row per GiftHistoryItem.
 * onBindViewHolder picks the other party's user id from the item type, looks up that user's info
 * and hands both to ViewHolder.bind. bind fills in the gift name and count, the gift image, a
 * coloured subtitle with a clickable nickname, and the formatted time. The direction given to the
 * constructor only chooses the subtitle's verb. openSenderProfile repeats the same id choice to
 * open a profile through the context held in a SoftReference.
 */
package com.zalrabex.cherry.ui.gift;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.zalrabex.cherry.R;
import com.zalrabex.cherry.model.gift.GiftService;
import com.zalrabex.cherry.model.gift.data.GiftHistoryItem;
import com.zalrabex.cherry.model.gift.data.GiftItem;
import com.zalrabex.cherry.model.user.UserInfo;
import com.zalrabex.cherry.ui.BaseUserListPresenter;
import com.zalrabex.framework.collection.NoDuplicatesArrayList;
import theme.ThemeManager;
import time.TimeUtils;
import navigation.UserProfileNavigator;
import service.ServiceLocator;

import java.lang.ref.SoftReference;

public class GiftHistoryAdapter extends BaseUserListPresenter {

    public static final int TYPE_SENT = 0;

    public static final int TYPE_RECEIVED = 1;

    /**
     * Held softly so the adapter does not keep the context alive; it can read as null later, and
     * openSenderProfile then skips navigation.
     */
    private SoftReference<Context> contextRef;

    /**
     * buildSubtitle compares this with TYPE_SENT and TYPE_RECEIVED; any other value keeps the
     * received verb.
     */
    private int direction = 1;

    // direction, 1-来自谁,0-发给谁
    public GiftHistoryAdapter(Context context, int direction, NoDuplicatesArrayList<GiftHistoryItem> items) {
        super(items, true, false);
        this.direction = direction;
        this.contextRef = new SoftReference(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).
                inflate(R.layout.item_gift_history_listitem, parent, false);

        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        GiftHistoryItem item = (GiftHistoryItem) getItem(position);

        ViewHolder viewHolder = (ViewHolder)holder;
        // Stays 0 when the item type is neither TYPE_SENT nor TYPE_RECEIVED, so getUserInfo is
        // then asked for id 0.
        long uid = 0;
        if (item.getType() == TYPE_SENT) {
            uid = item.getFromUserId();
        } else if (item.getType() == TYPE_RECEIVED) {
            uid = item.getToUserId();
        }
        viewHolder.bind(item, position, getUserInfo(uid));
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.first_content)
        RelativeLayout firstContent;
        @BindView(R.id.first_text)
        TextView firstTextView;
        @BindView(R.id.gift_icon)
        ImageView giftIcon;
        @BindView(R.id.second_text)
        TextView secondTextView;
        @BindView(R.id.stamp)
        TextView stamp;

        GiftHistoryItem item;
        int position;

        public ViewHolder(View itemView) {
            super(itemView);

            ButterKnife.bind(this, itemView);
        }

        public void bind(GiftHistoryItem item, int position, UserInfo userInfo) {
            this.item = item;
            this.position = position;

            GiftService giftService = ServiceLocator.getService(GiftService.class);
            GiftItem giftItem = giftService.getGiftById(item.getGiftId());
            if (giftItem != null) {
                String name = giftItem.getName();
                // A count above 1 is appended to the name, so a gift named Rose with count 3 shows
                // as Rosex3; a count of 1 or less shows the bare name.
                if (item.getNum() > 1) {
                    name += "x" + String.valueOf(item.getNum());
                }
                firstTextView.setText(name);

                ImageLoader.getInstance().displayImage(giftItem.getFitImage(), giftIcon);
             }

            CharSequence secondText = buildSubtitle(userInfo);
            secondTextView.setText(secondText);
            // LinkMovementMethod is what makes the span set in buildSubtitle react to taps;
            // highlight colour 0 is transparent, so a tap leaves no coloured background behind.
            secondTextView.setMovementMethod(LinkMovementMethod.getInstance());
            secondTextView.setHighlightColor(0);
            stamp.setText(TimeUtils.formatTime(item.getStamp()));
        }

        public CharSequence buildSubtitle(UserInfo otherUser) {
            SpannableStringBuilder builder = null;
            // With no user info the builder stays null and null is returned as the subtitle.
            if (otherUser != null) {
                String first = "收到 ";
                if (direction == TYPE_RECEIVED) {
                    first = "收到 ";
                } else if (direction == TYPE_SENT) {
                    first = "送出 ";
                }
                String name = otherUser.getNickName();
                String text = first + name;

                builder = new SpannableStringBuilder(text);
                int textColor = secondTextView.getResources().getColor(R.color.color_comment_user_other);
                int highlightColor = ThemeManager.getInstance().getHighlightColor(secondTextView.getResources());

                ForegroundColorSpan firstTextCHorlor = new ForegroundColorSpan(textColor);
                builder.setSpan(firstTextCHorlor, 0, first.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

                // The nickname follows the verb, so for the three-character verb "送出 " and
                // nickname "ab" the plain colour covers 0..3 and the clickable span covers 3..5.
                // EXCLUSIVE_INCLUSIVE lets text added at a span's end join that span.
                int start = text.indexOf(name);
                HistoryClickSpan span = new HistoryClickSpan(this, highlightColor);
                builder.setSpan(span, start, start + name.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            }
            return builder;
        }

        final void openSenderProfile() {

            // Uses the same type-to-id rule as onBindViewHolder, reading the item stored by the
            // last bind call.
            long uid = 0;
            if (item.getType() == TYPE_SENT) {
                uid = item.getFromUserId();
            } else if (item.getType() == TYPE_RECEIVED) {
                uid = item.getToUserId();
            }

            if (contextRef.get() != null) {
                UserProfileNavigator.openProfile(contextRef.get(), uid);
            }
        }
    }
}
