/*
 * Builds the game's main window, then routes presses on its image buttons to game actions. The
 * window holds a top strip of buttons with score and navigator panels, a message line, the board,
 * a video panel and a background picture. Every button shares one pressed handler that switches on
 * the node id, so a node's id must match a case to do anything. G is created first in init because
 * the button images are picked by G.lang and the panels receive G. The confirmation dialogs block
 * with showAndWait and hand the answer back as a Boolean to newGame, quitGame and gameExit.
 */
package application;

import java.awt.Dimension;
import java.awt.Point;
import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.Optional;

import javafx.event.EventHandler;
import javafx.geometry.Insets;
import javafx.scene.Cursor;
import javafx.scene.Node;
import javafx.scene.control.Alert;
import javafx.scene.control.ButtonBar;
import javafx.scene.control.ButtonType;
import javafx.scene.control.Label;
import javafx.scene.control.Tooltip;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.input.MouseButton;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.Pane;
import javafx.scene.text.Font;
import javafx.scene.text.FontWeight;
import javafx.stage.Stage;

public class MainPane extends Pane {
	
	Stage stage;
	Pane root;
	Game G;
	Board B;
	Texts T=new Texts();

   	/**
   	 * glib carries a file: prefix so it can be passed straight to Image, while the other folders
   	 * are plain paths that are prefixed only where an image is loaded from them.
   	 */
   	final String glib="file:res/images/";
	final String tlib="res/tiles/";
	final String bglib="res/bg/";
	final String laylib="res/layouts/";
	final String vlib="res/video/";
	final String slib="res/sounds/";

	//size/position variables
    Point wPos=new Point(150, 150);
    /**
     * Sets the icon strip's width and the message line's height; with 835 the message sits at y
     * 795, and the stat button lands at x 875 (1225 minus 350).
     */
    Dimension pSize=new Dimension(1225,835);
    Dimension boardSize=new Dimension(1225,750);
    /**
     * The board is placed at this y, directly under the icon strip.
     */
    int iconsHeight=74;
    
    //dialog stuff
	DialogStat statDlg;
	DialogSettings settingsDlg;
	DialogAbout aboutDlg;
	DialogLayout layDlg;
    /**
     * Starts true and is read by newGame right after the modal layout dialog closes; when it is
     * false, no game is set up.
     */
    Boolean layRc=true;	//return code from layout dialog
    
	//main pane stuff
    Pane iconPanel;
	ImageView playBtn;
	Image[] playImg=new Image[2];
	ImageView quitBtn;
	Image[] quitImg=new Image[2];
	ImageView hintBtn;
	ImageView statBtn;
	ImageView settingsBtn;
	ImageView aboutBtn;	
	ImageView exitBtn;
	ScorePanel scorePanel;
	Navigator navPanel;
	Label message;
	Font textFont=Font.font("Helvetica",FontWeight.NORMAL,14);
    ImageView logo;
	FadeImage banner;
	VideoPanel video;
	RemovedFrame rem;
	HelpWindow help;
    
	//background
	Image bgi;
	ImageView bgImage=new ImageView();
	String[] bgThumbs;
	ArrayList<Image> bgList=new ArrayList<Image>();
	
	//dialog stuff
	ButtonType yesBtn, noBtn, cancelBtn;
	
	//test stuff
	Boolean testSw=false;
	
