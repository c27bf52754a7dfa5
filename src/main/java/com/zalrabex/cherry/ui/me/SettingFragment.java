/*
 * Runs the settings screen: three switches for notifications, notification sound and shake, plus a
 * version row. initViews loads the stored preferences into the switches, then attaches this
 * fragment as their change listener; onCheckedChanged writes each change back to ConfigPrefs.
 * While notifications are off, the sound and shake rows and their dividers are hidden and their
 * switches disabled. Clicking the version row shows a progress dialog, requests update info and
 * delivers the result on the UI scheduler to UpdateCheckSubscriber.
 */
package com.zalrabex.cherry.ui.me;

import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import app.storage.ConfigPrefs;
import com.zalrabex.cherry.R;
import com.zalrabex.cherry.model.update.UpdateDataSource;
import com.zalrabex.cherry.model.update.UpdateInfo;
import com.zalrabex.cherry.ui.BaseFragment;
import com.zalrabex.cherry.ui.common.topbar.DefaultTopbar;
import com.zalrabex.cherry.ui.common.widget.NormalSettingItem;
import com.zalrabex.framework.utils.PackageUtils;
import util.ViewUtils;
import service.ServiceLocator;
import scheduler.SchedulerProvider;

public class SettingFragment extends BaseFragment implements CompoundButton.OnCheckedChangeListener {
    @BindView(R.id.topbar)
    DefaultTopbar topbar;
    @BindView(R.id.notify)
    NormalSettingItem notify;
    @BindView(R.id.sound)
    NormalSettingItem sound;
    @BindView(R.id.shake)
    NormalSettingItem shake;
    @BindView(R.id.version)
    NormalSettingItem version;
    @BindView(R.id.divider_sound)
    View dividerSound;
    @BindView(R.id.divider_shake)
    View dividerShake;

    @Override
    public
    @Nullable
    View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_setting_main, container, false);
        // Fills the @BindView fields that initViews and the listeners use.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    protected void initViews() {
        topbar.inflateLeftImage()
                .setLeftImageAndClick(R.drawable.icon_back_selector, new SettingFinishClickListener(this));
        topbar.setCenterText("设置");

        // Read once and used for both the switch state and the visibility of the dependent rows.
        boolean isNotifyEnable = ConfigPrefs.getInstance(getContext()).isNotifyEnabled();
        notify.getSwitchBtn().setChecked(isNotifyEnable);
        sound.getSwitchBtn().setChecked(ConfigPrefs.getInstance(getContext()).isNotifySoundEnabled());
        shake.getSwitchBtn().setChecked(ConfigPrefs.getInstance(getContext()).isNotifyShakeEnabled());
        setSettingsVisible(isNotifyEnable);
        // Listeners are attached only after the initial setChecked calls, so loading the stored
        // state does not fire onCheckedChanged and write it back.
        notify.getSwitchBtn().setOnCheckedChangeListener(this);
        sound.getSwitchBtn().setOnCheckedChangeListener(this);
        shake.getSwitchBtn().setOnCheckedChangeListener(this);
        showVersion();
    }

    // Shows either the installed version or a hint that a newer one is available.
    final void showVersion() {
        UpdateInfo updateInfo = ServiceLocator.get(UpdateDataSource.class).getUpdateInfo();
        // With no update info, the version row's right text is left unchanged.
        if (updateInfo != null) {
            PackageInfo packageInfo = PackageUtils.getPackageInfo(ServiceLocator.getAppContext());
            // Installed versionCode 12 against update code 13 shows the new-version hint on red.
            // At 13 or higher, the installed versionName shows on gray.
            if (packageInfo.versionCode < updateInfo.getCode()) {
                version.getRightText().setText("新版本");
                version.getRightText().setBackgroundResource(R.drawable.btn_bg_red);
            } else {
                version.getRightText().setText(packageInfo.versionName);
                version.getRightText().setBackgroundResource(R.drawable.btn_bg_gray);
            }
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Buttons are matched by identity against each item's switch, and other buttons are
        // ignored.
        if (buttonView == notify.getSwitchBtn()) {
            if (isChecked) {
                setSettingsVisible(true);
            } else {
                setSettingsVisible(false);
            }
            // Only the notify flag is written here, so the stored sound and shake values stay as
            // they were while hidden.
            ConfigPrefs.getInstance(getContext()).setNotifyEnabled(isChecked);
        } else if (buttonView == sound.getSwitchBtn()) {
            ConfigPrefs.getInstance(getContext()).setNotifySoundEnabled(isChecked);
        } else if (buttonView == shake.getSwitchBtn()) {
            ConfigPrefs.getInstance(getContext()).setNotifyShakeEnabled(isChecked);
        }
    }

    private void setSettingsVisible(boolean flag) {
        // GONE rather than INVISIBLE, so the hidden rows take no space.
        int visible = flag ? View.VISIBLE : View.GONE;
        ViewUtils.setVisibility(sound, visible);
        ViewUtils.setVisibility(shake, visible);
        ViewUtils.setVisibility(dividerSound, visible);
        ViewUtils.setVisibility(dividerShake, visible);
        // The switches are also disabled, so they cannot change while hidden.
        sound.getSwitchBtn().setEnabled(flag);
        shake.getSwitchBtn().setEnabled(flag);
    }

    @OnClick(R.id.version)
    public void onClick() {
        getDialog().show(getContext(), "检查中...");
        // The subscription is added to compositeSubscription with the fragment's other
        // subscriptions.
        compositeSubscription.add(ServiceLocator.get(UpdateDataSource.class)
                .requestUpdateInfo()
                .observeOn(SchedulerProvider.ui())
                .subscribe(new UpdateCheckSubscriber(SettingFragment.this)));
    }

}
