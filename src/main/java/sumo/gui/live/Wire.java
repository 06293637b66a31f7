/*
 * Draws a smoothed wire between a start and an end point. Each call to setStart or setEnd rebuilds
 * four control points (start, two offset inner points, end). It then samples a Hermite spline
 * through them into smoothedPoints. draw renders those samples as joined segments twice: a wide
 * coloured stroke first, then a thin white stroke on top, so the wire gets an outline.
 */
package sumo.gui.live;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.util.ArrayList;

import sumo.gui.Settings;
import sumo.math.vec2i;
import sumo.v3d.BSpline;

public class Wire {
	
	private vec2i start = new vec2i();
	private vec2i end = new vec2i();
	/**
	 * Samples taken per control point; with the four control points recalc always builds, 11 gives
	 * 44 smoothed points.
	 */
	int resolution = 11;
	
	ArrayList<vec2i> points = new ArrayList<vec2i>();
	ArrayList<vec2i> smoothedPoints = new ArrayList<vec2i>();
	
	BasicStroke stroke = new BasicStroke(2, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND);
	BasicStroke strokeBig = new BasicStroke(5, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND);

	
	public void draw(Graphics g){
		
		
		Graphics2D g2d = (Graphics2D) g;
		g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

		
		g2d.setColor(Settings.mainColor1a);
		g2d.setStroke(strokeBig);
		drawline(g2d);
		
		g2d.setColor(Color.white);
		g2d.setStroke(stroke);
		drawline(g2d);
		
	}
	
	private void drawline(Graphics2D g2d){
		// Stops one short of the end so each segment joins sample n to n+1; with fewer than two
		// samples nothing is drawn.
		for(int n = 0; n < smoothedPoints.size()-1; n++){
			g2d.drawLine(smoothedPoints.get(n).getX(), smoothedPoints.get(n).getY(), smoothedPoints.get(n+1).getX(), smoothedPoints.get(n+1).getY());
		}
	}
	
	/**
	 * Clamps out-of-range indices to the first or last control point, so the I-1 and I+2 lookups
	 * at both ends of the spline reuse the endpoints instead of throwing.
	 */
	private vec2i getPoint(int i){
		if(i < 0){
			return points.get(0);
		}
		if(i >= points.size()){
			return points.get(points.size()-1);
		}
		return points.get(i);
	}

	public void setStart(int x, int y) {
		start.set(x, y);
		recalc();
	}
		
	public void setEnd(int x, int y) {
		end.set(x, y);
		recalc();
	}
	
	private void recalc(){
		
		int I, J;
		float F ;
		smoothedPoints = new ArrayList<vec2i>();
		
		
		points = new ArrayList<vec2i>();
		points.add( start );
		// Half the horizontal distance, truncated toward zero; for start x 40 and end x 100 it is
		// (40-100)/-2 = 30, so both inner points sit at x 70, one 10 px above start and one 10 px
		// below end.
		int xadd = (start.getX() - end.getX()) / -2;
		points.add( new vec2i(start.getX()+xadd,start.getY()-10) );
		points.add( new vec2i(end.getX()-xadd,end.getY()+10) );
		points.add( end );

		for (I=0; I<=points.size()-1; I++)	// Several Spline Segments
		for (J=0; J<=resolution-1; J++)		// Intermediate Points
			{
				F = (float)J / (float)resolution;
				
				smoothedPoints.add(new vec2i( (int)BSpline.Hermite(getPoint(I-1).getX(),getPoint(I+0).getX(),getPoint(I+1).getX(),getPoint(I+2).getX(),F), 
								  (int)BSpline.Hermite(getPoint(I-1).getY(),getPoint(I+0).getY(),getPoint(I+1).getY(),getPoint(I+2).getY(),F) ));
			}

	}
	
}
