// Stand-in for the Bukkit API: one world of blocks, air wherever nothing was placed.
package org.bukkit;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.block.Block;

public class World {
	private final Map<String, Block> blocks = new HashMap<String, Block>();

	public Block getBlockAt(int x, int y, int z) {
		String key = x + " " + y + " " + z;
		Block b = blocks.get(key);
		if(b == null) {
			b = new Block(new Location(this, x, y, z));
			blocks.put(key, b);
		}
		return b;
	}

	public Block getBlockAt(Location l) {
		return getBlockAt(l.getBlockX(), l.getBlockY(), l.getBlockZ());
	}
}
