// Stand-in for the transaction engine's Coordinator3: empty, CoordinatorRemote and SubCoordinatorRemote only combine it.
package weblogic.transaction.internal;

public interface Coordinator3 {
}
