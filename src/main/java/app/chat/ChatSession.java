/*
 * Runs one chat link per session. connect() opens a LinkConnection for the set address and
 * registers this session as its listener. sendPacket() stamps each outgoing JSON packet with a
 * sequence number and arms a 5-second timeout. onData() parses incoming text, clears the timeout
 * whose seq matches and passes the packet to onPacketReceived. Timeouts fire on the main looper
 * and call onRequestTimeout; both hooks are empty here. Login state set by setSession is cleared
 * whenever the link reports a state other than CONNECTED.
 */
package app.chat;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.zalrabex.cherry.daemon.DaemonService;
import com.zalrabex.cherry.daemon.LinkState;
import com.zalrabex.cherry.model.account.AccountInfo;
import com.zalrabex.cherry.model.protobuf.JsonPacketHelper;
import com.zalrabex.cherry.model.protobuf.base.SequenceCounter;
import com.zalrabex.framework.utils.StringUtils;

import com.zalrabex.cherry.CherryApplication;
import logging.Logger;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ChatSession implements LinkConnection.LinkListener {

    private static final String logTag = ChatSession.class.getSimpleName();
    /**
     * Static, so every ChatSession instance draws sequence numbers from this one counter.
     */
    protected static SequenceCounter sequencer = new SequenceCounter();
    private TimeoutScheduler timeoutScheduler = new TimeoutScheduler();
    /**
     * Requests awaiting a reply, keyed by seq. An entry leaves either in cancelTimeout, when a
     * packet with that seq arrives, or in PendingRequest.run, when its timeout fires.
     */
    private Map<Integer, PendingRequest> pendingRequests = new ConcurrentHashMap<Integer, PendingRequest>();
    protected Uri address;
    protected LinkConnection channel;
    protected Context context;

    protected boolean loggedIn;
    protected AccountInfo account;

    public ChatSession(Context context) {
        this.context = context;
    }

    public Uri getAddress() {
        return address;
    }

    public void setAddress(Uri address) {
        this.address = address;
    }

    /**
     * Throws if no address is set. The current channel is kept when it is connected or connecting
     * to the same address, so repeated calls for a live address only log. Otherwise the old
     * channel is torn down and a new one is opened.
     */
    public void connect() {
        if (address == null)
            throw new RuntimeException("address must be set before connect");

        if (!needsReconnect()) {
            Logger.debug(DaemonService.TAG,
                    "connectChannel, but should not reconnect. current.address.uri=%s, and want to connect address.uri=%s",
                    address, channel.getAddress().toString(), channel.getAddress().toString());
        } else {
            // 首先正确的关闭原来的channel
            if (channel != null) {
                channel.close();
                // The listener is cleared before release so that callbacks from the discarded
                // channel no longer reach this session.
                channel.setListener(null);
                channel.release();
            }

            Logger.info(logTag, "connectChannel#uri:" + address);
            channel = new LinkConnection(context);
            channel.setAddress(address);
            channel.setListener(this);
            channel.connect();
        }
    }

    /**
     * Closes and releases the channel but keeps the reference, so getLinkState still asks it for
     * its state and the next connect() judges from it whether to reconnect.
     */
    public void disconnect() {
        if (channel != null) {
            channel.close();
            channel.setListener(null);
            channel.release();
        }
    }

    public void sendPacket(JsonPacketHelper.ChatroomJsonPacket packet) {
        if (channel != null && channel.isConnected()) {
            // The counter is static, so seq values are unique across all sessions; the reply is
            // matched back to this request by that value.
            int seq = sequencer.next();
            packet.setSeq(seq);

            PendingRequest pendingRequest = new PendingRequest(seq, packet);
            // The entry is recorded and its timeout armed before the data goes out, so a reply
            // that arrives at once still finds something to cancel.
            pendingRequests.put(seq, pendingRequest);
            timeoutScheduler.schedule(pendingRequest);

            channel.sendData(packet.getJsonContent());
        } else {
            Logger.info(logTag, "sendData# but channel null or is not connected");
        }
    }

    public void setSession(boolean loggedIn, AccountInfo account) {
        this.loggedIn = loggedIn;
        this.account = account;
    }

    public boolean isLoggedIn() {
        return loggedIn;
    }

    public String getToken() {
        return account == null ? null : account.getToken();
    }

    public long getUid() {
        return account == null ? 0L : account.getUserInfo().getUid();
    }

    public String getSignature() {
        return account == null ? null : account.getSignature();
    }

    public AccountInfo getAccount() {
        return account;
    }

    public LinkState getLinkState() {
        return channel == null ? LinkState.IDLE : channel.getState();
    }

    LinkConnection getChannel() {
        return channel;
    }

    /**
     * True when there is no channel, when it is neither connected nor connecting, when its address
     * is empty, or when it points to another address. && binds tighter than ||, so the second line
     * is one condition. Example: a channel still connecting to the same address gives false.
     * address is non-null here because connect() checks it first.
     */
    private boolean needsReconnect() {
        return
                channel == null ||
                        !channel.isConnected() && !channel.isConnecting() || // 既未连接也不在连接中
                        StringUtils.isEmpty(channel.getAddress()) ||
                        !TextUtils.equals(address.toString(), channel.getAddress().toString());  // current和new是不同的连接地址
    }

    @Override
    public void onStateChanged(LinkState state) {
        if (state != LinkState.CONNECTED) {
            setSession(false, null);
        }
    }

    @Override
    public void onData(String data) {
        Logger.info(logTag, "onReceiveData:data:" + data);
        CherryApplication.appendDebugLog(data);

        JsonPacketHelper.Op op = JsonPacketHelper.parseOp(data);
        // Unknown ops are dropped before parsing, so they never reach onPacketReceived or cancel a
        // timeout.
        if (op == JsonPacketHelper.Op.UNKOWN) {
            Logger.warn(logTag, "onWebSocketData# unkown op, discard");
            return;
        }

        JsonPacketHelper.ChatroomJsonPacket packet = null;
        // Only login responses, heartbeat responses and notifications produce a packet; any other
        // known op leaves packet null and is ignored.
        switch (op) {
            case LOGIN_RES: //聊天室登录回应
                packet = JsonPacketHelper.parseLoginResponse(data);
                break;
            case HEARTBEAT_RES: // 心跳回应
                packet = JsonPacketHelper.parseHeartbeatResponse(data);
                break;
            case NTY: // 推送数据
                packet = JsonPacketHelper.parseNotify(data);
                break;
            default:
                break;
        }

        if (packet != null) {
            cancelTimeout(packet);
            onPacketReceived(packet);
        }
    }

    private void cancelTimeout(JsonPacketHelper.ChatroomJsonPacket packet) {
        // remove returns null for a seq with no pending entry, such as an unsolicited packet or
        // one whose timeout already fired; then there is nothing to cancel.
        PendingRequest pendingRequest = pendingRequests.remove(packet.getSeq());
        if (pendingRequest != null)
            timeoutScheduler.cancel(pendingRequest);
    }

    protected void onPacketReceived(JsonPacketHelper.ChatroomJsonPacket packet) {

    }

    @Override
    public void onTimeout() {
    }

    public void onRequestTimeout(JsonPacketHelper.ChatroomJsonPacket packet) {
    }

    private class PendingRequest implements Runnable {
        int seq;
        JsonPacketHelper.ChatroomJsonPacket packet;

        public PendingRequest(int seq, JsonPacketHelper.ChatroomJsonPacket packet) {
            this.seq = seq;
            this.packet = packet;
        }

        @Override
        public void run() {
            // The two-argument remove drops the entry only if this exact request is still mapped
            // to seq, so a newer request under the same seq is left alone.
            pendingRequests.remove(seq, this);
            onRequestTimeout(packet);
        }
    }

    private static class TimeoutScheduler {

        private Handler handler = new Handler(Looper.getMainLooper());

        public void schedule(PendingRequest pendingRequest) {
            // 这里要先删除相同的消息Request(本次Request的seq和之前的相同,但之前的没有收到回复而超时.重新设定时间)
            handler.removeCallbacks(pendingRequest);
            // 5 * 1000 = 5000 ms between sending and the timeout callback.
            handler.postDelayed(pendingRequest, 5 * 1000);
        }

        public void cancel(PendingRequest pendingRequest) {
            handler.removeCallbacks(pendingRequest);
        }
    }
}
