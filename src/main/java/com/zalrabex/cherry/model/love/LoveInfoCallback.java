/*
 * Applies the love record fetched by queryLove after an anonymous login to LoveServiceImpl's
 * shared peer field. It then posts VLEvent.LOVE_UPDATE so listeners can refresh. An empty result
 * clears the peer, and a record for the same user pair updates the existing object in place.
 */
package com.zalrabex.cherry.model.love;

import app.callback.ResultCallback;

import com.zalrabex.cherry.model.DB.entity.LoveInfoEntity;
import com.zalrabex.cherry.model.protobuf.Protocol;
import com.zalrabex.framework.utils.StringUtils;

import org.greenrobot.eventbus.EventBus;

class LoveInfoCallback implements ResultCallback<Protocol.LoveInfo> {

    final LoveServiceImpl service;

    LoveInfoCallback(LoveServiceImpl service){
        this.service = service;
    }

    /**
     * A response without info reaches here as null, because LoveMyCallback passes null when
     * hasInfo is false.
     */
    @Override
    public void onSuccess(Protocol.LoveInfo loveInfo) {
        if(StringUtils.isEmpty(loveInfo)) {
            service.peer = null;
            EventBus.getDefault().post(VLEvent.LOVE_UPDATE);
        }else{
            VLovePeer peer = new VLovePeer(LoveInfoEntity.from(loveInfo));
            // Updating in place keeps the same VLovePeer instance, so code that already holds
            // getPeer() sees the new values. A different user pair replaces the object instead.
            if(service.peer != null &&  (service.peer.getUserida() == peer.getUserida() && service.peer.getUseridb() == peer.getUseridb()) ){
                service.peer.updateFrom(peer);
            }else {
                service.peer = peer;
            }
            EventBus.getDefault().post(VLEvent.LOVE_UPDATE);
        }
    }

    @Override
    public void onFailure(int errorcode, String errorMessage) {

    }
}
