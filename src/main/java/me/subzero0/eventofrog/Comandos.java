/*
 * Runs the /eventofrog admin command, which drives a floor-elimination minigame on one horizontal
 * layer between two marked corners, keeping all event state in fields of the Main instance. An
 * admin marks the corners and an exit with marcar, and can save them and the floor blocks to the
 * plugin config with salvar or read them back with carregar. preparar then records every non-air,
 * non-snow floor block with its type:data key, fills the layer's air with snow and moves etapa
 * from 0 to 1. iniciar sets etapa to 2 and starts a repeating task. Its first run clears the snow,
 * and each later run turns every block of one random remaining material into snow, after which
 * RemoveSnows and BackSnows clear and refill snow on delays. This continues until one material is
 * left and a single random tile becomes the winning wool block, while reset returns the shared
 * state to etapa 0.
 */
package me.subzero0.eventofrog;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitTask;

/**
 * Its fields carry the running round timer and its first-run flag across separate command calls,
 * so the same instance must serve every call of an event.
 */
public class Comandos implements CommandExecutor {
	
	/**
	 * Owner of the shared event state (etapa, corners, exit, material lists, timer settings),
	 * which every subcommand reads and writes directly.
	 */
	private Main plugin;
	
	/**
	 * Handle of the repeating round task from iniciar; the task cancels itself through it on the
	 * final round or on error, and reset cancels it while etapa is 2.
	 */
	BukkitTask efrog;
	
	public Comandos(Main plugin) {
		this.plugin=plugin;
	}
	
