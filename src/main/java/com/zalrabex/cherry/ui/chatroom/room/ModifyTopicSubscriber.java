/*
 * Applies a topic change once the request reports success. On true it stores the topic captured at
 * creation, leaves edit mode, hides the keyboard for the topic field and shows a success toast. On
 * false or on error it shows a failure toast.
 */
package com.zalrabex.cherry.ui.chatroom.room;

import com.zalrabex.framework.utils.KeyboardUtils;

import logging.Logger;

import rx.Observer;

class ModifyTopicSubscriber implements Observer<Boolean> {

	final ChatRoomMicSeatComponent component;
	/**
	 * The submitted text, kept so the component gets exactly what was sent rather than whatever
	 * the field holds when the result arrives.
	 */
	final String topic;

	ModifyTopicSubscriber(ChatRoomMicSeatComponent component, String topic) {
		this.component = component;
		this.topic = topic;
	}

	@Override
	public void onNext(Boolean aBoolean) {
		handleResult(aBoolean);
	}

	@Override
	public void onCompleted() {
		Logger.error(ChatRoomMicSeatComponent.LOG_TAG, "modifyChatroomTopic#onCompleted");
	}

	@Override
	public void onError(Throwable error) {
		Logger.error(ChatRoomMicSeatComponent.LOG_TAG, "modifyChatroomTopic#onNext:error:" + error.getMessage());
		if (component.isActivityAlive()) {
			component.showToast("修改房间主题失败!");
		}
	}

	public void handleResult(Boolean aBoolean) {
		Logger.error(ChatRoomMicSeatComponent.LOG_TAG, "modifyChatroomTopic#onNext:aBoolean:" + aBoolean);
		if (component.isActivityAlive()) {
			if (!aBoolean) {
				component.showToast("修改房间主题失败!");
			} else {
				component.setTopic(topic);
				component.setTopicEditing(false);
				// Needs the live activity, which the alive check above guarantees.
				KeyboardUtils.hide(component.getActivity(), component.editTextTopic);
				component.showToast("话题修改成功");
			}
		}
	}
}
