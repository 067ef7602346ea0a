// Stand-in server, not Minecraft (see README.md): a console that loads one plug-in from its
// plugin.yml, after a stand-in Vault, and lets one player, not op, type commands and click menu
// slots. It prints what the player and the console are sent, colour codes stripped, and each menu
// that opens.
package stub.server;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.EnchantmentStorageMeta;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.RegisteredServiceProvider;
import org.bukkit.plugin.ServicePriority;
import org.bukkit.plugin.ServicesManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

import stub.vault.VaultPlugin;

public class ConsoleServer implements Server, PluginManager, ServicesManager {
	private final File base;
	private final PrintStream out;
	private final Map<String, JavaPlugin> plugins = new LinkedHashMap<String, JavaPlugin>();
	private final List<Object[]> handlers = new ArrayList<Object[]>();
	private final Map<String, PluginCommand> commands = new HashMap<String, PluginCommand>();
	private final Map<String, String> permissions = new HashMap<String, String>();
	private final Map<Class<?>, RegisteredServiceProvider<?>> services = new HashMap<Class<?>, RegisteredServiceProvider<?>>();
	private final StubPlayer player = new StubPlayer(this);
	private final ConsoleCommandSender console = new ConsoleCommandSender() {
		@Override
		public void sendMessage(String message) {
			print("[console] ", message);
		}

		@Override
		public boolean hasPermission(String name) {
			return true;
		}
	};

	/** Plug-ins get their folders under base/plugins; everything is printed to out. */
	public ConsoleServer(File base, PrintStream out) {
		this.base = base;
		this.out = out;
		Bukkit.setServer(this);
	}

	/** Arguments: [--no-vault] <plug-in jar or classes folder>; then one input line at a time. */
	public static void main(String[] args) throws Exception {
		ConsoleServer server = new ConsoleServer(new File("."), System.out);
		server.start(args);
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
		String line;
		while ((line = in.readLine()) != null && server.handle(line))
			;
		server.stop();
	}

	public void start(String... args) throws Exception {
		File file = null;
		boolean vault = true;
		for (String arg : args)
			if (arg.equals("--no-vault"))
				vault = false;
			else
				file = new File(arg);
		if (file == null)
			throw new IllegalArgumentException("Usage: java -jar stubs.jar [--no-vault] <plug-in jar or classes folder>");
		if (vault)
			enable(new VaultPlugin(), new PluginDescriptionFile("Vault", "stand-in", VaultPlugin.class.getName()), null);
		URLClassLoader loader = new URLClassLoader(new URL[] { file.toURI().toURL() }, getClass().getClassLoader());
		URL yml = loader.findResource("plugin.yml");
		if (yml == null)
			throw new IllegalArgumentException("No plugin.yml in " + file);
		Map<String, Object> description;
		try (InputStream in = yml.openStream()) {
			description = new Yaml().load(in);
		}
		String main = String.valueOf(description.get("main"));
		JavaPlugin plugin = (JavaPlugin) loader.loadClass(main).getDeclaredConstructor().newInstance();
		// Only the command names are read, so unlike Bukkit, aliases given under a command in
		// plugin.yml are never registered.
		for (String command : section(description, "commands").keySet())
			commands.put(command.toLowerCase(), new PluginCommand(plugin));
		for (Map.Entry<String, Map<String, Object>> permission : section(description, "permissions").entrySet())
			permissions.put(permission.getKey(), permission.getValue() == null ? null : String.valueOf(permission.getValue().get("default")));
		enable(plugin, new PluginDescriptionFile(String.valueOf(description.get("name")), String.valueOf(description.get("version")), main), loader);
		out.println("[server] Ready. Player (not op) is online; type /shop, click <slot>, or stop.");
	}

	@SuppressWarnings("unchecked")
	private static Map<String, Map<String, Object>> section(Map<String, Object> description, String key) {
		Object value = description.get(key);
		return value instanceof Map ? (Map<String, Map<String, Object>>) value : Collections.<String, Map<String, Object>> emptyMap();
	}

	private void enable(JavaPlugin plugin, PluginDescriptionFile description, URLClassLoader loader) {
		plugin.initialize(this, description, new File(base, "plugins" + File.separator + description.getName()), loader);
		plugins.put(description.getName(), plugin);
		out.println("[server] Enabling " + description.getName() + " " + description.getVersion());
		try {
			plugin.setEnabled(true);
		} catch (RuntimeException e) {
			report("Error occurred while enabling " + description.getName(), e);
			disablePlugin(plugin);
		}
	}

