/*
 * A modal utility window for paging through the images in M.bgList, showing the position as a
 * one-based "n/total" counter and applying the shown image when it is clicked. The constructor
 * takes its shared objects from the settings dialog, and init builds every control once. Before
 * each showing, setup must be called to place the window against the settings dialog and reset the
 * browsing index to G.bgnr. A single mouse-pressed filter serves all four clickable nodes and
 * picks its action from the node id set in init.
 */
package application;

import java.awt.Dimension;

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

public class BgChooser extends Stage {	
	MainPane M;
	Game G;
	DialogSettings settdlg;
	Stage stage;				
	Pane pane = new Pane();
	Dimension wSize = new Dimension(320, 265);	
	Label header;
	ImageView prev = new ImageView();
	ImageView next = new ImageView();
	Label tix = new Label();
	Button OKButton;
	ImageView bgImg = new ImageView();
	
	Label txt1;	
	Image bgIcon;
	/**
	 * Last valid index into M.bgList, so a list of 5 images gives 4.
	 */
	int bixMax;
	/**
	 * Index of the image on show, changed by the arrows without touching G.bgnr.
	 */
	int bix;

	Font comic12 = Font.font("Comic Sans MS", FontWeight.NORMAL, 12);
	Font comic16 = Font.font("Comic Sans MS", FontWeight.NORMAL, 16);
	Font comic26 = Font.font("Comic Sans MS", FontWeight.NORMAL, 26);
	String[] filenames;
	String viewing;
	Cursor hand;
	
	public BgChooser(DialogSettings dlg) {
		super(StageStyle.UTILITY);	
		hand = Cursor.HAND;
		settdlg = dlg;
		M = settdlg.M;
		G = settdlg.G;
		stage = this;
		// A failure in init is only printed, so the window can still exist with a partly built
		// scene.
		try {
			init();
		} catch(Exception e) {
			e.printStackTrace();
		}
	}
	
	private void init() {		
		setTitle(M.T.get(41));
		Scene scene = new Scene(pane, wSize.width, wSize.height);
        scene.getStylesheets().add(
            this.getClass().getResource("application.css").toExternalForm());
        setScene(scene);
        setResizable(false);
        initModality(Modality.APPLICATION_MODAL);

        bixMax = M.bgList.size()-1;
        bix = G.bgnr;

        header = new Label(M.T.get(63));
        header.setPrefWidth(300);
        header.setAlignment(Pos.CENTER);
        header.setFont(comic26);
        header.relocate(10, 5);
        pane.getChildren().add(header);       

        bgImg.setImage(M.bgList.get(bix));
        bgImg.setCursor(hand);
        bgImg.setId("BG");
        bgImg.addEventFilter(MouseEvent.MOUSE_PRESSED, pressedHandler);
        bgImg.relocate(93,90);
        pane.getChildren().add(bgImg);    

        prev.setImage(new Image(M.glib+"arrow-left.png"));
        prev.setCursor(hand);
        prev.setId("PREV");
        prev.addEventFilter(MouseEvent.MOUSE_PRESSED, pressedHandler);
        prev.relocate(12,110);
        pane.getChildren().add(prev);

        next.setImage(new Image(M.glib+"arrow-right.png"));
        next.setCursor(hand);
        next.setId("NEXT");
        next.addEventFilter(MouseEvent.MOUSE_PRESSED, pressedHandler);
        next.relocate(270,110);
        pane.getChildren().add(next);

        tix.relocate(141,52);        
        tix.setFont(comic12);
        // Shown one-based, e.g. bix 0 with bixMax 4 reads "1/5".
        viewing = String.format("%d/%d", bix+1, bixMax+1);
        tix.setText(viewing);
        pane.getChildren().add(tix);

        txt1 = new Label(M.T.get(42));        
        txt1.relocate(100, 195);
        txt1.setFont(comic12);
        pane.getChildren().add(txt1);

        OKButton = new Button(M.T.get(64));
        OKButton.relocate(125, 225);
        OKButton.setPrefWidth(55);
        OKButton.addEventFilter(MouseEvent.MOUSE_PRESSED, pressedHandler);
        OKButton.setCursor(hand);
        OKButton.setId("CLOSE");
        pane.getChildren().add(OKButton);
	}

	public void setup() {
		// Keeps the chooser at a fixed offset of 57 by 80 pixels from the settings dialog's
		// top-left corner.
		setX(settdlg.stage.getX()+57);
		setY(settdlg.stage.getY()+80);
        // Browsing with the arrows moves bix away from G.bgnr, so reopening returns the view to
        // the stored background instead of the last image browsed.
        if(bix != G.bgnr) {
        	bix = G.bgnr;
        	viewing = String.format("%d/%d", bix+1, bixMax+1);
            tix.setText(viewing);
            bgImg.setImage(M.bgList.get(bix));
        }
	}
	
	/**
	 * Shared by the arrows, the preview image and the OK button, and chooses the action by the id
	 * each node was given in init.
	 */
	EventHandler<MouseEvent> pressedHandler = new 
			EventHandler<MouseEvent>() {
		@Override
		public void handle(MouseEvent e) {		
			Node source = (Node)e.getSource();
			String id = source.getId();
			switch(id) {
			case "PREV":
				bix--;
				// Wraps backwards, so from the first image it jumps to bixMax.
				if(bix < 0) bix = bixMax;
				viewing = String.format("%d/%d", bix+1, bixMax+1);
                tix.setText(viewing);     
                bgImg.setImage(M.bgList.get(bix));
				break;
			case "NEXT":
				bix++;
				// Wraps forwards, so after bixMax it returns to 0.
				if(bix > bixMax) bix = 0;
				viewing = String.format("%d/%d", bix+1, bixMax+1);
	            tix.setText(viewing);     
	            bgImg.setImage(M.bgList.get(bix));
				break;
			case "BG":
				// Clicking the preview stores the index in G.newbgnr, applies it through
				// M.setBgImage and refreshes the settings dialog's thumbnail, while the chooser
				// stays open.
				G.newbgnr = bix;
				M.setBgImage();
				settdlg.bgImg.setImage(M.bgList.get(G.newbgnr));
				break;
			case "CLOSE":
				// Hiding rather than closing keeps this Stage for reuse through setup.
				stage.hide();	
				break;
			}
		}		
	};	
	
}
