/*
 * Caps the topic field at 12 characters and keeps a live "length / 12" counter in the tip view.
 */
package com.zalrabex.cherry.ui.chatroom.room;

import android.text.Editable;
import android.text.TextWatcher;

class TopicTextWatcher implements TextWatcher {

	final ChatRoomMicSeatComponent component;

	TopicTextWatcher(ChatRoomMicSeatComponent component) {
		this.component = component;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		final int length = s.length();
		// Input of, say, 15 characters is cut to its first 12; setText fires this watcher again
		// with length 12, and that second call updates the counter.
		if (length > 12) {
			component.editTextTopic.setText(s.subSequence(0, 12));
			// After setText the cursor is put at the end of the shortened text so typing continues
			// there.
			component.editTextTopic.setSelection(component.editTextTopic.getText().length());
		} else {
			component.tvInputTopicTip.setText(length + " / 12");
		}
	}

	@Override
	public void afterTextChanged(Editable s) {

	}
}
