package com.zalrabex.cherry.model.user;

import com.zalrabex.framework.utils.AppUtils;
import com.zalrabex.framework.utils.Preconditions;

/**
 * An event plus optional arguments; args stays null when the one-argument constructor is used.
 */
public class UserEvent {
    public Event event;

    private Object[] args;

    public UserEvent(Event event) {
        this.event = event;
    }

    public UserEvent(Event event, Object... args) {
        this.event = event;
        this.args = args;
    }

    public enum Event {
        /**
         * 当前用户信息改变
         */
        SELF_USER_INFO_CHANGED
    }

    /**
     * i indexes the arguments given to the constructor; the value goes through AppUtils.cast to
     * clazz.
     */
    public <T> T getArg(int i, Class<T> clazz) {
        Preconditions.checkIndex(args, i);
        return AppUtils.cast(clazz, args[i]);
    }
}
