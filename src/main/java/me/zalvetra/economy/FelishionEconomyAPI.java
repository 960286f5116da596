package me.zalvetra.economy;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.entity.Player;

/**
 * Keeps balances in memory per online Player. The database is read on join and written on quit and
 * on disable.
 */
public class FelishionEconomyAPI
{

	/**
	 * Keyed by Player instance, not UUID. The code here never removes entries.
	 */
	public static ConcurrentHashMap<Player, Double> eco = new ConcurrentHashMap<Player, Double>();
	
	public static double geteconomy(Player player)
	{
		// Requires an entry for the player; unboxing a missing value throws NullPointerException.
		return eco.get(player);
	}
	
	public static double geteconomy(String player)
	{
		Player pl = Bukkit.getPlayer(player);
		// Returns 0.0 for a player who has no entry.
		return eco.getOrDefault(pl, 0.0);
	}
	
	public static double geteconomy(OfflinePlayer player)
	{
		OfflinePlayer pl = Bukkit.getPlayer(player.getName());
		return eco.getOrDefault(pl, 0.0);
	}
	
	/**
	 * Adds amount to the current balance rather than replacing it, and requires an existing entry.
	 */
	public static void seteconomia(Player player, double amount) {
		eco.put(player, eco.get(player) + amount);
	}
	
	public static void withdraw(Player player, double amount)
	{
		// An amount above the balance is ignored without notice and leaves the balance unchanged.
		if (geteconomy(player) >= amount) 
		{
			eco.put(player, geteconomy(player) - amount);
		} 
	}
	
	public static void withdraw(String s, double amount) {
		Player player = Bukkit.getPlayer(s);
		if (geteconomy(player) >= amount) 
		{
			eco.put(player, geteconomy(player) - amount);
		} 
	}
	
	public static void deposit(Player player, double amount) {
		eco.put(player, geteconomy(player) + amount);
	}
	
	public static void deposit(String s, double amount) {
		Player player = Bukkit.getPlayer(s);
		eco.put(player, geteconomy(player) + amount);
	}
	
	// Runs synchronously while shutting down, asynchronously otherwise
	public static void sendtodatabase(Player player, boolean shutdown) {
		if (shutdown) { 
			try {
				// Only updates, so a row must already exist; sethashmapfrommysql inserts it on
				// first join.
				PreparedStatement sql = Main.connection.prepareStatement("UPDATE `felishioneconomy` SET BALANCE=? WHERE UUID=?");
				sql.setDouble(1, eco.get(player));
				sql.setString(2, player.getUniqueId().toString());
				sql.executeUpdate();
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			Bukkit.getScheduler().runTaskAsynchronously(Main.getInstance(), new Runnable() {
				
				@Override
				public void run()
				{
					try {
						PreparedStatement sql = Main.connection.prepareStatement("UPDATE `felishioneconomy` SET BALANCE=? WHERE UUID=?");
						sql.setDouble(1, eco.get(player));
						sql.setString(2, player.getUniqueId().toString());
						sql.executeUpdate();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				
			});
		}
	}

	/**
	 * true loads on the calling thread, and false schedules an asynchronous task.
	 */
	public static void sethashmapfrommysql(final Player player, boolean shutdown) {
		if (shutdown) 
		{
			try {
				if (MYSQL.mysqlcontainsplayer(player.getUniqueId().toString())) 
				{
					PreparedStatement sql = Main.connection.prepareStatement("SELECT BALANCE FROM `felishioneconomy` WHERE UUID=?");
					sql.setString(1, player.getUniqueId().toString());
					ResultSet res = sql.executeQuery();
					// A row is assumed because existence was checked just before.
					res.next();
					eco.put(player, res.getDouble("BALANCE"));
				}
				else
				{
					// Relies on the table's column order being UUID, name, balance, and starts new
					// accounts at 0.0.
					PreparedStatement sql = Main.connection.prepareStatement("INSERT INTO `felishioneconomy` values(?,?,0.0)");
					sql.setString(1, player.getUniqueId().toString());
					sql.setString(2, player.getName());
					sql.execute();
					eco.put(player, 0.0);
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		} 
		else 
		{
			Bukkit.getScheduler().runTaskAsynchronously(Main.getInstance(), new Runnable() {
				
				@Override
				public void run() {
					try {
						if (MYSQL.mysqlcontainsplayer(player.getUniqueId().toString())) 
						{
							PreparedStatement sql = Main.connection.prepareStatement("SELECT BALANCE FROM `felishioneconomy` WHERE UUID=?");
							sql.setString(1, player.getUniqueId().toString());
							ResultSet res = sql.executeQuery();
							res.next();
							eco.put(player, res.getDouble("BALANCE"));
						}
						else
						{
							PreparedStatement sql = Main.connection.prepareStatement("INSERT INTO `felishioneconomy` values(?,?,0.0)");
							sql.setString(1, player.getUniqueId().toString());
							sql.setString(2, player.getName());
							sql.execute();
							eco.put(player, 0.0);
						}
					}
					catch (Exception e)
					{
						e.printStackTrace();
					}
				}
				});
			
		}
	}
	
	
}
