// Stand-in for the engine's JTAConfig: the settings that the engine stand-in reads.
package weblogic.transaction.internal;

import java.beans.PropertyChangeListener;

public interface JTAConfig {

	public int getTimeoutSeconds();

	public int getMaxTransactions();

	public void addPropertyChangeListener(PropertyChangeListener listener);
}
