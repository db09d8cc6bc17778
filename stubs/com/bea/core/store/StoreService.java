// Stand-in for the host's persistent store service: one store file, kept open until close().
package com.bea.core.store;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

import org.osgi.framework.ServiceRegistration;

import weblogic.store.PersistentStoreException;

public class StoreService {

	private final File file;

	private final RandomAccessFile data;

	ServiceRegistration<StoreService> registration;

	StoreService(File file) throws IOException {
		this.file = file;
		this.data = new RandomAccessFile(file, "rw");
	}

	public File getFile() {
		return file;
	}

	public void close() throws PersistentStoreException {
		try {
			data.close();
		} catch (IOException e) {
			throw new PersistentStoreException("Cannot close store " + file, e);
		}
	}
}