	/**
	 * arg must be non-null, since equals is called on it. If init throws, the exception is only
	 * printed and the pane stays partly built.
	 */
	public MainPane(String arg,Stage ps) {
		if(arg.equals("TEST"))
		{
			testSw=true;
			System.out.println("arg[0]: "+arg);
		}
		stage=ps;			
		try {
			init();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	
	void init() throws Exception {
		
		root=this;
		this.setStyle("-fx-background-color: #808080;");
		// Must come before the button images are chosen, because playImg and quitImg are indexed
		// by G.lang; a two-element array means G.lang has to be 0 or 1.
		G=new Game(this);

		stage.setX(wPos.x);
		stage.setY(wPos.y);
		
		//set dialog buttons
		yesBtn=new ButtonType(T.get(17), ButtonBar.ButtonData.YES);
		noBtn=new ButtonType(T.get(18), ButtonBar.ButtonData.NO);
		cancelBtn=new ButtonType(T.get(19), ButtonBar.ButtonData.CANCEL_CLOSE);

		//install the icons
		iconPanel=new Pane();
		iconPanel.setPrefSize(pSize.width,iconsHeight);
        iconPanel.relocate(0,0);
        this.getChildren().add(iconPanel);
        
        //start
        playImg[0]=new Image(glib+"btnplayE.png");
        playImg[1]=new Image(glib+"btnplayS.png");
        playBtn=new ImageView(playImg[G.lang]);
        playBtn.relocate(10,3);
        playBtn.setId("PLAY");
        Tooltip.install(playBtn,new Tooltip(T.get(0)));
        playBtn.setCursor(Cursor.HAND);
        playBtn.addEventFilter(MouseEvent.MOUSE_PRESSED, pressedHandler);
		// Play, quit and hint start hidden; clearWindow shows play again when the window returns
		// to its start state.
		playBtn.setVisible(false);
        iconPanel.getChildren().add(playBtn);

        //quit
        quitImg[0]=new Image(glib+"btnquitE.png");
        quitImg[1]=new Image(glib+"btnquitS.png");
        quitBtn=new ImageView(quitImg[G.lang]);
        quitBtn.relocate(10,3);
        quitBtn.setId("QUIT");
        Tooltip.install(quitBtn,new Tooltip(T.get(2)));
        quitBtn.setCursor(Cursor.HAND);
        quitBtn.addEventFilter(MouseEvent.MOUSE_PRESSED, pressedHandler);
		quitBtn.setVisible(false);
        iconPanel.getChildren().add(quitBtn);

        //hint
        hintBtn=new ImageView(new Image(glib+"btnhint.png"));
        hintBtn.relocate(185,6);
        hintBtn.setId("HINT");
        Tooltip.install(hintBtn,new Tooltip(T.get(30)));
        hintBtn.setCursor(Cursor.HAND);
        hintBtn.addEventFilter(MouseEvent.MOUSE_PRESSED, pressedHandler);
		hintBtn.setVisible(false);
        iconPanel.getChildren().add(hintBtn);
        
        //stat
        statBtn=new ImageView(new Image(glib+"btnstat.png"));
        statBtn.relocate(pSize.width-350,10);
        statBtn.setId("STAT");
        Tooltip.install(statBtn,new Tooltip(T.get(7)));
        statBtn.setCursor(Cursor.HAND);
        statBtn.addEventFilter(MouseEvent.MOUSE_PRESSED, pressedHandler);
        iconPanel.getChildren().add(statBtn);

        //settings
        settingsBtn=new ImageView(new Image(glib+"btnsettings.png"));
        settingsBtn.relocate(pSize.width-280,10);
        settingsBtn.setId("SETTINGS");
        Tooltip.install(settingsBtn,new Tooltip(T.get(8)));
        settingsBtn.setCursor(Cursor.HAND);
        settingsBtn.addEventFilter(MouseEvent.MOUSE_PRESSED, pressedHandler);
        iconPanel.getChildren().add(settingsBtn);

        //about
        aboutBtn=new ImageView(new Image(glib+"btnabout.png"));
        aboutBtn.relocate(pSize.width-213,8);
        aboutBtn.setId("ABOUT");
        Tooltip.install(aboutBtn,new Tooltip(T.get(9)));
        aboutBtn.setCursor(Cursor.HAND);
        aboutBtn.addEventFilter(MouseEvent.MOUSE_PRESSED, pressedHandler);
        iconPanel.getChildren().add(aboutBtn);

        //exit
        exitBtn=new ImageView(new Image(glib+"btnexit.png"));
        exitBtn.relocate(pSize.width-80,10);
        exitBtn.setId("EXIT");
        Tooltip.install(exitBtn,new Tooltip(T.get(10)));
        exitBtn.setCursor(Cursor.HAND);
        exitBtn.addEventFilter(MouseEvent.MOUSE_PRESSED, pressedHandler);
        iconPanel.getChildren().add(exitBtn);

        //score panel
        scorePanel=new ScorePanel(this);
        scorePanel.relocate(275,2);
        scorePanel.setVisible(false);
    	iconPanel.getChildren().add(scorePanel);

    	//navigator
    	navPanel=new Navigator(this,G);
        navPanel.relocate(575,20);
        navPanel.setVisible(false);
        iconPanel.getChildren().add(navPanel);
        
        //message
    	message=new Label();
    	message.setPrefSize(950,30);
    	message.relocate(15,pSize.height-40);
    	message.getStyleClass().add("bevelLow");
    	message.setFont(textFont);
    	message.setPadding(new Insets(0,0,0,10));
    	this.getChildren().add(message);

    	//logo
        logo=new ImageView(new Image(glib+"name.png"));
        logo.relocate(1010,720);
        this.getChildren().add(logo);
        
        //banner
        banner=new FadeImage(this,"B",glib+"banner.png");
        banner.relocate(280,315);
        this.getChildren().add(banner);
        
        //board
        B=new Board(this);
        B.relocate(0,iconsHeight);
        this.getChildren().add(B);
        // Hands the board to G only after it exists, since G was created before any board.
        G.board=B;
        
        //video panel
        video=new VideoPanel(this,new Point(508,336));
        video.setVisible(false);
        this.getChildren().add(video);

        //removed panel
        rem=new RemovedFrame(this);
        
        //show background
		getBackgrounds();
		bgImage=new ImageView();
		bgImage.relocate(0,0);
		bgImage.setId("BG");
        bgImage.addEventFilter(MouseEvent.MOUSE_PRESSED, pressedHandler);
		setBgImage();
		this.getChildren().add(bgImage);
		// Added last, so toBack is needed to keep the background beneath every other child.
		bgImage.toBack();
		
        // Runs only after every button, panel and the board exist.
        G.checkSaved();
		//show the name image
		banner.fadeIn(1000,4000,true);
		
	}
	
	//search for backgrounds
	public class BgFilter implements FilenameFilter
	{
		public boolean accept(File dir, String name){
			// Accepts names such as tbg12.jpg; these are the thumbnail files whose list order
			// fixes the background numbering.
			return name.matches("tbg[0-9]*.jpg");

		}
	}
	
	public void getBackgrounds()
	{
		File f=new File(bglib);
		// File.list returns null when the folder is missing or unreadable, and gives no guaranteed
		// order, so the index in G.newbgnr refers to whatever order this call returned.
		bgThumbs=f.list(new BgFilter());
		if(bgThumbs==null) return;
		for(int i=0;i<bgThumbs.length;i++)
		{
			String tbName="file:"+bglib+bgThumbs[i];
			Image ibgt=new Image(tbName);
			// Stops at the first thumbnail that fails to load, so bgList can hold fewer images
			// than bgThumbs has names.
			if(ibgt.isError()) break;
			bgList.add(ibgt);
		}
	}

	public void setBgImage()
	{
		if(bgThumbs==null || bgThumbs.length==0) return;
		// Returns without work when the requested number is already shown, so the first call shows
		// a picture only if G.bgnr and G.newbgnr differ.
		if(G.newbgnr==G.bgnr) return;
		// An out-of-range request falls back to the first background and is stored back into
		// G.newbgnr.
		if(G.newbgnr>(bgThumbs.length-1)) G.newbgnr=0;
		// Drops the leading t of the thumbnail name to get the full-size picture, e.g. tbg3.jpg
		// loads bg3.jpg.
		String sbg=bgThumbs[G.newbgnr].substring(1);
		bgi=new Image("file:"+bglib+sbg);
		bgImage.setImage(bgi);
		bgImage.setVisible(true);
		// Recorded only after the image is set, so the equality check above skips reloading next
		// time.
		G.bgnr=G.newbgnr;
	}


	public void showMessage(String s)
	{
		message.setText(s);
	}
	
	public void showHelp()
	{
		// The help window and the dialogs below are created on first use and reused; setup runs
		// before every show so they reflect the current state.
		if(help==null)
			help=new HelpWindow(this);
		help.setup(G.lang);
		help.show();
	}

	public void showLayouts()
	{
		if(layDlg==null)
			layDlg=new DialogLayout(this);
		layDlg.setup();
		// Blocks until the dialog closes, unlike the settings, about and stat dialogs, which use
		// show and return at once.
		layDlg.showAndWait();
	}

	
	public Boolean showSureDialog() //are you really sure? yes/no
	{
	    Alert alert=new Alert(Alert.AlertType.CONFIRMATION);
	    alert.setTitle(T.get(11));
	    alert.setHeaderText(T.get(13));
	    alert.setContentText(T.get(20));
		// Places the alert at a fixed offset from the main stage's top-left corner.
		alert.setX(stage.getX()+475);
	    alert.setY(stage.getY()+335);
	    alert.getButtonTypes().setAll(yesBtn,noBtn);

	    Optional<ButtonType> result=alert.showAndWait();
	     // Closing the alert leaves the Optional empty, which counts as No.
	     if(result.isPresent() && result.get()==yesBtn)  
	    	 return true;
	     return false;
	     
	}

	public Boolean showLossDialog() //yes/no
	{
	    Alert alert=new Alert(Alert.AlertType.CONFIRMATION);
	    alert.setTitle(T.get(11));
	    alert.setHeaderText(T.get(24));
	    alert.setContentText(T.get(28));
		alert.setX(stage.getX()+475);
	    alert.setY(stage.getY()+335);
	    alert.getButtonTypes().setAll(yesBtn,noBtn);
	    
	    Optional<ButtonType> result=alert.showAndWait();
	    if(result.isPresent() && result.get()==yesBtn)
	   	 return true;
	    return false;
	     
	}

	/**
	 * Returns true after Yes (the game is saved) or No (the game is ended as LOST and the
	 * stats are updated). Cancel or closing the dialog returns false.
	 */
	public Boolean showSaveDialog() //save game dialog: yes; no; cancel
	{
	    Alert alert=new Alert(Alert.AlertType.CONFIRMATION);
	    alert.setTitle(T.get(11));
	    alert.setHeaderText(T.get(15));
	    alert.setContentText(T.get(16));
		alert.setX(stage.getX()+475);
	    alert.setY(stage.getY()+335);
	    alert.getButtonTypes().setAll(yesBtn,noBtn,cancelBtn);
	    
	    Optional<ButtonType> result=alert.showAndWait();
	    if(result.isPresent())
	    {
		    if(result.get()==yesBtn)  //save the current game
		    {		     
		    G.saveGame();
		    return true;
		    }
		    if(result.get()==noBtn)
		    {
		    G.gameState=Game.LOST;
		    G.updateStat();
		    return true;
		    }
	    }
		return false;
	} 
	
	public void clearWindow()
	{
		// Puts the window back in its start state: only the play button is usable and the banner
		// fades in again.
		playBtn.setVisible(true);
		quitBtn.setVisible(false);
		hintBtn.setVisible(false);
		scorePanel.setVisible(false);
		navPanel.setVisible(false);
		B.clearBoard();
		banner.fadeIn(300,2000,true);
	}
	
	public void fadingDone(String id)
	{
		// Acts only when called with the banner's id while G.restart is set; the setup call is
		// made again here.
		if(G.restart && id=="B")
		{
			// When a game cannot be set up, the state goes back to INIT and the start screen is shown
			// again.
			if(!G.initGame())
			{
				G.gameState=Game.INIT;
				clearWindow();
			}
		}
	}
	
	private void newGame() {
		// Waits for the layout dialog, then reads layRc to decide whether to set up a game.
		showLayouts();
		if(layRc)
		{
			if(!G.initGame())
			{
				// A failed setup resets the state to INIT and shows the start screen.
				G.gameState=Game.INIT;
				clearWindow();
			}
		}

	}
	
	private void quitGame() {	
		if(!showSureDialog()) return;
		G.playSound(Game.LOSS,false);
		// LOST must be set before updateStat so the stats record this game as ended.
		G.gameState=Game.LOST;
		G.updateStat();
		// Passes true so the stats dialog treats the game as over.
		showStat(true);
	}

	public void showStat(Boolean over)
	{
		if(statDlg==null)
		statDlg=new DialogStat(this);
		statDlg.setup(over);
		statDlg.show();
		//show a video if game is over and won
		if(over && G.gameState==Game.WON && G.random.nextInt(100)<35)
		{
			video.showVideo('W',1,90,35);
		}
	}
	
	private void showSettings() {
		if(settingsDlg==null)
			settingsDlg=new DialogSettings(this);
		settingsDlg.setup();
		settingsDlg.show();
	}

	private void showAbout() {
		if(aboutDlg==null)
			aboutDlg=new DialogAbout(this);
		aboutDlg.setup();
		aboutDlg.show();
	}

	private void gameExit() {
		// Only PLAYING asks about saving. The timer is paused while the dialog is open and resumed
		// if exit is cancelled.
		if(G.gameState==Game.PLAYING)
		{
			G.eTimer.stop();
			if(!showSaveDialog())
			{
				G.eTimer.play();
				return;
			}
		}		
		// Ends the JVM directly once saving is done, refused or not needed.
		System.exit(0);
	}

	EventHandler<MouseEvent> pressedHandler = new EventHandler<MouseEvent>() {		         
	    public void handle(MouseEvent e) {
	    	Node source=(Node)e.getSource();
       	    String id=source.getId();
	        // A repeated press of a double click is consumed and ignored, so one action does not
	        // fire twice; a press already consumed elsewhere falls through to the switch.
	        if(e.getClickCount()>1 && !e.isConsumed())
	        {
	        	e.consume();
	        	return;
	        }
 
	        if(e.getButton()==MouseButton.PRIMARY)
	        {
		        // Switching on a null id throws NullPointerException, so any node registered with
		        // this handler needs an id. Ids without a case are ignored.
		        switch(id)
		        {
			        case "PLAY": newGame(); break;
			        case "SETTINGS": showSettings(); break;
			        case "ABOUT": showAbout(); break;
			        case "EXIT": gameExit(); break;
			        case "QUIT": quitGame(); break;
			        case "STAT": showStat(false); break;
			        case "HINT": G.showHints(true); break;
			        case "SELECT": B.selectClick(0); break;
			        case "REM": rem.showRemoved(!rem.isShowing()); break;
		        }
	        }
	        else if(e.getButton()==MouseButton.SECONDARY)
	        {
	        	switch(id)
		        {
		        	// Right-clicking the background sends it back behind the other children;
		        	// right-clicking EXIT brings it to the front.
		        	case "BG": bgImage.toBack(); break;
			        case "SETTINGS": G.testFunc2();break;
			        case "ABOUT": G.testFunc3();break;
			        case "EXIT": bgImage.toFront();break;
			        case "STAT": G.testFunc1(); break;
			        case "SELECT": B.selectClick(1); break;
		        }
	        }
	    }
	};
	
	EventHandler<MouseEvent> releasedHandler = new EventHandler<MouseEvent>() {		         
	    public void handle(MouseEvent e) {
	        if(e.getButton()!=MouseButton.PRIMARY)
	        	B.hideMatching();
	    }
	};
	
}
