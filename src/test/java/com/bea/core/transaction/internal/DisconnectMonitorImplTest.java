/*
 * Checks that DisconnectMonitorImpl adapts the core disconnect monitor to the weblogic interfaces.
 * A listener added through it gets each disconnect the core reports for that stub, with message,
 * cause and time intact, and gets none after removal. A refusal by the core comes out as the
 * weblogic exception with the same message.
 */
package com.bea.core.transaction.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.bea.core.rmi.RemoteObject;

import java.io.IOException;
import java.rmi.Remote;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import weblogic.rmi.extensions.DisconnectEvent;
import weblogic.rmi.extensions.DisconnectListener;
import weblogic.rmi.extensions.DisconnectMonitorUnavailableException;

public class DisconnectMonitorImplTest {

	@Test
	public void listenerGetsDisconnectsUntilRemoved() throws Exception {
		com.bea.core.rmi.extensions.DisconnectMonitor core = new com.bea.core.rmi.extensions.DisconnectMonitor();
		DisconnectMonitorImpl monitor = new DisconnectMonitorImpl(core);
		RemoteObject stub = () -> new String[0];
		List<DisconnectEvent> events = new ArrayList<DisconnectEvent>();
		DisconnectListener listener = events::add;
		monitor.addDisconnectListener(stub, listener);
		IOException cause = new IOException("connection reset");
		long before = System.currentTimeMillis();
		core.peerGone(stub, "peer gone", cause);
		assertEquals(1, events.size());
		assertEquals("peer gone", events.get(0).getMessage());
		assertSame(cause, events.get(0).getThrowable());
		// The event's time must fall between just before the report and this check.
		assertTrue(events.get(0).getTime() >= before && events.get(0).getTime() <= System.currentTimeMillis());

		monitor.removeDisconnectListener(stub, listener);
		core.peerGone(stub, "peer gone again", cause);
		assertEquals(1, events.size());

		// A plain Remote that is not a RemoteObject, which the core monitor refuses.
		Remote plain = new Remote() {
		};
		// The core's own message is read first, with a null listener since the call is expected to
		// fail, so that the adapter's message can be compared with it.
		String coreMessage = assertThrows(com.bea.core.rmi.extensions.DisconnectMonitorUnavailableException.class,
			() -> core.addDisconnectListener(plain, null)).getMessage();
		assertEquals(coreMessage, assertThrows(DisconnectMonitorUnavailableException.class,
			() -> monitor.addDisconnectListener(plain, listener)).getMessage());
	}
}
