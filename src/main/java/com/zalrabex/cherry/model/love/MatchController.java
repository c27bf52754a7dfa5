/*
 * Drives one matching session on the main looper for LoveServiceImpl. startMatch sets the matching
 * flag and posts message 0x1001, which MatchHandler turns into a match-enter request. Each enter
 * reply comes back through onRequestMatchResult. If no partner is found yet, notifyMatching posts
 * progress and schedules the next 0x1001 one second later while matching is still true. A found
 * partner triggers queryLove with MatchLoveCallback and then finishMatch, while stopMatch posts
 * 0x1002 (a quit request) and the quit reply resets the session.
 */
package com.zalrabex.cherry.model.love;

import android.os.Handler;
import android.os.Looper;

import com.zalrabex.framework.utils.StringUtils;

import logging.Logger;

public class MatchController {
    /**
     * 0x1001 is 4097, which MatchHandler maps to sendMatchEnterRequest.
     */
    private static final int  MSG_STOP_MATCH = 0x1001;
    /**
     * 0x1002 is 4098, which MatchHandler maps to sendMatchQuitRequest.
     */
    private static final int MSG_REQUEST_MATCH  = 0x1002;


    /**
     * Set by startMatch and cleared only in resetMatch. It blocks a second start and decides
     * whether the next poll is scheduled.
     */
    private boolean matching = false;
    LoveServiceImpl service;
    /**
     * Bound to the main looper, so requests go out on the main thread even though replies and
     * EventBus handlers run on background threads.
     */
    private Handler handler = new MatchHandler(this, Looper.getMainLooper());

    public MatchController(LoveServiceImpl service){
        this.service = service;
    }


    public void startMatch() {
        Logger.debug(LoveServiceImpl.TAG, "startMatch");
        if(matching){
            return;
        }
        matching = true;
        handler.sendEmptyMessage(MSG_STOP_MATCH);                 //立即向服务器请求一次
        service.postStartMatch();
    }

    public void stopMatch() {
        Logger.debug(LoveServiceImpl.TAG, "stopMatch");
        // matching stays true after this call until the quit reply, timeout or error reaches
        // onStopMatchResult.
        if(!matching){
            return;
        }
        handler.sendEmptyMessage(MSG_REQUEST_MATCH);
    }

    public boolean isMatching(){
        return matching;
    }


    void onRequestMatchResult(boolean result, int front, long userid, long loveid){
        Logger.debug(LoveServiceImpl.TAG, "onRequestMatchResult#success:" + result + ", front:" + front + ", userId:" + userid + ", loveId:" + loveid );
        if(result){
            if(!StringUtils.isEmpty(userid)){                              //匹配成功
                service.queryLove(new MatchLoveCallback(this));
            }else{
                notifyMatching(front);
            }
        }else{
            // A failed enter request ends the session and posts MATCH_FAIL.
            finishMatch(false, null);
        }
    }


    void onMatchingResult(boolean result, int front){
        // A failed query neither reschedules polling nor ends the session.
        if(result){
            notifyMatching(front);
        }
    }

    void onStopMatchResult(boolean result){
        Logger.debug(LoveServiceImpl.TAG, "onStopMatchResult#success:" + result);
        // Resets and posts STOP_MATCH whether the quit succeeded or not.
        resetMatch();
        service.postStopMatch();
    }


    void onMatchResult(boolean result, VLovePeer loveInfo){
        finishMatch(result, loveInfo);
    }



    /**
     * Resetting first drops any pending poll and clears matching, so no further enter request is
     * sent once a result is applied.
     */
    final void finishMatch(boolean result, VLovePeer loveInfo){
        resetMatch();
        service.applyMatchResult(result, loveInfo);
    }



    /**
     * For example, front 3 posts a MATCHING event with front 3 and, while still matching, sends
     * the next enter request 1000 ms later.
     */
    private void notifyMatching(int front){
        service.postMatching(front);
        if(matching) {
            handler.sendEmptyMessageDelayed(MSG_STOP_MATCH, 1000);
        }
    }

    private void resetMatch(){
        // A null token removes every pending message of this handler, including a scheduled poll.
        handler.removeCallbacksAndMessages(null);
        matching = false;
    }
}
