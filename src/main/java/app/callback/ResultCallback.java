/*
 * Two-outcome listener: a typed result on success, or an error code and message on failure.
 */
package app.callback;

public interface ResultCallback<T> {
	void onSuccess(T result);

	void onFailure(int errorCode, String message);
}
