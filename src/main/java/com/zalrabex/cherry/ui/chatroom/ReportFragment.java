/*
 * Lets the user pick one of four report reasons and submits a report about a user or a room. The
 * arguments fix the report type and the ids in onCreate. Tapping an option marks it selected and
 * enables the submit button. Submitting builds a JSON body from the ids and the chosen reason and
 * sends it through ChatroomService for rooms or UserService for users, with results handled on the
 * main thread.
 */
package com.zalrabex.cherry.ui.chatroom;

import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import chatroom.ChatroomService;

import com.zalrabex.cherry.R;
import com.zalrabex.cherry.model.user.UserService;
import com.zalrabex.cherry.ui.BaseFragment;
import com.zalrabex.cherry.ui.common.BlueImageView;
import com.zalrabex.cherry.ui.common.topbar.DefaultChatRoomTopbar;
import com.zalrabex.framework.utils.Preconditions;
import com.zalrabex.framework.utils.ScreenUtils;

import scheduler.SchedulerProvider;
import service.ServiceLocator;

import org.json.JSONException;
import org.json.JSONObject;

public class ReportFragment extends BaseFragment {

    @BindView(R.id.chatroom_avater_bg)
    BlueImageView chatroomAvaterBg;
    @BindView(R.id.topbar)
    DefaultChatRoomTopbar topbar;
    @BindView(R.id.report_sehuang)
    TextView reportSehuang;
    @BindView(R.id.report_saorao)
    TextView reportSaorao;
    @BindView(R.id.report_buliangxinxi)
    TextView reportBuliangxinxi;
    @BindView(R.id.report_guanggao)
    TextView reportGuanggao;
    @BindView(R.id.btn_report)
    Button btnReport;

    private View selectedOption;

    /** user / room */
    private int type;
    /**
     * Both ids default to 0 when the argument is absent, and onCreate checks against that value.
     */
    private long userId;
    private long roomId;

    public static final String ARG_TYPE = "type";
    public static final String ARG_USER_ID = "userid";
    public static final String ARG_ROOM_ID = "roomid";

    public static final int TYPE_USER = 1;
    public static final int TYPE_ROOM = 2;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        type = getArguments().getInt(ARG_TYPE);
        userId = getArguments().getLong(ARG_USER_ID);
        roomId = getArguments().getLong(ARG_ROOM_ID);
        // A room report needs nonzero room and user ids; every other type, user reports included,
        // needs only a nonzero user id. getArguments must be set, or reading from it fails before
        // the check runs.
        if (type == TYPE_ROOM) {
            Preconditions.checkArgument(roomId != 0L && userId != 0L);
        } else {
            Preconditions.checkArgument(userId != 0L);
        }
    }

    @Override
    protected boolean useTransparentStatusBar() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_report, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    protected void initViews() {
        // With a transparent status bar, the topbar is pushed down by the status bar height so it
        // is not drawn underneath it.
        if (useTransparentStatusBar()) {
            ((RelativeLayout.LayoutParams) this.topbar.getLayoutParams()).topMargin = ScreenUtils.getStatusBarHeight(getContext());
        }
        this.topbar.setCenterText("\u8bf7\u9009\u62e9\u4e3e\u62a5\u7c7b\u578b");
        this.topbar.setLeftClickListener(new ReportFragmentCancelClickListener(this));
    }

    protected boolean needLoadingView() {
        return false;
    }

    @OnClick({2131493162, 2131493163, 2131493164, 2131493165, 2131493166})
    public void onClick(View view) {
        // All four option views share one branch, so any option tap goes to selectOption and only
        // btn_report submits.
        switch (view.getId()) {
            case R.id.report_sehuang:
            case R.id.report_saorao:
            case R.id.report_buliangxinxi:
            case R.id.report_guanggao:
                selectOption(view);
                break;
            case R.id.btn_report:
                submitReport();
                break;
            default:
                break;
        }
    }

    private void submitReport() {
        // Nothing is sent without a chosen option, and a type other than TYPE_ROOM or TYPE_USER
        // also sends nothing. Both requests are kept in compositeSubscription.
        if (selectedOption != null) {
            // Body is {"barid": roomId, "reason": reason}, with "userid" for a user report.
            String json = buildReportJson(roomId, getReason());
            if (type == TYPE_ROOM) {
                compositeSubscription.add(ServiceLocator.get(ChatroomService.class).reportRoom(json)
                        .observeOn(SchedulerProvider.mainThread()).subscribe(new RoomReportSubscriber(this)));
            } else if (type == TYPE_USER) {
                compositeSubscription.add(ServiceLocator.get(UserService.class).report(json)
                        .observeOn(SchedulerProvider.mainThread()).subscribe(new UserReportSubscriber(this)));
            }
        }
    }

    /**
     * Returns null when nothing is selected and an empty string for an id outside the four
     * options; each option maps to a fixed reason text.
     */
    private String getReason() {
        String reason;
        if (selectedOption == null) {
            reason = null;
        } else {
            reason = "";
            switch (selectedOption.getId()) {
                case R.id.report_sehuang:
                    reason = "\u6d89\u9ec4";
                    break;
                case R.id.report_saorao:
                    reason = "\u9a9a\u6270";
                    break;
                case R.id.report_buliangxinxi:
                    reason = "\u4e0d\u826f\u4fe1\u606f";
                    break;
                case R.id.report_guanggao:
                    reason = "\u5e7f\u544a";
                    break;
                default:
                    break;
            }
        }
        return reason;
    }

    /**
     * barid always carries the roomId argument, which for a user report is whatever the arguments
     * held, or 0 if none. A JSONException is only printed, and the keys put before it stay in the
     * returned string.
     */
    private String buildReportJson(long roomId, String reason) {
        JSONObject object = new JSONObject();
        try {
            object.put("barid", roomId);
            if (type == TYPE_USER) {
                object.put("userid", userId);
            }
            object.put("reason", reason);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object.toString();
    }

    /**
     * Clearing all four options before selecting one keeps exactly one option selected; nothing
     * here turns the submit button off again.
     */
    private void selectOption(View option) {
        reportSehuang.setSelected(false);
        reportSaorao.setSelected(false);
        reportBuliangxinxi.setSelected(false);
        reportGuanggao.setSelected(false);
        option.setSelected(true);
        this.selectedOption = option;
        btnReport.setEnabled(true);
    }

}
