package me.subzero0.eventofrog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin implements Listener {
	
	/**
	 * The enabled plug-in, for BlockQueue's scheduler.
	 */
	static Main instance;
	
	/**
	 * Blocks placed a tick by BlockQueue.
	 */
	public static int bpt;
	
	public int etapa = 0;
	
	public Location pos1, pos2, saida, vencedor;
	
	/**
	 * The "id:data" keys of the floor's colours not drawn yet.
	 */
	public List<String> materiais = new ArrayList<String>();
	
	public Map<String, Boolean> material_sumiu = new HashMap<String, Boolean>();
	
	/**
	 * Every coloured block of the floor.
	 */
	public List<Location> material_loc = new ArrayList<Location>();
	
	/**
	 * Timer ticks: before the first round, per round, until the snow is removed, until it is back.
	 */
	public int init, game, rmsn, bksn;
	
	@Override
	public void onEnable() {
		instance = this;
		saveDefaultConfig();
		bpt = getConfig().getInt("Bpt");
		init = getConfig().getInt("Timer.Iniciando");
		game = getConfig().getInt("Timer.Rodada");
		rmsn = getConfig().getInt("Timer.TirarNeve");
		bksn = getConfig().getInt("Timer.VoltarNeve");
		getCommand("eventofrog").setExecutor(new Comandos(this));
		getServer().getPluginManager().registerEvents(this, this);
	}
	
	public int getMinX() {
		return Math.min(pos1.getBlockX(), pos2.getBlockX());
	}
	
	public int getMaxX() {
		return Math.max(pos1.getBlockX(), pos2.getBlockX());
	}
	
	public int getMinZ() {
		return Math.min(pos1.getBlockZ(), pos2.getBlockZ());
	}
	
	public int getMaxZ() {
		return Math.max(pos1.getBlockZ(), pos2.getBlockZ());
	}
	
	/**
	 * The floor layer.
	 */
	public int getY() {
		return pos1.getBlockY();
	}
	
	/**
	 * The first player to step on the block above the red wool wins, goes to the exit, and the
	 * event ends. The marked positions stay.
	 */
	@EventHandler
	public void onMove(PlayerMoveEvent e) {
		Location to = e.getTo();
		if(vencedor!=null && to.getWorld().equals(vencedor.getWorld()) && to.getBlockX()==vencedor.getBlockX() && to.getBlockY()==vencedor.getBlockY() && to.getBlockZ()==vencedor.getBlockZ()) {
			getServer().broadcastMessage(ChatColor.AQUA + "[EventoFrog] " + ChatColor.WHITE + e.getPlayer().getName() + " venceu o EventoFrog!");
			e.getPlayer().teleport(saida);
			etapa = 0;
			vencedor = null;
			materiais.clear();
			material_sumiu.clear();
			material_loc.clear();
		}
	}
	
}
