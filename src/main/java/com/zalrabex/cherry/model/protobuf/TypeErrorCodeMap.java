/*
 * Lets protobuf EnumLiteMap lookups resolve wire numbers to Protocol.TypeErrorCode constants.
 */
package com.zalrabex.cherry.model.protobuf;

final class TypeErrorCodeMap implements com.google.protobuf.Internal.EnumLiteMap<Protocol.TypeErrorCode> {
  public Protocol.TypeErrorCode findValueByNumber(int number) {
    return Protocol.TypeErrorCode.valueOf(number);
  }
}
