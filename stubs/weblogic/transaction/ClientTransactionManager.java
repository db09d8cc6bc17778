// Stand-in for the engine's ClientTransactionManager: demarcates the calling thread's transaction.
package weblogic.transaction;

public interface ClientTransactionManager {

	public void begin();

	public void commit();

	public void rollback();

	/**
	 * @return The calling thread's transaction, or null.
	 */
	public Transaction getTransaction();
}
