// Stand-in for the host's store manager: makes a store file for each name in a folder and
// registers it as a StoreService in the bundle context under the store's name.
package com.bea.core.store;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

import org.osgi.framework.BundleContext;

import weblogic.store.PersistentStoreException;

public class StoreManagerService {

	public static final String STORE_NAME = "com.bea.core.store.name";

	private final BundleContext bundleContext;

	private final Map<String, StoreService> stores = new HashMap<String, StoreService>();

	public StoreManagerService(BundleContext bundleContext) {
		this.bundleContext = bundleContext;
	}

	public synchronized void createStore(String name, String location, Map<String, ?> properties)
			throws PersistentStoreException {
		if (stores.containsKey(name))
			throw new PersistentStoreException("Store " + name + " already exists", null);
		StoreService store;
		try {
			File folder = Files.createDirectories(new File(location).toPath()).toFile();
			store = new StoreService(new File(folder, name));
		} catch (IOException e) {
			throw new PersistentStoreException("Cannot create store " + name + " in " + location, e);
		}
		Hashtable<String, Object> serviceProperties = new Hashtable<String, Object>();
		if (properties != null)
			serviceProperties.putAll(properties);
		serviceProperties.put(STORE_NAME, name);
		store.registration = bundleContext.registerService(StoreService.class, store, serviceProperties);
		stores.put(name, store);
	}

	public String getFilterString(String name) {
		return "(" + STORE_NAME + "=" + name + ")";
	}

	public synchronized void destroyStore(String name) {
		StoreService store = stores.remove(name);
		store.registration.unregister();
		store.getFile().delete();
	}
}
