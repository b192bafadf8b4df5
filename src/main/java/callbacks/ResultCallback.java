/*
 * A completion interface whose failure side always carries a String message rather than a typed
 * error.
 */
package callbacks;

/**
 * The outcome of an action the activity runs for a screen: a result, or a message when there is none.
 */
public interface ResultCallback<T> {

    void onSuccess(T result);

    void onError(String message);
}
