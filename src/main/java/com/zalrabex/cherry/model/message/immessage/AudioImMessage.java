/*
 * Audio message kind that extends the entity directly, not IMMessage, and adds no members.
 */
package com.zalrabex.cherry.model.message.immessage;

import com.zalrabex.cherry.model.DB.entity.IMMessageEntity;

import java.io.Serializable;

public class AudioImMessage extends IMMessageEntity implements Serializable {
}
