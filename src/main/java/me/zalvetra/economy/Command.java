/*
 * Carries out the balance, pay and eco commands against the economy in Main.econ, taking most
 * reply texts from the plugin config and turning & into the § colour marker before sending. Each
 * branch checks sender type, argument count and amount format, then looks up the target, and only
 * then moves money. The eco give, take, set and balance subcommands appear twice: once for
 * players, behind permission checks, and once for other senders such as the console, with no
 * checks. Confirmations for eco changes are sent ten ticks later and read the new balance from
 * FelishionEconomyAPI.geteconomy.
 */
package me.zalvetra.economy;

import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;

public class Command implements CommandExecutor
{
	/**
	 * Reports whether s parses as a Java int. For example, "25" and "-3" give true, while "2.5",
	 * "" or a value beyond int range throw NumberFormatException and give false. The eco branches
	 * use it to accept only whole amounts, so "/eco give x 2.5" gets the usage message.
	 */
	public boolean isInt(String s) {
	    try { 
	        Integer.parseInt(s); 
	    } catch(NumberFormatException nfe) {  
	    	return false; 
	    } 
	    return true;
	}
	
	  @Override
	  public boolean onCommand(CommandSender sender, org.bukkit.command.Command cmd, String label, String[] args)
	  {
	  	// A sender that is not a Player gets no reply here, but true is still returned, so Bukkit
	  	// prints no usage text.
	  	if (cmd.getName().equalsIgnoreCase("balance"))
	  	{
	  		if (sender instanceof Player) {
	  			Player player = (Player) sender;
	  			player.sendMessage("§aTu balance es: §6$" + Main.econ.getBalance(player));
	  		}
	  		return true;
	  	}
	  	if (cmd.getName().equalsIgnoreCase("pay"))
	  	{
	  		//pay player ammount
	  		if (sender instanceof Player) {
	  			Player player = (Player) sender;
	  			// The regex allows an optional minus sign, digits and an optional decimal part.
	  			// For example, "10", "2.50" and "-5" match, while "1e3" and ".5" fall to
	  			// Pay_Usage.
	  			if (args.length == 2 && args[1].matches("-?\\d+(\\.\\d+)?")) {
	  				String playerName = args[0];
	  				double cantidad = Double.parseDouble(args[1]);
	  				double cuentaBancaria = Main.econ.getBalance(player);
	  				// Bukkit.getPlayer only finds online players, so an offline name gives null. A
	  				// player still in their first session fails hasPlayedBefore, so both cases get
	  				// the Player_Offline message.
	  				Player pl = Bukkit.getPlayer(playerName);
	  				if (pl != null && pl.hasPlayedBefore()) {
	  					// Names are compared exactly, so paying oneself is refused before the
	  					// balance is looked at.
	  					if (!player.getName().equals(pl.getName())) {
		  					// With a balance of 100, an amount of 100 passes, while 100.01 sends
		  					// Insufficient_Money and moves nothing.
		  					if (cuentaBancaria >= cantidad) {
		  						// The sender is debited first, then the same amount is credited to
		  						// the target.
		  						Main.econ.withdrawPlayer(player, cantidad);
		  						Main.econ.depositPlayer(pl, cantidad);
		  						// The amount is printed by concatenating a double, so "/pay x 5"
		  						// shows 5.0 in %ammount%.
		  						player.sendMessage(Main.getInstance().Config().getString("MESSAGES.Deposited").replace("&", "§").replace("%player%", pl.getName()).replace("%ammount%", cantidad+""));
		  						pl.sendMessage(Main.getInstance().Config().getString("MESSAGES.Player_Deposit").replace("&", "§").replace("%player%", player.getName()).replace("%ammount%", cantidad+""));
		  					} else {
		  						player.sendMessage(Main.getInstance().Config().getString("MESSAGES.Insufficient_Money").replace("&", "§"));
		  					}
		  				} else {
		  					player.sendMessage(Main.getInstance().Config().getString("MESSAGES.Pay_Yourself").replace("&", "§"));
		  				
		  				}
	  				} else {
	  					player.sendMessage(Main.getInstance().Config().getString("MESSAGES.Player_Offline").replace("&", "§"));
	  				}
	  			} else {
	  				player.sendMessage(Main.getInstance().Config().getString("MESSAGES.Pay_Usage").replace("&", "§"));
	  			}
	  		}
	  		return true;
	  	}
	  	if (cmd.getName().equalsIgnoreCase("eco"))
	  	{
	  		if (sender instanceof Player) {
	  			Player player = (Player) sender;
	  			// With no arguments, holders of felishioneconomy.info see the command list and
	  			// everyone else sees their own balance through YourBalance. Either way, control
	  			// then falls through to the final return false.
	  			if (args.length == 0) {
	  				if (player.hasPermission("felishioneconomy.info")) {
	  					player.sendMessage("");
	  					player.sendMessage("§e§m---------- §6§l[ Felishion Economy ] §e§m----------");
	  					player.sendMessage("");
	  					player.sendMessage("§f-/eco give §a<player> <cantidad>");
	  					player.sendMessage("§f-/eco take §a<player> <cantidad>");
	  					player.sendMessage("§f-/eco set §a<player> <cantidad>");
	  					player.sendMessage("§f-/eco balance §a<player>");
	  					player.sendMessage("");	  					
	  				} else {
  						player.sendMessage(Main.getInstance().Config().getString("MESSAGES.YourBalance").replace("&", "§").replace("%balance%", Main.econ.getBalance(player) + ""));					
	  				}
	  			} else {
	  				//Este es el comando /eco combinado
	  				if (args[0].equalsIgnoreCase("balance"))
	  				{
	  					// This subcommand needs felishioneconomy.balance.view and exactly one name
	  					// after "balance".
	  					if (player.hasPermission("felishioneconomy.balance.view")) 
  						{
	  						//Comando eco balance player
	  						if (args.length == 2) 
	  						{
		  						String playerName = args[1];
		  						Player pl = Bukkit.getPlayer(playerName);
		  						if (pl != null && pl.hasPlayedBefore()) {
		  							double eco = Main.econ.getBalance(pl);
		  							// %player% is filled with the name as typed, not pl.getName(),
		  							// so the sender's own casing is echoed back.
		  							player.sendMessage(Main.getInstance().Config().getString("MESSAGES.PlayerBalance").replace("&", "§").replace("%eco%", eco+"").replace("%player%", playerName));
		  						} else {
		  							player.sendMessage(Main.getInstance().Config().getString("MESSAGES.Player_Offline").replace("&", "§"));
		  						}
	  						}
	  						else //El jugador ha usado mal el comando
	  						{
	  							player.sendMessage(Main.getInstance().Config().getString("MESSAGES.Balance_Usage").replace("&", "§"));
	  						}
	  					}
  						else //No tiene permiso
  						{
  							player.sendMessage(Main.getInstance().Config().getString("MESSAGES.No_Permission").replace("&", "§"));
  						}
	  					return true;
	  				}
	  				else if (args[0].equalsIgnoreCase("set"))
	  				{
  						// The set, take and give nodes use the prefix felisioneconomy, which
  						// differs from the felishioneconomy prefix on the info and balance.view
  						// nodes.
  						if (player.hasPermission("felisioneconomy.set.use"))
  						{
  							//Comando eco set player ammount
  							if (args.length == 3)
  							{
  								String playerName = args[1];
  								Player pl = Bukkit.getPlayer(playerName);
  								// The amount is checked before the online check, so a bad amount
  								// reports usage even when the target is also offline.
  								if (isInt(args[2])) 
  								{
  									// Here the target only has to be online, whereas pay and
  									// balance also require hasPlayedBefore.
  									if (pl != null && pl.isOnline()) {
  										final double ammount = Double.parseDouble(args[2]);
  	  									//Obtener su cuenta bancaria y luego retirar todo el balance como si eso fuera su balance y luego sumar el nuevo ammount
  	  									Main.econ.withdrawPlayer(pl, Main.econ.getBalance(pl));
  	  									// The account was first emptied by withdrawing its whole
  	  									// balance, so this deposit leaves it at exactly ammount.
  	  									// For example, a balance of 70 and "/eco set x 200" ends
  	  									// at 200.
  	  									Main.econ.depositPlayer(pl, ammount);
  	  									// The confirmation runs 10 ticks later and reports
  	  									// whatever FelishionEconomyAPI.geteconomy returns at that
  	  									// moment. The anonymous task captures sender, pl,
  	  									// playerName and ammount, so these must stay effectively
  	  									// final.
  	  									new BukkitRunnable()
  	  									{
											
											@Override
											public void run() {
	  											sender.sendMessage(Main.getInstance().Config().getString("MESSAGES.Balance_Set").replace("&", "§").replace("%eco%", ammount+"").replace("%player%", playerName).replace("%newEco%", FelishionEconomyAPI.geteconomy(pl)+""));
											}
  											
  										}.runTaskLater(Main.getInstance(), 10L);
  	  									
	  								} else {
	  									player.sendMessage(Main.getInstance().Config().getString("MESSAGES.Player_Offline").replace("&", "§"));
	  								}
  								}
  								else 
  								{
  									player.sendMessage(Main.getInstance().Config().getString("MESSAGES.Balance_Set_Usage").replace("&", "§"));
  								}
  								
  							}
  							else
  							{
  								player.sendMessage(Main.getInstance().Config().getString("MESSAGES.Balance_Set_Usage").replace("&", "§"));
  							}
  						}
  						else 
  						{
  							player.sendMessage(Main.getInstance().Config().getString("MESSAGES.No_Permission").replace("&", "§"));
  						}
  						return true;
	  				}
	  				else if (args[0].equalsIgnoreCase("take"))
	  				{
	  					//Comando eco take player ammount
	  					if (player.hasPermission("felisioneconomy.take.use")) 
	  					{
	  						if (args.length == 3) 
	  						{
								String playerName = args[1];
								Player pl = Bukkit.getPlayer(playerName);
								if (isInt(args[2])) {
									if (pl != null && pl.isOnline()) {
										final double ammount = Double.parseDouble(args[2]);
										// With a balance of 50, "/eco take x 30" withdraws 30 and
										// confirms. With a balance of 20, the else branch empties
										// the account instead.
										double old = Main.econ.getBalance(pl);
										//Este jugador tiene balance suficiente para retirarle cierta cantidad sin tener que quitarle todo
										if (old >= ammount)
										{
											Main.econ.withdrawPlayer(pl, ammount);
											new BukkitRunnable()
											{
	  											@Override
	  											public void run() {
												sender.sendMessage(Main.getInstance().Config().getString("MESSAGES.Balance_Take").replace("&", "§").replace("%eco%", ammount+"").replace("%player%", playerName).replace("%newEco%", FelishionEconomyAPI.geteconomy(pl)+""));
												}
	  											
	  										}.runTaskLater(Main.getInstance(), 10L);
										}
										// Este jugador no tiene saldo suficiente para retirarle cierta cantidad por lo que se le quita todo su balance y listo
										else
										{
											// This path withdraws the figure from
											// FelishionEconomyAPI.geteconomy rather than
											// Main.econ.getBalance, and sends no message to the
											// sender.
											Main.econ.withdrawPlayer(pl, FelishionEconomyAPI.geteconomy(pl));
										}
									} else {
										player.sendMessage(Main.getInstance().Config().getString("MESSAGES.Player_Offline").replace("&", "§"));
									}
	  							} 
	  							else
	  							{
	  								player.sendMessage(Main.getInstance().Config().getString("MESSAGES.Balance_Take_Usage").replace("&", "§"));
	  	  						}
	  							
							} 
	  						else 
	  						{
	  							player.sendMessage(Main.getInstance().Config().getString("MESSAGES.Balance_Take_Usage").replace("&", "§"));
							}
  	  					} 
	  					else 
	  					{
	  						player.sendMessage(Main.getInstance().Config().getString("MESSAGES.No_Permission").replace("&", "§"));
  						}
	  					return true;
	  				}
	  				else if (args[0].equalsIgnoreCase("give"))
	  				{
	  					//Comando eco give player ammount
	  					if (player.hasPermission("felisioneconomy.give.use")) 
	  					{
	  						if (args.length == 3) 
	  						{
								String playerName = args[1];
								Player pl = Bukkit.getPlayer(playerName);
								if (isInt(args[2])) 
								{
									if (pl != null && pl.isOnline()) 
									{
										final double ammount = Double.parseDouble(args[2]);
										// Any value accepted by isInt is deposited, including 0 or
										// a negative number such as -10.
										Main.econ.depositPlayer(pl, ammount);
										new BukkitRunnable()
										{
	  										@Override
	  										public void run() {
											sender.sendMessage(Main.getInstance().Config().getString("MESSAGES.Balance_Give").replace("&", "§").replace("%eco%", ammount+"").replace("%player%", playerName).replace("%newEco%", FelishionEconomyAPI.geteconomy(pl)+""));
											}
	  										
	  									}.runTaskLater(Main.getInstance(), 10L);
										
									}
									else
									{
										player.sendMessage(Main.getInstance().Config().getString("MESSAGES.Player_Offline").replace("&", "§"));
									}
	  						} else {
	  							player.sendMessage(Main.getInstance().Config().getString("MESSAGES.Balance_Give_Usage").replace("&", "§"));
								}
							} else {
								player.sendMessage(Main.getInstance().Config().getString("MESSAGES.Balance_Give_Usage").replace("&", "§"));
							}
  	  					} else {
  							player.sendMessage(Main.getInstance().Config().getString("MESSAGES.No_Permission").replace("&", "§"));
  						}
  						return true;
	  				}
	  				else 
	  				{
	  					// An unrecognised subcommand shows the list only to info holders, others
	  					// get nothing, and the method then returns false.
	  					if (player.hasPermission("felishioneconomy.info")) {
		  					player.sendMessage("");
		  					player.sendMessage("§e§m---------- §6§l[ Felishion Economy ] §e§m----------");
		  					player.sendMessage("");
		  					player.sendMessage("§f-/eco give §a<player> <cantidad>");
		  					player.sendMessage("§f-/eco take §a<player> <cantidad>");
		  					player.sendMessage("§f-/eco set §a<player> <cantidad>");
		  					player.sendMessage("§f-/eco balance §a<player>");
		  					player.sendMessage("");
		  				} 
					}
	  			}
	  		} else {
	  			// This block handles senders that are not players, such as the console. None of
	  			// its branches check permissions.
	  			if (args.length == 0) {
  					sender.sendMessage("");
  					sender.sendMessage("§e§m---------- §6§l[ Felishion Economy ] §e§m----------");
  					sender.sendMessage("");
  					// This help text prints <sender> where the player version prints <player>.
  					sender.sendMessage("§f-/eco give §a<sender> <cantidad>");
  					sender.sendMessage("§f-/eco take §a<sender> <cantidad>");
  					sender.sendMessage("§f-/eco set §a<sender> <cantidad>");
  					sender.sendMessage("§f-/eco balance §a<sender>");
  					sender.sendMessage("");
	  			} 
	  			else 
	  			{
  				//Comandos eco sin logearte
	  				if (args[0].equalsIgnoreCase("balance")) {
	  					if (args.length == 2) {
	  						final String playerName = args[1];
	  						Player pl = Bukkit.getPlayer(playerName);
	  						// The target must be online and have played before, and the UUID
	  						// string must also pass MYSQL.mysqlcontainsplayer. If either check
	  						// fails, the sender gets the fixed no-bank-account text.
	  						if (pl != null && pl.hasPlayedBefore()) {
	  							final UUID uuid = pl.getUniqueId();
	  							if (MYSQL.mysqlcontainsplayer(uuid.toString())) {
	  								// Unlike the player branch, the balance shown here comes from
	  								// FelishionEconomyAPI.geteconomy, not Main.econ.getBalance.
	  								sender.sendMessage(Main.getInstance().Config().getString("MESSAGES.PlayerBalance").replace("&", "§").replace("%eco%", FelishionEconomyAPI.geteconomy(pl)+"").replace("%player%", playerName));
	  							} else 
	  							{
	  								sender.sendMessage("§c§lFELISHION> §7Este jugador no tiene cuenta bancaria");
	  							}
	  						} 
	  						else 
	  						{
	  							sender.sendMessage("§c§lFELISHION> §7Este jugador no tiene cuenta bancaria");
	  						}
	  					} 
	  					else 
	  					{
	  						sender.sendMessage(Main.getInstance().Config().getString("MESSAGES.Balance_Usage").replace("&", "§"));
	  					}
	  					return true;
	  				}
	  				else if (args[0].equalsIgnoreCase("set"))
	  				{
  						// Follows the player set branch step for step, sending every reply to
  						// sender.
  						if (args.length == 3)
  						{
  							final String playerName = args[1];
  							Player pl = Bukkit.getPlayer(playerName);
  							if (isInt(args[2])) 
  							{
  								if (pl != null && pl.isOnline())
  								{
  									final double ammount = Double.parseDouble(args[2]);
  									// Emptying the account before depositing makes the final
  									// balance equal to ammount, whatever it was before.
  									Main.econ.withdrawPlayer(pl, Main.econ.getBalance(pl));
  									Main.econ.depositPlayer(pl, ammount);
  									new BukkitRunnable()
  									{
										
										@Override
										public void run() {
											sender.sendMessage(Main.getInstance().Config().getString("MESSAGES.Balance_Set").replace("&", "§").replace("%eco%", ammount+"").replace("%player%", playerName).replace("%newEco%", FelishionEconomyAPI.geteconomy(pl)+""));
										}
										
									}.runTaskLater(Main.getInstance(), 10L);
  									
  									
  								} else {
  									sender.sendMessage(Main.getInstance().Config().getString("MESSAGES.Player_Offline").replace("&", "§"));
  								}
  							} else {
  								sender.sendMessage(Main.getInstance().Config().getString("MESSAGES.Balance_Set_Usage").replace("&", "§"));
	  						}
  							
						} else {
							sender.sendMessage(Main.getInstance().Config().getString("MESSAGES.Balance_Set_Usage").replace("&", "§"));
  					}
  						return true;
	  				}
	  				else if (args[0].equalsIgnoreCase("take"))
	  				{
	  					// As in the player branch, an amount above the balance empties the account
	  					// and sends no confirmation.
	  					if (args.length == 3) {
							final String playerName = args[1];
							Player pl = Bukkit.getPlayer(playerName);
							if (isInt(args[2]))
							{
								if (pl != null && pl.isOnline()) {
									final double ammount = Double.parseDouble(args[2]);
									//Obtener su balance para ver si tiene dinero para menos d eese ammount
									double old = Main.econ.getBalance(pl);
									if (old >= ammount)
									{
										Main.econ.withdrawPlayer(pl, ammount);
										new BukkitRunnable()
										{
											@Override
	  										public void run() {
											sender.sendMessage(Main.getInstance().Config().getString("MESSAGES.Balance_Take").replace("&", "§").replace("%eco%", ammount+"").replace("%player%", playerName).replace("%newEco%", FelishionEconomyAPI.geteconomy(pl)+""));
	  										}
	  										
	  									}.runTaskLater(Main.getInstance(), 10L);
									}
									else
									{
										//No tiene suficiente saldo para quitarle x cantidad
										Main.econ.withdrawPlayer(pl, FelishionEconomyAPI.geteconomy(pl));
									}
									
									
								} else {
									sender.sendMessage(Main.getInstance().Config().getString("MESSAGES.Player_Offline").replace("&", "§"));
								}
							} else {
								sender.sendMessage(Main.getInstance().Config().getString("MESSAGES.Balance_Take_Usage").replace("&", "§"));
							}
							
						} else {
							sender.sendMessage(Main.getInstance().Config().getString("MESSAGES.Balance_Take_Usage").replace("&", "§"));
					}
	  					return true;
	  				}
	  				else if (args[0].equalsIgnoreCase("give"))
	  				{
  						// Follows the player give branch, without a permission check.
  						if (args.length == 3) {
							String playerName = args[1];
							final Player pl = Bukkit.getPlayer(playerName);
							if (isInt(args[2]))
							{
								if (pl != null && pl.isOnline()) {
									final double ammount = Double.parseDouble(args[2]);
									Main.econ.depositPlayer(pl, ammount);
									new BukkitRunnable()
									{
										@Override
										public void run() {
											sender.sendMessage(Main.getInstance().Config().getString("MESSAGES.Balance_Give").replace("&", "§").replace("%eco%", ammount+"").replace("%player%", playerName).replace("%newEco%", FelishionEconomyAPI.geteconomy(pl)+""));
										}
										
									}.runTaskLater(Main.getInstance(), 10L);
								} else {
									sender.sendMessage(Main.getInstance().Config().getString("MESSAGES.Player_Offline").replace("&", "§"));
								}
							} else {
								sender.sendMessage(Main.getInstance().Config().getString("MESSAGES.Balance_Give_Usage").replace("&", "§"));
							}
							
						} else {
							sender.sendMessage(Main.getInstance().Config().getString("MESSAGES.Balance_Give_Usage").replace("&", "§"));
					}
  						return true;
	  				}
	  				
	  			}
	  		}
	  	
	  	}
	  	
		// Reached for commands other than balance, pay and eco, for eco with no or unknown
		// arguments, and for unmatched console subcommands. Returning false makes Bukkit print the
		// command's registered usage.
		return false;
	  }
	  
}
