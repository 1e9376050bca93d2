package org.melvilin.config;

import java.io.InputStream;

public final class ConfigHelper {

	/**
	 * Gets a designated resource as an input stream, using the context
	 * class loader of the current thread.
	 * 
	 * @param resource
	 *            The name of the resource to be loaded.
	 * @return The resource stream.
	 */
	public static InputStream getResourceAsStream(String resource)
			throws Exception {
		ClassLoader classLoader = Thread.currentThread()
				.getContextClassLoader();
		// Returns null, not an exception, when the resource is absent; a null context loader
		// throws here.
		return classLoader.getResourceAsStream(resource);
	}

	private ConfigHelper() {
	}
}
