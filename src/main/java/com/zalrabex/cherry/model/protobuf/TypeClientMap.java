/*
 * Lets protobuf EnumLiteMap lookups resolve wire numbers to Protocol.TypeClient constants.
 */
package com.zalrabex.cherry.model.protobuf;

final class TypeClientMap implements com.google.protobuf.Internal.EnumLiteMap<Protocol.TypeClient> {
  public Protocol.TypeClient findValueByNumber(int number) {
    return Protocol.TypeClient.valueOf(number);
  }
}
