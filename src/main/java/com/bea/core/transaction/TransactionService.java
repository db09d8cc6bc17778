/*
 * Declares a configurable transaction service that
 * TransactionServiceFactory.createTransactionService returns. Beyond the transaction manager and
 * logger store getters inherited from TransactionManagerService, it adds identity (a name and an
 * OSGi bundle context), a managed lifecycle of initialize and dispose, setters for tuning
 * properties, and setters that wire in the store, RMI, JNDI, connection and security services it
 * depends on. The interface itself does not enforce any call order.
 */
package com.bea.core.transaction;

import com.bea.core.jndi.context.JNDIContextService;
import com.bea.core.netio.ServerConnection;
import com.bea.core.rmi.RMIServer;
import com.bea.core.security.identity.BootedService;
import com.bea.core.store.StoreManagerService;
import com.bea.core.store.StoreService;

import org.osgi.framework.BundleContext;

import weblogic.store.PersistentStoreException;

/**
 * Interface for a transaction service that supports lifecycle management
 * operations, along with other operations
 * used to configure it (the various "setter" methods).
 */
public interface TransactionService extends TransactionManagerService {

	// Name and bundle context
	public void setName(String propName);
	/**
	 * The bundle context is the OSGi handle for the bundle that hosts this service.
	 */
	public void setBundleContext(BundleContext bundleContext);

	// managedLifecycle methods
	public void managedLifecycleInitialize();
	/**
	 * Dispose is the only method here declared to throw a checked exception, a
	 * PersistentStoreException from the store layer; initialize declares none.
	 */
	public void managedLifecycleDispose(boolean flagStoresBlockUntilOpened) throws PersistentStoreException;

	// Setters for properties.
	public void setTLogLocation(                                    String propertyValue);
	/**
	 * Units follow each name's suffix: every setter ending in Seconds takes an int, and every
	 * setter ending in Millis takes a long.
	 */
	public void setTimeoutSeconds(                                  int propertyValue);
	public void setAbandonTimeoutSeconds(                           int propertyValue);
	public void setForgetHeuristics(                                boolean propertyValue);
	public void setBeforeCompletionIterationLimit(                  int propertyValue);
	public void setMaxTransactions(                                 int propertyValue);
	public void setMaxUniqueNameStatistics(                         int propertyValue);
	public void setMaxResourceRequestsOnServer(                     int propertyValue);
	public void setMaxXACallMillis(                                 long propertyValue);
	public void setMaxResourceUnavailableMillis(                    long propertyValue);
	public void setRecoveryThresholdMillis(                         long propertyValue);
	public void setMigrationCheckpointIntervalSeconds(              int propertyValue);
	public void setMaxTransactionsHealthIntervalMillis(             long propertyValue);
	public void setPurgeResourceFromCheckpointIntervalSeconds(      int propertyValue);
	public void setCheckpointIntervalSeconds(                       int propertyValue);
	public void setSerializeEnlistmentsGCIntervalMillis(            long propertyValue);
	public void setParallelXAEnabled(                               boolean propertyValue);
	public void setParallelXADispatchPolicy(                        String propertyValue);
	/**
	 * This grace period is the only duration setter whose name carries no unit.
	 */
	public void setUnregisterResourceGracePeriod(                   int propertyValue);
	public void setSecurityInteropMode(                             String propertyValue);

	// Setters for referenced objects.
	public void setStoreManagerService(     StoreManagerService storeManagerService);
	/**
	 * These setters take the services this one depends on: the store manager and the transaction
	 * log store from the store layer, then RMI, JNDI, a server connection and a booted security
	 * service.
	 */
	public void setTransactionLoggerStoreService(   StoreService transactionLoggerStoreService);
	public void setRMIServer(RMIServer rmiServer);
	public void setJNDIContextService(JNDIContextService jndiContextService);
	public void setServerConnection(ServerConnection serverConnection);
	public void setBootedService(BootedService bootedService);
}
