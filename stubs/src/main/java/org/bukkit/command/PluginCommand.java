// Stand-in for the Bukkit API (see README.md): only the members that GuiShop and the stand-in server call.
package org.bukkit.command;

import org.bukkit.plugin.Plugin;

public class PluginCommand extends Command {
	private final Plugin owningPlugin;
	private final String usage;
	private CommandExecutor executor;

	public PluginCommand(String name, Plugin owner, String usage) {
		super(name);
		this.owningPlugin = owner;
		this.usage = usage == null ? "/<command>" : usage;
	}

	/** Runs the executor, or the plug-in itself when none is set; a disabled plug-in runs nothing. */
	@Override
	public boolean execute(CommandSender sender, String label, String[] args) {
		if (!owningPlugin.isEnabled()) {
			sender.sendMessage("Cannot execute command '" + label + "' in plugin " + owningPlugin.getName() + " - plugin is disabled.");
			return false;
		}
		boolean done = (executor != null ? executor : owningPlugin).onCommand(sender, this, label, args);
		if (!done)
			sender.sendMessage(usage.replace("<command>", label));
		return done;
	}

	public void setExecutor(CommandExecutor executor) {
		this.executor = executor;
	}

	public Plugin getPlugin() {
		return owningPlugin;
	}
}
