/*
 * Completes a match after the server's enter reply reports a partner. It receives the love record
 * from queryLove and passes the outcome to MatchController.finishMatch, which resets polling and
 * applies the result through LoveServiceImpl.
 */
package com.zalrabex.cherry.model.love;

import app.callback.ResultCallback;

import com.zalrabex.cherry.model.DB.entity.LoveInfoEntity;
import com.zalrabex.cherry.model.protobuf.Protocol;
import com.zalrabex.framework.utils.StringUtils;

class MatchLoveCallback implements ResultCallback<Protocol.LoveInfo> {

    final MatchController controller;

    MatchLoveCallback(MatchController controller){
        this.controller = controller;
    }

    @Override
    public void onSuccess(Protocol.LoveInfo loveInfo) {
        // An empty record ends the session as a failure, so MATCH_FAIL is posted.
        if (StringUtils.isEmpty(loveInfo)) {
            controller.finishMatch(false, null);
            return;
        }
        VLovePeer peer = new VLovePeer(LoveInfoEntity.from(loveInfo));
        controller.finishMatch(true, peer);
    }

    @Override
    public void onFailure(int errorcode, String errorMessage) {
        // Unlike LoveMatchCallback, no loveid is set, so the MATCHED event carries a peer with no
        // ids at all.
        VLovePeer peer = new VLovePeer();      //匹配成功但爱情查询失败 发送空VLovePeer
        peer.setOver(false);
        controller.finishMatch(true, peer);
    }
}
