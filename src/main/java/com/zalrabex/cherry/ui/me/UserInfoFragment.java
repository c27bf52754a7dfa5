/*
 * Hosts a user's profile screen, switching one content frame between a browse child fragment and a
 * modify child fragment by hiding one and adding or showing the other. mode records which child is
 * visible. Both show methods set it and then refresh the top bar, and back handling reads it. The
 * viewer's own profile gets an edit/save text action, while anyone else's gets a more image that
 * opens a report dialog.
 */
package com.zalrabex.cherry.ui.me;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zalrabex.cherry.R;
import com.zalrabex.cherry.model.account.LoginProvider;
import com.zalrabex.cherry.model.user.UserInfo;
import com.zalrabex.cherry.model.user.UserService;
import com.zalrabex.cherry.ui.BaseFragment;
import com.zalrabex.cherry.ui.common.topbar.DefaultTopbar;
import com.zalrabex.cherry.ui.common.widget.dialog.DialogItem;

import service.ServiceLocator;
import theme.ThemeManager;

import java.util.ArrayList;
import java.util.List;

public class UserInfoFragment extends BaseFragment {

    public static final String EXTRA_USERID = "extra_userid";
    private static final String TAG_MODIFY = "tag_modify";
    private static final String TAG_BROWSER = "tag_browser";
    private static final int MODE_BROWSE = 0;
    private static final int MODE_MODIFY = 1;

    public static UserInfoFragment newInstance(long userId) {
        UserInfoFragment fragment = new UserInfoFragment();
        Bundle args = new Bundle();
        args.putLong(EXTRA_USERID, userId);
        fragment.setArguments(args);
        return fragment;
    }

    @BindView(R.id.topbar)
    DefaultTopbar topbar;
    @BindView(R.id.content)
    FrameLayout contentView;

    private int mode = MODE_BROWSE;

    private ModifyUserInfoFragment modifyFragment;
    private BrowserUserInfoFragment browserFragment;
    long userId;

    UserInfo user;

    static final String TAG = UserInfoFragment.class.getSimpleName();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing id reads as 0.
        userId = getArguments().getLong(EXTRA_USERID, 0);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_userinfo, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    /**
     * In modify mode, the modify child gets the back press first, and if it does not consume it
     * the screen returns to browsing; either way the press is consumed. Browse mode returns false
     * and leaves back handling to the caller.
     */
    @Override
    protected boolean handleBackPressed() {
        if (mode == MODE_MODIFY) {
            // modifyFragment is non-null here because showModifyFragment creates it before
            // switching the mode.
            if (!modifyFragment.handleBackPressed()) {
                showBrowser();
            }
            return true;
        }
        return false;
    }

    @Override
    public void onDestroy() {
        // Clears the back reference given to the modify fragment in showModifyFragment.
        if (modifyFragment != null) {
            modifyFragment.setUserInfoFragment(null);
        }
        super.onDestroy();
    }

    @Override
    protected boolean isInRoom() {
        return false;
    }

    /**
     * Finishes the whole activity rather than popping a fragment.
     */
    final void onBackClick(View v) {
        getActivity().finish();
    }

    @Override
    protected void initViews() {
        topbar.inflateLeftImage().setLeftImageResource(R.drawable.icon_back).setLeftClickListener(this::onBackClick);
        // Only the viewer's own profile gets a text action, and its color follows the current
        // theme.
        if (ServiceLocator.get(LoginProvider.class).getUid() == userId) {
            topbar.inflateRightTextDefault();
            topbar.getRightText().setTextColor(ThemeManager.getInstance().getTextColor(getResources()));
        } else {
            topbar.inflateRightImage();
        }

        // Assigned before showBrowser, whose updateTopbarActions hands these listeners to the top
        // bar; if they were set later, the first action would get null.
        editClickListener = this::onEditClick;
        moreClickListener = this::onMoreClick;

        showBrowser();

        // Starts only when logged in, and only after the browse fragment has been created from the
        // current value of user.
        if (ServiceLocator.get(LoginProvider.class).isLoggedIn()) {
            ServiceLocator.get(UserService.class).getUserAsync(userId, false, true, new UserInfoLoadCallback(this));
        }
    }

    private View.OnClickListener editClickListener, moreClickListener;

