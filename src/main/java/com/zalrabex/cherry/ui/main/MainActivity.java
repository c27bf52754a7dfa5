/*
 * Hosts the three main tabs in a view pager that cannot be swiped and keeps the Me tab's red dot
 * in step with pending notifications. onCreate binds views, builds the pager and tabs, and applies
 * any tab named in the launch intent. It then starts two timers: an update check after 3 s and a
 * main-thread UI refresh after 1 s. Back must be pressed twice within 2 s to exit, tracked by
 * exitPending. Storage permission results are forwarded to MainPermissions, while the annotated
 * methods below supply the denial toasts and the rationale dialog.
 */
package com.zalrabex.cherry.ui.main;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zalrabex.cherry.R;
import com.zalrabex.cherry.model.account.LoginProvider;
import com.zalrabex.cherry.ui.BaseActivity;
import com.zalrabex.cherry.ui.common.RedDotTabLayout;
import com.zalrabex.cherry.ui.common.widget.NoScrollViewPager;
import com.zalrabex.framework.ui.customtablayout.CustomTabLayout;
import com.zalrabex.framework.utils.StringUtils;

import permissions.PermissionCallback;
import permission.PermissionsDenied;
import permission.PermissionsNeeded;
import permission.PermissionsNeverAskAgain;
import permission.PermissionsRationale;
import permission.WithPermissions;
import app.storage.MessageSyncPrefs;
import service.ServiceLocator;
import logging.Logger;
import scheduler.SchedulerProvider;

import java.util.concurrent.TimeUnit;

import rx.Observable;

@WithPermissions
public class MainActivity extends BaseActivity {

  /**
   * The extra holds one of the TAG_ values; selectTab ignores anything else.
   */
  public static final String EXTRA_NAVI_TAG = "NAVI_TAG";
  public static final String TAG_HOT = "tag_hot";
  public static final String TAG_DISCOVERY = "tag_discovery";
  public static final String TAG_ME = "tag_me";
  /**
   * Pager positions; they must match the page order in MainFragmentPagerAdapter.getItem (0 hot, 1
   * discover, 2 me).
   */
  private static final int TAB_HOT = 0;
  private static final int TAB_DISCOVERY = 1;
  private static final int TAB_ME = 2;
  private static final String TAG = MainActivity.class.getSimpleName();

  @BindView(R.id.main_ui_component_viewpager)
  NoScrollViewPager mMainViewPager;
  @BindView(R.id.main_ui_component_tablayout)
  RedDotTabLayout mMainTabLayout;

  /**
   * True during the 2 s window after a first back press.
   */
  private boolean exitPending = false;


  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    ButterKnife.bind(this);

    setupViewPager();
    // Must follow setupViewPager, since selecting a tab needs the adapter in place.
    handleIntent(getIntent());

