// Stand-in for the host's JNDI context service: the transaction service only hands it over.
package com.bea.core.jndi.context;

public class JNDIContextService {
}
