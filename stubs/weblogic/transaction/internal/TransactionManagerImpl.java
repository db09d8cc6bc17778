// Stand-in for the transaction engine's manager: the threads' transactions, named by the local
// coordinator URL and a sequence number, and the context that remote calls carry.
package weblogic.transaction.internal;

import java.rmi.RemoteException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

import weblogic.transaction.Transaction;
import weblogic.transaction.TransactionInterceptor;
import weblogic.transaction.TransactionManager;

public class TransactionManagerImpl implements TransactionManager, TransactionInterceptor {

	static volatile TransactionManagerImpl transactionManager;

	private final String coordinatorURL;

	volatile int timeoutSeconds;

	volatile int maxTransactions;

	private final AtomicLong sequence = new AtomicLong();

	private final Map<String, Transaction> active = new ConcurrentHashMap<String, Transaction>();

	private final ThreadLocal<Transaction> current = new ThreadLocal<Transaction>();

	TransactionManagerImpl(String coordinatorURL, int timeoutSeconds, int maxTransactions) {
		this.coordinatorURL = coordinatorURL;
		this.timeoutSeconds = timeoutSeconds;
		this.maxTransactions = maxTransactions;
	}

	/**
	 * @return The manager that CETransactionService started, or null.
	 */
	public static TransactionManagerImpl getTransactionManager() {
		return transactionManager;
	}

	public TransactionInterceptor getInterceptor() {
		return this;
	}

	public void begin() {
		// A thread that already has a transaction gets IllegalStateException in this stub, unlike
		// a JTA transaction manager, which throws NotSupportedException because nested
		// transactions are not supported.
		if (current.get() != null)
			throw new IllegalStateException("The thread already has transaction " + current.get().getName());
		Transaction tx;
		synchronized (active) {
			if (active.size() >= maxTransactions)
				throw new IllegalStateException("MaxTransactions (" + maxTransactions + ") transactions are active");
			tx = new Transaction(coordinatorURL + sequence.incrementAndGet());
			active.put(tx.getName(), tx);
		}
		current.set(tx);
	}

	/**
	 * A transaction older than TimeoutSeconds is rolled back instead.
	 */
	public void commit() {
		Transaction tx = end();
		// A timed-out transaction is reported here with IllegalStateException after end() has
		// removed it, whereas JTA's commit throws RollbackException for a transaction that was
		// rolled back.
		if (System.currentTimeMillis() - tx.getBeginTimeMillis() > timeoutSeconds * 1000L)
			throw new IllegalStateException("Transaction " + tx.getName() + " timed out and was rolled back");
	}

	public void rollback() {
		end();
	}

	private Transaction end() {
		Transaction tx = current.get();
		if (tx == null)
			throw new IllegalStateException("The thread has no transaction");
		current.remove();
		active.remove(tx.getName());
		return tx;
	}

	public Transaction getTransaction() {
		return current.get();
	}

	public Object sendRequest(Object callInfo) {
		Transaction tx = current.get();
		return tx == null ? null : tx.getName();
	}

	public void receiveRequest(Object requestData) throws RemoteException {
		if (requestData != null && !active.containsKey(requestData))
			throw new RemoteException("Transaction " + requestData + " is not active here");
	}

	public void dispatchRequest(Object requestData) {
		if (requestData != null)
			current.set(active.get(requestData));
	}

	public Object sendResponse(Object transaction) {
		current.remove();
		return transaction == null ? null : ((Transaction) transaction).getName();
	}

	public void receiveResponse(Object responseData) throws RemoteException {
		Transaction tx = current.get();
		if (responseData != null && (tx == null || !responseData.equals(tx.getName())))
			throw new RemoteException("The reply names transaction " + responseData + ", not the caller's");
	}
}
