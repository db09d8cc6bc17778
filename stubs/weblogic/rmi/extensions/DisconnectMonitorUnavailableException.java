// Stand-in for the engine's DisconnectMonitorUnavailableException.
package weblogic.rmi.extensions;

public class DisconnectMonitorUnavailableException extends Exception {

	public DisconnectMonitorUnavailableException(String message) {
		super(message);
	}
}
