/*
 * Shows a modal picker for the board layout, in which a horizontally scrolled strip shows eight
 * sets of four layout thumbnails, arranged two by two. A click on a thumbnail selects it with a
 * frame and shows its number and win statistics, while the arrows or a row of ring images scroll
 * to another set. Scrolling is animated by a timeline that adds a fixed step to the scroll
 * position for 60 ticks and then re-marks the selection. OK or a double click writes the chosen
 * index to G.layout and sets M.layRc to true, and cancel sets M.layRc to false, so the caller
 * reads M.layRc after the window closes to learn the outcome. The fields six, sixd and lix are
 * kept in step so that lix/4 always equals six.
 */
package application;

import java.awt.Dimension;

import javafx.animation.KeyFrame;
import javafx.animation.Timeline;
import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.scene.Cursor;
import javafx.scene.Node;
import javafx.scene.Scene;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.control.ScrollPane;
import javafx.scene.control.Tooltip;
import javafx.scene.image.ImageView;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.Pane;
import javafx.scene.text.Font;
import javafx.scene.text.FontWeight;
import javafx.stage.Modality;
import javafx.stage.Stage;
import javafx.stage.StageStyle;
import javafx.util.Duration;

public class DialogLayout extends Stage
{
	MainPane M;
	Game G;
	Board B;
	Texts T;
	Stage stage;
	Pane pane = new Pane();
	ScrollPane scroller = new ScrollPane();
	Pane layPane = new Pane();
	ImageView layImage, rings, ring, prev, next;
	Label layrub, laytxt, solvrub, solvtxt1, solvtxt2;
	ImageView selectFrame;
	Button OKBtn = new Button(), cancelBtn = new Button();
	Dimension dSize = new Dimension(590,440);
	/**
	 * Ranges over 0..7 because the strip holds eight sets; the prev and next arrows are hidden at
	 * the two ends.
	 */
	int six = 0;			// Six is Set Index (start 0)
	double sixd = 0.0;	// Set index as double
	int lix = 0;			// Layout index (start 0)
	String bgColor = "#404060";
	String txtColor = "#ffffff";
	Font comic14 = Font.font("Comic Sans MS", FontWeight.NORMAL, 14),
		 comic14b = Font.font("Comic Sans MS", FontWeight.BOLD, 14),
		 comic30 = Font.font("Comic Sans MS", FontWeight.NORMAL, 30);
	/**
	 * Ticks every 15 ms for 60 steps, so one animated scroll lasts about 900 ms.
	 */
	Timeline scrollTimer;
	double nowS;	// Now scroller position
	int delay = 15, steps = 60;
	double scroll;
	/**
	 * Sixty steps of this size add up to about 1/7, which is the distance between neighbouring
	 * sets when the horizontal value is six/7.0.
	 */
	double ds = 0.0023809523809523807;	// Scroll step per timer tick
	/**
	 * Nonzero only while a scroll animation runs, and pressedHandler ignores all presses during
	 * that time.
	 */
	int sCnt = 0;
	
	public DialogLayout(MainPane m)
	{
		super(StageStyle.UTILITY);
		M = m;
		G = M.G;
		B = M.B;
		T = M.T;
		stage = this;
        try { init(); }
		catch(Exception e) { e.printStackTrace(); }
	}
	
