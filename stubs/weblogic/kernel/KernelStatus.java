// Stand-in for the engine's KernelStatus: the hosting process says whether it runs as a server.
package weblogic.kernel;

public class KernelStatus {

	private static volatile boolean server;

	public static boolean isServer() {
		return server;
	}

	public static void setServer(boolean isServer) {
		server = isServer;
	}
}
