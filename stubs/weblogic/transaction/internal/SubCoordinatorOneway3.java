// Stand-in for the transaction engine's SubCoordinatorOneway3: empty, CoordinatorRemote and SubCoordinatorRemote only combine it.
package weblogic.transaction.internal;

public interface SubCoordinatorOneway3 {
}
