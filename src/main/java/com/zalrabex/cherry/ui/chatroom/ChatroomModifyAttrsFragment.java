/*
 * Fragment screen that edits either a chat room's name or its password, picked by an enum ordinal
 * passed in its arguments. onCreate reads the arguments. initViews then closes the host activity
 * when no valid mode was read, or else sets up the top bar, a disabled confirm button and a
 * length-limited input whose type and hint depend on the mode. setupInput attaches an
 * InputTextWatcher and posts a delayed runnable. onConfirmClick sends the typed text through
 * ChatroomService, and a subscriber chosen by mode receives the result.
 */
package com.zalrabex.cherry.ui.chatroom;

import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import chatroom.ChatroomService;

import com.zalrabex.cherry.R;
import com.zalrabex.cherry.ui.BaseFragment;
import com.zalrabex.cherry.ui.common.topbar.DefaultChatRoomTopbar;
import com.zalrabex.cherry.ui.common.widget.PMInputView;
import com.zalrabex.framework.utils.KeyboardUtils;
import com.zalrabex.framework.utils.ScreenUtils;
import com.zalrabex.framework.utils.StringUtils;

import service.ServiceLocator;
import logging.Logger;
import scheduler.SchedulerProvider;

public class ChatroomModifyAttrsFragment extends BaseFragment {

    public enum ModifyAttrs {
        ROOM_NAME, /* 修改房间名 */
        ROOM_PASSWORD /* 修改密码 */
    }

    /**
     * EXTRA_OWNER is read as a long and EXTRA_ATTRS as the ordinal of a ModifyAttrs value, where 0
     * is ROOM_NAME and 1 is ROOM_PASSWORD.
     */
    public static final String EXTRA_OWNER = "extra_owner";
    public static final String EXTRA_ATTRS = "extra_attrs";

    static final String TAG = ChatroomModifyAttrsFragment.class.getSimpleName();

    /**
     * Stays null when the arguments are empty or the ordinal is out of range. initViews relies on
     * that to close the screen.
     */
    private ModifyAttrs modifyAttrs;
    private long ownerId;

    @BindView(R.id.avater_bg) ImageView mChatroomBg;
    @BindView(R.id.topbar) DefaultChatRoomTopbar mTopbar;
    @BindView(R.id.input_content) PMInputView mInputContent;
    @BindView(R.id.btn_ok) Button mBtnOk;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = getArguments();
        if (!StringUtils.isEmpty(args)) {
            ownerId = args.getLong(EXTRA_OWNER);
            int atts = args.getInt(EXTRA_ATTRS);
            // An ordinal such as 2 or -1 throws ArrayIndexOutOfBoundsException, which is
            // swallowed, so modifyAttrs stays null. A missing EXTRA_ATTRS reads as 0 and selects
            // ROOM_NAME.
            try {
                modifyAttrs = ModifyAttrs.values()[atts];
            } catch (Exception e) {}
            Logger.debug("atts:" + atts + ", modifyAttrs:" + modifyAttrs);
        }
    }

    @Override
    protected boolean useTransparentStatusBar() {
        // True from KITKAT (API 19) on. initViews uses the same check to move the top bar down.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_chatroom_modify_room_name, container, false);
        ButterKnife.bind(this, root);
        return root;
    }

    @Override
    protected boolean isInRoom() {
        return false;
    }

    @Override
    protected void initViews() {

        if (modifyAttrs == null) {
            // Without a valid mode the activity is closed, and no listeners, title or input setup
            // are applied.
            getActivity().finish();
        } else {
            // Shifts the top bar down by the status bar height so it is not drawn under the
            // transparent status bar.
            if (useTransparentStatusBar())
                ((RelativeLayout.LayoutParams) mTopbar.getLayoutParams()).topMargin = ScreenUtils.getStatusBarHeight(getContext());

            mBtnOk.setOnClickListener(ModifyAttrsClickListener.create(this));
            mBtnOk.setEnabled(false);
            mTopbar.setCenterText(getInputTitle());

            mTopbar.setLeftClickListener(new ChatroomModifyAttrsCancelClickListener(this));

            setupInput();
        }

    }

    void onConfirmClick(View view) {
        submitChange();
    }

    private void setupInput() {
        // Both modes get a limit of 10. In password mode the input accepts numbers and the hint
        // states a maximum of 10 digits.
        mInputContent.setLimit(10);
        if (modifyAttrs == ModifyAttrs.ROOM_PASSWORD) {
            mInputContent.getInputEdittext().setInputType(InputType.TYPE_CLASS_NUMBER);
            mInputContent.getInputEdittext().setHint("密码最多为10位数字");
        } else if (modifyAttrs == ModifyAttrs.ROOM_NAME) {
            mInputContent.getInputEdittext().setInputType(InputType.TYPE_CLASS_TEXT);
        }
        mInputContent.getInputEdittext().addTextChangedListener(new InputTextWatcher(this));
        // Posted on the base fragment's handler to run 300 ms later, after the setup above has
        // returned.
        getHandler().postDelayed(ChatroomModifyAttrsRunnable.create(this), 300);
    }

    /**
     * Requests focus on the edit text, then shows the soft keyboard for it. It is final and
     * package-visible so helper classes in this package can call it.
     */
    final void focusInput() {
        mInputContent.getInputEdittext().requestFocus();
        KeyboardUtils.showSoftInput(getActivity(), mInputContent.getInputEdittext());
    }

    private String getInputTitle() {
        // Both current constants set a title. It stays null only for a constant that has no case
        // here.
        String title = null;
        switch (modifyAttrs) {
            case ROOM_NAME:
                title = "请输入房间名";
                break;
            case ROOM_PASSWORD:
                title = "请输入房间密码";
                break;
        }
        return title;
    }

    private void submitChange() {
        // modifyAttrs is non-null here because initViews closes the screen otherwise. A null value
        // would make this switch throw NullPointerException.
        switch (modifyAttrs) {
            case ROOM_NAME:
                updateRoomName();
                break;
            case ROOM_PASSWORD:
                updateRoomPassword();
                break;
        }
    }

    private void updateRoomName( ) {
        // Sends the edit text exactly as typed. applySchedulers sets the threading, and
        // ChatroomModifyNameSubscriber receives the result.
        ServiceLocator.create(ChatroomService.class)
                .setRoomName(mInputContent.getInputEdittext().getText().toString())
                .compose(SchedulerProvider.applySchedulers())
                .subscribe(new ChatroomModifyNameSubscriber(this));
    }

    private void updateRoomPassword() {
        // Same pipeline as updateRoomName, except the password result goes to
        // ChatroomLockSubscriber.
        ServiceLocator.create(ChatroomService.class)
                .setRoomPassword(mInputContent.getInputEdittext().getText().toString())
                .compose(SchedulerProvider.applySchedulers())
                .subscribe(new ChatroomLockSubscriber(this));
    }
}
