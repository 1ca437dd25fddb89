package co.ixbenia.sdk;

/**
 * Handed in by the SDK's caller to hear of errors, such as 504 when the application is gone.
 */
public interface IxbeNiaSDKListener {
    void onError(int code, String message);
}
