package CaldeTia.ComponentiUI;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Polygon;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Point2D;

public class Segmento extends Polygon {
    
    /**
     * dx is the hit margin in pixels around the segment. raggio is used as the full width and
     * height of the end handle.
     */
    final int dx = 8;
    final int raggio = 12;
    Ellipse2D.Double cerchio;
    private boolean bloccato = false; // se true non si potranno modificare i vertici del segmento
    private boolean fisso = false; // segmento che unisce relazione ed entità non modificabile
    
    /**
     * cerchio stays null here; vicino, setFisso, disegnami and the move methods need the
     * four-argument constructor.
     */
    public Segmento(){
		super();
    }
    
    public Segmento(int x1, int y1, int x2, int y2){
		
	super();
	
	// Four points with two duplicates: 0 start, 1 end, 2 copy of the end, 3 copy of the start. The
	// shape has no area, so draw shows a line and hit tests go through vicino.
	addPoint(x1,y1);
	addPoint(x2,y2);
	addPoint(x2,y2);
	addPoint(x1,y1);
	
	// The handle is centred on the end: raggio/2 is 6, so a 12 px circle starts at (x2-6, y2-6).
	cerchio = new Ellipse2D.Double(x2-raggio/2,y2-raggio/2,raggio,raggio);
    }
    
    public Point2D.Double getInizio(){
	Point2D.Double p = new Point2D.Double();
	p.setLocation(this.xpoints[0],this.ypoints[0]);
	return p;
    }
    
    public Point2D.Double getFine(){
	Point2D.Double p = new Point2D.Double();
	p.setLocation(this.xpoints[1],this.ypoints[1]);
	return p;
    }
    
    public boolean vicino(int x, int y){
	
	Polygon p = new Polygon();
	
	// The box is widened by dx on each side, along the segment and across it, whatever its
	// direction: (ux,uy) is dx long along the segment. For (0,0)-(100,0) it spans (-8,-8) to (108,8).
	double l = Math.max(1, Math.hypot(xpoints[1]-xpoints[0], ypoints[1]-ypoints[0]));
	int ux = (int)Math.round(dx*(xpoints[1]-xpoints[0])/l), uy = (int)Math.round(dx*(ypoints[1]-ypoints[0])/l);
	p.addPoint(xpoints[0]-ux+uy, ypoints[0]-uy-ux);
	p.addPoint(xpoints[1]+ux+uy, ypoints[1]+uy-ux);
	p.addPoint(xpoints[2]+ux-uy, ypoints[2]+uy+ux);
	p.addPoint(xpoints[3]-ux-uy, ypoints[3]-uy+ux);
	
	if (p.contains(x, y) || cerchio.contains(x, y))
	    return true;
	
	return false;
    }
    
    public boolean premutoCerchio(int x, int y){
	if (cerchio.contains(x, y))
	    return true;
	return false;
    }

    public void setBloccato(boolean b) {
        bloccato = b;
    }
    
    public void setFisso(boolean b) {
        fisso = b;
        
        if (b) {
            // A zero-size handle is skipped by disegnami and never matched by contains.
            cerchio.height = 0;
            cerchio.width = 0;
        }
        else {
            // x and y are kept, so the handle reappears where it was.
            cerchio.height = raggio;
            cerchio.width = raggio;
        }
    }
    
    public boolean isBloccato() {
        return bloccato;
    }
    
    public void disegnami(Graphics2D g2){
	
	// disegno segmento
	g2.draw(this);
	
	// se può essere spostato o se non è una chiave esterna
	if(cerchio.height!=0 || cerchio.width!=0){
	    g2.setColor(Color.BLUE);
	    g2.draw(cerchio);
	    g2.setColor(Color.BLACK);
	}
    }
    
