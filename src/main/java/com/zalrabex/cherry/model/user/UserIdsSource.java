/*
 * Supplies the user ids to load; callers treat a null or empty array as none.
 */
package com.zalrabex.cherry.model.user;

public interface UserIdsSource {
    Long[] getUserIds();
}
