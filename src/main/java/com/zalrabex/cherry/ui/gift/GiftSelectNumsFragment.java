/*
 * Shows one gift, lets the user pick a count from NUMS on a TurnplateView, and ends the activity
 * with a result. The gift and the user id come from the fragment arguments. onTurnplateItemSelect
 * keeps count and its label in step with the selected position. Confirm returns count and the same
 * gift with RESULT_OK, while cancel and onActionClick return RESULT_CANCELED. initViews also
 * starts a user lookup whose result goes to GiftSelectNumsUserCallback.
 */
package com.zalrabex.cherry.ui.gift;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.zalrabex.cherry.R;
import com.zalrabex.cherry.model.gift.data.GiftItem;
import com.zalrabex.cherry.model.user.UserService;
import com.zalrabex.cherry.ui.BaseFragment;
import com.zalrabex.cherry.ui.common.topbar.DefaultTopbar;
import com.zalrabex.cherry.ui.common.widget.TurnplateView;

import logging.Logger;
import service.ServiceLocator;

/**
 * Picks how many of one gift to send on a turnplate and hands the gift and the count back to the
 * caller with RESULT_OK.
 */
public class GiftSelectNumsFragment extends BaseFragment {

    /**
     * Tag for the debug log in onTurnplateItemClick.
     */
    static final String TAG = GiftSelectNumsFragment.class.getSimpleName();

    /**
     * Argument keys the caller fills: a Parcelable GiftItem and a long user id.
     */
    public static final String EXTRA_GIFT_ITEM = "extra_giftitem";
    public static final String EXTRA_USER_ID = "extra_userid";
    /**
     * Result keys the caller reads after RESULT_OK.
     */
    public static final String EXTRA_RESULT_COUNT = "extra_result_count";
    public static final String EXTRA_RESULT_GIFT_ITEM = "extra_result_giftitem";

    /**
     * Turnplate position i means NUMS[i], so adding or reordering entries changes both the labels
     * and the count returned.
     */
    private static final int[] NUMS = {1, 10, 66, 99, 188, 520, 1314};

    DefaultTopbar topbar;
    private TurnplateView turnplate;
    private TextView countView;

    private GiftItem giftItem;
    private long userId;
    /**
     * Stays 0 until onTurnplateItemSelect first stores a value.
     */
    private int count;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        giftItem = getArguments().getParcelable(EXTRA_GIFT_ITEM);
        userId = getArguments().getLong(EXTRA_USER_ID);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_gift_select_nums, container, false);
        topbar = (DefaultTopbar) root.findViewById(R.id.topbar);
        turnplate = (TurnplateView) root.findViewById(R.id.turnplate);
        countView = (TextView) root.findViewById(R.id.gift_count);
        ((TextView) root.findViewById(R.id.gift_name)).setText(giftItem.getName());
        ImageLoader.getInstance().displayImage(giftItem.getFitImage(), (ImageView) root.findViewById(R.id.gift_icon));
        root.findViewById(R.id.cancel).setOnClickListener(GiftSelectNumsCancelClickListener.create(this));
        root.findViewById(R.id.confirm).setOnClickListener(GiftSelectNumsConfirmClickListener.create(this));
        return root;
    }

    @Override
    protected void initViews() {
        topbar.inflateLeftImage().setLeftImageAndClick(R.drawable.icon_back_selector, GiftSelectNumsActionClickListener.create(this));
        // Labels keep NUMS order, so position 2 shows 66.
        String[] labels = new String[NUMS.length];
        for (int i = 0; i < NUMS.length; i++) {
            labels[i] = String.valueOf(NUMS[i]);
        }
        turnplate.setItems(labels);
        turnplate.setOnTurnplateItemClickListener(GiftSelectNumsTurnplateListener.getInstance());
        // Must be set before setSelection(0), because TurnplateView reports only to the listener
        // present at that moment.
        turnplate.setOnTurnplateItemSelectListener(GiftSelectNumsTurnplateSelectListener.create(this));
        turnplate.setSelection(0);
        ServiceLocator.get(UserService.class).getUserAsync(userId, false, true, new GiftSelectNumsUserCallback(this));
    }

    /**
     * Ends the same way as cancel, with RESULT_CANCELED.
     */
    void onActionClick(View view) {
        onCancelClick(view);
    }

    void onCancelClick(View view) {
        // Cancel sends no data Intent, so the caller gets only the result code.
        getActivity().setResult(Activity.RESULT_CANCELED);
        getActivity().finish();
    }

    void onConfirmClick(View view) {
        Intent data = new Intent();
        // count holds whatever onTurnplateItemSelect last stored.
        data.putExtra(EXTRA_RESULT_COUNT, count);
        data.putExtra(EXTRA_RESULT_GIFT_ITEM, giftItem);
        getActivity().setResult(Activity.RESULT_OK, data);
        getActivity().finish();
    }

    /**
     * Static and log-only; the count changes through selection, not here.
     */
    static void onTurnplateItemClick(View view, int position) {
        Logger.debug(TAG, "onTurnplateItemClick#position:" + position);
    }

    void onTurnplateItemSelect(View view, int position) {
        // position indexes NUMS, and the labels have the same length, so taps stay in range.
        // Position 5 gives count 520 and the label x520.
        count = NUMS[position];
        countView.setText("x" + count);
    }
}
