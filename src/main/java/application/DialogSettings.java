/*
 * A modal utility window edits game options: language, two board flags, sound on or off with a
 * volume, the tile set and the background. The constructor builds the scene once through init, and
 * setup has to run before each showing to place the window beside the main stage and reload
 * language and checkbox state from G. Every control sends its events to one of three shared
 * handlers, which switch on the node's id. OK commits the sound, dim and removed flags to G and
 * calls B.changeLang if the language changed, while Cancel reverts the language and the
 * removed-tiles display. The sound checkbox and a slider release write G.soundsw and G.volume at
 * once, so Cancel leaves those as they are.
 */
package application;

import java.awt.Dimension;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.scene.Cursor;
import javafx.scene.Node;
import javafx.scene.Scene;
import javafx.scene.control.Button;
import javafx.scene.control.CheckBox;
import javafx.scene.control.RadioButton;
import javafx.scene.control.Slider;
import javafx.scene.control.ToggleGroup;
import javafx.scene.control.Tooltip;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.Pane;
import javafx.scene.text.Font;
import javafx.scene.text.FontWeight;
import javafx.scene.text.Text;
import javafx.stage.Modality;
import javafx.stage.Stage;
import javafx.stage.StageStyle;

public class DialogSettings extends Stage {
	
	Stage stage;
	Pane pane = new Pane();
	MainPane M;
	Game G;
	Board B;
	Texts T;
	/**
	 * Each chooser is built on first use and then reused, and langPressed relabels only the ones
	 * that already exist.
	 */
	BgChooser bgDlg = null;
	TileChooser tileDlg = null;
	
	Dimension wSize  = new Dimension( 442, 325 );
	
	Pane optionPane = new Pane();
	Text bTxt1;
	Text txt1;
	RadioButton radioe = new RadioButton( "english" );
	RadioButton radios = new RadioButton( "svenska" );
	ToggleGroup tg = new ToggleGroup();
	CheckBox check1;
	CheckBox check2;
	
	Pane soundPane = new Pane();
	Text bTxt2;
	CheckBox soundCheck;
	Slider slider = new Slider();
	Button testBtn = new Button( "Test" );
	
	Pane tilePane = new Pane();
	Text bTxt3;
	Image tIcon;
	ImageView tileImg = new ImageView();
	
	Pane bgPane = new Pane();
	Text bTxt4;
	ImageView bgImg;
	
	Button OKBtn = new Button( "OK" );
	Button cancelBtn = new Button( );
	
	Font comic9 = Font.font( "Comic Sans MS", FontWeight.NORMAL, 9 );
	Font comic11 = Font.font( "Comic Sans MS", FontWeight.NORMAL, 11 );
	Font comic13b = Font.font( "Comic Sans MS", FontWeight.BOLD, 13 );
	
	Tile tile;
	String[] dlist;
	double volume;
	double gain;
	/**
	 * G.volume is in decibels, while the slider shows linear gain as a percent from 0 to 100.
	 */
	float dB;
	/**
	 * The working language, 0 for english and 1 for svenska, which may differ from G.lang until OK
	 * is pressed.
	 */
	int lang;

	public DialogSettings( MainPane m ) {
		super( StageStyle.UTILITY );
		M = m;
		G = M.G;
		B = M.B;
		T = M.T;
		stage = this;
		// Any failure in init is printed and swallowed, so the dialog can be left partly built.
		try {
			init();
		} catch ( Exception e ) {
			e.printStackTrace();
		}
		
	}
	
