/*
 * Lets protobuf EnumLiteMap lookups resolve wire numbers to Protocol.TypeOauth constants.
 */
package com.zalrabex.cherry.model.protobuf;

final class TypeOauthMap implements com.google.protobuf.Internal.EnumLiteMap<Protocol.TypeOauth> {
  public Protocol.TypeOauth findValueByNumber(int number) {
    return Protocol.TypeOauth.valueOf(number);
  }
}
