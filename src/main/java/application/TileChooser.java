/*
 * Modal dialog for picking a tile set. getTiles finds the image files in M.tlib named t1 to t6
 * followed by 36.png, sorts them and loads one preview for each; Init shows the preview of the
 * current set between left and right arrows. One mouse handler acts on the node id. The arrows
 * move tileix and hide themselves at the ends of the list. Clicking the preview stores the choice
 * in G.tileType, updates the settings dialog icon, reloads the board's tile images and closes the
 * dialog, while the close button only hides it.
 */
package application;

import java.awt.Dimension;
import java.io.File;
import java.io.FilenameFilter;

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

public class TileChooser extends Stage {
	MainPane M;
	Game G;
	Stage stage;
	Pane pane = new Pane();
	Dimension wSize = new Dimension(258,240);
	DialogSettings settdlg;
	Label header;
	ImageView prev;
	ImageView next;
	ImageView tileImg;
	Label txt1;
	Button closeBtn;
	Font comic14 = Font.font("Comic Sans MS", FontWeight.NORMAL, 14);
	Font comic22 = Font.font("Comic Sans MS", FontWeight.NORMAL, 22);
	String [] filenames;
	Image tileImages[] = new Image[6];
	int tileix;
	
	/** Constructor */
	public TileChooser(DialogSettings dlg) {
		super(StageStyle.UTILITY);
		settdlg = dlg;
		M = dlg.M;
		G = dlg.G;
		stage = this;
		// Exceptions from Init are only printed, which leaves the dialog partly built.
		try { Init(); } 
		catch(Exception e) { e.printStackTrace(); }
	}
	
	/** Set up dialog for tile set selection */
	private void Init() {
		this.setTitle(M.T.get(25));
		Scene scene = new Scene(pane,wSize.width,wSize.height);
		scene.getStylesheets().add(this.getClass().getResource("application.css").toExternalForm());
		this.setScene(scene);
		this.setResizable(false);
		// Modality has to be set before the stage is first shown, which is why it is set while the
		// dialog is built.
		this.initModality(Modality.APPLICATION_MODAL);
		
		header = new Label(M.T.get(26));					// header text
		header.setPrefWidth(250); header.setAlignment(Pos.CENTER);
		header.setFont(comic22);
		header.relocate(4, 5);
		pane.getChildren().add(header);

		getTiles();											// get  available tiles
		
		// Tile set numbers start at 1 and indexes at 0, so tileType 3 shows tileImages[2], the
		// third file in sorted order. getTiles must run first to fill that array.
		tileix = G.tileType-1;								// index current tileset
		tileImg = new ImageView(tileImages[tileix]);		// show current
		tileImg.relocate(91, 65);
		tileImg.setId("TILE");
		tileImg.setCursor(Cursor.HAND);
		tileImg.addEventFilter(MouseEvent.MOUSE_PRESSED,pressedHandler);
		pane.getChildren().add(tileImg);
		
		prev = new ImageView(new Image(M.glib+"arrow-left.png"));
		prev.relocate(10,80);
		prev.setId("PREV");
		prev.setCursor(Cursor.HAND);
		prev.addEventFilter(MouseEvent.MOUSE_PRESSED,pressedHandler);
		if (tileix == 0) prev.setVisible(false);
		pane.getChildren().add(prev);
		
		next = new ImageView(new Image(M.glib+"arrow-right.png"));
		next.relocate(210,80);
		next.setId("NEXT");
		next.setCursor(Cursor.HAND);
		next.addEventFilter(MouseEvent.MOUSE_PRESSED,pressedHandler);
		// The arrows are hidden at the ends of the list, and hidden nodes get no mouse presses, so
		// tileix stays within 0 to filenames.length-1.
		if (tileix == filenames.length-1) next.setVisible(false);
		pane.getChildren().add(next);

		txt1 = new Label(M.T.get(27));						// info text
		txt1.setPrefWidth(250); txt1.setAlignment(Pos.CENTER);
		txt1.setFont(comic14);
		txt1.relocate(4, 157);
		pane.getChildren().add(txt1);

		closeBtn = new Button(M.T.get(64));									// close dialog
		closeBtn.setPrefWidth(55);
		closeBtn.relocate(100,200);
		closeBtn.setCursor(Cursor.HAND);
		closeBtn.setId("CLOSE");
		closeBtn.addEventFilter(MouseEvent.MOUSE_PRESSED,pressedHandler);
		pane.getChildren().add(closeBtn);
	}

	 /** Set location */
	 public void setup(){
		 // Places the dialog 100 px right of and 60 px below the settings dialog.
		 this.setX(settdlg.getX()+100); 
		 this.setY(settdlg.getY()+60);
	}
	
	 /** Find available tile sets */
 	 private void getTiles() {
 		 File f = new File(M.tlib);
 		 filenames = f.list(new BackFilter());
		 // Sorting by name puts the files in the order t1 to t6, which the tileType-to-index
		 // mapping relies on.
		 java.util.Arrays.sort(filenames);
 		 for(int i = 0; i < filenames.length; i++){
 			 tileImages[i] = new Image("file:"+M.tlib+filenames[i]);
 		 }
 	 }
 	 
	 public class BackFilter implements FilenameFilter {
		 public boolean accept(File dir, String name) {
		    // Only the digit varies, so at most six names can match, which is the size of
		    // tileImages.
		    return (name.matches("t[1-6]36.png"));
		 }
 	 }
	 
	EventHandler <MouseEvent> pressedHandler = new EventHandler<MouseEvent>() {
	 public void handle (MouseEvent e) {
		 	Node source = (Node) e.getSource();
		 	switch(source.getId()){
		 	case "TILE":										// selected current tileset
		 				// Converted back to the 1-based tile set number, and set before the board
		 				// reload calls that follow.
		 				G.tileType = tileix+1;					// new tileset
		 				M.settingsDlg.tIcon = tileImages[tileix];
		 				M.settingsDlg.setTileIcon();
		 				M.B.loadTileImages();					
		 				M.B.setTileImages();
		 				stage.hide();
		 		   		break; 
		 	case "PREV":										// select previous
		 				tileix--;   
		 				tileImg.setImage(tileImages[tileix]);
		 				if(tileix == 0) prev.setVisible(false);	// beginning reached
		 				next.setVisible(true);
		 				break;
		 	case "NEXT":										// select next
		 				tileix++;
		 				tileImg.setImage(tileImages[tileix]);
		 				if(tileix == filenames.length-1) next.setVisible(false);	// end reached
		 				prev.setVisible(true);
		 				break;
		 	case "CLOSE": stage.hide(); break;					// close dialog
		 	case "OK": stage.hide(); break;
		 	}
		 }
	};		
		
}