	private void init() throws Exception {
		setTitle( T.get( 8 ) );
		Scene scene = new Scene( pane, wSize.width, wSize.height );
	    // getResource returns null when application.css is not beside this class, and
	    // toExternalForm then throws into the catch above.
	    scene.getStylesheets().add(getClass().getResource( "application.css" ).toExternalForm() );
	    pane.setStyle("-fx-background-color: #E0E0F0" );
		setScene( scene );
		setResizable( false );
		
		initModality( Modality.APPLICATION_MODAL );
		
		optionPane.setPrefSize( 237, 147 );
		optionPane.relocate( 12, 17 );
		optionPane.getStyleClass().add( "statPane" );
		pane.getChildren().add(optionPane);
		bTxt1 = new Text( T.get( 32 ) );
		bTxt1.relocate( 8, 3 );
		bTxt1.setFont( comic13b );
		optionPane.getChildren().add( bTxt1 );

		txt1 = new Text( T.get( 33 ) );
		txt1.relocate( 12, 29); 
		txt1.setFont( comic11 );
		optionPane.getChildren().add( txt1 );
		
		radioe.relocate( 70, 29 );
		radioe.setFont( comic11 );
		radioe.setCursor(Cursor.HAND );
		radioe.setToggleGroup( tg );
		radioe.setId( "LANG" );
		// Both radios share the id LANG and the handler just flips lang, which works because a
		// RadioButton fires its action only when it becomes selected.
		radioe.addEventFilter(ActionEvent.ACTION, actionHandler);
		optionPane.getChildren().add( radioe );
		radios.relocate( 135, 29 );
		radios.setFont( comic11 );
		radios.setCursor(Cursor.HAND ); 
		radios.setToggleGroup( tg );
		radios.setId( "LANG" );
		radios.addEventFilter(ActionEvent.ACTION, actionHandler);
		optionPane.getChildren().add( radios );
		
		check1 = new CheckBox( T.get( 34 ) );
		check1.setFont( comic11 );
		// check1 has no handler and is read only when OK is pressed.
		check1.setSelected( G.dimSw );
		check1.setCursor(Cursor.HAND );
		check1.relocate( 12, 68 );
		optionPane.getChildren().add( check1 );
		check2 = new CheckBox( T.get( 44 ) );
		check2.setFont( comic11 );
		check2.setSelected( G.removedSw );
		check2.setCursor(Cursor.HAND );
		check2.relocate( 12, 90 );
		check2.setId( "CH2" );
		check2.addEventFilter(ActionEvent.ACTION, actionHandler);
		optionPane.getChildren().add( check2 );
		
		
		soundPane.setPrefSize( 237, 105 );
		soundPane.relocate( 12, 177 );
		soundPane.getStyleClass().add( "statPane" );
		pane.getChildren().add(soundPane);
		bTxt2 = new Text( T.get( 39 ) );
		bTxt2.relocate( 8, 3 );
		bTxt2.setFont( comic13b );
		soundPane.getChildren().add( bTxt2 );
		soundCheck = new CheckBox( T.get( 40 ) );
		soundCheck.relocate( 10, 34);
		soundCheck.setFont( comic11 );
		soundCheck.setSelected( G.soundsw );
		soundCheck.setCursor(Cursor.HAND );
		soundCheck.setId( "SOUND" );
		soundCheck.addEventFilter(ActionEvent.ACTION, actionHandler);
		soundPane.getChildren().add( soundCheck );
		
		testBtn.setPrefWidth( 50 );
		testBtn.relocate( 150, 31 );
		testBtn.setCursor(Cursor.HAND );
		testBtn.setFont( comic11 );
		testBtn.setId( "TEST" );
		testBtn.addEventFilter(MouseEvent.MOUSE_PRESSED, pressedHandler);
		soundPane.getChildren().add( testBtn );
		
		slider.relocate( 10, 70 );
		slider.setPrefWidth( 210 );
		slider.setShowTickMarks( true );
		// The default Slider range of 0 to 100 gets a major tick every 25 and 5 minor ticks
		// between each pair.
		slider.setMajorTickUnit( 25 );
		slider.setMinorTickCount( 5 );
		// The volume is stored only when the mouse is released on the slider.
		slider.addEventFilter(MouseEvent.MOUSE_RELEASED, releasedHandler );
		slider.setId( "VOL" );
		slider.setCursor(Cursor.HAND );
		soundPane.getChildren().add( slider );
		
		// This converts decibels to gain as 10^(dB/20) by way of exp and ln 10. For example, -6.02
		// dB gives -0.301, then -0.693, then gain 0.5, so the slider shows 50.
		dB = G.volume;
		dB = (float) (dB / 20.0);
		dB = (float) (dB * Math.log( 10. ));
		gain = Math.exp( dB );
		volume = gain * 100;
		slider.setValue( volume );
		
		// The slider and Test button follow the sound checkbox, here and again in the SOUND
		// action.
		slider.setDisable( ! soundCheck.isSelected() );
		testBtn.setDisable( ! soundCheck.isSelected() );
		
		tilePane.setMinSize( 170, 117 );
		tilePane.relocate( 260, 17 );
		tilePane.getStyleClass().add( "statPane" );
		pane.getChildren().add(tilePane);
		bTxt3 = new Text( T.get( 38 ) );
		bTxt3.relocate( 8, 3 );
		bTxt3.setFont( comic13b );
		tilePane.getChildren().add( bTxt3 );
		// The path is built from M.tlib, "t", the tile type and "36", so tlib "tiles/" with type 2
		// gives "file:tiles/t236.png".
		tIcon = new Image( String.format( "file:%st%d36.png", M.tlib, G.tileType ) );
		setTileIcon();
		tileImg.relocate( 62, 21 );
		tileImg.setPreserveRatio( true );
		tileImg.setId( "TILE" );
		tileImg.setCursor(Cursor.HAND );
		tileImg.addEventFilter(MouseEvent.MOUSE_PRESSED, pressedHandler);
		tilePane.getChildren().add( tileImg );
		
		bgPane.setMinSize( 170, 135 );
		bgPane.relocate( 260, 147 );
		bgPane.getStyleClass().add( "statPane" );
		pane.getChildren().add(bgPane);
		bTxt4 = new Text( T.get( 41 ) );
		bTxt4.setFont( comic13b );
		bTxt4.relocate( 8, 3 );
		bgPane.getChildren().add( bTxt4 );
		// The preview is the bgList entry at G.bgnr.
		bgImg = new ImageView( M.bgList.get( G.bgnr ) );
		bgImg.relocate( 20, 30 );
		bgImg.setCursor(Cursor.HAND );
		bgImg.setId( "BG" );
		Tooltip.install( bgImg, new Tooltip( T.get( 42 ) ) );
		bgImg.addEventFilter(MouseEvent.MOUSE_PRESSED, pressedHandler);
		bgPane.getChildren().add( bgImg );
		
		OKBtn.setPrefWidth( 45 );
		OKBtn.relocate( 180, 292 );
		OKBtn.setCursor(Cursor.HAND );
		OKBtn.setFont( comic11 );
		OKBtn.setId( "OK" );
		OKBtn.addEventFilter(MouseEvent.MOUSE_PRESSED, pressedHandler);
		pane.getChildren().add( OKBtn );
		
		cancelBtn.setText( T.get( 19 ) );
		cancelBtn.setPrefWidth( 60 );
		cancelBtn.relocate( 240, 292 );
		cancelBtn.setCursor(Cursor.HAND );
		cancelBtn.setFont( comic11 );
		cancelBtn.setId( "CANCEL" );
		cancelBtn.addEventFilter(MouseEvent.MOUSE_PRESSED, pressedHandler);
		pane.getChildren().add( cancelBtn );

	}
	
