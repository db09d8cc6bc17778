// Stand-in for the core RMI runtime's RMIInterceptor: adds data of its own to each call and reply.
package com.bea.core.rmi;

import java.io.Serializable;

public interface RMIInterceptor {

	public String getName();

	public int getIdentifier();

	public Serializable sendRequest(Object callInfo) throws RMIException;

	public void receiveRequest(Object requestData) throws RMIException;

	public Serializable sendResponse(Object returnInfo) throws RMIException;

	public Serializable sendException(Object throwableData) throws RMIException;

	public void receiveResponse(Object responseData) throws RMIException;

	public void receiveException(Object metaData) throws RMIException;
}
