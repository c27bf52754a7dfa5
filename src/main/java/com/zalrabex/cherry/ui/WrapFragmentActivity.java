/*
 * Hosts one BaseFragment whose class name arrives in the Intent inside a WrapFragmentProxy, a
 * Parcelable holding a ComponentName and an optional argument Bundle. onCreate reads the proxy and
 * builds the fragment by reflection, and it finishes the activity when either step yields nothing.
 * On recreation it adopts the fragment restored into R.id.container instead of adding a new one.
 * Back presses go to the fragment's handleBackPressed first, and shouldShowChatroomWindow asks the
 * fragment whether a room is running.
 */
package com.zalrabex.cherry.ui;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.zalrabex.cherry.R;
import com.zalrabex.framework.utils.AppUtils;
import com.zalrabex.framework.utils.Preconditions;
import com.zalrabex.framework.utils.StringUtils;

import logging.Logger;

/**
 * 根据Intent中的类名创建并承载单个BaseFragment的Activity
 */

public class WrapFragmentActivity extends BaseActivity {

    public static final String EXTRA_WRAP_FRAGMENT = "wrap_fragment";

    private BaseFragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent i = getIntent();
        WrapFragmentProxy wrapProxy = i.getParcelableExtra(EXTRA_WRAP_FRAGMENT);
        if (StringUtils.isEmpty(wrapProxy)) {
            finish();
            return;
        }
        fragment = wrapProxy.genWrapFragment();
        if (StringUtils.isEmpty(fragment)) {
            finish();
            return;
        }

        // After recreation the fragment manager has already restored the old fragment, so the
        // freshly built instance is dropped and the restored one is kept; adding again would stack
        // a second copy in the container.
        if (savedInstanceState != null
                && getSupportFragmentManager().findFragmentById(R.id.container) instanceof BaseFragment) {
            fragment = (BaseFragment) getSupportFragmentManager().findFragmentById(R.id.container);
            return;
        }

        // commit is asynchronous, so the fragment attaches after onCreate returns.
        getSupportFragmentManager()
                .beginTransaction()
                .add(R.id.container, fragment)
                .commit();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_wrapfragment;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    @Override
    public void onBackPressed() {
        // The fragment may consume the press; only when it returns false does the activity handle
        // back as usual.
        if (!fragment.handleBackPressed()) {
            super.onBackPressed();
        }
    }

    @Override
    protected boolean shouldShowChatroomWindow() {
        return fragment != null && fragment.isInRoom();
    }

    public static class WrapFragmentProxy implements Parcelable {
        Bundle params;
        ComponentName componentName;


        public WrapFragmentProxy(ComponentName componentName, Bundle bundle) {
            Preconditions.checkNotNull(componentName,"componentName must be not null");
            this.params = bundle;
            this.componentName = componentName;
        }

        /**
         * Leaves params null, so the created fragment gets no arguments.
         */
        public WrapFragmentProxy(ComponentName componentName) {
            Preconditions.checkNotNull(componentName,"componentName must be not null");
            this.componentName = componentName;
        }

        public BaseFragment genWrapFragment() {
            BaseFragment baseFragment = null;
            try {
                Logger.debug("WrapFragmentActivity","componentName.getClassName():"+componentName.getClassName());
                // newInstance needs a public no-argument constructor, and the name must be a fully
                // qualified class name.
                Object obj = Class.forName(componentName.getClassName()).newInstance();
                Preconditions.checkInstance(BaseFragment.class, obj);
                baseFragment=AppUtils.cast(BaseFragment.class, obj);

                if (baseFragment != null) {
                    if (params != null) {
                        baseFragment.setArguments(params);
                    }
                }
            } catch (Exception e) {
                // Any exception in the block, whether from lookup, instantiation or the checks, is
                // logged and the method returns null.
                Logger.error("WrapFragmentActivity",e.getMessage());
                baseFragment = null;
            }
            return baseFragment;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Write order, Bundle then ComponentName, must match the read order in the Parcel
            // constructor.
            dest.writeBundle(this.params);
            dest.writeParcelable(this.componentName, flags);
        }

        protected WrapFragmentProxy(Parcel in) {
            this.params = in.readBundle();
            this.componentName = in.readParcelable(ComponentName.class.getClassLoader());
        }

        /**
         * Android rebuilds a Parcelable through its public static field named CREATOR; here
         * WrapFragmentProxyCreator supplies it.
         */
        public static final Parcelable.Creator<WrapFragmentProxy> CREATOR = new WrapFragmentProxyCreator();
    }

}
