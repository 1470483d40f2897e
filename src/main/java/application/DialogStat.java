/*
 * Shows a modal statistics window with the last and high score, and with win/loss counts, win
 * percentage and a trend graph for the current layout and in total. The constructor takes the
 * game, board and text table from mainPane and builds every node once in init. setup must then be
 * called before each showing: it places the window, moves to the next background image, refreshes
 * the figures through getStat and redraws both TrendCanvas graphs. Mouse-press filters on the two
 * buttons either hide the window or, after a confirmation, zero the overall totals and rerun
 * setup.
 */
package application;

import java.awt.Dimension;
import java.io.File;
import java.io.FilenameFilter;
import java.text.NumberFormat;

import javafx.event.EventHandler;
import javafx.geometry.Pos;
import javafx.scene.Cursor;
import javafx.scene.Node;
import javafx.scene.Scene;
import javafx.scene.control.Alert;
import javafx.scene.control.Button;
import javafx.scene.control.ButtonType;
import javafx.scene.control.Label;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.input.MouseButton;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.Pane;
import javafx.scene.paint.Color;
import javafx.scene.text.Font;
import javafx.scene.text.FontWeight;
import javafx.scene.text.Text;
import javafx.stage.Modality;
import javafx.stage.Stage;
import javafx.stage.StageStyle;

public class DialogStat extends Stage {
	MainPane mainPane;
	Board board;
	Game game;
	Texts texts;
	/**
	 * Holds this window so the anonymous handlers, where this means the handler, can hide it.
	 */
	Stage stage;
	Pane pane = new Pane();
	/**
	 * Scene size in pixels, used only by init.
	 */
	Dimension wSize = new Dimension(494, 367);
	File imageDir = new File("res/images");
	String[] bgNames;
	ImageView statBg;
	Image imageBg;
	/**
	 * Index into bgNames of the current background; setup steps it down by one before each use.
	 */
	int bgIndex;
	Pane scorePanel = new Pane();
	Label bTxt1 = new Label();
	Text lbl1 = new Text();			// Last score
	Text lbl2 = new Text();			// High score
	Text highscore = new Text();
	Text lastscore = new Text();
	Pane layPanel1 = new Pane();
	Label bTxt2 = new Label();
	Text lbl3 = new Text();	// Won games on layout
	Text lbl4 = new Text();	// Lost games on layout
	Text lbl5 = new Text();	// Percentage won layout
	Text winsLayout = new Text();
	Text lossLayout = new Text();
	Text percLayout = new Text();
	Pane totPanel1 = new Pane();
	Label bTxt3 = new Label();
	Text lbl6 = new Text();	// Won games
	Text lbl7 = new Text();	// Lost games
	Text lbl8 = new Text();	// Percentage won
	Text wins = new Text();
	Text losses = new Text();
	Text percentage = new Text();
	TrendCanvas layCanvas = new TrendCanvas();
	TrendCanvas totCanvas = new TrendCanvas();

	Button OKBtn = new Button("OK");
	Button resetBtn = new Button();
	Font comic12 = Font.font("Comic Sans MS", FontWeight.NORMAL, 12);
	Font comic13b = Font.font("Comic Sans MS", FontWeight.BOLD, 13);
	Cursor hand = Cursor.HAND;

	/**
	 * Set by setup; when true, pressing OK also clears the main window and hides its video.
	 */
	boolean gameOver = false;
	String fade = "";

	public DialogStat(MainPane mainPane) {
		super(StageStyle.UTILITY);
		this.mainPane = mainPane;
		game = this.mainPane.G;
		board = this.mainPane.B;
		texts = this.mainPane.T;
		stage = this;
		// If init throws, the stack trace is printed and the window keeps whatever nodes were
		// already added.
		try {
			init();
		} catch(Exception e) {
			e.printStackTrace();
		}
	}

