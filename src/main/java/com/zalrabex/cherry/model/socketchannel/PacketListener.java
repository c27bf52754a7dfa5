/*
 * Per-command outcomes for requests that have no callback, and data for packets matching no
 * pending request; onTimeout and onError receive the sent message.
 */
package com.zalrabex.cherry.model.socketchannel;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.GeneratedMessageLite;
import com.zalrabex.cherry.model.error.PMError;

public interface PacketListener {
    void onTimeout(int command, GeneratedMessageLite receivedMSg);

    void onData(int command, CodedInputStream receivedMSg);

    void onError(int command,GeneratedMessageLite receivedMSg,PMError error);
}
