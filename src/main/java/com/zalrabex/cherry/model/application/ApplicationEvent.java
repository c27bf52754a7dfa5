/*
 * Event object carrying a HEADSET_CHANGE or PHONE_STATE_CHANGE type plus optional positional
 * arguments, which readers fetch by index and cast.
 */
package com.zalrabex.cherry.model.application;

import com.zalrabex.framework.utils.AppUtils;
import com.zalrabex.framework.utils.Preconditions;

public class ApplicationEvent {
    public enum Event {
        HEADSET_CHANGE,
        PHONE_STATE_CHANGE,
    }

    public Event eventType;
    private Object[] args;

    public ApplicationEvent(Event eventType) {
        this.eventType = eventType;
    }

    public ApplicationEvent(Event eventType, Object... args) {
        this.eventType = eventType;
        this.args = args;
    }

    /**
     * The index is checked against args before the value is cast to returnType.
     */
    public <T> T getArg(int index, Class<T> returnType) {
        Preconditions.checkIndex(args, index);
        return AppUtils.cast(returnType, args[index]);
    }
}
