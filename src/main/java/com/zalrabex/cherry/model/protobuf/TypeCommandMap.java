/*
 * Lets protobuf EnumLiteMap lookups resolve wire numbers to Protocol.TypeCommand constants.
 */
package com.zalrabex.cherry.model.protobuf;

final class TypeCommandMap implements com.google.protobuf.Internal.EnumLiteMap<Protocol.TypeCommand> {
  public Protocol.TypeCommand findValueByNumber(int number) {
    return Protocol.TypeCommand.valueOf(number);
  }
}
