/*
 * Serves gift, recharge and ranking operations over the socket channel and turns server pushes
 * into GiftEvents. Every query method wraps a request action in Observable.create, so nothing is
 * sent until something subscribes, and each subscription sends its own request. Background init
 * registers this object for push ids 542 and 543 and for the event bus; onData routes those pushes
 * to parsers that post events. After init, and after an anonymous login while the cache is still
 * empty, a delayed fetch of the account and gift list runs. syncRankChanges compares a ranking
 * list with a per-user cached copy to compute how far each user moved.
 */
package com.zalrabex.cherry.model.gift;

import app.model.BaseModel;
import chatroom.ChatroomService;
import util.EmptySubscriber;
import util.Pairs;
import logging.Logger;
import scheduler.SchedulerProvider;
import app.storage.MessageSyncPrefs;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.GeneratedMessageLite;
import com.zalrabex.cherry.model.account.LoginEvent;
import com.zalrabex.cherry.model.account.LoginProvider;
import com.zalrabex.cherry.model.error.PMError;
import com.zalrabex.cherry.model.gift.data.GiftAccount;
import com.zalrabex.cherry.model.gift.data.GiftBandItem;
import com.zalrabex.cherry.model.gift.data.GiftHistoryItem;
import com.zalrabex.cherry.model.gift.data.GiftItem;
import com.zalrabex.cherry.model.gift.data.GiftReceivedItem;
import com.zalrabex.cherry.model.gift.data.ProductItem;
import com.zalrabex.cherry.model.gift.data.ReceivedGiftNotity;
import com.zalrabex.cherry.model.gift.data.RechargeOrder;
import com.zalrabex.cherry.model.protobuf.ProtocolPay;
import com.zalrabex.cherry.model.socketchannel.PacketListener;
import com.zalrabex.framework.utils.JsonUtils;
import com.zalrabex.framework.utils.StringUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;

public class GiftManager extends BaseModel implements GiftService, PacketListener {

  static final String TAG = GiftManager.class.getSimpleName();
  /**
   * Cached state read by getMyGiftAccount, getGiftById and onLoginEvent; gifts maps gift id to
   * item.
   */
  GiftAccount account;
  Map<Integer, GiftItem> gifts = new HashMap<>();


  @Override
  protected void initOnMain() {
    Logger.e(TAG, "initOnMain");
  }

  @Override
  protected void initBackground() {
    // listen for recharge order and received gift notifications
    registerListener(542, this);
    registerListener(543, this);
    registerEventBus();
  }

  @Override
  protected void onInitFinished() {
    super.onInitFinished();
    Logger.e(TAG, "onInitFinished");
    // After a 3 second delay on the shared scheduler, fetches the account and gift list, but only
    // if a user is logged in by then.
    Observable
        .timer(3000L, TimeUnit.MILLISECONDS)
        .observeOn(SchedulerProvider.scheduler())
        .subscribe(this::loadGiftDataIfLoggedIn);
  }

  /**
   * The Long is the timer tick and is ignored. Subscribing with an EmptySubscriber is what
   * actually sends the requests, because the Observables are lazy; results and errors are
   * discarded here.
   */
  void loadGiftDataIfLoggedIn(Long aLong) {
    if (getService(LoginProvider.class).isLoggedIn()) {
      getGiftAccount(null).subscribe(new EmptySubscriber());
      getGiftList(null).subscribe(new EmptySubscriber());
    }
  }

  @Override
  public void initModel() {

  }


  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onLoginEvent(LoginEvent event) {
    // Reacts only to ANONYMOUS_LOGIN_SUCCESS, and only while the account or the gift map is still
    // missing, so a later login with data already loaded triggers nothing.
    if (event == LoginEvent.ANONYMOUS_LOGIN_SUCCESS && (account == null || gifts.size() == 0)) {
      Observable
          .timer(2000L, TimeUnit.MILLISECONDS)
          .observeOn(SchedulerProvider.scheduler())
          .subscribe(this::loadGiftData);
    }
  }

