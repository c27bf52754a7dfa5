/*
 * Wraps a Netty ChannelBuffer with typed read and write helpers that share its reader and writer
 * indices, big-endian by ChannelBuffers default. Variable-size values (UTF-8 strings, int arrays,
 * nested packets) carry a 4-byte int count in front. readInt and readShort return 0 on an empty
 * buffer, while the other reads let Netty throw.
 */
package com.zalrabex.cherry.model.protobuf.base;

import java.nio.charset.Charset;

import org.jboss.netty.buffer.ChannelBuffer;
import org.jboss.netty.buffer.ChannelBuffers;

public class PacketBuffer {/***************************************************************
	 * INNER FIELDS
	 **************************************************************/
	public ChannelBuffer buffer;
	
	/***************************************************************
	 * CONSTRUCTORS
	 **************************************************************/
	public PacketBuffer() {
		// Grows on demand, so writes never run out of room.
		this.buffer = ChannelBuffers.dynamicBuffer();
	}
	
	public PacketBuffer(ChannelBuffer buffer) {
		this.buffer = buffer;
	}
	
	public PacketBuffer(int minCapacity) {
		// Fixed capacity: writing past minCapacity throws IndexOutOfBoundsException instead of
		// growing.
		this.buffer = ChannelBuffers.buffer(minCapacity);
	}
	
	/***************************************************************
	 * PUBLIC METHODS
	 **************************************************************/
	public byte[] toByteArray() {
		// Returns the whole backing array, ignoring the reader and writer indices, so bytes past
		// the writer index are included.
		return this.buffer.array();
	}
	
	public void setBuffer(ChannelBuffer buffer) {
		this.buffer = buffer;
	}
	
	public ChannelBuffer getBuffer() {
		return this.buffer;
	}
	
	public void writeByte(int v) {
		this.buffer.writeByte(v);
	}
	
	public byte readByte() {
		return this.buffer.readByte();
	}
	
	public byte[] readBytes(int length) {
		// Rejects negative or oversized lengths before allocating, so a corrupt length prefix
		// fails fast instead of reserving a huge array.
		if (length < 0 || length > this.buffer.readableBytes()) {
			throw new IndexOutOfBoundsException("length " + length + " exceeds readable bytes " + this.buffer.readableBytes());
		}
		byte[] theBytes = new byte[length];
		this.buffer.readBytes(theBytes);
		return theBytes;
	}
	
	public int readInt() {
		// readable() needs only one byte, so with 1 to 3 bytes left the Netty readInt still
		// throws. A returned 0 cannot be told apart from a real zero.
		if (this.buffer.readable()) {
			return this.buffer.readInt();
		}
		return 0;
	}
	
	public void writeShort(short v) {
		this.buffer.writeShort(v);
	}
	
	public short readShort() {
		if (this.buffer.readable()) {
			return this.buffer.readShort();
		}
		return 0;
	}
	
	public void writeInt(int v) {
		this.buffer.writeInt(v);
	}

	public char readChar() {
		return this.buffer.readChar();
	}
	
	public void writeChar(char value) {
		this.buffer.writeChar(value);
	}
	
	public long readLong() {
		return this.buffer.readLong();
	}
	
	public void writeLong(long value) {
		this.buffer.writeLong(value);
	}
	
	public double readDouble()  {
        return this.buffer.readDouble();
    }
	
	public void writeDouble(double value) {
		this.buffer.writeDouble(value);
	}

	/**
	 * Reads a 4-byte length and then that many bytes: 00 00 00 03 followed by three bytes gives a
	 * 3-byte UTF-8 string. An empty buffer reads length 0 and gives "".
	 */
	public String readUtf8String() {
		int length = this.readInt();
		byte[] readBytes = this.readBytes(length);
		return new String(readBytes, Charset.forName("utf8"));
	}
	
	public String readString(int objectLength) {
		byte[] bytes = this.readBytes(objectLength);
		// Decodes with the platform default charset, unlike readUtf8String.
		return new String(bytes);
	}
	
	public void writeBytes(byte[] bytes) {
		this.buffer.writeBytes(bytes);
	}

	/**
	 * Writes the count-then-bytes layout that readUtf8String reads back.
	 */
	public void writeLengthPrefixedBytes(byte[] bytes) {
		this.writeInt(bytes.length);
		this.buffer.writeBytes(bytes);
	}
	
	public int[] readIntArray() {
		int length = this.readInt();
		// Each element takes 4 bytes, so the count may be at most readableBytes/4: 12 readable
		// bytes allow up to 3 ints.
		if (length < 0 || length > this.buffer.readableBytes() / 4) {
			throw new IndexOutOfBoundsException("array length " + length + " exceeds readable bytes " + this.buffer.readableBytes());
		}
		int[] ret = new int[length];
		for (int i=0; i<length; i++) {
			ret[i] = this.readInt();
		}
		return ret;
	}
	
	/**
	 * Writes the count-then-values layout that readIntArray reads.
	 */
	public void writeIntArray(int[] value) {
		int length = value.length;
		this.writeInt(length);
		for (int i=0; i<length; i++) {
			this.writeInt(value[i]);
		}
	}
	
	public int readableBytes() {
		return this.buffer.readableBytes();
	}
	
	/**
	 * 对 buffer 用一个int标示 readableBytes 的长度 最后一个把这些 byte 读出来放到一个新的 PacketBuffer里
	 */
	public PacketBuffer readPacket() {
		if (this.buffer == null || this.buffer.readableBytes() == 0) {
			return new PacketBuffer(0);
		}
		
		int groundPacketLength = this.readInt();
		PacketBuffer newPacketBuffer = new PacketBuffer(0);
		newPacketBuffer.setBuffer(this.buffer.readBytes(groundPacketLength));
		return newPacketBuffer;
	}
	
	public void writePacket(PacketBuffer packetBuffer) {
		if (packetBuffer == null || packetBuffer.readableBytes() == 0) {
			return ;
		}
		
		// Copies the source's readable bytes with no length prefix, and advances the source's
		// reader index.
		this.buffer.writeBytes(packetBuffer.buffer);
	}
	
	public void resetReader() {
		// Moves the reader back to its marked index, which starts at 0 when no mark was set.
		this.buffer.resetReaderIndex();
	}
	
	public void resetWriter() {
		this.buffer.resetWriterIndex();
	}
}
