/*
 * Declares the gift model's API on top of ModelApi: two getters that return values directly, and
 * request methods that return rx Observables and take a tag string. The Subscribe classes in this
 * package follow one pattern for such Observables: a request is sent on each subscription, and the
 * callback either emits one value and completes or calls onError.
 */
package com.zalrabex.cherry.model.gift;

import app.model.ModelApi;

import com.zalrabex.cherry.model.gift.data.GiftAccount;
import com.zalrabex.cherry.model.gift.data.GiftBandItem;
import com.zalrabex.cherry.model.gift.data.GiftHistoryItem;
import com.zalrabex.cherry.model.gift.data.GiftItem;
import com.zalrabex.cherry.model.gift.data.GiftReceivedItem;
import com.zalrabex.cherry.model.gift.data.ProductItem;
import com.zalrabex.cherry.model.gift.data.RechargeOrder;

import java.util.List;

import util.Pairs;
import rx.Observable;

/**
 *  礼物相关接口，包括购买礼物，收礼，发礼物，礼排榜
 */
public interface GiftService extends ModelApi {

    /**
     * These are plain int constants. MingciSubscribe copies its type into the request unchanged
     * and never checks it against them, so any int is sent as it is.
     */
    int TYPE_ONE = 1;
    int TYPE_TWO = 2;

    GiftItem getGiftById(int giftId);

    GiftAccount getMyGiftAccount();

    Observable<Pairs.Pair<String, Long>> getMingci(String tag, int type);

    Observable<Pairs.Pair<String, String>> createRechargeOrder(String tag, int productId, int count, int payType);

    Observable<List<GiftReceivedItem>> getReceivedGifts(String tag, long receiverId);

    Observable<Boolean> sendGiftTo(String tag, String orderId, long receiverId, int giftId, int count, long barId);

    Observable<Pairs.Pair<String, List<ProductItem>>> getProductList(String tag);

    Observable<List<GiftHistoryItem>> getGiftHistory(String tag, int requestPage);

    Observable<List<GiftHistoryItem>> getSentGiftHistory(String tag, int requestPage);

    Observable<GiftAccount> getGiftAccount(String tag);

    Observable<List<RechargeOrder>> getRechargeOrders(String tag, int requestPage);

    Observable<List<GiftBandItem>> getBangSongList(String tag);

    Observable<List<GiftBandItem>> getBangShouList(String tag);

    Observable<List<GiftBandItem>> getMyBangSongList(String tag);

    Observable<List<GiftBandItem>> getMyBangShouList(String tag);

    /**
     * GiftListSubscribe shows the pattern here: a successful reply both emits the list and
     * replaces the manager's gift map.
     */
    Observable<List<GiftItem>> getGiftList(String tag);

}
