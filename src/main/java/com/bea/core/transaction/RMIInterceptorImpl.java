package com.bea.core.transaction;

import com.bea.core.rmi.RMIException;
import com.bea.core.rmi.RMIInterceptor;
import com.bea.core.rmi.RemoteObject;

import java.io.Serializable;
import java.rmi.RemoteException;
import java.util.Arrays;

import weblogic.kernel.KernelStatus;
import weblogic.transaction.TransactionHelper;
import weblogic.transaction.TransactionInterceptor;
import weblogic.transaction.internal.CETransactionService;
import weblogic.transaction.internal.TransactionManagerImpl;

/**
 * This implementation of RMIInterceptor provides access to the
 * TransactionInterceptor implementation.
 */
public class RMIInterceptorImpl
  implements RMIInterceptor
{
  //#######################################################################################
  // RMIInterceptor interface methods
  //#######################################################################################

  public static final int INTERCEPTOR_ID = 1;

  /**
   * Get the name of this interceptor.
   * @return A string containing the name of this interceptor
   */
  public String getName()
  {
    // The class name serves as the interceptor name, so renaming the class changes it.
    return this.getClass().getName();
  }

  /**
   * Get the identifier of this interceptor.
   * @return A positive integer
   */
  public int getIdentifier()
  {
    return INTERCEPTOR_ID;
  }

  /**
   * Allow the interceptor to send a request.
   * @param callInfo Information about the current RMI call
   * @return The data that is to be serialized and included on the RMI request
   * @throws RMIException Can be thrown if there is a problem executing this method.
   */
  public Serializable sendRequest(Object callInfo)
    throws RMIException
  {

    /*
     * A server without RMI support in its transaction service
     * cannot propagate an active transaction.
     */
    if (KernelStatus.isServer()) {
	  // Only a server that has an active transaction is refused; with no transaction, or outside a
	  // server, the request goes ahead.
	  if (!CETransactionService.isRMIEnabled()
		  && getTM().getTransaction() != null) {
		// Unchecked, so it bypasses the declared RMIException and reaches the caller directly.
		throw new UnsupportedOperationException(
		  "The local Transaction Manager does not support distributed transactions.");
	  }
	}

    /*
     * Calls on the transaction coordinator carry no transaction context.
     */
    if (callInfo instanceof RemoteObject &&
        Arrays.asList(((RemoteObject)callInfo).getInterfaceClassNames()).
		contains(CoordinatorRemote.class.getName())) {
        // Matching is by interface name among the stub's interfaces.
        return null;
    }

      // Every other call, including one whose callInfo is not a RemoteObject, gets its request
      // data from the transaction interceptor.
      return doSendRequest(callInfo);
  }

  /**
   * Allow the interceptor to receive a request.
   * @param requestData The data that was serialized and included on the RMI request
   * @throws RMIException Can be thrown if there is a problem executing this method.
   */
  public void receiveRequest(Object requestData)
    throws RMIException
  {

    TransactionInterceptor ti = getTransactionInterceptor();

    try {
	  // Both steps get the same request data, receive first and then dispatch; a RemoteException
	  // from either is wrapped in RMIException.
	  ti.receiveRequest(requestData);
	  ti.dispatchRequest(requestData);
	} catch (RemoteException e) {
      throw new RMIException(e);
    }
  }

  /**
   * Allow the interceptor to send a response.
   * <p>
   * The response data is built from the current transaction; the
   * returnInfo parameter is not used.
   * </p>
   * @param returnInfo Information about the current RMI return
   * @return The data that is to be serialized and included on the return packet
   * @throws RMIException Can be thrown if there is a problem executing this method.
   */
  public Serializable sendResponse(Object returnInfo)
    throws RMIException
  {
      TransactionInterceptor ti = getTransactionInterceptor();
      try
      {
        // The response is built from the manager's current transaction, which may be null.
        return (Serializable)ti.sendResponse(getTM().getTransaction());
      }
      catch (RemoteException e)
      {
        throw new RMIException(e);
      }
  }

  /**
   * Allow the interceptor to send an exception.
   * <p>
   * The serialized data is the same as that returned by {@link #sendResponse sendResponse}.
   * </p>
   * @param throwableData The exception data that is to be serialized and included on the return packet.
   * @throws RMIException Can be thrown if there is a problem executing this method.
   */
  public Serializable sendException(Object throwableData)
    throws RMIException
  {
      // Exceptions carry the same transaction data as normal returns; throwableData is passed
      // along but not used.
      return sendResponse(throwableData);
  }

  /**
   * Allow the interceptor to receive the response.
   * @param responseData The data that was serialized and included on the return packet.
   * @throws RMIException Can be thrown if there is a problem executing this method.
   */
  public void receiveResponse(Object responseData)
    throws RMIException
  {
    TransactionInterceptor ti = getTransactionInterceptor();

    try
    {
      ti.receiveResponse(responseData);
    }
    catch (RemoteException e)
    {
      throw new RMIException(e);
    }
  }

  /**
   * Allow the interceptor to receive an exception from the remote server.
   * <p>
   * The data is handled the same way as a normal response.
   * </p>
   * @param metaData The data that was included on the return packet
   * @throws RMIException Can be thrown if there is a problem executing this method.
   */
  public void receiveException(Object metaData)
    throws RMIException
  {
      TransactionInterceptor ti = getTransactionInterceptor();

      try
      {
        // Exception metadata takes the same receiveResponse path as a normal reply.
        ti.receiveResponse(metaData);
      }
      catch (RemoteException e)
      {
        throw new RMIException(e);
      }
  }

  //#######################################################################################
  // Private methods
  //#######################################################################################

  private Serializable doSendRequest(Object callInfo)
      throws RMIException
  {
    TransactionInterceptor transactionInterceptor = getTransactionInterceptor();
    try
    {
      return (Serializable)transactionInterceptor.sendRequest(callInfo);
    }
    catch (RemoteException e)
    {
      throw new RMIException(e);
    }
  }

  private TransactionInterceptor getTransactionInterceptor()
  {
    // The interceptor is looked up on every call; nothing here caches it.
    return getTM().getInterceptor();
  }

  private TransactionManagerImpl getTM() {
	// The cast fails with ClassCastException if the helper returns any other TransactionManager
	// implementation.
	return (TransactionManagerImpl) TransactionHelper
			.getTransactionHelper().getTransactionManager();
  }
}