    /**
     * One listener serves both labels. In browse mode it opens the editor; otherwise it saves
     * through the modify fragment and then returns to browsing.
     */
    void onEditClick(View v) {
        if (mode == MODE_BROWSE) {
            showModifyFragment();
        } else {
            refreshModify();
            showBrowser();
        }
    }

    void onMoreClick(View v) {
        showReportDialog();
    }

    private void setMode(int mode) {
        this.mode = mode;
    }

    private void showBrowser() {
        showBrowserFragment();
    }

    private void refreshModify() {
        modifyFragment.saveUserInfo();
    }

    /**
     * Does nothing until user is set.
     */
    final void updateTitle() {
        if (user != null) {
            setTitle(user.getNickName());
        }
    }

    private void setTitle(String title) {
        topbar.setCenterText(title);
    }

    /**
     * On the viewer's own profile this is a text action labelled edit in browse mode and save in
     * modify mode, both going to onEditClick. For anyone else it is a more image, whose drawable
     * depends on the theme, going to onMoreClick.
     */
    private void updateTopbarActions() {
        if (ServiceLocator.get(LoginProvider.class).getUid() == userId) {
            if (mode == MODE_BROWSE) {
                topbar.setRightTextAndClick("编辑", editClickListener);
            } else {
                topbar.setRightTextAndClick("保存", editClickListener);
            }
        } else {
            if (ThemeManager.getInstance().isAlternateTheme()) {
                topbar.setRightImageAndClick(R.drawable.icon_g_im_more, moreClickListener);
            } else {
                topbar.setRightImageAndClick(R.drawable.icon_b_im_more, moreClickListener);
            }
        }
    }

    /**
     * Requires showBrowserFragment to have run, since browserFragment is used without a null
     * check.
     */
    void reloadBrowser() {
        browserFragment.reloadUser();
        if (user != null) {
            setTitle(user.getNickName());
        }
    }

    /**
     * Reuses a child restored by the fragment manager under its tag before creating a new one. A
     * restored modify fragment gets this fragment back as its callback target, matching what
     * showModifyFragment does for a new one.
     */
    void showBrowserFragment() {
        if (browserFragment == null) {
            browserFragment = (BrowserUserInfoFragment) getFragmentManager().findFragmentByTag(TAG_BROWSER);
        }
        if (browserFragment == null) {
            browserFragment = BrowserUserInfoFragment.newInstance(userId, user);
        }
        if (modifyFragment == null) {
            modifyFragment = (ModifyUserInfoFragment) getFragmentManager().findFragmentByTag(TAG_MODIFY);
            if (modifyFragment != null) {
                modifyFragment.setUserInfoFragment(this);
            }
        }

        FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();

        if (modifyFragment != null && modifyFragment.isAdded()) {
            fragmentTransaction.hide(modifyFragment);
        }

        if (!browserFragment.isAdded()) {
            fragmentTransaction.add(R.id.content, browserFragment, TAG_BROWSER);
        } else {
            fragmentTransaction.show(browserFragment);
        }

        // Allowing state loss lets the switch run even after the state is saved, at the cost of
        // the change being dropped on restore.
        fragmentTransaction.commitAllowingStateLoss();
        // Mode is set before the top bar refresh, which reads it to pick the label.
        setMode(MODE_BROWSE);
        updateTopbarActions();
    }

    /**
     * Mirror of showBrowserFragment for the modify fragment, which also gets this fragment as
     * its callback target.
     */
    void showModifyFragment() {
        if (modifyFragment == null) {
            modifyFragment = ModifyUserInfoFragment.newInstance(userId, user);
            modifyFragment.setUserInfoFragment(this);
        }

        FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
        if (browserFragment != null && browserFragment.isAdded()) {
            fragmentTransaction.hide(browserFragment);
        }

        if (!modifyFragment.isAdded()) {
            fragmentTransaction.add(R.id.content, modifyFragment, TAG_MODIFY);
        } else {
            fragmentTransaction.show(modifyFragment);
        }

        fragmentTransaction.commitAllowingStateLoss();
        setMode(MODE_MODIFY);
        updateTopbarActions();
    }

    /**
     * Offers a single report-user item with a cancel label; UserInfoDialogListener handles the
     * choice.
     */
    private void showReportDialog() {
        List<DialogItem> dialogItems = new ArrayList<>();
        dialogItems.add(new DialogItem("举报用户", new UserInfoDialogListener(this)));

        getDialog().showItems(dialogItems, "取消");
    }
}
