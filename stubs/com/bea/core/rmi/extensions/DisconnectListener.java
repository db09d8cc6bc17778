// Stand-in for the core RMI runtime's DisconnectListener.
package com.bea.core.rmi.extensions;

public interface DisconnectListener {

	public void onDisconnect(DisconnectEvent event);
}
