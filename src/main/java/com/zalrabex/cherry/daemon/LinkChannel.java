/*
 * Keeps one TCP link to a backend address. connect() starts a daemon thread that opens the socket
 * and then reads length-prefixed frames, handing each to the listener. All state moves go through
 * setState, which tells the listener only on a real change. When reading fails, the same thread
 * waits and calls connect() again, unless close() has moved the state to CLOSED. Set the address
 * and listener before connect().
 */
package com.zalrabex.cherry.daemon;

import android.content.Context;

import com.zalrabex.cherry.model.protobuf.base.Header;

import org.jboss.netty.buffer.ChannelBuffer;
import org.jboss.netty.buffer.ChannelBuffers;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;

import logging.Logger;

/**
 * The daemon's TCP link to the backend. A reader thread cuts the stream into frames by the
 * header's length field (header included) and hands each whole frame to the listener.
 */
public class LinkChannel {
    private static final int CONNECT_TIMEOUT_MS = 10000;
    /** Byte offset of the u32 frame length inside the header (after version and unused u16s). */
    private static final int LENGTH_OFFSET = 4;
    /**
     * A lost or failed link is reconnected after 2000 ms, then 5000 ms (2000 + attempts * 3000, as
     * app/chat/LinkConnection.Reconnector); after that onReconnectFailed. A close() never reconnects.
     */
    private static final int RECONNECT_BASE_MS = 2000;
    private static final int RECONNECT_STEP_MS = 3000;
    private static final int MAX_RECONNECTS = 2;

    public interface ChannelListener {
        void onLinkStateChanged(LinkState linkState);

        void onReconnectFailed();

        void onMessageReceived(ChannelBuffer frame);
    }

    private volatile ChannelListener listener;
    private volatile InetSocketAddress address;
    private volatile LinkState linkState = LinkState.IDLE;
    private volatile Socket socket;
    private volatile OutputStream output;
    /**
     * Counts retry waits since the last successful connect. It is read and changed only on reader
     * threads.
     */
    private int reconnects;

    public LinkChannel(Context context) {
    }

    public void setListener(ChannelListener listener) {
        this.listener = listener;
    }

    public void setAddress(InetSocketAddress address) {
        this.address = address;
    }

    public InetSocketAddress getAddress() {
        return address;
    }

    public LinkState getLinkState() {
        return linkState;
    }

    public boolean isConnected() {
        return linkState == LinkState.CONNECTED;
    }

    public boolean isConnecting() {
        return linkState == LinkState.CONNECTING;
    }

    /** Connects and reads on a thread of its own. */
    public synchronized void connect() {
        // While a reader is connecting or already connected, this returns without starting a
        // second thread. From any other state it starts a new one.
        if (isConnected() || isConnecting()) {
            return;
        }
        setState(LinkState.CONNECTING);
        // The address is captured once, so a later setAddress takes effect only on the next
        // connect().
        final InetSocketAddress target = address;
        Thread reader = new Thread(() -> run(target), "link-channel");
        reader.setDaemon(true);
        reader.start();
    }

    public synchronized boolean sendData(ChannelBuffer data) {
        if (!isConnected() || output == null) {
            return false;
        }
        try {
            // Copies the readable bytes through an absolute read, so the caller's readerIndex does
            // not move.
            byte[] bytes = new byte[data.readableBytes()];
            data.getBytes(data.readerIndex(), bytes);
            output.write(bytes);
            output.flush();
            return true;
        } catch (IOException e) {
            Logger.error(DaemonService.TAG, "sendData#" + e.getMessage());
            return false;
        }
    }

    public void close() {
        // Clearing socket first makes the reader's catch see a different socket and skip
        // reconnecting. CLOSED also stops a sleeping reconnect from calling connect().
        Socket s = socket;
        socket = null;
        setState(LinkState.CLOSED);
        closeQuietly(s);
    }

    public void release() {
        // The listener is dropped before close(), so the CLOSED change is not reported.
        listener = null;
        close();
    }

    private void run(InetSocketAddress target) {
        Socket s = new Socket();
        try {
            s.connect(new InetSocketAddress(target.getHostName(), target.getPort()), CONNECT_TIMEOUT_MS);
            synchronized (this) {
                // If close() ran while the socket was connecting, the state is no longer
                // CONNECTING and the new socket is discarded.
                if (linkState != LinkState.CONNECTING) {
                    closeQuietly(s);
                    return;
                }
                socket = s;
                output = s.getOutputStream();
            }
            // A successful link restores the full retry budget for a later drop.
            reconnects = 0;
            setState(LinkState.CONNECTED);
            DataInputStream in = new DataInputStream(s.getInputStream());
            byte[] header = new byte[Header.PROTOCOL_HEADER_LENGTH];
            while (true) {
                in.readFully(header);
                // Netty reads the u32 big-endian, so bytes 4..7 of 00 00 00 40 give 64. Then 64
                // minus the header length body bytes follow.
                int length = ChannelBuffers.wrappedBuffer(header).getInt(LENGTH_OFFSET);
                // A length shorter than the header would ask for a negative body read. Throwing
                // ends the loop through the catch as a lost link.
                if (length < Header.PROTOCOL_HEADER_LENGTH) {
                    throw new IOException("bad frame length " + length);
                }
                byte[] frame = new byte[length];
                System.arraycopy(header, 0, frame, 0, header.length);
                in.readFully(frame, header.length, length - header.length);
                ChannelListener l = listener;
                if (l != null) {
                    l.onMessageReceived(ChannelBuffers.wrappedBuffer(frame));
                }
            }
        } catch (IOException e) {
            Logger.debug(DaemonService.TAG, "link#" + e.getMessage());
            closeQuietly(s);
            // Retry only if this thread's socket is still current, or the connect itself failed
            // before any socket was stored. After close() neither holds.
            if (socket == s || socket == null && linkState == LinkState.CONNECTING) {
                socket = null;
                // A failed connect reports FAIL and a dropped live link reports DISCONNECTED. Both
                // states let reconnect() try again.
                setState(linkState == LinkState.CONNECTING ? LinkState.FAIL : LinkState.DISCONNECTED);
                reconnect();
            }
        }
    }

    /** Runs on the ended reader's thread: waits, then connects again unless closed meanwhile. */
    private void reconnect() {
        // The third consecutive failure reports onReconnectFailed and ends the thread, leaving the
        // state at FAIL or DISCONNECTED.
        if (reconnects >= MAX_RECONNECTS) {
            ChannelListener l = listener;
            if (l != null) {
                l.onReconnectFailed();
            }
            return;
        }
        try {
            Thread.sleep(RECONNECT_BASE_MS + reconnects++ * RECONNECT_STEP_MS);
        } catch (InterruptedException e) {
            // An interrupt stops retrying without telling the listener.
            return;
        }
        if (linkState == LinkState.FAIL || linkState == LinkState.DISCONNECTED) {
            connect();
        }
    }

    private void setState(LinkState state) {
        // Repeated sets of the same state are ignored, so each transition reaches the listener
        // once.
        if (linkState == state) {
            return;
        }
        linkState = state;
        ChannelListener l = listener;
        if (l != null) {
            l.onLinkStateChanged(state);
        }
    }

    private static void closeQuietly(Socket s) {
        if (s != null) {
            try {
                s.close();
            } catch (IOException ignored) {
                // already closed
            }
        }
    }
}
