// Stand-in for the core RMI server: carries a call on a RemoteObject through the registered
// interceptors, with the interceptors' data serialized as on the wire and a thread of its own as
// the remote side.
package com.bea.core.rmi;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class RMIServer {

	private final List<RMIInterceptor> interceptors = new CopyOnWriteArrayList<RMIInterceptor>();

	private final ExecutorService remoteSide = Executors.newSingleThreadExecutor(task -> {
		Thread thread = new Thread(task, "RMIServer remote side");
		thread.setDaemon(true);
		return thread;
	});

	public void registerInterceptor(RMIInterceptor interceptor) {
		interceptors.add(interceptor);
	}

	/**
	 * Calls the method as a remote call on the stub: its result is returned, or its exception rethrown.
	 */
	public <T> T call(RemoteObject stub, Callable<T> method) throws Exception {
		List<RMIInterceptor> chain = new ArrayList<RMIInterceptor>(interceptors);
		ArrayList<Serializable> request = new ArrayList<Serializable>();
		for (RMIInterceptor interceptor : chain)
			request.add(interceptor.sendRequest(stub));
		List<Serializable> requestData = overTheWire(request);
		Object[] reply;
		try {
			reply = remoteSide.submit(() -> {
				for (int i = 0; i < chain.size(); i++)
					chain.get(i).receiveRequest(requestData.get(i));
				T result = null;
				Exception thrown = null;
				try {
					result = method.call();
				} catch (Exception e) {
					thrown = e;
				}
				ArrayList<Serializable> response = new ArrayList<Serializable>();
				for (RMIInterceptor interceptor : chain)
					response.add(thrown == null ? interceptor.sendResponse(result) : interceptor.sendException(thrown));
				return new Object[] { result, thrown, response };
			}).get();
		} catch (ExecutionException e) {
			if (e.getCause() instanceof Error)
				throw (Error) e.getCause();
			throw (Exception) e.getCause();
		}
		@SuppressWarnings("unchecked")
		List<Serializable> responseData = overTheWire((ArrayList<Serializable>) reply[2]);
		for (int i = 0; i < chain.size(); i++) {
			if (reply[1] == null)
				chain.get(i).receiveResponse(responseData.get(i));
			else
				chain.get(i).receiveException(responseData.get(i));
		}
		if (reply[1] != null)
			throw (Exception) reply[1];
		@SuppressWarnings("unchecked")
		T result = (T) reply[0];
		return result;
	}

	@SuppressWarnings("unchecked")
	private static List<Serializable> overTheWire(ArrayList<Serializable> data) throws IOException, ClassNotFoundException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
			out.writeObject(data);
		}
		try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray()))) {
			return (List<Serializable>) in.readObject();
		}
	}
}
