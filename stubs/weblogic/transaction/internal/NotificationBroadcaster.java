// Stand-in for the transaction engine's NotificationBroadcaster: empty, CoordinatorRemote and SubCoordinatorRemote only combine it.
package weblogic.transaction.internal;

public interface NotificationBroadcaster {
}
