/*
 * Base for a socket client that owns one LinkChannel, tracks login state and account data, and
 * turns raw channel traffic into Packet objects. Callers set the address and then call release()
 * to open the channel. sendPacket serializes a Packet and writes it only while the channel is
 * connected. Incoming buffers are decoded in onMessageReceived and routed by isHeartbeat to
 * onHeartbeatResponse or onPacketReceived, which are empty hooks for subclasses. Any link state
 * other than CONNECTED clears the login flag and account.
 */
package com.zalrabex.cherry.daemon;

import android.content.Context;

import com.google.protobuf.GeneratedMessageLite;
import com.zalrabex.cherry.daemon.pack.Packet;
import com.zalrabex.cherry.model.account.AccountInfo;
import com.zalrabex.cherry.model.protobuf.ProtobufHelper;
import com.zalrabex.cherry.model.protobuf.base.PacketBuffer;
import com.zalrabex.cherry.model.protobuf.base.SequenceCounter;

import logging.Logger;

import java.net.InetSocketAddress;

import org.greenrobot.eventbus.EventBus;
import org.jboss.netty.buffer.ChannelBuffer;

public abstract class AbstractChannelClient implements LinkChannel.ChannelListener {

    public static final String heartbeatTag = "channel.heartbeat";

    protected static SequenceCounter protoFactory = new SequenceCounter();
    protected Context context;
    protected LinkChannel channel;
    protected InetSocketAddress address;
    protected boolean logined;
    protected AccountInfo accountInfo;

    public AbstractChannelClient(Context context){
        this.context = context;

        // EventBus rejects registering the same subscriber twice, so registration is checked
        // first.
        if(!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    public InetSocketAddress getAddress() {
        return address;
    }

    public void setAddress(InetSocketAddress address) {
        this.address = address;
    }

    /**
     * Opens a fresh channel to the current address unless one is in the middle of connecting;
     * setAddress must have been called first or this throws.
     */
    public void release() {
        if (address == null) {
            throw new RuntimeException("address must be set before connect");
        }

        if (shouldReconnect()) {
            // The old channel is closed, detached and released before it is replaced, so it no
            // longer reports state or messages to this client.
            if (channel != null) {
                channel.close();
                channel.setListener(null);
                channel.release();
            }
            channel = new LinkChannel(context);
            channel.setListener(this);
            channel.setAddress(address);
            channel.connect();
        } else {
            // A connect attempt already in progress is left running; this branch only logs both
            // addresses.
            Logger.printf(DaemonService.TAG,
                    "connectChannel, but should not reconnect. current.address.host=%s, port=%d, and want to connect address.host=%s, port = %d",
                    address.getHostName(), address.getPort(),
                    channel.getAddress().getHostName(), channel.getAddress().getPort());
        }
    }

    public void disconnect() {
        if (channel != null) {
            channel.close();
        }
    }

    public boolean sendPacket(Packet packet) {
        boolean success = false;
        // Returns false without writing when there is no channel or it is not connected; otherwise
        // the packet is serialized into a new buffer and the channel's send result is returned.
        if (channel != null && channel.isConnected()) {
            PacketBuffer buffer = new PacketBuffer();
            packet.packet(buffer);
            success = channel.sendData(buffer.getBuffer());
        }
        return success;
    }

    public void updateAccount(boolean aLogined, AccountInfo account) {
        logined = aLogined;
        accountInfo = account;
    }

    public boolean isLogined() {
        return logined;
    }

    public String getToken() {
        return accountInfo == null ? null : accountInfo.getToken();
    }

    public long getUid() {
        // Returns 0 while no account is set, for example after a link state change has cleared it.
        return accountInfo == null ? 0 : accountInfo.getUserInfo().getUid();
    }

    public String getSignature() {
        return accountInfo == null ? null : accountInfo.getSignature();
    }

    public AccountInfo getAccountInfo() {
        return accountInfo;
    }

    public LinkState getLinkState() {
        // Reports IDLE until the first release() creates a channel.
        return channel == null ? LinkState.IDLE : channel.getLinkState();
    }

    LinkChannel getChannel() {
        return channel;
    }

    protected abstract boolean isHeartbeat(Packet packet);

    private boolean shouldReconnect() {
        // True when no channel exists or the existing one is not connecting, so a finished or
        // failed connection can be replaced.
        return channel == null || !channel.isConnecting();
    }

    @Override
    public void onLinkStateChanged(LinkState linkState) {
        // Resets logined to false and the account to null, so getToken returns null and getUid
        // returns 0 until updateAccount is called again.
        if (linkState != LinkState.CONNECTED) {
            updateAccount(false, null);
        }
    }

    @Override
    public void onReconnectFailed() {

    }

    @Override
    public void onMessageReceived(ChannelBuffer ms) {
        PacketBuffer packetBuffer = new PacketBuffer(ms);
        Packet packet = new Packet();
        packet.unpacket(packetBuffer);

        int key = packet.head.getKey();
        int length = packet.head.getLength();
        int command = packet.head.getCommand();
        Logger.debug(DaemonService.TAG, "onReceivedMessage key:" + key + ", command:" + ProtobufHelper.describeCommand(command) + ", lenght:" + length);

        if(isHeartbeat(packet)) {
            onHeartbeatResponse();
        } else {
            onPacketReceived(packet);
        }
    }

    protected void onPacketReceived(Packet packet) {
    }

    protected void onHeartbeatResponse() {

    }

    /**
     * Builds a request with the given key tag and command. The head length comes from the body's
     * serialized size, or 0 when body is null, in which case no body buffer is attached. Any
     * exception is logged and makes this return null, so callers must check the result.
     */
    protected Packet packRequest(int tag, int request, GeneratedMessageLite body) {
        Packet packet;
        try {
            packet = new Packet();
            packet.head.setCommand(request);
            packet.head.setKey(tag);

            int bodySize = body == null ? 0 : body.getSerializedSize();
            packet.head.updateLengthWithBodySize(bodySize);

            if (body != null) {
                PacketBuffer buffer = new PacketBuffer();
                buffer.writeBytes(body.toByteArray());
                packet.body = buffer;
            }
        } catch (Exception e) {
            packet = null;
            Logger.error(DaemonService.TAG, "packRequest#error:" + e.getMessage());
        }
        return packet;
    }

}
