package application;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import javafx.application.Platform;
import javafx.event.Event;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.ButtonType;
import javafx.scene.control.DialogPane;
import javafx.scene.input.MouseButton;
import javafx.scene.input.MouseEvent;
import javafx.stage.Stage;
import javafx.stage.Window;

/**
 * Test helper: starts JavaFX once, builds the game as Main does and acts where a player would.
 * Tests run in target/, where res/ is linked to the project's.
 */
class FX {

	static {
		try {
			Path res = Paths.get("res");
			if(!Files.exists(res)) Files.createSymbolicLink(res, Paths.get("../res"));
		} catch(Exception e) {
			throw new RuntimeException(e);
		}
		Platform.setImplicitExit(false);
		Platform.startup(() -> {});
	}

	static void run(Runnable r) {
		call(() -> { r.run(); return null; });
	}

	/** Runs c on the FX thread and waits for its result */
	static <T> T call(Callable<T> c) {
		FutureTask<T> f = new FutureTask<T>(c);
		Platform.runLater(f);
		try {
			return f.get(60, TimeUnit.SECONDS);
		} catch(Exception e) {
			throw new RuntimeException(e);
		}
	}

	/** Sets the config and saved game aside, then starts as Main does */
	static MainPane start() throws Exception {
		run(() -> new java.util.ArrayList<Window>(Window.getWindows()).forEach(Window::hide));
		new File("MahjongFX.gam").delete();
		new File("MahjongFX.cfg").delete();
		return restart();
	}

	/** Starts as Main does, reading the config and saved game that are there */
	static MainPane restart() throws Exception {
		return call(() -> {
			Stage stage = new Stage();
			new Main().start(stage);
			return (MainPane) stage.getScene().getRoot();
		});
	}

	static MouseEvent mouse(javafx.event.EventType<MouseEvent> type, MouseButton b, int clicks, double x, double y) {
		return new MouseEvent(type, x, y, x, y, b, clicks, false, false, false, false,
				b == MouseButton.PRIMARY, false, b == MouseButton.SECONDARY, false, false, false, null);
	}

	/** A press of button b on node n at x,y, and its release */
	static void click(Node n, MouseButton b, int clicks, double x, double y) {
		fire(n, MouseEvent.MOUSE_PRESSED, b, clicks, x, y);
		fire(n, MouseEvent.MOUSE_RELEASED, b, clicks, x, y);
	}

	static void fire(Node n, javafx.event.EventType<MouseEvent> type, MouseButton b, int clicks, double x, double y) {
		run(() -> {
			javafx.geometry.Point2D p = n.localToScene(x, y);
			Event.fireEvent(n, mouse(type, b, clicks, p.getX(), p.getY()));
		});
	}

	static void click(Node n) {
		click(n, MouseButton.PRIMARY, 1, 1, 1);
	}

	/** Clicks n without waiting, for a click that opens a dialog which waits for an answer */
	static void clickLater(Node n) {
		Platform.runLater(() -> Event.fireEvent(n, mouse(MouseEvent.MOUSE_PRESSED, MouseButton.PRIMARY, 1, 1, 1)));
	}

	/** PLAY, then OK in the layout chooser opened on layout lay */
	static void newGame(MainPane m, int lay) throws Exception {
		run(() -> m.G.layout = lay);
		clickLater(m.playBtn);
		click(window(DialogLayout.class).OKBtn);
	}

	/** Free tiles not removed, by position */
	static java.util.List<Tile> free(Game g) {
		return call(() -> {
			java.util.List<Tile> l = new java.util.ArrayList<Tile>();
			for(Tile t : g.layoutSet) if(t.free && !t.removed) l.add(t);
			return l;
		});
	}

	/**
	 * Has the removed-tiles window also note each tile that createPuzzle takes off; the last
	 * antTiles noted are the dealt game's pairs in an order that plays it out.
	 */
	static java.util.List<Tile> record(MainPane m) {
		java.util.List<Tile> noted = new java.util.ArrayList<Tile>();
		run(() -> m.rem = new RemovedFrame(m) {
			@Override
			public void showIcon(Tile t, boolean show) {
				if(show && m.G.gameState == Game.CREATING) noted.add(t);
				super.showIcon(t, show);
			}
		});
		return noted;
	}

	/** Clicks the dealt pairs in order, as a player would, until left tiles remain */
	static void play(Game g, java.util.List<Tile> noted, int left) {
		java.util.List<Tile> order = call(() -> new java.util.ArrayList<Tile>(noted.subList(noted.size() - g.antTiles, noted.size())));
		for(int i = 0; call(() -> g.tilesLeft) > left; i += 2) {
			Tile a = order.get(i), b = order.get(i + 1);
			if(call(() -> a.removed)) continue;
			click(a);
			click(b);
			if(!call(() -> a.removed && b.removed)) throw new AssertionError("pair " + i + " not removed");
		}
	}

	/** Waits until a window of class c is showing and returns it */
	static <W extends Window> W window(Class<W> c) throws Exception {
		for(int i = 0; i < 300; i++) {
			W w = call(() -> {
				for(Window x : Window.getWindows())
					if(c.isInstance(x) && x.isShowing()) return c.cast(x);
				return null;
			});
			if(w != null) return w;
			Thread.sleep(50);
		}
		throw new AssertionError("no window " + c.getSimpleName());
	}

	/** Waits for a confirmation and presses its button b; returns the header text */
	static String answer(ButtonType b) throws Exception {
		for(int i = 0; i < 300; i++) {
			String h = call(() -> {
				for(Window x : Window.getWindows())
					if(x.isShowing() && x.getScene().getRoot() instanceof DialogPane) {
						DialogPane d = (DialogPane) x.getScene().getRoot();
						String head = d.getHeaderText();
						for(ButtonType t : d.getButtonTypes())
							if(t.getButtonData() == b.getButtonData()) ((Button) d.lookupButton(t)).fire();
						return head == null ? "" : head;
					}
				return null;
			});
			if(h != null) return h;
			Thread.sleep(50);
		}
		throw new AssertionError("no confirmation");
	}
}
