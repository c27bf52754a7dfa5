/*
 * Models the fixed 16-byte packet header and moves it between three forms: a PacketBuffer, this
 * object, and an Android Parcel. encode and decode share one wire order (version, unuse, length,
 * command, key), so changing either side alone breaks the other. The length field holds header
 * plus body size and is set only through updateLengthWithBodySize. Command codes are rendered
 * through ProtobufHelper.describeCommand for logging.
 */
package com.zalrabex.cherry.model.protobuf.base;

import android.os.Parcel;
import android.os.Parcelable;

import com.zalrabex.cherry.model.protobuf.ProtobufHelper;

import logging.Logger;

public class Header implements Parcelable {

	/**
	 * Equals 2+2+4+4+4 bytes, which is exactly what encode writes, so encode's fixed-capacity
	 * buffer is filled with no spare room.
	 */
	public static final int PROTOCOL_HEADER_LENGTH = 16;
	public static final int VERSION = 1;
	
	private short version;		//2 字节
	private int length;			//4 字节
	private int command;		//4 字节
	private int key;			//4 字节
	/**
	 * Declared last, but on the wire and in the Parcel it comes second, right after version.
	 */
	private short unuse;		//2 字节
	
	public static Header genDefaultHeader() {
		return new Header();
	}
	
	public Header() {
		this.version = Header.VERSION;
		this.unuse = 0;
		this.length = 0;
		this.command = 0;
		this.key = 0;
	}
	
	/**
	 * Writes length exactly as stored, so updateLengthWithBodySize has to run first for the value
	 * to cover the body. Adding a field here means raising PROTOCOL_HEADER_LENGTH, because the
	 * buffer does not grow.
	 */
	public PacketBuffer encode() {
		PacketBuffer packet = new PacketBuffer(PROTOCOL_HEADER_LENGTH);
		packet.writeShort(version);
		packet.writeShort(unuse);
		packet.writeInt(length);
		packet.writeInt(command);
		packet.writeInt(key);
		Logger.debug("Header", "encode header, version:%d, length:%d, command:%s key:%d, unuse:%d", 
				version, length, ProtobufHelper.describeCommand(command), key, unuse);
		return packet;
	}
	
	/**
	 * All five values are read into locals before any field is assigned, so a read that throws
	 * leaves this header unchanged. The error is only logged, never rethrown. A null packet is
	 * ignored, and a fully drained buffer yields zeros because PacketBuffer's readShort and
	 * readInt return 0 when nothing is readable.
	 */
	public void decode(PacketBuffer packet) {
		try {
			if (packet != null) {
				short version = packet.readShort();
				short unuse = packet.readShort();
				int length = packet.readInt();
				int command = packet.readInt();
				int key = packet.readInt();
				this.version = version;
				this.unuse = unuse;
				this.length = length;
				this.command = command;
				this.key = key;
				Logger.debug("Header", "decode header, version:%d, length:%d, command:%s key:%d, unuse:%d", 
						version, length, ProtobufHelper.describeCommand(command), key, unuse);
			}
		} catch(Exception e) {
			Logger.error("Header", e.getMessage());
		}
	}

	@Override
	public String toString() {
		return "Header [version=" + version + ", length=" + length
				+ ", command=" + ProtobufHelper.describeCommand(command) + ", key=" + key + ", unuse="
				+ unuse + "]";
	}

	public short getVersion() {
		return version;
	}
	
	public int getLength() {
		return length;
	}

	/**
	 *	根据包体的长度 更新 包头的长度 
	 * @param bodySize number the size of byteArray
	 */
	public void updateLengthWithBodySize(int bodySize) {
		// Adds the fixed header size: a 100-byte body gives length 116.
		this.length = bodySize + Header.PROTOCOL_HEADER_LENGTH;
	}

	public int getCommand() {
		return command;
	}

	public void setCommand(int command) {
		this.command = command;
	}

	public int getKey() {
		return key;
	}

	public void setKey(int key) {
		this.key = key;
	}

	public short getUnuse() {
		return unuse;
	}

	public void setUnuse(short unuse) {
		this.unuse = unuse;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Android finds the Parcelable factory through a public static field with this exact name.
	 */
	public static final Parcelable.Creator<Header> CREATOR = new HeaderCreator();

	/**
	 * Both shorts are widened to int. The write order must match the reads in Header(Parcel) one
	 * for one.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(version);
		dest.writeInt(unuse);
		dest.writeInt(length);
		dest.writeInt(command);
		dest.writeInt(key);
	}
	
	/**
	 * Reads back in writeToParcel's order and narrows the first two ints to short again.
	 */
	protected Header(Parcel in) {
		this.version = (short) in.readInt();
		this.unuse = (short) in.readInt();
		this.length = in.readInt();
		this.command = in.readInt();
		this.key = in.readInt();
	}
	
}
