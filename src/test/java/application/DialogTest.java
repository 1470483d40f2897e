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
		FX.clickLater(s.bgImg);
		BgChooser c = FX.window(BgChooser.class);
		FX.click(c.next);
		FX.run(() -> assertEquals(1, c.bix));
		FX.click(c.bgImg);
		FX.run(() -> {
			assertEquals(1, m.G.bgnr);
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
		double[] x0 = FX.call(() -> new double[] {a.tiles[0].getLayoutX(), a.tiles[1].getLayoutX(), a.tiles[2].getLayoutX()});
		Thread.sleep(300);
		FX.run(() -> {
			assertEquals(Animation.Status.RUNNING, a.timer.getStatus());
			for(int i = 0; i < 3; i++) {
				assertFalse(a.tiles[i].getImage().isError());
				assertNotEquals(x0[i], a.tiles[i].getLayoutX());
			}
		});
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
		FX.clickLater(s.tileImg);
		TileChooser c = FX.window(TileChooser.class);
		FX.run(() -> assertTrue(c.tileImg.getImage().getUrl().endsWith("t236.png")));
		for(int i = 0; i < 3; i++) FX.click(c.next);
		FX.click(c.prev);
		FX.run(() -> assertTrue(c.tileImg.getImage().getUrl().endsWith("t436.png")));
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
}
