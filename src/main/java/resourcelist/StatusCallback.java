/*
 * Callback receiving an integer error code with message and details strings.
 */
package resourcelist;

public interface StatusCallback {
    void onResult(int errorCode, String errorMessage, String details);
}
