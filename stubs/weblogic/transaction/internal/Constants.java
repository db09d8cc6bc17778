// Stand-in for the transaction engine's Constants: empty, CoordinatorRemote and SubCoordinatorRemote only combine it.
package weblogic.transaction.internal;

public interface Constants {
}
