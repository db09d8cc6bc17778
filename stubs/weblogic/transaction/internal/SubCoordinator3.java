// Stand-in for the transaction engine's SubCoordinator3: empty, CoordinatorRemote and SubCoordinatorRemote only combine it.
package weblogic.transaction.internal;

public interface SubCoordinator3 {
}
