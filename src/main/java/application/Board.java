/*
 * Builds the playing area as stacked layers: for each of five levels a shadow pane, a tile pane
 * and a dimmer pane, added in that order, with a marker pane added after all of them so markers
 * draw on top. Init loads 42 tile face images, appends 144 Tile objects to G.tileSet and pools 150
 * shadow and 150 dimmer views. The selector, the markers, the info button and the language refresh
 * all reach into M's controls and handlers. The constructor registers this board as G.board before
 * Init runs.
 */
package application;

import javafx.scene.Cursor;
import javafx.scene.control.ButtonBar;
import javafx.scene.control.ButtonType;
import javafx.scene.control.Tooltip;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.Pane;

public class Board extends Pane {
    MainPane M;
    Game G;
    Texts T;    
    /**
     * w is the full pane width, and h is the pane height minus the icon bar.
     */
    int w; int h; 
    int boardX = 90;
    int boardY = 10;
    /**
     * Indexed by tile level, and the order the panes are added in decides which layer draws over
     * which.
     */
    Pane[] tPanes = new Pane[5];
    Pane[] sPanes = new Pane[5];
    Pane[] dPanes = new Pane[5];
    Pane mPane;
    Image[] tTypes = new Image[4];
    Image[] tImages = new Image[42];
    /**
     * Pooled views, each made from one image shared by all of them.
     */
    ImageView[] shadows = new ImageView[150];
    ImageView[] dimmers = new ImageView[150];
    ImageView selector;
    /**
     * Level whose tile pane holds the selector, so selectClick removes it from the right pane.
     */
    int sLevel;
    ImageView hint1;
    ImageView hint2;
    /**
     * Shown from index 0 upward by showMatching, one per matching free tile.
     */
    ImageView[] marker = new ImageView[4];
    ImageView infoBtn;
    int iDir = 0;
    int iCount = 40;
    Image[] slideImg = new Image[2];
    
    public Board(MainPane m) {
		try {  
			M = m;
			G = M.G;     
			T = M.T;     
			G.board = this;
	        // Any exception from Init is only printed, leaving the board partly built.
	        Init();
		} catch(Exception ex) {
			ex.printStackTrace();
		}
	}
	
