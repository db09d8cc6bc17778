// Stand-in for the engine's DisconnectListener.
package weblogic.rmi.extensions;

public interface DisconnectListener {

	public void onDisconnect(DisconnectEvent event);
}
