/*
 * Tests the interceptor that carries a transaction across remote calls made through RMIServer with
 * the example's stubs. Each test gets a fresh framework and a service whose log goes to a
 * temporary folder. Distributed tests set the RMI server, the connection and the JNDI service
 * before initialize; the standalone test initializes without them. The @After step disposes the
 * service and resets KernelStatus, so each test initializes the service and ends its transaction
 * first.
 */
package com.bea.core.transaction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;

import com.bea.core.jndi.context.JNDIContextService;
import com.bea.core.netio.ServerConnection;
import com.bea.core.rmi.RMIServer;
import com.bea.core.transaction.example.TransactionHost;
import com.bea.core.transaction.example.TransactionHost.TransactionNamer;

import java.io.IOException;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.osgi.framework.launch.Framework;

import weblogic.kernel.KernelStatus;
import weblogic.transaction.TransactionManager;

public class RMIInterceptorImplTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private Framework framework;

	private TransactionService service;

	private final RMIServer rmiServer = new RMIServer();

	private final ServerConnection connection;

	private final TransactionNamer named = TransactionHost.stub(TransactionNamer.class.getName());

	private final TransactionNamer coordinator = TransactionHost.stub(CoordinatorRemote.class.getName());

	public RMIInterceptorImplTest() throws IOException {
		connection = new ServerConnection();
	}

	@Before
	public void start() throws Exception {
		KernelStatus.setServer(true);
		framework = TransactionHost.startFramework();
		service = TransactionHost.createService(framework.getBundleContext(), "e1", folder.getRoot().getPath());
	}

	@After
	public void stop() throws Exception {
		service.managedLifecycleDispose(false);
		connection.close();
		framework.stop();
		framework.waitForStop(0);
		KernelStatus.setServer(false);
	}

	private TransactionManager startDistributed() {
		service.setRMIServer(rmiServer);
		service.setServerConnection(connection);
		service.setJNDIContextService(new JNDIContextService());
		service.managedLifecycleInitialize();
		return service.getTransactionManager();
	}

	@Test
	public void callsCarryTheCallersTransactionExceptOnCoordinators() throws Exception {
		TransactionManager tm = startDistributed();
		tm.begin();
		// The named stub runs on the remote-side thread but still reports the caller's transaction
		// name, so the transaction travelled with the call.
		assertEquals(tm.getTransaction().getName(), rmiServer.call(named, named::transactionName));
		// A stub that lists CoordinatorRemote must see no transaction.
		assertNull(rmiServer.call(coordinator, coordinator::transactionName));
		tm.commit();
	}

	@Test
	public void standaloneServerRefusesToSendAnActiveTransaction() throws Exception {
		service.managedLifecycleInitialize();
		RMIInterceptorImpl interceptor = new RMIInterceptorImpl();
		// Called directly, with no transaction begun, the interceptor sends a null context.
		assertNull(interceptor.sendRequest(named));
		service.getTransactionManager().begin();
		// In standalone mode an active transaction cannot be sent, and the interceptor refuses.
		assertThrows(UnsupportedOperationException.class, () -> interceptor.sendRequest(named));
		service.getTransactionManager().rollback();
	}

	@Test
	public void remoteExceptionReachesTheCallerAndReleasesTheRemoteThread() throws Exception {
		TransactionManager tm = startDistributed();
		tm.begin();
		IOException thrown = new IOException("remote failure");
		// assertSame checks that the very instance thrown on the remote side reaches the caller.
		assertSame(thrown, assertThrows(IOException.class, () -> rmiServer.call(named, () -> {
			throw thrown;
		})));
		// A further call must still succeed after the failure and, like any coordinator stub, see
		// no transaction.
		assertNull(rmiServer.call(coordinator, coordinator::transactionName));
		tm.commit();
	}
}
