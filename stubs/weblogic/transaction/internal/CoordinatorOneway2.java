// Stand-in for the transaction engine's CoordinatorOneway2: empty, CoordinatorRemote and SubCoordinatorRemote only combine it.
package weblogic.transaction.internal;

public interface CoordinatorOneway2 {
}