    scheduleStartupCheck();
    scheduleUiRefresh();
  }

  @Override protected int getLayoutResId() {
    return R.layout.activity_main;
  }

  /**
   * A new intent (singleTask) can name the tab to show.
   */
  @Override protected void onNewIntent(Intent intent) {
    super.onNewIntent(intent);
    handleIntent(intent);
  }

  @Override protected void onStart() {
    super.onStart();
    Logger.e(TAG, "onStart");
  }

  @Override protected void onStop() {
    super.onStop();
    Logger.e(TAG, "onStop");
  }

  private void handleIntent(Intent intent) {
    // Only intents with extras are read; extras lacking EXTRA_NAVI_TAG yield null and selectTab
    // returns early.
    if (!StringUtils.isEmpty(intent.getExtras())) {
      selectTab(intent.getExtras().getString(EXTRA_NAVI_TAG));
    }
  }

  private void selectTab(String tag) {
    if (StringUtils.isEmpty(tag)) {
      return;
    }

    if (TAG_HOT.equals(tag)) {
      mMainViewPager.setCurrentItem(TAB_HOT);
    } else if (TAG_DISCOVERY.equals(tag)) {
      mMainViewPager.setCurrentItem(TAB_DISCOVERY);
    } else if (TAG_ME.equals(tag)) {
      mMainViewPager.setCurrentItem(TAB_ME);
    }
  }

  @Override protected void onResume() {
    super.onResume();
    updateTabBadge();
  }

  @Override protected void onDestroy() {
    Logger.e(TAG, "onDestroy");
    super.onDestroy();
  }

  @Override public void onBackPressed() {
    if (!exitPending) {
      exitPending = true;
      showShortToast("再按一次退出应用");
      // Example: a press at 0 ms toasts; a second press before 2000 ms exits; after that,
      // ResetExitFlagTask clears the flag and the next press toasts again.
      getHandler().postDelayed(ResetExitFlagTask.create(this), 2000);
    } else {
      super.onBackPressed();
      exitApp();
    }
  }

  final void resetExitPending() {
    exitPending = false;
  }


  private void setupViewPager() {
    MainFragmentPagerAdapter adapter =
        new MainFragmentPagerAdapter(getSupportFragmentManager(), this);

    mMainViewPager.setAdapter(adapter);
    // A limit of 3 exceeds the two neighbours any page can have, so all three fragments stay
    // alive.
    mMainViewPager.setOffscreenPageLimit(3);
    mMainViewPager.setCanScroll(false);
    mMainViewPager.setCurrentItem(0);
    mMainTabLayout.setAnimateChangeTab(false);
    // The loop runs after setupWithViewPager so it acts on the tabs that call leaves, giving each
    // its icon view and a cleared dot.
    mMainTabLayout.setupWithViewPager(mMainViewPager);
    for (int i = 0; i < mMainTabLayout.getTabCount(); i++) {
      CustomTabLayout.Tab tab = mMainTabLayout.getTabAt(i);
      if (tab != null) {
        tab.setCustomView(adapter.createTabView(i));
        mMainTabLayout.setRedDot(i, false);
      }
    }
  }

  @Override protected void onAnonymousLogin() {
    Runnable runnable = MainActivityRunnable.create(this);
    // Posts MainActivityRunnable on the activity handler 1200 ms after an anonymous login.
    getHandler().postDelayed(runnable, 1200);
  }

  /**
   * Package-private so other classes in this package can trigger a badge update.
   */
  final void refreshBadges() {
    updateTabBadge();
  }

  private void updateTabBadge() {
    // The Me tab's dot updates only when isLoggedIn() is true; otherwise it keeps its last
    // state.
    if (isLoggedIn()) {
      boolean hasAnyNotify = MessageSyncPrefs.getInstance(getAppContext(),
          ServiceLocator.get(LoginProvider.class).getUid()).hasAnyNotify();
      mMainTabLayout.setRedDot(TAB_ME, hasAnyNotify);
    }
  }

  private void scheduleStartupCheck() {
    // Observable.timer emits on RxJava's computation scheduler by default, and no observeOn
    // follows, so UpdateCheckAction runs off the main thread.
    subscriptions.add(Observable.timer(3000L, TimeUnit.MILLISECONDS)
        .subscribe(new UpdateCheckAction(this)));
  }

  private void scheduleUiRefresh() {
    // Unlike the startup check, this emission is delivered on the main thread.
    subscriptions.add(Observable.timer(1000L, TimeUnit.MILLISECONDS)
        .observeOn(SchedulerProvider.mainThread())
        .subscribe(MainActivityLongAction.create(this)));
  }

  /**
   * timeInMillis is ignored; this only enters the permission-checked onStorageGranted path.
   */
  void requestStoragePermissions(Long timeInMillis) {
    MainPermissions.requestStoragePermission(this);
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
      @NonNull int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    // Forwarded so MainPermissions can act on the result for this activity.
    MainPermissions.handlePermissionResult(this, requestCode, grantResults);
  }


  @PermissionsNeeded({ "android.permission.WRITE_EXTERNAL_STORAGE",
      "android.permission.READ_EXTERNAL_STORAGE"
  }) void onStorageGranted() {
  }

  @PermissionsDenied({ "android.permission.WRITE_EXTERNAL_STORAGE",
      "android.permission.READ_EXTERNAL_STORAGE"
  }) void onStorageDenied() {
    showShortToast("樱桃语音已被拒绝访问外部存储的权限，部分功能可能无法使用");
  }

  @PermissionsNeverAskAgain({ "android.permission.WRITE_EXTERNAL_STORAGE",
      "android.permission.READ_EXTERNAL_STORAGE"
  }) void onStorageNeverAskAgain() {
    showShortToast("樱桃语音已被拒绝访问外部存储的权限，部分功能可能无法使用");
  }

  @PermissionsRationale({ "android.permission.WRITE_EXTERNAL_STORAGE",
      "android.permission.READ_EXTERNAL_STORAGE"
  }) void showStorageRationale(PermissionCallback request) {
    getDialog().showConfirm("樱桃语音需要获取外部存储访问权限，否则部分功能将无法使用",
        "确定", "取消", new ForwardingDialogListener(this, request));
  }
}
