package application;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

import javafx.animation.Animation;
import javafx.scene.input.MouseButton;
import javafx.scene.input.MouseEvent;
import org.junit.jupiter.api.Test;

class PlayTest {

	@Test
	void layoutChooserStartsANewGameAndCancelStartsNothing() throws Exception {
		MainPane m = FX.start();
		List<Tile> dealt = FX.record(m);
		FX.clickLater(m.playBtn);
		DialogLayout d = FX.window(DialogLayout.class);
		FX.click(d.cancelBtn);
		FX.run(() -> {
			assertFalse(d.isShowing());
			assertEquals(Game.INIT, m.G.gameState);
			assertTrue(m.playBtn.isVisible());
		});
		FX.clickLater(m.playBtn);
		FX.window(DialogLayout.class);
		// Bottom right cell of the first set, then the third set on the rings, then one set on.
		FX.click(d.layImage, MouseButton.PRIMARY, 1, 300, 200);
		FX.run(() -> assertEquals(3, d.lix));
		FX.click(d.rings, MouseButton.PRIMARY, 1, 45, 5);
		while(FX.call(() -> d.scrollTimer.getStatus() == Animation.Status.RUNNING)) Thread.sleep(50);
		FX.click(d.next);
		while(FX.call(() -> d.scrollTimer.getStatus() == Animation.Status.RUNNING)) Thread.sleep(50);
		FX.run(() -> assertEquals("16", d.laytxt.getText()));
		FX.click(d.layImage, MouseButton.PRIMARY, 2, 3 * 422 + 300, 200);
		FX.run(() -> {
			Game g = m.G;
			assertFalse(d.isShowing());
			assertEquals(15, g.layout);
			assertEquals(15, g.loadedLayout);
			assertEquals(Game.PLAYING, g.gameState);
			assertEquals(g.antTiles, g.tilesLeft);
			assertEquals(1000, g.score);
			assertEquals(Animation.Status.RUNNING, g.eTimer.getStatus());
			assertTrue(m.scorePanel.isVisible() && m.navPanel.isVisible());
			assertTrue(m.quitBtn.isVisible() && m.hintBtn.isVisible());
			assertFalse(m.playBtn.isVisible());
			assertEquals(Integer.toString(g.antTiles), m.scorePanel.tLeft.getText());
			assertEquals(g.antTiles, m.B.tPanes[0].getChildren().size() + m.B.tPanes[1].getChildren().size()
					+ m.B.tPanes[2].getChildren().size());
		});
		FX.play(m.G, dealt, 2);
	}

	@Test
	void clickingFreeTilesSelectsMovesAndRemovesPairs() throws Exception {
		MainPane m = FX.start();
		Game g = m.G;
		FX.newGame(m, 0);
		List<Tile> free = FX.free(g);
		Tile a = free.get(0), b = null, c = null, d = null;
		for(Tile t : free) if(t.type != a.type) b = t;
		for(Tile t : free) for(Tile u : free) if(t != u && t.type == u.type && c == null) { c = t; d = u; }
		Tile blocked = FX.call(() -> { for(Tile t : g.layoutSet) if(!t.free) return t; return null; });
		Tile b1 = b, c1 = c, d1 = d;

		FX.click(a);
		FX.run(() -> {
			assertSame(a, g.selectedTile);
			assertTrue(m.B.tPanes[a.level].getChildren().contains(m.B.selector));
		});
		FX.click(a);
		FX.run(() -> assertNull(g.selectedTile));
		FX.click(a);
		FX.click(m.B.selector);
		FX.run(() -> {
			assertNull(g.selectedTile);
			assertFalse(m.B.tPanes[a.level].getChildren().contains(m.B.selector));
		});
		FX.click(a);
		FX.click(b1);
		FX.run(() -> assertSame(b1, g.selectedTile));
		FX.click(blocked);
		FX.run(() -> assertSame(b1, g.selectedTile));

		FX.fire(c1, MouseEvent.MOUSE_PRESSED, MouseButton.SECONDARY, 1, 1, 1);
		FX.run(() -> {
			int shown = 0;
			for(int i = 0; i < 4; i++) if(m.B.marker[i].isVisible()) shown++;
			int same = 0;
			for(Tile t : g.layoutSet) if(t.free && !t.removed && t.type == c1.type) same++;
			assertEquals(Math.min(4, same), shown);
		});
		FX.fire(c1, MouseEvent.MOUSE_RELEASED, MouseButton.SECONDARY, 1, 1, 1);
		FX.run(() -> assertFalse(m.B.marker[0].isVisible()));

		FX.click(m.B.selector);
		FX.click(c1);
		FX.click(d1);
		FX.run(() -> {
			assertTrue(c1.removed && d1.removed);
			assertFalse(c1.isVisible());
			assertEquals(g.antTiles - 2, g.tilesLeft);
			assertEquals(1020 - g.elapsedTime / 3, g.score);
			assertEquals(1, g.moveList.size());
			assertNull(g.selectedTile);
			assertNotNull(g.sthread);
		});
	}

