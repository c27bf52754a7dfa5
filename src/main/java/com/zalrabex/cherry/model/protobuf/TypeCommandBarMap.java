/*
 * Lets protobuf EnumLiteMap lookups resolve wire numbers to ProtocolBar.TypeCommandBar constants.
 */
package com.zalrabex.cherry.model.protobuf;

final class TypeCommandBarMap implements com.google.protobuf.Internal.EnumLiteMap<ProtocolBar.TypeCommandBar> {
  public ProtocolBar.TypeCommandBar findValueByNumber(int number) {
    return ProtocolBar.TypeCommandBar.valueOf(number);
  }
}
