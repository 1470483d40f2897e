/*
 * Runs one Mahjong solitaire session: it loads a board layout, deals a puzzle that can always be
 * solved from a numeric seed, handles tile clicks, keeps the undo/redo history and score, and
 * saves and loads both settings and an unfinished game. initGame is the entry point: getLayout
 * fills the neighbour tables and layoutSet, and createPuzzle assigns images by removing free pairs
 * one by one. Each click goes through tileSelect, which calls removeTile, addMove and then the win
 * or loss checks. Three Timelines run on the JavaFX thread: one replays a saved game, one blinks
 * hints and one counts seconds. Settings are read in the constructor and written by a shutdown
 * hook.
 */
package application;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Random;

import javafx.animation.KeyFrame;
import javafx.animation.Timeline;
import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.scene.image.ImageView;
import javafx.util.Duration;

/**
 * The board, the main pane and the text table are shared with the other classes, which read many
 * of these fields directly.
 */
public class Game {

	MainPane                mainPane;
	Board                   board;
	Texts                   texts;
	
	// Versie informatie 
	static final String     VERSION = "2.2";
	static final String     DATE    = "Mar 2024";
	
	/**
	 * Values for gameState: CREATING while a puzzle is dealt, PLAYING while clicks count, and WON
	 * or LOST once gameOver has been reached.
	 */
	static final int        INIT = 0;			// Game initializing?
	static final int        PLAYING = 1;    	// Game in play?
	static final int        LOST = 2;       	// Game lost?
	static final int        WON = 3;        	// Game won?
	static final int        TERMINATE = 4;	    // End Game initiated?
	static final int        CREATING = 5;   	// Creating new puzzle?
	/**
	 * Value for blinkSw, not for gameState; it shares the number 0 with INIT without conflict
	 * because it is only compared with blinkSw.
	 */
	static final int        HINTING = 0;    	// Hinting?
	
	final String			cfgName = "MahjongFX.cfg";
	final String			gameFileName = "MahjongFX.gam";
	
	/**
	 * tileSet holds every tile object; layoutSet holds the first antTiles of them, in position
	 * order, so layoutSet.get(pos) returns the tile at that board position.
	 */
	ArrayList<Tile>			tileSet = new ArrayList<Tile>();
	ArrayList<Tile> 		layoutSet = new ArrayList<Tile>();
	int                     delaySw;
	/**
	 * restartTimer replays saved pairs, eTimer adds one second per tick, and blinkTimer flashes a
	 * hint pair; all three are built in the constructor.
	 */
	Timeline                restartTimer;
	Timeline                eTimer;
    Timeline                blinkTimer;
    int                     blinkSw;
	
	// Layout variabelen
	int        				layout = 0;
	int						loadedLayout = -1;
	int                     levels;
	int                     antTiles;
	/**
	 * Per-level tile counts, so a layout can have at most five levels.
	 */
	int[]                   antLevel = new int[5];
	/**
	 * Per-position tables filled by getLayout, with room for 150 positions; tposx and tposy are
	 * the selector coordinates that tileSelect passes to relocate.
	 */
	int[]                   tposx = new int[150];
	int[]                   tposy = new int[150];
	/**
	 * Second left neighbour; a slot-1 'L' line resets it to -1, so the table only holds values
	 * given on a later slot-2 line.
	 */
	int[]                   tleft = new int[150];
	int[]                   tleft2 = new int[150];
	int[]                   tright = new int[150];
	int[]                   tright2 = new int[150];
	/**
	 * Up to four tiles lying on top of each position; a slot-1 'A' line resets tabove2 to tabove4
	 * to -1.
	 */
	int[]                   tabove = new int[150];
	int[]                   tabove2 = new int[150];
	int[]                   tabove3 = new int[150];
	int[]                   tabove4 = new int[150];
	int[]                   tinr = new int[150];
	
	// Globale gegevens
	int                     lang = 0;
	/**
	 * writeConfig saves bgnr, but readConfig loads that value into newbgnr; bgnr itself starts at
	 * -1.
	 */
	int                     bgnr = -1;
	int                		newbgnr = 31;
	int        				tileType = 2;
	Boolean    				dimSw = true;
	Boolean					removedSw = false;
	
	File					gameFile;
	boolean					restart = false;
	int						restCtr;
	/**
	 * Parallel lists of the saved move pairs (first and second tile position) that restartTiming
	 * still has to replay, in order.
	 */
	ArrayList<Integer>		rList1;
	ArrayList<Integer>		rList2;
	/**
	 * seTime, stLeft and smarkPtr hold the saved elapsed time, tiles left and mark; restartTiming
	 * applies them once every pair has been replayed.
	 */
	int						seTime;
	int						stLeft;
	int						smarkPtr;
	
	String                  homeDir = "";
	/**
	 * Starts as INIT and becomes CREATING during dealing, PLAYING once clicks are accepted, and
	 * WON or LOST at the end.
	 */
	int                     gameState = INIT;
	/**
	 * Seed of the current puzzle; the same number deals the same images, which is what lets a
	 * saved game be rebuilt.
	 */
	int                     gamenr = 0;
	int                     tilesLeft;
	Tile                    selectedTile = null;
	/**
	 * Seeded from the clock for choosing gamenr, then reseeded with gamenr by createPuzzle, so
	 * later game numbers are drawn from the sequence that follows that reseed.
	 */
	Random                  random = new Random(System.currentTimeMillis());
	
	// Hint variabelen
	int                     hpos1;
	int                     hpos2;
	Tile                    htile1;
	Tile					htile2;
	ImageView				hshadow1;
	ImageView				hshadow2;
	/**
	 * Interval in milliseconds used for every blink step of a hint.
	 */
	int						hdelay = 100;
	int						tcount;
	
	// Win/loss variabelen
	int						startScore = 1000;
	int                     lastScore = 0;
	int                     highScore = 0;
	int                     wins = 0;
	int                     losses = 0;
	int                     winStreak = 0;
	int                     lossStreak = 0;
	int                     currStreak = 0;
	String                  wlTrend = "";
	int	                    score;
	int	                    moves;
	int	                    elapsedTime;
	String                  elapsed_s;
	boolean                 newHigh;
	    
	/**
	 * Win and loss counts and win/loss trend strings for each layout, indexed by layout, so layout
	 * numbers must stay below 32.
	 */
	int[]					layWins = new int[32];
	int[]					layLosses = new int[32];
	String[]				layTrend = {"","","","","","","","","","",
		"","","","","","","","","","",
		"","","","","","","","","","",
		"",""};
			