	private void init() throws Exception {
		setTitle(texts.get(7));
		Scene scene = new Scene(pane, wSize.width, wSize.height);
		scene.getStylesheets().add(getClass().getResource("application.css").toExternalForm());
		setScene(scene);
		setResizable(false);
		initModality(Modality.APPLICATION_MODAL);
		pane.getStyleClass().add("statScene");

		// Get a random bg-image from directory
		bgNames = imageDir.list(new ImgFilter());
		// Seeding from the clock before picking makes the first background vary between runs; with
		// no matching files the index stays 0 and setup never loads an image.
		if(bgNames.length > 0) {
			game.random.setSeed(System.currentTimeMillis());
			bgIndex = game.random.nextInt(bgNames.length);
		}
		// The background is added first, so the panels and buttons added later sit on top of it.
		statBg = new ImageView();
		statBg.addEventFilter(MouseEvent.MOUSE_PRESSED, pressedHandler);
		statBg.addEventFilter(MouseEvent.MOUSE_RELEASED, releasedHandler);
		statBg.setId("BG");
		statBg.relocate(2, 0);
		pane.getChildren().add(statBg);

		// Last score, High score
		scorePanel.setPrefSize(225, 70);
		scorePanel.relocate(30, 21);
		scorePanel.getStyleClass().add("statPane");
		pane.getChildren().add(scorePanel);

		bTxt1.setText(texts.get(48));
		bTxt1.setPrefWidth(185);
		bTxt1.setAlignment(Pos.CENTER);
		bTxt1.relocate(20, 2);
		bTxt1.setFont(comic13b);
		scorePanel.getChildren().add(bTxt1);

		lbl1.setText(texts.get(49)); // Last score
		lbl1.relocate(10, 28);
		lbl1.setFont(comic12);
		scorePanel.getChildren().add(lbl1);

		lbl2.setText(texts.get(50)); // High score
		lbl2.relocate(10, 47);
		lbl2.setFont(comic12);
		scorePanel.getChildren().add(lbl2);

		lastscore.relocate(110, 28);
		lastscore.setFill(Color.BLUE);
		lastscore.setFont(comic12);
		scorePanel.getChildren().add(lastscore);

		highscore.relocate(110, 47);
		highscore.setFill(Color.BLUE);
		highscore.setFont(comic13b);
		scorePanel.getChildren().add(highscore);
		
		// Layout wins, losses
		layPanel1.setPrefSize(435, 94);
		layPanel1.relocate(30, 110);
		layPanel1.getStyleClass().add("statPane");
		pane.getChildren().add(layPanel1);

		// Placeholder only; getStat replaces it with the one-based layout number.
		bTxt2.setText("Layout " + game.layout);
		bTxt2.setPrefWidth(185);
		bTxt2.setAlignment(Pos.CENTER);
		bTxt2.relocate(120, 2);
		bTxt2.setFont(comic13b);
		layPanel1.getChildren().add(bTxt2);

		lbl3.setText(texts.get(56)); // Won games
		lbl3.relocate(10, 28);
		lbl3.setFont(comic12);
		layPanel1.getChildren().add(lbl3);

		lbl4.setText(texts.get(57)); // Lost games
		lbl4.relocate(10, 47);
		lbl4.setFont(comic12);
		layPanel1.getChildren().add(lbl4);

		lbl5.setText(texts.get(58)); // Percentage won
		lbl5.relocate(10, 66);
		lbl5.setFont(comic12);
		layPanel1.getChildren().add(lbl5);

		winsLayout.relocate(110, 28);
		winsLayout.setFont(comic12);
		winsLayout.setFill(Color.BLUE);
		layPanel1.getChildren().add(winsLayout);

		lossLayout.relocate(110, 47);
		lossLayout.setFont(comic12);
		lossLayout.setFill(Color.RED);
		layPanel1.getChildren().add(lossLayout);

		percLayout.relocate(110, 66);
		percLayout.setFont(comic12);
		layPanel1.getChildren().add(percLayout);
		// The graph sits to the right of the figures; its data is drawn by setup, not here.
		layCanvas.relocate(210, 27);
		layPanel1.getChildren().add(layCanvas);

		// Total wins, losses
		totPanel1.setPrefSize(435, 94);
		totPanel1.relocate(30, 219);
		totPanel1.getStyleClass().add("statPane");
		pane.getChildren().add(totPanel1);

		bTxt3.setText(texts.get(55));
		bTxt3.setPrefWidth(185);
		bTxt3.setAlignment(Pos.CENTER);
		bTxt3.relocate(120, 2);
		bTxt3.setFont(comic13b);
		totPanel1.getChildren().add(bTxt3);

		lbl6.setText(texts.get(56)); // Won games
		lbl6.relocate(10, 28);
		lbl6.setFont(comic12);
		totPanel1.getChildren().add(lbl6);

		lbl7.setText(texts.get(57)); // Lost games
		lbl7.relocate(10, 47);
		lbl7.setFont(comic12);
		totPanel1.getChildren().add(lbl7);

		lbl8.setText(texts.get(58)); // Percentage won
		lbl8.relocate(10, 66);
		lbl8.setFont(comic12);
		totPanel1.getChildren().add(lbl8);

		wins.relocate(110, 28);
		wins.setFont(comic12);
		wins.setFill(Color.BLUE);
		totPanel1.getChildren().add(wins);

		losses.relocate(110, 47);
		losses.setFont(comic12);
		losses.setFill(Color.RED);
		totPanel1.getChildren().add(losses);

		percentage.relocate(110, 66);
		percentage.setFont(comic12);
		totPanel1.getChildren().add(percentage);
		totCanvas.relocate(210, 27);
		totPanel1.getChildren().add(totCanvas);

		OKBtn.setPrefWidth(55);
		OKBtn.relocate(165, 327);	
		OKBtn.setCursor(hand);
		OKBtn.setFont(comic13b);
		OKBtn.setId("OK");
		// A press filter makes the button react on mouse down, for any mouse button, rather than
		// on a completed click.
		OKBtn.addEventFilter(MouseEvent.MOUSE_PRESSED, pressedHandler);
		pane.getChildren().add(OKBtn);

		resetBtn.setText(texts.get(66)); // RESET
		resetBtn.setPrefWidth(75);
		resetBtn.relocate(245, 327);	
		resetBtn.setCursor(hand);
		resetBtn.setId("RESET");
		resetBtn.addEventFilter(MouseEvent.MOUSE_PRESSED, pressedHandler);
		pane.getChildren().add(resetBtn);
	}

