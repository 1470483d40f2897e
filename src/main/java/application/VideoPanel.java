/*
 * A JavaFX pane that plays short video clips from a folder at a point on an ellipse around a given
 * center, and can sweep once around that ellipse while a clip plays. The constructor stores the
 * center, and Init builds the media view, the 50 ms timeline and the 120-point ellipse table, then
 * lists the win and lose clips in the folder. showVideo picks a clip, moves the pane to the
 * ellipse point for an angle, starts a new player and, by chance, starts the sweep. The runnables
 * hide the pane when playback stops, ends or fails, and pix is the ellipse index shared by
 * showVideo and the timeline handler.
 */
package application;

import java.awt.Point;
import java.io.File;
import java.io.FilenameFilter;
import java.util.Random;

import javafx.animation.Animation;
import javafx.animation.KeyFrame;
import javafx.animation.Timeline;
import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.geometry.Rectangle2D;
import javafx.scene.Cursor;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.Pane;
import javafx.scene.media.Media;
import javafx.scene.media.MediaException;
import javafx.scene.media.MediaPlayer;
import javafx.scene.media.MediaPlayer.Status;
import javafx.scene.media.MediaView;
import javafx.util.Duration;

public class VideoPanel extends Pane{
	
	MainPane mainPane;
	Game game;
	Pane pane=this;
	final String vlib="res/video/";
	Rectangle2D videoSize = new Rectangle2D(0,0,224,128);
	double vX, vY;
	Boolean videoSw=false;
	MediaPlayer mediaPlayer;
	MediaView mediaView;
	Media video;
	String winClips[], loseClips[];
	int viw=0, vil=0, vSw=1, maxV=1;
	int verr;
	/**
	 * The radii are half the ellipse size, so 371 and 276.
	 */
	int cX, cY, pCnt, pix,ew=742, eh=552, radiusX=ew/2, radiusY=eh/2;
	double ellipsX[]=new double[120],ellipsY[]=new double[120];
	Random rn=new Random(System.nanoTime());
	
	Timeline circleTimer;

