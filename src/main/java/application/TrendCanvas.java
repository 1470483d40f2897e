package application;

import javafx.scene.canvas.Canvas;
import javafx.scene.canvas.GraphicsContext;
import javafx.scene.paint.Color;

public class TrendCanvas extends Canvas {
	GraphicsContext gc;
	private final int twidth = 197;			// pane width in pixels
	private final int theight = 50;			// pane height
	private final int tcountMax = 30;		// max number of points
	Color winColor = Color.web("#0000FF");	// win colour
    Color lossColor = Color.web("#ff0000");	// loss colour
    String history;
       
	public TrendCanvas () {
		setWidth(twidth);
		setHeight(55);
		gc = getGraphicsContext2D();

	}		
		
	/** Draw trend graph from history string */
	public void drawGraph(String h) {
		int tcount = 0, p, pMax = 0, pMin = 0, pStart = 0, shift = 0;
		double x, y;							// position
		double height = theight;
		double dx = 0, dy = 0;					// unit steps
		double dotSize = 4;			  
		history = h;
		gc.clearRect(0, 0, twidth, theight+5);
		gc.setStroke(Color.web("#e0e0e0"));		// zero line
		gc.strokeLine(0,25,twidth,25);		
		
		// Only the last 30 results are plotted.
		tcount = history.length();				// count points
		if(tcount > tcountMax) 
			history = history.substring(history.length()-tcountMax);
		tcount = history.length();			
		if(tcount == 0) return;
		

		p = 0;
		// A '1' (win) steps up, meaning smaller y on screen; any other character steps down. The
		// range includes the starting value 0.
		for(int i = 0; i < tcount; i++) {		// find graph height
			if(history.charAt(i) == '1') 		// 1 = win 
				p = p-1;
			else
				p = p+1;
			if(p > pMax) pMax = p;
			if(p < pMin) pMin = p;			
		}
		// Shifts all values so the lowest becomes 0. For example, "1101" gives p = -1, -2, -1, -2;
		// shift = 2, so the start is drawn at 2*dy.
		shift = 0 - pMin;						// adjust positions
		pMin +=	shift; pMax += shift;
		pStart +=  shift;
		// Never divides by zero, because every point moves p by exactly 1, so pMax - pMin is at
		// least 1.
		dy = height/(pMax - pMin);				// vertical delta
		// Integer division: 197/30 = 6, so points are 6 px apart.
		dx = twidth/tcountMax;					// horizontal delta
		x = 0; y = pStart*dy;
		for(int i = 0; i < tcount; i++) { 		// draw game points
			if(history.charAt(i) == '1'){		
				y = y - dy; 
				gc.setFill(winColor); 
			}
			else {
				y = y + dy; 
				gc.setFill(lossColor); 
			}
			// Each dot is drawn after its step, so the first dot sits one step away from the start
			// level.
			gc.fillOval(x, y, dotSize, dotSize);	 
			x += dx; 
		} 
	}	
}
