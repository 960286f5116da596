// Stand-in for Bukkit's ServicesManager (Bukkit is not served here): the highest priority provider wins.
package org.bukkit.plugin;

import java.util.ArrayList;
import java.util.List;

public class ServicesManager {
	private final List<RegisteredServiceProvider<?>> providers = new ArrayList<>();

	public <T> void register(Class<T> service, T provider, Plugin plugin, ServicePriority priority) {
		// The owning plugin is ignored here; Bukkit records it with the registration.
		providers.add(new RegisteredServiceProvider<T>(service, provider, priority));
	}

	public void unregister(Class<?> service, Object provider) {
		providers.removeIf(r -> r.getService() == service && r.getProvider() == provider);
	}

	@SuppressWarnings("unchecked")
	public <T> RegisteredServiceProvider<T> getRegistration(Class<T> service) {
		RegisteredServiceProvider<T> best = null;
		for (RegisteredServiceProvider<?> r : providers) {
			if (r.getService() == service && (best == null || r.getPriority().compareTo(best.getPriority()) > 0)) {
				best = (RegisteredServiceProvider<T>) r;
			}
		}
		return best;
	}
}
