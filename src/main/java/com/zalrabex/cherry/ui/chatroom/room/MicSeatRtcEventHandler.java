/*
 * Receives room events and pushes them into ChatRoomMicSeatComponent. Snapshot changes set the
 * topic and seats, seat notifications replace the seats, and topic notifications update rooms the
 * current user does not own. Volume reports are filtered down to speaking uids and sent to
 * refreshSpeakingState. The static helpers extractUid and isNonZero, along with notifySpeaking,
 * are called back by the singleton functions and the action that make up that volume pipeline.
 */
package com.zalrabex.cherry.ui.chatroom.room;

import com.zalrabex.cherry.model.chatroom.chatroom.CRRoomSnapshot;

import chatroom.ChatroomService;
import core.RoomEventListener;
import service.ServiceLocator;
import io.agora.rtc.IRtcEngineEventHandler;
import logging.Logger;
import rx.Observable;
import scheduler.SchedulerProvider;

import java.util.List;

class MicSeatRtcEventHandler
extends RoomEventListener {
    final ChatRoomMicSeatComponent component;

    MicSeatRtcEventHandler(ChatRoomMicSeatComponent chatRoomMicSeatComponent) {
        this.component = chatRoomMicSeatComponent;
    }

    @RoomEventListener.RoomEvent(value=4111)
    public void onSnapshotChange(long roomId, CRRoomSnapshot snapshot) {
        Logger.e(ChatRoomMicSeatComponent.LOG_TAG, "onSnapshotChange#roomId:" + roomId + ", snapshot:" + snapshot);
        // Unlike the other handlers here, this one sets the topic and seats without checking
        // isActivityAlive().
        this.component.setTopic(snapshot.getSubject());
        this.component.updateSeats(snapshot.getSeat());
    }

    @RoomEventListener.RoomEvent(value=4108)
    public void onNtyMicSeatChange(long roomId, List<CRRoomSnapshot.Seat> seats) {
        Logger.e(ChatRoomMicSeatComponent.LOG_TAG, "onNtyMicSeatChange#roomId:" + roomId + ", seats.size:" + seats.size());
        if (this.component.isActivityAlive()) {
            this.component.updateSeats(seats);
        }
    }

    /**
     * The topic is set and the toast shown only while the component is alive and
     * isCurrentUserRoomOwner() returns false.
     */
    @RoomEventListener.RoomEvent(value=4102)
    public void onNtyTopicChange(long roomId, String topic) {
        Logger.e(ChatRoomMicSeatComponent.LOG_TAG, "onNtyTopicChange#roomId:" + roomId + ", topic:" + topic);
        if (this.component.isActivityAlive() && !ServiceLocator.get(ChatroomService.class).isCurrentUserRoomOwner()) {
            this.component.setTopic(topic);
            this.component.showToast("\u623f\u95f4\u8bdd\u9898\u5df2\u4fee\u6539");
        }
    }

    @RoomEventListener.RoomEvent(value=4109)
    public void onAudioVolumeIndication(long roomId, IRtcEngineEventHandler.AudioVolumeInfo[] speakers, int totalVolume) {
        Logger.e(ChatRoomMicSeatComponent.LOG_TAG, new StringBuilder().append("onAudioVolumeIndication#speakers.size:")
                .append(speakers == null ? 0 : speakers.length).append(", totalVolume:").append(totalVolume).toString());
        // Example: speakers uid 0 at volume 50, uid 7 at volume 5 and uid 9 at volume 30. The
        // volume filter keeps uids 0 and 9, the zero filter drops 0, and refreshSpeakingState runs
        // once, for 9. Nothing runs while the activity is not alive.
        if (this.component.isActivityAlive()) {
            // Speakers loud enough are mapped to their uid; uid 0 is skipped
            Observable.from(speakers).filter(new SpeakingVolumeFilter(this)).map(AudioInfoUidFunction.getInstance()).filter(NonZeroUidFunction.getInstance()).subscribeOn(SchedulerProvider.getScheduler()).observeOn(SchedulerProvider.getScheduler()).subscribe(SpeakingSeatAction.create(this));
        }
    }

    @RoomEventListener.RoomEvent(value=4114)
    public void onTakenOffMic(long roomId, long uid) {
        if (this.component.isActivityAlive()) {
            this.component.showToast("\u60a8\u5df2\u88ab\u623f\u4e3b\u62b1\u4e0b\u9ea6");
        }
    }

    /**
     * Boxes the entry's uid as a Long, the item type the later steps of the pipeline cast to.
     */
    static Long extractUid(IRtcEngineEventHandler.AudioVolumeInfo audioVolumeInfo) {
        return Long.valueOf(audioVolumeInfo.uid);
    }

    static Boolean isNonZero(Long uid) {
        // Unboxes uid and compares it with 0, so uid 0 gives false and the filter drops it.
        return uid != 0L;
    }

    /**
     * Last step of the volume pipeline, reached through SpeakingSeatAction for each uid that
     * passed both filters.
     */
    void notifySpeaking(Long uid) {
        this.component.refreshSpeakingState(uid);
    }
}
