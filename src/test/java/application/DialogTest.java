/*
 * Drives the dialogs the way a player would, through FX: the background and tile choosers, the
 * about and help windows, statistics with its reset, settings with OK and Cancel, and the video
 * panel. Each test starts from a fresh window with no config or saved game. It acts from the test
 * thread and checks state inside FX.run, on the FX thread. clickLater is used wherever the click
 * opens a dialog that blocks until it is answered.
 */
package application;

import static org.junit.jupiter.api.Assertions.*;

import javafx.animation.Animation;
import org.junit.jupiter.api.Test;

class DialogTest {

	@Test
	void backgroundChosenInSettingsIsSetBehindTheBoard() throws Exception {
		MainPane m = FX.start();
		FX.click(m.settingsBtn);
		DialogSettings s = FX.window(DialogSettings.class);
		// clickLater, since the chooser waits for an answer and a plain click would block this
		// thread until the chooser closed.
		FX.clickLater(s.bgImg);
		BgChooser c = FX.window(BgChooser.class);
		FX.click(c.next);
		FX.run(() -> assertEquals(1, c.bix));
		FX.click(c.bgImg);
		FX.run(() -> {
			assertEquals(1, m.G.bgnr);
			// The main background's URL ends with the thumbnail path minus its first character,
			// and the settings thumbnail shows the same loaded image, bgList[1].
			assertTrue(m.bgImage.getImage().getUrl().endsWith(m.bgThumbs[1].substring(1)));
			assertSame(m.bgList.get(1), s.bgImg.getImage());
		});
		FX.click(c.OKButton);
		FX.run(() -> assertFalse(c.isShowing()));
	}

	@Test
	void aboutBouncesThreeTilesAndHelpFollowsTheLanguageAndFlag() throws Exception {
		MainPane m = FX.start();
		FX.click(m.aboutBtn);
		DialogAbout a = FX.window(DialogAbout.class);
		// Each bouncing tile's start x is read on the FX thread; 300 ms later every tile must have
		// moved and loaded its image.
		double[] x0 = FX.call(() -> new double[] {a.tiles[0].getLayoutX(), a.tiles[1].getLayoutX(), a.tiles[2].getLayoutX()});
		Thread.sleep(300);
		FX.run(() -> {
			assertEquals(Animation.Status.RUNNING, a.timer.getStatus());
			for(int i = 0; i < 3; i++) {
				assertFalse(a.tiles[i].getImage().isError());
				assertNotEquals(x0[i], a.tiles[i].getLayoutX());
			}
		});
		// Help replaces the about window, opens on help_us.html and shows the other language's
		// flag; clicking the flag switches both the page and the flag image.
		FX.click(a.helpBtn);
		HelpWindow h = FX.window(HelpWindow.class);
		FX.run(() -> {
			assertFalse(a.isShowing());
			assertTrue(h.engine.getLocation().endsWith("help_us.html"));
			assertTrue(h.hFlag.getImage().getUrl().endsWith("flag_sv.png"));
		});
		FX.click(h.hFlag);
		FX.run(() -> {
			assertTrue(h.engine.getLocation().endsWith("help_sv.html"));
			assertFalse(h.hFlag.getImage().isError());
		});
	}

