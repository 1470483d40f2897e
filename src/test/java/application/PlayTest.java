/*
 * Plays real games through FX, from the layout chooser to a win, a loss or a quit. Clicks go to
 * free tiles in the order that FX.record noted while dealing, so every game can be played down to
 * any count. The checks cover selection, pair removal, the move bar, hints, the end-of-game
 * records and the removed-tiles window. assertMoves ties movePtr, tilesLeft, score, the visible
 * navigator buttons and the removed-tiles counts together after each step.
 */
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
		// Recording must begin before the game is dealt, so that the noted list holds this deal's
		// pairs.
		List<Tile> dealt = FX.record(m);
		FX.clickLater(m.playBtn);
		DialogLayout d = FX.window(DialogLayout.class);
		// Cancel starts nothing: the state stays INIT and the play icon remains.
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
		// The fourth set's image starts at 3 * 422; its bottom-right cell is 3 * 4 + 3 = 15, and a
		// double-click starts that layout.
		FX.click(d.layImage, MouseButton.PRIMARY, 2, 3 * 422 + 300, 200);
		FX.run(() -> {
			Game g = m.G;
			assertFalse(d.isShowing());
			assertEquals(15, g.layout);
			assertEquals(15, g.loadedLayout);
			assertEquals(Game.PLAYING, g.gameState);
			assertEquals(g.antTiles, g.tilesLeft);
			// A new game starts at score 1000 with every tile on the board, split across the three
			// level panes.
			assertEquals(1000, g.score);
			assertEquals(Animation.Status.RUNNING, g.eTimer.getStatus());
			assertTrue(m.scorePanel.isVisible() && m.navPanel.isVisible());
			assertTrue(m.quitBtn.isVisible() && m.hintBtn.isVisible());
			assertFalse(m.playBtn.isVisible());
			assertEquals(Integer.toString(g.antTiles), m.scorePanel.tLeft.getText());
			assertEquals(g.antTiles, m.B.tPanes[0].getChildren().size() + m.B.tPanes[1].getChildren().size()
					+ m.B.tPanes[2].getChildren().size());
		});
		// Stops at 2 tiles left, so the win dialog never opens.
		FX.play(m.G, dealt, 2);
	}

	@Test
	void clickingFreeTilesSelectsMovesAndRemovesPairs() throws Exception {
		MainPane m = FX.start();
		Game g = m.G;
		FX.newGame(m, 0);
		List<Tile> free = FX.free(g);
		Tile a = free.get(0), b = null, c = null, d = null;
		// b ends up as the last free tile whose type differs from a's, and c, d as the first free
		// pair of one type.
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
		// Clicking the selector itself deselects the tile and takes the selector off its pane.
		FX.click(m.B.selector);
		FX.run(() -> {
			assertNull(g.selectedTile);
			assertFalse(m.B.tPanes[a.level].getChildren().contains(m.B.selector));
		});
		FX.click(a);
		// Clicking a free tile of another type moves the selection to it, while a blocked tile is
		// ignored.
		FX.click(b1);
		FX.run(() -> assertSame(b1, g.selectedTile));
		FX.click(blocked);
		FX.run(() -> assertSame(b1, g.selectedTile));

		// Holding the right button marks the free tiles of c1's type, up to the four markers, and
		// releasing hides them.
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

		// Clears b1's selection so that c1 then d1 form a fresh pair.
		FX.click(m.B.selector);
		FX.click(c1);
		FX.click(d1);
		FX.run(() -> {
			assertTrue(c1.removed && d1.removed);
			assertFalse(c1.isVisible());
			assertEquals(g.antTiles - 2, g.tilesLeft);
			// One removed pair adds 20 to the starting 1000, and a third of the elapsed seconds is
			// taken off, in integer division.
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
			// The first line of each layout file holds comma-separated counts whose sum is that
			// layout's tile count.
			String first = Files.readAllLines(Paths.get(String.format("res/layouts/lay%02d.txt", lay))).get(0);
			int n = 0;
			for(String c : first.split(",")) n += Integer.parseInt(c);
			int count = n, l = lay;
			FX.run(() -> {
				g.layout = l;
				// initGame is called directly, without the chooser, and must deal a full, visible
				// board for every layout.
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

	/**
	 * ptr is the index of the last applied move, with -1 for none; so each applied move leaves two
	 * tiles fewer and adds 20 points.
	 */
	static void assertMoves(MainPane m, int ptr, int mark, boolean back, boolean forward) {
		FX.run(() -> {
			Game g = m.G;
			assertEquals(ptr, g.movePtr);
			assertEquals(mark, g.markPtr);
			assertEquals(g.antTiles - 2 * (ptr + 1), g.tilesLeft);
			// For example, ptr 1 gives startScore + 40 - elapsedTime / 3.
			assertEquals(g.startScore + 20 * (ptr + 1) - g.elapsedTime / 3, g.score);
			assertEquals(Integer.toString(g.tilesLeft), m.scorePanel.tLeft.getText());
			Navigator n = m.navPanel;
			// Reset and back appear together once a move is applied, forward and resume once a
			// move is undone, and go-to-mark only while a mark is set.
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
		// Plays three pairs, so movePtr ends at 2.
		FX.play(m.G, dealt, FX.call(() -> m.G.antTiles) - 6);
		Navigator n = m.navPanel;
		assertMoves(m, 2, -1, true, false);
		FX.click(n.backBtn);
		assertMoves(m, 1, -1, true, true);
		FX.click(n.markBtn);
		// The mark set at move 1 survives a reset to -1, and go-to-mark replays up to it.
		FX.click(n.resetBtn);
		assertMoves(m, -1, 1, false, true);
		FX.click(n.gomarkBtn);
		assertMoves(m, 1, 1, true, true);
		FX.click(n.resumeBtn);
		assertMoves(m, 2, 1, true, false);
		FX.click(n.backBtn);
		// Two steps back and one forward land on move 1 with move 2 still redoable.
		FX.click(n.backBtn);
		FX.click(n.forwardBtn);
		assertMoves(m, 1, 1, true, true);
	}

	@Test
	void hintBlinksTheNextFreePairAndStepsOnWhenPressedAgain() throws Exception {
		MainPane m = FX.start();
		Game g = m.G;
		FX.newGame(m, 1);
		int[] seen = new int[2];
		for(int press = 0; press < 2; press++) {
			FX.click(m.hintBtn);
			FX.run(() -> {
				assertEquals(Animation.Status.RUNNING, g.blinkTimer.getStatus());
				assertTrue(g.htile1.free && g.htile2.free && g.htile1.type == g.htile2.type);
				assertTrue(g.hpos1 < g.hpos2);
				// The second press must give a different pair, so the hint steps on rather than
				// repeating.
				assertNotEquals(seen[0] * 1000 + seen[1], g.hpos1 * 1000 + g.hpos2);
				seen[0] = g.hpos1;
				seen[1] = g.hpos2;
			});
			// An odd count of ticks leaves the pair hidden, an even count shown.
			for(int i = 0; i < 4; i++) {
				Thread.sleep(70);
				FX.run(() -> assertEquals(g.tcount % 2 == 0, g.htile1.isVisible() && g.htile2.isVisible()));
			}
			// Waits up to 2 s for six ticks, after which both tiles and the first shadow are shown
			// again.
			for(int i = 0; i < 40 && FX.call(() -> g.tcount < 6); i++) Thread.sleep(50);
			FX.run(() -> assertTrue(g.htile1.isVisible() && g.htile2.isVisible() && g.hshadow1.isVisible()));
		}
	}

	@Test
	void lastPairWinsCountsTheWinAndStatisticsOkClearsTheBoard() throws Exception {
		MainPane m = FX.start();
		Game g = m.G;
		List<Tile> dealt = FX.record(m);
		FX.newGame(m, 2);
		// Playing down to 0 removes the last pair and ends the game as won.
		FX.play(g, dealt, 0);
		FX.run(() -> {
			assertEquals(Game.WON, g.gameState);
			assertEquals(m.T.get(21), m.message.getText());
			assertEquals(1, g.wins);
			assertEquals(1, g.layWins[2]);
			assertEquals(1, g.currStreak);
			assertEquals(1, g.winStreak);
			// As the first game since the records were cleared, its score becomes the high score
			// and newHigh is set.
			assertEquals(g.score, g.highScore);
			assertTrue(g.newHigh);
			assertEquals("1", g.wlTrend);
			assertEquals("1", g.layTrend[2]);
			assertNotNull(g.sthread);
			assertTrue(m.statDlg.isShowing() && m.statDlg.gameOver);
		});
		// OK in the end-of-game statistics clears the board and brings back the play icon.
		FX.click(m.statDlg.OKBtn);
		FX.run(() -> {
			assertTrue(m.playBtn.isVisible());
			assertFalse(m.quitBtn.isVisible() || m.navPanel.isVisible());
			assertTrue(m.B.tPanes[0].getChildren().isEmpty());
		});
	}

	@Test
	void noFreePairLeftAsksToAcceptTheLossNoTakesItBackYesCountsIt() throws Exception {
		MainPane m = FX.start();
		Game g = m.G;
		FX.newGame(m, 0);
		// Leaves one free pair and two free tiles of other types.
		Tile[] k = FX.call(() -> {
			Tile[] t = new Tile[4];
			for(Tile a : g.layoutSet) for(Tile b : g.layoutSet)
				if(t[0] == null && a != b && a.free && b.free && a.type == b.type) { t[0] = a; t[1] = b; }
			for(Tile a : g.layoutSet)
				if(a.free && a.type != t[0].type && (t[2] == null || (t[3] == null && a.type != t[2].type)))
					if(t[2] == null) t[2] = a; else t[3] = a;
			// removeTile takes tiles off without recording moves, so movePtr stays -1 and four
			// tiles remain.
			for(Tile a : g.layoutSet) if(a != t[0] && a != t[1] && a != t[2] && a != t[3]) g.removeTile(a);
			return t;
		});
		FX.click(k[0]);
		FX.clickLater(k[1]);
		// Removing the pair leaves two free tiles of different types, so no free pair is left and
		// the loss question appears; No puts the pair back and the timer runs on.
		assertEquals(m.T.get(24), FX.answer(m.noBtn));
		FX.run(() -> {
			assertEquals(Game.PLAYING, g.gameState);
			assertEquals(-1, g.movePtr);
			assertFalse(k[0].removed || k[1].removed);
			assertEquals(4, g.tilesLeft);
			assertEquals(0, g.losses);
			assertEquals(javafx.animation.Animation.Status.RUNNING, g.eTimer.getStatus());
		});
		FX.click(k[0]);
		FX.clickLater(k[1]);
		// Yes counts the loss: the state becomes LOST, lastScore is 0 and currStreak turns -1.
		FX.answer(m.yesBtn);
		FX.window(DialogStat.class);
		FX.run(() -> {
			assertEquals(Game.LOST, g.gameState);
			assertEquals(m.T.get(22), m.message.getText());
			assertEquals(1, g.losses);
			assertEquals(1, g.layLosses[0]);
			assertEquals(-1, g.currStreak);
			assertEquals("0", g.wlTrend);
			assertEquals(0, g.lastScore);
			assertTrue(m.statDlg.gameOver);
		});
	}

	@Test
	void quitAsksAndCountsTheGivenUpGameAsALoss() throws Exception {
		MainPane m = FX.start();
		Game g = m.G;
		FX.newGame(m, 3);
		FX.clickLater(m.quitBtn);
		FX.answer(m.noBtn);
		FX.run(() -> assertEquals(Game.PLAYING, g.gameState));
		FX.clickLater(m.quitBtn);
		// Yes to the quit question counts the given-up game as a loss on layout 3 and opens the
		// end-of-game statistics.
		assertEquals(m.T.get(13), FX.answer(m.yesBtn));
		FX.window(DialogStat.class);
		FX.run(() -> {
			assertEquals(Game.LOST, g.gameState);
			assertEquals(1, g.losses);
			assertEquals(1, g.layLosses[3]);
			assertNotNull(g.sthread);
			assertTrue(m.statDlg.gameOver);
		});
	}

	@Test
	void infoButtonShowsRemovedTilesBesideTheMainWindow() throws Exception {
		MainPane m = FX.start();
		List<Tile> dealt = FX.record(m);
		FX.newGame(m, 5);
		FX.play(m.G, dealt, FX.call(() -> m.G.antTiles) - 2);
		FX.click(m.B.infoBtn);
		FX.run(() -> {
			assertTrue(m.rem.isShowing());
			// The window sits beside the main window: stage x plus the 1225 scene width plus a 13
			// pixel gap.
			assertEquals(m.stage.getX() + 1225 + 13, m.rem.getX());
			// slideImg[0] shows while the window is open and slideImg[1] once it is closed.
			assertSame(m.B.slideImg[0], m.B.infoBtn.getImage());
		});
		assertIconsFollowBoard(m);
		FX.click(m.B.infoBtn);
		FX.run(() -> {
			assertFalse(m.rem.isShowing());
			assertSame(m.B.slideImg[1], m.B.infoBtn.getImage());
		});
	}
}
