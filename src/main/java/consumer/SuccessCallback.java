/*
 * Callback that receives the value of a successful operation through onSuccess.
 */
package consumer;

public interface SuccessCallback<T> {
    void onSuccess(T value);
}
