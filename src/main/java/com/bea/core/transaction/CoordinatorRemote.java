/*
 * Combines the coordinator, one-way coordinator, constants, coordinator service and subcoordinator
 * remote interfaces into one member-less type, whose name RMIInterceptorImpl uses to spot
 * coordinator stubs.
 */
package com.bea.core.transaction;

import weblogic.transaction.internal.Constants;
import weblogic.transaction.internal.Coordinator3;
import weblogic.transaction.internal.CoordinatorOneway2;
import weblogic.transaction.internal.CoordinatorService;

public interface CoordinatorRemote
  extends SubCoordinatorRemote, Coordinator3,
          CoordinatorOneway2, Constants,
		  CoordinatorService
{
}
