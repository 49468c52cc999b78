package com.solvivel.app.runners;

import org.junit.runners.model.FrameworkMethod;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

import stubs.Servers;

/**
 * Starts the server stand-ins of stubs/ once, and lets httpclient's own org.apache.http classes
 * serve the app, as on a device (android-all's partial copies fail over https).
 */
public class RunnersTestRunner extends RobolectricTestRunner {

	public RunnersTestRunner(Class<?> testClass) throws Exception {
		super(testClass);
		Servers.start();
	}

	@Override
	protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
		return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
				.doNotAcquirePackage("org.apache.http.")
				.doNotAcquireClass("org.apache.http.impl.client.DefaultHttpClient")
				.doNotAcquirePackage("stubs.")
				.build();
	}
}
