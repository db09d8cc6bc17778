// Stand-in for the engine's TransactionHelperImpl: gives the manager of the service handed to it.
package weblogic.transaction.internal;

import com.bea.core.transaction.TransactionManagerService;

import weblogic.transaction.TransactionHelper;
import weblogic.transaction.TransactionManager;

public class TransactionHelperImpl extends TransactionHelper {

	private volatile TransactionManagerService transactionManagerService;

	public void setTransactionManagerService(TransactionManagerService transactionManagerService) {
		this.transactionManagerService = transactionManagerService;
	}

	@Override
	public TransactionManager getTransactionManager() {
		TransactionManagerService service = transactionManagerService;
		return service == null ? null : service.getTransactionManager();
	}
}
