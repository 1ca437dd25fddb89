/*
 * Thrown as an IllegalArgumentException with the message "Invalid endpoint".
 */
package co.ixbenia.sdk.internal;

public class InvalidEndpointException extends IllegalArgumentException {
    public InvalidEndpointException() {
        super("Invalid endpoint");
    }
}
