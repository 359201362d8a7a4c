package me.subzero0.eventofrog;

import java.util.List;

import org.bukkit.block.Block;
import org.bukkit.scheduler.BukkitTask;

/**
 * Places a list of blocks on the main thread, at most Main.bpt blocks a tick.
 */
public class BlockQueue implements Runnable {
	
	private List<Block2> blocos;
	private BukkitTask task;
	
	public BlockQueue(List<Block2> blocos) {
		this.blocos=blocos;
	}
	
	public void start() {
		task = Main.instance.getServer().getScheduler().runTaskTimer(Main.instance, this, 0, 1);
	}
	
	@Override
	public void run() {
		for(int i = 0; i < Main.bpt && !blocos.isEmpty(); i++) {
			Block2 b = blocos.remove(0);
			Block B = b.location.getWorld().getBlockAt(b.location);
			B.setType(b.material);
			B.setData(b.data);
		}
		if(blocos.isEmpty()) {
			task.cancel();
		}
	}
	
}