	void Init() throws Exception {
		// The preferred height is 30 pixels less than h.
		setPrefSize(M.pSize.width, M.pSize.height - M.iconsHeight-30);
		w = M.pSize.width;
	    h = M.pSize.height - M.iconsHeight;

	    // All layers share the boardX/boardY offset, so tile coordinates line up across them, and
	    // turning off pick-on-bounds lets clicks on a layer's empty areas reach the layers
	    // beneath.
	    for(int i=0; i < 5; i++) {
	    	sPanes[i] = new Pane();
	        sPanes[i].setPrefSize(w, h);
	        sPanes[i].relocate(boardX,boardY);
	        sPanes[i].setPickOnBounds(false);
	        getChildren().add(sPanes[i]); 
	    	tPanes[i] = new Pane();
	        tPanes[i].setPrefSize(w, h);
	        tPanes[i].relocate(boardX,boardY);
	        tPanes[i].setPickOnBounds(false);
	        getChildren().add(tPanes[i]);
	        dPanes[i] = new Pane();
	        dPanes[i].setPrefSize(w, h);
	        dPanes[i].relocate(boardX, boardY);
	        dPanes[i].setPickOnBounds(false);
	        getChildren().add(dPanes[i]);
	    }
	    // The face images are loaded before any Tile is built.
	    loadTileImages();
		// Each call appends 144 more tiles, so Init must run only once per board.
		for(int i=0; i < 144; i++) {
		    Tile tile = new Tile(this);
		    G.tileSet.add(tile);
		}

		Image sImg = new Image(M.glib+"shadow.png");
		Image dImg = new Image(M.glib+"dimmer.png");
		for(int i=0; i < 150; i++) {
			shadows[i] = new ImageView(sImg);
			dimmers[i] = new ImageView(dImg);
		}

	    // Added last, so the markers sit above every tile layer, and it shares the tiles' offset
	    // so tile layout coordinates can be used directly.
	    mPane = new Pane();
	    mPane.relocate(boardX,boardY);
	    mPane.setPickOnBounds(false);
	    getChildren().add(mPane); 

	    selector = new ImageView(new Image(M.glib+"selector.png"));
	    selector.setCursor(Cursor.HAND);
	    selector.setId("SELECT");
	    // The selector carries the id "SELECT" and is handled by M's shared press and release
	    // filters.
	    selector.addEventFilter(MouseEvent.MOUSE_PRESSED, M.pressedHandler); 
	    selector.addEventFilter(MouseEvent.MOUSE_RELEASED, M.releasedHandler); 

	    Image im = new Image(M.glib+"marker.png");
	    for(int i=0; i < 4; i++) { 
	    	 ImageView mIV = new ImageView(im);
	    	 mIV.relocate(0,0);
	    	 mIV.setVisible(false);
	    	 mPane.getChildren().add(mIV);
	    	 marker[i] = mIV;
	    }
	    // Index 0 is the hide image and index 1 the show image, and the button starts with the
	    // show image.
	    slideImg[0] = new Image(M.glib+"btnhide.png");
	    slideImg[1] = new Image(M.glib+"btnshow.png");	    
	    infoBtn = new ImageView(slideImg[1]);
	    infoBtn.relocate(1924-725, 30);        
	    infoBtn.setId("REM");
	    Tooltip.install(infoBtn, new Tooltip(T.get(8)));
	    infoBtn.setCursor(Cursor.HAND);
	    infoBtn.addEventFilter(MouseEvent.MOUSE_PRESSED, M.pressedHandler);  
	    getChildren().add(infoBtn);	    
	}		
	
	public void loadTileImages() {		
	    for(int i=0; i < 42; i++) {
	    	// tile image file: t<tile type><two-digit index>.png
	    	String fname = String.format("file:%st%d%02d.png",M.tlib,G.tileType,i+1);
	        tImages[i] = new Image(fname);
        }
	}

	public void setTileImages() {
		for(int i=0; i < G.tileSet.size(); i++) {
    		Tile tile = G.tileSet.get(i);
    		// Each tile is refreshed with arguments -1 and 0 after a tile type change, and then
    		// the icon strip is reloaded.
    		tile.setImage(-1,0);
    	}
    	M.rem.loadIcons(false);	//ICONS-RELOAD
	}

	/**
	 * Empties every level's shadow, tile and dimmer panes, but leaves the marker pane untouched.
	 */
	public void clearBoard() {
		for(int i=0; i < 5; i++) {
		    sPanes[i].getChildren().clear();
		    tPanes[i].getChildren().clear();
		    dPanes[i].getChildren().clear();
		}		
	}
	
	/**
	 * An sw of 0 clears the selection and removes the selector from level sLevel. Any other value
	 * marks the selected tile's matches, so G.selectedTile must be non-null.
	 */
	public void selectClick(int sw) {
		if(sw == 0) {
				tPanes[sLevel].getChildren().remove(selector);
				G.selectedTile = null;
		} else
			showMatching(G.selectedTile.type);		
	}	
	/**
	 * Scans the first G.antTiles tiles for free, unremoved tiles of the given type and places the
	 * n-th marker at the n-th match found.
	 */
	public void showMatching(int type) {
		int n=0;
		for(int i=0; i < G.antTiles; i++) {
		    Tile t = G.tileSet.get(i);
		    if(t.type == type && t.free && !t.removed) {
		        marker[n].relocate(t.getLayoutX(), t.getLayoutY());
		        marker[n].toFront();
		        marker[n].setVisible(true);
		        n++;
			}
		}
	}
	/**
	 * Stops at the first hidden marker, which relies on showMatching filling markers from index 0
	 * without gaps.
	 */
	public void hideMatching() {
		int n = 0;
		while(n < 4 && marker[n].isVisible()) {
			marker[n].setVisible(false);
			marker[n].relocate(0, 0);
			n++;
		}
	}	
	