    // Disegna una chiave esterna se è attaccato ad un punto sul confine nel caso "Unitario" e chiave primaria
    public void disegnaChiaveEsterna(Graphics2D g2){
	
	
	double X1 = this.xpoints[1];
	double Y1 = this.ypoints[1];
	double X0 = this.xpoints[0];
	double Y0 = this.ypoints[0];
	
	// m è il coeff angolare del segmento che "entra" nel confine
	double m = (Y0 - Y1)/(X0 - X1 + 0.0001);
	// mP è il coefficiente angolare della retta perpendicolare (Passante per il punto P
	double mP = -1 * (1/m + 0.0001);
	// // y - y1 = m(x -x1) -> y = mx -(m*x1-y1) --> q = y1 - m*x1 che è l'intercetta (Retta del segmento)
	double q = Y1 - m * X1;
	
	Point2D.Double P;
	// Scelgo il punto P lo scelgo "fuori" dal confine (sullo stesso segmento) verso l'inizio o la fine del segmento a seconda del caso
	if (X1-X0 > 0) {
	    // P lies 25 px back from the end toward the start. Since atan gives a positive cosine, the
	    // sign picks the direction.
	    P = new Point2D.Double(X1 - 25 * Math.cos(Math.atan(m)),Y1 - 25 * Math.sin(Math.atan(m)));
	}
	else {
	    P = new Point2D.Double(X1 + 25 * Math.cos(Math.atan(m)),Y1 + 25 * Math.sin(Math.atan(m)));
	}

	double q1 = P.y - mP * P.x; // Retta perpendicolare al segmento che passa per P

	// Mi creo la retta perpendicolare al segmento che passa per P

	double alfa = Math.toRadians(90)-Math.atan(m);
	// alfa turns the direction by 90 degrees. A horizontal segment gives a vertical bar from (P.x,
	// P.y-15) to (P.x, P.y+15).
	Point2D.Double P1 = new Point2D.Double(P.x+15*Math.cos(alfa), P.y-15*Math.sin(alfa));
	Point2D.Double P2 = new Point2D.Double(P.x-15*Math.cos(alfa), P.y+15*Math.sin(alfa));

	// Disegno il segmento perpendicolare che collega P1 e P2
	
	g2.drawLine((int)P1.x,(int)P1.y,(int)P2.x,(int)P2.y);

	// Disegno un cerchietto
	Ellipse2D.Double cerchio= new Ellipse2D.Double(P1.x-4, P1.y-4 ,7,7);
	// Draws a dot of size 7 at the P1 end of the bar.
	g2.fill(cerchio);
	g2.draw(cerchio);
	
    }
    // Trasla il segmento
    public void trascina(int x, int y){

	// translate moves all four points; the handle is a separate shape and is moved by hand.
	translate(x,y);
	cerchio.x += x;
	cerchio.y += y;
	
    }
    
    /*
     * (SEGMENTO INIZIO, INDICA VERSO DOVE SPOSTARE, LO SPOSTAMENTO SPOSTA SOLO SEGMENTO INIZIO)
     *     ........................................
     *     .                                      .
     *     .                                      .
     *     ......................................x
     * 
     * (SEGMENTO FINE, INDICA VERSO DOVE SPOSTARE, LO SPOSTAMENTO SPOSTA SOLO SEGMENTO FINE)
     *  x.........................................
     *   .                                       .
     *   .                                       .
     *   .                                       .
     *   ........................................
     *
     */
    // Trasla il segmento solo dall'inizio
    public void trascinaInizio(int x, int y){
	if (!fisso){

	}
    }

    // Serve per spostare il cerchio e la fine del segmento
    public void ridimensionaCerchio(int x, int y){
	// Moves the end pair 1 and 2 together so the duplicates stay equal, along with the handle.
	cerchio.x += x;
	cerchio.y += y;
	xpoints[1] += x;
	ypoints[1] += y;
	xpoints[2] += x;
	ypoints[2] += y;

    }
    
    // Serve per ridimensionare l'inizio
    public void ridimensiona(int x, int y){

	// Moves the start pair 0 and 3; the handle stays put.
	xpoints[0] += x;
	ypoints[0] += y;
	
	xpoints[3] += x;
	ypoints[3] += y;
	
    }
        
    
    public void setInizio(int x, int y){
    }
    
    public void setFine(int x, int y){
        xpoints[1] = x;
        ypoints[1] = y;

        xpoints[2] = x;
        ypoints[2] = y;

        // Re-centres the handle on the new end without changing its size, so a fixed segment stays
        // without a handle.
        cerchio.x = x - raggio/2;
        cerchio.y = y - raggio/2;

    }
}
