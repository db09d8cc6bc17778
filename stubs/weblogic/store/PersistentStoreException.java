// Stand-in for the store's PersistentStoreException.
package weblogic.store;

public class PersistentStoreException extends Exception {

	public PersistentStoreException(String message, Throwable cause) {
		super(message, cause);
	}
}
