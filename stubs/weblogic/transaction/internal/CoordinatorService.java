// Stand-in for the transaction engine's CoordinatorService: empty, CoordinatorRemote and SubCoordinatorRemote only combine it.
package weblogic.transaction.internal;

public interface CoordinatorService {
}
