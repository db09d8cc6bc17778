// Stand-in for the engine's transaction: its name and when it began.
package weblogic.transaction;

public class Transaction {

	private final String name;

	private final long beginTimeMillis = System.currentTimeMillis();

	public Transaction(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public long getBeginTimeMillis() {
		return beginTimeMillis;
	}
}
