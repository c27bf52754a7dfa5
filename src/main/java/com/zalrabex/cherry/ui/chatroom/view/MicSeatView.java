/*
 * Chat room mic seat widget: a ripple avatar, a name label and a forbidden-mic badge, inflated
 * from one layout and bound by ButterKnife. Constructors that receive attributes style the avatar
 * and name from XML, size the avatar and place the badge over its lower-right edge. The
 * context-only constructor only sizes the avatar. Callers then update the seat from a room
 * snapshot with bindSeat, bindMicState and bindNickname, clear it with resetSeat, and animate it
 * with the ripple methods.
 */
package com.zalrabex.cherry.ui.chatroom.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.zalrabex.cherry.R;
import com.zalrabex.cherry.model.chatroom.chatroom.CRRoomSnapshot;
import com.zalrabex.cherry.ui.common.widget.RippleCircleImageView;
import com.zalrabex.framework.utils.Preconditions;
import com.zalrabex.framework.utils.StringTruncator;

public class MicSeatView extends RelativeLayout {

    private final static String TAG = MicSeatView.class.getSimpleName();

    /**
     * These three fields are assigned by MicSeatView$$ViewBinder when ButterKnife.bind runs in
     * init or applyAttributes, and stay null before that.
     */
    @BindView(R.id.chatroom_item_micseat_avater)
    RippleCircleImageView mChatroomItemMicseatAvater;
    @BindView(R.id.chatroom_item_micseat_name)
    TextView mChatroomItemMicseatName;
    @BindView(R.id.chatroom_item_micseat_forbit_mic)
    ImageView mChatroomItemMicseatForbitMic;

    /**
     * Without attributes only the layout is inflated and the avatar sized. The badge keeps the
     * size and margins from the layout file.
     */
    public MicSeatView(Context context) {
        super(context);
        init(context);
    }

