// Stand-in for an economy plug-in behind Vault (see README.md): balances kept in memory by player
// name, each starting at 0.
package stub.vault;

import java.util.HashMap;
import java.util.Map;

import net.milkbowl.vault.economy.Economy;
import net.milkbowl.vault.economy.EconomyResponse;
import net.milkbowl.vault.economy.EconomyResponse.ResponseType;

import org.bukkit.OfflinePlayer;

class MemoryEconomy implements Economy {
	private final Map<String, Double> balances = new HashMap<String, Double>();

	@Override
	public double getBalance(OfflinePlayer player) {
		Double balance = balances.get(player.getName());
		return balance == null ? 0 : balance;
	}

	@Override
	public EconomyResponse withdrawPlayer(OfflinePlayer player, double amount) {
		if (amount < 0 || getBalance(player) < amount)
			return new EconomyResponse(0, getBalance(player), ResponseType.FAILURE, "Insufficient funds");
		return change(player, -amount);
	}

	@Override
	public EconomyResponse depositPlayer(OfflinePlayer player, double amount) {
		if (amount < 0)
			return new EconomyResponse(0, getBalance(player), ResponseType.FAILURE, "Cannot deposit a negative amount");
		return change(player, amount);
	}

	private EconomyResponse change(OfflinePlayer player, double amount) {
		balances.put(player.getName(), getBalance(player) + amount);
		return new EconomyResponse(Math.abs(amount), getBalance(player), ResponseType.SUCCESS, null);
	}
}
