package com.zalrabex.cherry.ui.chatroom.room;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import chatroom.ChatroomService;
import com.zalrabex.cherry.R;
import com.zalrabex.cherry.ui.BaseFragment;
import core.RoomEventListener;
import service.ServiceLocator;

/**
 * Pairs the speaker and microphone buttons with the chat room state. The icons are redrawn from
 * the chat room service, not from local fields.
 */
public class ChatRoomControllerComponent extends BaseFragment {
    @BindView(R.id.chatroom_ctroller_speaker_or_headset)
    ImageView mChatroomCtrollerSpeakerOrHeadset;
    @BindView(R.id.chatroom_ctroller_microphone_off_on)
    ImageView mChatroomCtrollerMicrophoneOffOn;

    /**
     * Registered in onCreate and unregistered in onDestroy, so the same instance must stay in this
     * field for both calls.
     */
    private RoomEventListener listener = new ChatRoomControllerNotifyHandler(this);


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ServiceLocator.registerListener(listener);
    }

    @Override
    public void onDestroy() {
        // Unregisters before super.onDestroy so no room event reaches this fragment once
        // destruction proceeds.
        ServiceLocator.unregisterListener(listener);
        super.onDestroy();
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_chatroom_controller, container, false);
        // The bound ImageViews are used by refreshSpeakerIcon and refreshMicIcon, so both
        // need this bind to have run first.
        ButterKnife.bind(this, root);
        return root;
    }

    @Override
    protected void initViews() {
        refreshSpeakerIcon();
        refreshMicIcon();
    }

    @OnClick({R.id.chatroom_ctroller_speaker_or_headset,
            R.id.chatroom_ctroller_microphone_off_on
    })
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.chatroom_ctroller_speaker_or_headset:
                boolean speakerOn = ServiceLocator.get(ChatroomService.class).isSpeakerphoneEnabled();
                // The speaker icon is refreshed only when setSpeakerphoneEnabled reports true.
                // Otherwise the icon is left as it was.
                if (ServiceLocator.get(ChatroomService.class).setSpeakerphoneEnabled(!speakerOn)) {
                    refreshSpeakerIcon();
                }
                break;
            case R.id.chatroom_ctroller_microphone_off_on:
                boolean muted = ServiceLocator.get(ChatroomService.class).isLocalAudioMuted();
                // The requested mute is stored only after muteLocalAudio returns true. If that
                // fails, neither the request nor the icon changes.
                if (ServiceLocator.get(ChatroomService.class).muteLocalAudio(!muted)) {
                    ServiceLocator.get(ChatroomService.class).setMuteRequested(!muted);
                    refreshMicIcon();

                }
                break;
        }
    }

    public void refreshSpeakerIcon() {
        // Shows the speaker icon while the speakerphone is on, and the headset icon otherwise.
        if (ServiceLocator.get(ChatroomService.class).isSpeakerphoneEnabled()) {
            mChatroomCtrollerSpeakerOrHeadset.setImageResource(R.drawable.icon_chatroom_speaker_selector);
        } else {
            mChatroomCtrollerSpeakerOrHeadset.setImageResource(R.drawable.icon_chatroom_headset_selector);
        }
    }

    public void refreshMicIcon() {
        // Shows the microphone-on icon while local audio is not muted.
        boolean micOn = !ServiceLocator.get(ChatroomService.class).isLocalAudioMuted();
        if (micOn) {
            mChatroomCtrollerMicrophoneOffOn.setImageResource(R.drawable.icon_chatroom_microphone_on_selector);
        } else {
            mChatroomCtrollerMicrophoneOffOn.setImageResource(R.drawable.icon_chatroom_microphone_off_selector);
        }

    }
}
