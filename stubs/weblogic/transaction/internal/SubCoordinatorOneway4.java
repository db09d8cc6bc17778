// Stand-in for the transaction engine's SubCoordinatorOneway4: empty, CoordinatorRemote and SubCoordinatorRemote only combine it.
package weblogic.transaction.internal;

public interface SubCoordinatorOneway4 {
}