	@Test
	void tileChooserShowsTheSetItAppliesToBoardAndRemovedPane() throws Exception {
		MainPane m = FX.start();
		FX.newGame(m, 0);
		FX.click(m.settingsBtn);
		DialogSettings s = FX.window(DialogSettings.class);
		// With one set fewer on disk, the next arrow hides at the last set found.
		java.io.File t6 = new java.io.File("res/tiles/t636.png"), off = new java.io.File("res/tiles/t636.off");
		// The rename must succeed, and the finally puts the file back even if the chooser never
		// opens, so later tests see the full set.
		assertTrue(t6.renameTo(off));
		TileChooser c;
		try {
			FX.clickLater(s.tileImg);
			c = FX.window(TileChooser.class);
		} finally {
			assertTrue(off.renameTo(t6));
		}
		// The chooser opens on set 2. Three next clicks reach set 5, where next hides because t636
		// is set aside, and prev steps back to set 4.
		FX.run(() -> assertTrue(c.tileImg.getImage().getUrl().endsWith("t236.png")));
		for(int i = 0; i < 3; i++) FX.click(c.next);
		FX.run(() -> assertFalse(c.next.isVisible()));
		FX.click(c.prev);
		FX.run(() -> assertTrue(c.tileImg.getImage().getUrl().endsWith("t436.png")));
		// Choosing set 4 closes the chooser and reloads every image: a board tile's file is t4
		// plus imagenr + 1 in two digits, and the removed-tiles icon for type 0 is t401.
		FX.click(c.tileImg);
		FX.run(() -> {
			assertFalse(c.isShowing());
			assertEquals(4, m.G.tileType);
			assertTrue(s.tileImg.getImage().getUrl().endsWith("t436.png"));
			Tile t = m.G.layoutSet.get(0);
			assertTrue(t.getImage().getUrl().endsWith(String.format("t4%02d.png", t.imagenr + 1)));
			assertTrue(m.rem.tiles[0].getImage().getUrl().endsWith("t401.png"));
		});
	}

	@Test
	void statisticsShowScoresLayoutAndTotalsAndResetClearsTotalsOnly() throws Exception {
		MainPane m = FX.start();
		Game g = m.G;
		// These are set before the dialog opens so that it shows them: 3 wins and 1 loss on layout
		// 6 give 3/4 = 75 %, and 2 wins and 2 losses overall give 50 %.
		FX.run(() -> {
			g.layout = 6;
			g.layWins[6] = 3;
			g.layLosses[6] = 1;
			g.layTrend[6] = "1011";
			g.wins = 2;
			g.losses = 2;
			g.wlTrend = "1100";
			g.lastScore = 1200;
			g.highScore = 1500;
			g.winStreak = 2;
			g.currStreak = -2;
		});
		FX.click(m.statBtn);
		DialogStat d = FX.window(DialogStat.class);
		FX.run(() -> {
			assertEquals("1200", d.lastscore.getText());
			assertEquals("1500", d.highscore.getText());
			// The label is the layout index plus one, so layout 6 reads Layout 7.
			assertEquals("Layout 7", d.bTxt2.getText());
			assertEquals("3", d.winsLayout.getText());
			assertEquals("1", d.lossLayout.getText());
			assertEquals("75 %", d.percLayout.getText());
			assertEquals("50 %", d.percentage.getText());
			assertEquals("1011", d.layCanvas.history);
			assertEquals("1100", d.totCanvas.history);
		});
		FX.clickLater(d.resetBtn);
		// Cancel leaves every record as it was.
		FX.answer(javafx.scene.control.ButtonType.CANCEL);
		FX.run(() -> assertEquals(2, g.wins));
		FX.clickLater(d.resetBtn);
		FX.answer(javafx.scene.control.ButtonType.YES);
		FX.run(() -> {
			// Yes zeroes the overall records and trend, which the open dialog shows at once as 0 %
			// and 0; per-layout records such as layWins[6] stay.
			assertEquals(0, g.wins + g.losses + g.highScore + g.winStreak + g.currStreak);
			assertEquals("", g.wlTrend);
			assertEquals(3, g.layWins[6]);
			assertEquals("0 %", d.percentage.getText());
			assertEquals("0", d.highscore.getText());
		});
	}

