// Stand-in for the Bukkit API: the one player of the stand-in server.
package org.bukkit.entity;

import java.util.HashSet;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.command.CommandSender;

public class Player extends CommandSender {
	private Location location;
	/** Stand-in only: how often the player was teleported. */
	public int teleports;

	public Player(Server server, String name, Location location) {
		super(server, name, false);
		this.location = location;
	}

	public Location getLocation() {
		return location.clone();
	}

	public World getWorld() {
		return location.getWorld();
	}

	public boolean teleport(Location to) {
		location = to.clone();
		teleports++;
		return true;
	}

	/** Walks from the eyes along yaw/pitch; the first non-air block, else the last one passed. */
	public Block getTargetBlock(HashSet<Byte> transparent, int maxDistance) {
		double yaw = Math.toRadians(location.getYaw()), pitch = Math.toRadians(location.getPitch());
		Location eye = getLocation().add(0, 1.62, 0);
		Block b = null;
		for(double d = 0; d <= maxDistance; d += 0.05) {
			b = getWorld().getBlockAt(eye.clone().add(-Math.sin(yaw) * Math.cos(pitch) * d, -Math.sin(pitch) * d, Math.cos(yaw) * Math.cos(pitch) * d));
			if(b.getType() != Material.AIR) {
				break;
			}
		}
		return b;
	}
}
