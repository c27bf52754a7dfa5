/*
 * Shows a recording overlay while a button is held and drives a VoiceRecorder from that button's
 * touch events. The owner passes each touch of the button to handleTouch. A press starts recording
 * and shows the overlay only if a file path came back. A release either discards the recording or
 * stops it and reports the path and the whole seconds to a RecordListener. The recorder is built
 * with a VoiceLevelHandler bound to this view, and the fourteen level drawables are loaded once up
 * front.
 */
package com.zalrabex.cherry.ui.bqmm;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zalrabex.cherry.R;

/**
 * The "hold to talk" overlay: shown while the speak button is held, with the microphone level;
 * releasing above the button cancels, releasing on it hands the recording to the listener.
 */
public class EaseVoiceRecorderView extends RelativeLayout {
    ImageView micImage;
    Drawable[] levelDrawables;
    /**
     * Path from the latest startRecording, or null if that start failed; this is the path handed
     * to the listener on release.
     */
    private String voiceFilePath;
    private final VoiceRecorder voiceRecorder;

    public EaseVoiceRecorderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.ease_widget_voice_recorder, this);
        micImage = (ImageView) findViewById(R.id.mic_image);
        voiceRecorder = new VoiceRecorder(new VoiceLevelHandler(this));
        int[] levels = {R.drawable.ease_record_animate_01, R.drawable.ease_record_animate_02,
                R.drawable.ease_record_animate_03, R.drawable.ease_record_animate_04,
                R.drawable.ease_record_animate_05, R.drawable.ease_record_animate_06,
                R.drawable.ease_record_animate_07, R.drawable.ease_record_animate_08,
                R.drawable.ease_record_animate_09, R.drawable.ease_record_animate_10,
                R.drawable.ease_record_animate_11, R.drawable.ease_record_animate_12,
                R.drawable.ease_record_animate_13, R.drawable.ease_record_animate_14};
        // levelDrawables[i] holds the drawable for levels[i], so index 0 is the first animation
        // frame and index 13 the last.
        levelDrawables = new Drawable[levels.length];
        for (int i = 0; i < levels.length; i++) {
            levelDrawables[i] = getResources().getDrawable(levels[i]);
        }
    }

    public boolean handleTouch(View v, MotionEvent event, RecordListener listener) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                v.setPressed(true);
                // A null path means the recorder did not start. The button still shows as pressed
                // and the gesture is still consumed, but the overlay stays hidden.
                voiceFilePath = voiceRecorder.startRecording();
                if (voiceFilePath != null) {
                    setVisibility(VISIBLE);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                // Moves are consumed with no other effect; the choice to cancel rests only on
                // where the finger is released.
                return true;
            case MotionEvent.ACTION_UP:
                v.setPressed(false);
                setVisibility(INVISIBLE);
                // getY is relative to the touched view, so a negative value means the release was
                // above the button's top edge. For example, y = -30 discards the recording and y =
                // 5 keeps it.
                if (event.getY() < 0) {
                    voiceRecorder.discardRecording();
                } else {
                    // stopRecording returns 0 when no recording is running or when it lasted under
                    // one second; in those cases the listener is not called.
                    int length = voiceRecorder.stopRecording();
                    if (length > 0 && listener != null) {
                        listener.onVoiceRecorded(voiceFilePath, length);
                    }
                }
                return true;
            // Any other action, such as ACTION_CANCEL, resets the button and the overlay and
            // throws the recording away.
            default:
                v.setPressed(false);
                setVisibility(INVISIBLE);
                voiceRecorder.discardRecording();
                return false;
        }
    }

    public interface RecordListener {
        void onVoiceRecorded(String voiceFilePath, int voiceTimeLength);
    }
}
