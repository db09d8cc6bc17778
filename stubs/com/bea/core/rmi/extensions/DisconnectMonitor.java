// Stand-in for the core RMI runtime's DisconnectMonitor: the listeners of each stub, told when
// the runtime reports that the stub's peer is gone.
package com.bea.core.rmi.extensions;

import java.rmi.Remote;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import com.bea.core.rmi.RemoteObject;

public class DisconnectMonitor {

	private final Map<Remote, List<DisconnectListener>> listeners = new ConcurrentHashMap<Remote, List<DisconnectListener>>();

	public void addDisconnectListener(Remote stub, DisconnectListener listener)
			throws DisconnectMonitorUnavailableException {
		listenersOf(stub).add(listener);
	}

	public void removeDisconnectListener(Remote stub, DisconnectListener listener)
			throws DisconnectMonitorUnavailableException {
		listenersOf(stub).remove(listener);
	}

	/**
	 * The RMI runtime reports that the stub's peer is gone.
	 */
	public void peerGone(Remote stub, String message, Throwable cause) {
		DisconnectEvent event = new DisconnectEvent(message, cause, System.currentTimeMillis());
		for (DisconnectListener listener : listeners.getOrDefault(stub, Collections.<DisconnectListener>emptyList()))
			listener.onDisconnect(event);
	}

	private List<DisconnectListener> listenersOf(Remote stub) throws DisconnectMonitorUnavailableException {
		if (!(stub instanceof RemoteObject))
			throw new DisconnectMonitorUnavailableException("No disconnect monitor for " + stub + ": not a RemoteObject");
		return listeners.computeIfAbsent(stub, key -> new CopyOnWriteArrayList<DisconnectListener>());
	}
}
