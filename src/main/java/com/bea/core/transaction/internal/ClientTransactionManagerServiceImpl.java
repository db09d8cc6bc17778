package com.bea.core.transaction.internal;

import com.bea.core.transaction.ClientTransactionManagerService;

import weblogic.transaction.ClientTransactionManager;
import weblogic.transaction.internal.TransactionManagerImpl;

public class ClientTransactionManagerServiceImpl implements ClientTransactionManagerService {

	/**
	 * Get the {@code ClientTransactionManager} instance for this service instance.
	 *
	 * @return The {@code ClientTransactionManager} instance for this service instance.
	 * @see com.bea.core.transaction.ClientTransactionManagerService#getClientTransactionManager()
	 */
	@Override
	public ClientTransactionManager getClientTransactionManager() {
		// Delegates to the static TransactionManagerImpl accessor, so all instances of this
		// service share whatever that accessor returns.
		return TransactionManagerImpl.getTransactionManager();
	}

}
