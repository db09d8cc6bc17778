// Stand-in for the engine's TXLogger: one line each through java.util.logging.
package weblogic.transaction.internal;

import java.util.logging.Level;
import java.util.logging.Logger;

public class TXLogger {

	private static final Logger LOGGER = Logger.getLogger(TXLogger.class.getName());

	public static void logStandaloneMode() {
		LOGGER.info("The transaction manager runs in standalone mode.");
	}

	public static void logDistributedMode() {
		LOGGER.info("The transaction manager runs in distributed mode.");
	}

	public static void logErrorCreatingTLOGStore(Throwable throwable) {
		LOGGER.log(Level.SEVERE, "Error creating the transaction log store: " + throwable, throwable);
	}
}
