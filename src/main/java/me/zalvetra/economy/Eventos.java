/*
 * Ties each player's economy data to server events: joining calls
 * FelishionEconomyAPI.sethashmapfrommysql with false, quitting calls sendtodatabase with false,
 * and disabling this plugin calls sendtodatabase with true for every online player. The
 * constructor registers the listener itself, so creating one instance with the plugin is enough to
 * activate it.
 */
package me.zalvetra.economy;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.event.server.PluginDisableEvent;

public class Eventos implements Listener
{

	public Eventos(Main pl) {
		pl.getServer().getPluginManager().registerEvents(this, pl);
	}
	
	@EventHandler
	public void onJoin(PlayerJoinEvent e)
	{
		Player player = e.getPlayer();
		// Only one fixed account name gets a banner showing the plugin version on join.
		if (player.getName().equals("SampleAuthor")) {
			player.sendMessage("");
			player.sendMessage("§a---------------------------------");
			player.sendMessage("§6> Este servidor usa tu plugin de economia");
			player.sendMessage("§6> En la version: §f" + Main.getInstance().getDescription().getVersion());
			player.sendMessage("§a---------------------------------");
		}
		
		FelishionEconomyAPI.sethashmapfrommysql(player, false);
	}
	
	
	@EventHandler
	public void onQuit(PlayerQuitEvent e)
	{
		Player player = e.getPlayer();
		
		FelishionEconomyAPI.sendtodatabase(player, false);
		
	}
	
	@EventHandler
	public void onShut(PluginDisableEvent e){
		
		// PluginDisableEvent fires for every plugin, so the loop runs only when the disabled
		// plugin equals Main.plugin.
		if (e.getPlugin().equals(Main.plugin))
		{
			for (Player all : Bukkit.getOnlinePlayers()) {
				FelishionEconomyAPI.sendtodatabase(all, true);
			}
			
		}
		
	}
	
}