	public void stop() {
		List<JavaPlugin> loaded = new ArrayList<JavaPlugin>(plugins.values());
		Collections.reverse(loaded);
		for (JavaPlugin plugin : loaded)
			disablePlugin(plugin);
		out.println("[server] Stopped");
	}

	/** Runs one input line; false for stop. */
	public boolean handle(String line) {
		String[] words = line.trim().split("\\s+");
		try {
			switch (words[0]) {
			case "stop":
				return false;
			case "":
				break;
			case "click":
				click(words);
				break;
			case "give":
				give(words);
				break;
			case "money":
				money(words);
				break;
			case "op":
			case "deop":
				player.op = words[0].equals("op");
				out.println("[server] Player is " + (player.op ? "op" : "not op"));
				break;
			case "inv":
				list("inventory", player.getInventory());
				break;
			case "menu":
				if (player.view == null)
					out.println("[server] No menu is open");
				else
					list("menu", player.view.getTopInventory());
				break;
			default:
				CommandSender sender = words[0].startsWith("/") ? player : console;
				String name = words[0].replaceFirst("^/", "");
				PluginCommand command = commands.get(name.toLowerCase());
				if (command == null)
					sender.sendMessage("Unknown command. Type \"/help\" for help.");
				else
					command.execute(sender, name, Arrays.copyOfRange(words, 1, words.length));
			}
		} catch (RuntimeException e) {
			report("Could not run '" + line.trim() + "'", e);
		}
		return true;
	}

	private void click(String[] words) {
		if (player.view == null) {
			out.println("[server] No menu is open");
			return;
		}
		int at = words.length > 1 && words[1].equals("inv") ? 2 : 1;
		Inventory clicked = at == 2 ? player.view.getBottomInventory() : player.view.getTopInventory();
		int slot = words.length > at ? Integer.parseInt(words[at]) : -1;
		String kind = words.length > at + 1 ? words[at + 1] : "left";
		ClickType click = kind.equals("left") ? ClickType.LEFT : kind.equals("right") ? ClickType.RIGHT : kind.equals("shift") ? ClickType.SHIFT_LEFT : null;
		if (click == null || slot < 0 || slot >= clicked.getSize()) {
			out.println("[server] Usage: click [inv] <slot 0 to " + (clicked.getSize() - 1) + "> [left|right|shift]");
			return;
		}
		InventoryClickEvent event = new InventoryClickEvent(player.view, clicked, slot, click);
		fire(event);
		out.println("[click] " + (event.isCancelled() ? "cancelled" : "not cancelled"));
	}

	private void give(String[] words) {
		ItemStack item = new ItemStack(Integer.parseInt(words[1]), words.length > 2 ? Integer.parseInt(words[2]) : 1,
				words.length > 3 ? Short.parseShort(words[3]) : 0);
		if (item.getType() == null || item.getType() == Material.AIR) {
			out.println("[server] The stand-in knows no item of id " + words[1]);
			return;
		}
		Map<Integer, ItemStack> left = player.getInventory().addItem(item);
		out.println("[server] Gave " + describe(item) + (left.isEmpty() ? "" : "; " + left.get(0).getAmount() + " did not fit"));
	}

	private void money(String[] words) {
		RegisteredServiceProvider<Economy> registration = getRegistration(Economy.class);
		if (registration == null) {
			out.println("[server] No economy: Vault is not loaded");
			return;
		}
		Economy economy = registration.getProvider();
		if (words.length > 1) {
			double change = Double.parseDouble(words[1]) - economy.getBalance(player);
			if (change >= 0)
				economy.depositPlayer(player, change);
			else
				economy.withdrawPlayer(player, -change);
		}
		out.println("[server] Balance: " + economy.getBalance(player));
	}

	void print(String prefix, String message) {
		out.println(prefix + ChatColor.stripColor(String.valueOf(message)));
	}

	void list(String what, Inventory inventory) {
		out.println("[" + what + "] \"" + ChatColor.stripColor(inventory.getName()) + "\", " + inventory.getSize() + " slots");
		for (int slot = 0; slot < inventory.getSize(); slot++)
			if (inventory.getItem(slot) != null)
				out.println("  " + slot + ": " + describe(inventory.getItem(slot)));
	}

