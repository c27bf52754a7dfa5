/*
 * Keeps the current user's love partner and runs random matching against the server. Requests and
 * replies are identified by numeric message types. Server replies arrive through onData, onTimeout
 * and onError, as responses to the request callbacks, and as EventBus events for database
 * readiness, login and system messages. The shared peer field is written by onDBEvent,
 * LoveInfoCallback, applyMatchResult and endLove, and read through getPeer. A lazily created
 * MatchController drives the enter and poll loop and calls back into the package-private send and
 * post methods here.
 */
package com.zalrabex.cherry.model.love;

import app.callback.ResultCallback;
import app.model.BaseModel;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.GeneratedMessageLite;
import com.zalrabex.cherry.model.DB.DBEvent;
import com.zalrabex.cherry.model.DB.DBInterface;
import com.zalrabex.cherry.model.DB.entity.SystemMessageEntity;
import com.zalrabex.cherry.model.account.LoginEvent;
import com.zalrabex.cherry.model.account.LoginProvider;
import com.zalrabex.cherry.model.error.PMError;
import com.zalrabex.cherry.model.message.MessageRepository;
import com.zalrabex.cherry.model.message.event.SystemMessageEvent;
import com.zalrabex.cherry.model.protobuf.Protocol;
import com.zalrabex.cherry.model.socketchannel.PacketListener;
import com.zalrabex.framework.utils.AppUtils;
import com.zalrabex.framework.utils.StringUtils;
import helper.EventTracker;
import logging.Logger;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class LoveServiceImpl extends BaseModel implements PacketListener, VLoveService{

    /**
     * Used as the log tag by every class in this package.
     */
    public static final String TAG = LoveServiceImpl.class.getSimpleName();

    public static final long LOVE_SERVICE_ID_A = 300014L;
    public static final String LOVE_SERVICE_KEY_A = "YOUR_APP_KEY_A";
    public static final long LOVE_SERVICE_ID_B = 300012L;
    public static final String LOVE_SERVICE_KEY_B = "YOUR_APP_KEY_B";


    /**
     * Holds the current love partner, or null when there is none. It is package-private so the
     * callbacks in this package can assign it directly.
     */
    VLovePeer peer;

    /**
     * Stays null until the first startMatch and is then reused. While it is null, match results go
     * straight to applyMatchResult.
     */
    MatchController matchController;

    /**
     * Resolved in initBackground. Every request builder reads the token and uid from it, so no
     * request may be sent before init.
     */
    private LoginProvider accountManager;

    public LoveServiceImpl(){
        Logger.info(TAG, "construct");
    }


    @Override
    protected void initBackground() {
        super.initBackground();
        accountManager = getService(LoginProvider.class);
        // The guard keeps a second init from registering this subscriber twice.
        if(!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
        // Types 89, 93 and 91 are the responses parsed in onData. Types 88 and 92 are the enter
        // and quit requests whose timeouts and errors are handled below.
        registerListener(88,this);
        registerListener(89,this);
        registerListener(92,this);
        registerListener(93,this);
        registerListener(90,this);
        registerListener(91,this);
    }

    @Override
    protected void initOnMain() {
        super.initOnMain();
    }

    @Override
    protected void onInitFinished() {
        super.onInitFinished();
    }

    @Override
    public void initModel() {

    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onDBEvent(DBEvent event){
        // Only DB_READY matters. An empty query result leaves the current peer unchanged.
        if(event == DBEvent.DB_READY) {
            List<VLovePeer> loveInfoEntities = DBInterface.getInstance().queryLovePeers(accountManager.getUid());
            if(!StringUtils.isEmpty(loveInfoEntities)) {
                // At most one stored love per uid is expected here. A stored record that does not
                // include the current uid is discarded.
                AppUtils.check(loveInfoEntities.size() == 1);
                peer = loveInfoEntities.get(0);
                if(!peer.isMyLove()){
                    peer = null;
                }
            }
        }
    }


    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onLoginEvent(LoginEvent event){
        // After an anonymous login the love state is refreshed from the server and applied by
        // LoveInfoCallback.
        if(event == LoginEvent.ANONYMOUS_LOGIN_SUCCESS){
            queryLove(new LoveInfoCallback(this));
        }
    }


    @Override
    public boolean isMatching(){
        return matchController != null && matchController.isMatching();
    }

    @Override
    public void startMatch() {
        // The controller is created once and kept, so its matching flag and handler persist across
        // start and stop cycles.
        if(matchController == null){
            matchController = new MatchController(this);
        }
        matchController.startMatch();
    }

    @Override
    public void stopMatch() {
        if(matchController != null) {
            matchController.stopMatch();
        }
    }

    /**
     * Sends request type 96. The same callback serves as both the request callback and the result
     * callback. LoveByeCallback ends the local love only when the server reports success.
     */
    @Override
    public void byeLove(long loveid, ResultCallback<Void> callback){
        sendRequest(96, Protocol.LoveByeRequest.newBuilder()
                .setToken(accountManager.getToken())
                .setUserid(accountManager.getUid())
                .setLoveid(loveid)
                .build(),
                new LoveByeCallback(this, callback, callback)
        );
    }

    /**
     * Sends request type 94. LoveMyCallback persists any returned record and then forwards it, or
     * null, to the given callback.
     */
    @Override
    public void queryLove(ResultCallback<Protocol.LoveInfo> callback){
        sendRequest(94, Protocol.LoveMyRequest.newBuilder()
                .setToken(accountManager.getToken())
                .setUserid(accountManager.getUid())
                .build(),
                new LoveMyCallback(this, callback, callback)
        );
    }

    @Override
    public VLovePeer getPeer() {
        return peer;
    }

    @Override
    public boolean hasPeer() {
        return peer != null;
    }


    /**
     * Runs on the main looper via MatchHandler. The sex comes from the logged-in account's user
     * info, and the reply arrives in onData as type 89.
     */
    void sendMatchEnterRequest(){
        sendRequest(88,
                Protocol.MatchEnterRequest.newBuilder()
                        .setUserid(accountManager.getUid())
                        .setToken(accountManager.getToken())
                        .setSex(accountManager.getAccountInfo().getUserInfo().getSex().toTypeSex())
                        .build()
        );
    }

    /**
     * Runs on the main looper via MatchHandler. The reply arrives in onData as type 93.
     */
    void sendMatchQuitRequest(){
        sendRequest(92,
                Protocol.MatchQuitRequest.newBuilder()
                        .setUserid(accountManager.getUid())
                        .setToken(accountManager.getToken())
                        .setSex(accountManager.getAccountInfo().getUserInfo().getSex().toTypeSex())
                        .build()
        );
    }

    /**
     * The reply arrives in onData as type 91 and only updates the MATCHING progress.
     */
    void sendMatchQueryRequest(Protocol.TypeSex sex){
        sendRequest(90,
                Protocol.MatchQueryRequest.newBuilder()
                        .setToken(accountManager.getToken())
                        .setUserid(accountManager.getUid())
                        .setSex(sex)
                        .build()
        );
    }



    @Override
    public void onData(int type, CodedInputStream inputStream) {
        try{
            // Defaults to 0 when a response carries no front value. The value is passed on to
            // MatchController and into the MATCHING event.
            int front = 0;
            long userId;
            switch (type) {
                case 89:
                    // A failed enter makes the controller finish matching with a failure, which
                    // posts MATCH_FAIL.
                    Protocol.MatchEnterResponse enterResponse = Protocol.MatchEnterResponse.parseFrom(inputStream);
                    if(enterResponse.getErrorcode() != PMError.SERVER_ERROR_CODE_SUCCESS){
                        if(matchController != null) {
                            matchController.onRequestMatchResult(false,0 ,0, 0);
                        }
                        return;
                    }
                    if(enterResponse.hasFront()){
                        front = enterResponse.getFront();
                    }
                    // The userid is 0 when absent. MatchController treats a non-empty userid as a
                    // found match and otherwise keeps polling. The loveid argument is always 0
                    // from here.
                    userId = enterResponse.hasUserid() ? enterResponse.getUserid() : 0;
                    if(matchController != null) {
                        matchController.onRequestMatchResult(true, front, userId, 0);
                    }
                    break;
                case 93:
                    Protocol.MatchQuitResponse quitResponse = Protocol.MatchQuitResponse.parseFrom(inputStream);
                    // Both branches end matching in the controller, because onStopMatchResult
                    // ignores its flag.
                    if(quitResponse.getErrorcode() != PMError.SERVER_ERROR_CODE_SUCCESS){
                        if(matchController != null) {
                            matchController.onStopMatchResult(false);
                        }
                        return;
                    }
                    if(matchController !=  null) {
                        matchController.onStopMatchResult(true);
                    }
                    break;
                case 91:
                    Protocol.MatchQueryResponse queryResponse = Protocol.MatchQueryResponse.parseFrom(inputStream);
                    // A failed query is passed on, but the controller does nothing with it.
                    if(queryResponse.getErrorcode() != PMError.SERVER_ERROR_CODE_SUCCESS){
                        if(matchController != null) {
                            matchController.onMatchingResult(false,0);
                        }
                        return;
                    }
                    front = queryResponse.getFront();
                    if(matchController != null) {
                        matchController.onMatchingResult(true, front);
                    }
                    break;
            }
        }catch (Exception e){
            Logger.error(TAG, "onData#error:" + e.getMessage());
        }
    }

    /**
     * Only enter (88) and quit (92) timeouts are mapped. A timeout of any other request type is
     * ignored here.
     */
    @Override
    public void onTimeout(int type, GeneratedMessageLite lite) {
        switch (type){
            case 88:
                if(matchController != null) {
                    matchController.onRequestMatchResult(false, 0 , 0,0);
                }
                break;
            case 92:
                if(matchController != null) {
                    matchController.onStopMatchResult(false);
                }
                break;
        }
    }

    /**
     * Errors are mapped the same way as timeouts: enter errors end matching as a failure, and quit
     * errors still reset and post STOP_MATCH.
     */
    @Override
    public void onError(int type, GeneratedMessageLite lite, PMError error) {
        switch (type){
            case 88:
                if(matchController != null) {
                    matchController.onRequestMatchResult(false, 0, 0, 0);
                }
                break;
            case 92:
                if(matchController != null) {
                    matchController.onStopMatchResult(false);
                }
                break;
        }
    }


    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onSystemMessageEvent(SystemMessageEvent event){
        switch (event.getEvent()) {
            case MSG_LOVE_MATCH:
                onLoveMatchNotify(event.getEntity());
                break;
            case MSG_LOVE_BYE:
                onLoveByeNotify(event.getEntity());
                break;
        }
        // Logs for every system message event, including types not handled above.
        Logger.debug(TAG, "onSystemMessageEvent#type"+ event.getEntity().getType() + ", msgId:" + event.getEntity().getMsgId());
    }

    private void onLoveMatchNotify(SystemMessageEntity entity){
        Logger.debug(TAG, "onNotifyLoveMatch");
        // Only entity type 1 is treated as a match notice. If the JSON content fails to parse, the
        // method returns without querying.
        if(entity.getType() == 1){
            long loveId;
            try {
                JSONObject jData = new JSONObject(entity.getContent());
                // optLong yields 0 when the key is missing. For example, content {"loveid":42}
                // gives loveId 42, which LoveMatchCallback uses if the follow-up query fails.
                loveId = jData.optLong("loveid");
                jData.optLong("lover");
            } catch (Exception e) {
                Logger.debug(TAG, e.getMessage());
                return;
            }
            // The partner's details are fetched from the server, not taken from the notice.
            queryLove(new LoveMatchCallback(this, loveId));
        }
    }

    private void onLoveByeNotify(SystemMessageEntity entity){
        Logger.debug(TAG, "onNotifyLoveBye");
        // Only entity type 2 is treated as an end notice.
        if(entity.getType() == 2){
            long loveId;
            try {
                JSONObject jData = new JSONObject(entity.getContent());
                loveId = jData.optLong("loveid");
                jData.optString("lover");
            } catch (Exception e) {
                Logger.debug(TAG, e.getMessage());
                return;
            }
            if(!StringUtils.isEmpty(loveId)){
                // The love ends only for a matching loveid. With a current peer of loveid 42, a
                // notice for 42 calls endLove, while a notice for 41 is ignored.
                if(peer != null && peer.getLoveid() == loveId){
                    endLove();
                }
            }
        }
    }


    void postStartMatch(){
        EventBus.getDefault().post(new MatchEvent(MatchEvent.Event.START_MATCH));
    }

    void postStopMatch(){
        EventBus.getDefault().post(new MatchEvent(MatchEvent.Event.STOP_MATCH));
    }

    /**
     * On success this stores the given peer as current, even a bare one with only a loveid or no
     * ids from a failed query. It persists the peer, tracks the start and posts MATCHED with it.
     * On failure the existing peer stays and MATCH_FAIL is posted.
     */
    void applyMatchResult(boolean result, VLovePeer peer){
        if(result) {
            this.peer = peer;
            DBInterface.getInstance().insertLoveInfo(peer);
            EventTracker.trackLoveStart(getContext());
            EventBus.getDefault().post(new MatchEvent(MatchEvent.Event.MATCHED, this.peer));
        } else {
            EventBus.getDefault().post(new MatchEvent(MatchEvent.Event.MATCH_FAIL));
        }
    }

    void postMatching(int front){
        EventBus.getDefault().post(new MatchEvent(MatchEvent.Event.MATCHING, front));
    }


    /**
     * Callers must ensure peer is non-null. The record is kept in the database marked over.
     * Messages are cleared before peer is set to null, because getPeerSession needs the partner's
     * ids. LOVE_BYE is posted last, once getPeer already returns null.
     */
    final void endLove(){
        peer.setOver(true);
        DBInterface.getInstance().insertLoveInfo(peer);
        getService(MessageRepository.class).clearMessages(peer.getPeerSession());
        EventTracker.trackLoveEnd(getContext());

        peer = null;

        EventBus.getDefault().post(VLEvent.LOVE_BYE);
    }
}
