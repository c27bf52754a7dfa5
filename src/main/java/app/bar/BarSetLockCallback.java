/*
 * Parses a bar set-lock reply from a protobuf stream and turns it into true or an ERROR_PROTOCOL
 * failure for resultCallback. Results are dropped when resultCallback is null.
 */
package app.bar;

import com.google.protobuf.CodedInputStream;
import com.zalrabex.cherry.model.protobuf.ProtocolBar;
import com.zalrabex.cherry.model.error.PMError;

import java.io.IOException;

import app.callback.RequestCallback;
import app.callback.ResultCallback;

final class BarSetLockCallback extends RequestCallback {
	
	final ResultCallback resultCallback;
	
	BarSetLockCallback(ResultCallback requestCallback, ResultCallback resultCallback) {
		super(requestCallback);
		this.resultCallback = resultCallback;
	}

	@Override
	public void onSuccess(CodedInputStream input) {
		try {
			ProtocolBar.BarSetLockResponse response = ProtocolBar.BarSetLockResponse.parseFrom(input);
			// Only the success code counts as success, so no other value is tolerated. For
			// example, code 4 fails with "errorCode:4".
			if(response.getErrorcode() != PMError.SERVER_ERROR_CODE_SUCCESS) {
				if(resultCallback != null) {
					resultCallback.onFailure(PMError.ERROR_PROTOCOL, "errorCode:" + response.getErrorcode());
				}
			}else {
				if(resultCallback != null) {
					resultCallback.onSuccess(true);
				}
			}
		} catch (IOException e) {
			// A parse failure reaches the caller as ERROR_PROTOCOL, carrying the IOException
			// message.
			e.printStackTrace();
			if(resultCallback != null) {
				resultCallback.onFailure(PMError.ERROR_PROTOCOL, e.getMessage());
			}
		}
	}
}
