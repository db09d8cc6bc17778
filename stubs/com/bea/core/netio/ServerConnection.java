// Stand-in for the host's NetIO server connection: listens on a free port of the loopback address.
package com.bea.core.netio;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;

public class ServerConnection {

	private final ServerSocket socket;

	public ServerConnection() throws IOException {
		socket = new ServerSocket(0, 0, InetAddress.getLoopbackAddress());
	}

	public int getPort() {
		return socket.getLocalPort();
	}

	public void close() throws IOException {
		socket.close();
	}
}