	/**
	 * Re-reads the language and the boxes stored only on OK from G each time the dialog is shown,
	 * so a flip left over from earlier is dropped and its labels are turned back.
	 */
	public void setup() {
		// The window opens at a fixed offset of 390 by 250 from the main stage's top-left corner.
		setX( M.stage.getX() + 390 );
		setY( M.stage.getY() + 250 );
		// langPressed toggles between 0 and 1, so one call reaches G.lang when both hold 0 or 1,
		// and the next line sets it outright.
		if ( lang != G.lang ) langPressed();
		lang = G.lang;
		check1.setSelected( G.dimSw );
		check2.setSelected( G.removedSw );
		if ( lang == 0 ) {
			radioe.setSelected( true );
		} else {
			radios.setSelected( true );
		}
	}
	
	/**
	 * showAndWait blocks until the chooser is closed, and setup refreshes it before every showing.
	 */
	public void chooseTile() {
		if ( tileDlg == null ) tileDlg = new TileChooser( this );
		tileDlg.setup();
		tileDlg.showAndWait();
	}

	public void chooseBg() {
		if ( bgDlg == null ) bgDlg = new BgChooser( this );
		bgDlg.setup();
		bgDlg.showAndWait();
	}
	
	/**
	 * This is the inverse of the conversion in init. Slider 50 gives gain 0.5, log10 of that is
	 * -0.301, and times 20 that is -6.02 dB. At 0 the log is negative infinity, so G.volume
	 * becomes negative infinity.
	 */
	public void setVolume() {
		volume = slider.getValue();
		gain = volume / 100;
		dB = (float) ( Math.log( gain ) / Math.log( 10. ) * 20.0);
		G.volume = dB;
	}
	
