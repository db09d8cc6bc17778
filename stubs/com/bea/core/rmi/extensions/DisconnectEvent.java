// Stand-in for the core RMI runtime's DisconnectEvent: why and when a stub's peer was lost.
package com.bea.core.rmi.extensions;

public class DisconnectEvent {

	private final String message;

	private final Throwable throwable;

	private final long time;

	public DisconnectEvent(String message, Throwable throwable, long time) {
		this.message = message;
		this.throwable = throwable;
		this.time = time;
	}

	public String getMessage() {
		return message;
	}

	public Throwable getThrowable() {
		return throwable;
	}

	public long getTime() {
		return time;
	}
}