    public MicSeatView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyAttributes(context, attrs);
    }

    public MicSeatView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyAttributes(context, attrs);
    }

    @TargetApi(21)
    public MicSeatView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        applyAttributes(context, attrs);
    }

    private void init(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_chatroom_micseat_view, this, true);
        ButterKnife.bind(this, view);
        setAvatarSize(getResources().getDimensionPixelOffset(R.dimen.chatroom_mic_seat_size));
    }

    /**
     * Inflating and binding come first because every later step writes to the bound fields. Two
     * styleable sets are then read in turn: first the avatar's border and ripple settings, then
     * the seat's name text size, avatar size and name margin.
     */
    private void applyAttributes(Context context, AttributeSet attrs) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_chatroom_micseat_view, this, true);
        ButterKnife.bind(this, view);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RippleCircleImageView);
        boolean rippleEnabled = a.getBoolean(12, false);
        int outerBoderWidth = a.getDimensionPixelSize(1, 10);
        // Negative border widths are clamped to 0. Missing colors fall back to a single fixed
        // color.
        outerBoderWidth = outerBoderWidth < 0 ? 0 : outerBoderWidth;
        ColorStateList outerBorderColor = a.getColorStateList(2);
        outerBorderColor = outerBorderColor != null ? outerBorderColor : ColorStateList.valueOf(0xffee414f);
        int innerBoderWidth = a.getDimensionPixelSize(3, 3);
        innerBoderWidth = innerBoderWidth < 0 ? 0 : innerBoderWidth;
        ColorStateList innerBorderColor = a.getColorStateList(4);
        innerBorderColor = innerBorderColor != null ? innerBorderColor : ColorStateList.valueOf(0xffee414f);
        int rippleSpeed = a.getInt(8, 500);
        int rippleSpace = a.getDimensionPixelSize(7, 5);
        ColorStateList rippleColor = a.getColorStateList(5);
        rippleColor = rippleColor != null ? rippleColor : ColorStateList.valueOf(0xffee414f);
        int rippleWidth = a.getDimensionPixelSize(6, 2);
        int rippleStartAlphaDuration = a.getInt(9, 1000);
        int rippleEndAlphaDuration = a.getInt(10, 500);
        boolean shaderOuterBorder = a.getBoolean(11, true);

        // The outer border width must be set before layoutForbitMic runs below, because that
        // method reads it back from the avatar to place the badge.
        mChatroomItemMicseatAvater.setOuterBorderWidth(outerBoderWidth);
        mChatroomItemMicseatAvater.setInnerBorderWidth(innerBoderWidth);
        mChatroomItemMicseatAvater.setOuterBorderColor(outerBorderColor);
        mChatroomItemMicseatAvater.setInnerBorderColor(innerBorderColor);
        mChatroomItemMicseatAvater.setRippleColor(rippleColor);
        mChatroomItemMicseatAvater.setRippleSpace(rippleSpace);
        mChatroomItemMicseatAvater.setRippleSpeed(rippleSpeed);
        mChatroomItemMicseatAvater.setRippleWidth(rippleWidth);
        mChatroomItemMicseatAvater.setRippleStartAlphaDuration(rippleStartAlphaDuration);
        mChatroomItemMicseatAvater.setRippleEndAlphaDuration(rippleEndAlphaDuration);
        mChatroomItemMicseatAvater.setShaderOuterBorder(shaderOuterBorder);
        mChatroomItemMicseatAvater.setRippleEnabled(rippleEnabled);

        // The first TypedArray is recycled before the second one is obtained. The second is
        // recycled at the end of the method.
        a.recycle();
        a = context.obtainStyledAttributes(attrs, R.styleable.MicSeatView);
        int nameTextSize = a.getDimensionPixelSize(1, 12);
        // The size is applied in pixel units because getDimensionPixelSize has already converted
        // the dimension.
        mChatroomItemMicseatName.setTextSize(TypedValue.COMPLEX_UNIT_PX, nameTextSize);
        int avatarSize = a.getDimensionPixelSize(0, getResources().getDimensionPixelOffset(R.dimen.chatroom_mic_seat_size));
        setAvatarSize(avatarSize);
        layoutForbitMic(avatarSize);

        int nameMargin = a.getDimensionPixelSize(2, 10);
        LayoutParams nameLayoutParams = (LayoutParams) mChatroomItemMicseatName.getLayoutParams();
        // This edits the name's existing layout params object in place rather than creating new
        // params.
        nameLayoutParams.topMargin = nameMargin;
        a.recycle();
    }


    /**
     * Reuses the avatar's existing params when present, so rules from the layout XML survive. New
     * square params are created only when none exist.
     */
    private void setAvatarSize(int size) {
        LayoutParams chatroomItemMicseatAvaterParams = (LayoutParams) mChatroomItemMicseatAvater.getLayoutParams();
        if (chatroomItemMicseatAvaterParams == null) {
            chatroomItemMicseatAvaterParams = new LayoutParams(size, size);
        } else {
            chatroomItemMicseatAvaterParams.width = size;
            chatroomItemMicseatAvaterParams.height = size;
        }
        mChatroomItemMicseatAvater.setLayoutParams(chatroomItemMicseatAvaterParams);
    }

    private void layoutForbitMic(int size) {
        // The badge is 32% of the avatar size, truncated to an int. For example, size 100 gives 32
        // and size 50 gives 16.
        int forbitSize = (int) (size * 0.32f);
        LayoutParams lp = (LayoutParams) mChatroomItemMicseatForbitMic.getLayoutParams();
        if (lp == null) {
            lp = new LayoutParams(forbitSize, forbitSize);
        } else {
            lp.width = forbitSize;
            lp.height = forbitSize;
        }

        int offset = computeForbitMicOffset(size, forbitSize, mChatroomItemMicseatAvater.getOuterBorderWidth());
        // The same value is used for both the bottom and right margins, so avatar size changes
        // move the badge along the diagonal.
        lp.bottomMargin = lp.rightMargin = offset;

        mChatroomItemMicseatForbitMic.setLayoutParams(lp);
    }

    /**
     * Returns the badge's bottom and right margin, derived from where the border-inset circle
     * meets the 45° diagonal, plus 3 px. Example with size 100, border 10, badge 32: radius is 50;
     * (50−10)·sin45 = 28.28, truncated to 28; 28 + 50 = 78; 100 − 78 − 16 = 6; 6 + 3 = 9.
     */
    private int computeForbitMicOffset(int size, int forbitSize, int borderWidth) {
        int radius = size / 2;
        // avatar圆心到右下角(boder边界)的长度
        int outLength = (int) ((radius - borderWidth) * Math.sin(Math.toRadians(45)));
        outLength += radius;
        // 禁麦到右下角的长度
        int forbitOutLength = size - outLength - forbitSize / 2;
        // +-3调整禁麦位置
        forbitOutLength += 3;
        return forbitOutLength;
    }

    public RippleCircleImageView getChatroomItemMicseatAvater() {
        return mChatroomItemMicseatAvater;
    }

    public TextView getChatroomItemMicseatName() {
        return mChatroomItemMicseatName;
    }

    public ImageView getmChatroomItemMicseatForbitMic() {
        return mChatroomItemMicseatForbitMic;
    }

    public void startRipple() {
        mChatroomItemMicseatAvater.startRipple();
    }

    public void stopRipple() {
        mChatroomItemMicseatAvater.stopRipple();
    }

    public void clearRipple() {
        mChatroomItemMicseatAvater.clearRipple();
    }

    public void setAvatarImage(boolean locked) {
        if (locked) {
            mChatroomItemMicseatAvater.setImageResource(R.drawable.icon_chatroom_micseat_feng_selector);
        } else {
            mChatroomItemMicseatAvater.setImageResource(R.drawable.icon_chatroom_micseat_selector);
        }
    }

    /**
     * Puts the seat back to its empty look: the default selector image, no ripple, an empty name
     * and a hidden badge.
     */
    public void resetSeat() {
        mChatroomItemMicseatAvater.setImageResource(R.drawable.icon_chatroom_micseat_selector);
        mChatroomItemMicseatAvater.clearRipple();
        mChatroomItemMicseatName.setText("");
        setForbitMicVisible(false);
    }

    /**
     * States are checked in the order normal, lock, on-mic, so a seat reporting several states
     * takes the first match. Only an on-mic seat loads the avatar from fitedAvater; every other
     * state shows a selector drawable.
     */
    public void bindSeat(CRRoomSnapshot.Seat seat, String fitedAvater) {
        if (seat.isNormal()) {
            setAvatarImage(false);
        } else if (seat.isLock()) {
            setAvatarImage(true);
        } else if (seat.isOnMic()) {
            loadSeatAvatar(seat, fitedAvater);
        } else {
            setAvatarImage(false);
        }
    }

    /**
     * Only a forbidden mic shows the badge. A normal mic and any other state hide it.
     */
    public void bindMicState(CRRoomSnapshot.Seat seat) {
        if (seat.isMicNormal()) {
            setForbitMicVisible(false);
        } else if (seat.isMicForbit()) {
            setForbitMicVisible(true);
        } else {
            setForbitMicVisible(false);
        }
    }

    /**
     * Does nothing unless the seat is on mic. ImageLoader then displays the image from the URL
     * into the avatar view.
     */
    public void loadSeatAvatar(CRRoomSnapshot.Seat seat, String fitedAvaterUrl) {
        if (seat.isOnMic()) {
            Preconditions.checkNotNull(seat.getUser(), seat.getUser().getUserId());
            ImageLoader.getInstance().displayImage(fitedAvaterUrl, mChatroomItemMicseatAvater);
        }
    }

    public void bindNickname(CRRoomSnapshot.Seat seat, boolean host, String fitedUserNickname) {
        if (host) {
            mChatroomItemMicseatName.setTextColor(0xb2ffffff);
        } else {
            mChatroomItemMicseatName.setTextColor(0xb2ffffff);
        }
        // The nickname is cut to the integer resource normal_nickname_limit, with "..." passed as
        // the marker for cut text.
        mChatroomItemMicseatName.setText(StringTruncator.truncate(fitedUserNickname, getResources().getInteger(R.integer.normal_nickname_limit), "..."));
    }

    /**
     * setVisibility is called only when the visibility actually changes, so repeated binds with
     * the same value leave the view untouched.
     */
    public void setForbitMicVisible(boolean visible) {
        if (visible) {
            if (mChatroomItemMicseatForbitMic.getVisibility() != View.VISIBLE) {
                mChatroomItemMicseatForbitMic.setVisibility(View.VISIBLE);
            }
        } else {
            if (mChatroomItemMicseatForbitMic.getVisibility() != View.GONE) {
                mChatroomItemMicseatForbitMic.setVisibility(View.GONE);
            }
        }
    }
}
