/*
 * Draws a fixed 260 by 40 strip of move-navigation buttons and maps presses on them to G's undo,
 * redo and mark calls. After each of these calls except setMark, setButtons refreshes which
 * buttons are visible. setButtons reads G.movePtr, G.markPtr and the size of G.moveList, so those
 * must already be updated by the G call that runs before it.
 */
package application;

import javafx.event.EventHandler;
import javafx.scene.Cursor;
import javafx.scene.Node;
import javafx.scene.control.Tooltip;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.Pane;
import javafx.scene.layout.Region;

public class Navigator extends Pane {

	Game G;
	MainPane M;
	Board B;
	ImageView resetBtn;
	ImageView backBtn;
	ImageView forwardBtn;
	ImageView markBtn;
	ImageView gomarkBtn;
	ImageView resumeBtn;
	Cursor hand=Cursor.HAND;
	Region rect=new Region();
	
	/**
	 * M is stored before init because init reads M.glib and M.T for images and tooltips.
	 */
	public Navigator(MainPane m,Game g)
	{
		M=m;
		G=g;
		init();
	}

	private void init()
	{
		this.setWidth(260);
		this.setHeight(40);
		// MainPane relocates this panel again after construction, so its own position replaces
		// this one.
		this.relocate(190,10);
        // The min and max sizes are both fixed at 260 by 40 so the background box never resizes
        // with its children.
        rect.setStyle("-fx-background-color: LIGHTGRAY; -fx-border-style: solid; -fx-border-width: 1; "
        		+ "-fx-border-color: black; -fx-min-width: 260; -fx-min-height:40; -fx-max-width:260; -fx-max-height: 40;");
		getChildren().add(rect);

		//resetBtn
        resetBtn=new ImageView(new Image(M.glib+"navrestart1.png"));
        resetBtn.relocate(20,4);
        resetBtn.setId("RESTART");
        Tooltip.install(resetBtn,new Tooltip(M.T.get(3)));
        resetBtn.setCursor(hand);
        resetBtn.addEventFilter(MouseEvent.MOUSE_PRESSED, pressedHandler);
        getChildren().add(resetBtn);

        //backBtn
        backBtn=new ImageView(new Image(M.glib+"navbackward1.png"));
        backBtn.relocate(56,4);
        backBtn.setId("BACK");
        Tooltip.install(backBtn,new Tooltip(M.T.get(4)));
        backBtn.setCursor(hand);
        backBtn.addEventFilter(MouseEvent.MOUSE_PRESSED, pressedHandler);
        getChildren().add(backBtn);

        //markBtn
        markBtn=new ImageView(new Image(M.glib+"navmark1.png"));
        markBtn.relocate(96,4);
        markBtn.setId("MARK");
        Tooltip.install(markBtn,new Tooltip(M.T.get(70)));
        markBtn.setCursor(hand);
        markBtn.addEventFilter(MouseEvent.MOUSE_PRESSED, pressedHandler);
        getChildren().add(markBtn);
        
        //gomarkBtn
        gomarkBtn=new ImageView(new Image(M.glib+"navreturn1.png"));
        gomarkBtn.relocate(136,4);
        gomarkBtn.setId("RETURN");
        Tooltip.install(gomarkBtn,new Tooltip(M.T.get(71)));
        gomarkBtn.setCursor(hand);
        gomarkBtn.addEventFilter(MouseEvent.MOUSE_PRESSED, pressedHandler);
        getChildren().add(gomarkBtn);

        //forwardBtn
        forwardBtn=new ImageView(new Image(M.glib+"navforward1.png"));
        forwardBtn.relocate(178,4);
        forwardBtn.setId("FORWARD");
        Tooltip.install(forwardBtn,new Tooltip(M.T.get(6)));
        forwardBtn.setCursor(hand);
        forwardBtn.addEventFilter(MouseEvent.MOUSE_PRESSED, pressedHandler);
        getChildren().add(forwardBtn);

        //resumeBtn
        resumeBtn=new ImageView(new Image(M.glib+"navresume1.png"));
        resumeBtn.relocate(210,4);
        resumeBtn.setId("GOEND");
        Tooltip.install(resumeBtn,new Tooltip(M.T.get(5)));
        resumeBtn.setCursor(hand);
        resumeBtn.addEventFilter(MouseEvent.MOUSE_PRESSED, pressedHandler);
        getChildren().add(resumeBtn);
	
	}

	public void goRestart()
	{
		G.undoAllMoves();
		setButtons();
	}
	
	public void goBackward()
	{
		G.undoMove();
		setButtons();
	}
	
	public void setMark()
	{
		// Records the current move position; setButtons later shows the return button whenever
		// markPtr is not -1.
		G.markPtr=G.movePtr;
		gomarkBtn.setVisible(true);
	}
	
	public void goMark()
	{
		G.returnMark();
		setButtons();
	}

	public void goForward()
	{
		G.redoMove();
		setButtons();
	}

	public void goEnd()
	{
		// Does nothing when movePtr already points at the last move of moveList.
		if(G.movePtr==G.moveList.size()-1) return;
		G.redoAllMoves();
		setButtons();
	}

	public void setButtons()
	{
		// A movePtr of -1 means no move is before the current position, so restart and back are
		// hidden.
		if(G.movePtr>=0)
		{  resetBtn.setVisible(true);
			backBtn.setVisible(true);
		}
		else
		{
		resetBtn.setVisible(false);
		backBtn.setVisible(false);
		}
		// Forward and go-to-end show only while later moves exist; e.g. with 5 moves and movePtr
		// at 4 both are hidden, at 2 both are shown.
		if(G.movePtr<(G.moveList.size()-1))
		{
		forwardBtn.setVisible(true);
		resumeBtn.setVisible(true);
		}
		else
		{
		forwardBtn.setVisible(false);
		resumeBtn.setVisible(false);
		}
		// A markPtr of -1 means no mark is set, so the return button stays hidden.
		if(G.markPtr==-1)
		{
			gomarkBtn.setVisible(false);
		}
		else gomarkBtn.setVisible(true);
	}
	
	EventHandler<MouseEvent> pressedHandler = new EventHandler<MouseEvent>() {		         
	    public void handle(MouseEvent e) {
	    	Node source=(Node)e.getSource();
       	    String id=source.getId();
		        // Only the six ids set in init have cases; presses on any other id do nothing.
		        switch(id)
		        {
			        case "RESTART": goRestart(); break;
			        case "BACK": goBackward();break;
			        case "MARK": setMark(); break;
			        case "RETURN": goMark(); break;
			        case "FORWARD": goForward(); break;
			        case "GOEND": goEnd(); break;
		        }
	    }
	};
	
}
