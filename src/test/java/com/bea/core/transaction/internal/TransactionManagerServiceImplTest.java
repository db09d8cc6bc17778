/*
 * Tests the transaction service's lifecycle and settings. Each test gets a fresh framework and a
 * service whose log goes to a tlog folder under a temporary root. Tests initialize and dispose the
 * service themselves; @After only stops the framework. The cases cover a standalone run, names in
 * distributed mode, refused or failing initialization, and settings change events.
 */
package com.bea.core.transaction.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.bea.core.jndi.context.JNDIContextService;
import com.bea.core.netio.ServerConnection;
import com.bea.core.rmi.RMIServer;
import com.bea.core.store.StoreService;
import com.bea.core.transaction.TransactionService;
import com.bea.core.transaction.TransactionServiceFactory;
import com.bea.core.transaction.example.TransactionHost;

import java.beans.PropertyChangeEvent;
import java.io.File;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.osgi.framework.launch.Framework;

import weblogic.store.PersistentStoreException;
import weblogic.transaction.ClientTransactionManager;
import weblogic.transaction.TransactionManager;

public class TransactionManagerServiceImplTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private Framework framework;

	private TransactionService service;

	@Before
	public void start() throws Exception {
		framework = TransactionHost.startFramework();
		// The tlog folder is not made beforehand, yet initialize must still produce a store file.
		service = TransactionHost.createService(framework.getBundleContext(), "e1",
			new File(folder.getRoot(), "tlog").getPath());
	}

	@After
	public void stop() throws Exception {
		framework.stop();
		framework.waitForStop(0);
	}

	@Test
	public void standaloneRunFromInitializeToDispose() throws Exception {
		service.managedLifecycleInitialize();
		File storeFile = service.getTransactionLoggerStoreService().getFile();
		assertTrue(storeFile.exists());
		ClientTransactionManager client = TransactionServiceFactory.getInstance()
			.createClientTransactionManagerService().getClientTransactionManager();
		// The factory's client manager and the service's manager must be one object.
		assertSame(service.getTransactionManager(), client);
		client.begin();
		// In standalone mode the part between the engine name and "core" is empty, which gives
		// "e1++core+http+".
		assertTrue(client.getTransaction().getName().startsWith("e1++core+http+"));
		client.commit();
		assertNull(client.getTransaction());

		service.managedLifecycleDispose(false);
		// Dispose must delete the store file and unregister the store, which getServiceReferences
		// shows by returning null when nothing matches. It must also leave the factory with no
		// client manager.
		assertFalse(storeFile.exists());
		assertNull(framework.getBundleContext().getServiceReferences(StoreService.class.getName(), null));
		assertNull(TransactionServiceFactory.getInstance().createClientTransactionManagerService()
			.getClientTransactionManager());
	}

	@Test
	public void distributedTransactionNameCarriesHostAndPort() throws Exception {
		ServerConnection connection = new ServerConnection();
		service.setRMIServer(new RMIServer());
		service.setServerConnection(connection);
		service.setJNDIContextService(new JNDIContextService());
		service.managedLifecycleInitialize();
		TransactionManager tm = service.getTransactionManager();
		tm.begin();
		// The host name and the connection's port fill the part that is empty in standalone mode.
		// With host "node1" and port 40000, for example, the name starts
		// "e1+node1:40000+core+http+".
		assertTrue(tm.getTransaction().getName().startsWith(
			"e1+" + InetAddress.getLocalHost().getHostName() + ":" + connection.getPort() + "+core+http+"));
		tm.rollback();
		service.managedLifecycleDispose(false);
		connection.close();
	}

	@Test
	public void distributedWithoutServerConnectionOrJNDIIsRefused() throws Exception {
		service.setRMIServer(new RMIServer());
		service.setJNDIContextService(new JNDIContextService());
		// With the RMI server and JNDI set but no server connection, initialize is refused.
		assertThrows(IllegalStateException.class, service::managedLifecycleInitialize);
		ServerConnection connection = new ServerConnection();
		service.setServerConnection(connection);
		// The same service is tried again after the failed initialize, now with the connection but
		// without JNDI, and is refused again.
		service.setJNDIContextService(null);
		assertThrows(IllegalStateException.class, service::managedLifecycleInitialize);
		connection.close();
	}

	@Test
	public void storeThatCannotBeCreatedFailsInitialize() throws Exception {
		// An existing plain file cannot hold the store. Initialize wraps the store's
		// PersistentStoreException in a RuntimeException.
		service.setTLogLocation(folder.newFile().getPath());
		RuntimeException e = assertThrows(RuntimeException.class, service::managedLifecycleInitialize);
		assertTrue(e.getCause() instanceof PersistentStoreException);
	}

	@Test
	public void settingsTellListenersOfChangesOnly() throws Exception {
		TransactionManagerServiceImpl settings = (TransactionManagerServiceImpl) service;
		List<PropertyChangeEvent> events = new ArrayList<PropertyChangeEvent>();
		settings.addPropertyChangeListener(events::add);
		// Setting each value to what it already is must fire no event.
		settings.setTimeoutSeconds(settings.getTimeoutSeconds());
		settings.setMaxXACallMillis(settings.getMaxXACallMillis());
		settings.setForgetHeuristics(settings.getForgetHeuristics());
		assertTrue(events.isEmpty());

		settings.setTimeoutSeconds(40);
		settings.setMaxXACallMillis(5L);
		settings.setForgetHeuristics(false);
		// Events arrive in setter order, and their old values are the defaults: 30 seconds, 120000
		// milliseconds and true.
		assertEquals(30, events.get(0).getOldValue());
		assertEquals(40, events.get(0).getNewValue());
		assertEquals(120000L, events.get(1).getOldValue());
		assertEquals(5L, events.get(1).getNewValue());
		assertEquals(true, events.get(2).getOldValue());
		assertEquals(false, events.get(2).getNewValue());

		service.managedLifecycleInitialize();
		// After initialize, lowering MaxTransactions to 0 must reach the running manager, so the
		// next begin throws IllegalStateException.
		service.setMaxTransactions(0);
		assertThrows(IllegalStateException.class, service.getTransactionManager()::begin);
		service.managedLifecycleDispose(false);
	}
}