	// Geluid info
    SoundPlayer             sound;
	Thread                  sthread;
    /**
     * Sound codes used as indices into sTypes, in the same order, so sTypes[REMOVE] is "R"; sTypes
     * is handed to SoundPlayer.
     */
    static final int        TEST = 0;
	static final int        REMOVE = 1;
	static final int        CLICK = 2;
	static final int        WIN = 3;
	static final int        LOSS = 4;
	static final int        EFFECT = 5;
	final String[] 			sTypes = {"T", "R", "C", "W", "L", "E"};
	/**
	 * Passed unchanged to every sound.play call and saved in the configuration.
	 */
	float    				volume = -16.5f;
	boolean                 soundsw = true;
	
	// Ondersteuning voor het ongedaan maken/herstellen van zetten
	ArrayList<Move>         moveList = new ArrayList<Move>();
	int                     movePtr = -1;
	int                     markPtr = -1;

	/**************************************************************************************
	 * Constructor: timers, configuration and sounds are set up here
	 * @param  parent = pointer to MainPane
	 **************************************************************************************/
	public Game(MainPane parent) {
	
		// The text table is taken from the main pane before readConfig, so the language read from
		// the file can be applied to it afterwards.
		this.mainPane = parent;
		this.texts = this.mainPane.T;
		//
		// De afsluit functionaliteit 
		// note: An endCleanup() function is called from a shutdown hook, it writes
		// the configuration to a file
		Runtime.getRuntime().addShutdownHook(new Thread()
        {
            // Runs when the JVM shuts down, so the window position and statistics are written on
            // exit without an explicit save.
            public void run() {
		    	endCleanup();
            }
        });
		/**************************************************************************************
		 * Timers opzetten
		 **************************************************************************************/
		this.restartTimer = new Timeline(new KeyFrame(Duration.millis(50), this.restartTiming));
		this.restartTimer.setCycleCount(Timeline.INDEFINITE);
	
		this.eTimer = new Timeline(new KeyFrame(Duration.millis(1000), this.elapsedTiming));
		this.eTimer.setCycleCount(Timeline.INDEFINITE);
		
		this.blinkTimer = new Timeline(new KeyFrame(Duration.millis(this.hdelay), this.blinkTiming));
		this.blinkTimer.setCycleCount(Timeline.INDEFINITE);
	
		/*************************************************************
		 * Gegevens uit configuratiebestand inlezen 
		 *************************************************************/
		readConfig();	

		// Applied after readConfig so that a language stored in the file takes effect; without a
		// file, lang keeps its default of 0.
		texts.setLang( lang);
		
		// The sound player gets the code letters of sTypes, indexed by the sound constants above.
		this.sound = new SoundPlayer( mainPane.slib, sTypes);
	}
	
	/**************************************************************************************
	 * readConfig(); leest configuratiegegevens van het laatste Spel
	 * uit een bestand ('cfgName')
	 **************************************************************************************/
	public void readConfig() {
		
		BufferedReader in;
				
		// A missing file leaves every field at its declared default, as on a first run.
		try {
			in = new BufferedReader(new FileReader(cfgName));
		} catch ( FileNotFoundException fnfe) {
			return;
		}
		
		try {
			int nw;
			String line;
			String[] fields;

			// The line order must match writeConfig. A missing file, and missing or empty W, L and
			// trend lines at its end, keep the field defaults.
			line = in.readLine();
			this.lang = Integer.parseInt(line);

			line = in.readLine();
			fields = line.split(",");
			if ( fields.length==2) {
				mainPane.wPos.x = Integer.parseInt(fields[0]);
				mainPane.wPos.y = Integer.parseInt(fields[1]);
			}

			line = in.readLine();
			newbgnr = Integer.parseInt(line);
			
			line = in.readLine();
			soundsw = Boolean.parseBoolean(line);
			
			line = in.readLine();
			volume = Float.parseFloat(line);
			
			// Six semicolon-separated... seven fields in this order: last score, high score, wins,
			// losses, best win streak, best loss streak and current streak. Any other field count
			// keeps the old values.
			line = in.readLine();
			fields = line.split(";");
			if ( fields.length==7) {
				lastScore = Integer.parseInt(fields[0]);
				highScore = Integer.parseInt(fields[1]);
				wins = Integer.parseInt(fields[2]);
				losses = Integer.parseInt(fields[3]);
				winStreak = Integer.parseInt(fields[4]);
				lossStreak = Integer.parseInt(fields[5]);
				currStreak = Integer.parseInt(fields[6]);
			}
			
			line = in.readLine();
			dimSw = Boolean.parseBoolean(line);
			line = in.readLine();
			removedSw = Boolean.parseBoolean(line);
			
			// Tile set number, then the overall trend string of '1' and '0' characters and the
			// current layout number.
			line = in.readLine();
			tileType = Integer.parseInt(line);
			
			line = in.readLine();
			wlTrend = line;
			
			line = in.readLine();
			layout = Integer.parseInt(line);
			
			// The W line starts with the tag "W", so the 32 counts sit in fields 1 to 32 and land
			// in layWins[0..31]; for example "W,3,0,..." sets layWins[0] to 3.
			line = in.readLine();
			if ( line!=null && !line.isEmpty()) {
				fields = line.split(",");
				for ( nw=1; nw<33; nw++) {
					layWins[nw-1] = Integer.parseInt(fields[nw]);
				}
			}
			
			line = in.readLine();
			if ( line!=null && !line.isEmpty()) {
				fields = line.split(",");
				for ( nw=1; nw<33; nw++) {
					layLosses[nw-1] = Integer.parseInt(fields[nw]);
				}
			}
			
			// Then one trend line per layout; reading stops after these 32 lines, so the final
			// "MahjongFX" line written by writeConfig is never read.
			for ( int i=0; i<32; i++) {
				line = in.readLine();
				if ( line!=null) layTrend[i] = line;
			}
			
			in.close();
			return;

		} catch (IOException ex) {

			System.out.println("Error reading config file");
		}	
	}

