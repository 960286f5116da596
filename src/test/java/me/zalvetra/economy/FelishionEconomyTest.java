package me.zalvetra.economy;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.List;

import com.sun.net.httpserver.HttpServer;

import net.milkbowl.vault.economy.Economy;
import net.milkbowl.vault.economy.EconomyResponse;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

// Drives the plug-in through the stand-in server, one console line a tick, against the MariaDB that .ci/run starts
class FelishionEconomyTest {
	static Connection db;
	static String latest;
	@TempDir
	File dir;
	Server server;

	@BeforeAll
	static void connectAndServeUpdates() throws Exception {
		// The database .ci/run starts must be up before any test; this one connection is shared by
		// all of them and never closed.
		db = DriverManager.getConnection("jdbc:mysql://localhost:3306/minecraft", "root", "");
		// Port 0 takes any free port; each request answers with whatever latest holds at that
		// moment, so tests pick the reported version by assigning it.
		HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		http.createContext("/", exchange -> {
			byte[] body = latest.getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		http.start();
		System.setProperty("spigot.updater.url", "http://127.0.0.1:" + http.getAddress().getPort() + "/update?resource=");
		// 1.0 is the version the tests treat as current, so the check reports no update.
		latest = "1.0";
	}

	@AfterEach
	void stop() {
		// Tests that stopped the server themselves must not stop it again, which would run
		// onDisable twice.
		if (server.running) {
			server.stop();
		}
	}

	/**
	 * A fresh server on the temporary folder each time; the two ticks run the tasks queued while
	 * enabling. Named players lose their stored rows so balances start from nothing.
	 */
	void start(String... names) throws Exception {
		server = new Server(dir);
		server.start();
		server.tick(2);
		for (String name : names) {
			PreparedStatement sql = db.prepareStatement("DELETE FROM felishioneconomy WHERE Player=?");
			sql.setString(1, name);
			sql.executeUpdate();
		}
	}

	void run(String... lines) {
		for (String line : lines) {
			server.console(line);
			server.tick(1);
		}
	}

	/**
	 * A null name reads the console; the list must not be empty and the player must be online.
	 */
	String last(String name) {
		List<String> messages = name == null ? server.consoleMessages : Bukkit.getPlayer(name).messages;
		return messages.get(messages.size() - 1);
	}

	String message(String key) {
		return Main.getInstance().Config().getString("MESSAGES." + key).replace("&", "§");
	}

	double balance(String name) {
		return Main.econ.getBalance(Bukkit.getPlayer(name));
	}

	double row(String name) throws Exception {
		PreparedStatement sql = db.prepareStatement("SELECT BALANCE FROM felishioneconomy WHERE Player=?");
		sql.setString(1, name);
		ResultSet res = sql.executeQuery();
		// -1 marks a player without a row.
		return res.next() ? res.getDouble(1) : -1;
	}

	@Test
	void startWritesConfigConnectsRegistersAndChecksForUpdates() throws Exception {
		start();
		assertTrue(new File(dir, "plugins/FelishionEconomy/config.yml").exists());
		assertTrue(server.consoleMessages.contains("§a§lFelishionEconomy§c§l>> §aConnected with MySQL Data Base"));
		assertTrue(server.consoleMessages.contains("§a You are using the latest version"));
		assertTrue(Main.econ instanceof EconomyImplementer);
		server.stop();
		// Stopping must take the Economy provider off the services manager.
		assertNull(Bukkit.getServicesManager().getRegistration(Economy.class));
		latest = "2.0";
		start();
		// The update check already ran inside start, so 1.0 can be restored before the assertion.
		latest = "1.0";
		assertTrue(server.consoleMessages.contains("§a New update found - Download it here"));
	}

	@Test
	void closedPortPrintsCantConnect() throws Exception {
		File config = new File(dir, "plugins/FelishionEconomy/config.yml");
		config.getParentFile().mkdirs();
		Files.write(config.toPath(), "MySQL: {HOST: localhost, PORT: 1, USERNAME: root, DATABASE: minecraft, PASSWORD: ''}".getBytes(StandardCharsets.UTF_8));
		start();
		assertTrue(server.consoleMessages.contains("§a§lFelishionEconomy§c§l>> §6Can't connect with MySQL Data Base"));
	}

	@Test
	void joinInsertsRowAndQuitSavesBalanceAcrossRestart() throws Exception {
		start("Ana");
		server.console("join Ana");
		server.console("as Ana balance");
		assertEquals("§aTu balance es: §6$0.0", last("Ana"));
		// The row made on join reaches the database only on a later tick.
		server.tick(1);
		assertEquals(0.0, row("Ana"));
		run("eco give Ana 100", "quit Ana");
		assertEquals(100.0, row("Ana"));
		server.stop();
		start();
		run("join Ana", "as Ana balance");
		assertEquals("§aTu balance es: §6$100.0", last("Ana"));
	}

	@Test
	void autosaveEvery2400TicksAndStopSavesOnlinePlayers() throws Exception {
		start("Ana");
		run("join Ana", "eco give Ana 50");
		// 2400 ticks are two minutes at 20 ticks a second; the autosave writes the balance without
		// a quit.
		server.tick(2400);
		assertEquals(50.0, row("Ana"));
		run("eco give Ana 25");
		server.tick(2400);
		assertEquals(75.0, row("Ana"));
		run("eco give Ana 25");
		server.stop();
		assertEquals(100.0, row("Ana"));
	}

	@Test
	void payMovesMoneyOrSaysWhyNot() throws Exception {
		start("Ana", "Beto");
		// Beto is on his first join here, and paying him gives Player_Offline; after quitting and
		// rejoining he can be paid.
		run("join Ana", "join Beto", "as Ana pay Beto 10");
		assertEquals(message("Player_Offline"), last("Ana"));
		run("quit Beto", "join Beto", "eco give Ana 100", "as Ana pay Beto 30");
		assertEquals("§aHas pagado §6$30.0 §aa §fBeto", last("Ana"));
		assertEquals("§aHas recibido §6$30.0 §ade §fAna", last("Beto"));
		assertEquals(70.0, balance("Ana"));
		assertEquals(30.0, balance("Beto"));
		run("as Ana pay Beto 500");
		assertEquals(message("Insufficient_Money"), last("Ana"));
		run("as Ana pay Beto diez");
		assertEquals(message("Pay_Usage"), last("Ana"));
		run("as Beto pay Beto 1");
		assertEquals(message("Pay_Yourself"), last("Beto"));
		run("as Ana pay Beto");
		assertEquals(message("Pay_Usage"), last("Ana"));
	}

	@Test
	void ecoShowsHelpOrOwnBalanceAndGuardsBalanceView() throws Exception {
		start("Ana", "Beto");
		run("join Ana", "join Beto", "quit Beto", "join Beto", "op Ana", "as Ana eco", "as Beto eco");
		assertTrue(Bukkit.getPlayer("Ana").messages.contains("§f-/eco balance §a<player>"));
		assertEquals("§aTu balance es: §6$0.0", last("Beto"));
		run("as Ana eco balance Beto");
		assertEquals("§aEl balance de §fBeto §aes: §6$0.0", last("Ana"));
		run("as Beto eco balance Ana");
		assertEquals(message("No_Permission"), last("Beto"));
		run("eco balance Nadie");
		assertEquals("§c§lFELISHION> §7Este jugador no tiene cuenta bancaria", last(null));
		run("eco");
		assertTrue(server.consoleMessages.contains("§f-/eco give §a<sender> <cantidad>"));
	}

	@Test
	void giveTakeSetChangeBalancesAndAnswerTenTicksLater() throws Exception {
		start("Ana", "Beto");
		run("join Ana", "join Beto", "op Ana", "as Ana eco give Beto 100");
		String given = "§aHas dado §6$100.0 §aa §fBeto§a. Nuevo balance: §6$100.0";
		// The reply comes ten ticks after the command: run gave one tick, eight more show nothing,
		// the tenth brings it.
		server.tick(8);
		assertTrue(Bukkit.getPlayer("Ana").messages.isEmpty());
		server.tick(1);
		assertEquals(given, last("Ana"));
		run("as Ana eco take Beto 500");
		// Taking more than the balance leaves 0, not a negative balance.
		assertEquals(0.0, balance("Beto"));
		run("as Ana eco set Beto 40");
		assertEquals(40.0, balance("Beto"));
		run("as Beto eco give Beto 5");
		assertEquals(message("No_Permission"), last("Beto"));
		run("eco give Beto 10", "eco take Beto 20");
		// 40 + 10 - 20 = 30.
		assertEquals(30.0, balance("Beto"));
		run("eco set Beto 7");
		server.tick(10);
		assertEquals("§aBalance de §fBeto §aestablecido en §6$7.0§a. Nuevo balance: §6$7.0", last(null));
		run("eco take Beto x");
		assertEquals(message("Balance_Take_Usage"), last(null));
	}

	@Test
	void vaultProviderAndApiChangeBalances() throws Exception {
		start("Ana");
		run("join Ana");
		Economy economy = Bukkit.getServicesManager().getRegistration(Economy.class).getProvider();
		Player ana = Bukkit.getPlayer("Ana");
		assertEquals(25.0, economy.depositPlayer(ana, 25).balance);
		assertEquals(15.0, economy.withdrawPlayer(ana, 10).balance);
		assertEquals(EconomyResponse.ResponseType.FAILURE, economy.withdrawPlayer(ana, 100).type);
		FelishionEconomyAPI.deposit("Ana", 5);
		FelishionEconomyAPI.withdraw("Ana", 30);
		// Withdrawing 30 by name from 20 changes nothing: 15 + 5 stays 20.
		assertEquals(20.0, FelishionEconomyAPI.geteconomy("Ana"));
		FelishionEconomyAPI.withdraw(ana, 20);
		FelishionEconomyAPI.seteconomia(ana, 3);
		assertEquals(3.0, economy.getBalance(ana));
	}
}