	private void init() throws Exception
	{
		setTitle(T.get(35));
		Scene scene = new Scene(pane,dSize.width,dSize.height);
		scene.getStylesheets().add(getClass().getResource("application.css").toExternalForm());
		pane.setStyle("-fx-background-color: "+bgColor);
		setScene(scene);
		setResizable(false);
        initModality(Modality.APPLICATION_MODAL);
		pane.getStyleClass().add("layoutScene");
		scrollTimer = new Timeline(new KeyFrame(Duration.millis(delay),scrollTiming));
		scrollTimer.setCycleCount(Timeline.INDEFINITE);
		
		rings = new ImageView(M.glib+"rings.png");
		rings.relocate(218,20);
		rings.setCursor(Cursor.HAND);
		rings.setId("RINGS");
		rings.addEventFilter(MouseEvent.MOUSE_PRESSED,pressedHandler);
		pane.getChildren().addAll(rings);

		// Drawn over the rings image at the same origin and moved 20 px per set by scrollLayouts
		// to show the current set.
		ring = new ImageView(M.glib+"ring.png");
		ring.relocate(218,20);
		pane.getChildren().addAll(ring);
		
		// Eight sets of 422 px give a width of 3376, and each set is 2 by 2 cells of about 211 by
		// 160 px.
		layPane.setPrefSize(3376,320);
		layImage = new ImageView(M.glib+"layouts.jpg");
		layImage.setCursor(Cursor.HAND);
		layImage.setId("LAYOUT");
		Tooltip.install(layImage,new Tooltip(T.get(42)));
		layImage.addEventFilter(MouseEvent.MOUSE_PRESSED,pressedHandler);
		layPane.getChildren().add(layImage);
		selectFrame = new ImageView(M.glib+"frame.png");
		selectFrame.relocate(0,0);
		selectFrame.setVisible(false);
		layPane.getChildren().add(selectFrame);
		scroller.setHbarPolicy(ScrollPane.ScrollBarPolicy.NEVER);
		scroller.setVbarPolicy(ScrollPane.ScrollBarPolicy.NEVER);
		scroller.setPrefSize(422,320);
		scroller.relocate(85,45);
		pane.getChildren().add(scroller);
		scroller.setContent(layPane);
		
		prev = new ImageView(M.glib+"arrow-left.png");
		prev.relocate(22,179);
		prev.setCursor(Cursor.HAND);
		prev.setId("PREV");
		Tooltip.install(prev,new Tooltip(T.get(46)));
		prev.addEventFilter(MouseEvent.MOUSE_PRESSED,pressedHandler);
		pane.getChildren().add(prev);

		next = new ImageView(M.glib+"arrow-right.png");
		next.relocate(532,179);
		next.setCursor(Cursor.HAND);
		next.setId("NEXT");
		Tooltip.install(next,new Tooltip(T.get(47)));
		next.addEventFilter(MouseEvent.MOUSE_PRESSED,pressedHandler);
		pane.getChildren().add(next);
		
		layrub = new Label("Layout:");
		layrub.setFont(comic14);
		layrub.setStyle("-fx-text-fill: "+txtColor);
		layrub.relocate(70,380);
		pane.getChildren().add(layrub);

		laytxt = new Label("");
		laytxt.setFont(comic14b);
		laytxt.setStyle("-fx-text-fill: "+txtColor);
		laytxt.relocate(125,380);
		pane.getChildren().add(laytxt);
		
		solvrub = new Label(T.get(36));
		solvrub.setPrefWidth(60);
		solvrub.setFont(comic14);
		solvrub.setStyle("-fx-text-fill: "+txtColor);
		solvrub.relocate(70,400);
		pane.getChildren().add(solvrub);
		
		solvtxt1 = new Label();
		solvtxt1.setFont(comic14b);
		solvtxt1.setStyle("-fx-text-fill: "+txtColor);
		solvtxt1.relocate(125,400);
		pane.getChildren().add(solvtxt1);

		solvtxt2 = new Label();
		solvtxt2.setFont(comic14b);
		solvtxt2.setStyle("-fx-text-fill: "+txtColor);
		solvtxt2.relocate(225,400);
		pane.getChildren().add(solvtxt2);
		
		OKBtn.setText("OK");
		OKBtn.setPrefWidth(60);
		OKBtn.relocate(365,388);
		OKBtn.setCursor(Cursor.HAND);
		OKBtn.setFont(comic14);
		OKBtn.setId("OK");
		OKBtn.addEventFilter(MouseEvent.MOUSE_PRESSED,pressedHandler);
		pane.getChildren().add(OKBtn);

		cancelBtn.setText(T.get(19));
		cancelBtn.setPrefWidth(80);
		cancelBtn.relocate(440,388);
		cancelBtn.setCursor(Cursor.HAND);
		cancelBtn.setFont(comic14);
		cancelBtn.setId("CANCEL");
		cancelBtn.addEventFilter(MouseEvent.MOUSE_PRESSED,pressedHandler);
		pane.getChildren().add(cancelBtn);

		// Opens on the set that holds the current layout; for example, layout 13 gives set 3,
		// which is shown without animation.
		lix = G.layout;
		six = lix/4;
		sixd = six;
		scrollLayouts(false);
	}
	
	public void setup()
	{
		setX(M.stage.getX()+328);
		setY(M.stage.getY()+285);
	}
	
