/*
 * Events that DBInterface posts to EventBus when its database opens or closes.
 */
package com.zalrabex.cherry.model.DB;

public enum DBEvent {
        DB_READY,
        DB_CLOSED,

}