	/**
	 * Rebuilds the dialog button types and reinstalls the tooltips from T. Index l picks the play
	 * and quit images, and dialogs are relabelled only if they have already been created.
	 */
	public void changeLang(int l) {
        M.yesBtn = new ButtonType(T.get(17), ButtonBar.ButtonData.YES);
        M.noBtn = new ButtonType(T.get(18), ButtonBar.ButtonData.NO);
        M.cancelBtn = new ButtonType(T.get(19), ButtonBar.ButtonData.CANCEL_CLOSE);

        M.playBtn.setImage(M.playImg[l]);
        M.quitBtn.setImage(M.quitImg[l]);

        Tooltip.install(M.playBtn, new Tooltip(T.get(0)));
        Tooltip.install(M.quitBtn, new Tooltip(T.get(2)));
        Tooltip.install(M.hintBtn, new Tooltip(T.get(30)));
        Tooltip.install(M.statBtn, new Tooltip(T.get(7)));
        Tooltip.install(M.settingsBtn, new Tooltip(T.get(8)));
        Tooltip.install(M.aboutBtn, new Tooltip(T.get(9)));
        Tooltip.install(M.exitBtn, new Tooltip(T.get(10)));

        M.scorePanel.lbl1.setText(T.get(29));
        M.scorePanel.lbl2.setText(T.get(43));
        M.scorePanel.lbl3.setText(T.get(73));

        Tooltip.install(infoBtn, new Tooltip(T.get(8)));

        Tooltip.install(M.navPanel.resetBtn, new Tooltip(T.get(3)));
        Tooltip.install(M.navPanel.backBtn, new Tooltip(T.get(4)));
        Tooltip.install(M.navPanel.markBtn, new Tooltip(T.get(70)));
        Tooltip.install(M.navPanel.gomarkBtn, new Tooltip(T.get(71)));
        Tooltip.install(M.navPanel.forwardBtn, new Tooltip(T.get(6)));
        Tooltip.install(M.navPanel.resumeBtn, new Tooltip(T.get(5)));        

        if(M.layDlg != null) {
        	M.layDlg.setTitle(T.get(35));
        	Tooltip.install(M.layDlg.prev, new Tooltip(T.get(46)));
        	Tooltip.install(M.layDlg.next, new Tooltip(T.get(47)));
        	M.layDlg.solvrub.setText(T.get(36));
        	M.layDlg.cancelBtn.setText(T.get(19));
        	M.layDlg.setSolveText();
        }
        if(M.aboutDlg != null) {
        	M.aboutDlg.setTitle(T.get(65)+ " MahjongFX");
        	M.aboutDlg.label2a.setText(T.get(68));
        	M.aboutDlg.label2b.setText(T.get(69));
            M.aboutDlg.helpBtn.setText(T.get(67));
        }
        if(M.statDlg != null) {
        	M.statDlg.setTitle(T.get(7));
        	M.statDlg.bTxt1.setText(T.get(48));
        	M.statDlg.lbl1.setText(T.get(49));
        	M.statDlg.lbl2.setText(T.get(50));
        	M.statDlg.bTxt2.setText(T.get(51));
        	M.statDlg.lbl3.setText(T.get(56));
        	M.statDlg.lbl4.setText(T.get(57));
        	M.statDlg.lbl5.setText(T.get(58));
        	M.statDlg.bTxt3.setText(T.get(55));
        	M.statDlg.lbl6.setText(T.get(56));
        	M.statDlg.lbl7.setText(T.get(57));
        	M.statDlg.lbl8.setText(T.get(58));
        	M.statDlg.resetBtn.setText(T.get(66));
        }

        // The new language index is stored only after every label has been updated.
        G.lang = l;
	}
	
}
