package com.zalrabex.cherry.daemon.pack;

import android.os.Parcel;
import android.os.Parcelable;

import com.zalrabex.cherry.model.protobuf.base.Header;
import com.zalrabex.cherry.model.protobuf.base.PacketBuffer;

import org.jboss.netty.buffer.ChannelBuffer;
import org.jboss.netty.buffer.ChannelBuffers;

/**
 * One frame of the socket protocol: the 16-byte header and the protobuf body (null when the frame
 * has none). Parcelable, so it crosses the daemon's binder.
 */
public class Packet implements Parcelable {
    public Header head = new Header();
    public PacketBuffer body;

    public Packet() {
    }

    /** Writes the header, then the body, leaving the body readable for another write. */
    public void packet(PacketBuffer out) {
        out.writePacket(head.encode());
        if (body != null) {
            ChannelBuffer bytes = body.getBuffer();
            out.getBuffer().writeBytes(bytes, bytes.readerIndex(), bytes.readableBytes());
        }
    }

    /** Reads the header; whatever follows it in the frame is the body. */
    public void unpacket(PacketBuffer in) {
        head.decode(in);
        int remaining = in.readableBytes();
        body = remaining > 0 ? new PacketBuffer(in.getBuffer().readBytes(remaining)) : null;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        head.writeToParcel(dest, flags);
        if (body == null) {
            dest.writeByteArray(null);
        } else {
            ChannelBuffer bytes = body.getBuffer();
            byte[] array = new byte[bytes.readableBytes()];
            bytes.getBytes(bytes.readerIndex(), array);
            dest.writeByteArray(array);
        }
    }

    public static final Parcelable.Creator<Packet> CREATOR = new Parcelable.Creator<Packet>() {
        @Override
        public Packet createFromParcel(Parcel source) {
            Packet packet = new Packet();
            packet.head = Header.CREATOR.createFromParcel(source);
            byte[] array = source.createByteArray();
            packet.body = array == null ? null : new PacketBuffer(ChannelBuffers.wrappedBuffer(array));
            return packet;
        }

        @Override
        public Packet[] newArray(int size) {
            return new Packet[size];
        }
    };
}