	/**
	 * go records whether the statistics follow a finished game, which changes what OK does. The
	 * window is placed 378 by 235 pixels from the main stage's top-left corner.
	 */
	public void setup(Boolean go) {
		gameOver = go;
		setX(mainPane.stage.getX() + 378);
		setY(mainPane.stage.getY() + 235);
		if(bgNames.length > 0) {
			// Steps backwards through the list and wraps: with three images and a starting index
			// of 1, successive calls show images 0, 2, 1, 0 and so on.
			if(--bgIndex < 0)
				bgIndex = bgNames.length-1;
			this.imageBg = new Image(mainPane.glib + bgNames[bgIndex]);
			statBg.setImage(this.imageBg);
		}
		getStat();

		// game.layout is a zero-based index, used here into layTrend and in getStat into layWins
		// and layLosses.
		layCanvas.drawGraph(game.layTrend[game.layout]);
		totCanvas.drawGraph(game.wlTrend);
	}

	/**
	 * Fills every text node from the game fields; percentages use the default locale's number
	 * format with at most two decimals.
	 */
	public void getStat() {
		float percent;
		NumberFormat nf = NumberFormat.getInstance();
		nf.setMaximumFractionDigits(2);

		// When the last game set a new high score, text 59 is appended to the last score.
		if(game.newHigh)
			lastscore.setText(Integer.toString(game.lastScore) + texts.get(59));
		else
			lastscore.setText(Integer.toString(game.lastScore));

		highscore.setText(Integer.toString(game.highScore));
		bTxt2.setText(String.format("Layout %d", game.layout + 1));
		winsLayout.setText(Integer.toString(game.layWins[game.layout]));

		lossLayout.setText(Integer.toString(game.layLosses[game.layout]));
		// percent first holds the games played on this layout so the division below is done in
		// float; with no games it stays 0 and shows "0 %". Example: 3 wins and 1 loss give 300 / 4
		// = 75, shown as "75 %".
		percent = game.layWins[game.layout] + game.layLosses[game.layout];
		if(percent > 0)
			percent = game.layWins[game.layout] * 100 / percent;
		percLayout.setText(nf.format(percent) + " %");

		wins.setText(Integer.toString(game.wins));
		losses.setText(Integer.toString(game.losses));
		if(game.wins + game.losses == 0)
			percent = 0;
		else {
			// Converting to float before dividing keeps the fraction: 2 wins and 1 loss give 200 /
			// 3 = 66.666…, which nf rounds to 66.67.
			percent = game.wins * 100;
			percent /= (game.wins + game.losses);
		}
		percentage.setText(nf.format(percent) + " %");
	}

	public class ImgFilter implements FilenameFilter {
		public boolean accept( File dir, String name) {
			// String.matches must match the whole name, so a name such as statbg12.jpg is accepted
			// and one with extra text after it is not.
			return name.matches( "statbg[0-9]*.jpg" );
		}
	}

	EventHandler<MouseEvent> pressedHandler = new EventHandler<MouseEvent>() {
		public void handle(MouseEvent e) {
			Node source = (Node) e.getSource();
			String id = source.getId();

			// A right press on the background brings it in front of the panels; releasedHandler
			// sends it back, so the whole image shows only while the button is held.
			if(e.getButton() == MouseButton.SECONDARY) {
				if(id == "BG") statBg.toFront();
			}
			switch(id) {
			case "OK":
				if(gameOver) {
					mainPane.clearWindow();
					mainPane.video.hideVideo();
				}
				stage.hide();
				break;
			case "RESET":
				// showAndWait blocks until the user answers; only YES changes anything.
				Alert alert = new Alert(Alert.AlertType.CONFIRMATION, texts.get(62), ButtonType.YES, ButtonType.CANCEL);
				alert.showAndWait();
				if(alert.getResult() == ButtonType.YES) {
					// Only the overall totals, the streaks and the overall trend are cleared;
					// per-layout wins, losses and trends and the last score are kept. setup then
					// redraws with the new values and also moves to the next background.
					game.highScore = 0;
					game.wins = 0;
					game.losses = 0;
					game.winStreak = 0;
					game.lossStreak = 0;
					game.currStreak = 0;
					game.wlTrend = "";
					setup(gameOver);
				}
				break;
			}
		}
	};

	EventHandler<MouseEvent> releasedHandler = new EventHandler<MouseEvent>() {
		public void handle(MouseEvent e) {
			Node source = (Node) e.getSource();
			// Releases on other nodes are ignored so only the background is lowered.
			if(source.getId() != "BG") return;

			if(e.getButton() == MouseButton.SECONDARY) statBg.toBack();
		}
	};
}