	public VideoPanel(MainPane mP, Point cP) {
		try {
			mainPane=mP;
			game=mainPane.G;
			cX=cP.x;
			cY=cP.y;
			Init();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	void Init() throws Exception{
		
		setPrefSize(videoSize.getWidth()+6, videoSize.getHeight()+6);
		getStyleClass().add("videoPane");

		relocate(vX,vY);

		circleTimer = new Timeline(new KeyFrame(Duration.millis(50), circleTiming));
		circleTimer.setCycleCount(Animation.INDEFINITE);
		
		circleCoords();
		
		vX = cX + ellipsX[0];
		vY = cY + ellipsY[0];
		
		mediaView = new MediaView();
		mediaView.setViewport(videoSize);
		mediaView.relocate(3, 3);
		mediaView.setVisible(false);
		mediaView.setId("VIDEO");
		mediaView.setCursor(Cursor.HAND);
		mediaView.addEventFilter(MouseEvent.MOUSE_PRESSED, mainPane.pressedHandler);
		getChildren().add(mediaView);
		File f= new File(vlib);
		winClips = f.list(new WinFilter());
		// a missing video folder yields null; treat it as having no clips
		if(winClips==null)winClips=new String[0];
		// Starting the index at the clip count makes the first increment in showVideo wrap to 0,
		// so the first listed clip plays first.
		if(winClips.length>0)viw=winClips.length;
		loseClips = f.list(new LoseFilter());
		if(loseClips==null)loseClips=new String[0];
		if(loseClips.length>0)vil=loseClips.length;
	}
	
	// 120 points around the ellipse, 3 degrees apart, starting at the top and going clockwise
	public void circleCoords() {
		double v;
		// This fills the first quarter, 0 to 87 degrees; index 0 is (0, -276), the top of the
		// ellipse.
		for(int i=0; i<30; i++) {
			v=Math.toRadians(3*i);
			ellipsX[i]=radiusX *Math.sin(v);
			ellipsY[i]=-radiusY *Math.cos(v);
		}
		// Each later quarter reflects the first, so the points keep running clockwise; index 60 is
		// (0, 276), the bottom.
		for(int i=0; i<30; i++) {
			ellipsX[i+30]=ellipsX[29-i];
			ellipsY[i+30]=-ellipsY[29-i];
			ellipsX[i+60]=-ellipsX[i];
			ellipsY[i+60]=-ellipsY[i];
			ellipsX[i+90]=-ellipsX[29-i];
			ellipsY[i+90]=ellipsY[29-i];
		}
	}
	
	/**
	 * deg must be 0 to 359, since deg / 3 indexes the 120 ellipse points: 359 gives index 119, but
	 * 360 would give 120, past the end.
	 */
	public void showVideo(char id,int max,int deg, int cProc) {
		

		String name = vlib;
		
		// A call during playback acts as a toggle: it stops and hides the pane without starting
		// another clip.
		if(mediaPlayer != null && mediaPlayer.getStatus() == Status.PLAYING) {
			mediaPlayer.stop();
			setVisible(false);
			return;
		}

		maxV = max; 
		
		// no explicit clip: alternate between win and lose clips
		if(id == ' ') {
			if(vSw==0) {vSw=1; id='L';}
			else { vSw=0; id='W';}
		}
		
		switch(id){
		case 'W':
			if(winClips.length==0)return;
			viw++;
			if(viw>=winClips.length)viw=0;
			name += winClips[viw];
			break;
		case 'L':
			if(loseClips.length==0)return;
			vil++;
			if(vil>=loseClips.length)vil=0;
			name += loseClips[vil];
			break;
		default:
			// Any other character names the file directly, so 'A' gives "res/video/A.mp4".
			name+= id+".mp4";
		}
		
		pix = deg / 3;
		vX=cX+ellipsX[pix];
		vY = cY + ellipsY[pix];
		relocate(vX,vY);

		setVisible(true);
	
		try {
			video = new Media(new File(name).toURI().toURL().toString());
		} catch (Exception e) {
			System.err.println("" + e.toString());
			setVisible(false);
			return;
		}
	
		mediaPlayer=new MediaPlayer(video);
		mediaPlayer.setAutoPlay(true);
		mediaPlayer.setCycleCount(5);
		mediaPlayer.setOnError(videoError);
		mediaPlayer.setOnStopped(videoHandler);
		mediaPlayer.setOnEndOfMedia(videoHandler);
		mediaView.setVisible(true);
		mediaView.setMediaPlayer(mediaPlayer);
		mediaView.toFront();
		
		// cProc is a percentage: nextInt(100) returns 0 to 99, so 30 sweeps about 30% of the time,
		// 0 never and 100 always.
		if(rn.nextInt(100) < cProc) {
			pCnt=0;
			circleVideo();
		}
	}
	
	public void circleVideo() {
		
		pCnt=0;
		game.playSound(Game.EFFECT,false);
		circleTimer.play();
	}
	
	public void hideVideo() {
		if(mediaPlayer != null){
			mediaPlayer.stop();
			mediaPlayer = null;
			pane.setVisible(false);
		}
	}
	
	/**
	 * Each tick moves the pane to the next point, and it stops after 121 ticks, about 6 seconds.
	 * The 120 steps between them make one full lap, ending where the sweep began.
	 */
	EventHandler<ActionEvent> circleTiming = new EventHandler<ActionEvent>() {
		public void handle(ActionEvent e) {
			vX=cX+ellipsX[pix];
			vY = cY + ellipsY[pix];
			pane.relocate(vX,vY);
			pCnt++;
			if(pCnt == 121) {
				circleTimer.stop();
			}
			else {
				pix++;
				if(pix>=120)pix=0;			
			}
		}
	};
	
	/**
	 * Shared by stop and end-of-media; the player is disposed and the panel hides on a stop or once
	 * the play count reaches maxV, even though up to 5 cycles are allowed.
	 */
	Runnable videoHandler = new Runnable() {
    	public void run() {
    		if(mediaPlayer != null && (mediaPlayer.getStatus() == Status.STOPPED
    				|| mediaPlayer.getCurrentCount() == maxV)) {
				mediaView.setVisible(false);
				mediaPlayer.dispose();
				mediaPlayer = null;
				pane.setVisible(false);
			}
    	}
    };
    
 	/**
 	 * On a player error, the player reference is dropped, the pane is hidden and the error type is
 	 * printed.
 	 */
 	Runnable videoError = new Runnable() {
    	public void run() {
			MediaException mex=mediaPlayer.getError();
			mediaPlayer = null;
			pane.setVisible(false);
			System.out.println(String.format("%d Video error: %s ", verr, mex.getType().toString()));
    	}
    };

	public class WinFilter implements  FilenameFilter{
		public boolean accept(File dir, String name) {
				// The whole name must match, so win07.mp4 is accepted but win7.mp4 is not.
				if(name.matches("win[0-9]{2}.mp4"))
					return true;
				return false;
		}
	}

	public class LoseFilter implements  FilenameFilter{
		public boolean accept(File dir, String name) {
				if(name.matches("lose[0-9]{2}.mp4"))
					return true;
				return false;
		}
	}
}
