/*
 * Opens a JDBC connection to a MySQL database on a Bukkit async task and stores it in the shared
 * static Main.connection. It then makes sure the balance table exists. A static lookup checks
 * whether a UUID has a row, which needs Connect's task to have set the connection first.
 */
package me.zalvetra.economy;

import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;

import org.bukkit.Bukkit;

public class MYSQL {
	
	private String host;
	private String port;
	private String username;
	private String database;
	private String password;
	
	public MYSQL(String host, String port, String username, String database, String password) {
		this.host = host;
		this.port = port;
		this.username = username;
		this.database = database;
		this.password = password;
	}
	
	/**
	 * Returns at once; the connection is opened later on a scheduler thread, so Main.connection
	 * stays null until that task runs.
	 */
	public synchronized void Connect() {
		Bukkit.getScheduler().runTaskAsynchronously(Main.getInstance(), new Runnable() {
			
			@Override
			public void run() {
				try {
					Main.connection = DriverManager.getConnection("jdbc:mysql://" + host + ":" + port + "/" + database, username, password);
					// Called only after the connection is assigned, because createTable reads
					// Main.connection from yet another async task.
					createTable();
					Bukkit.getConsoleSender().sendMessage("§a§lFelishionEconomy§c§l>> §aConnected with MySQL Data Base");
				} catch (Exception e) {
					e.printStackTrace();
					Bukkit.getConsoleSender().sendMessage("§a§lFelishionEconomy§c§l>> §6Can't connect with MySQL Data Base");
				}
			}
		});
	}

	/**
	 * Returns true when at least one row matches the UUID and false when none do; any error,
	 * including a null connection before Connect finishes, is rethrown as IllegalStateException.
	 */
	public static synchronized boolean mysqlcontainsplayer(String uuid) {
		try {
			PreparedStatement mysql = Main.connection.prepareStatement("SELECT * FROM `felishioneconomy` WHERE UUID=?;");
			mysql.setString(1, uuid);
			ResultSet set = mysql.executeQuery();
			return set.next();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	public void createTable() {
		Bukkit.getScheduler().runTaskAsynchronously(Main.getInstance(), new Runnable() {

			@Override
			public void run() {
				try {
					Statement mysql = Main.connection.createStatement();
					// Columns hold UUID, player name and balance; IF NOT EXISTS makes repeated
					// calls harmless.
					mysql.executeUpdate("CREATE TABLE IF NOT EXISTS `felishioneconomy` (UUID TEXT, Player TEXT, BALANCE double)");
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}
}
