// Stand-in for the engine's DisconnectMonitor.
package weblogic.rmi.extensions;

import java.rmi.Remote;

public interface DisconnectMonitor {

	public void addDisconnectListener(Remote stub, DisconnectListener listener)
			throws DisconnectMonitorUnavailableException;

	public void removeDisconnectListener(Remote stub, DisconnectListener listener)
			throws DisconnectMonitorUnavailableException;
}
