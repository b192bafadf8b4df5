/*
 * A two-sided completion interface for asynchronous loads, typed on both the data and the error.
 */
package callbacks;

/**
 * Result of an asynchronous load: onSuccess with the data, or onError with what went wrong.
 */
public interface Callback<T, E> {

    void onSuccess(T data);

    void onError(E error);
}