	@Test
	void settingsRelabelAtOnceOkKeepsAndCancelReverts() throws Exception {
		MainPane m = FX.start();
		Game g = m.G;
		// Statistics is opened and closed first; its labels are checked below after the language
		// change.
		FX.click(m.statBtn);
		FX.click(FX.window(DialogStat.class).OKBtn);
		FX.click(m.settingsBtn);
		DialogSettings s = FX.window(DialogSettings.class);
		FX.run(() -> {
			// Firing the language radio relabels the open dialog at once with the ts texts; Cancel
			// puts lang back to 0 and the te texts.
			s.radios.fire();
			assertEquals(m.T.ts[32], s.bTxt1.getText());
			assertEquals(m.T.ts[8], s.getTitle());
		});
		FX.click(s.cancelBtn);
		FX.run(() -> {
			assertEquals(0, g.lang);
			assertEquals(m.T.te[32], s.bTxt1.getText());
		});
		FX.click(m.settingsBtn);
		FX.run(() -> {
			s.radios.fire();
			s.check1.fire();
			s.check2.fire();
			// check2 shows the removed-tiles window right away, and turning sound off disables the
			// slider and the Test button.
			assertTrue(m.rem.isShowing());
			s.soundCheck.fire();
			assertFalse(g.soundsw);
			assertTrue(s.slider.isDisabled() && s.testBtn.isDisabled());
		});
		// OK keeps every change and relabels the main window, the score panel and the statistics
		// dialog in the chosen language.
		FX.click(s.OKBtn);
		FX.run(() -> {
			assertEquals(1, g.lang);
			assertSame(m.playImg[1], m.playBtn.getImage());
			assertEquals(m.T.ts[29], m.scorePanel.lbl1.getText());
			assertEquals(m.T.ts[48], m.statDlg.bTxt1.getText());
			assertEquals(m.T.ts[56], m.statDlg.lbl3.getText());
			assertFalse(g.dimSw);
			assertTrue(g.removedSw);
			assertFalse(s.isShowing());
		});
		FX.click(m.settingsBtn);
		FX.run(() -> {
			s.soundCheck.fire();
			s.slider.setValue(50);
			// sthread is cleared so that the assertion below proves Test started a new sound.
			g.sthread = null;
		});
		FX.click(s.slider);
		FX.click(s.testBtn);
		FX.run(() -> {
			// The expected -6.02 dB equals 20·log10(50/100), for slider value 50.
			assertEquals(-6.02f, g.volume, 0.01f);
			assertTrue(g.soundsw);
			assertNotNull(g.sthread);
		});
	}

	@Test
	void clipPlaysInTheVideoPanelCirclingAndNothingBreaksWithoutClips() throws Exception {
		MainPane m = FX.start();
		VideoPanel v = m.video;
		// With no lose clips, asking for a lose clip shows nothing.
		FX.run(() -> v.loseClips = new String[0]);
		FX.run(() -> v.showVideo('L', 1, 0, 100));
		FX.run(() -> assertFalse(v.isVisible()));
		// A right-click on the about icon plays the first win clip, with its circling timer and a
		// sound.
		FX.click(m.aboutBtn, javafx.scene.input.MouseButton.SECONDARY, 1, 1, 1);
		FX.run(() -> {
			assertTrue(v.isVisible());
			assertTrue(v.video.getSource().endsWith("win01.mp4"));
			assertEquals(Animation.Status.RUNNING, v.circleTimer.getStatus());
			assertNotNull(m.G.sthread);
		});
		for(int i = 0; i < 100 && FX.call(() -> v.mediaPlayer.getStatus() != javafx.scene.media.MediaPlayer.Status.PLAYING); i++)
			Thread.sleep(50);
		// A second right-click while the clip plays hides the panel.
		FX.click(m.aboutBtn, javafx.scene.input.MouseButton.SECONDARY, 1, 1, 1);
		FX.run(() -> assertFalse(v.isVisible()));
		// Played through once, the clip hides and its player is let go; a missing clip shows nothing.
		while(FX.call(() -> v.mediaPlayer != null)) Thread.sleep(50);
		javafx.scene.media.MediaPlayer p = FX.call(() -> { v.showVideo('W', 1, 90, 0); return v.mediaPlayer; });
		// Waits up to 10 s for the clip to end, after which its player must be disposed.
		for(int i = 0; i < 200 && FX.call(() -> v.isVisible()); i++) Thread.sleep(50);
		FX.run(() -> {
			assertEquals(javafx.scene.media.MediaPlayer.Status.DISPOSED, p.getStatus());
			v.winClips = new String[] {"win99.mp4"};
			v.showVideo('W', 1, 90, 0);
			assertFalse(v.isVisible());
		});
	}
}
