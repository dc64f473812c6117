// A small stand-in for the secure-storage-android library (SecureStorageException), written for
// this app, with only the members the app uses.
package de.adorsys.android.securestoragelibrary;

/** A value could not be stored or cleared. */
public class SecureStorageException extends Exception {

    public SecureStorageException(String message) {
        super(message);
    }

    public SecureStorageException(String message, Throwable cause) {
        super(message, cause);
    }
}
