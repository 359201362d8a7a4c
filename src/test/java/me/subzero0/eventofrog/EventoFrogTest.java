/*
 * Drives the plug-in end to end through console lines. Each test gets a new server that prints
 * into one buffer and loads the plug-in with its data folder under a temporary directory. The
 * tests then check the printed replies, the blocks at y 64 and the plug-in's public fields.
 * Helpers build a 3 by 3 floor, read it back as rows of "id:data" and count one kind. Ticks pass
 * only through "wait N", so every timing below is an exact tick count.
 */
package me.subzero0.eventofrog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Loads the plug-in on the stand-in server, as a server does, and types what an admin would.
 */
public class EventoFrogTest {
	
	/**
	 * A new folder per test keeps a config.yml written by one test from being read by the next.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	
	private final ByteArrayOutputStream out = new ByteArrayOutputStream();
	private Server server;
	private Main plugin;
	
	/** The floor at y 64: three colours, an empty middle. */
	private static final String[] FLOOR = {"35:1 35:4 159:3", "159:3 0:0 35:1", "35:4 35:1 159:3"};
	
	@Before
	public void start() throws Exception {
		// Autoflush and UTF-8, so the accented replies decode intact when run reads the buffer.
		server = new Server(new PrintStream(out, true, "UTF-8"));
		plugin = (Main) server.load(getClass().getClassLoader(), tmp.getRoot());
	}
	
	private String run(String... lines) {
		// Resetting first makes each call return only the replies to its own lines, so nested
		// calls such as layer inside win each see just their own output.
		out.reset();
		for(String line : lines) {
			server.console(line);
		}
		return new String(out.toByteArray(), StandardCharsets.UTF_8);
	}
	
	/** Builds FLOOR and marks its corners and an exit at 5 65 5. */
	private void floor() {
		for(int z = 0; z < 3; z++) {
			for(int x = 0; x < 3; x++) {
				// FLOOR rows are indexed by z and columns by x, so "35:1 35:4 159:3" fills x 0 to
				// 2 at z 0, and the "0:0" in the middle leaves 1 64 1 as air.
				run("setblock " + x + " 64 " + z + " " + FLOOR[z].split(" ")[x]);
			}
		}
		// Pitch 90 faces straight down from y 66 onto the floor at y 64; the marcar test expects
		// the corners at y 64 and the exit at the player's own spot, 5 65 5.
		run("op", "tp 0.5 66 0.5 0 90", "/eventofrog marcar 1", "tp 2.5 66 2.5 0 90", "/eventofrog marcar 2", "tp 5 65 5", "/eventofrog marcar saida");
	}
	
	private String[] layer() {
		// Prints one line per z from 0 to 2, each holding x 0 to 2, so rows[z] split on spaces is
		// indexed by x.
		return run("show 64 0 0 2 2").trim().split("\\R");
	}
	
	private int count(String idData) {
		// Joins the rows into nine tokens, so the count covers the whole layer; the floor as built
		// gives count("35:1") == 3.
		return Collections.frequency(Arrays.asList(String.join(" ", layer()).split(" ")), idData);
	}
	
	/** Steps onto the block above the red wool. */
	private String win() {
		String[] rows = layer();
		for(int z = 0; z < 3; z++) {
			// 35:14 is red wool; its column plus .5 centres the player one layer up, at y 65, the
			// block onMove compares against.
			int x = Arrays.asList(rows[z].split(" ")).indexOf("35:14");
			if(x >= 0) {
				return run("tp " + x + ".5 65 " + z + ".5");
			}
		}
		// With no red wool on the floor this returns empty text, so a caller's contains check
		// fails.
		return "";
	}
	
	@Test
	public void helpAndRefusal() {
		// The player starts without op, so the refusal comes first; after op, an unknown argument
		// such as "abc" also gets the help listing.
		assertTrue(run("/eventofrog").contains("[admin] [EventoFrog] Você não tem permissão."));
		run("op");
		assertTrue(run("/eventofrog").contains("[admin] [EventoFrog] Comandos do plugin:"));
		assertTrue(run("/eventofrog abc").contains("[admin] /eventofrog carregar <posicoes/blocos/tudo> - Carrega os dados salvos."));
	}
	
