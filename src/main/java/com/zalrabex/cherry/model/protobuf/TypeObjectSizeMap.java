/*
 * Lets protobuf EnumLiteMap lookups resolve wire numbers to Protocol.TypeObjectSize constants.
 */
package com.zalrabex.cherry.model.protobuf;

final class TypeObjectSizeMap implements com.google.protobuf.Internal.EnumLiteMap<Protocol.TypeObjectSize> {
  public Protocol.TypeObjectSize findValueByNumber(int number) {
    return Protocol.TypeObjectSize.valueOf(number);
  }
}
