// Stand-in for the engine's TransactionInterceptor: the transaction context of a remote call.
package weblogic.transaction;

import java.rmi.RemoteException;

public interface TransactionInterceptor {

	/**
	 * @return A context naming the calling thread's transaction, or null.
	 */
	public Object sendRequest(Object callInfo) throws RemoteException;

	/**
	 * Throws RemoteException when the context names a transaction that is not active here.
	 */
	public void receiveRequest(Object requestData) throws RemoteException;

	/**
	 * Associates the transaction that the context names with the dispatching thread.
	 */
	public void dispatchRequest(Object requestData) throws RemoteException;

	/**
	 * @return A context naming the transaction, or null; the dispatching thread is released from it.
	 */
	public Object sendResponse(Object transaction) throws RemoteException;

	/**
	 * Throws RemoteException when the context names another transaction than the caller's.
	 */
	public void receiveResponse(Object responseData) throws RemoteException;
}
