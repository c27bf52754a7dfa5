/*
 * Lets protobuf EnumLiteMap lookups resolve wire numbers to Protocol.TypeXinqing constants.
 */
package com.zalrabex.cherry.model.protobuf;

final class TypeXinqingMap implements com.google.protobuf.Internal.EnumLiteMap<Protocol.TypeXinqing> {
  public Protocol.TypeXinqing findValueByNumber(int number) {
    return Protocol.TypeXinqing.valueOf(number);
  }
}
