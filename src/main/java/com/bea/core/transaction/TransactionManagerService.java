package com.bea.core.transaction;

import com.bea.core.store.StoreService;

import weblogic.transaction.TransactionManager;

/**
 * Gives access to a transaction manager and to the store service used for its transaction log.
 */
public interface TransactionManagerService {

	/**
	 * Get the {@code TransactionManager} for this service instance.
	 * @return The {@code TransactionManager} for this service instance.
	 */
	public TransactionManager getTransactionManager();

	/**
	 * Get the transaction logger store service for this service instance.
	 * @return The transaction logging store service for this transaction manager service instance.
	 */
	public StoreService getTransactionLoggerStoreService();
}
