/*
 * Turns the timeline reply into a list of online rooms. Each entry of the reply is a JSON string;
 * onSuccess streams the entries through RoomItemJsonMapper (JSON to CRRoomItem via parseRoomItem),
 * OnlineRoomFilter (online count above zero) and toList, and BarTimelineConsumer hands the
 * finished list to notifyList. The two static helpers are the points where those function classes
 * call back into this class.
 */
package app.bar;

import app.callback.RequestCallback;
import app.callback.ResultCallback;

import com.google.protobuf.CodedInputStream;
import com.zalrabex.cherry.model.chatroom.data.CRRoomItem;
import com.zalrabex.cherry.model.protobuf.ProtocolBar;
import com.zalrabex.cherry.model.error.PMError;
import com.zalrabex.framework.utils.JsonUtils;

import java.io.IOException;
import java.util.List;

import rx.Observable;
import scheduler.SchedulerProvider;

/**
 * 房间列表回调
 */

final class BarListTimelineCallback extends RequestCallback {
    final ResultCallback callback;

    BarListTimelineCallback(ResultCallback subscriber, ResultCallback callback) {
        super(subscriber);
        this.callback = callback;
    }

    @Override
    public void onSuccess(CodedInputStream input) {
        try {
            // The pipeline below uses subscribeOn with no observeOn, so the list reaches the
            // callback on the scheduler from SchedulerProvider.get(), not on the thread running
            // onSuccess; toList emits once, so a reply with no online rooms still yields onSuccess
            // with an empty list.
            ProtocolBar.BarListTimelineResponse pulledResp = ProtocolBar.BarListTimelineResponse.parseFrom(input);
            // A non-success code stops here, and none of the room strings are parsed.
            if (pulledResp.getErrorcode() != PMError.SERVER_ERROR_CODE_SUCCESS) {
                if (callback != null)
                    callback.onFailure(PMError.ERROR_PROTOCOL, "errorCode:" + pulledResp.getErrorcode());
            } else {
                // 解析每条 json，只保留在线的房间，汇总成列表后回调
                Observable.from(pulledResp.getBarsList())
                        .map(RoomItemJsonMapper.getInstance())
                        .filter(new OnlineRoomFilter(this))
                        .toList()
                        .subscribeOn(SchedulerProvider.get())
                        .subscribe(BarTimelineConsumer.create(callback));
            }
        } catch (IOException e) {
            e.printStackTrace();
            if (callback != null)
                callback.onFailure(PMError.ERROR_PROTOCOL, e.getMessage());
        }
    }

    /**
     * Called once per bar string by RoomItemJsonMapper; the item must come back non-null, because
     * OnlineRoomFilter calls getOnline() on it directly.
     */
    static CRRoomItem parseRoomItem(String value) {
        return JsonUtils.fromJson(value, CRRoomItem.class);
    }

    /**
     * Final step, reached from BarTimelineConsumer with the collected list; a null callback simply
     * drops it.
     */
    static void notifyList(ResultCallback callback, List<CRRoomItem> value) {
        if (callback != null)
            callback.onSuccess(value);
    }

}
