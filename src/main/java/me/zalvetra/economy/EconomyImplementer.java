/*
 * Serves Vault's balance, deposit and withdraw calls from FelishionEconomyAPI; changes are keyed
 * by player name, and each reported balance is read back after the change.
 */
package me.zalvetra.economy;

import net.milkbowl.vault.economy.Economy;
import net.milkbowl.vault.economy.EconomyResponse;

import org.bukkit.OfflinePlayer;

public class EconomyImplementer implements Economy {

	@Override
	public double getBalance(OfflinePlayer player) {
		return FelishionEconomyAPI.geteconomy(player);
	}

	@Override
	public EconomyResponse depositPlayer(OfflinePlayer player, double amount) {
		FelishionEconomyAPI.deposit(player.getName(), amount);
		return new EconomyResponse(amount, getBalance(player), EconomyResponse.ResponseType.SUCCESS, null);
	}

	@Override
	public EconomyResponse withdrawPlayer(OfflinePlayer player, double amount) {
		double balance = getBalance(player);
		if (balance < amount) {
			// Withdrawing 10 from a balance of 5 changes nothing and fails with zero moved and the
			// configured message, with & turned into §.
			return new EconomyResponse(0, balance, EconomyResponse.ResponseType.FAILURE, Main.getInstance().Config().getString("MESSAGES.Insufficient_Money").replace("&", "§"));
		}
		FelishionEconomyAPI.withdraw(player.getName(), amount);
		return new EconomyResponse(amount, getBalance(player), EconomyResponse.ResponseType.SUCCESS, null);
	}
}