	/**************************************************************************************
	 * writeConfig(); 
	 **************************************************************************************/
	public void writeConfig() {

		File    sf = new File(cfgName);
		String  line = "";
		
		// The stage position is captured at write time, so the next start reopens the window where
		// it was last placed.
		mainPane.wPos.x = (int) mainPane.stage.getX();
		mainPane.wPos.y = (int) mainPane.stage.getY();
		try {
			
			// The file is rewritten in full in the order readConfig expects; an IOException is
			// swallowed, which leaves the old file or none.
			PrintWriter out = new PrintWriter(new FileWriter(sf));

			out.println(Integer.toString(lang));
			out.println(mainPane.wPos.x + "," + mainPane.wPos.y);
			out.println(Integer.toString(bgnr));
			out.println(Boolean.toString(soundsw));
			out.println(Float.toString(volume));
			
			// Matches the seven-field score line parsed by readConfig.
			out.println(String.format("%d;%d;%d;%d;%d;%d;%d",lastScore,highScore,
					wins,losses,winStreak,lossStreak,currStreak));
			out.println(Boolean.toString(dimSw));
			out.println(Boolean.toString(removedSw));
			out.println(tileType);

			out.println(wlTrend);
			out.println(Integer.toString(layout));
			
			// Each line is built as the tag followed by 32 comma-separated counts, e.g.
			// "W,3,0,1,...", which is why readConfig starts at field 1.
			line = "W";
			for ( int i=0; i<32; i++) {
				line += "," + Integer.toString(layWins[i]);
			}
			out.println(line);
			line = "L";
			for ( int i=0; i<32; i++) {
				line += "," + Integer.toString(layLosses[i]);
			}
			out.println(line);
			
			for ( int i=0; i<32; i++) {
				out.println(layTrend[i]);
			}
			
			out.println("MahjongFX");

			out.close();
			
		} catch (IOException ioe)
			{}
	}
	
	/**************************************************************************************
	 * Is er een eerder spel opgeslagen?
	 **************************************************************************************/
	public void checkSaved() {
		
        // Only sets the restart flag; the saved game is read later by initGame through loadGame.
        // Without a file the play button is shown instead.
        this.gameFile = new File(this.gameFileName);
        if ( gameFile.exists()) {
        	restart = true;
        } else {
            // Normaal spel
        	mainPane.playBtn.setVisible(true);
        }
	}
	
	/**************************************************************************************
	 * Lees een vroeger (te vervolgen) spel
	 **************************************************************************************/
	public void loadGame() {

        // Fills gamenr, layout and the replay lists from the file written by saveGame, then
        // deletes the file so the next start is a normal game.
        BufferedReader in = null;
        
        if ( gameFile.exists()) {
        	
            try {
                in = new BufferedReader(new FileReader(gameFile));
    			String line;
    			String[] fields;
                						
    			// Line order follows saveGame: game number, elapsed time, tiles left, movePtr,
    			// markPtr, layout.
    			gamenr = Integer.parseInt( in.readLine());
    			seTime = Integer.parseInt( in.readLine());
    			stLeft = Integer.parseInt( in.readLine());
    			// Both lines are read into smarkPtr, so the saved movePtr is skipped and smarkPtr
    			// ends with the saved mark; movePtr is rebuilt when restartTiming replays the
    			// moves.
    			smarkPtr = Integer.parseInt( in.readLine());
    			smarkPtr = Integer.parseInt( in.readLine());
    			// The layout must be known before the move lines, since positions in them refer to
    			// this layout; getLayout reads the file for it.
    			layout = Integer.parseInt( in.readLine());
    			
    			// Lees layout-file
    			getLayout();
    			
    			rList1 = new ArrayList<Integer>();
    			rList2 = new ArrayList<Integer>();
    			// Each remaining line is one move "pos1;pos2"; lines without exactly two fields
    			// are skipped.
    			while ((line = in.readLine()) != null ) {
    				fields = line.split(";");
    				if ( fields.length==2) {
    					rList1.add(Integer.parseInt(fields[0]));
    					rList2.add(Integer.parseInt(fields[1]));
    				}
    			}
    			
    			in.close();
    			
    			if ( ! gameFile.delete()) {
    				System.out.println("Delete failed");
    			}
    			
    		} catch (IOException ex) {
    			
     			mainPane.showMessage( texts.get(14));
     		}
            
        } else {
        	
			mainPane.showMessage( texts.get( 1));
		}	
	}
		
	/**************************************************************************************
	 * Bewaar spel actuele spel 
	 **************************************************************************************/
	public void saveGame() {
		
		// Line order must match loadGame; an IOException is swallowed and no game is saved.
		try {
			gameFile = new File(this.gameFileName);
			PrintWriter out = new PrintWriter(new FileWriter(gameFile));
			
			
			out.println(gamenr);
			out.println(elapsedTime);
			out.println(tilesLeft);
			out.println(movePtr);
			out.println(markPtr);
			out.println(layout);
						
			// Moves up to movePtr are written, so undone moves beyond it are not saved.
			for (int i=0; i<=movePtr; i++) {
				Move m = moveList.get(i);
				out.println( m.nr1 + ";" + m.nr2);
			}
						
			out.close();
			
		} catch (IOException ioe) {}
	}
	
	/**************************************************************************************
	 * Methode die nodig is om weer een nieuw spel te starten 
	 **************************************************************************************/
	public Boolean initGame() {
		
		// Reads the layout and resets the score, history and hint cursor, then either rebuilds a
		// saved game (restart) or deals a new one. Returns false when no puzzle could be dealt.
		mainPane.banner.fadeOut( 200, 1000, false);
		
        getLayout();
        
        // Set help variables
        tilesLeft = antTiles;
        // Score starts at startScore with no tiles removed and no time elapsed.
        this.score = startScore;
        moveList.clear();
        movePtr = -1;
        markPtr = -1;
        // Hint cursor starts at the last pair, (antTiles-2, antTiles-1).
        hpos2= antTiles - 1;
        hpos1 = hpos2 - 1;
        elapsedTime = 0;
        mainPane.scorePanel.setVisible(true);
		mainPane.navPanel.setVisible(true);
		mainPane.navPanel.setButtons();
        
        // Set game buttons and info
        mainPane.playBtn.setVisible(false);
        mainPane.quitBtn.setVisible(true);
        mainPane.hintBtn.setVisible(true);
        board.infoBtn.setVisible(true);
        
        // In the restart branch loadGame supplies the saved gamenr, so createPuzzle deals the same
        // images again before restartTimer replays the saved moves; PLAYING and the clock are only
        // set when the replay ends.
        if ( restart) {
        	// ======== R E S T A R T =========
        	loadGame();  // verkrijg gamenr en markPtr
        	
        	gameState = CREATING; 		
    		if ( ! createPuzzle()) {
				mainPane.showMessage( texts.get(23));
				return false;
    		}
    		// Dealing calls removeTile, which adds icons to the removed-tiles panel, so that panel
    		// is cleared after every deal.
    		mainPane.rem.hideAll();
    		restartTimer.play();
    			
        } else {
        	// ======== N O R M A L =========
        	// New random game number, used as seed for the puzzle
        	gamenr = random.nextInt(99999999);
        	// nextInt(99999999) gives a game number from 0 to 99999998.
        	gameState = CREATING; 		
			if ( ! createPuzzle()) {
				mainPane.showMessage( texts.get(23));
				return false;
			}
			mainPane.rem.hideAll();
			gameState = PLAYING;
			eTimer.play();
        }
		updateScore();

        // Applies the saved setting for showing the removed-tiles panel.
        if ( removedSw) {
        	mainPane.rem.showRemoved(true);
        } else {
        	mainPane.rem.showRemoved(false);
        }
        
		return true;
	}
	
