/*
 * Receives the love record that queryLove fetches after a love-match system message. It turns that
 * record into a match result. When a MatchController exists the result goes through it, so polling
 * is reset too; otherwise it goes straight to applyMatchResult.
 */
package com.zalrabex.cherry.model.love;

import app.callback.ResultCallback;

import com.zalrabex.cherry.model.DB.entity.LoveInfoEntity;
import com.zalrabex.cherry.model.protobuf.Protocol;
import com.zalrabex.framework.utils.StringUtils;

class LoveMatchCallback implements ResultCallback<Protocol.LoveInfo> {

    final LoveServiceImpl service;
    /**
     * This is the loveid parsed from the system message. It is used only to label the fallback
     * peer when the query fails.
     */
    final long loveId;

    LoveMatchCallback(LoveServiceImpl service, long loveId){
        this.service = service;
        this.loveId = loveId;
    }


    @Override
    public void onSuccess(Protocol.LoveInfo loveInfo) {
        // An empty record is reported as a failed match, which ends in a MATCH_FAIL event.
        if(StringUtils.isEmpty(loveInfo)){
            if(service.matchController != null) {
                service.matchController.onMatchResult(false, null);
            }else{
                service.applyMatchResult(false, null);
            }
        }else{
            VLovePeer peer = new VLovePeer(LoveInfoEntity.from(loveInfo));
            if(service.matchController != null) {
                service.matchController.onMatchResult(true, peer);
            }else{
                service.applyMatchResult(true, peer);
            }
        }
    }

    @Override
    public void onFailure(int errorcode, String errorMessage) {
        // The peer built here carries only the loveid and over=false. Both user ids are left at
        // their defaults, so isMyLove and getPeerSession on it depend on those defaults.
        VLovePeer peer = new VLovePeer();       //匹配成功但爱情查询失败 发送空VLovePeer
        peer.setOver(false);
        peer.setLoveid(loveId);
        if(service.matchController != null) {
            service.matchController.onMatchResult(true, peer);
        }else{
            service.applyMatchResult(true, peer);
        }
    }
}
