/*
 * Declares the XQ model's operations: callback-based requests for post lists, post details,
 * comments and zans, plus two Observables that do their work only when subscribed. XQServiceImpl
 * implements each one by sending a protocol request under a numeric command id.
 */
package com.zalrabex.cherry.model.xq;

import com.zalrabex.cherry.model.protobuf.Protocol;

import java.util.List;

import app.model.ModelApi;
import app.callback.ResultCallback;
import paging.Pager;
import rx.Observable;
import util.Pairs;

public interface XQApi extends ModelApi {

    boolean isZanned(long xqId);

    /**
     * fromMsgId is passed through as the request's msgid field.
     */
    void requestComments(long xqId, long fromMsgId, ResultCallback<List<XQCommentEntry>> callback);
    void requestList(Protocol.TypeXinqing type, int page, ResultCallback<List<XQEntry>> callback);
    void publish(String json, String imageFileId, ResultCallback<Long> callback);
    void requestInfo(List<Long> xinqingIds, ResultCallback<List<XQEntry>> callback);
    /**
     * With an empty id list this returns null and reports an empty list at once; otherwise the
     * returned pager has already started loading in pages of 20.
     */
    Pager createInfoPager(List<Long> xinqingIds, ResultCallback<List<XQEntry>> callback);
    /**
     * Emits one pair of the downloaded file's text and its absolute path, then completes.
     */
    Observable<Pairs.Pair<String, String>> loadBackground();
    Observable<Integer> countXQ(long uid);

    // Send zan.
    void setZan(long xqId, boolean zan, ResultCallback<Void> callback);

    // Delete comment.
    void deleteComment(long xqId, long msgId, ResultCallback<Void> callback);
    // Delete xq
    void deleteXQ(long xqId, ResultCallback<Void> callback);

    void sendComment(long xqId, long toUserid, boolean isReply, String commentContent, ResultCallback<Long> callback);
    /**
     * Takes no callback; the reply goes to the listener for command 55, which is the zan tracker.
     */
    void requestMyZanList(int page);
    void requestWhoZanned(long xqId, int lastUserId, ResultCallback<List<Long>> callback);
}
