// Stand-in for the engine's TransactionHelper: the process's one helper.
package weblogic.transaction;

import weblogic.transaction.internal.TransactionHelperImpl;

public abstract class TransactionHelper {

	private static final TransactionHelper HELPER = new TransactionHelperImpl();

	public static TransactionHelper getTransactionHelper() {
		return HELPER;
	}

	public abstract TransactionManager getTransactionManager();
}