	/**************************************************************************************
	 * Creates a puzzle from the game number as seed; createSolvable is tried
	 * at most three times.
	 **************************************************************************************/
	public Boolean createPuzzle() {
		
		// The same gamenr produces the same sequence of random draws, so a failed attempt and its
		// retries come out the same on every run. Up to three attempts are made, each on a cleared
		// board.
		int ctr = 0;
		boolean rc = false;
		
		// Initialize randomizer
		random.setSeed(gamenr);
		
		do {
			board.clearBoard();
			ctr++;
			rc = createSolvable();
		} while ( !rc && ctr<3);
		if ( mainPane.testSw)
			System.out.println( String.format("createSolvable() %d time(s)",ctr));
		return rc;
	}
	
	/**************************************************************************************
	 * Assigns the images by repeatedly removing a random pair of free tiles and
	 * giving both the same image, so the puzzle can always be solved.
	 * Returns false when no second free tile is found within 400 tries.
	 **************************************************************************************/
	public Boolean createSolvable() {
		
		// timg counts, for each of the 36 image numbers, how many tiles already carry it.
		int[] timg = new int[36];
		int toRemove = antTiles;
		// Counts every draw of the second tile over the whole puzzle, not per pair, so the deal
		// fails after 400 draws in total.
		int ctr = 0;

		if ( mainPane.testSw) 
			System.out.println( "\n--- In createSolvable() ---");

		// Every tile is made unremoved and placed at its position first; the unremoveTile pass
		// then shows each tile and lets its neighbours refresh. The tilesLeft increments from that
		// pass are overwritten at the end.
		for ( int i=0; i < antTiles; i++) {
			Tile tile1 = layoutSet.get( i);
			tile1.removed = false;
			tile1.setPosition( i);
		}
		
		for ( int i=0; i < antTiles; i++) {
			Tile tile1 = layoutSet.get( i);
			unremoveTile( tile1);
		}
		
		// Remove free pairs, do not forget dimming
		while ( toRemove > 0) {
			// Pairs are taken off in an order in which both tiles are free at that moment, so
			// playing the pairs in that same order always solves the puzzle.
			int ix1 = findFree( antTiles);
			Tile tile1 = layoutSet.get( ix1);
			// Find alternate tile 
			int ix2;
			// Draws until a different free tile is found; one free tile alone makes this loop run
			// until the 400-draw limit returns false.
			do {
				ix2 = findFree( antTiles);
				ctr++;
				if ( ctr>400) return false;
			} while (ix2==ix1);
			Tile tile2 = layoutSet.get( ix2);
		
			boolean done = false;
			// An image number is chosen at random and, if already used twice, the next one is
			// tried, wrapping from 35 to 0. Both tiles get variants timg and timg+1, so each image
			// takes at most two pairs (variants 0 to 3), 144 tiles in all.
			int ixi = random.nextInt(36);
			do {
				// Example: timg[7]==2 gives the pair variants 2 and 3 and leaves timg[7] at 4,
				// after which image 7 is skipped.
				if ( timg[ixi]<3) {
					tile1.setImage( ixi, timg[ixi]);
					timg[ixi]++;
					tile1.removed = false;
					tile2.setImage( ixi, timg[ixi]);
					timg[ixi]++;
					tile2.removed = false;
					done = true;
				} else {
					if ( ixi==35) {
						ixi = 0;
					} else {
						ixi++;
					}
				}
			} while ( !done);

			// Remove both tiles
			removeTile( tile1);
			// Both tiles are taken off before the next draw so that tiles under or beside them can
			// become free for later pairs.
			removeTile( tile2);
											
			toRemove -= 2;
		}
		
		// All tiles are put back once every image is assigned, so the puzzle starts full.
		for ( int i=0; i < antTiles; i++) {
			Tile tile1 = layoutSet.get( i);
			unremoveTile( tile1);
		}
		
		// Reset because the unremoveTile and removeTile calls above changed tilesLeft as a side
		// effect.
		tilesLeft = antTiles;
		
		return true;
	}
	
	/**************************************************************************************		
	 * Find a random tile that is not removed and is free
	 **************************************************************************************/
	public int findFree( int imax) {
	
		// Draws random positions below imax until one is unremoved and free; it returns only when
		// such a tile exists, so the caller must make sure one does.
		int ix = -1;
		Tile tile;
		
		boolean done = false;
		
		while ( !done) {
		
	        ix = random.nextInt( imax);
	       	tile = layoutSet.get( ix);
	
			if ( ! tile.removed) {
				if ( tile.free) {
					done = true;
				}
			}
		}
		
		return ix;
	}
	
	/**************************************************************************************		
	 * Verberg de opgegeven 'steen' and update the dimming of the
	 * neighbouring tiles
	 **************************************************************************************/
	public void removeTile( Tile tile) {
		
		int         i;
		int         j;
		// Hides the tile and its shadow, records it as removed, shows its icon in the removed
		// panel, then lets each remaining tile that lists this position as a neighbour refresh
		// through dimClear; tilesLeft goes down by one.
		int         pos = tile.pos;
		Tile        checkTile;
		
		tile.setVisible(false);
		board.shadows[tile.pos].setVisible(false);
		// Set before the loop so that the loop skips this tile itself.
		tile.removed = true;
		mainPane.rem.showIcon( tile, true);
		
		// Update the tiles that have this tile as neighbour
		for ( i = 0; i < antTiles; i++) {
			// Any remaining tile that has this position as left, second-left, right or
			// second-right neighbour, or in one of its four top slots, is refreshed.
			checkTile = layoutSet.get(i);
			if ( ! checkTile.removed ) {
				// First check left and right
				if (( checkTile.nleft==pos) || checkTile.nleft2==pos || checkTile.nright==pos || checkTile.nright2==pos) {
					checkTile.dimClear();
				} else {
					// then check the top
					for ( j = 0; j < 4; j++) {
						if ( checkTile.ntop[j]==pos) {
							checkTile.dimClear();
							break;
						}
					}
				}
			}
		}
		tilesLeft--;
	}
	
