/*
 * Model interface for the love feature, implemented by LoveServiceImpl. Through it, callers start
 * and stop matching, end or query a love, and read the current peer.
 */
package com.zalrabex.cherry.model.love;

import app.callback.ResultCallback;
import app.model.ModelApi;

import com.zalrabex.cherry.model.protobuf.Protocol;

public interface VLoveService extends ModelApi {
    boolean isMatching();
    void startMatch();
    void stopMatch();
    void byeLove(long loveid, ResultCallback<Void> callback);
    void queryLove(ResultCallback<Protocol.LoveInfo> callback);
    VLovePeer getPeer();
    boolean hasPeer();
}
