package com.zendetro;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

import stubserver.StubServer;

/**
 * Robolectric's runner, with org.apache.http left to the class path: android-all's old copies
 * of those classes break the SimpleDB client. It starts the stand-in server (stubs/server) once a
 * JVM and points the app at it: the JVM's HTTP proxy for every HttpURLConnection, and the
 * SimpleDB endpoint setting. The stand-in stays outside Robolectric's sandbox.
 */
public class AppTestRunner extends RobolectricTestRunner {

	public AppTestRunner(Class<?> testClass) throws InitializationError {
		super(testClass);
		try {
			int port = StubServer.shared().port();
			System.setProperty("http.proxyHost", "localhost");
			System.setProperty("http.proxyPort", String.valueOf(port));
			System.setProperty("movietube.simpledb", "http://localhost:" + port);
		} catch (java.io.IOException e) {
			throw new InitializationError(e);
		}
	}

	@Override
	protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
		return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
				.doNotAcquirePackage("org.apache.http").doNotAcquirePackage("stubserver").build();
	}
}