	/**************************************************************************************		
	 * Make tile visible again
	 **************************************************************************************/
	public void unremoveTile(Tile tile) {
		
		int     i;
		int     j;
		// Mirror of removeTile: shows the tile and its shadow, clears removed, hides its icon,
		// refreshes the tiles that list it as a neighbour and raises tilesLeft by one. undoMove
		// and the dealing passes depend on this symmetry.
		int     pos = tile.pos;
		Tile    checkTile;
		
		tile.setVisible(true);
		board.shadows[tile.pos].setVisible(true);
		tile.removed = false;
		mainPane.rem.showIcon( tile, false);
		
		// Update the tiles that have this tile as neighbour
		for (i = 0; i < antTiles; i++) {
			checkTile = layoutSet.get(i);
			if ( ! checkTile.removed ) {
				// First check left and right
				if (( checkTile.nleft==pos) || checkTile.nleft2==pos || checkTile.nright==pos || checkTile.nright2==pos) {
					checkTile.dimClear();
				} else {
					// then check the top
					for ( j = 0; j < 4; j++) {
						if ( checkTile.ntop[j]==pos) {
							checkTile.dimClear();
							break;
						}
					}
				}
			}
		}
		tilesLeft++;
	}
	
	/**************************************************************************************
	 * getLayout(); reads the layout-file of the current layout
	 **************************************************************************************/
	public void getLayout() {
		
		int    i, j;
		int    level;
		int    n;
		int    lra;
		char   type;
		int[]  iinit = new int[6];
		String fname = "";
		String line;
		String[] fields;

		// The tables are kept while the same layout is still loaded, so repeated calls for one
		// layout read the file only once.
		if ( loadedLayout==layout) return;
		
		// Reset before the file is opened, so a missing file returns with antTiles at zero and
		// layoutSet unchanged.
		levels = 0;
		antTiles = 0;
		BufferedReader in;
		
		try {
			// File name is laylib plus "lay" and the two-digit layout number, e.g. layout 3 gives
			// "lay03.txt".
			fname = String.format("%slay%02d.txt", mainPane.laylib, layout);
			in = new BufferedReader(new FileReader(fname));
		} catch ( FileNotFoundException fnfe) {
			System.out.println("Layout file missing: " + fname);
			mainPane.showMessage(texts.get(31));
			return;
		}
		
		try {
			// In de layout file wordt de aantallen tegels per niveau aangegeven
			type = 'X';
			// Data lines seen before any header are read as 'X' lines, since type starts as 'X'.
			i = 0;
			lra = 0;
			level = 0;
			iinit = new int[6];
			
			// Bepaal hoeveel steentjes er op elk niveau liggen
			line = in.readLine();
			// First line lists the tile count per level, e.g. "60,36,16" gives levels=3,
			// antTiles=112 and iinit={0,60,96,112}, the first position of each level.
			fields = line.split(",");
			this.levels = fields.length;
			for ( j = 0; j < this.levels; j++) {
				n = Integer.parseInt( fields[j]);
				this.antLevel[j] = n;
				this.antTiles += n;
				iinit[j+1] = iinit[j] + n;
			}
				
			// Lees de overige regels
			while ((line = in.readLine()) != null ) {
				
				// A header line "// T" or "// Tn" sets the table type T (the character at index 3)
				// and slot n (the digit at index 4, 0 if blank). For example "// L2" selects
				// tleft2.
				if ( line.startsWith("//")) {
					// Regel met nummer behorend bij A, L of R-regel
					type = line.charAt( 3);
					// Each header restarts at level 0, so the data lines after it must come one
					// per level, bottom level first.
					lra = 0;
					if ( line.charAt( 4) != ' ') { // blank
						lra = Integer.parseInt( line.substring( 4, 5));
					}
					i = 0;
					level = 0;
				} else {
					// Zo nee, neem de regel met gegevens
					i = iinit[level];
					// A data line fills consecutive positions from the first position of its
					// level; more values than the level holds run into the next level.
					level++;
		
					switch ( type)
					{
					case 'A': // Neighbours bovenop
						fields = line.split(",");
						// Slot 1 also resets slots 2 to 4 to -1, so a slot-1 line must come before
						// the lines for slots 2 to 4; a slot of 0 stores nothing.
						switch ( lra) {
							case 1:
								for ( j=0; j<fields.length; j++) {
									tabove[i] = Integer.parseInt(fields[j]);
									tabove2[i] = -1;
									tabove3[i] = -1;
									tabove4[i] = -1;
									i++;
								}
								break;
							case 2:
								for ( j=0; j<fields.length; j++) {
									tabove2[i] = Integer.parseInt(fields[j]);
									i++;
								}
								break;
							case 3:
								for ( j=0; j<fields.length; j++) {
									tabove3[i] = Integer.parseInt(fields[j]);
									i++;
								}
								break;
							case 4:
								for ( j=0; j<fields.length; j++) {
									tabove4[i] = Integer.parseInt(fields[j]);
									i++;
								}
								break;
						}
						break;
					case 'I': // Image-nummers
						fields = line.split(",");
						for ( j=0; j<fields.length; j++) {
							tinr[i] = Integer.parseInt(fields[j]);
							i++;
						}
						break;
					case 'L': // Buur links
						fields = line.split(",");
						switch ( lra) {
							case 1:
								for ( j=0; j<fields.length; j++) {
									tleft[i] = Integer.parseInt(fields[j]);
									tleft2[i] = -1;
									i++;
								}
								break;
							case 2:
								for ( j=0; j<fields.length; j++) {
									tleft2[i] = Integer.parseInt(fields[j]);
									i++;
								}
								break;
						}
						break;
					case 'R': // buur rechts
						fields = line.split(",");
						switch ( lra) {
							case 1:
								for ( j=0; j<fields.length; j++) {
									tright[i] = Integer.parseInt(fields[j]);
									tright2[i] = -1;
									i++;
								}
								break;
							case 2:
								for ( j=0; j<fields.length; j++) {
									tright2[i] = Integer.parseInt(fields[j]);
									i++;
								}
								break;
						}
						break;
					case 'X':   // X-coord
						fields = line.split(",");
						for ( j=0; j<fields.length; j++) {
							tposx[i] = Integer.parseInt(fields[j]);
							i++;
						}
						break;
					case 'Y':   // Y-coord
						fields = line.split(",");
						for ( j=0; j<fields.length; j++) {
							// Y coordinates are stored 60 lower than in the file.
							tposy[i] = Integer.parseInt(fields[j])-60;
							i++;
						}
						break;
					}
				}
			}
			
			in.close();
			
		} catch ( IOException ioe) {}
		
		// Set even after an IOException, so a partly read file counts as loaded.
		loadedLayout = layout;
		layoutSet.clear();
		// The layout uses the first antTiles tiles of the tileSet
		for (i = 0; i < this.antTiles; i++) {
			// The layout uses the first antTiles tiles of tileSet, so tileSet must hold at least
			// that many.
			Tile tile = tileSet.get(i);
			this.layoutSet.add(tile);
		}
	}
	