	public void setTileIcon() {
		tileImg.setImage( tIcon );
	}
	
	/**
	 * This switches lang, points T at it and reloads every translated label, including those of
	 * any chooser already built. The radio labels and the OK text stay as they are.
	 */
	public void langPressed() {
		if ( lang == 0 ) lang = 1; else lang = 0;
		T.setLang( lang );
		setTitle( T.get( 8 ) );
		bTxt1.setText( T.get( 32 ) );
		txt1.setText( T.get( 33 ) );
		check1.setText( T.get( 34 ) );
		check2.setText( T.get( 44 ) );
		bTxt2.setText( T.get( 39 ) );
		soundCheck.setText( T.get( 40 ) );
		bTxt3.setText( T.get( 38 ) );
		bTxt4.setText( T.get( 41 ) );
		cancelBtn.setText( T.get( 19 ) );
		if ( tileDlg != null ) {
			tileDlg.setTitle( T.get( 25 ) );
			tileDlg.header.setText( T.get( 26 ));
			tileDlg.txt1.setText( T.get( 27 ) );
			tileDlg.closeBtn.setText( T.get( 64 ));
		}
		if ( bgDlg != null ) {
			bgDlg.setTitle( T.get( 41 ) );
			bgDlg.header.setText( T.get( 63 ) );
			bgDlg.txt1.setText( T.get( 42 ));
			bgDlg.OKButton.setText( T.get( 64 ));
		}

	}

	 
	/**
	 * It is installed as a MOUSE_PRESSED filter, so these controls act on press and not on a
	 * keyboard action.
	 */
	EventHandler<MouseEvent> pressedHandler = 
			new EventHandler<MouseEvent>() {
		    public void handle(MouseEvent e) {
		    	Node source = (Node) e.getSource();
		    	String id = source.getId();
		    	switch ( id ) {
				case "TILE":
					chooseTile();
					break;
					
				case "BG":
					chooseBg();
					break;
					
				// The dim and removed flags reach G only here, while soundsw was already written
				// by the SOUND action.
				case "OK":
					G.soundsw = soundCheck.isSelected();
					G.dimSw = check1.isSelected();
					G.removedSw = check2.isSelected();
					// changeLang is called only when the working language differs from the stored
					// one.
					if ( lang != G.lang ) B.changeLang( lang );
					stage.hide();
					break;
					
				case "CANCEL":
					// Cancel flips the language back and, if the checkbox was changed, redraws the
					// removed tiles by the stored G.removedSw.
					if ( lang != G.lang ) langPressed();
					if ( check2.isSelected() != G.removedSw ) M.rem.showRemoved( G.removedSw );
					stage.hide();
					break;

				case "TEST":
					G.playSound( Game.TEST, false );
					break;
		    	}
		    }
	};
	
	EventHandler<MouseEvent> releasedHandler = 
			new EventHandler<MouseEvent>() {
		    public void handle(MouseEvent e) {
		    	Node source = (Node) e.getSource();
		    	String id = source.getId();
		    	switch ( id ) {
				// Only the slider uses this filter, so the volume is stored once per drag or
				// click.
				case "VOL":
					setVolume();
		    	}
		    }
	};
	
	EventHandler<ActionEvent> actionHandler = 
			new EventHandler<ActionEvent>() {
		    public void handle(ActionEvent e) {
		    	Node source = (Node) e.getSource();
		    	String id = source.getId();
		    	switch ( id ) {
				case "LANG":
					langPressed();
					break;
					
				case "SOUND":
					slider.setDisable( ! soundCheck.isSelected() );
					testBtn.setDisable( ! soundCheck.isSelected() );
	    			// The sound switch is committed at once, ahead of OK, so Cancel does not undo
	    			// it.
	    			G.soundsw = soundCheck.isSelected();
					break;
					
				case "CH2":
					// Shows or hides the removed tiles at once, although G.removedSw is stored
					// only on OK; Cancel turns the pane back.
					M.rem.showRemoved( check2.isSelected() );
		    	}
		    }
	};


}
