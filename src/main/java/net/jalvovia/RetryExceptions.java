/*
 * Two static sets of exception classes, filled once when the class loads: three classes in
 * exceptionWhitelist and two in exceptionBlacklist. There are no lookup methods here, and HashSet
 * membership matches exact Class objects, not subclasses.
 */
package net.jalvovia;

import java.io.InterruptedIOException;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.HashSet;

import javax.net.ssl.SSLException;

import org.apache.http.NoHttpResponseException;

final class RetryExceptions {
	static final HashSet<Class> exceptionWhitelist = new HashSet<Class>();
	static final HashSet<Class> exceptionBlacklist = new HashSet<Class>();

	static {
		exceptionWhitelist.add(NoHttpResponseException.class);
		exceptionWhitelist.add(UnknownHostException.class);
		exceptionWhitelist.add(SocketException.class);

		exceptionBlacklist.add(InterruptedIOException.class);
		exceptionBlacklist.add(SSLException.class);
	}
}