	/**************************************************************************************		
	 * Select a tile, by using the 'selector-cursor'
	 **************************************************************************************/
	public void tileSelect( Tile tile) {

		// Clicking first selects a tile; clicking it again deselects it. Clicking a tile of the
		// same type removes the pair and checks for a win or loss; clicking a tile of another type
		// moves the selection to it.
		int         i = tile.pos;

		// Is er al een steentje geselecteerd?
		if ( selectedTile==null) {
			// The selector is added to the pane of the selected tile's level, so that it is drawn
			// on that level; board.sLevel remembers which pane to remove it from later.
			selectedTile = tile;
			board.sLevel = selectedTile.level;
			board.selector.relocate( tposx[i], tposy[i]);
			board.tPanes[board.sLevel].getChildren().add( board.selector);
		} else {
		
			if ( selectedTile.pos==i) {
				// Zelfde steen geselecteerd
				board.tPanes[board.sLevel].getChildren().remove( board.selector);
				selectedTile = null;
			} else {
				// Tiles match on type, not on image variant, so any two tiles of the same type
				// form a pair.
				if ( tile.type == selectedTile.type) {
					// Goede steen geselecteerd,  verberg beide
					removeTile( tile);
					removeTile( selectedTile);
					updateScore();
					playSound( REMOVE, false);
					// Removed from the first tile's level pane, as recorded in board.sLevel, not
					// from the level of the second tile.
					board.tPanes[board.sLevel].getChildren().remove( board.selector);
					// Must run before selectedTile is cleared because it reads its position; the
					// move is stored as (first tile, second tile).
					addMove( selectedTile.pos, i);
					selectedTile = null;
					// The hint search restarts from the last pair after each removal.
					hpos2 = antTiles - 1;
					hpos1 = hpos2 - 1;
					// A win is checked first; only when tiles remain does checkFailure look for a
					// blocked board.
					if ( tilesLeft == 0) {
						gameState = WON;
						gameOver();
					} else {
						if ( checkFailure()) {
							gameState = LOST;
							gameOver();
						}
					}
				} else {
					// Fout 
					board.tPanes[board.sLevel].getChildren().remove( board.selector);
						// Vervang door de nieuwe selectie
					selectedTile = tile;
					board.sLevel = selectedTile.level;
					board.selector.relocate( tposx[i], tposy[i]);
					board.tPanes[board.sLevel].getChildren().add( board.selector);
				}
			}
		}
	}
	
	/**************************************************************************************
	 * Is 'spel verliezen'?
	 **************************************************************************************/
	public boolean checkFailure() {
	
		Tile tile1;
		Tile tile2;
		
		// Checks every pair once (j > i) and returns false on the first two free, unremoved tiles
		// of the same type; true means no move is left, and an empty board also returns true.
		for ( int i = 0; i < antTiles; i++) {
			
			tile1 = layoutSet.get(i);
			if ( ! tile1.removed) {
				if ( tile1.free) {
					for ( int j = i+1; j < antTiles; j++) {
						tile2 = layoutSet.get(j);
						if ( ! tile2.removed) {
							if ( tile2.free) {
								if ( tile1.type == tile2.type) {
									return false;
								} 
							}
						}
					}
				}
			}
		}
		return true;
	}
	
	/**************************************************************************************
	 * gameOver(); Player won/lost the game
	 **************************************************************************************/
	public void gameOver() {
		
		// The clock stops first so the time in the final score and statistics does not grow while
		// dialogs are open.
		eTimer.stop();
		if ( gameState==WON) {
	        mainPane.showMessage(texts.get(21));
			updateStat();
			// board.iCount decides whether the removed-tiles panel is also cleared.
			if ( board.iCount==0) {
				mainPane.rem.showRemoved(false);
				mainPane.rem.hideAll();
			}
			// delayAction blocks the calling thread for 800 ms before the sound and statistics are
			// shown.
			delayAction( 800, WON);
		}
		if ( gameState==LOST) {
	        mainPane.showMessage(texts.get(22));
			// When the loss dialog returns false the game continues: the losing move is undone, a
			// hint is blinked and the clock restarts, with no statistics recorded.
			if ( ! mainPane.showLossDialog()) { 
				gameState = PLAYING;
				// A loss is detected right after addMove, so movePtr points at a valid move here.
				Move m = moveList.get( movePtr);
				htile1 = layoutSet.get( m.nr1);
				htile2 = layoutSet.get( m.nr2);
				undoMove();
				// Searches from the current hint cursor, which tileSelect reset to the last pair,
				// without stepping first.
				showHints( false);
				eTimer.play();
				return;
			}
			updateStat();
			if ( board.iCount==0) {
				mainPane.rem.showRemoved(false);
			}
			delayAction( 800, LOST);
		}
	}
	
	
	/**************************************************************************************
	 * updateScore(); set display and player record
	 **************************************************************************************/
	public void updateScore() {
		
        // Integer arithmetic, 10 points per removed tile and one point lost per 3 seconds; e.g.
        // 144 tiles, 100 left, 90 s gives 1000 + 440 - 30 = 1410.
        score = startScore + (antTiles - tilesLeft) * 10 - elapsedTime / 3 ; 
        mainPane.scorePanel.setScore();
	}
			
	/**************************************************************************************
	 * updateStat(); werk de statistiek bij
	 **************************************************************************************/
	public void updateStat() {
		
		// Records one finished game for gameState (WON or otherwise a loss) in the overall and
		// per-layout counts, trends and streaks. currStreak counts wins above zero and losses
		// below zero.
		newHigh = false;
		if ( gameState==WON) {
			this.layWins[layout]++;
			if ( mainPane.layDlg!=null) {
				mainPane.layDlg.setSolveText();
			}
			wins++;
	        this.wlTrend =  this.wlTrend + "1";
	        this.layTrend[layout] += "1";
	        // A winning score is clamped at 0 before it is compared with the high score.
	        if ( score < 0) { score = 0;}
	        if ( score > highScore) {
	        	newHigh = true;
	        	highScore = score;
	        	}
	        // Example: currStreak -3 followed by a win gives 1; currStreak 2 gives 3.
	        if ( currStreak >= 0) {
	        	currStreak++;
	        } else {
	        	currStreak = 1;
	        }
	        if ( currStreak > winStreak) { winStreak = currStreak;}
		} else {
			this.layLosses[layout]++;
			if ( mainPane.layDlg!=null) {
				mainPane.layDlg.setSolveText();
			}
			losses++;
	        score = 0;
	        this.wlTrend += "0";
	        this.layTrend[layout] += "0";
	        // Example: currStreak 4 followed by a loss gives -1; currStreak -1 gives -2 and
	        // lossStreak at least 2.
	        if ( currStreak <=0) {
	        	currStreak--;
	        } else {
	        	currStreak = -1;
	        }
	        if (( 0 - currStreak) > lossStreak) { lossStreak = 0 - currStreak;}
		}
		// Limit length of wlTrend
		if ( this.wlTrend.length() > 100) {
			// One character is added per game, so dropping the oldest keeps a trend of 100
			// characters at 100.
			this.wlTrend = this.wlTrend.substring(1);
		}
		if ( this.layTrend[layout].length() > 100) {
			this.layTrend[layout] = this.layTrend[layout].substring(1);
		}
        // A loss stores 0 as the last score.
        lastScore = score;	        
   }

