/*
 * Lets protobuf EnumLiteMap lookups resolve wire numbers to Protocol.TypeSex constants.
 */
package com.zalrabex.cherry.model.protobuf;

final class TypeSexMap implements com.google.protobuf.Internal.EnumLiteMap<Protocol.TypeSex> {
  public Protocol.TypeSex findValueByNumber(int number) {
    return Protocol.TypeSex.valueOf(number);
  }
}
