// Stand-in for the engine's JTA runtime bean: CETransactionService only keeps it.
package weblogic.transaction.internal;

public class CEJTARuntimeMBeanImpl {
}