	@Test
	void everyLayoutDealsAFullBoardThatCanBePlayedOut() throws Exception {
		MainPane m = FX.start();
		Game g = m.G;
		List<Tile> dealt = FX.record(m);
		for(int lay = 0; lay < 32; lay++) {
			String first = Files.readAllLines(Paths.get(String.format("res/layouts/lay%02d.txt", lay))).get(0);
			int n = 0;
			for(String c : first.split(",")) n += Integer.parseInt(c);
			int count = n, l = lay;
			FX.run(() -> {
				g.layout = l;
				assertTrue(g.initGame(), "layout " + l);
				assertEquals(count, g.antTiles);
				assertEquals(count, g.tilesLeft);
				for(Tile t : g.layoutSet) assertTrue(t.isVisible() && !t.removed);
			});
			FX.play(g, dealt, 2);
		}
	}

	/** Each type's removed-tiles count and icon follow the tiles removed on the board */
	static void assertIconsFollowBoard(MainPane m) {
		FX.run(() -> {
			int[] removed = new int[36];
			for(Tile t : m.G.layoutSet) if(t.removed) removed[t.type]++;
			for(int i = 0; i < 36; i++) {
				assertEquals(removed[i], m.rem.tant[i], "type " + i);
				assertEquals(removed[i] > 0, m.rem.tiles[i].isVisible(), "type " + i);
			}
		});
	}

	static void assertMoves(MainPane m, int ptr, int mark, boolean back, boolean forward) {
		FX.run(() -> {
			Game g = m.G;
			assertEquals(ptr, g.movePtr);
			assertEquals(mark, g.markPtr);
			assertEquals(g.antTiles - 2 * (ptr + 1), g.tilesLeft);
			assertEquals(g.startScore + 20 * (ptr + 1) - g.elapsedTime / 3, g.score);
			assertEquals(Integer.toString(g.tilesLeft), m.scorePanel.tLeft.getText());
			Navigator n = m.navPanel;
			assertEquals(back, n.resetBtn.isVisible() && n.backBtn.isVisible());
			assertEquals(forward, n.forwardBtn.isVisible() && n.resumeBtn.isVisible());
			assertEquals(mark != -1, n.gomarkBtn.isVisible());
		});
		assertIconsFollowBoard(m);
	}

	@Test
	void moveBarUndoesRedoesAndReturnsToTheMark() throws Exception {
		MainPane m = FX.start();
		List<Tile> dealt = FX.record(m);
		FX.newGame(m, 4);
		FX.play(m.G, dealt, FX.call(() -> m.G.antTiles) - 6);
		Navigator n = m.navPanel;
		assertMoves(m, 2, -1, true, false);
		FX.click(n.backBtn);
		assertMoves(m, 1, -1, true, true);
		FX.click(n.markBtn);
		FX.click(n.resetBtn);
		assertMoves(m, -1, 1, false, true);
		FX.click(n.gomarkBtn);
		assertMoves(m, 1, 1, true, true);
		FX.click(n.resumeBtn);
		assertMoves(m, 2, 1, true, false);
		FX.click(n.backBtn);
		FX.click(n.backBtn);
		FX.click(n.forwardBtn);
		assertMoves(m, 1, 1, true, true);
	}
}
