/*
 * Lets protobuf EnumLiteMap lookups resolve wire numbers to Protocol.TypeObject constants.
 */
package com.zalrabex.cherry.model.protobuf;

final class TypeObjectMap implements com.google.protobuf.Internal.EnumLiteMap<Protocol.TypeObject> {
  public Protocol.TypeObject findValueByNumber(int number) {
    return Protocol.TypeObject.valueOf(number);
  }
}
