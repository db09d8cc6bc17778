// Stand-in for the engine's StackTraceUtilsClient.
package weblogic.utils;

import java.io.PrintWriter;
import java.io.StringWriter;

public class StackTraceUtilsClient {

	/**
	 * @return The stack trace that printStackTrace prints for the throwable.
	 */
	public static String throwable2StackTrace(Throwable throwable) {
		StringWriter trace = new StringWriter();
		throwable.printStackTrace(new PrintWriter(trace));
		return trace.toString();
	}
}
