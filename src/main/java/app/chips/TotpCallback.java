/*
 * Callback reporting either an error message or a successful string result.
 */
package app.chips;

public interface TotpCallback {
    void onError(String str);

    void onSuccess(String str);
}
