// Stand-in for the Bukkit API: a block's type, data byte and place.
package org.bukkit.block;

import org.bukkit.Location;
import org.bukkit.Material;

public class Block {
	private final Location location;
	private Material type = Material.AIR;
	private byte data;

	public Block(Location location) {
		this.location = location;
	}

	public Material getType() { return type; }
	public int getTypeId() { return type.getId(); }
	public byte getData() { return data; }
	public Location getLocation() { return location.clone(); }
	public int getX() { return location.getBlockX(); }
	public int getY() { return location.getBlockY(); }
	public int getZ() { return location.getBlockZ(); }

	/** A new type starts with data 0. */
	public void setType(Material type) {
		this.type = type;
		this.data = 0;
	}

	public void setData(byte data) {
		this.data = data;
	}
}
