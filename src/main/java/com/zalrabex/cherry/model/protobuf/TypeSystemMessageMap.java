/*
 * Lets protobuf EnumLiteMap lookups resolve wire numbers to Protocol.TypeSystemMessage constants.
 */
package com.zalrabex.cherry.model.protobuf;

final class TypeSystemMessageMap implements com.google.protobuf.Internal.EnumLiteMap<Protocol.TypeSystemMessage> {
  public Protocol.TypeSystemMessage findValueByNumber(int number) {
    return Protocol.TypeSystemMessage.valueOf(number);
  }
}