	/**
	 * Wins and losses are integer counts, and the sum is a double so the percentage is not cut
	 * off; with 3 wins and 1 loss the labels read "3 … 4" and "75.00%", and a layout never played
	 * shows text 72 instead.
	 */
	public void setSolveText()
	{
		double sum = G.layWins[lix]+G.layLosses[lix];
		if(sum == 0.0)
		{
			solvtxt1.setText(T.get(72));
			solvtxt2.setText("");
		}
		else
		{
			String s = String.format("%d %s %.0f",G.layWins[lix],T.get(37),sum);
			solvtxt1.setText(s);
			double proc = G.layWins[lix]/sum*100.0;
			s = String.format("%.2f%%",proc);
			solvtxt2.setText(s);
		}
	}

	/**
	 * Maps a click in image coordinates to a layout index, or with cx of 0 only redraws the frame
	 * for the current lix. For example, with six = 1 a click at (700, 200) gives dx = 278, which
	 * is in the right column, and a lower row, so lix = 4+2+1 = 7; the frame goes to (636, 163)
	 * and the label shows 8.
	 */
	private void markLayout(int cx, int cy)
	{
		if(cx > 0)
		{
			int dx = cx-six*422;
			lix = cx/422*4;
			if(cy > 159) lix += 2;
			if(dx > 210) ++lix;
		}

		// The frame is placed from lix%4, which holds the column in bit 0 and the row in bit 1, so
		// cx must belong to the set now shown.
		int x = six*422+3;
		if(lix%2 > 0) x += 211;
		int y = 3;
		if(lix%4 > 1) y += 160;
 		selectFrame.relocate(x,y);
 		selectFrame.setVisible(true);
 		laytxt.setText(Integer.toString(lix+1));
 		setSolveText();
	}

	/**
	 * With timed false it jumps straight to six/7.0 and marks the layout, and with timed true the
	 * mark is left to scrollTiming once the animation ends.
	 */
	private void scrollLayouts(Boolean timed)
	{
		if(six == 0) prev.setVisible(false);
		else prev.setVisible(true);
		
		if(six == 7) next.setVisible(false);
		else next.setVisible(true);

		ring.relocate(six*20+218,20);
		if(timed)
		{
			sCnt = 0;
			scrollTimer.play();
		}
		else
		{
			nowS = sixd/7.0;
			scroller.setHvalue(nowS);
 			markLayout(0,0);
		}
	}

	/**
	 * Each ring is 20 px wide, so x/20 is the target set, and the position within the set is kept;
	 * for example, lix 5 and a click at x 65 give set 3, lix 13 and a scroll of 2*ds per tick.
	 */
	private void ringsClicked(int x)
	{
		int off = lix%4;
		int newsix = x/20;
		if(newsix == six) return;
		scroll = (newsix-six)*ds;
		six = newsix;
		sixd = newsix;
		lix = six*4+off;
		scrollLayouts(true);
	}
	
	EventHandler<MouseEvent> pressedHandler = new EventHandler<MouseEvent> ()
	{
		public void handle(MouseEvent e)
		{
			Node source = (Node) e.getSource();
			String id = source.getId();
			if(sCnt > 0) return;
			// A double click on any control, including the arrows, accepts the layout marked at
			// that moment, which the first press of the click has already set on the thumbnail
			// image.
			if(e.getClickCount() == 2 && !e.isConsumed())
			{
				e.consume();
				G.layout = lix;
				M.layRc = true;
				stage.hide();
				return;
			}
			int x = (int) e.getX();
			int y = (int) e.getY();
			switch(id)
			{
				case "LAYOUT":
					markLayout(x,y);
					break;
				case "RINGS":
					ringsClicked(x);
					break;
				case "OK":
					G.layout = lix;
					M.layRc = true;
					stage.hide();
					break;
				case "CANCEL":
					M.layRc = false;
					stage.hide();
					break;
				case "PREV":
					// lix moves by 4 together with six, so the selected position within the set
					// stays the same.
					--six;
					lix -= 4;
					scroll = -ds;
					scrollLayouts(true);
					break;
				case "NEXT":
					++six;
					lix += 4;
					scroll = ds;
					scrollLayouts(true);
					break;
			}
		}
	};
	
	EventHandler<ActionEvent> scrollTiming = new EventHandler<ActionEvent> ()
	{
		public void handle(ActionEvent e)
		{
			// The step is added to the scroller's current value each tick rather than to a stored
			// start value, so the total movement over the 60 ticks is steps times scroll.
			nowS = scroller.getHvalue();
			++sCnt;
			nowS += scroll;
			scroller.setHvalue(nowS);
			// Only after the last step is sCnt cleared, which lets input through again, and the
			// frame is redrawn in the newly shown set.
			if(sCnt == steps)
			{
				scrollTimer.stop();
				sCnt = 0;
				markLayout(0,0);
			}
		}
	};
}