	private static String describe(ItemStack item) {
		ItemMeta meta = item.getItemMeta();
		StringBuilder text = new StringBuilder();
		text.append(item.getType() != null ? item.getType() : "id " + item.getTypeId()).append(" x").append(item.getAmount()).append(" data ").append(item.getData().getData());
		if (meta.getDisplayName() != null)
			text.append(" \"").append(ChatColor.stripColor(meta.getDisplayName())).append('"');
		if (meta.getLore() != null && !meta.getLore().isEmpty())
			text.append(" lore [").append(ChatColor.stripColor(String.join(" | ", meta.getLore()))).append(']');
		enchantments(text, " enchantments", meta.getEnchants());
		if (meta instanceof EnchantmentStorageMeta)
			enchantments(text, " stored", ((EnchantmentStorageMeta) meta).getStoredEnchants());
		return text.toString();
	}

	private static void enchantments(StringBuilder text, String label, Map<Enchantment, Integer> enchantments) {
		if (!enchantments.isEmpty())
			text.append(label);
		for (Map.Entry<Enchantment, Integer> entry : enchantments.entrySet())
			text.append(' ').append(entry.getKey().getName()).append(':').append(entry.getValue());
	}

	private void report(String what, Throwable error) {
		out.println("[server] " + what + ": " + error);
		error.printStackTrace();
	}

	/** Plug-in permissions follow their plugin.yml default; any other is the op's alone. */
	boolean permitted(String name, boolean op) {
		// Unlike Bukkit, a "not op" default is not handled: it falls through to the op flag, so it
		// grants the permission to ops instead of non-ops.
		String fallback = permissions.get(name);
		if ("true".equalsIgnoreCase(fallback) || "false".equalsIgnoreCase(fallback))
			return Boolean.parseBoolean(fallback);
		return op;
	}

	/** Calls each listener method that takes this kind of event; an error is reported, not thrown. */
	void fire(Object event) {
		// Handlers run in registration order, because unlike Bukkit there are no event priorities
		// and no skipping of cancelled events.
		for (Object[] handler : new ArrayList<Object[]>(handlers)) {
			Method method = (Method) handler[2];
			if (method.getParameterTypes()[0].isInstance(event))
				try {
					method.invoke(handler[1], event);
				} catch (InvocationTargetException e) {
					report("Could not pass event " + event.getClass().getSimpleName() + " to " + ((Plugin) handler[0]).getName(), e.getCause());
				} catch (IllegalAccessException e) {
					throw new IllegalStateException(e);
				}
		}
	}

	@Override
	public PluginManager getPluginManager() {
		return this;
	}

	@Override
	public ServicesManager getServicesManager() {
		return this;
	}

	@Override
	public ConsoleCommandSender getConsoleSender() {
		return console;
	}

	@Override
	public PluginCommand getPluginCommand(String name) {
		return commands.get(name);
	}

	@Override
	public Inventory createInventory(InventoryHolder owner, int size, String title) {
		if (size < 9 || size > 54 || size % 9 != 0)
			throw new IllegalArgumentException("Size for custom inventory must be a multiple of 9 between 9 and 54 slots (got " + size + ")");
		if (title != null && title.length() > 32)
			throw new IllegalArgumentException("Title for custom inventory must be no longer than 32 characters");
		return new SimpleInventory(title == null ? "Chest" : title, size, size);
	}

	@Override
	public void registerEvents(Listener listener, Plugin plugin) {
		// Unlike Bukkit, which also registers the listener's non-public annotated methods,
		// getMethods finds only public ones, and the parameter type is not checked to be an event.
		for (Method method : listener.getClass().getMethods())
			if (method.isAnnotationPresent(EventHandler.class) && method.getParameterTypes().length == 1)
				handlers.add(new Object[] { plugin, listener, method });
	}

	@Override
	public Plugin getPlugin(String name) {
		return plugins.get(name);
	}

	@Override
	public void disablePlugin(Plugin plugin) {
		if (!plugin.isEnabled())
			return;
		out.println("[server] Disabling " + plugin.getName());
		((JavaPlugin) plugin).setEnabled(false);
		for (Object[] handler : new ArrayList<Object[]>(handlers))
			if (handler[0] == plugin)
				handlers.remove(handler);
		for (Class<?> service : new ArrayList<Class<?>>(services.keySet()))
			if (services.get(service).getPlugin() == plugin)
				services.remove(service);
	}

	@Override
	public <T> void register(Class<T> service, T provider, Plugin plugin, ServicePriority priority) {
		// Each service keeps a single provider, and a later registration replaces it, whereas
		// Bukkit keeps every provider and returns the highest priority.
		services.put(service, new RegisteredServiceProvider<T>(service, provider, priority, plugin));
	}

	@Override
	@SuppressWarnings("unchecked")
	public <T> RegisteredServiceProvider<T> getRegistration(Class<T> service) {
		return (RegisteredServiceProvider<T>) services.get(service);
	}
}
