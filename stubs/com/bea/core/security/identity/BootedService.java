// Stand-in for the host's BootedService: holds the engine name that the host gives it.
package com.bea.core.security.identity;

public class BootedService {

	private final String coreEngineName;

	public BootedService(String coreEngineName) {
		this.coreEngineName = coreEngineName;
	}

	public String getCoreEngineName() {
		return coreEngineName;
	}
}
