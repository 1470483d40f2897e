/*
 * Shows a borderless modal "about" window in which three tile images bounce around inside a
 * bordered panel until the window is closed. The constructor builds all controls once, and each
 * later call to setup picks a fresh random set of tile images, places the window relative to the
 * main stage and starts a 50 ms timeline. Every tick runs moveTiles, which updates the shared
 * position and velocity arrays p, dx and dy for all three tiles. The OK and help buttons both stop
 * that timeline before hiding the window, and help then asks the main pane to show its help.
 */
package application;

import java.awt.Dimension;
import java.awt.Point;
import java.util.Random;

import javafx.animation.KeyFrame;
import javafx.animation.Timeline;
import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.geometry.Pos;
import javafx.scene.Cursor;
import javafx.scene.Node;
import javafx.scene.Scene;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.Pane;
import javafx.scene.text.Font;
import javafx.scene.text.FontWeight;
import javafx.stage.Modality;
import javafx.stage.Stage;
import javafx.stage.StageStyle;
import javafx.util.Duration;

public class DialogAbout extends Stage
{
	MainPane M;
	Texts T;
	Stage stage;
	Pane pane = new Pane();
	Dimension wSize = new Dimension(280,410);
	Pane tilePanel = new Pane();
	ImageView logo;
	Label label2a, label2b,
	      label3 = new Label("Program: A. Sample"),
	      label4 = new Label("Version 2.2"),
	      label5 = new Label("Mar 2024");
	Button helpBtn,OKBtn;
	Font comic12 = Font.font("Comic Sans MS", FontWeight.NORMAL, 12),
	     comic11 = Font.font("Comic Sans MS", FontWeight.NORMAL, 11),
	     comic23b = Font.font("Comic Sans MS", FontWeight.BOLD, 23);
	String bgColor = "#404060";
	String txtColor = "#ffffff";
	String panelColor = "#55EEEE";
	String nrColor = "#FF0000";
	/**
	 * Runs indefinitely once started, so it has to be stopped explicitly whenever the window is
	 * hidden.
	 */
	Timeline timer;
	Random rg = new Random(System.currentTimeMillis());
	int tilenr = 0;
	/**
	 * These parallel arrays are indexed by tile 0..2, so tiles[i] is drawn at p[i] and moved by
	 * dx[i] and dy[i] on each tick.
	 */
	ImageView[] tiles = new ImageView[3];
	Image[] tImage = new Image[3];
	Point[] p = new Point[3];
	int[] dx = new int[3], dy = new int[3];
	/**
	 * Largest top-left x and y a tile may keep inside tilePanel before moveTiles bounces it back.
	 */
	int maxx = 213, maxy = 155;
	
	public DialogAbout(MainPane m)
	{
		super(StageStyle.UNDECORATED);
		M = m;
		T = M.T;
		stage = this;
        // Any exception from init is only printed, so the stage is still constructed with whatever
        // controls were added before the failure.
        try { init(); }
		catch(Exception ex) { ex.printStackTrace(); }
	}
	
