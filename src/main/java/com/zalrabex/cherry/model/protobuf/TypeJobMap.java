/*
 * Lets protobuf EnumLiteMap lookups resolve wire numbers to Protocol.TypeJob constants.
 */
package com.zalrabex.cherry.model.protobuf;

final class TypeJobMap implements com.google.protobuf.Internal.EnumLiteMap<Protocol.TypeJob> {
  public Protocol.TypeJob findValueByNumber(int number) {
    return Protocol.TypeJob.valueOf(number);
  }
}
