// Stand-in for the core RMI runtime's RemoteObject: a stub that lists its remote interfaces.
package com.bea.core.rmi;

import java.rmi.Remote;

public interface RemoteObject extends Remote {

	public String[] getInterfaceClassNames();
}