	private void init() throws Exception
	{
        setTitle(T.get(65)+" MahjongFX");
		pane.setStyle("-fx-background-color: "+bgColor);
		Scene scene = new Scene(pane,wSize.width,wSize.height);
		scene.getStylesheets().add(getClass().getResource("application.css").toExternalForm());
		setScene(scene);
		setResizable(false);
        initModality(Modality.APPLICATION_MODAL);
		timer = new Timeline(new KeyFrame (Duration.millis(50), tileHandler));
		timer.setCycleCount(Timeline.INDEFINITE);

		logo = new ImageView();
		logo.setImage(new Image(M.glib+"names.png"));
		logo.relocate(14,14);
		pane.getChildren().add(logo);
		
		label2a = new Label(T.get(68));
		label2a.setPrefWidth(135);
		label2a.setAlignment(Pos.CENTER_RIGHT);
		label2a.relocate(120,70);
		label2a.setStyle("-fx-text-fill: "+txtColor);
		label2a.setFont(comic12);
		pane.getChildren().add(label2a);
		
		label2b = new Label(T.get(69));
		label2b.setPrefWidth(190);
		label2b.setAlignment(Pos.CENTER_RIGHT);
		label2b.relocate(65,85);
		label2b.setStyle("-fx-text-fill: "+txtColor);
		label2b.setFont(comic12);
		pane.getChildren().add(label2b);
		
		label3.relocate(77,325);
		label3.setStyle("-fx-text-fill: "+txtColor);
		label3.setFont(comic12);
		pane.getChildren().add(label3);
		
		label4.relocate(65,343);
		label4.setStyle("-fx-text-fill: "+txtColor);
		label4.setFont(comic12);
		pane.getChildren().add(label4);
		
		label5.relocate(160,343);
		label5.setStyle("-fx-text-fill: "+txtColor);
		label5.setFont(comic12);
		pane.getChildren().add(label5);
		
		tilePanel.setPrefSize(250,200);
		tilePanel.setMaxSize(250,200);
		tilePanel.relocate(13,110);
		tilePanel.setStyle("-fx-border-color: black; -fx-background-color: "+panelColor);
		pane.getChildren().add(tilePanel);

		for(int i = 0; i < 3; i++)
		{
			tiles[i] = new ImageView();
			tilePanel.getChildren().add(tiles[i]);
			// Start positions fall in 0..149 on both axes, which is within maxx and maxy.
			p[i] = new Point(rg.nextInt(150),rg.nextInt(150));
			tiles[i].relocate(p[i].x,p[i].y);
			dx[i] = rg.nextInt(5)-2;
			// nextInt(5)-2 gives -2..2, and a zero is replaced, so every tile starts moving on
			// both axes; for example, a draw of 2 on both axes becomes dx = 1 and dy = -1.
			if(dx[i] == 0) dx[i] = 1;
			dy[i] = rg.nextInt(5)-2;
			if(dy[i] == 0) dy[i] = -1;
		}
		
		helpBtn = new Button(T.get(67));
		helpBtn.setPrefWidth(61);
		helpBtn.relocate(72,375);
		helpBtn.setCursor(Cursor.HAND);
		helpBtn.setFont(comic11);
		helpBtn.setId("HELP");
		helpBtn.addEventFilter(MouseEvent.MOUSE_PRESSED,pressedHandler);
		pane.getChildren().add(helpBtn);

		OKBtn = new Button("OK");
		OKBtn.setPrefWidth(50);
		OKBtn.relocate(152,375);
		OKBtn.setCursor(Cursor.HAND);
		OKBtn.setFont(comic11);			
		OKBtn.setId("OK");
		OKBtn.addEventFilter(MouseEvent.MOUSE_PRESSED,pressedHandler);
		pane.getChildren().add(OKBtn);

	}

	/**
	 * Must be called before each showing, because it is the only place the tile images are chosen
	 * and the timer is started.
	 */
	public void setup()
	{
		getImages();
		setX(M.stage.getX()+485);
		setY(M.stage.getY()+245);
		timer.play();
	}
	
	public void getImages()
	{
		// Picks one of four image sets, 1..4, so tilenr 3 loads the files t30.png, t31.png and
		// t32.png from M.glib.
		tilenr = rg.nextInt(4)+1;
		for(int i = 0; i < 3; i++)
		{
			String file = String.format("%st%d%d.png",M.glib,tilenr,i);
			tImage[i] = new Image(file);
			tiles[i].setImage(tImage[i]);
		}
	}
	
	/**
	 * Moves each tile one step and bounces it off the panel edges; a tile that crosses an edge is
	 * put back one pixel inside and given a new speed away from that edge.
	 */
	public void moveTiles()
	{
		for(int i = 0; i < 3; i++)
		{
			p[i].x += dx[i];
			if(p[i].x < 0)
			{
				p[i].x = 1;
				dx[i] = rg.nextInt(2)+1;
				// On a left-edge bounce there is a 1-in-4 chance that the vertical direction also
				// flips, and the top-edge case does the same for the horizontal direction, so the
				// paths do not repeat.
				if(rg.nextInt(4) < 1) dy[i] *= -1;
			}
			else if(p[i].x > maxx)
			{
				p[i].x = maxx-1;
				// nextInt(2)-2 yields -2 or -1, so after hitting the right limit the tile always
				// moves left at speed 1 or 2.
				dx[i] = rg.nextInt(2)-2;
			}
			p[i].y += dy[i];
			if(p[i].y < 0)
			{
				p[i].y = 1;
				dy[i] = rg.nextInt(2)+1;
				if(rg.nextInt(4) < 1) dx[i] *= -1;
			}
			else if(p[i].y > maxy)
			{
				p[i].y = maxy-1;
				dy[i] = rg.nextInt(2)-2;
			}
			tiles[i].relocate(p[i].x,p[i].y);
		}
	}
	
	/**
	 * Tells the buttons apart by the ids set in init, so a new button needs a matching id and case
	 * here.
	 */
	EventHandler<MouseEvent> pressedHandler = new EventHandler<MouseEvent> ()
	{
		public void handle(MouseEvent e)
		{
			Node source = (Node) e.getSource();
			String id = source.getId();
			switch(id)
			{
				case "HELP":
					timer.stop();
					stage.hide();
					M.showHelp();
					break;
				case "OK":
					timer.stop();
					stage.hide();
					break;
			}
		}
	};
	
	EventHandler<ActionEvent> tileHandler = new EventHandler<ActionEvent> ()
	{
		public void handle(ActionEvent e)
		{
			moveTiles();
		}
	};
}
