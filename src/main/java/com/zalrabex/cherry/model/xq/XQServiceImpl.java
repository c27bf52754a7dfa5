/*
 * Implements XQApi as an app model. Each request reads the token and uid from LoginProvider,
 * builds a protocol message, and sends it under a numeric command id along with a callback object
 * that handles the reply. Command listeners are registered during init and split between this
 * class and MyZanTracker, which also answers isZanned. Id lists are loaded through XQEntryPager,
 * while the background download and the count request are deferred Observables.
 * parseCommentResponse and parseListResponse are used by reply callbacks such as
 * CommentListCallback and return null on failure.
 */
package com.zalrabex.cherry.model.xq;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.GeneratedMessageLite;
import com.zalrabex.cherry.model.account.LoginProvider;
import com.zalrabex.cherry.model.error.PMError;
import com.zalrabex.cherry.model.protobuf.Protocol;
import com.zalrabex.cherry.model.socketchannel.PacketListener;
import com.zalrabex.framework.utils.StringUtils;

import java.util.Collections;
import java.util.List;

import app.model.BaseModel;
import app.callback.ResultCallback;
import logging.Logger;
import paging.Pager;
import rx.Observable;
import time.TimeUtils;
import util.Pairs;

/**
 * Builds protocol requests for XQ features, each carrying the login token and uid from
 * LoginProvider, and sends them by numeric command id.
 */
public class XQServiceImpl extends BaseModel implements PacketListener, XQApi {

    static final String TAG = XQServiceImpl.class.getSimpleName();

    /**
     * Local record of zanned posts, fed through commands 55 and 56 and read by isZanned.
     */
    MyZanTracker zanManager = new MyZanTracker();

    public XQServiceImpl() {
        Logger.debug(TAG, "construct");
    }

    @Override
    protected void initOnMain() {
        super.initOnMain();
        // 55 and 56 go to the zan tracker. Registered here, on the main thread after the
        // constructor, because initBackground can start before the tracker field is set.
        registerListener(55, zanManager);
        registerListener(56, zanManager);
    }

    @Override
    protected void initBackground() {
        super.initBackground();
        // Socket command ids; 55 and 56 are handled by the zan tracker (see initOnMain).
        registerListener(43, this);
        registerListener(44, this);
        registerListener(49, this);
        registerListener(50, this);
        registerListener(51, this);
        registerListener(52, this);
        registerListener(53, this);
        registerListener(54, this);
        registerListener(57, this);
        registerListener(58, this);
        registerListener(68, this);
        registerListener(69, this);
        registerListener(59, this);
        registerListener(60, this);
        registerListener(84, this);
        registerListener(85, this);
        registerListener(86, this);
        registerListener(87, this);
    }

    @Override
    protected void onInitFinished() {
        super.onInitFinished();
        Logger.debug(TAG, "onInitFinished");
    }

    /**
     * No setup beyond the listener registration in the init hooks.
     */
    @Override
    public void initModel() {

    }

    /**
     * Answers from the tracker's local state only and sends no request.
     */
    @Override
    public boolean isZanned(long xqId) {
        return zanManager.isZan(xqId);
    }

    @Override
    public void requestComments(long xqId, long fromMsgId, ResultCallback<List<XQCommentEntry>> callback) {
        // The token and uid are read from LoginProvider on every call, so each request carries the
        // login state of that moment.
        Protocol.HistoryCommentRequest request = Protocol.HistoryCommentRequest.newBuilder()
                .setToken(getModel(LoginProvider.class).getToken())
                .setUid(getModel(LoginProvider.class).getUid())
                .setXinqingid(xqId)
                .setMsgid(fromMsgId)
                .build();
        // The same callback is given twice: CommentListCallback passes one copy to RequestCallback
        // and calls the other with the parsed list.
        sendRequest(43, request, new CommentListCallback(this, callback, callback));
    }

