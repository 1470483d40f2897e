/*
 * Shows the local HTML help in a non-modal window, in US English or Swedish, with a flag at the
 * top right that switches to the other language. setup places the window beside the main stage and
 * reloads the page and the flag only when the requested language differs from the one last loaded;
 * the flag's press filter calls setup with the other language.
 */
package application;

import java.awt.Dimension;
import java.io.File;

import javafx.event.EventHandler;
import javafx.scene.Cursor;
import javafx.scene.Scene;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.Pane;
import javafx.scene.web.WebEngine;
import javafx.scene.web.WebView;
import javafx.stage.Modality;
import javafx.stage.Stage;
import javafx.stage.StageStyle;

public class HelpWindow extends Stage {
	MainPane mainPane;
	String helpDir = "res/help/";
	Stage stage;
	Pane pane = new Pane();
	Dimension hSize = new Dimension(700, 700);
	WebView browser = new WebView();
	WebEngine engine = browser.getEngine();
	ImageView hFlag = new ImageView();
	Cursor hand = Cursor.HAND;
	// Loaded help language: 0 = US, 1 = Swedish, -1 = none yet
	int lang = -1;

	public HelpWindow(MainPane mainPane) {
		super(StageStyle.UTILITY);
		this.mainPane = mainPane;
		stage = this;
		try {
			init();
		} catch(Exception ex) {
			ex.printStackTrace();
		}
	}

	private void init() throws Exception {
		setTitle("RouletteFX");
		Scene scene = new Scene(pane, hSize.width, hSize.height);
		scene.getStylesheets().add(getClass().getResource("application.css").toExternalForm());
		setScene(scene);
		initModality(Modality.NONE);
		setResizable(false);

		pane.getChildren().add(browser);
		browser.setPrefSize(hSize.width, hSize.height);

		hFlag.relocate(630, 13);
		hFlag.setId("LANG");
		hFlag.setCursor(hand);
		hFlag.addEventFilter(MouseEvent.MOUSE_PRESSED, pressedHandler);
		pane.getChildren().add(hFlag);
	}

	public void setup(int language) {
		setX(mainPane.stage.getX() + 260);
		setY(mainPane.stage.getY() + 65);
		if(this.lang != language) {
		// HelpFile, FlagFile
			String helpName, flagName;
			// Any value other than 0 loads Swedish; the flag shown is always that of the language
			// not on screen.
			if(language == 0) {
				helpName = helpDir + "help_us.html";
				flagName = "file:" + helpDir + "flag_sv.png";
			}
			else {
				helpName = helpDir + "help_sv.html";
				flagName = "file:" + helpDir + "flag_us.png";
			}
			try {
				hFlag.setImage(new Image(flagName));
				// The relative path is turned into a file URL for the web engine, just as the flag
				// image path gets a "file:" prefix.
				engine.load(new File(helpName).toURI().toURL().toString());
			} catch(Exception exp) {
				System.err.println(String.format("Couldn't find file: %s or %s", helpName, flagName));
				exp.printStackTrace();
			}
			// Recorded even if loading failed, so a later call with the same language does not
			// retry.
			this.lang = language;
		}
	}

	EventHandler<MouseEvent> pressedHandler = new EventHandler<MouseEvent>() {
		public void handle(MouseEvent e) {
			// From the initial -1 state a press selects Swedish.
			if(lang == 1)
				setup(0); // help_us.html
			else
				setup(1); // help_sv.html
		}
	};
}
