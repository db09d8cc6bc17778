/*
 * Lets callers of the WebLogic DisconnectMonitor interface register listeners with a core RMI
 * disconnect monitor. Each listener is wrapped in a DisconnectListenerImpl before being passed on.
 * A core unavailability exception is rethrown as the WebLogic type carrying only its message, not
 * the original as a cause.
 */
package com.bea.core.transaction.internal;

import java.rmi.Remote;

import weblogic.rmi.extensions.DisconnectListener;
import weblogic.rmi.extensions.DisconnectMonitor;
import weblogic.rmi.extensions.DisconnectMonitorUnavailableException;

public class DisconnectMonitorImpl implements DisconnectMonitor {

	private com.bea.core.rmi.extensions.DisconnectMonitor cedm ;

	public DisconnectMonitorImpl(com.bea.core.rmi.extensions.DisconnectMonitor cedm) {
		this.cedm = cedm ;
	}

	@Override
	public void addDisconnectListener(Remote stub, DisconnectListener listener)
			throws DisconnectMonitorUnavailableException {
	try {
		cedm.addDisconnectListener(stub, new DisconnectListenerImpl(listener) );
	} catch (com.bea.core.rmi.extensions.DisconnectMonitorUnavailableException e) {
		throw new DisconnectMonitorUnavailableException(e.getMessage()) ;
	}
	}

	@Override
	public void removeDisconnectListener(Remote stub, DisconnectListener listener)
			throws DisconnectMonitorUnavailableException {
		try {
			// Removal builds a new wrapper, which still matches the one added because
			// DisconnectListenerImpl bases equality and hash on the wrapped listener.
			cedm.removeDisconnectListener(stub, new DisconnectListenerImpl(listener) );
		} catch (com.bea.core.rmi.extensions.DisconnectMonitorUnavailableException e) {
			throw new DisconnectMonitorUnavailableException(e.getMessage()) ;
		}
	}
}
