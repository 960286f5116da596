/*
 * Plugin entry point: on enable it loads config.yml, copying the bundled default if absent,
 * registers its economy with Vault's services manager and binds three commands. It then reads the
 * MySQL settings to open the database asynchronously, schedules periodic saves of every online
 * player's balance and prints the result of an update check to the console. The static plugin,
 * connection and econ fields are the state shared with the other classes.
 */
package me.zalvetra.economy;

import java.io.File;
import java.io.IOException;
import java.sql.Connection;

import net.milkbowl.vault.economy.Economy;
import net.milkbowl.vault.permission.Permission;

import org.bukkit.Bukkit;
import org.bukkit.configuration.InvalidConfigurationException;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.plugin.RegisteredServiceProvider;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitRunnable;

public class Main extends JavaPlugin {

	/**
	 * Set first in onEnable so getInstance works for anything scheduled during startup, such as
	 * MYSQL.Connect.
	 */
	public static Main plugin;

	public EconomyImplementer economyImplementer;
	private VaultHook vaultHook;
	public static Economy econ;
	public static Permission perm;
	private File configFile;
	private FileConfiguration config;
	
	/**
	 * Assigned from the async task in MYSQL.Connect; null until that task succeeds, and stays null
	 * if connecting fails.
	 */
	public static Connection connection;

	@Override
	public void onEnable() {
		plugin = this;
		new Eventos(this);
		this.configFile = new File(this.getDataFolder(), "config.yml");
		if(!this.configFile.exists()) {
			// Creates the data folder so saveResource has a place to write the default file.
			this.configFile.getParentFile().mkdirs();
			this.saveResource("config.yml", false);
		}

		this.config = new YamlConfiguration();
		try {
			// On a load failure the trace is printed and config stays empty, so the MySQL keys
			// read below come back null.
			config.load(this.configFile);
		} catch (IOException | InvalidConfigurationException e) {
			e.printStackTrace();
		}

		economyImplementer = new EconomyImplementer();
		vaultHook = new VaultHook(this);
		// Registration happens before setupEconomy so that its lookup has a provider to find.
		vaultHook.hook();

		// Each command gets its own Command executor instance.
		getCommand("eco").setExecutor(new Command());
		getCommand("pay").setExecutor(new Command());
		getCommand("balance").setExecutor(new Command());

		setupEconomy();

		MYSQL mysql = new MYSQL(config.getString("MySQL.HOST"), config.getString("MySQL.PORT"), config.getString("MySQL.USERNAME"), config.getString("MySQL.DATABASE"), config.getString("MySQL.PASSWORD"));
		// Connect returns before the connection exists, so nothing after this line can rely on
		// Main.connection yet.
		mysql.Connect();

        // Save every online player's balance every 2400 ticks
        new BukkitRunnable() {
            // First runs after 2400 ticks and then every 2400; at the normal 20 ticks per second
            // that is every 120 seconds, on the main thread.
            public void run() {
                for(Player all : Bukkit.getOnlinePlayers()) {
					FelishionEconomyAPI.sendtodatabase(all, false);
                }
            }
        }.runTaskTimer(this, 2400L, 2400L);

		// Any exception from the check is printed and enabling continues.
		SpigotUpdater updater = new SpigotUpdater(this, 62823);
		try {
			// True prints the new-update banner, false the up-to-date banner.
			if(updater.checkForUpdates()) {
				Bukkit.getConsoleSender().sendMessage("");
				Bukkit.getConsoleSender().sendMessage("§3§l§m------------------------------");
				Bukkit.getConsoleSender().sendMessage("§b          FelishionEconomy");
				Bukkit.getConsoleSender().sendMessage("§b          by §F@ExampleDev");
				Bukkit.getConsoleSender().sendMessage("");
				Bukkit.getConsoleSender().sendMessage("§a New update found - Download it here");
				Bukkit.getConsoleSender().sendMessage("§6https://downloads.example/resources/economy-plugin/");
				Bukkit.getConsoleSender().sendMessage("§3§l§m------------------------------");
				Bukkit.getConsoleSender().sendMessage("");
			} else {
				Bukkit.getConsoleSender().sendMessage("");
				Bukkit.getConsoleSender().sendMessage("§3§l§m------------------------------");
				Bukkit.getConsoleSender().sendMessage("§b          FelishionEconomy");
				Bukkit.getConsoleSender().sendMessage("§b          by §F@ExampleDev");
				Bukkit.getConsoleSender().sendMessage("");
				Bukkit.getConsoleSender().sendMessage("§a You are using the latest version");
				Bukkit.getConsoleSender().sendMessage("§3§l§m------------------------------");
				Bukkit.getConsoleSender().sendMessage("");
			}
		} catch(Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onDisable() {
		// Removes the Vault registration made in onEnable.
		vaultHook.unhook();
	}

	/**
	 * Returns false when Vault isn't loaded or no Economy provider is registered; otherwise caches
	 * the provider in the static econ field.
	 */
	private boolean setupEconomy() {
		if (getServer().getPluginManager().getPlugin("Vault") == null) {
			return false;
		}
		RegisteredServiceProvider<Economy> rsp = getServer().getServicesManager().getRegistration(Economy.class);
		if (rsp == null) {
			return false;
		}
		econ = rsp.getProvider();
		return econ != null;
	}

	/**
	 * Writes any YAML config to the given file; IO errors are printed, not thrown.
	 */
	public void saveCustomYml(FileConfiguration ymlConfig, File ymlFile) {
		try {
			ymlConfig.save(ymlFile);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public static Main getInstance() {
		return plugin;
	}
	
	/**
	 * Returns the configuration loaded in onEnable, or null if onEnable has not run.
	 */
	public FileConfiguration Config() {
	return config;
	}
}
