/*
 * Connects ChatRoomMicSeatComponent's view fields to its inflated layout through ButterKnife's
 * ViewBinder interface. bind looks up each required view by resource id and casts it into the
 * matching target field. For the nine seat views it also stores the view in a MicSeatUnbinder and
 * attaches a click listener built from this binder and the target. The returned unbinder later
 * detaches those listeners and nulls every field, so bind must run first and unbind may run only
 * once per binding.
 */
package com.zalrabex.cherry.ui.chatroom.room;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.zalrabex.cherry.R;
import com.zalrabex.cherry.ui.chatroom.view.MicSeatView;
import com.zalrabex.framework.percentsupportextends.PercentLinearLayout;

public class ChatRoomMicSeatComponent$$ViewBinder<T extends ChatRoomMicSeatComponent> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        // The unbinder is created before any lookup so each seat view can be recorded in it as
        // soon as it is found.
        MicSeatUnbinder unbinder = createUnbinder(target);
        View view;
        // findRequiredView fails when the id is missing from the layout, and the quoted text names
        // the field in that failure; castView then converts the view to the field's declared type,
        // here ImageView.
        view = finder.findRequiredView(source, R.id.img_topic_speaker, "field 'imgTopicSpeaker'");
        target.imgTopicSpeaker = finder.castView(view, R.id.img_topic_speaker, "field 'imgTopicSpeaker'");
        view = finder.findRequiredView(source, R.id.txt_topic, "field 'txtTopic'");
        target.txtTopic = finder.castView(view, R.id.txt_topic, "field 'txtTopic'");
        view = finder.findRequiredView(source, R.id.layout_display_topic, "field 'layoutDisplayTopic'");
        target.layoutDisplayTopic = finder.castView(view, R.id.layout_display_topic, "field 'layoutDisplayTopic'");
        view = finder.findRequiredView(source, R.id.edit_text_topic, "field 'editTextTopic'");
        target.editTextTopic = finder.castView(view, R.id.edit_text_topic, "field 'editTextTopic'");
        view = finder.findRequiredView(source, R.id.tv_input_topic_tip, "field 'tvInputTopicTip'");
        target.tvInputTopicTip = finder.castView(view, R.id.tv_input_topic_tip, "field 'tvInputTopicTip'");
        view = finder.findRequiredView(source, R.id.btn_topic_save, "field 'btnTopicSave'");
        target.btnTopicSave = finder.castView(view, R.id.btn_topic_save, "field 'btnTopicSave'");
        view = finder.findRequiredView(source, R.id.layout_modify_topic, "field 'layoutModifyTopic'");
        target.layoutModifyTopic = finder.castView(view, R.id.layout_modify_topic, "field 'layoutModifyTopic'");
        view = finder.findRequiredView(source, R.id.layout_topic, "field 'layoutTopic'");
        target.layoutTopic = finder.castView(view, R.id.layout_topic, "field 'layoutTopic'");
        view = finder.findRequiredView(source, R.id.first_micseat, "field 'firstMicseat'");
        target.firstMicseat = finder.castView(view, R.id.first_micseat, "field 'firstMicseat'");
        view = finder.findRequiredView(source, R.id.second_micseat, "field 'secondMicseat'");
        target.secondMicseat = finder.castView(view, R.id.second_micseat, "field 'secondMicseat'");
        // Seat descriptions also name the onClick method, because this one view serves both the
        // field and the click handler.
        view = finder.findRequiredView(source, R.id.micseat_zero, "field 'micseatZero' and method 'onClick'");
        target.micseatZero = finder.castView(view, R.id.micseat_zero, "field 'micseatZero'");
        // The view is kept in the unbinder as well as in the target field, so clearFields can
        // still remove the listener through its own reference.
        unbinder.micSeatZeroView = view;
        // Each of the nine seats gets its own listener class, each constructed with this binder
        // and the target.
        view.setOnClickListener(new MicSeatClickBinding(this, target));
        view = finder.findRequiredView(source, R.id.micseat_one, "field 'micseatOne' and method 'onClick'");
        target.micseatOne = finder.castView(view, R.id.micseat_one, "field 'micseatOne'");
        unbinder.micSeatOneView = view;
        view.setOnClickListener(new MicSeatViewClickBinding(this, target));
        view = finder.findRequiredView(source, R.id.micseat_two, "field 'micseatTwo' and method 'onClick'");
        target.micseatTwo = finder.castView(view, R.id.micseat_two, "field 'micseatTwo'");
        unbinder.micSeatTwoView = view;
        view.setOnClickListener(new SeatClickForwarder1(this, target));
        view = finder.findRequiredView(source, R.id.micseat_three, "field 'micseatThree' and method 'onClick'");
        target.micseatThree = finder.castView(view, R.id.micseat_three, "field 'micseatThree'");
        unbinder.micSeatThreeView = view;
        view.setOnClickListener(new SeatClickForwarder2(this, target));
        view = finder.findRequiredView(source, R.id.micseat_four, "field 'micseatFour' and method 'onClick'");
        target.micseatFour = finder.castView(view, R.id.micseat_four, "field 'micseatFour'");
        unbinder.micSeatFourView = view;
        view.setOnClickListener(new SeatClickForwarder3(this, target));
        view = finder.findRequiredView(source, R.id.micseat_five, "field 'micseatFive' and method 'onClick'");
        target.micseatFive = finder.castView(view, R.id.micseat_five, "field 'micseatFive'");
        unbinder.micSeatFiveView = view;
        view.setOnClickListener(new SeatClickForwarder4(this, target));
        view = finder.findRequiredView(source, R.id.micseat_six, "field 'micseatSix' and method 'onClick'");
        target.micseatSix = finder.castView(view, R.id.micseat_six, "field 'micseatSix'");
        unbinder.micSeatSixView = view;
        view.setOnClickListener(new SeatClickForwarder5(this, target));
        view = finder.findRequiredView(source, R.id.micseat_seven, "field 'micseatSeven' and method 'onClick'");
        target.micseatSeven = finder.castView(view, R.id.micseat_seven, "field 'micseatSeven'");
        unbinder.micSeatSevenView = view;
        view.setOnClickListener(new SeatClickForwarder6(this, target));
        view = finder.findRequiredView(source, R.id.micseat_eight, "field 'micseatEight' and method 'onClick'");
        target.micseatEight = finder.castView(view, R.id.micseat_eight, "field 'micseatEight'");
        unbinder.micSeatEightView = view;
        view.setOnClickListener(new SeatClickForwarder7(this, target));
        // This container is bound last and has no click listener, so the unbinder holds no
        // reference to it.
        view = finder.findRequiredView(source, R.id.chatroom_mic_component, "field 'chatroomMicComponent'");
        target.chatroomMicComponent = finder.castView(view, R.id.chatroom_mic_component, "field 'chatroomMicComponent'");
        return unbinder;
    }

    /**
     * Protected so a subclass binder can return its own MicSeatUnbinder subtype with more views to
     * clear.
     */
    protected MicSeatUnbinder<T> createUnbinder(T target) {
        return new MicSeatUnbinder<>(target);
    }

    /**
     * Holds the target and the nine clickable seat views from one bind call; a non-null target
     * marks the bindings as still active.
     */
    protected static class MicSeatUnbinder<T extends ChatRoomMicSeatComponent> implements Unbinder {
        private T target;
        View micSeatZeroView;
        View micSeatOneView;
        View micSeatTwoView;
        View micSeatThreeView;
        View micSeatFourView;
        View micSeatFiveView;
        View micSeatSixView;
        View micSeatSevenView;
        View micSeatEightView;

        protected MicSeatUnbinder(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            // A null target means unbind already ran, so a second call throws instead of touching
            // the views again.
            if (this.target == null) throw new IllegalStateException("Bindings already cleared.");
            this.clearFields(this.target);
            // Dropping the target after clearing releases the bindings and stops this unbinder
            // from holding the fragment.
            this.target = null;
        }

        /**
         * Fields are nulled in the order bind assigned them. For each seat, the click listener is
         * removed through the stored view before the target field is nulled, so the view no longer
         * holds a listener that refers to the target.
         */
        protected void clearFields(T target) {
            target.imgTopicSpeaker = null;
            target.txtTopic = null;
            target.layoutDisplayTopic = null;
            target.editTextTopic = null;
            target.tvInputTopicTip = null;
            target.btnTopicSave = null;
            target.layoutModifyTopic = null;
            target.layoutTopic = null;
            target.firstMicseat = null;
            target.secondMicseat = null;
            this.micSeatZeroView.setOnClickListener(null);
            target.micseatZero = null;
            this.micSeatOneView.setOnClickListener(null);
            target.micseatOne = null;
            this.micSeatTwoView.setOnClickListener(null);
            target.micseatTwo = null;
            this.micSeatThreeView.setOnClickListener(null);
            target.micseatThree = null;
            this.micSeatFourView.setOnClickListener(null);
            target.micseatFour = null;
            this.micSeatFiveView.setOnClickListener(null);
            target.micseatFive = null;
            this.micSeatSixView.setOnClickListener(null);
            target.micseatSix = null;
            this.micSeatSevenView.setOnClickListener(null);
            target.micseatSeven = null;
            this.micSeatEightView.setOnClickListener(null);
            target.micseatEight = null;
            target.chatroomMicComponent = null;
        }
    }
}
