/*
 * Lets protobuf EnumLiteMap lookups resolve wire numbers to Protocol.TypeMessage constants.
 */
package com.zalrabex.cherry.model.protobuf;

final class TypeMessageMap implements com.google.protobuf.Internal.EnumLiteMap<Protocol.TypeMessage> {
  public Protocol.TypeMessage findValueByNumber(int number) {
    return Protocol.TypeMessage.valueOf(number);
  }
}
