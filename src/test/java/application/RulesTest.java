/*
 * Checks the rules behind play, directly on Game and Tile and without dialogs. A tile is blocked
 * by a present tile on top or by present tiles on both sides. The score, streaks and trend strings
 * follow wins and losses, and a new move cuts the redo tail.
 */
package application;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class RulesTest {

	@Test
	void tileIsBlockedByATileOnTopOrByBothSidesEitherSlotCounting() throws Exception {
		MainPane m = FX.start();
		Game g = m.G;
		FX.newGame(m, 0);
		FX.run(() -> {
			Tile t = g.tileSet.get(10);
			Tile[] n = {g.tileSet.get(11), g.tileSet.get(12), g.tileSet.get(13), g.tileSet.get(14), g.tileSet.get(15)};
			// All five neighbours start present, so only the steps below change whether t is free.
			for(Tile x : n) x.removed = false;
			t.ntop[0] = -1;
			t.ntop[1] = -1;
			t.nleft = -1; t.nleft2 = -1; t.nright = -1; t.nright2 = -1;
			t.dimClear();
			assertTrue(t.free);
			t.ntop[0] = 11;
			t.dimClear();
			assertFalse(t.free);
			assertTrue(m.B.dimmers[t.pos].isVisible());
			n[0].removed = true;
			t.dimClear();
			assertTrue(t.free);
			t.nleft = 12;
			t.dimClear();
			assertTrue(t.free);
			// With nleft present, a present nright2 on the other side blocks t, so either slot of
			// a side counts.
			t.nright2 = 13;
			t.dimClear();
			assertFalse(t.free);
			n[1].removed = true;
			t.nleft2 = 14;
			t.dimClear();
			assertFalse(t.free);
			// With 12 gone but nleft2 (14) still present the left side stays occupied; once 14
			// goes, t is free and its dimmer hides.
			n[3].removed = true;
			t.dimClear();
			assertTrue(t.free);
			assertFalse(m.B.dimmers[t.pos].isVisible());
			t.nleft = 15;
			// With dimSw off a blocked tile is not dimmed.
			g.dimSw = false;
			t.dimClear();
			assertFalse(t.free);
			assertFalse(m.B.dimmers[t.pos].isVisible());
		});
	}

	@Test
	void scoreAndStreaksFollowWinsAndLosses() throws Exception {
		MainPane m = FX.start();
		Game g = m.G;
		FX.run(() -> {
			g.antTiles = 144;
			g.tilesLeft = 40;
			g.elapsedTime = 300;
			// 104 tiles removed make 52 pairs: 1000 + 52 * 20 - 300 / 3 = 1940.
			g.updateScore();
			assertEquals(1940, g.score);
			assertEquals("1940", m.scorePanel.score.getText());

			g.currStreak = -3;
			g.lossStreak = 3;
			g.highScore = 2000;
			g.gameState = Game.WON;
			g.updateStat();
			// A win after a losing streak restarts currStreak at 1; 1940 stays under the high
			// score of 2000, so newHigh is false.
			assertEquals(1, g.currStreak);
			assertEquals(1, g.winStreak);
			assertFalse(g.newHigh);
			assertEquals(2000, g.highScore);
			assertEquals(1940, g.lastScore);
			g.score = -5;
			g.updateStat();
			// A negative score is recorded as lastScore 0.
			assertEquals(0, g.lastScore);
			assertEquals(2, g.currStreak);
			g.score = 2500;
			g.updateStat();
			assertTrue(g.newHigh);

			g.currStreak = 4;
			g.gameState = Game.LOST;
			g.score = 1500;
			g.updateStat();
			assertEquals(-1, g.currStreak);
			assertEquals(0, g.lastScore);
			assertFalse(g.newHigh);
			g.updateStat();
			g.updateStat();
			g.updateStat();
			assertEquals(4, g.lossStreak);
			// Each win appends 1 and each loss 0: three wins, then four losses, give 1110000 and a
			// loss streak of 4.
			assertEquals("1110000", g.layTrend[g.layout]);

			g.wlTrend = "1".repeat(100);
			g.updateStat();
			// The trend keeps 100 entries: a new loss drops the oldest one.
			assertEquals(100, g.wlTrend.length());
			assertTrue(g.wlTrend.endsWith("10"));
		});
	}

	@Test
	void newMoveAfterUndoDropsTheRedoTailAndAMarkInIt() throws Exception {
		MainPane m = FX.start();
		Game g = m.G;
		FX.run(() -> {
			for(int i = 0; i < 6; i++) g.addMove(2 * i, 2 * i + 1);
			g.markPtr = 4;
			g.movePtr = 2;
			g.addMove(20, 21);
			// Moves after movePtr 2 are dropped, the new move goes to index 3, and markPtr 4,
			// which lay in the dropped part, becomes -1.
			assertEquals(4, g.moveList.size());
			assertEquals(3, g.movePtr);
			assertEquals(20, g.moveList.get(3).nr1);
			assertEquals(-1, g.markPtr);
			g.markPtr = 1;
			g.movePtr = 1;
			g.addMove(30, 31);
			assertEquals(3, g.moveList.size());
			// A mark at or before movePtr is kept.
			assertEquals(1, g.markPtr);
		});
	}
}
