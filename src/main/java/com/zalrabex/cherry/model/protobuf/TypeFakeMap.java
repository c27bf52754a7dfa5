/*
 * Lets protobuf EnumLiteMap lookups resolve wire numbers to Protocol.TypeFake constants.
 */
package com.zalrabex.cherry.model.protobuf;

final class TypeFakeMap implements com.google.protobuf.Internal.EnumLiteMap<Protocol.TypeFake> {
  public Protocol.TypeFake findValueByNumber(int number) {
    return Protocol.TypeFake.valueOf(number);
  }
}
