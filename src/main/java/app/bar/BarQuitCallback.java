/*
 * Parses a bar quit reply from a protobuf stream and reports to resultCallback. The result is
 * either true or an ERROR_PROTOCOL failure, and nothing is reported when resultCallback is null.
 */
package app.bar;

import com.google.protobuf.CodedInputStream;
import com.zalrabex.cherry.model.protobuf.ProtocolBar;
import com.zalrabex.cherry.model.error.PMError;

import java.io.IOException;

import app.callback.RequestCallback;
import app.callback.ResultCallback;

final class BarQuitCallback extends RequestCallback {
	
	final ResultCallback resultCallback;
	
	BarQuitCallback(ResultCallback requestCallback, ResultCallback resultCallback) {
		super(requestCallback);
		this.resultCallback = resultCallback;
	}

	@Override
	public void onSuccess(CodedInputStream input) {
		try {
			ProtocolBar.BarQuitResponse response = ProtocolBar.BarQuitResponse.parseFrom(input);
			// Both the success code and code 7 count as success. Any other code fails with its
			// number in the text; for example, code 2 gives "errorCode:2".
			if(response.getErrorcode() != PMError.SERVER_ERROR_CODE_SUCCESS && response.getErrorcode() != 7) {
				if(resultCallback != null) {
					resultCallback.onFailure(PMError.ERROR_PROTOCOL, "errorCode:" + response.getErrorcode());
				}
			}else {
				if(resultCallback != null) {
					resultCallback.onSuccess(true);
				}
			}
		} catch (IOException e) {
			// A stream that cannot be parsed is also reported as ERROR_PROTOCOL, with the parser's
			// message.
			e.printStackTrace();
			if(resultCallback != null) {
				resultCallback.onFailure(PMError.ERROR_PROTOCOL, e.getMessage());
			}
		}
	}
}
