/*
 * Each getter forwards straight to the wrapped core RMI event and keeps no copy of its own.
 */
package com.bea.core.transaction.internal;

import weblogic.rmi.extensions.DisconnectEvent;

/**
 * Adapts a {@code com.bea.core.rmi.extensions.DisconnectEvent} to the
 * WebLogic {@code DisconnectEvent} interface.
 */
public class DisconnectEventImpl implements DisconnectEvent {

	/**
	 * Set once by the constructor and not checked for null, so a null event fails only when a
	 * getter is first called.
	 */
	private com.bea.core.rmi.extensions.DisconnectEvent ceEvent ;

	public DisconnectEventImpl(com.bea.core.rmi.extensions.DisconnectEvent ceEvent) {
		this.ceEvent = ceEvent ;
	}

	@Override
	public Throwable getThrowable() {
		return ceEvent.getThrowable();
	}

	@Override
	public String getMessage() {
		return ceEvent.getMessage();
	}

	@Override
	public long getTime() {
		return ceEvent.getTime();
	}


}
