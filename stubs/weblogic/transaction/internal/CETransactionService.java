// Stand-in for the transaction engine's service: keeps what the host hands over and starts and
// stops the one TransactionManagerImpl.
package weblogic.transaction.internal;

import com.bea.core.rmi.RMIServer;
import com.bea.core.store.StoreService;

public class CETransactionService {

	private static volatile boolean jndiEnabled;

	private static volatile StoreService primaryTransactionLoggerStore;

	private static volatile String localCoordinatorURL;

	private static volatile RMIServer rmiServer;

	private CEJTARuntimeMBeanImpl jtaRuntime;

	public static void setJNDIEnabled(boolean enabled) {
		jndiEnabled = enabled;
	}

	public static void setPrimaryTransactionLoggerStore(StoreService store) {
		primaryTransactionLoggerStore = store;
	}

	public static void setLocalCoordinatorURL(String url) {
		localCoordinatorURL = url;
	}

	public static void setRMIServer(RMIServer server) {
		rmiServer = server;
	}

	public static boolean isRMIEnabled() {
		return rmiServer != null;
	}

	/**
	 * Creates the manager with the config's settings; later changes of TimeoutSeconds and
	 * MaxTransactions reach it through a listener.
	 */
	public void start(JTAConfig config, String serverName) {
		final TransactionManagerImpl manager = new TransactionManagerImpl(localCoordinatorURL,
			config.getTimeoutSeconds(), config.getMaxTransactions());
		config.addPropertyChangeListener(event -> {
			if ("TimeoutSeconds".equals(event.getPropertyName()))
				manager.timeoutSeconds = (Integer) event.getNewValue();
			else if ("MaxTransactions".equals(event.getPropertyName()))
				manager.maxTransactions = (Integer) event.getNewValue();
		});
		TransactionManagerImpl.transactionManager = manager;
	}

	public void setJTARuntime(CEJTARuntimeMBeanImpl jtaRuntime) {
		this.jtaRuntime = jtaRuntime;
	}

	public void stop() {
		TransactionManagerImpl.transactionManager = null;
		jndiEnabled = false;
		primaryTransactionLoggerStore = null;
		localCoordinatorURL = null;
		rmiServer = null;
		jtaRuntime = null;
	}
}
