/*
 * Parses the server's reply to a bar enter request from a protobuf stream and reports it to
 * resultCallback. A success gives the channel. Any other outcome gives a PMError code and a
 * message, and that includes bytes that fail to parse.
 */
package app.bar;

import com.google.protobuf.CodedInputStream;
import com.zalrabex.cherry.model.protobuf.ProtocolBar;
import com.zalrabex.cherry.model.error.PMError;

import java.io.IOException;

import app.callback.RequestCallback;
import app.callback.ResultCallback;
import logging.Logger;

final class BarEnterCallback extends RequestCallback {
	
	/**
	 * May be null. Every outcome is then dropped after parsing.
	 */
	final ResultCallback resultCallback;
	
	BarEnterCallback(ResultCallback requestCallback, ResultCallback resultCallback) {
		super(requestCallback);
		this.resultCallback = resultCallback;
	}

	@Override
	public void onSuccess(CodedInputStream input) {
		Logger.e(BarRequests.TAG, "requestEnterRoom#success");
		
		try {
			ProtocolBar.BarEnterResponse response = ProtocolBar.BarEnterResponse.parseFrom(input);
			// Code 3 alone maps to PMError.CHATROOM_PRIVILEGE with a fixed message. Code 5 is
			// handled like the success code and also yields the channel. Any other code becomes
			// ERROR_PROTOCOL, with text such as "errorCode:9".
			if(response.getErrorcode() == 3) {
				if(resultCallback != null) {
					resultCallback.onFailure(PMError.CHATROOM_PRIVILEGE, "暂无权限进入此房间");
				}
			}else if(response.getErrorcode() == PMError.SERVER_ERROR_CODE_SUCCESS || response.getErrorcode() == 5) {
				if(resultCallback != null) {
					resultCallback.onSuccess(response.getChannel());
				}
			}else {
				if(resultCallback != null) {
					resultCallback.onFailure(PMError.ERROR_PROTOCOL, "errorCode:" + response.getErrorcode());					
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
			if(resultCallback != null) {
				resultCallback.onFailure(PMError.ERROR_PROTOCOL, e.getMessage());
			}
		}
	}
}
