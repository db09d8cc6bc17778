// Stand-in for the core RMI runtime's DisconnectMonitorUnavailableException.
package com.bea.core.rmi.extensions;

public class DisconnectMonitorUnavailableException extends Exception {

	public DisconnectMonitorUnavailableException(String message) {
		super(message);
	}
}
