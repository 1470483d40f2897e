/*
 * Covers start-up and everything that lasts between runs: the first window and banner, the sounds,
 * saving and resuming a game, exiting with and without a game, and the config. FX.restart builds a
 * second window that reads whatever the first one wrote. exits are caught by a security manager,
 * so the test JVM goes on.
 */
package application;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.util.List;

import javafx.animation.Animation;
import org.junit.jupiter.api.Test;

class StartTest {

	@Test
	void startShowsMainWindowWithPlayIconAndFadingBanner() throws Exception {
		MainPane m = FX.start();
		FX.run(() -> {
			assertTrue(m.stage.isShowing());
			// The scene is 1225 by 835.
			assertEquals(1225, m.getScene().getWidth());
			assertEquals(835, m.getScene().getHeight());
			assertTrue(m.getChildren().contains(m.iconPanel));
			assertTrue(m.playBtn.isVisible());
			assertFalse(m.quitBtn.isVisible());
			assertFalse(m.G.restart);
			assertEquals(Animation.Status.RUNNING, m.banner.seqT.getStatus());
			assertTrue(m.banner.seqT.getChildren().contains(m.banner.fadeIn));
			assertEquals(0, m.G.bgnr);
			m.G.bgnr = 2;
			// Written now, so that the restart below shows background 2 read back from the config.
			m.G.writeConfig();
		});
		// A game started while the banner still fades in fades it out.
		FX.newGame(m, 0);
		while(FX.call(() -> m.banner.seqT.getStatus() == Animation.Status.RUNNING)) Thread.sleep(50);
		FX.run(() -> assertEquals(0, m.banner.getOpacity()));
		MainPane m2 = FX.restart();
		FX.run(() -> {
			assertEquals(2, m2.G.bgnr);
			assertTrue(m2.bgImage.getImage().getUrl().endsWith(m2.bgThumbs[2].substring(1)));
		});
	}

	@Test
	void soundsOfEveryTypePlayAtTheSetVolume() throws Exception {
		MainPane m = FX.start();
		Game g = m.G;
		PrintStream out = System.out;
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		System.setOut(new PrintStream(buf, true));
		try {
			for(int type = Game.TEST; type <= Game.EFFECT; type++) {
				long t0 = System.nanoTime();
				g.playSound(type, true);
				// With wait set, playSound returns only after its thread ends.
				assertFalse(g.sthread.isAlive());
				// Each placeholder sound lasts 0.25 s, and the wait covers its playing.
				assertTrue(System.nanoTime() - t0 > 150_000_000L, "type " + type);
			}
			// The settings slider at 0 gives -Infinity dB, which the gain control clamps.
			g.volume = Float.NEGATIVE_INFINITY;
			g.playSound(Game.CLICK, true);
			g.soundsw = false;
			g.sthread = null;
			g.playSound(Game.CLICK, true);
			assertNull(g.sthread);
		} finally {
			System.setOut(out);
		}
		// SoundPlayer prints a line for any sound it cannot play, so empty output means every type
		// played, including the clamped -Infinity volume.
		assertEquals("", buf.toString());
	}

	/** Waits for the banner to hand over to the resumed game, and checks the save file is gone */
	static MainPane resume() throws Exception {
		MainPane m = FX.restart();
		// Waits up to 10 s for the resumed game to reach PLAYING.
		for(int i = 0; i < 200 && FX.call(() -> m.G.gameState != Game.PLAYING); i++) Thread.sleep(50);
		FX.run(() -> assertFalse(new File("MahjongFX.gam").exists()));
		return m;
	}

