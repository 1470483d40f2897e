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
			m.G.writeConfig();
		});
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
		assertEquals("", buf.toString());
	}

	/** Waits for the banner to hand over to the resumed game, and checks the save file is gone */
	static MainPane resume() throws Exception {
		MainPane m = FX.restart();
		for(int i = 0; i < 200 && FX.call(() -> m.G.gameState != Game.PLAYING); i++) Thread.sleep(50);
		FX.run(() -> assertFalse(new File("MahjongFX.gam").exists()));
		return m;
	}

	@Test
	void savedGameIsResumedUpToTheLastMoveNotUndone() throws Exception {
		MainPane m = FX.start();
		List<Tile> dealt = FX.record(m);
		FX.newGame(m, 9);
		FX.play(m.G, dealt, FX.call(() -> m.G.antTiles) - 4);
		FX.click(m.navPanel.markBtn);
		FX.click(m.navPanel.backBtn);
		int[] saved = FX.call(() -> {
			m.G.elapsedTime = 100;
			m.G.saveGame();
			return new int[] {m.G.gamenr, m.G.tilesLeft, m.G.moveList.get(0).nr1, m.G.moveList.get(1).nr1};
		});
		MainPane r = resume();
		FX.run(() -> {
			Game g = r.G;
			assertEquals(saved[0], g.gamenr);
			assertEquals(9, g.layout);
			assertEquals(saved[1], g.tilesLeft);
			assertTrue(g.elapsedTime >= 100);
			assertEquals(g.startScore + 20 - g.elapsedTime / 3, g.score);
			assertEquals(0, g.movePtr);
			assertEquals(1, g.markPtr);
			assertTrue(g.layoutSet.get(saved[2]).removed);
			assertFalse(g.layoutSet.get(saved[3]).removed);
		});
		FX.click(r.navPanel.backBtn);
		FX.run(() -> r.G.saveGame());
		MainPane r2 = resume();
		FX.run(() -> {
			assertEquals(r2.G.antTiles, r2.G.tilesLeft);
			for(Tile t : r2.G.layoutSet) assertFalse(t.removed);
			assertTrue(r2.G.moveList.isEmpty());
		});
	}
}
