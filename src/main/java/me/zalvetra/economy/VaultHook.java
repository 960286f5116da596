/*
 * Registers an EconomyImplementer as Vault's Economy service at High priority under the plugin,
 * and unregisters it on request.
 */
package me.zalvetra.economy;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.Bukkit;
import org.bukkit.plugin.ServicePriority;
import org.bukkit.plugin.ServicesManager;

public class VaultHook {
	private EconomyImplementer economy = null;
	private Main plugin;

	public VaultHook(Main plugin) {
		this.plugin = plugin;
	}
	public void hook() {
		try {
			// Reuses an existing implementer, so repeated hook calls register the same object.
			if (economy == null) {
				economy = new EconomyImplementer();
			}
            ServicesManager sm = Bukkit.getServicesManager();
            sm.register(Economy.class, economy, plugin, ServicePriority.High);


        } catch (Exception e) {
            e.printStackTrace();
        }

	}

	public void unhook() {
        ServicesManager sm = Bukkit.getServicesManager();
		// Clearing the field makes a second unhook do nothing and lets the next hook create a
		// fresh implementer.
		if(economy != null) {
            sm.unregister(Economy.class, economy);
			economy = null;
		}
	}
}