	@Test
	void savedGameIsResumedUpToTheLastMoveNotUndone() throws Exception {
		MainPane m = FX.start();
		List<Tile> dealt = FX.record(m);
		FX.newGame(m, 9);
		FX.play(m.G, dealt, FX.call(() -> m.G.antTiles) - 6);
		FX.click(m.navPanel.backBtn);
		FX.click(m.navPanel.backBtn);
		// Two steps back leave movePtr 0, the mark goes there, and forward reapplies move 1.
		FX.click(m.navPanel.markBtn);
		FX.click(m.navPanel.forwardBtn);
		int[] saved = FX.call(() -> {
			m.G.elapsedTime = 100;
			m.G.saveGame();
			return new int[] {m.G.gamenr, m.G.tilesLeft, m.G.moveList.get(1).nr1, m.G.moveList.get(2).nr1};
		});
		MainPane r = resume();
		FX.run(() -> {
			Game g = r.G;
			assertEquals(saved[0], g.gamenr);
			assertEquals(9, g.layout);
			assertEquals(saved[1], g.tilesLeft);
			assertTrue(g.elapsedTime >= 100);
			// Two applied moves give 40 points; move 2, which was undone, is not replayed.
			assertEquals(g.startScore + 40 - g.elapsedTime / 3, g.score);
			assertEquals(1, g.movePtr);
			assertEquals(0, g.markPtr);
			assertTrue(r.navPanel.gomarkBtn.isVisible());
			assertTrue(g.layoutSet.get(saved[2]).removed);
			assertFalse(g.layoutSet.get(saved[3]).removed);
		});
		FX.click(r.navPanel.gomarkBtn);
		// Going to the mark at move 0 puts move 1's tiles back.
		FX.run(() -> assertFalse(r.G.layoutSet.get(saved[2]).removed));
		FX.click(r.navPanel.backBtn);
		// Saved with no move applied, the resumed game has a full board, an empty move list and no
		// mark.
		FX.run(() -> r.G.saveGame());
		MainPane r2 = resume();
		FX.run(() -> {
			assertEquals(r2.G.antTiles, r2.G.tilesLeft);
			for(Tile t : r2.G.layoutSet) assertFalse(t.removed);
			assertTrue(r2.G.moveList.isEmpty());
			assertEquals(-1, r2.G.markPtr);
			assertFalse(r2.navPanel.gomarkBtn.isVisible());
		});
	}

