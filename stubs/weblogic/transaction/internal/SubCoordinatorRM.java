// Stand-in for the transaction engine's SubCoordinatorRM: empty, CoordinatorRemote and SubCoordinatorRemote only combine it.
package weblogic.transaction.internal;

public interface SubCoordinatorRM {
}
