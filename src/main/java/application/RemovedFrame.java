/*
 * Side window that shows, as a 4-column grid of icons, the tile kinds removed in the current game.
 * Each icon slot has a counter in tant: showIcon raises or lowers it, hideAll clears every slot,
 * and loadIcons either builds the grid or swaps in images for a new tile set.
 */
package application;

import java.awt.Dimension;

import javafx.scene.Scene;
import javafx.scene.control.Label;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.layout.Pane;
import javafx.scene.text.Font;
import javafx.scene.text.FontWeight;
import javafx.stage.Modality;
import javafx.stage.Stage;
import javafx.stage.StageStyle;

public class RemovedFrame extends Stage {
	final String bg2lib = "res/bg2/";		// image libraries
	MainPane M;
	Board B;
	Game G;
	Texts T;
	Dimension hSize = new Dimension(190,500);
	Pane pane = new Pane();
	Label text1 = new Label("Tiles removed in this game:");
	ImageView tiles[] = new ImageView[36];
	int tant[] = new int[36];
	Font comic12 = Font.font("Comic Sans MS", FontWeight.NORMAL, 12);

	
	/**
	 * M must already hold B, G and T, because init reads B.tImages; any exception in init is only
	 * printed, which leaves the window partly built.
	 */
	public RemovedFrame(MainPane m){
		super(StageStyle.UNDECORATED);
		M = m;
		B = M.B;
		G = M.G;
		T = M.T;
		try { init(); } 
		catch(Exception e) {	e.printStackTrace(); }
	}
	
	/** Construct frame and create controls */
	private void init() throws Exception {
		Scene scene = new Scene(pane,hSize.width,hSize.height);
		scene.getStylesheets().add(this.getClass().getResource("application.css").toExternalForm());
		pane.getStyleClass().add("remPane");
		setScene(scene);
		this.initModality(Modality.NONE);
		setResizable(false);
		hide();
		text1.relocate(13,10);
		text1.setFont(comic12);
		text1.setStyle("-fx-text-fill: white");
		pane.getChildren().add(text1);
		loadIcons(true);
	}

	/** Show/hide removed pane */
	public void showRemoved(boolean show) {
		// The body toggles on isShowing, so without this check a repeated request would flip the
		// window back to the other state.
		if(show == isShowing()) return;		// just in case...
		if(isShowing()){
			hide();
			B.infoBtn.setImage(B.slideImg[1]);
		}
		else{
			this.setX(M.stage.getX()+M.pSize.width+13);
			this.setY(M.stage.getY());
			show();
			B.infoBtn.setImage(B.slideImg[0]);
		}
	}		
	
	/** Prepare icons */
	public void loadIcons(boolean create){
		// Slots 0 to 33 use the image with the same number, slot 34 uses image 36 and slot 35 uses
		// image 40.
		for(int i = 0; i < 36; i++){
			int j;  
			if(i < 34)
				j = i;
			else	
				if(i == 34) j = 36;
				 else
					j = 40; 	// empty
			tant[i] = 0;		// count = 0
			Image	image = B.tImages[j];
			if(create)	{  	// create new icons
				ImageView tile = new ImageView(image);
				tile.setFitWidth(35); tile.setPreserveRatio(true); tile.setSmooth(true);
				// Columns are 40 px apart and rows 50 px apart, so slot 5 lands at (53, 90) and
				// slot 35 at (133, 440).
				tile.relocate(13 +(i % 4)*40 , 40 +(i / 4)*50);
				pane.getChildren().add(tile);
				tiles[i] = tile;
			}
			else 				// load new tileset
				tiles[i].setImage(image);
		}
	}

	/** Increase/decrease visible tiles */
	public void showIcon(Tile t, boolean show){
		// The tile's type is the slot index. Show and hide calls must pair up, because the icon
		// stays visible while its count is above zero.
		int i = t.type;
		ImageView tile = tiles[i];
		if(show) {
			tant[i]++;
			tile.setVisible(true);
		}
		else {
			tant[i]--;
			if(tant[i] == 0) tile.setVisible(false);
		}
	}
	
	/** Hide icons (no positions changed) */
	public void hideAll(){
		for(int i = 0; i < 36; i++) 
			{tiles[i].setVisible(false); tant[i] = 0;}
	}
	
}
