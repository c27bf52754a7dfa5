/*
 * Base for status fragments: it stores a retry click listener for subclasses to call, and shows a
 * short toast saying the network is unavailable.
 */
package com.zalrabex.cherry.ui.common;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Toast;

import app.storage.AppEnvironment;

import com.zalrabex.cherry.R;

public abstract class AbsStatusFragment extends Fragment implements RetryListenerSetter{
    /**
     * Stays null until setRetryListener runs, so subclasses check it before calling.
     */
    protected View.OnClickListener retryClickListener;

    @Override
    public void setRetryListener(View.OnClickListener listener) {
        retryClickListener = listener;
    }

    /**显示网络不可用的提示*/
    public void showNetworkNotCapable(){
        Toast.makeText(AppEnvironment.getInstance().getContext(),R.string.str_network_not_capable, Toast.LENGTH_SHORT).show();
    }


}