  /**
   * Runs the same fetch as loadGiftDataIfLoggedIn but without the login check, since it runs only
   * after a login event.
   */
  void loadGiftData(Long aLong) {
    getGiftAccount(null).subscribe(new EmptySubscriber());
    getGiftList(null).subscribe(new EmptySubscriber());
  }

  @Override
  public void onData(int requestId, CodedInputStream stream) {

    // Only the two registered push ids are handled; any other id is ignored.
    switch (requestId) {
      case 542:
        handleNtyOrder(stream);
        return;
      case 543:
        handleReceivedGift(stream);
        return;

      default:
        return;

    }
  }

  /**
   * Timeouts and errors reported to this listener are ignored.
   */
  @Override
  public void onTimeout(int requestId, GeneratedMessageLite requestProtocol) {

  }

  @Override
  public void onError(int requestId, GeneratedMessageLite requestProtocol, PMError error) {

  }

  @Override
  public GiftAccount getMyGiftAccount() {
    return account;
  }

  /**
   * Never blocks. While isEmpty reports the map as empty, it starts a background gift-list fetch
   * and returns null, so callers must handle null and ask again later. Otherwise it returns the
   * cached item, which is also null for an unknown id.
   */
  @Override
  public GiftItem getGiftById(int giftId) {
    GiftItem giftItem = null;
    if (StringUtils.isEmpty((Object) gifts)) {
      getGiftList(null).subscribe(new EmptySubscriber());
    } else {
      giftItem = gifts.get(giftId);
    }

    return giftItem;
  }

  @Override
  public Observable<Pairs.Pair<String, Long>> getMingci(String reqId, int type) {
    return Observable.create(new MingciSubscribe(this, type, reqId));
  }

  @Override
  public Observable<Pairs.Pair<String, List<ProductItem>>> getProductList(String requestId) {
    return Observable.create(new ProductListSubscribe(this, requestId));
  }


  @Override
  public Observable<List<GiftItem>> getGiftList(String requestId) {
    return Observable.create(new GiftListSubscribe(this, requestId));
  }


  @Override
  public Observable<GiftAccount> getGiftAccount(String requestId) {
    return Observable.create(new MyAccountSubscribe(this, requestId));
  }

  @Override
  public Observable<List<GiftHistoryItem>> getGiftHistory(String requestId, int page) {
    return Observable.create(new ReceivedGiftHistoryOnSubscribe(this, page, requestId));
  }


  @Override
  public Observable<List<GiftHistoryItem>> getSentGiftHistory(String requestId, int page) {
    return Observable.create(new SendedGiftHistoryOnSubscribe(this, page, requestId));
  }

  @Override
  public Observable<List<GiftReceivedItem>> getReceivedGifts(String requestId, long receiverId) {
    return Observable.create(new ReceivedGiftListAction(this, receiverId, requestId));
  }

  @Override
  public Observable<Pairs.Pair<String, String>> createRechargeOrder(String requestId, int productId,
      int count, int payType) {
    return Observable.create(new CreateOrderAction(this, productId, payType, count, requestId));
  }

  @Override
  public Observable<Boolean> sendGiftTo(
      String requestId,
      String orderId,
      long receiverId,
      int giftId,
      int count,
      long barId
  ) {
    return Observable.create(
        new SendGiftAction(this, receiverId, giftId, orderId, count, barId, requestId));
  }

  @Override
  public Observable<List<GiftBandItem>> getBangSongList(String requestId) {
    return Observable.create(new BangSongSubscribe(this, requestId));
  }

  @Override
  public Observable<List<GiftBandItem>> getBangShouList(String requestId) {
    return Observable.create(new BangShouSubscribe(this, requestId));
  }

