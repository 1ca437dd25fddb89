package co.ixbenia.sdk;

/**
 * Settings that the SDK's caller hands to the captcha screen.
 */
public class IxbeNiaSDK {
    /**
     * What back does on the captcha screen once its page history is used up: GO_BACK reports
     * result 0 and closes it, GO_BACKGROUND moves the task to the back.
     */
    public enum BackBehaviour {
        GO_BACKGROUND,
        GO_BACK
    }
}
