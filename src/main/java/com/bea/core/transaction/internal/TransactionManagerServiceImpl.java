/*
 * Sets up and runs the core transaction service, and serves as the JTA configuration source it
 * reads. Collaborators are injected through setters: RMI server, JNDI context, NetIO server
 * connection, store manager, booted service and bundle context. managedLifecycleInitialize must
 * run after those setters. It picks distributed or standalone mode, creates a transaction-log
 * store, looks that store up through the OSGi registry and publishes it with the coordinator URL
 * to static CETransactionService settings. It then starts the service and captures the transaction
 * manager. managedLifecycleDispose undoes these steps, while the tuning setters notify registered
 * PropertyChangeListeners whenever a value actually changes.
 */
package com.bea.core.transaction.internal;

import com.bea.core.jndi.context.JNDIContextService;
import com.bea.core.netio.ServerConnection;
import com.bea.core.rmi.RMIServer;
import com.bea.core.security.identity.BootedService;
import com.bea.core.store.StoreManagerService;
import com.bea.core.store.StoreService;
import com.bea.core.transaction.RMIInterceptorImpl;
import com.bea.core.transaction.TransactionService;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import org.osgi.framework.BundleContext;
import org.osgi.framework.InvalidSyntaxException;
import org.osgi.framework.ServiceReference;

import weblogic.store.PersistentStoreException;
import weblogic.transaction.TransactionHelper;
import weblogic.transaction.TransactionManager;
import weblogic.transaction.internal.CEJTARuntimeMBeanImpl;
import weblogic.transaction.internal.CETransactionService;
import weblogic.transaction.internal.JTAConfig;
import weblogic.transaction.internal.TXLogger;
import weblogic.transaction.internal.TransactionHelperImpl;
import weblogic.transaction.internal.TransactionManagerImpl;
import weblogic.utils.StackTraceUtilsClient;

public class TransactionManagerServiceImpl implements TransactionService, JTAConfig
{

    /**
     * Log store obtained from the OSGi registry during initialize; closed during dispose.
     */
    private StoreService transactionLoggerStoreService;

    /**
     * Kept so dispose can release the service obtained with getService.
     */
    private ServiceReference transactionLoggerStoreReference;

    private StoreManagerService storeManagerService;

    private RMIServer rmiService;

    private JNDIContextService jndiContextService;

    private ServerConnection serverConnection;

    private BootedService bootedService;

    private BundleContext bundleContext;

    /**
     * Created in initialize; dispose calls stop on it, so dispose before initialize throws
     * NullPointerException.
     */
    private CETransactionService transactionService;

    /**
     * Stays null until initialize has started the service.
     */
    private TransactionManager tm;

    /**
     * Backed by a HashSet, so registering an equal listener twice keeps one entry.
     */
    private Set propertyChangeListeners = new HashSet();

    /**
     * Read only once, in initialize, as the location given to createStore; changing it later does
     * not affect an existing store.
     */
    private String tlogLocation = ".";

    private int timeoutSeconds = 30;

    private int abandonTimeoutSeconds = 86400;

    private boolean forgetHeuristics = true;

    private int beforeCompletionIterationLimit = 10;

    private int maxTransactions = 10000;

    private int maxUniqueNameStatistics = 1000;

    private int maxResourceRequestsOnServer = 50;

    private long maxXACallMillis = 120000;

    private long maxResourceUnavailableMillis = 1800000;

    private long recoveryThresholdMillis = 300000;

    private int migrationCheckpointIntervalSeconds = 60;

    private long maxTransactionsHealthIntervalMillis = 60000;

    private int purgeResourceFromCheckpointIntervalSeconds = 86400;

    private int checkpointIntervalSeconds = 300;

    private long serializeEnlistmentsGCIntervalMillis = 30000;

    private boolean parallelXAEnabled = true;

    /**
     * Starts as null, unlike the other tuning values, which all have defaults.
     */
    private String parallelXADispatchPolicy;

    private int unregisterResourceGracePeriod = 30;

    private String securityInteropMode = "default";

    /**
     * Computed in initialize and reused by dispose to destroy the same store.
     */
    private String storeName;

    private String name;

    public TransactionManagerServiceImpl()
    {
    }

