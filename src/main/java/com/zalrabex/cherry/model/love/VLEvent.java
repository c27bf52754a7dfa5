/*
 * Signals posted on EventBus: LOVE_BYE from endLove and LOVE_UPDATE from LoveInfoCallback.
 */
package com.zalrabex.cherry.model.love;

public enum VLEvent {
    LOVE_BYE       ,   //爱情结束
    LOVE_UPDATE
}