	@Test
	void exitEndsOutsideAGameAndInOneAsksToSaveCountALossOrPlayOn() throws Exception {
		List<Integer> exits = new java.util.concurrent.CopyOnWriteArrayList<Integer>();
		// checkExit records each status and throws, so System.exit returns to the caller instead
		// of ending the tests.
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkExit(int status) {
				exits.add(status);
				throw new SecurityException("exit");
			}

			@Override
			public void checkPermission(java.security.Permission p) {}
		});
		try {
			MainPane m = FX.start();
			Game g = m.G;
			FX.clickLater(m.exitBtn);
			// Outside a game, exit ends at once, with no question.
			for(int i = 0; i < 100 && exits.isEmpty(); i++) Thread.sleep(50);
			assertEquals(1, exits.size());
			FX.newGame(m, 0);
			FX.clickLater(m.exitBtn);
			// Cancel asks nothing more and the game timer keeps running.
			FX.answer(m.cancelBtn);
			FX.run(() -> {
				assertEquals(1, exits.size());
				assertEquals(Animation.Status.RUNNING, g.eTimer.getStatus());
			});
			FX.clickLater(m.exitBtn);
			// Yes saves the game and exits without counting a loss.
			FX.answer(m.yesBtn);
			FX.run(() -> {
				assertEquals(2, exits.size());
				assertTrue(new File("MahjongFX.gam").exists());
				assertEquals(0, g.losses);
			});
			FX.clickLater(m.exitBtn);
			// No exits and counts the game as a loss.
			FX.answer(m.noBtn);
			FX.run(() -> {
				assertEquals(3, exits.size());
				assertEquals(1, g.losses);
			});
		} finally {
			System.setSecurityManager(null);
		}
	}

	@Test
	void settingsAndRecordsAreWrittenAtExitAndReadBackAtStart() throws Exception {
		MainPane m = FX.start();
		FX.run(() -> {
			Game g = m.G;
			m.stage.setX(321);
			m.stage.setY(123);
			g.lang = 1;
			g.bgnr = 1;
			g.soundsw = false;
			g.volume = -10.5f;
			g.lastScore = 900;
			g.highScore = 1700;
			g.wins = 5;
			g.losses = 4;
			g.winStreak = 3;
			g.lossStreak = 2;
			g.currStreak = -1;
			g.dimSw = false;
			g.removedSw = true;
			g.tileType = 5;
			g.wlTrend = "1011";
			g.layout = 7;
			g.layWins[7] = 4;
			g.layLosses[31] = 2;
			g.layTrend[7] = "0011";
			// endCleanup writes the config that the restart below reads back.
			g.endCleanup();
		});
		MainPane r = FX.restart();
		FX.run(() -> {
			Game g = r.G;
			assertEquals(321, r.stage.getX());
			assertEquals(123, r.stage.getY());
			assertEquals(1, g.lang);
			assertEquals(r.T.ts[0], r.T.get(0));
			assertSame(r.playImg[1], r.playBtn.getImage());
			assertEquals(1, g.bgnr);
			assertFalse(g.soundsw);
			assertEquals(-10.5f, g.volume);
			assertArrayEquals(new int[] {900, 1700, 5, 4, 3, 2, -1},
					new int[] {g.lastScore, g.highScore, g.wins, g.losses, g.winStreak, g.lossStreak, g.currStreak});
			assertFalse(g.dimSw);
			assertTrue(g.removedSw);
			assertEquals(5, g.tileType);
			assertTrue(r.B.tImages[0].getUrl().endsWith("t501.png"));
			assertEquals("1011", g.wlTrend);
			assertEquals(7, g.layout);
			assertEquals(4, g.layWins[7]);
			assertEquals(2, g.layLosses[31]);
			assertEquals("0011", g.layTrend[7]);
			assertEquals("", g.layTrend[0]);
		});
		// A config ending in an empty W line, as from an older version, keeps the defaults.
		java.nio.file.Path cfg = java.nio.file.Paths.get("MahjongFX.cfg");
		// The first eleven lines keep layout 7; with the per-layout lines gone, the records for
		// layout 7 fall back to zero and empty.
		List<String> lines = java.nio.file.Files.readAllLines(cfg).subList(0, 11);
		java.nio.file.Files.write(cfg, (String.join("\n", lines) + "\n\n").getBytes());
		MainPane o = FX.restart();
		FX.run(() -> {
			assertEquals(7, o.G.layout);
			assertEquals(0, o.G.layWins[7]);
			assertEquals("", o.G.layTrend[7]);
		});
	}

	@Test
	void testArgumentPrintsPuzzleCreationAndRightClicksPrintOrMoveTheBackground() throws Exception {
		FX.start();
		PrintStream out = System.out;
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		System.setOut(new PrintStream(buf, true));
		MainPane m;
		try {
			m = FX.call(() -> {
				javafx.stage.Stage st = new javafx.stage.Stage();
				// Built directly with the argument TEST, as Main would pass it.
				MainPane p = new MainPane("TEST", st);
				st.setScene(new javafx.scene.Scene(p));
				st.show();
				return p;
			});
			FX.newGame(m, 0);
			javafx.scene.input.MouseButton right = javafx.scene.input.MouseButton.SECONDARY;
			FX.click(m.statBtn, right, 1, 1, 1);
			FX.click(m.settingsBtn, right, 1, 1, 1);
			FX.click(m.exitBtn, right, 1, 1, 1);
			// After these right-clicks the background is the last child, drawn in front; a
			// right-click on it sends it back to index 0.
			FX.run(() -> assertSame(m.bgImage, m.getChildren().get(m.getChildren().size() - 1)));
			FX.click(m.bgImage, right, 1, 1, 1);
			FX.run(() -> assertSame(m.bgImage, m.getChildren().get(0)));
		} finally {
			System.setOut(out);
		}
		String s = buf.toString();
		assertTrue(s.contains("arg[0]: TEST"));
		assertTrue(s.contains("--- In createSolvable() ---"));
		assertTrue(s.contains("createSolvable() 1 time(s)"));
		assertTrue(s.contains("tileSet size: 144"));
		// Layout 0 deals 144 tiles, 84 of them on level 0.
		assertTrue(s.contains("tPanes[0]=84"));
	}
}
