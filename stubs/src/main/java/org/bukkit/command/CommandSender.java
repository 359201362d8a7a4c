// Stand-in for the Bukkit API: who runs a command; an op holds every permission, as all of the
// plug-in's default to op.
package org.bukkit.command;

import org.bukkit.Server;

public class CommandSender {
	private final Server server;
	private final String name;
	private boolean op;

	public CommandSender(Server server, String name, boolean op) {
		this.server = server;
		this.name = name;
		this.op = op;
	}

	public String getName() {
		return name;
	}

	public void sendMessage(String message) {
		server.print(name, message);
	}

	public boolean hasPermission(String permission) {
		return op;
	}

	public void setOp(boolean op) {
		this.op = op;
	}
}
