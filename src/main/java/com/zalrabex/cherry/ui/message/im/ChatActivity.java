/*
 * Hosts ChatFragment for the current VLovePeer taken from VLoveService, closing at once when there
 * is no peer. Back presses go to the fragment instead of the default handling.
 */
package com.zalrabex.cherry.ui.message.im;

import android.os.Bundle;

import com.zalrabex.cherry.R;
import com.zalrabex.cherry.model.love.VLovePeer;
import com.zalrabex.cherry.model.love.VLoveService;
import com.zalrabex.cherry.ui.BaseActivity;
import com.zalrabex.framework.utils.StringUtils;

import service.ServiceLocator;

public class ChatActivity extends BaseActivity {

    private ChatFragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        VLoveService loveService = ServiceLocator.get(VLoveService.class);
        VLovePeer peer = loveService.getPeer();
        // With no peer (as StringUtils.isEmpty judges it) there is nothing to chat with, so the
        // activity finishes before any fragment is created.
        if (StringUtils.isEmpty(peer)) {
            finish();
            return;
        }

        // After recreation the fragment manager has already restored a ChatFragment in
        // R.id.container; reusing it avoids adding a second one on top.
        if (savedInstanceState != null
                && getSupportFragmentManager().findFragmentById(R.id.container) instanceof ChatFragment) {
            fragment = (ChatFragment) getSupportFragmentManager().findFragmentById(R.id.container);
            return;
        }

        fragment = ChatFragment.newInstance(peer);
        getSupportFragmentManager().beginTransaction()
                .add(R.id.container, fragment)
                .commit();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_fragment_container;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed() is not called, so ChatFragment decides whether the activity
        // finishes.
        fragment.onBackPressed();
    }
}
