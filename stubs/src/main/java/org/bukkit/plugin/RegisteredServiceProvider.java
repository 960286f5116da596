// Stand-in for Bukkit's RegisteredServiceProvider (Bukkit is not served here).
package org.bukkit.plugin;

public class RegisteredServiceProvider<T> {
	private final Class<T> service;
	private final T provider;
	private final ServicePriority priority;

	/**
	 * Keeps no owning plug-in, unlike Bukkit's, which records it.
	 */
	public RegisteredServiceProvider(Class<T> service, T provider, ServicePriority priority) {
		this.service = service;
		this.provider = provider;
		this.priority = priority;
	}

	public Class<T> getService() {
		return service;
	}

	public T getProvider() {
		return provider;
	}

	public ServicePriority getPriority() {
		return priority;
	}
}
