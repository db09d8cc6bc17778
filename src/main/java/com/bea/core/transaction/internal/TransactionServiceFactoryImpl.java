/*
 * Factory that returns a new, unconfigured client transaction manager service or server
 * transaction service on every call.
 */
package com.bea.core.transaction.internal;

import com.bea.core.transaction.ClientTransactionManagerService;
import com.bea.core.transaction.TransactionService;
import com.bea.core.transaction.TransactionServiceFactory;

public class TransactionServiceFactoryImpl extends TransactionServiceFactory
{

    public ClientTransactionManagerService createClientTransactionManagerService()
    {
        return new ClientTransactionManagerServiceImpl();
    }

    public TransactionService createTransactionService()
    {
        return new TransactionManagerServiceImpl();
    }

}