    @Override
    public void requestList(Protocol.TypeXinqing type, int page, ResultCallback<List<XQEntry>> callback) {
        // The page is sent as the request's start field.
        Protocol.XinqingListRequest request = Protocol.XinqingListRequest.newBuilder()
                .setToken(getModel(LoginProvider.class).getToken())
                .setUid(getModel(LoginProvider.class).getUid())
                .setType(type.getNumber())
                .setStart(page)
                .build();
        // The type enum is sent as its protocol number.
        sendRequest(49, request, new XQListCallback(this, callback, callback));
    }

    @Override
    public void publish(String desp, String imageFileId, ResultCallback<Long> callback) {
        // The first argument goes into the desp field, which XQEntry parses into XQRichText when
        // posts are read back.
        Protocol.XinqingNewRequest request = Protocol.XinqingNewRequest.newBuilder()
                .setToken(getModel(LoginProvider.class).getToken())
                .setUid(getModel(LoginProvider.class).getUid())
                .setDesp(desp)
                .setImagefileid(imageFileId)
                .build();
        sendRequest(51, request, new NewXinqingCallback(this, callback, callback));
    }

    @Override
    public void setZan(long xqId, boolean zan, ResultCallback<Void> callback) {
        // zan is sent as 1 for true and 0 for false.
        Protocol.XinqingZanRequest request = Protocol.XinqingZanRequest.newBuilder()
                .setToken(getModel(LoginProvider.class).getToken())
                .setUid(getModel(LoginProvider.class).getUid())
                .setXinqingid(xqId)
                .setZan(zan ? 1 : 0)
                .build();
        // ZanCallback also receives zan and xqId along with the two callbacks.
        sendRequest(53, request, new ZanCallback(this, callback, callback, zan, xqId));
    }

    @Override
    public void deleteComment(long xqId, long msgId, ResultCallback<Void> callback) {
        Protocol.XinqingCommentDeleteRequest request = Protocol.XinqingCommentDeleteRequest.newBuilder()
                .setToken(getModel(LoginProvider.class).getToken())
                .setUid(getModel(LoginProvider.class).getUid())
                .setXinqingid(xqId)
                .setMsgid(msgId)
                .build();
        sendRequest(59, request, new CommentDeleteCallback(this, callback, callback));
    }

    @Override
    public void sendComment(long xqId, long toUserid, boolean isReply, String commentContent, ResultCallback<Long> callback) {
        // The content field holds the JSON from buildXQCommentContentJson, so comments loaded
        // later decode through XQCommentEntry.parseContent; the stamp is the current TimeUtils
        // time.
        Protocol.XinqingCommentRequest request = Protocol.XinqingCommentRequest.newBuilder()
                .setToken(getModel(LoginProvider.class).getToken())
                .setUid(getModel(LoginProvider.class).getUid())
                .setXinqingid(xqId)
                .setTouserid(toUserid)
                .setStamp(TimeUtils.currentTime())
                .setContent(XQCommentEntry.buildXQCommentContentJson(toUserid, isReply, commentContent))
                .setStamp(TimeUtils.currentTime())
                .build();
        sendRequest(57, request, new CommentCallback(this, callback, callback));
    }

    @Override
    public void requestMyZanList(int page) {
        Protocol.XinqingMyZanRequest request = Protocol.XinqingMyZanRequest.newBuilder()
                .setToken(getModel(LoginProvider.class).getToken())
                .setUid(getModel(LoginProvider.class).getUid())
                .setStart(page)
                .build();
        // No callback is passed; initOnMain registers the zan tracker for command 55.
        sendRequest(55, request);
    }

    @Override
    public void requestWhoZanned(long xqId, int lastUserId, ResultCallback<List<Long>> callback) {
        // lastUserId goes into the lastuserid field; the callback is typed for a list of user ids.
        Protocol.XinqingWhoRequest request = Protocol.XinqingWhoRequest.newBuilder()
                .setToken(getModel(LoginProvider.class).getToken())
                .setUid(getModel(LoginProvider.class).getUid())
                .setXinqingid(xqId)
                .setLastuserid(lastUserId)
                .build();
        sendRequest(61, request, new WhoCallback(this, callback, callback));
    }

