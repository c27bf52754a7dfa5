/*
 * Turns an Alipay payment into an RxJava source: on subscription it calls PayTask.pay with the
 * order string on the subscribing thread, wraps the returned string in a PayResult, emits it once
 * and completes.
 */
package com.zalrabex.cherry.ui.gift;

import com.alipay.sdk.app.PayTask;

import pay.PayResult;

import rx.Observable;
import rx.Subscriber;

class AlipayOnSubscribe implements Observable.OnSubscribe {
            final RechargeFragment fragment;
            final String orderInfo;
            AlipayOnSubscribe(RechargeFragment fragment, String orderInfo) {
                this.fragment = fragment;

                this.orderInfo = orderInfo;
            }

            @Override
            public void call(Object o) {
                pay2((Subscriber) o);
            }

            public void pay2(Subscriber<? super PayResult> subscriber) {
                PayTask alipay = new PayTask(fragment.getActivity());
                String result = alipay.pay(orderInfo, true);

                // Nothing is emitted if the subscriber unsubscribed while the payment ran.
                if (!subscriber.isUnsubscribed()) {
                    subscriber.onNext(new PayResult(result));
                    subscriber.onCompleted();
                }
            }
        }