    /**
     * Returns null before managedLifecycleInitialize has completed.
     */
    public TransactionManager getTransactionManager()
    {
        return tm;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public String getName()
    {
        return name;
    }

    public void setBundleContext(BundleContext bundleContext)
    {
        this.bundleContext = bundleContext;
    }

    /**
     * bootedService, storeManagerService and bundleContext must be set beforehand, otherwise
     * dereferencing them throws NullPointerException; serverConnection and jndiContextService are
     * optional unless an RMI server is set.
     */
    public void managedLifecycleInitialize()
    {
        // An RMI server is what selects distributed mode.
        if (rmiService != null)
        {
            // then we also must have serverConnection and jndi
            if (serverConnection == null || jndiContextService == null)
                throw new IllegalStateException("The Transaction Manager must have a NetIO server connection and a JNDI context service in order to support distributed transactions.");
            // log distributed run mode
            TXLogger.logDistributedMode();
        }
        else
        {
            // log local run mode
            TXLogger.logStandaloneMode();
        }

        // JNDI use is switched on independently of the run mode, so standalone mode with a JNDI
        // service still enables it.
        if (jndiContextService != null)
        {
            CETransactionService.setJNDIEnabled(true);
        }

        // For a core engine name "e1" the store is named "tlog_e1", so each engine gets its own
        // log store.
        storeName = "tlog_" + bootedService.getCoreEngineName();
        try // create store
        {
            // A creation failure is logged and rethrown unchecked, so initialize stops before any
            // lookup or service start.
            storeManagerService.createStore(storeName, tlogLocation, null);
        }
        catch (PersistentStoreException pse)
        {
            TXLogger.logErrorCreatingTLOGStore(pse);
            throw new RuntimeException(pse);
        }
        try // lookup store
        {
            // The filter comes from the store manager for this store name; if several references
            // match, only the first is used.
            ServiceReference[] serviceReferences = bundleContext.getServiceReferences(StoreService.class.getName(),
                storeManagerService.getFilterString(storeName));
            if (serviceReferences == null || serviceReferences.length == 0)
                throw new IllegalStateException("couldn't obtain TLOG persistentstore service");
            transactionLoggerStoreReference = serviceReferences[0];
            // getService is balanced by the ungetService call in dispose.
            StoreService storeService = (StoreService) bundleContext.getService(serviceReferences[0]);
            setTransactionLoggerStoreService(storeService);
            CETransactionService.setPrimaryTransactionLoggerStore(getTransactionLoggerStoreService());
            // Builds name+host:port+core+http+; for engine "e1", host "h" and port 7001 this gives
            // "e1+h:7001+core+http+", and without a server connection it gives "e1++core+http+"
            // with no host lookup.
            CETransactionService.setLocalCoordinatorURL(bootedService.getCoreEngineName()
                + "+"
                + (serverConnection == null ? "" : (InetAddress.getLocalHost().getHostName() + ":" + serverConnection.getPort()))
                + "+" + "core" + "+" + "http" + "+"); 
            if (rmiService != null)
            {
                // Only distributed mode hands the RMI server to the transaction service.
                CETransactionService.setRMIServer(rmiService);
            }
        }
        catch (InvalidSyntaxException e)
        {
            // The original exception survives only as text in the message, not as a chained cause.
            throw new IllegalStateException("error looking up TLOG persistentstore service: " + e);
        }
        catch (UnknownHostException e)
        {
            // Can only arise from getLocalHost, which runs only when a server connection is set.
            throw new RuntimeException(e);
        }
        try // start transaction service
        {
            // The service starts only after the log store and coordinator URL have been published
            // above.
            transactionService = new CETransactionService();
            // Passing this as the JTAConfig lets the service read the tuning values through the
            // getters below.
            transactionService.start(this, bootedService.getCoreEngineName());
            transactionService.setJTARuntime(new CEJTARuntimeMBeanImpl());
            // The manager is read from a static singleton after start rather than returned by
            // start.
            tm = TransactionManagerImpl.getTransactionManager();
            ((TransactionHelperImpl) TransactionHelper.getTransactionHelper()).setTransactionManagerService(this);
            // The RMI interceptor is registered only in distributed mode.
            if (rmiService != null)
                rmiService.registerInterceptor(new RMIInterceptorImpl());
        }
        catch (Exception exc)
        {
            // Any failure during startup is rethrown with its stack trace as the message text,
            // without chaining the cause.
            throw new IllegalStateException(StackTraceUtilsClient.throwable2StackTrace(exc));
        }
    }

    /**
     * The force flag is not used. The service is stopped before its log store is closed, and the
     * store is closed and given back to the bundle context before it is destroyed.
     */
    public void managedLifecycleDispose(boolean force) throws PersistentStoreException
    {
        // Fails with NullPointerException if initialize never created the service.
        transactionService.stop();
        transactionLoggerStoreService.close();
        bundleContext.ungetService(transactionLoggerStoreReference);
        storeManagerService.destroyStore(storeName);
    }

    public String getTLogLocation()
    {
        return tlogLocation;
    }

    public void setTLogLocation(String tLogLocation)
    {
        // No change event is sent for this property, and the new value only matters if set before
        // initialize.
        this.tlogLocation = tLogLocation;
    }

    public int getTimeoutSeconds()
    {
        return timeoutSeconds;
    }

    public void setTimeoutSeconds(int timeoutSeconds)
    {
        // The event is built from the old value before assignment and sent after it, so listeners
        // already see the new field value; setting 30 to 60 sends old 30 and new 60, while setting
        // 30 again sends nothing.
        PropertyChangeEvent event = getPropertyChangeEvent("TimeoutSeconds", this.timeoutSeconds, timeoutSeconds);
        this.timeoutSeconds = timeoutSeconds;
        sendPropertyChangeEvent(event);
    }

    public int getAbandonTimeoutSeconds()
    {
        return abandonTimeoutSeconds;
    }

    public void setAbandonTimeoutSeconds(int abandonTimeoutSeconds)
    {
        // Same pattern as the timeout setter; an unchanged value yields a null event that is
        // dropped.
        PropertyChangeEvent event = getPropertyChangeEvent("AbandonTimeoutSeconds", this.abandonTimeoutSeconds,
            abandonTimeoutSeconds);
        this.abandonTimeoutSeconds = abandonTimeoutSeconds;
        sendPropertyChangeEvent(event);
    }

    public boolean getForgetHeuristics()
    {
        return forgetHeuristics;
    }

    public void setForgetHeuristics(boolean forgetHeuristics)
    {
        // Uses the boolean overload, which returns null when the flag is unchanged.
        PropertyChangeEvent event = getPropertyChangeEvent("ForgetHeuristics", this.forgetHeuristics,
            forgetHeuristics);
        this.forgetHeuristics = forgetHeuristics;
        sendPropertyChangeEvent(event);
    }

    public int getBeforeCompletionIterationLimit()
    {
        return beforeCompletionIterationLimit;
    }

    public void setBeforeCompletionIterationLimit(int beforeCompletionIterationLimit)
    {
        PropertyChangeEvent event = getPropertyChangeEvent("BeforeCompletionIterationLimit",
            this.beforeCompletionIterationLimit, beforeCompletionIterationLimit);
        this.beforeCompletionIterationLimit = beforeCompletionIterationLimit;
        sendPropertyChangeEvent(event);
    }

    public int getMaxTransactions()
    {
        return maxTransactions;
    }

    public void setMaxTransactions(int maxTransactions)
    {
        PropertyChangeEvent event = getPropertyChangeEvent("MaxTransactions", this.maxTransactions, maxTransactions);
        this.maxTransactions = maxTransactions;
        sendPropertyChangeEvent(event);
    }

    public int getMaxUniqueNameStatistics()
    {
        return maxUniqueNameStatistics;
    }

    public void setMaxUniqueNameStatistics(int maxUniqueNameStatistics)
    {
        PropertyChangeEvent event = getPropertyChangeEvent("MaxUniqueNameStatistics", this.maxUniqueNameStatistics,
            maxUniqueNameStatistics);
        this.maxUniqueNameStatistics = maxUniqueNameStatistics;
        sendPropertyChangeEvent(event);
    }

    public int getMaxResourceRequestsOnServer()
    {
        return maxResourceRequestsOnServer;
    }

    public void setMaxResourceRequestsOnServer(int maxResourceRequestsOnServer)
    {
        PropertyChangeEvent event = getPropertyChangeEvent("MaxResourceRequestsOnServer",
            this.maxResourceRequestsOnServer, maxResourceRequestsOnServer);
        this.maxResourceRequestsOnServer = maxResourceRequestsOnServer;
        sendPropertyChangeEvent(event);
    }

    public long getMaxXACallMillis()
    {
        return maxXACallMillis;
    }

    public void setMaxXACallMillis(long maxXACallMillis)
    {
        // Uses the long overload, so the event carries Long values.
        PropertyChangeEvent event = getPropertyChangeEvent("MaxXACallMillis", this.maxXACallMillis, maxXACallMillis);
        this.maxXACallMillis = maxXACallMillis;
        sendPropertyChangeEvent(event);
    }

    public long getMaxResourceUnavailableMillis()
    {
        return maxResourceUnavailableMillis;
    }

    public void setMaxResourceUnavailableMillis(long maxResourceUnavailableMillis)
    {
        PropertyChangeEvent event = getPropertyChangeEvent("MaxResourceUnavailableMillis",
            this.maxResourceUnavailableMillis, maxResourceUnavailableMillis);
        this.maxResourceUnavailableMillis = maxResourceUnavailableMillis;
        sendPropertyChangeEvent(event);
    }

    public long getRecoveryThresholdMillis()
    {
        return recoveryThresholdMillis;
    }

    public void setRecoveryThresholdMillis(long recoveryThresholdMillis)
    {
        PropertyChangeEvent event = getPropertyChangeEvent("RecoveryThresholdMillis", this.recoveryThresholdMillis,
            recoveryThresholdMillis);
        this.recoveryThresholdMillis = recoveryThresholdMillis;
        sendPropertyChangeEvent(event);
    }

    public int getMigrationCheckpointIntervalSeconds()
    {
        return migrationCheckpointIntervalSeconds;
    }

    public void setMigrationCheckpointIntervalSeconds(int migrationCheckpointIntervalSeconds)
    {
        PropertyChangeEvent event = getPropertyChangeEvent("MigrationCheckpointIntervalSeconds",
            this.migrationCheckpointIntervalSeconds, migrationCheckpointIntervalSeconds);
        this.migrationCheckpointIntervalSeconds = migrationCheckpointIntervalSeconds;
        sendPropertyChangeEvent(event);
    }

    public long getMaxTransactionsHealthIntervalMillis()
    {
        return maxTransactionsHealthIntervalMillis;
    }

    public void setMaxTransactionsHealthIntervalMillis(long maxTransactionsHealthIntervalMillis)
    {
        PropertyChangeEvent event = getPropertyChangeEvent("MaxTransactionsHealthIntervalMillis",
            this.maxTransactionsHealthIntervalMillis, maxTransactionsHealthIntervalMillis);
        this.maxTransactionsHealthIntervalMillis = maxTransactionsHealthIntervalMillis;
        sendPropertyChangeEvent(event);
    }

    public int getPurgeResourceFromCheckpointIntervalSeconds()
    {
        return purgeResourceFromCheckpointIntervalSeconds;
    }

    public void setPurgeResourceFromCheckpointIntervalSeconds(int purgeResourceFromCheckpointIntervalSeconds)
    {
        PropertyChangeEvent event = getPropertyChangeEvent("PurgeResourceFromCheckpointIntervalSeconds",
            this.purgeResourceFromCheckpointIntervalSeconds, purgeResourceFromCheckpointIntervalSeconds);
        this.purgeResourceFromCheckpointIntervalSeconds = purgeResourceFromCheckpointIntervalSeconds;
        sendPropertyChangeEvent(event);
    }

    public int getCheckpointIntervalSeconds()
    {
        return checkpointIntervalSeconds;
    }

    public void setCheckpointIntervalSeconds(int checkpointIntervalSeconds)
    {
        PropertyChangeEvent event = getPropertyChangeEvent("CheckpointIntervalSeconds", this.checkpointIntervalSeconds,
            checkpointIntervalSeconds);
        this.checkpointIntervalSeconds = checkpointIntervalSeconds;
        sendPropertyChangeEvent(event);
    }

    public long getSerializeEnlistmentsGCIntervalMillis()
    {
        return serializeEnlistmentsGCIntervalMillis;
    }

    public void setSerializeEnlistmentsGCIntervalMillis(long serializeEnlistmentsGCIntervalMillis)
    {
        PropertyChangeEvent event = getPropertyChangeEvent("SerializeEnlistmentsGCIntervalMillis",
            this.serializeEnlistmentsGCIntervalMillis, serializeEnlistmentsGCIntervalMillis);
        this.serializeEnlistmentsGCIntervalMillis = serializeEnlistmentsGCIntervalMillis;
        sendPropertyChangeEvent(event);
    }

    public boolean getParallelXAEnabled()
    {
        return parallelXAEnabled;
    }

    public void setParallelXAEnabled(boolean parallelXAEnabled)
    {
        PropertyChangeEvent event = getPropertyChangeEvent("ParallelXAEnabled", this.parallelXAEnabled, parallelXAEnabled);
        this.parallelXAEnabled = parallelXAEnabled;
        sendPropertyChangeEvent(event);
    }

    public String getParallelXADispatchPolicy()
    {
        return parallelXADispatchPolicy;
    }

    public void setParallelXADispatchPolicy(String parallelXADispatchPolicy)
    {
        // The String overload has no equality check, so an event is sent to listeners even when
        // the value is unchanged.
        PropertyChangeEvent event = getPropertyChangeEvent("ParallelXADispatchPolicy", this.parallelXADispatchPolicy,
            parallelXADispatchPolicy);
        this.parallelXADispatchPolicy = parallelXADispatchPolicy;
        sendPropertyChangeEvent(event);
    }

    public int getUnregisterResourceGracePeriod()
    {
        return unregisterResourceGracePeriod;
    }

    public void setUnregisterResourceGracePeriod(int unregisterResourceGracePeriod)
    {
        PropertyChangeEvent event = getPropertyChangeEvent("UnregisterResourceGracePeriod",
            this.unregisterResourceGracePeriod, unregisterResourceGracePeriod);
        this.unregisterResourceGracePeriod = unregisterResourceGracePeriod;
        sendPropertyChangeEvent(event);
    }

    public String getSecurityInteropMode()
    {
        return securityInteropMode;
    }

    public void setSecurityInteropMode(String securityInteropMode)
    {
        // Also uses the String overload, so assigning "default" again still sends an event.
        PropertyChangeEvent event = getPropertyChangeEvent("SecurityInteropMode", this.securityInteropMode, securityInteropMode);
        this.securityInteropMode = securityInteropMode;
        sendPropertyChangeEvent(event);
    }

    /**
     * Null listeners are ignored rather than stored.
     */
    public void addPropertyChangeListener(PropertyChangeListener listener)
    {
        if (listener != null)
        {
            propertyChangeListeners.add(listener);
        }
    }

    /**
     * Returning null for an unchanged value is what makes sendPropertyChangeEvent skip
     * notification.
     */
    private PropertyChangeEvent getPropertyChangeEvent(String property, int oldValue, int newValue)
    {
        if (oldValue == newValue)
        {
            return null;
        }
        // Old and new values are wrapped as Integer objects for the event.
        return new PropertyChangeEvent(this, property, new Integer(oldValue), new Integer(newValue));
    }

    private PropertyChangeEvent getPropertyChangeEvent(String property, long oldValue, long newValue)
    {
        if (oldValue == newValue)
        {
            return null;
        }
        return new PropertyChangeEvent(this, property, new Long(oldValue), new Long(newValue));
    }

    private PropertyChangeEvent getPropertyChangeEvent(String property, boolean oldValue, boolean newValue)
    {
        if (oldValue == newValue)
        {
            return null;
        }
        // The booleans are autoboxed to Boolean for the event.
        return new PropertyChangeEvent(this, property, oldValue, newValue);
    }

    private PropertyChangeEvent getPropertyChangeEvent(String property, String oldValue, String newValue)
    {
        // Always builds an event, whether the values are equal or either one is null.
        return new PropertyChangeEvent(this, property, oldValue, newValue);
    }

    private void sendPropertyChangeEvent(PropertyChangeEvent event)
    {
        // Nothing is sent when there are no listeners or the value did not change.
        if ((propertyChangeListeners == null) || (propertyChangeListeners.size() == 0) || event == null)
        {
            return;
        }

        // Listeners run synchronously on the setter's thread in HashSet iteration order; an
        // exception from one skips the rest and propagates out of the setter after the field has
        // already been updated.
        Iterator iter = propertyChangeListeners.iterator();
        while (iter.hasNext())
        {
            PropertyChangeListener listener = (PropertyChangeListener) iter.next();
            listener.propertyChange(event);
        }
    }

    /**
     * Null until initialize or setTransactionLoggerStoreService has supplied a store.
     */
    public StoreService getTransactionLoggerStoreService()
    {
        return transactionLoggerStoreService;
    }

    public void setStoreManagerService(StoreManagerService storeManagerService)
    {
        this.storeManagerService = storeManagerService;
    }

    /**
     * initialize overwrites any value set here with the store it looks up.
     */
    public void setTransactionLoggerStoreService(StoreService transactionLoggerStoreService)
    {
        this.transactionLoggerStoreService = transactionLoggerStoreService;
    }

    /**
     * Must be set before initialize to get distributed mode, which then also needs a server
     * connection and a JNDI service.
     */
    public void setRMIServer(RMIServer rmiService)
    {
        this.rmiService = rmiService;
    }

    public void setJNDIContextService(JNDIContextService jndiContextService)
    {
        this.jndiContextService = jndiContextService;
    }

    /**
     * Its port becomes part of the coordinator URL built in initialize.
     */
    public void setServerConnection(ServerConnection serverConnection)
    {
        this.serverConnection = serverConnection;
    }

    /**
     * Required before initialize: its core engine name forms the store name, the coordinator URL
     * and the service start argument.
     */
    public void setBootedService(BootedService bootedService)
    {
        this.bootedService = bootedService;
    }

}