    @Override
    public void deleteXQ(long xqId, ResultCallback<Void> callback) {
        Protocol.XinqingDeleteRequest request = Protocol.XinqingDeleteRequest.newBuilder()
                .setToken(getModel(LoginProvider.class).getToken())
                .setUid(getModel(LoginProvider.class).getUid())
                .setXinqingid(xqId)
                .build();
        sendRequest(64, request, new DeleteCallback(this, callback, callback));
    }

    @Override
    public void requestInfo(List<Long> xinqingIds, ResultCallback<List<XQEntry>> callback) {
        // Every id in the list goes into one request; XQEntryPager keeps each call to a page of
        // 20.
        Protocol.XinqingInfoRequest request = Protocol.XinqingInfoRequest.newBuilder()
                .setToken(getModel(LoginProvider.class).getToken())
                .setUid(getModel(LoginProvider.class).getUid())
                .addAllXinqingids(xinqingIds)
                .build();
        sendRequest(66, request, new InfoCallback(this, callback, callback));
    }

    @Override
    public Pager createInfoPager(List<Long> xinqingIds, ResultCallback<List<XQEntry>> callback) {
        Pager<Long, XQEntry> pager;
        // With no ids, no pager is made and the callback gets an empty list before this returns
        // null, so callers must handle a null pager.
        if (StringUtils.isEmpty(xinqingIds)) {
            pager = null;
            if (callback != null)
                callback.onSuccess(Collections.<XQEntry>emptyList());
        } else {
            // Pages hold 20 ids each, and start() begins loading as soon as the pager exists.
            pager = new XQEntryPager(this, xinqingIds, 20, callback);
            pager.start();
        }
        return pager;
    }

    @Override
    public Observable<Pairs.Pair<String, String>> loadBackground() {
        // Nothing is sent until subscription, and each subscriber triggers its own download.
        return Observable.create(new BackgroundDownloadFunc(this));
    }

    @Override
    public Observable<Integer> countXQ(long uid) {
        // Deferred like loadBackground, so the token and uid are read when the Observable is
        // subscribed.
        return Observable.create(new XQCountFunc(this, uid));
    }

    /**
     * Returns null on a parse exception, on a non-success error code, or on a successful reply
     * with no comments, because XQCommentEntry.parseFrom gives null for an empty list. The XQ id
     * for each entry comes from the response, not from the request.
     */
    List<XQCommentEntry> parseCommentResponse(CodedInputStream in) {
        List<XQCommentEntry> list = null;
        try {
            Protocol.HistoryCommentResponse response = Protocol.HistoryCommentResponse.parseFrom(in);
            if (response.getErrorcode() == PMError.SERVER_ERROR_CODE_SUCCESS) {
                list = XQCommentEntry.parseFrom(response.getContentsList(), response.getXinqingid());
            }
        } catch (Exception e) {
            Logger.error(TAG, e.getMessage());
        }
        return list;
    }

    /**
     * Returns the raw protocol list rather than XQEntry objects, or null on a parse exception or a
     * non-success error code.
     */
    List<Protocol.Xinqing> parseListResponse(CodedInputStream in) {
        List<Protocol.Xinqing> list = null;
        try {
            Protocol.XinqingListResponse response = Protocol.XinqingListResponse.parseFrom(in);
            if (response.getErrorcode() == PMError.SERVER_ERROR_CODE_SUCCESS) {
                list = response.getXinqingsList();
            }
        } catch (Exception e) {
            Logger.error(TAG, e.getMessage());
        }
        return list;
    }

    @Override
    public void onData(int key, CodedInputStream in) {
    }

    @Override
    public void onError(int key, GeneratedMessageLite request, PMError error) {
    }

    @Override
    public void onTimeout(int key, GeneratedMessageLite request) {
    }

    private static final String backgroundName = "background";
}
