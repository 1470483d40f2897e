/*
 * Makes an image view that fades itself in, out, or in and then out, with the delay and fade
 * lengths chosen on each call. Every method loads the same pause and fade transitions into the
 * shared sequence and plays it, and can have mainPane.fadingDone called with this view's id when
 * the sequence ends.
 */
package application;

import javafx.animation.FadeTransition;
import javafx.animation.PauseTransition;
import javafx.animation.SequentialTransition;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.util.Duration;

public class FadeImage extends ImageView {
	MainPane mainPane;
	/**
	 * Passed back to mainPane.fadingDone so the caller can tell which image finished.
	 */
	String id = "";
	Image icon;
	Boolean callBack = false;
	FadeTransition fadeIn;
	PauseTransition pause;
	FadeTransition fadeOut;
	SequentialTransition seqT;

	public FadeImage(MainPane mainPane, String id, String name) {
		this.mainPane = mainPane;
		this.id = id;

		icon = new Image(name);
		setImage(icon);

		fadeIn = new FadeTransition(Duration.millis(300), this);
		fadeIn.setFromValue(0.0);
		fadeIn.setToValue(1.0);
		pause = new PauseTransition();
		fadeOut = new FadeTransition(Duration.millis(300), this);
		fadeOut.setFromValue(1.0);
		fadeOut.setToValue(0.0);
		// Shared by all three methods; each call stops it and replaces its children, so only the
		// most recent sequence plays.
		seqT = new SequentialTransition(this);
	}

	/**
	 * Waits p milliseconds, then fades in over fi; fadeIn(500, 300, true) waits half a second,
	 * fades in and reports.
	 */
	public void fadeIn(int p, int fi, Boolean endCall) {
		pause.setDuration(Duration.millis(p));
		fadeIn.setDuration(Duration.millis(fi));
		seqT.stop();
		seqT.getChildren().clear();
		seqT.getChildren().addAll(pause, fadeIn);
		// The else clears a handler left by an earlier call, so a sequence started without endCall
		// never reports.
		if(endCall)
			seqT.setOnFinished(event -> mainPane.fadingDone(id));
		else
			seqT.setOnFinished(null);
		seqT.play();
	}

	public void fadeOut(int p, int fo, Boolean endCall) {
		pause.setDuration(Duration.millis(p));
		fadeOut.setDuration(Duration.millis(fo));
		seqT.stop();
		seqT.getChildren().clear();
		seqT.getChildren().addAll(pause, fadeOut);
		if(endCall)
			seqT.setOnFinished(event -> mainPane.fadingDone(id));
		else
			seqT.setOnFinished(null);
		seqT.play();
	}

	/**
	 * Fades in, holds at full opacity for p, then fades out; fadeInOut(300, 2000, 300, false)
	 * shows the image for about 2.6 seconds.
	 */
	public void fadeInOut(int fi, int p, int fo, Boolean endCall) {
		fadeIn.setDuration(Duration.millis(fi));
		pause.setDuration(Duration.millis(p));
		fadeOut.setDuration(Duration.millis(fo));
		seqT.stop();
		seqT.getChildren().clear();
		seqT.getChildren().addAll(fadeIn, pause, fadeOut);
		if(endCall)
			seqT.setOnFinished(event -> mainPane.fadingDone(id));
		else
			seqT.setOnFinished(null);
		seqT.play();
	}
}