	/**
	 * True until the round task's first run, which only clears snow; iniciar sets it back to true
	 * so each new event begins with that clearing step.
	 */
	boolean first = true;
	
	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		if(cmd.getName().equalsIgnoreCase("eventofrog")) {
			if(sender.hasPermission("eventofrog.admin")) {
				if(args.length == 0) {
					sender.sendMessage(ChatColor.DARK_AQUA + "[EventoFrog] Comandos do plugin:");
					sender.sendMessage(ChatColor.AQUA + "/eventofrog marcar <1/2/saida> " + ChatColor.WHITE + "- Marca os limites do evento frog.");
					sender.sendMessage(ChatColor.AQUA + "/eventofrog preparar " + ChatColor.WHITE + "- Prepara o evento (chão e posições).");
					sender.sendMessage(ChatColor.AQUA + "/eventofrog iniciar " + ChatColor.WHITE + "- Inicia o evento frog.");
					sender.sendMessage(ChatColor.AQUA + "/eventofrog reset " + ChatColor.WHITE + "- Caso algo dê errado antes de iniciar.");
					sender.sendMessage(ChatColor.AQUA + "/eventofrog reload " + ChatColor.WHITE + "- Reload config.");
					sender.sendMessage(ChatColor.AQUA + "/eventofrog salvar <posicoes/blocos/tudo> " + ChatColor.WHITE + "- Salva no arquivo para não necessitar refazer.");
					sender.sendMessage(ChatColor.AQUA + "/eventofrog carregar <posicoes/blocos/tudo> " + ChatColor.WHITE + "- Carrega os dados salvos.");
					sender.sendMessage(ChatColor.RED + "Limite de 1 evento por vez.");
				} else if(args[0].equalsIgnoreCase("marcar")) {
					// A bare marcar gets only the usage line; the switch below needs the second
					// argument.
					if(args.length == 1) {
						sender.sendMessage(ChatColor.AQUA + "[EventoFrog] " + ChatColor.RED + "/eventofrog marcar <1/2/saida>");
					} else {
						// A sender that is not a Player fails the cast and lands in the catch,
						// which prints the usage line.
						try {
							// Corners and exit are frozen once preparar has raised etapa above 0,
							// because the recorded tiles depend on them.
							if(plugin.etapa==0) {
								// With a null transparency set Bukkit treats only air as
								// see-through, so the corner is the first non-air block within 50
								// blocks along the player's line of sight.
								Block targetblock = ((Player) sender).getTargetBlock(null, 50);
								Location location = targetblock.getLocation();
								// The match is case-sensitive, and any other value falls through
								// with no message.
								switch(args[1]) {
								case "1":
									plugin.pos1=location;
									sender.sendMessage(ChatColor.AQUA + "[EventoFrog] " + ChatColor.WHITE + "Posição 1 marcada com sucesso!");
									break;
								case "2":
									plugin.pos2=location;
									sender.sendMessage(ChatColor.AQUA + "[EventoFrog] " + ChatColor.WHITE + "Posição 2 marcada com sucesso!");
									break;
								case "saida":
									// The exit uses the player's own position, not the looked-at
									// block.
									plugin.saida=((Player) sender).getLocation();
									sender.sendMessage(ChatColor.AQUA + "[EventoFrog] " + ChatColor.WHITE + "Saída marcada com sucesso!");
									break;
								}
							} else {
								sender.sendMessage(ChatColor.AQUA + "[EventoFrog] " + ChatColor.RED + "Você não pode mudar as posições após preparar/iniciar o plugin!");
							}
						} catch(Exception e) {
							sender.sendMessage(ChatColor.AQUA + "[EventoFrog] " + ChatColor.RED + "/eventofrog marcar <1/2/saida>");
						}
					}
				} else if(args[0].equalsIgnoreCase("salvar")) {
					if(args.length == 1) {
						sender.sendMessage(ChatColor.AQUA + "[EventoFrog] " + ChatColor.RED + "/eventofrog salvar <posicoes/blocos/tudo>");
					} else {
						try {
							if(plugin.etapa==0) {
								// With tudo both this section and the blocos section below run,
								// positions first.
								if(args[1].equalsIgnoreCase("posicoes") || args[1].equalsIgnoreCase("tudo")) {
									if(plugin.pos1==null) {
										sender.sendMessage(ChatColor.AQUA + "[EventoFrog] " + ChatColor.RED + "Posição 1 não marcada!");
									} else if(plugin.pos2==null) {
										sender.sendMessage(ChatColor.AQUA + "[EventoFrog] " + ChatColor.RED + "Posição 2 não marcada!");
									} else if(plugin.saida==null) {
										sender.sendMessage(ChatColor.AQUA + "[EventoFrog] " + ChatColor.RED + "Saída não marcada!");
									} else {
										// Stored as x;y;z with no world, e.g. a corner at block
										// 10, 64, -3 becomes "10.0;64.0;-3.0"; carregar rebuilds
										// it in the loader's current world.
										plugin.getConfig().set("posicoes.pos1", plugin.pos1.getX()+";"+plugin.pos1.getY()+";"+plugin.pos1.getZ());
										plugin.getConfig().set("posicoes.pos2", plugin.pos2.getX()+";"+plugin.pos2.getY()+";"+plugin.pos2.getZ());
										plugin.getConfig().set("posicoes.saida", plugin.saida.getX()+";"+plugin.saida.getY()+";"+plugin.saida.getZ());
										plugin.saveConfig();
										sender.sendMessage(ChatColor.AQUA + "[EventoFrog] " + ChatColor.WHITE + "Posições salvas com sucesso!");
									}
								}
								if(args[1].equalsIgnoreCase("blocos") || args[1].equalsIgnoreCase("tudo")) {
									if(plugin.pos1==null) {
										sender.sendMessage(ChatColor.AQUA + "[EventoFrog] " + ChatColor.RED + "Posição 1 não marcada!");
									} else if(plugin.pos2==null) {
										sender.sendMessage(ChatColor.AQUA + "[EventoFrog] " + ChatColor.RED + "Posição 2 não marcada!");
									} else if(plugin.saida==null) {
										sender.sendMessage(ChatColor.AQUA + "[EventoFrog] " + ChatColor.RED + "Saída não marcada!");
									} else {
										// Only the layer at plugin.getY() is scanned and snow and
										// air are skipped, so a block at 10, 64, -3 with type id 1
										// and data 0 is saved as "10;64;-3;1:0".
										List<String> lista = new ArrayList<String>();
										for(int x = plugin.getMinX(); x <= plugin.getMaxX(); x++) {
							                for(int z = plugin.getMinZ(); z <= plugin.getMaxZ(); z++) {
							                		Block B = ((Player) sender).getWorld().getBlockAt(x, plugin.getY(), z);
							                		if(!(B.getType()==Material.SNOW_BLOCK || B.getType()==Material.AIR)) {
							                			lista.add(B.getX()+";"+B.getY()+";"+B.getZ()+";"+B.getTypeId()+":"+B.getData());
							                		}
							                }
										}
										// Replaces any earlier blocos list wholesale; saving then
										// reloading keeps the in-memory config in step with the
										// file.
										plugin.getConfig().set("blocos", lista);
										plugin.saveConfig();
										plugin.reloadConfig();
										lista.clear();
										sender.sendMessage(ChatColor.AQUA + "[EventoFrog] " + ChatColor.WHITE + "Blocos salvos com sucesso!");
										return true;
									}
								}
							} else {
								sender.sendMessage(ChatColor.AQUA + "[EventoFrog] " + ChatColor.RED + "Você não pode salvar nada após preparar/iniciar o plugin!");
							}
						} catch(Exception e) {
							sender.sendMessage(ChatColor.AQUA + "[EventoFrog] " + ChatColor.RED + "/eventofrog salvar <posicoes/blocos/tudo>");
						}
					}
				} else if(args[0].equalsIgnoreCase("carregar")) {
					if(args.length == 1) {
						sender.sendMessage(ChatColor.AQUA + "[EventoFrog] " + ChatColor.RED + "/eventofrog carregar <posicoes/blocos/tudo>");
					} else {
						try {
							if(plugin.etapa==0) {
								Player sen = ((Player) sender);
								// Reads from disk so edits made to the file are picked up before
								// parsing.
								plugin.reloadConfig();
								String[] partes;
								if(args[1].equalsIgnoreCase("posicoes") || args[1].equalsIgnoreCase("tudo")) {
									// Each of the three keys must exist, checked in this order,
									// before any position is overwritten.
									if(plugin.getConfig().contains("posicoes")) {
										if(!plugin.getConfig().contains("posicoes.pos1")) {
											sender.sendMessage(ChatColor.AQUA + "[EventoFrog] " + ChatColor.RED + "Posição 1 não encontrada!");
										} else if(!plugin.getConfig().contains("posicoes.pos2")) {
											sender.sendMessage(ChatColor.AQUA + "[EventoFrog] " + ChatColor.RED + "Posição 2 não encontrada!");
										} else if(!plugin.getConfig().contains("posicoes.saida")) {
											sender.sendMessage(ChatColor.AQUA + "[EventoFrog] " + ChatColor.RED + "Posição de saída não encontrada!");
										} else {
											 // Positions come back in the sender's world, since
											 // salvar stores no world name.
											 partes = plugin.getConfig().getString("posicoes.pos1").split(";");
											plugin.pos1=new Location(sen.getWorld(), Double.parseDouble(partes[0]), Double.parseDouble(partes[1]), Double.parseDouble(partes[2]));
											
											partes = plugin.getConfig().getString("posicoes.pos2").split(";");
											plugin.pos2=new Location(sen.getWorld(), Double.parseDouble(partes[0]), Double.parseDouble(partes[1]), Double.parseDouble(partes[2]));
											
											partes = plugin.getConfig().getString("posicoes.saida").split(";");
											plugin.saida=new Location(sen.getWorld(), Double.parseDouble(partes[0]), Double.parseDouble(partes[1]), Double.parseDouble(partes[2]));
											
											sender.sendMessage(ChatColor.AQUA + "[EventoFrog] " + ChatColor.WHITE + "Posições carregadas com sucesso!");
										}
									} else {
										sender.sendMessage(ChatColor.AQUA + "[EventoFrog] " + ChatColor.RED + "Não há posições salvas!");
									}
								}
								// With tudo, the corners just loaded above are the ones that bound
								// the clearing below.
								if(args[1].equalsIgnoreCase("blocos") || args[1].equalsIgnoreCase("tudo")) {
									plugin.reloadConfig();
									
									// When both corners are known and share a Y, the whole layer
									// is first set to air so blocks missing from the saved list do
									// not linger.
									if(plugin.pos1!=null && plugin.pos2!=null) {
										if(plugin.pos1.getBlockY()==plugin.pos2.getY()) {
											for(int x = plugin.getMinX(); x <= plugin.getMaxX(); x++) {
								                for(int z = plugin.getMinZ(); z <= plugin.getMaxZ(); z++) {
								                		Block B = sen.getWorld().getBlockAt(x, plugin.getY(), z);
								                		B.setType(Material.AIR);
								                }
											}
										}
									}
									
									
									if(plugin.getConfig().contains("blocos")) {
										// Each entry is x;y;z;typeId:data as written by salvar
										// blocos; the second split on ":" separates type id from
										// data.
										for(String n : plugin.getConfig().getStringList("blocos")) {
											partes = n.split(";");
											Location l = new Location(sen.getWorld(), Double.parseDouble(partes[0]), Double.parseDouble(partes[1]), Double.parseDouble(partes[2]));
											sen.getWorld().getBlockAt(l).setType(Material.getMaterial(Integer.parseInt(partes[3].split(":")[0])));
											sen.getWorld().getBlockAt(l).setData((byte) Integer.parseInt(partes[3].split(":")[1]));
										}
										sen.sendMessage(ChatColor.AQUA + "[EventoFrog] " + ChatColor.WHITE + "Blocos colocados com sucesso!");
										return true;
									} else {
										sender.sendMessage(ChatColor.AQUA + "[EventoFrog] " + ChatColor.RED + "Não há blocos salvos!");
									}
								}
							} else {
								sender.sendMessage(ChatColor.AQUA + "[EventoFrog] " + ChatColor.RED + "Você não pode carregar nada após preparar/iniciar o plugin!");
							}
						} catch(Exception e) {
							sender.sendMessage(ChatColor.AQUA + "[EventoFrog] " + ChatColor.RED + "/eventofrog carregar <posicoes/blocos/tudo>");
						}
					}
				} else if(args[0].equalsIgnoreCase("preparar")) {
					// Checks run in this order, so a missing corner is reported before the stage;
					// only a complete setup at etapa 0 reaches the final branch.
					if(plugin.pos1==null) {
						sender.sendMessage(ChatColor.AQUA + "[EventoFrog] " + ChatColor.RED + "Posição 1 não marcada!");
					} else if(plugin.pos2==null) {
						sender.sendMessage(ChatColor.AQUA + "[EventoFrog] " + ChatColor.RED + "Posição 2 não marcada!");
					}  else if(plugin.saida==null) {
						sender.sendMessage(ChatColor.AQUA + "[EventoFrog] " + ChatColor.RED + "Saída não marcada!");
					} else if(plugin.pos1.getBlockY() != plugin.pos2.getY()) {
						sender.sendMessage(ChatColor.AQUA + "[EventoFrog] " + ChatColor.RED + "O Y das posições deve ser igual!");
					} else if(plugin.pos1.equals(plugin.pos2)) {
						sender.sendMessage(ChatColor.AQUA + "[EventoFrog] " + ChatColor.RED + "As posições são iguais!");
					} else if(plugin.etapa==1) {
						sender.sendMessage(ChatColor.AQUA + "[EventoFrog] " + ChatColor.RED + "O EventoFrog já foi preparado!");
					} else if(plugin.etapa==2) {
						sender.sendMessage(ChatColor.AQUA + "[EventoFrog] " + ChatColor.RED + "Um EventoFrog está acontecendo!");
					} else {
						// material_sumiu serves as the seen-set for type:data keys; material_loc
						// and materiais are emptied only by reset in this class, so they start
						// empty only after a reset.
						plugin.material_sumiu.clear();
						final Player sen = ((Player) sender);
						// The scan runs one tick later while etapa is already set to 1 below, so a
						// second preparar in between is rejected.
						plugin.getServer().getScheduler().runTaskLater(plugin, new Runnable() {
							@Override
							public void run() {
								List<Block2> lt = new ArrayList<Block2>();
								for(int x = plugin.getMinX(); x <= plugin.getMaxX(); x++) {
					                for(int z = plugin.getMinZ(); z <= plugin.getMaxZ(); z++) {
					                		Block B = sen.getWorld().getBlockAt(x, plugin.getY(), z);
					                		// Each non-air, non-snow block is a tile; a type:data
					                		// key is added to materiais only the first time it is
					                		// seen, so 3 red wool and 2 stone tiles give 5
					                		// locations but 2 materials.
					                		if(!(B.getType()==Material.AIR || B.getType()==Material.SNOW_BLOCK)) {
					                			plugin.material_loc.add(B.getLocation());
					                			if(!plugin.material_sumiu.containsKey(B.getTypeId()+":"+B.getData())) {
									plugin.material_sumiu.put(B.getTypeId()+":"+B.getData(), false);
					                				plugin.materiais.add(B.getTypeId() + ":" + B.getData());
					                			}
					                		} else {
					                			// Air becomes snow and existing snow is left alone,
					                			// so the whole layer ends up solid.
					                			if(B.getType()!=Material.SNOW_BLOCK) {
					                				lt.add(new Block2(B.getLocation(), Material.SNOW_BLOCK, (byte) 0));
					                			} 
					                		}
					                }
								}
								// The snow placements are handed to a BlockQueue and started
								// rather than set inline in this loop.
								new BlockQueue(lt).start();
							}
						}, 1);
						plugin.etapa = 1;
						sender.sendMessage(ChatColor.AQUA + "[EventoFrog] " + ChatColor.WHITE + "Tudo pronto para iniciar o EventoFrog!");
					}
				} else if(args[0].equalsIgnoreCase("iniciar")) {
					// Starting needs the tiles recorded by preparar; any etapa other than 0 or 2
					// is accepted.
					if(plugin.etapa==0) {
						sender.sendMessage(ChatColor.AQUA + "[EventoFrog] " + ChatColor.RED + "Prepare o EventoFrog antes!");
					} else if(plugin.etapa==2) {
						sender.sendMessage(ChatColor.AQUA + "[EventoFrog] " + ChatColor.RED + "Um EventoFrog está acontecendo!");
					} else {
						plugin.vencedor=null;
						plugin.getServer().broadcastMessage(ChatColor.AQUA + "[EventoFrog] " + ChatColor.WHITE + "Iniciando evento!");
						plugin.etapa = 2;
						final Player admin = ((Player) sender);
						first = true;
						// The first run comes after plugin.init ticks and later runs every
						// plugin.game ticks; with the reload defaults 100 and 240, snow clears at
						// tick 100 and rounds follow at 340, 580 and so on.
						efrog = plugin.getServer().getScheduler().runTaskTimer(plugin, new Runnable() {
							@Override
							public void run() {
								try {
									if(!first) {
										// While two or more materials remain, one is drawn and
										// removed per run, so N materials give N-1 elimination
										// runs before the final branch; with 3 materials the count
										// goes 3 to 2, 2 to 1, then a winner is picked.
										if(plugin.materiais.size()>1) {
											int idx = new Random().nextInt(plugin.materiais.size());
											String sorteado = plugin.materiais.get(idx);
											final List<Block2> lt = new ArrayList<Block2>();
											for(int x = plugin.getMinX(); x <= plugin.getMaxX(); x++) {
								                for(int z = plugin.getMinZ(); z <= plugin.getMaxZ(); z++) {
								                		Block B = admin.getWorld().getBlockAt(x, plugin.getY(), z);
								                		// Both type and data must match the drawn key, so
								                		// only that exact variant turns to snow.
								                		if(B.getType() == Material.getMaterial(Integer.parseInt(sorteado.split(":")[0])) && B.getData() == (byte) Integer.parseInt(sorteado.split(":")[1])) {
								                				lt.add(new Block2(B.getLocation(), Material.SNOW_BLOCK, (byte) 0));
								                		}
								                }
											}
											
											new BlockQueue(lt).start();
											
											// Schedules this round's clear-and-refill cycle after
											// the snow placements are queued.
											RemoveSnows(admin);
											// Removing by index means each material is drawn at
											// most once.
											plugin.materiais.remove(idx);
										} else {
											List<Block2> lt = new ArrayList<Block2>();
											// With an empty material_loc, nextInt(0) throws
											// IllegalArgumentException. The catch below stops
											// the timer and tells the admin.
											int certo = new Random().nextInt(plugin.material_loc.size());
											// Every recorded tile except the drawn one becomes
											// snow, and the drawn tile becomes wool with data 14.
											for(Location loc : plugin.material_loc) {
												if(!loc.equals(plugin.material_loc.get(certo))) {
													Block B = admin.getWorld().getBlockAt(loc);
													lt.add(new Block2(B.getLocation(), Material.SNOW_BLOCK, (byte) 0));
												}
											}
											lt.add(new Block2(plugin.material_loc.get(certo).clone(), Material.WOOL, (byte) 14));
											// vencedor is the spot one block above the winning
											// tile; cloning keeps add from changing the stored
											// location.
											plugin.vencedor = plugin.material_loc.get(certo).clone().add(0, 1, 0);
											
											new BlockQueue(lt).start();
											
											// The final run cancels the timer, and etapa stays at
											// 2 until reset.
											efrog.cancel();	
										}
										return;
									} else {
										// First run only: clear all snow one tick later, then
										// switch to elimination rounds.
										RemoveSnowsInicio(admin);
										first = false;
									}
								} catch (Exception e) {
									// Any exception stops the event's timer and reports the
									// exception text to the admin who started it.
									efrog.cancel();
									admin.sendMessage(ChatColor.AQUA + "[EventoFrog] " + ChatColor.RED + "O EventoFrog parou por um erro: " + e);
								}
							}
						}, plugin.init, plugin.game);
					}
				} else if(args[0].equalsIgnoreCase("reset")) {
					// Only etapa 2 has a live timer to cancel; both branches then clear the same
					// state, including corners and exit, so marcar or carregar is needed again.
					if(plugin.etapa==2) {
						efrog.cancel();	
						plugin.etapa=0;
						plugin.materiais.clear();
						plugin.material_sumiu.clear();
						plugin.pos1=null;
						plugin.pos2=null;
						plugin.saida=null;
						plugin.vencedor=null;
						plugin.material_loc.clear();
						
						sender.sendMessage(ChatColor.AQUA + "[EventoFrog] " + ChatColor.WHITE + "O EventoFrog acontecendo foi cancelado!");
					} else {
						plugin.etapa=0;
						plugin.materiais.clear();
						plugin.material_sumiu.clear();
						plugin.pos1=null;
						plugin.pos2=null;
						plugin.saida=null;
						plugin.vencedor=null;
						plugin.material_loc.clear();
						
						
						
						sender.sendMessage(ChatColor.AQUA + "[EventoFrog] " + ChatColor.WHITE + "EventoFrog reiniciado!");
					}
				} else if(args[0].equalsIgnoreCase("reload")) {
					// Timer settings change only at etapa 0, before a running task could be using
					// them.
					if(plugin.etapa==0) {
						plugin.reloadConfig();
						try {
							// Each setting falls back to a fixed default only when reading it
							// throws.
							Main.bpt = plugin.getConfig().getInt("Bpt");
						} catch (Exception e) {
							Main.bpt = 50;
							
						}
						try {
							// init is the delay before the round task's first run and game the
							// period between runs, both in ticks.
							plugin.init = plugin.getConfig().getInt("Timer.Iniciando");
						} catch (Exception e) {
							plugin.init=100;
						}
						try {
							plugin.game = plugin.getConfig().getInt("Timer.Rodada");
						} catch (Exception e) {
							plugin.game=240;
						}
						try {
							// rmsn is the wait from a round to clearing snow, and bksn the wait
							// from that clearing to refilling it.
							plugin.rmsn = plugin.getConfig().getInt("Timer.TirarNeve");
						} catch(Exception e) {
							plugin.rmsn=100;
						}
						try {
							plugin.bksn = plugin.getConfig().getInt("Timer.VoltarNeve");
						} catch(Exception r) {
							plugin.bksn=25;
						}
					} else {
						sender.sendMessage(ChatColor.AQUA + "[EventoFrog] " + ChatColor.RED + "Você não pode carregar nada após preparar/iniciar o plugin!");
					}
				} else {
					// Any unknown subcommand prints the same help as no arguments.
					sender.sendMessage(ChatColor.DARK_AQUA + "[EventoFrog] Comandos do plugin:");
					sender.sendMessage(ChatColor.AQUA + "/eventofrog marcar <1/2/saida> " + ChatColor.WHITE + "- Marca os limites do evento frog.");
					sender.sendMessage(ChatColor.AQUA + "/eventofrog preparar " + ChatColor.WHITE + "- Prepara o evento (chão e posições).");
					sender.sendMessage(ChatColor.AQUA + "/eventofrog iniciar " + ChatColor.WHITE + "- Inicia o evento frog.");
					sender.sendMessage(ChatColor.AQUA + "/eventofrog reset " + ChatColor.WHITE + "- Caso algo dê errado antes de iniciar.");
					sender.sendMessage(ChatColor.AQUA + "/eventofrog reload " + ChatColor.WHITE + "- Reload config.");
					sender.sendMessage(ChatColor.AQUA + "/eventofrog salvar <posicoes/blocos/tudo> " + ChatColor.WHITE + "- Salva no arquivo para não necessitar refazer.");
					sender.sendMessage(ChatColor.AQUA + "/eventofrog carregar <posicoes/blocos/tudo> " + ChatColor.WHITE + "- Carrega os dados salvos.");
					sender.sendMessage(ChatColor.RED + "Limite de 1 evento por vez.");
				}
			} else {
				sender.sendMessage(ChatColor.AQUA + "[EventoFrog] " + ChatColor.RED + "Você não tem permissão.");
			}
			return true;
		}
		return false;
	}
	
	/**
	 * Runs plugin.bksn ticks after it is called and turns air at each recorded tile back into
	 * snow, so only tiles come back, never the other cells of the layer.
	 */
	private void BackSnows(final Player admin) {
		plugin.getServer().getScheduler().runTaskLater(plugin, new Runnable() {
			@Override
			public void run() {
				final List<Block2> lt = new ArrayList<Block2>();
				
				for(Location loc : plugin.material_loc) {
					Block B = admin.getWorld().getBlockAt(loc);
					if(B.getType()==Material.AIR) {
						lt.add(new Block2(B.getLocation(), Material.SNOW_BLOCK, (byte) 0));
					}
				}

				new BlockQueue(lt).start();
			}
		}, plugin.bksn);
	}
	
	/**
	 * Waits plugin.rmsn ticks, turns every snow block in the layer to air and then chains
	 * BackSnows; with defaults 100 and 25, the floor opens 100 ticks into a round and closes 25
	 * ticks later, within the 240-tick period.
	 */
	private void RemoveSnows(final Player admin) {
		plugin.getServer().getScheduler().runTaskLater(plugin, new Runnable() {
			@Override
			public void run() {
				final List<Block2> lt = new ArrayList<Block2>();
				
				for(int x = plugin.getMinX(); x <= plugin.getMaxX(); x++) {
					for(int z = plugin.getMinZ(); z <= plugin.getMaxZ(); z++) {
						Block b = admin.getWorld().getBlockAt(x, plugin.getY(), z);
						if(b.getType() == Material.SNOW_BLOCK) {
							lt.add(new Block2(b.getLocation(), Material.AIR, (byte) 0));
						}
					}
				}

				new BlockQueue(lt).start();
				
				// Calling this from inside the task makes the bksn delay count from the clearing,
				// not from the start of the round.
				BackSnows(admin);
			}
		}, plugin.rmsn);
	}
	
	/**
	 * Same layer-wide snow clearing as RemoveSnows, but after one tick and with no refill, leaving
	 * only the recorded non-snow tiles standing.
	 */
	private void RemoveSnowsInicio(final Player admin) {
		plugin.getServer().getScheduler().runTaskLater(plugin, new Runnable() {
			@Override
			public void run() {
				final List<Block2> lt = new ArrayList<Block2>();
				
				for(int x = plugin.getMinX(); x <= plugin.getMaxX(); x++) {
					for(int z = plugin.getMinZ(); z <= plugin.getMaxZ(); z++) {
						Block b = admin.getWorld().getBlockAt(x, plugin.getY(), z);
						if(b.getType() == Material.SNOW_BLOCK) {
							lt.add(new Block2(b.getLocation(), Material.AIR, (byte) 0));
						}
					}
				}

				new BlockQueue(lt).start();
			}
		}, 1);
	}
	
}
