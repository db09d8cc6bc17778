package com.bea.core.transaction;

import weblogic.transaction.ClientTransactionManager;

/**
 * Service view that exposes only the client-side transaction manager.
 */
public interface ClientTransactionManagerService {

	/**
	 * Get the {@code ClientTransactionManager} for this service instance.
	 * @return The {@code ClientTransactionManager} for this service instance.
	 */
	public ClientTransactionManager getClientTransactionManager();
}
