/*
 * Gathers the subcoordinator, one-way subcoordinator, resource manager, notification broadcaster
 * and listener, and constants interfaces into one member-less remote type; CoordinatorRemote
 * extends it, so coordinator stubs expose all of these operations too.
 */
package com.bea.core.transaction;

import weblogic.transaction.internal.Constants;
import weblogic.transaction.internal.NotificationBroadcaster;
import weblogic.transaction.internal.NotificationListener;
import weblogic.transaction.internal.SubCoordinator3;
import weblogic.transaction.internal.SubCoordinatorOneway3;
import weblogic.transaction.internal.SubCoordinatorOneway4;
import weblogic.transaction.internal.SubCoordinatorRM;

public interface SubCoordinatorRemote
  extends SubCoordinator3, SubCoordinatorOneway3, Constants,
          NotificationBroadcaster, NotificationListener,
          SubCoordinatorRM, SubCoordinatorOneway4
{
}
