// Stand-in for the transaction engine's NotificationListener: empty, CoordinatorRemote and SubCoordinatorRemote only combine it.
package weblogic.transaction.internal;

public interface NotificationListener {
}
