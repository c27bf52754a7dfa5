/*
 * Model that owns one MessageSender and one MessageReader, both created in initBackground, and
 * answers repository calls for saving, paging and clearing IM messages and for listing comment
 * entries from the local database. initModel resets the reader's sync and drops the sender's
 * pending queue; it runs when a LOGOUT event arrives on a background thread. Outgoing messages are
 * only handed to the sender when a user is logged in and isLinked reports true.
 */
package com.zalrabex.cherry.model.message;

import com.zalrabex.cherry.model.DB.DBInterface;
import com.zalrabex.cherry.model.account.LoginEvent;
import com.zalrabex.cherry.model.account.LoginProvider;
import com.zalrabex.cherry.model.message.immessage.IMMessage;
import com.zalrabex.cherry.model.xq.XQCommentEntry;
import com.zalrabex.framework.utils.StringUtils;

import app.model.BaseModel;
import app.chat.item.ChatItem;
import app.comment.CommentUserSource;
import logging.Logger;

import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Manager all message data. mainly message from session.
 */
public class MessageManager extends BaseModel implements MessageRepository {

    public static final String TAG = MessageManager.class.getSimpleName();
    public static final int PAGE_SIZE = 20;
    private DBInterface db = DBInterface.getInstance();
    private MessageSender sender;
    private MessageReader reader;

    public MessageManager() {
        Logger.e(TAG, "construct");
    }

    @Override
    protected void initOnMain() {
        super.initOnMain();
    }

    @Override
    protected void initBackground() {
        super.initBackground();
        Logger.e(TAG, "initOnBackground");
        sender = new MessageSender(this);
        reader = new MessageReader(this);

        registerEventBus();
    }

    @Override
    protected void onInitFinished() {
        super.onInitFinished();
    }

    @Override
    public void initModel() {
        // The null checks cover a call made before initBackground has created the reader and
        // sender.
        if (reader != null) {
            reader.resetSync();
        }
        if (sender != null) {
            sender.clearPending();
        }
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onLoginEvent(LoginEvent loginEvent) {
        if (loginEvent == LoginEvent.LOGOUT) {
            initModel();
        }
    }

    MessageSender getSender() {
        return sender;
    }

    MessageReader getReader() {
        return reader;
    }

    @Override
    public boolean saveImMessage(IMMessage imMessage) {
        // Returns false when logged out or not linked; true only means the message was queued,
        // since the send and its outcome happen later and are reported through IMMessageEvent
        // posts.
        LoginProvider provider = getModel(LoginProvider.class);
        if (!provider.isLoggedIn()) {
            return false;
        }

        if (!isLinked()) {
            return false;
        }

        sender.send(imMessage);
        return true;
    }

    @Override
    public List<ChatItem> queryImMessages(String sessionKey, long afterMsgId, int pageSize, int startIndex) {
        // An empty key returns null, while a key with no matching rows returns an empty list, so
        // callers can tell the two apart.
        if (StringUtils.isEmpty(sessionKey)) {
            return null;
        }

        List<IMMessage> messages = db.queryNewerImMessages(sessionKey, afterMsgId, pageSize, startIndex);

        if (StringUtils.isEmpty(messages)) {
            return Collections.emptyList();
        } else {
            return MessageConverter.toChatItems(messages);
        }
    }

    @Override
    public List<ChatItem> queryCommentMessages(String sessionKey, long beforeMsgId, int pageSize, int startIndex) {
        if (StringUtils.isEmpty(sessionKey)) {
            return null;
        }

        // Pages backward through the same IM messages: rows older than beforeMsgId, converted the
        // same way as in queryImMessages.
        List<IMMessage> messages = db.queryOlderImMessages(sessionKey, beforeMsgId, pageSize, startIndex);

        if (StringUtils.isEmpty(messages)) {
            return Collections.emptyList();
        } else {
            return MessageConverter.toChatItems(messages);
        }
    }

    @Override
    public List<CommentUserSource> getSystemMessages() {
        List<XQCommentEntry> entries = db.queryCommentEntries();
        return MessageConverter.toCommentItems(entries);
    }

    @Override
    public void clearMessages(String sessionKey) {
        // An empty key is ignored rather than passed to the database delete.
        if (!StringUtils.isEmpty(sessionKey)) {
            db.deleteImMessages(sessionKey);
        }
    }
}
