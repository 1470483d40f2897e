package application;

import javafx.event.EventHandler;
import javafx.scene.image.ImageView;
import javafx.scene.input.MouseButton;
import javafx.scene.input.MouseEvent;

/**	Tile class. Includes numbers for neighbor tile positions */
public class Tile extends ImageView {
	Board B;
	Game G;
	MainPane M;
	Tile tile;
	int imagenr;
	int type;
	int pos;
	int level = 0;
	int ntop[] = new int[4];
	int nleft;
	int nleft2;
	int nright;
	int nright2;
	boolean free;	// tile may be selected
	boolean removed; // Tile contents are removed

	public Tile(Board b) {
		B = b;
		G = B.G;
		M = B.M;
		// Kept so the anonymous mouse handlers can pass this Tile to the game.
		tile =this;
		addEventFilter(MouseEvent.MOUSE_PRESSED, pressedHandler); 
		addEventFilter(MouseEvent.MOUSE_RELEASED, releasedHandler); 

	}
	
	/** Change tile image */
	public void setImage(int inr,int n) { 
		 // -1 keeps the current type and only reloads the image from B.tImages, as needed after a
		 // tileset change. Types 34 and 35 have variants selected by n: 34 uses image 34+n and 35
		 // uses 38+n (n = 1 gives 39). type keeps the base number so variants of a group share one
		 // type.
		 if(inr != -1) {
			type = inr;				// remember basic image nr
			imagenr = inr;
			if(inr == 34) imagenr = imagenr + n;
			else {
				if(inr == 35) imagenr = imagenr + 3 + n;
			}
		 }
		 super.setImage(B.tImages[imagenr]);
	 }

	
	/** Place tile at position */
	 public void setPosition(int i) {
		 int x = G.tposx[i];
		 int y = G.tposy[i];
		 int n = 0;
		 pos = i;								// remember position number
		 // Positions are numbered level by level; the level is the first one whose cumulative
		 // count exceeds i. For example, antLevel {10, 4} and i = 12 give level 1. If no level
		 // qualifies, the default 0 stays.
		 for(int j = 0; j < G.levels; j++){		// find level
			 n = n + G.antLevel[j];
			 if(i < n) {level = j; break;}
		 }
		 // Negative neighbor numbers mean no neighbor.
		 ntop[0] = G.tabove[i]; 				// get neighbor tiles
		 ntop[1] = G.tabove2[i];
		 ntop[2] = G.tabove3[i];
		 ntop[3] = G.tabove4[i];
		 nleft = G.tleft[i];  nleft2 = G.tleft2[i]; 
		 nright = G.tright[i];  nright2 = G.tright2[i];
		 removed = false;				

		 this.relocate(x, y);					// place tile
		 B.tPanes[level].getChildren().add(this);	

		 B.shadows[i].relocate(x-11,y-11);			// place shadow
		 B.shadows[i].setVisible(true);
		 B.sPanes[level].getChildren().add(B.shadows[i]);
		 
		 B.dimmers[i].relocate(x,y);				// place dimmer
		 B.dPanes[level].getChildren().add(B.dimmers[i]);
		 
		 dimClear();
	 }
	 
	 /** Update dimmers and free tiles */
	 public void dimClear(){
		 boolean dimt = false, dimlr = false, hasl = false, hasr = false;
		 Tile nabo;
		 for(int i = 0; i < 4; i++){
			 // The list of tiles above ends at the first negative entry. Any tile above that is
			 // not removed blocks this one.
			 if(ntop[i] < 0) break;
			 nabo = G.tileSet.get(ntop[i]);
			 if(nabo.removed == false) {
				 dimt = true;
				 break;
			 }
		 }
		 if(!dimt){
			 if(nleft >= 0) {
				 nabo = G.tileSet.get(nleft);
				 if(nabo.removed == false) hasl = true;
			 }
			 if(!hasl && nleft2 >= 0) {
				 nabo = G.tileSet.get(nleft2);
				 if(nabo.removed == false) hasl = true;
			 }
			 if(nright >= 0) {
				 nabo = G.tileSet.get(nright);
				 if(nabo.removed == false) hasr = true;
			 }
			 if(!hasr && nright2 >= 0) {
				 nabo = G.tileSet.get(nright2);
				 if(nabo.removed == false) hasr = true;
			 }
			// Blocked sideways only when both sides still hold a tile; either of the two slots on
			// a side counts.
			dimlr = hasl & hasr;
		 }
		if(dimt || dimlr){										// Dim?
			// free is cleared even when dimming is switched off; only the visual dimmer depends on
			// G.dimSw.
			if(G.dimSw) B.dimmers[pos].setVisible(true);		// dim?
			else  B.dimmers[pos].setVisible(false);			// no
			free = false;
		}
		else {
			 B.dimmers[pos].setVisible(false);
			 free = true;
		 }
	}			
		
	/** Select tile when clicked */
	 EventHandler <MouseEvent> pressedHandler =	// select tile when clicked 
	  new EventHandler<MouseEvent>() {
	  public void handle(MouseEvent e) {
		  if(e.getButton() == MouseButton.PRIMARY){
			  // A primary press selects only a free tile, and only while gameState is PLAYING. Other
			  // buttons highlight matching tiles until their release.
			  if(free && G.gameState == Game.PLAYING) 
				  G.tileSelect(tile);
		  }
		  else B.showMatching(type);
	  }
	 };	 
	 
	 EventHandler <MouseEvent> releasedHandler = new EventHandler<MouseEvent>() {
		 public void handle(MouseEvent e) {
			 if(e.getButton() != MouseButton.PRIMARY){
				 B.hideMatching();
			 }
		 }
	 };

}