	/**************************************************************************************
	 * showHints(); start the blink timer to indicate two useable tiles
	 **************************************************************************************/
	public void showHints( boolean next) {
	    
		// Finds the next pair of free, unremoved tiles of the same type from the hint cursor and
		// blinks them; with next the cursor first moves one pair on, so repeated requests cycle
		// through the available pairs.
		if ( gameState != PLAYING) {
			return;
		}
		
		// The starting pair is stored as the stop point of the loop; when stepping first, the loop
		// ends when it arrives there, so that pair itself is not checked again.
		int     spos1 = this.hpos1;
		int     spos2 = this.hpos2;
		
		if ( next) {
			// Pairs run in order (0,1),(0,2)...(0,n-1),(1,2)...; e.g. with antTiles=4, (2,3) moves
			// to hpos1=3, which wraps to 0, giving (0,1).
			hpos2++;
        	if ( hpos2 == antTiles) {
        		hpos1++;
        		if ( hpos1 == antTiles - 1) {
        			hpos1 = 0;
        		}
        		hpos2 = hpos1 + 1;
        	}
      	}
	    // See if there remain unused similar tiles; without a step the search starts at the
	    // current pair
	    do {
	    	htile1 = this.layoutSet.get( hpos1);
    		if ( htile1.free) {
    			if ( htile1.removed==false) {
       				htile2 = this.layoutSet.get( hpos2);
    				if ( htile2.free) {
    					if ( htile2.removed==false) {
    						if ( htile1.type==htile2.type) {
    		        			hshadow1 = board.shadows[ hpos1];
    		        			hshadow2 = board.shadows[ hpos2];
    							// tcount counts blink steps from 0 for blinkTiming.
    							this.tcount = 0; 
    				        	this.blinkTimer.setDelay( Duration.millis( hdelay));
    				        	this.blinkSw = HINTING;
    			        		this.blinkTimer.play();
    							return;
    						}
    					}
    				}
    			}
    		}
        	// Same step as above; when no pair matches, the loop returns to the start pair and
        	// nothing blinks.
        	hpos2++;
        	if ( hpos2 == antTiles) {
        		hpos1++;
        		if ( hpos1 == antTiles - 1) {
        			hpos1 = 0;
        		}
        		hpos2 = hpos1 + 1;
        	}
    	} while ( (hpos1 != spos1) || (hpos2 != spos2) );
	}
		
	/**************************************************************************************
	 * delay(int); vertraging
	 **************************************************************************************/
	public void delay( int ms) {
		
		// Blocks the calling thread; an interrupt ends the wait early and the interrupt flag is
		// set again.
		try {
			Thread.sleep( ms);
		} catch (InterruptedException ie) {
			Thread.currentThread().interrupt();
		}

	}
	/*************************************************************************** 
	 * Speel het gewenste geluidje 
	 ***************************************************************************/
	public void playSound( int type, boolean wait) {
		 // With sound switched off nothing plays and sthread keeps its previous value.
		 if ( soundsw ) {
			 this.sthread = sound.play( type, wait, volume);
		 }
	}
	
	/*************************************************************************** 
	 * Testfuncties
	 ***************************************************************************/
	public void testFunc1() {
		
		// Debug output of every tile's position, level, image, type and state.
		System.out.println( "tileSet size: " + tileSet.size());
		for ( int i=0; i<tileSet.size(); i++) {
			Tile t = tileSet.get(i);
			System.out.println( String.format(" %d: pos=%d level=%d imagenr=%d type=%d free=%b removed=%b",
					i, t.pos, t.level, t.imagenr, t.type, t.free, t.removed));
		}
	}

	/**
	 * Debug output of child counts of the five tile, shadow and d panes of the board.
	 */
	public void testFunc2( ) {
			for ( int i=0; i<5; i++) {
			int n = board.tPanes[i].getChildren().size();
			System.out.println( String.format( "tPanes[%d]=%d", i, n));
			n = board.sPanes[i].getChildren().size();
			System.out.println( String.format( "sPanes[%d]=%d", i, n));
			n = board.dPanes[i].getChildren().size();
			System.out.println( String.format( "dPanes[%d]=%d", i, n));
		}
	}

	
	/*************************************************************************** 
	 * Testfunctie 3 
	 ***************************************************************************/
	public void testFunc3( ) {
		
		mainPane.video.showVideo( ' ', 1, 0, 100);

	}

	
	
	/*************************************************************************** 
	 * Bewaar de configuratie voordat het programma eindigt
	 ***************************************************************************/
	public void endCleanup() {

		// Called from the shutdown hook.
		writeConfig();
	}

	/*************************************************************************** 
	 * Wacht even, verberg de verwijderde icoontjes en toon daarna de
	 * statistiek (na overwinning of verlies)
	 ***************************************************************************/
	public void delayAction( int delay, int dsw) {
		try {
			// The sleep blocks the thread that called gameOver for delay ms; an interrupt skips
			// the sound and statistics.
			Thread.sleep( delay);
			mainPane.rem.showRemoved(false);
			// Only LOST and WON play a sound and show the statistics; any other value only hides
			// the removed panel.
			switch ( dsw) {
				case LOST:
					playSound( LOSS, false);
					mainPane.showStat(true);
					break;
				case WON:
					playSound( WIN, false);
					mainPane.showStat(true);
					break;
			}
		} catch (InterruptedException e) {} 
	}

	/**************************************************************************************		
	 * Timing routines
	 **************************************************************************************/

