/*
 * Shows tiles left, score and elapsed game time. init stacks fixed captions and empty value labels
 * over a background image; setScore and setTime copy G's counters into the value labels, and
 * setAll runs both.
 */
package application;

import javafx.geometry.Pos;
import javafx.scene.control.Label;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.layout.Pane;
import javafx.scene.text.Font;
import javafx.scene.text.FontWeight;

/**	Display of tiles left, score and time */
public class ScorePanel extends Pane {
	MainPane M;
	Game G;
	ImageView panel;
	Label lbl1 = new Label();
	Label lbl2 = new Label();
	Label lbl3 = new Label();
	Label tLeft = new Label();
	Label score = new Label();
	Label etime = new Label();
	Font textFont =	Font.font("Helvetica", FontWeight.NORMAL, 14);
	
	public ScorePanel(MainPane m) {
		super();
		M = m;
		G = M.G;
		init();
	}

	/** Create display */
	void init() {
		// Added first so that it stays behind every label, since later children draw on top.
		panel = new ImageView(new Image(M.glib+"panel.png"));
		getChildren().add(panel);
		
		// Captions are read from M.T once, here, so a later language switch leaves them unchanged.
		lbl1.setText(M.T.get(29));
		lbl1.relocate(20,22); 
		lbl1.setPrefWidth(80);
		lbl1.setAlignment(Pos.CENTER_RIGHT); 
		lbl1.setFont(textFont);
		getChildren().add(lbl1);
		
		lbl2.setText(M.T.get(43));
		lbl2.relocate(140, 22); 
		lbl2.setPrefWidth(55);
		lbl2.setAlignment(Pos.CENTER_RIGHT); 
		lbl2.setFont(textFont);
		getChildren().add(lbl2);
		
		lbl3.setText(M.T.get(73));
		lbl3.relocate(25, 39); 
		lbl3.setPrefWidth(120);
		lbl3.setAlignment(Pos.CENTER_RIGHT); 
		lbl3.setFont(textFont);
		getChildren().add(lbl3);
		
		tLeft = new Label();
		tLeft.relocate(100, 22);
		tLeft.setFont(textFont);
		getChildren().add(tLeft);
		
		score = new Label();
		score.relocate(195, 22);
		score.setFont(textFont);
		getChildren().add(score);
		
		etime = new Label();
		etime.relocate(155, 39);
		etime.setFont(textFont);
		getChildren().add(etime);
	}
	
	/** Update display  */
	public void setAll() {
		setScore();
		setTime();
	}
	
	public void setScore() {
		score.setText(Integer.toString(G.score));
		tLeft.setText(Integer.toString(G.tilesLeft));
	}
	
	public void setTime() {
		// Minutes are not capped at an hour: 3700 seconds shows as "61:40".
		int secs = G.elapsedTime;
		// Splits the seconds into minutes and a two-digit remainder, so 125 becomes 2 and 5, shown
		// as "2:05".
		int mins = secs/60; secs = secs % 60;
		etime.setText(String.format("%d:%02d", mins, secs));		
	}

}
