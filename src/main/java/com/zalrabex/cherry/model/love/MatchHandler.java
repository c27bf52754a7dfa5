/*
 * Turns MatchController's message codes into server requests on the looper it is given, which is
 * the main looper. Message codes other than the two handled are ignored.
 */
package com.zalrabex.cherry.model.love;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class MatchHandler extends Handler {

    final MatchController controller;
    MatchHandler(MatchController controller, Looper looper) {
        super(looper);
        this.controller = controller;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what){
            // 4097 matches MatchController's 0x1001, posted on start and on each poll.
            case 4097:
                controller.service.sendMatchEnterRequest();
                break;
            // 4098 matches MatchController's 0x1002, posted by stopMatch.
            case 4098:
                controller.service.sendMatchQuitRequest();
                break;
        }
    }
}