	EventHandler<ActionEvent> restartTiming = new EventHandler<ActionEvent>() {
        public void handle(ActionEvent e) {
 
        	// The timer is paused while one pair is replayed and played again only if pairs
        	// remain, so after the last pair it stays paused.
        	Game.this.restartTimer.pause();
        	// Empty lists mean the replay is finished: the saved tile count, mark and time are
        	// restored and play starts.
        	if ( rList1.size() == 0) {
        	
        			restart = false;
    				// Replaces the count built up by the replayed removeTile calls with the saved
    				// one.
    				Game.this.tilesLeft = stLeft;
    				// A mark past the last saved move pointed into the dropped redo tail, as in addMove.
    				markPtr = smarkPtr > movePtr ? -1 : smarkPtr;
    				mainPane.navPanel.setButtons();
    				Game.this.gameState = PLAYING;
    				Game.this.elapsedTime = seTime;
    				Game.this.eTimer.play();
    				Game.this.updateScore();
    			
        	} else {
         			Game.this.playSound( CLICK, false);
        			// Replays the oldest saved pair, removing it from both lists so each tick
        			// takes the next one.
        			Tile tile1 = Game.this.layoutSet.get( rList1.remove( 0)); 
        			Tile tile2 = Game.this.layoutSet.get( rList2.remove( 0));
        			Game.this.removeTile( tile1);
        			Game.this.removeTile( tile2);
        			// Rebuilds moveList and movePtr, so undo works on the restored moves.
        			addMove( tile1.pos, tile2.pos);
        			Game.this.hpos2 = Game.this.antTiles - 1;
        			Game.this.hpos1 = Game.this.hpos2 - 1;
        			Game.this.restartTimer.play();
				}
        }
    };
    
	EventHandler<ActionEvent> blinkTiming = new EventHandler<ActionEvent>() {
		
        public void handle(ActionEvent e) {
        	
        	// Each tick stops the timer and restarts it only while tcount < 6, giving six steps:
        	// hide, show, hide, show, hide, show, so the pair ends visible.
        	Game.this.blinkTimer.stop();
        	switch ( Game.this.blinkSw ) {
        		case HINTING:
        			// Even steps hide both hint tiles and their shadows, odd steps show them
        			// again.
        			if ( Game.this.tcount%2==0) {
        				Game.this.htile1.setVisible( false);
        				Game.this.htile2.setVisible( false);
        				Game.this.hshadow1.setVisible( false);
        				Game.this.hshadow2.setVisible( false);
        			} else {
        				Game.this.htile1.setVisible( true);
        				Game.this.htile2.setVisible( true);
        				Game.this.hshadow1.setVisible( true);
        				Game.this.hshadow2.setVisible( true);
        			}
        			Game.this.tcount++;
        			if ( Game.this.tcount < 6) {
        				Game.this.blinkTimer.setDelay( Duration.millis( Game.this.hdelay));
        				Game.this.blinkTimer.play();
        			}
        			break;
        	}
        }
    };
    
	EventHandler<ActionEvent> elapsedTiming = new EventHandler<ActionEvent>() {
        public void handle(ActionEvent e) {
        	// One tick per second while playing; saveGame stores this count and restartTiming
        	// restores it.
        	Game.this.elapsedTime++;
        	mainPane.scorePanel.setTime();
        }
    };

    /**************************************************************************************
     * Class to support move
     **************************************************************************************/
    public class Move {
    	/**
    	 * Positions of the two tiles of a removed pair, as indices into layoutSet.
    	 */
    	int nr1, nr2;
    	
    	public Move(int t1, int t2) {
    		nr1 = t1;
    		nr2 = t2;
    	}
    }
        
    /**************************************************************************************
     * addMove(); add a move
     **************************************************************************************/
    public void addMove( int t1, int t2) {
    	
    	// Appends a move after dropping any redo tail above movePtr, so a new move after undos
    	// discards the undone moves.
    	Move move = new Move( t1, t2);
    	
    	// Example: 5 moves with movePtr 2 removes indices 4 and 3; the new move then lands at
    	// index 3 and movePtr becomes 3.
    	if ( movePtr < moveList.size()-1) {
    		// First remove the no-more-needed moves
    		for ( int ms = moveList.size()-1; ms > movePtr; ms--) {
    			moveList.remove(ms);
    		}
    	}
    	moveList.add( move);
    	movePtr = moveList.size()-1;
    	// A mark at or beyond the new movePtr pointed into the dropped tail and is cleared.
    	if ( markPtr!=-1 && markPtr >= movePtr ) {
    		markPtr = -1;
    	}
    	// The navigation buttons are refreshed only when the history goes from empty to one move.
    	if ( moveList.size() == 1) {
    		mainPane.navPanel.setButtons();
    	}	
    }

    /**************************************************************************************
     * undoMove(); remove the last made move
     **************************************************************************************/
    public void undoMove() {
    	
    	// Restores both tiles of the move at movePtr and steps back; the move stays in moveList so
    	// redoMove can apply it again.
    	if ( movePtr < 0) {
    		return;
    	}
    	Move m = moveList.get( movePtr);
    	Tile tile = layoutSet.get( m.nr1);
    	unremoveTile( tile);
    	tile = layoutSet.get( m.nr2);
    	unremoveTile( tile);
    	updateScore();
    	movePtr--;
    }

    /**************************************************************************************
     * redoMove(); redo the last undone move
     **************************************************************************************/
    public void redoMove() {
    	
    	// Nothing to redo when movePtr is already at the last stored move.
    	if ( movePtr == moveList.size()-1) {
    		return;
    	}
    	movePtr++;
    	Move m = moveList.get( movePtr);
    	Tile tile = layoutSet.get( m.nr1);
    	removeTile( tile);
    	tile = layoutSet.get( m.nr2);
    	removeTile( tile);
    	updateScore();
    }
    
    /**************************************************************************************
     * undoAllMoves(); undo ALL moves
     **************************************************************************************/
    public void undoAllMoves() {

    	// Undoes until movePtr is -1, restoring the full board while keeping every move for redo.
    	while ( movePtr >= 0) { undoMove();}
    }
    
    /**************************************************************************************
     * returnMark(); go back to marked move
     **************************************************************************************/
    public void returnMark() {

    	// Undoes or redoes one move at a time until movePtr equals markPtr, so the board matches
    	// the state when the mark was set.
    	if ( markPtr==-1) {
    		return;
    	}
    	while ( markPtr < movePtr) { undoMove();}
    	while ( markPtr > movePtr) { redoMove();}
    }
    
    
    /**************************************************************************************
     * redoAllMoves(); redo ALL undone moves
     **************************************************************************************/
    public void redoAllMoves() {

    	// Reapplies every undone move in order until movePtr reaches the end of moveList.
    	while ( movePtr < moveList.size()-1) { redoMove();}
    }
    
}
