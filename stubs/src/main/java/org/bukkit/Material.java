// Stand-in for the Bukkit API: the materials the plug-in and its floors use, with legacy ids.
package org.bukkit;

public enum Material {
	AIR(0), WOOL(35), SNOW_BLOCK(80), STAINED_CLAY(159);

	private final int id;

	Material(int id) {
		this.id = id;
	}

	public int getId() {
		return id;
	}

	public static Material getMaterial(int id) {
		for(Material m : values()) {
			if(m.id == id) {
				return m;
			}
		}
		return null;
	}
}
