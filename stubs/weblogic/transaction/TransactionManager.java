// Stand-in for the engine's TransactionManager: the server side gives the one manager out as both.
package weblogic.transaction;

public interface TransactionManager extends ClientTransactionManager {
}
