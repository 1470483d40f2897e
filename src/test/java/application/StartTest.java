package application;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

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
}
