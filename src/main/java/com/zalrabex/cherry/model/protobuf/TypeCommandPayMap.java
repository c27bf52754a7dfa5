/*
 * Lets protobuf EnumLiteMap lookups resolve wire numbers to ProtocolPay.TypeCommandPay constants.
 */
package com.zalrabex.cherry.model.protobuf;

final class TypeCommandPayMap implements com.google.protobuf.Internal.EnumLiteMap<ProtocolPay.TypeCommandPay> {
  public ProtocolPay.TypeCommandPay findValueByNumber(int number) {
    return ProtocolPay.TypeCommandPay.valueOf(number);
  }
}
