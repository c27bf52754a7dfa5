/*
 * Lets protobuf EnumLiteMap lookups resolve wire numbers to Protocol.TypeLineStat constants.
 */
package com.zalrabex.cherry.model.protobuf;

final class TypeLineStatMap implements com.google.protobuf.Internal.EnumLiteMap<Protocol.TypeLineStat> {
  public Protocol.TypeLineStat findValueByNumber(int number) {
    return Protocol.TypeLineStat.valueOf(number);
  }
}
