package com.bea.core.transaction;

import com.bea.core.transaction.internal.TransactionServiceFactoryImpl;

public abstract class TransactionServiceFactory {

	/**
	 * @return A singleton instance of the concrete factory.
	 */
	public static TransactionServiceFactory getInstance() {
		// Created eagerly when this class initializes; every call returns this same
		// TransactionServiceFactoryImpl instance.
		return INSTANCE;
	}
	private static final TransactionServiceFactory INSTANCE = new TransactionServiceFactoryImpl();

	/**
	 * Create a transaction service.
	 * @return A new transaction service.
	 */
	public abstract TransactionService createTransactionService();


	/**
	 * Create a client transaction manager service.
	 * @return A client transaction manager service.
	 */
	public abstract ClientTransactionManagerService createClientTransactionManagerService();
}
