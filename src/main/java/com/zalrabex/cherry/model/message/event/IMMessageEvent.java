/*
 * Wraps an IM message entity with a send or receive status kind. The backing list lets getEntity
 * return null until an entity is supplied by the two-argument constructor or the setter.
 */
package com.zalrabex.cherry.model.message.event;

import com.zalrabex.cherry.model.DB.entity.IMMessageEntity;

import java.util.ArrayList;
import java.util.List;

public class IMMessageEvent {

    private Event event;
    private List<IMMessageEntity> entities;

    public IMMessageEvent(Event event, IMMessageEntity entity) {
        this.event = event;

        entities = new ArrayList<>();
        entities.add(entity);
    }

    public IMMessageEvent(Event event) {
        this.event = event;
    }

    /**
     * Null when the event was built with only a kind and no entity has been set yet.
     */
    public IMMessageEntity getEntity() {
        return entities != null
                && entities.size() > 0
                ? entities.get(0)
                : null;
    }

    /**
     * Clears before adding, so repeated calls keep a single entity rather than accumulating them.
     */
    public void setEntity(IMMessageEntity entity) {
        if (entities == null) {
            entities = new ArrayList<>();
        }

        entities.clear();
        entities.add(entity);
    }

    public Event getEvent() {
        return event;
    }

    public void setEvent(Event event) {
        this.event = event;
    }

    public enum Event {
        MSG_SENDING, // 发送中
        MSG_ACK_SUCCESS, // 发送完成
        MSG_ACK_FAIL, // 发送失败
        MSG_SEND_FAIL, // 发送失败

        MSG_RECEIVED_MSG // 新的消息

    }
}
