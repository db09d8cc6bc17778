package com.bea.core.transaction.internal;

import com.bea.core.rmi.extensions.DisconnectEvent;
import com.bea.core.rmi.extensions.DisconnectListener;

public class DisconnectListenerImpl implements DisconnectListener {

	private weblogic.rmi.extensions.DisconnectListener wldl ;

	public DisconnectListenerImpl(weblogic.rmi.extensions.DisconnectListener wldl) {
		this.wldl = wldl ;
	}

	@Override
	public void onDisconnect(DisconnectEvent event) {
		// Wraps each incoming event before forwarding; the WebLogic-typed overload below passes
		// events through unwrapped.
		wldl.onDisconnect(new DisconnectEventImpl(event)) ;
	}

	public void onDisconnect(weblogic.rmi.extensions.DisconnectEvent event) {
		wldl.onDisconnect(event) ;
	}

	// Two wrappers of the same listener are equal, so removing a new wrapper removes the added one.
	@Override
	public boolean equals(Object other) {
		return other instanceof DisconnectListenerImpl && ((DisconnectListenerImpl) other).wldl.equals(wldl) ;
	}

	@Override
	public int hashCode() {
		return wldl.hashCode() ;
	}
}
