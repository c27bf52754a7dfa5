/*
 * Carries a gift notification kind plus positional arguments for event-bus subscribers.
 * GiftManager posts NTY_RECHARGE_ORDER with the order id string and NTY_RECEIVED_GIFT with a
 * ReceivedGiftNotity.
 */
package com.zalrabex.cherry.model.gift;

import com.zalrabex.framework.utils.AppUtils;
import com.zalrabex.framework.utils.Preconditions;

public class GiftEvent {

  public enum Event {
    NTY_RECHARGE_ORDER,
    NTY_RECEIVED_GIFT
  }


  public GiftEvent(Event event, Object... args) {
    this.event = event;
    this.args = args;
  }

  public GiftEvent(Event event) {
    this.event = event;
  }

  public Event event;


  private Object[] args;

  /**
   * Checks the index, then casts the argument to the requested class; for example, getArg(0,
   * String.class) yields the order id of a recharge event. args stays null when the one-argument
   * constructor was used.
   */
  public <T> T getArg(int i, Class<T> classOfT) {
    Preconditions.checkIndex(args, i);
    return AppUtils.cast(classOfT, args[i]);
  }


}