  /**
   * Computes how far each ranked user moved since the last cached list for this uid; type 0 uses
   * the received-band cache and any other type uses the sent-band cache. With no cache, an empty
   * cache or an unparsable cache, the response passes through unchanged, and only the unparsable
   * case skips saving. For a user present in both lists, rankChange becomes old index minus new
   * index: cached at index 4 and now at 1 gives 3, and moving from 0 to 2 gives -2. Users new to
   * the list keep the server's value. Items are changed in place and the same list is returned.
   */
  List<GiftBandItem> syncRankChanges(List<GiftBandItem> response, int type) {
    MessageSyncPrefs messageSyncPrefs = MessageSyncPrefs
        .getInstance(getContext(), getService(LoginProvider.class).getUid());

    String cached;
    if (type == 0) {
      cached = messageSyncPrefs.getBandReceived();
    } else {
      cached = messageSyncPrefs.getBandSended();
    }
    if (StringUtils.isEmpty(cached)) {
      saveRankChanges(messageSyncPrefs, response, type);
    } else {
      List<GiftBandItem> cache;
      try {
        cache = JsonUtils.parseList(cached, GiftBandItem.class);
      } catch (Exception e) {
        e.printStackTrace();
        return response;
      }

      if (StringUtils.isEmpty(cache)) {
        saveRankChanges(messageSyncPrefs, response, type);
      } else {
        // The map is keyed by user id so each response item finds its earlier entry in one lookup;
        // indexOf then gives that entry's old position.
        Map<Long, GiftBandItem> cacheMap = new HashMap<>();
        for (GiftBandItem ci : cache) {
          cacheMap.put(ci.getUserId(), ci);
        }
        int size = response.size();


        for (int i = 0; i < size; i++) {
          GiftBandItem item = response.get(i);
          if (cacheMap.containsKey(item.getUserId())) {
            GiftBandItem cacheItem = cacheMap.get(item.getUserId());
            Logger.e(TAG,
                "userid:" + item.getUserId() + ", cacheDelta:" + cacheItem.getRankChange()
                    + ", item.Delta:" + item.getRankChange());
            item.setRankChange(cache.indexOf(cacheItem) - i);
          }
        }
        // The new list is saved so the next call measures movement from this one.
        saveRankChanges(messageSyncPrefs, response, type);
      }
    }

    return response;
  }

  private void saveRankChanges(MessageSyncPrefs prefs, List<GiftBandItem> response, int type) {
    String toCache = JsonUtils.toJson(response);
    if (type == 0) {
      prefs.setBandReceived(toCache);
    } else {
      prefs.setBandSended(toCache);
    }
  }

  @Override
  public Observable<List<GiftBandItem>> getMyBangSongList(String requestId) {
    return Observable.create(new MyBangSongSubscribe(this, requestId));
  }

  @Override
  public Observable<List<GiftBandItem>> getMyBangShouList(String requestId) {
    return Observable.create(new MyBangShouSubscribe(this, requestId));
  }

  @Override
  public Observable<List<RechargeOrder>> getRechargeOrders(String requestId, int page) {
    return Observable.create(new MyOrderSubscribe(this, requestId));
  }


  /**
   * Posts the order id from the push as NTY_RECHARGE_ORDER; a push that fails to parse is logged
   * and dropped.
   */
  private void handleNtyOrder(CodedInputStream stream) {
    Logger.e(TAG, "handleNtyOrder");
    try {
      ProtocolPay.PayOrderNotify notify = ProtocolPay.PayOrderNotify.parseFrom(stream);
      String order = notify.getOrderid();
      Logger.e(TAG, "handleNtyOrder#order:" + order);
      postEvent(new GiftEvent(GiftEvent.Event.NTY_RECHARGE_ORDER, order));

    } catch (Exception e) {
      Logger.log(TAG, "error:" + e.getMessage());

    }
  }

  private void handleReceivedGift(CodedInputStream stream) {

    try {
      ProtocolPay.PayShouNotify notify = ProtocolPay.PayShouNotify.parseFrom(stream);
      ReceivedGiftNotity item = new ReceivedGiftNotity(notify);

      // When the room screen is not resumed, this also records a has-gift-notify flag in this
      // user's MessageSyncPrefs; the event is posted either way.
      if (!getService(ChatroomService.class).isRoomScreenResumed()) {
        MessageSyncPrefs.getInstance(getContext(), getService(LoginProvider.class).getUid())
            .setHasGiftNotify(true);
      }

      postEvent(new GiftEvent(GiftEvent.Event.NTY_RECEIVED_GIFT, item));
    } catch (Exception e) {
      Logger.e(TAG, "", new Object[]{e});
    }
  }
}
