// Stand-in for the core RMI runtime's RMIException.
package com.bea.core.rmi;

public class RMIException extends Exception {

	public RMIException(Throwable cause) {
		super(cause);
	}
}
