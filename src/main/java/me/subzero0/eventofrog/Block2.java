package me.subzero0.eventofrog;

import org.bukkit.Location;
import org.bukkit.Material;

/**
 * A block for BlockQueue to place: where, which material and which data byte.
 */
public class Block2 {
	
	Location location;
	Material material;
	byte data;
	
	public Block2(Location location, Material material, byte data) {
		this.location=location;
		this.material=material;
		this.data=data;
	}
	
}
