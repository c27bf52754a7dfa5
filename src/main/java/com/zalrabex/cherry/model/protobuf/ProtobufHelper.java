/*
 * Turns numeric command codes into readable labels for log output, and parses sign-prefixed
 * strings into long values.
 */
package com.zalrabex.cherry.model.protobuf;

import com.zalrabex.framework.utils.AppUtils;
import com.zalrabex.framework.utils.StringUtils;

import logging.Logger;

public class ProtobufHelper {

	/**
	 * Tries the Protocol, ProtocolBar and ProtocolPay command enums in that order, and the first
	 * non-null match gives "number:NAME". A code none of them knows, or a lookup that throws,
	 * yields only the number: for example, 999 gives "999".
	 */
	public static String describeCommand(int command) {
		try {
			Protocol.TypeCommand typeCommand = Protocol.TypeCommand.valueOf(command);
			if (typeCommand != null) {
				return command + ":" + typeCommand.name();
			}
			
			ProtocolBar.TypeCommandBar typeCommandBar = ProtocolBar.TypeCommandBar.valueOf(command);
			if (typeCommandBar != null) {
				return command + ":" + typeCommandBar.name();
			}
			
			ProtocolPay.TypeCommandPay typeCommandPay = ProtocolPay.TypeCommandPay.valueOf(command);
			if (typeCommandPay != null) {
				return command + ":" + typeCommandPay.name();
			}
		} catch (Exception e) {
			Logger.warn("ProtobufHelper", "commandDescription#error" + e.getMessage());
		}
		return command + "";
	}
	
	/**
	 * Only text starting with '+' or '-' is parsed, through AppUtils.toLong with fallback 0L. So
	 * "-42" gives -42, but unsigned "42" gives 0, as does input that StringUtils.isEmpty reports
	 * empty.
	 */
	public static long parseSignedLong(String s) {
		long i = 0L;
		if (StringUtils.isEmpty(s) == false) {
			if (s.startsWith("+")) {
				i = AppUtils.toLong(s.substring(1, s.length()), 0L);
			} else if (s.startsWith("-")){
				i = - AppUtils.toLong(s.substring(1, s.length()), 0L);
			}
		}

		return i;
	}
	
}
