// Stand-in (see README.md): the one player of the stand-in server, named Player.
package stub.server;

import org.bukkit.entity.HumanEntity;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.PlayerInventory;

class StubPlayer implements Player {
	private final ConsoleServer server;
	private final PlayerInventory inventory = new Slots();
	boolean op;
	InventoryView view;

	StubPlayer(ConsoleServer server) {
		this.server = server;
	}

	@Override
	public String getName() {
		// Always the fixed name Player, where a real Bukkit player returns its own name.
		return "Player";
	}

	@Override
	public void sendMessage(String message) {
		server.print("[player] ", message);
	}

	@Override
	public boolean hasPermission(String name) {
		return server.permitted(name, op);
	}

	@Override
	public PlayerInventory getInventory() {
		return inventory;
	}

	@Override
	public InventoryView openInventory(final Inventory top) {
		view = new InventoryView() {
			@Override
			public Inventory getTopInventory() {
				return top;
			}

			@Override
			public Inventory getBottomInventory() {
				return inventory;
			}

			@Override
			public HumanEntity getPlayer() {
				return StubPlayer.this;
			}
		};
		server.list("menu", top);
		return view;
	}

	private static class Slots extends SimpleInventory implements PlayerInventory {
		Slots() {
			super("Inventory", 41, 36);
		}
	}
}