	@Test
	public void marcar() {
		floor();
		assertEquals(new Location(server.world, 0, 64, 0), plugin.pos1);
		assertEquals(new Location(server.world, 2, 64, 2), plugin.pos2);
		assertEquals(new Location(server.world, 5, 65, 5), plugin.saida);
		assertTrue(run("/eventofrog marcar").contains("[admin] [EventoFrog] /eventofrog marcar <1/2/saida>"));
		// Without a slash the console sends the line, and the usage reply is expected even though
		// an argument is given.
		assertTrue(run("eventofrog marcar 1").contains("[CONSOLE] [EventoFrog] /eventofrog marcar <1/2/saida>"));
		run("/eventofrog preparar");
		assertTrue(run("/eventofrog marcar 1").contains("Você não pode mudar as posições"));
	}
	
	@Test
	public void salvarWritesConfig() throws Exception {
		run("op");
		assertTrue(run("/eventofrog salvar posicoes").contains("Posição 1 não marcada!"));
		floor();
		assertTrue(run("/eventofrog salvar tudo").contains("Blocos salvos com sucesso!"));
		String yml = new String(Files.readAllBytes(new File(tmp.getRoot(), "EventoFrog/config.yml").toPath()), StandardCharsets.UTF_8);
		assertTrue(yml.contains("pos2: 2.0;64.0;2.0") && yml.contains("saida: 5.0;65.0;5.0") && yml.contains("Bpt: 50"));
		// Blocks are saved as x;y;z;id:data entries, and the air cell 1 64 1 must not be among
		// them.
		assertTrue(yml.contains("- 0;64;0;35:1") && yml.contains("- 2;64;2;159:3") && !yml.contains("1;64;1"));
	}
	
	@Test
	public void carregarRestores() {
		run("op");
		assertTrue(run("/eventofrog carregar tudo").contains("Não há posições salvas!"));
		floor();
		// Spoils two cells after the reset, snow at 0 64 0 and wool 35:2 in the gap, so the final
		// comparison proves both are restored, the gap to air.
		run("/eventofrog salvar tudo", "/eventofrog reset", "setblock 0 64 0 80", "setblock 1 64 1 35:2");
		assertTrue(run("/eventofrog carregar tudo").contains("Blocos colocados com sucesso!"));
		assertEquals(new Location(server.world, 2, 64, 2), plugin.pos2);
		assertEquals(new Location(server.world, 5, 65, 5), plugin.saida);
		assertEquals(String.join("\n", FLOOR), String.join("\n", layer()));
	}
	
	@Test
	public void prepararTurnsEmptyCellsToSnow() {
		run("op");
		assertTrue(run("/eventofrog preparar").contains("Posição 1 não marcada!"));
		floor();
		// With 0 64 0 cleared, looking down from y 66 hits the wool at 0 63 0, so pos1 lands one
		// layer below pos2.
		run("tp 0.5 66 0.5 0 90", "setblock 0 63 0 35:1", "setblock 0 64 0 0", "/eventofrog marcar 1");
		assertTrue(run("/eventofrog preparar").contains("O Y das posições deve ser igual!"));
		run("setblock 0 64 0 35:1", "/eventofrog marcar 1");
		assertTrue(run("/eventofrog preparar").contains("Tudo pronto para iniciar o EventoFrog!"));
		// The middle cell is row 1, column 1: still air just after preparar, and snow (80:0) only
		// after two ticks pass.
		assertEquals("0:0", layer()[1].split(" ")[1]);
		run("wait 2");
		assertEquals("80:0", layer()[1].split(" ")[1]);
		// FLOOR holds three colours: 35:1, 35:4 and 159:3.
		assertEquals(3, plugin.materiais.size());
		assertTrue(run("/eventofrog preparar").contains("O EventoFrog já foi preparado!"));
	}
	
