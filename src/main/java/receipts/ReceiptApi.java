/*
 * Declares one suspending call that sends a receipt request with its checksum and key.
 */
package receipts;

import kotlin.coroutines.Continuation;

import kotlin.Unit;

import org.json.JSONException;

public interface ReceiptApi {
    public Object sendReceiveReceipt(String request, String checksum, String key, Continuation<? super Unit> continuation) throws JSONException;
}
