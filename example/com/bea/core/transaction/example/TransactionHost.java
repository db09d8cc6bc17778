// The host's part, done by the program that loads these services: starts the Felix framework,
// creates the outside services, and runs the transaction service once.
// Arguments: engine name, log location, standalone or distributed.
package com.bea.core.transaction.example;

import com.bea.core.jndi.context.JNDIContextService;
import com.bea.core.netio.ServerConnection;
import com.bea.core.rmi.RMIServer;
import com.bea.core.rmi.RemoteObject;
import com.bea.core.security.identity.BootedService;
import com.bea.core.store.StoreManagerService;
import com.bea.core.transaction.CoordinatorRemote;
import com.bea.core.transaction.TransactionService;
import com.bea.core.transaction.TransactionServiceFactory;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;

import org.apache.felix.framework.Felix;
import org.osgi.framework.BundleContext;
import org.osgi.framework.Constants;
import org.osgi.framework.launch.Framework;

import weblogic.kernel.KernelStatus;
import weblogic.transaction.ClientTransactionManager;
import weblogic.transaction.Transaction;
import weblogic.transaction.TransactionHelper;

public class TransactionHost {

	/**
	 * The example's remote interface: its method returns the name of the transaction it runs in.
	 */
	public interface TransactionNamer extends RemoteObject {
		public String transactionName();
	}

	/**
	 * @return A stub of TransactionNamer that lists the given remote interfaces.
	 */
	public static TransactionNamer stub(String... interfaceClassNames) {
		// The stub differs only by the interface names it reports. The tests expect a stub listing
		// CoordinatorRemote to see no transaction in a remote call.
		return new TransactionNamer() {
			public String[] getInterfaceClassNames() {
				return interfaceClassNames;
			}

			public String transactionName() {
				// Reads the transaction of the thread that runs this method. Inside RMIServer.call
				// that is the remote-side thread, so a name comes back only if the call carried
				// the caller's transaction there.
				Transaction tx = TransactionHelper.getTransactionHelper().getTransactionManager().getTransaction();
				return tx == null ? null : tx.getName();
			}
		};
	}

	/**
	 * Each call makes a new temporary storage folder, which keeps runs and tests apart. Callers
	 * end the framework with stop and then waitForStop.
	 */
	public static Framework startFramework() throws Exception {
		Framework framework = new Felix(Collections.singletonMap(Constants.FRAMEWORK_STORAGE,
			Files.createTempDirectory("felix").toString()));
		framework.start();
		return framework;
	}

	/**
	 * @return A service made through the factory and set up to run standalone.
	 */
	public static TransactionService createService(BundleContext context, String engineName, String tlogLocation) {
		TransactionService service = TransactionServiceFactory.getInstance().createTransactionService();
		service.setName("TransactionService");
		service.setBundleContext(context);
		// The engine name leads every transaction name. With "e1", the tests expect names starting
		// "e1++core+http+" in standalone mode.
		service.setBootedService(new BootedService(engineName));
		service.setStoreManagerService(new StoreManagerService(context));
		// If an existing plain file is given here, initialize fails with a RuntimeException caused
		// by PersistentStoreException, as a test checks.
		service.setTLogLocation(tlogLocation);
		return service;
	}

	public static void main(String[] args) throws Exception {
		KernelStatus.setServer(true);
		Framework framework = startFramework();
		RMIServer rmiServer = new RMIServer();
		ServerConnection serverConnection = new ServerConnection();
		// Only an exact "distributed" third argument selects distributed mode. With fewer than two
		// arguments, reading args[0] or args[1] throws inside the try, so the finally block still
		// cleans up.
		boolean distributed = args.length > 2 && "distributed".equals(args[2]);
		try {
			TransactionService service = createService(framework.getBundleContext(), args[0], args[1]);
			// All three must be set before initialize. A missing connection or JNDI service gives
			// an IllegalStateException.
			if (distributed) {
				service.setRMIServer(rmiServer);
				service.setServerConnection(serverConnection);
				service.setJNDIContextService(new JNDIContextService());
			}
			service.managedLifecycleInitialize();
			File storeFile = service.getTransactionLoggerStoreService().getFile();
			System.out.println("Transaction log store: " + storeFile);
			// The tests expect this to be the service's own transaction manager, and null after
			// dispose.
			ClientTransactionManager tm = TransactionServiceFactory.getInstance()
				.createClientTransactionManagerService().getClientTransactionManager();
			tm.begin();
			System.out.println("Transaction: " + tm.getTransaction().getName());
			if (distributed) {
				TransactionNamer named = stub(TransactionNamer.class.getName());
				System.out.println("Remote call runs in: " + rmiServer.call(named, named::transactionName));
				TransactionNamer coordinator = stub(CoordinatorRemote.class.getName());
				System.out.println("Remote call on a CoordinatorRemote stub runs in: "
					+ rmiServer.call(coordinator, coordinator::transactionName));
			}
			tm.commit();
			System.out.println("Committed");
			// The tests expect dispose to delete the store file, so the next line prints true.
			service.managedLifecycleDispose(false);
			System.out.println("Store file gone: " + !storeFile.exists());
		} finally {
			// The connection is opened in both modes, so it is closed in both. waitForStop(0)
			// waits with no time limit.
			serverConnection.close();
			framework.stop();
			framework.waitForStop(0);
		}
	}
}
