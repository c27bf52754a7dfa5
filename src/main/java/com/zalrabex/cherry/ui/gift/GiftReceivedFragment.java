/*
 * Loads the gifts a user has received and lays out one inflated entry per gift in gift_list. The
 * user id comes from the arguments set by newInstance. When the user is logged in, initViews
 * subscribes to GiftService with a GiftReceivedObserver on the main thread. onReceivedLoaded
 * rebuilds the row and looks up each gift's image through the same service.
 */
package com.zalrabex.cherry.ui.gift;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.zalrabex.cherry.R;
import com.zalrabex.cherry.model.gift.GiftService;
import com.zalrabex.cherry.model.gift.data.GiftItem;
import com.zalrabex.cherry.model.gift.data.GiftReceivedItem;
import com.zalrabex.cherry.ui.BaseFragment;

import java.util.List;

import scheduler.SchedulerProvider;
import service.ServiceLocator;

/**
 * The gifts one user has received, each with its count, in a row on the user's profile.
 */
public class GiftReceivedFragment extends BaseFragment {

    /**
     * Passed as the first argument to getReceivedGifts.
     */
    static final String TAG = GiftReceivedFragment.class.getSimpleName();

    private static final String EXTRA_USER_ID = "extra_userid";

    private long userId;

    private ViewGroup giftList;

    /**
     * The id goes in the arguments so it is there again when the system recreates the fragment.
     */
    public static GiftReceivedFragment newInstance(long userId) {
        GiftReceivedFragment fragment = new GiftReceivedFragment();
        Bundle args = new Bundle();
        args.putLong(EXTRA_USER_ID, userId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needs the arguments from newInstance; a fragment created any other way has none.
        userId = getArguments().getLong(EXTRA_USER_ID);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_gift_received, container, false);
        giftList = (ViewGroup) root.findViewById(R.id.gift_list);
        return root;
    }

    @Override
    protected void initViews() {
        // When logged out, nothing is requested and the row stays as inflated.
        if (isLoggedIn()) {
            // The subscription joins compositeSubscription. Results are moved to the main thread
            // because onReceivedLoaded touches views.
            compositeSubscription.add(ServiceLocator.get(GiftService.class).getReceivedGifts(TAG, userId)
                    .observeOn(SchedulerProvider.mainThread())
                    .subscribe(new GiftReceivedObserver(this)));
        }
    }

    /**
     * A null list (the load failed) leaves the row empty.
     */
    void onReceivedLoaded(List<GiftReceivedItem> items) {
        // Cleared first so a second load replaces the entries instead of appending to them.
        giftList.removeAllViews();
        if (items == null) {
            return;
        }
        GiftService service = ServiceLocator.get(GiftService.class);
        LayoutInflater inflater = LayoutInflater.from(getContext());
        for (GiftReceivedItem item : items) {
            // Inflated with attachToRoot false and then added, so each entry takes giftList's
            // layout params exactly once.
            View view = inflater.inflate(R.layout.item_gift_received, giftList, false);
            ((TextView) view.findViewById(R.id.gift_num)).setText("x" + item.getNum());
            // An unknown gift id still shows its count, such as x3, but keeps the layout's icon.
            GiftItem gift = service.getGiftById(item.getGiftId());
            if (gift != null) {
                ImageLoader.getInstance().displayImage(gift.getFitImage(), (ImageView) view.findViewById(R.id.gift_icon));
            }
            giftList.addView(view);
        }
    }
}