	@Test
	public void blockQueuePlacesBptBlocksATick() {
		// bpt is static, so setting it here needs no config; five blocks at two a tick fill in
		// three ticks: two, then four, then five.
		Main.bpt = 2;
		List<Block2> blocks = new ArrayList<Block2>();
		for(int x = 0; x < 5; x++) {
			blocks.add(new Block2(new Location(server.world, x, 70, 0), Material.WOOL, (byte) 5));
		}
		new BlockQueue(blocks).start();
		run("wait 1");
		assertEquals("35:5 35:5 0:0 0:0 0:0", run("show 70 0 0 4 0").trim());
		run("wait 2");
		assertEquals("35:5 35:5 35:5 35:5 35:5", run("show 70 0 0 4 0").trim());
	}
	
	@Test
	public void resetClearsStateAndCancelsEvent() {
		floor();
		run("/eventofrog preparar");
		assertTrue(run("/eventofrog reset").contains("EventoFrog reiniciado!"));
		assertNull(plugin.pos1);
		assertEquals(0, plugin.etapa);
		floor();
		run("/eventofrog preparar", "/eventofrog iniciar", "wait 102");
		assertTrue(run("/eventofrog reset").contains("O EventoFrog acontecendo foi cancelado!"));
		run("wait 1000");
		assertEquals(String.join("\n", FLOOR), String.join("\n", layer()));
	}
	
	@Test
	public void reloadAppliesConfig() throws Exception {
		// The file leaves out Timer.VoltarNeve, yet bksn is expected to be 25 after the reload.
		Files.write(new File(tmp.getRoot(), "EventoFrog/config.yml").toPath(), "Bpt: 7\nTimer: {Iniciando: 5, Rodada: 9, TirarNeve: 3}\n".getBytes(StandardCharsets.UTF_8));
		run("eventofrog reload");
		assertEquals(7, Main.bpt);
		assertEquals(5, plugin.init);
		assertEquals(9, plugin.game);
		assertEquals(3, plugin.rmsn);
		assertEquals(25, plugin.bksn);
	}
	
	@Test
	public void eventRunsToWinner() {
		floor();
		assertTrue(run("/eventofrog iniciar").contains("Prepare o EventoFrog antes!"));
		run("/eventofrog preparar");
		assertTrue(run("/eventofrog iniciar").contains("[CONSOLE] [EventoFrog] Iniciando evento!"));
		assertTrue(run("/eventofrog iniciar").contains("Um EventoFrog está acontecendo!"));
		run("wait 341");
		// The eight coloured cells split between snow and the three colours, so the two counts
		// always add to 8.
		int snow = count("80:0");
		assertTrue(snow == 2 || snow == 3);
		assertEquals(8 - snow, count("35:1") + count("35:4") + count("159:3"));
		run("wait 100");
		assertEquals(0, count("80:0"));
		run("wait 25");
		assertEquals(snow, count("80:0"));
		// 341 + 100 + 25 + 400 = 866 ticks; by then one red wool and seven snow cells fill the
		// eight coloured cells.
		run("wait 400");
		assertEquals(1, count("35:14"));
		assertEquals(7, count("80:0"));
		assertTrue(win().contains("[admin] [EventoFrog] admin venceu o EventoFrog!"));
		assertEquals(plugin.saida, server.player.getLocation());
		assertEquals(0, plugin.etapa);
		assertNull(plugin.vencedor);
		assertTrue(run("/eventofrog carregar blocos", "/eventofrog preparar").contains("Tudo pronto"));
	}
	
	@Test
	public void secondEventStartsWithItsStartStep() {
		floor();
		// 900 ticks covers the 866 the previous test needed to reach a winner.
		run("/eventofrog salvar blocos", "/eventofrog preparar", "/eventofrog iniciar", "wait 900");
		win();
		run("/eventofrog carregar blocos", "/eventofrog preparar", "/eventofrog iniciar", "wait 102");
		// 102 ticks into the second event the floor still shows one air cell and no snow, as in
		// the first event's early ticks.
		assertEquals(1, count("0:0"));
		assertEquals(0, count("80:0"));
	}
	
}
