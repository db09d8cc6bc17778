// Stand-in for the engine's DisconnectEvent.
package weblogic.rmi.extensions;

public interface DisconnectEvent {

	public String getMessage();

	public Throwable getThrowable();

	public long getTime();
}
