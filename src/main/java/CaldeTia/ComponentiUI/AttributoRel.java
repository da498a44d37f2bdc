package CaldeTia.ComponentiUI;

import CaldeTia.Modello.AttributoMod;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Polygon;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;

// attributo di una relazione
public class AttributoRel extends Polygon {
    
    /**
     * The shape is a six-point polygon. Points 0, 1, 2 and 5 form the small box that holds the key
     * circle, and points 3 and 4 reach down to the relationship. The vertex getters read points 0
     * and 4, so they only make sense after Posiziona has built them.
     */
    private Rel rel;							// relazione di appartenenza
    private AttributoMod modello;	// modello dell'attributo
    private boolean visibile = true;	// visibilità attributo
    private boolean bloccato = false;	// se true non si può modificare la posizione dell'attributo
    
    /**
     * Values 0 to 4 place the attribute above the relationship and 5 to 7 below it; any other
     * value builds no polygon.
     */
    private int posizione; // costante della posizione (di default 0)
    
    private int verticeX; // Vertice alto-sinistra del rettangolo
    private int verticeY;
    
    private int verticeBX; // Vertice in basso centrale
    private int verticeBY;
    
    /**
     * Only setLocazione changes it, and in this class only getDX reads it.
     */
    private int dx = 0; // dx è 1 se la relazione è dettato verticalmente, 0 altrimenti
    
    /**
     * w is the box width, h the vertical gap from the anchor to the box, quad the box height and
     * diametro the size of the key circle.
     */
    private int w = 8;
    private int h = 18;
    private int diametro = 7;
    private int quad = 8;
    
    /**
     * Must equal the number of addPoint calls in Posiziona, because trascina and ridimensiona copy
     * exactly this many points.
     */
    final int PUNTI = 6;
    
    
    /**
     * Costruttore dell'attributo
     */
    public AttributoRel(Rel r, String n, String m, String t, boolean v, int posiz){
    
	// r must not be null: its model is read right away, and settaPosizione asks it for anchor
	// points and a redraw during construction.
	rel = r;			// impostazione della relazione di appartenenza
	
	// creazione nuova istanza del modello dell'attributo, sarà il modello
	// a salvare le relazioni che questo attributo è chiave primaria/secondaria
	modello = new AttributoMod(rel.getModello(), n, false, false, m, t);
	
	visibile = v;				// impostazione visibilità dell'attributo
	posizione = posiz;	// impostazione posizione
	
	// dopo aver impostato la posziione, viene determinata la posizione
	// dell'attributo nel piano
	settaPosizione(posizione);
	
    }
    
    /**
     * Costruttore dell'attributo
     */
    public AttributoRel(Rel r, String n, boolean c){
    
	rel = r;		// impostazione della relazione di appartenenza
	
	// creazione nuova istanza del modello dell'attributo
	modello = new AttributoMod(rel.getModello(), n, c);
	
	posizione = 0; // la posizione sarà, di default, 0
	
	// impostazione posizione nel piano
	settaPosizione(posizione);
	
    }
    
    /**
     * Costruttore dell'attributo
     */
    public AttributoRel(Rel r, String n){
    
	rel = r;					// impostazione della relazione di appartenenza
	// creazione nuova istanza del modello dell'attributo
	modello = new AttributoMod(rel.getModello(), n, false);
	
	posizione = 0;		// la posizione sarà, di default, 0
	// impostazione posizione nel piano
	settaPosizione(posizione);
	
    }
    
    /**
     * Restituisce a chi chiama questo metodo il modello dell'attributo.
     * @return modello dell'attributo
     */
    public AttributoMod getModello(){
	return modello;
    }
    
    /**
     * Verifica se l'attributo è bloccato o meno.
     * @return true se bloccato, false altrimenti.
     */
    public boolean isBloccato(){
	return bloccato;
    }
    
    /**
     * Restituisce il nome dell'attributo.
     * @return nome dell'attributo
     */
    public String getNome(){
	return modello.getNome();
    }
    
    /**
     * Restituisce la molteplicità dell'attributo.
     * @return molteplicità dell'attributo
     */
    public String getMolteplicita(){
	return modello.getMolteplicita();
    }
    
    /**
     * Restituisce l'id della molteplicità dell'attributo.
     * @return id della molteplicità dell'attributo
     */
    public int getIdMolteplicita(){
	return modello.getIdMolteplicita();
    }
    
    /**
     * Verifica se l'attributo è chiave primaria o meno.
     * @return true se chiave primaria, false altrimenti.
     */
    public boolean isChiave(){
	return modello.isChiave();
    }
    
    /**
     * Verifica se l'attributo è chiave secondaria o meno.
     * @return true se chiave secondaria, false altrimenti.
     */
    public boolean isChiavesec(){
	return modello.isChiavesec();
    }
    
    /**
     * Verifica se l'attributo è unico o meno.
     * @return true se unico, false altrimenti.
     */
    public boolean isUnico(){
	return modello.isUnico();
    }
    
    /**
     * Restituisce il tipo dell'attributo.
     * @return tipo dell'attributo
     */
    public String getTipo(){
	return modello.getTipo();
    }
    
    /**
     * Restituisce la posizione dell'attributo.
     * @return posizione dell'attributo
     */
    public int getPosizione(){
	return posizione;
    }
    
    /**
     * Restituisce le coordinate x del vertice alto-sinistra del rettangolo
     * @return x
     */
    public int getVerticeX(){
	return xpoints[0];
    }
    
    /**
     * Restituisce le coordinate y del vertice alto-sinistra del rettangolo
     * @return y
     */
    public int getVerticeY(){
	return ypoints[0];
    }
    
    /**
     * Restituisce le coordinate x del vertice in basso del rettangolo
     * @return x
     */
    public int getVerticeBX(){
	return xpoints[4];
    }
    
    /**
     * Restituisce le coordinate y del vertice in basso del rettangolo
     * @return y
     */
    public int getVerticeBY(){
	return ypoints[4];
    }
    
    /**
     * Restituisce dx
     * @return dx
     */
    public int getDX(){
	return dx;
    }
    
    /**
     * Verifica se l'attributo è visibile o meno.
     * @return true se visibile, false altrimenti.
     */
    public boolean isVisibile(){
	return visibile;
    }
    
    /**
     * Imposta la variabile bloccato.
     * @param b valore
     */
    public void setBloccato(boolean b){
	bloccato = b;
    }
    
    /**
     * Serve per mantenere le coordinare matematiche
     * @param pos posizione
     * @param vx coordinata x
     * @param vy coordinata y
     * @param vBX coordinata x
     * @param vBY coordinata y
     * @param dex dx (se =1,  vertice verticale, se =0 vertice orizzontale.)
     */
    public void setLocazione(int pos, int vx, int vy, int vBX, int vBY, int dex){
	// The fields are stored before Posiziona reads them. With pos outside 0..7 the fields change
	// but the polygon keeps its old points.
	posizione = pos;
	dx = dex;
	verticeX = vx;
	verticeY = vy;
	verticeBX = vBX;
	verticeBY = vBY;
	Posiziona(pos);
    }
    
    /**
     * Setta le coordinate del vertice alto-sinistra.
     * @param x coordinata x
     * @param y coordinata y
     */
    public void setVertice(int x, int y){
	// Only the fields change; the polygon follows at the next Posiziona call.
	verticeX = x;
	verticeY = y;
    }
    
    /**
     * Verifica se l'attributo a passate come parametro e questo sono uguali o meno.
     * @param a attributo da confrontare con questo
     * @return true se gli attributi sono uguali, false altrimenti
     */
    public boolean uguale(Attributo a){

	// ritorna true se gli attributi sono uguali, false altrimenti
	if (modello.uguale(a.getModello()) && a.isVisibile() == this.isVisibile())
	    return true;
	else
	    return false;
	
    }
    
    /**
     * Funzione per disegnare l'attributo.
     * @param g2 oggetto Graphics2D
     */
    public void disegnami(Graphics2D g2){
	
	g2.setColor(Color.BLACK);
	// Positions 0..4 draw the box above the relationship; every other value, including
	// out-of-range ones, uses the lower layout.
	if (posizione >= 0 && posizione <= 4){ // in alto, alto-sinistra o alto-destra
	    
	    // disegno cerchietto sopra (ed eventuale cerchio interno per chiave primaria o secondaria)
	    g2.setColor(Color.BLACK);
	    Ellipse2D.Float cerchio= new Ellipse2D.Float(xpoints[0]+1,ypoints[0]+1, diametro, diametro);
	    
	    if(isChiave())
		g2.fill(cerchio);
	    // The gray fill runs after the black one, so an attribute that is both kinds of key shows
	    // gray.
	    if(isChiavesec()){
		g2.setColor(Color.LIGHT_GRAY);
		g2.fill(cerchio);
		g2.setColor(Color.BLACK);
	    }
	    // The outline is drawn last so no fill hides it.
	    g2.draw(cerchio);
	    
	    // disegno segmento in basso che attacca con la relazione
	    g2.drawLine(xpoints[5]+w/2,ypoints[5],xpoints[4]+w/2,ypoints[4]);
	    
	    // disegno nome, spostato a sinistra in base alla sua lunghezza
	
	    String nm = getNome();
	    // The shift grows with name length to roughly centre the label: 1-2 chars give 3 px, 3-5
	    // give 6, 6-11 give 18 and 12 or more give 30. Names over 15 chars are cut to 15.
	    int sposta = 3;
	    
	    if (nm.length() > 2 && nm.length() <= 5) sposta = 6;
	    if (nm.length() >= 6 && nm.length()<= 11) sposta = 18;
	    if (nm.length() >= 12) sposta = 30;
	    if (nm.length() > 15) nm = nm.substring(0, 15);
	    
	    // The baseline sits 4 px above point 0, so the text appears over the box.
	    g2.drawString(nm, xpoints[0]-sposta,ypoints[0]-4);
	    
	}else{ // in basso, basso-destra, basso-sinistra
	
	
	    // disegno cerchietto sopra (ed eventuale cerchio interno per chiave primaria o secondaria)
	    Ellipse2D.Float cerchio= new Ellipse2D.Float(xpoints[2] +1,ypoints[2] +1,diametro,diametro);
	    
	    if(isChiave())
		g2.fill(cerchio);
	    if(isChiavesec()){
		g2.setColor(Color.LIGHT_GRAY);
		g2.fill(cerchio);
		g2.setColor(Color.BLACK);
	    }
	    g2.draw(cerchio);
	    
	    // disegno segmento in basso che attacca con la relazione
	    g2.drawLine(xpoints[5]-w/2,ypoints[5],xpoints[4]-w/2,ypoints[4]);
	    
	    // disegno nome, spostato a sinistra in base alla sua lunghezza
	    
	    String nm = getNome();
	    // The lower layout uses slightly different bands: 3-4 chars give 6 px and 5-11 give 20.
	    int sposta = 3;
	    
	    if (nm.length() > 2 && nm.length() <= 4) sposta = 6;
	    if (nm.length() >= 5 && nm.length()<= 11) sposta = 20;
	    if (nm.length() >= 12) sposta = 30;
	    if (nm.length() > 15) nm = nm.substring(0, 15);
	    
	    // The label goes 12 px below point 1, under the box.
	    g2.drawString(nm, xpoints[1]- sposta,ypoints[1]+12);
	}
	
	
    }
    
    /**
     * Funzione che inizializza il poligono attribuendogli i punti del rettangolo
     * (DA CONTROLLARE NEL CASO UNITARIO)
     * @param p posizione (compresa tra 0 e 7)
     */
    public void Posiziona(int p){
	
	// I seguenti punti sono stati utilizzati per definire un poligono a 6 lati, dai quali è stato
	// attaccato alla relazione un segmento
	if(p>=0 && p<=4) { // attributo sopra la relazione
	    // Example: anchor (100,50) at position 0 gives
	    // (92,32),(100,32),(100,40),(104,50),(96,50),(92,40).
	    posizione = p;
	    // reset keeps the coordinate arrays but drops the point count, so the six addPoint calls
	    // rewrite indices 0..5.
	    this.reset();
	    
	    this.addPoint(verticeX,verticeY);
	    this.addPoint(verticeX+w,verticeY);
	    this.addPoint(verticeX+w,verticeY+quad);
	    this.addPoint(verticeBX+w,verticeBY);
	    this.addPoint(verticeBX,verticeBY);
	    this.addPoint(verticeX,verticeY+quad);
	    
	}
	// This is the mirror image: the width is subtracted and the box hangs below. Position 5 at
	// (100,50) gives (108,68),(100,68),(100,60),(96,50),(104,50),(108,60).
	if(p>=5 && p<=7) { // attributo sotto la relazione
	    posizione = p;
	    this.reset();
	    
	    this.addPoint(verticeX,verticeY);
	    this.addPoint(verticeX-w,verticeY);
	    this.addPoint(verticeX-w,verticeY-quad);
	    this.addPoint(verticeBX-w,verticeBY);
	    this.addPoint(verticeBX,verticeBY);
	    this.addPoint(verticeX,verticeY-quad);
	    
	}
	
    }
    
    /**
     * Setta la posizione dell'attributo nel piano a partire da posizione
     * @param p posizione dell'attributo
     */
    public void settaPosizione(int p){
	
	// For a value outside 0..7 no case matches, so the polygon and posizione stay as they were,
	// yet the relationship is still redrawn.
	Point2D.Double pu;
	
	// a partire dalla posizione stabilisco le coordinate del poligono
	
	switch(p){
	    // sopra (parte triste verso l'alto)
	    case 0:
		pu = rel.getPosizione(0);
		verticeX = (int)pu.x-w;
		verticeY = (int)pu.y-h;
		verticeBX = (int)pu.x-w/2;
		verticeBY = (int)pu.y;
		Posiziona(0);
		posizione = 0;
		break;
		
		// in alto a sinistra (parte triste verso nord-ovest)
	    case 1:
		pu = rel.getPosizione(1);
		verticeX = (int)pu.x-w;
		verticeY = (int)pu.y-h;
		verticeBX = (int)pu.x-w/2;
		verticeBY = (int)pu.y;
		Posiziona(1);
		posizione = 1;
		break;
		
		// in alto a sinistra (parte triste verso sud-ovest)
	    case 2:
		pu = rel.getPosizione(2);
		verticeX = (int)pu.x-w;
		verticeY = (int)pu.y-h;
		verticeBX = (int)pu.x-w/2;
		verticeBY = (int)pu.y;
		Posiziona(2);
		posizione = 2;
		break;
		
		// in alto a destra (parte triste verso nord est)
	    case 3:
		pu = rel.getPosizione(3);
		verticeX = (int)pu.x+w;
		verticeY = (int)pu.y-h;
		verticeBX = (int)pu.x-w/2;
		verticeBY = (int)pu.y;
		Posiziona(3);
		posizione = 3;
		break;
		
		// in alto a destra (parte triste verso sud est)
	    case 4:
		pu = rel.getPosizione(4);
		verticeX = (int)pu.x+w;
		verticeY = (int)pu.y-h;
		verticeBX = (int)pu.x-w/2;
		verticeBY = (int)pu.y;
		Posiziona(4);
		posizione = 4;
		break;
		// in basso a destra (parte triste verso sud)
	    case 5:
		pu = rel.getPosizione(5);
		verticeX = (int)pu.x+w;
		verticeY = (int)pu.y+h;
		verticeBX = (int)pu.x+w/2;
		verticeBY = (int)pu.y;
		Posiziona(5);
		posizione = 5;
		break;
		
		// in basso a destra (parte triste verso est)
	    case 6:
		pu = rel.getPosizione(6);
		verticeX = (int)pu.x+w;
		verticeY = (int)pu.y+h;
		verticeBX = (int)pu.x+w/2;
		verticeBY = (int)pu.y;
		Posiziona(6);
		posizione = 6;
		break;
		
		// in basso a sinistra (parte triste verso sud-ovest)
	    case 7:
		pu = rel.getPosizione(7);
		verticeX = (int)pu.x-w;
		verticeY = (int)pu.y+h;
		verticeBX = (int)pu.x+w/2;
		verticeBY = (int)pu.y;
		Posiziona(7);
		posizione = 7;
		break;
	}
	
	rel.ridisegnami();
	
    }
    
    /**
     * Funzione per spostare l'attributo.
     * @param x valore di spostamento sull'asse x
     * @param y valore di spostamento sull'asse y
     */
    public void trascina(int x, int y){
	
	// xs and ys alias the polygon's own arrays. This works because reset keeps them and each point
	// i is read before addPoint writes index i.
	int[] xs = xpoints;
	int[] ys = ypoints;
	
	this.reset();
	
	// Assumes the polygon already has PUNTI points, which means Posiziona ran with a valid
	// position.
	for (int i = 0; i < PUNTI; i++)
	    this.addPoint(xs[i] + x, ys[i] + y);
	
	// The stored vertices move too, so a later Posiziona rebuilds the shape at the dragged place.
	verticeX += x;
	verticeY += y;
	
	verticeBX += x;
	verticeBY += y;
	
	
    }
    
    /**
     * Ridimensiona l'attributo, intervenendo solo sulla sezione del rettangolo
     * cioè solo sui vertici superiori del poligono
     * @param x valore di spostamento sull'asse x
     * @param y valore di spostamento sull'asse y
     */
    public void ridimensiona(int x, int y){
	
	int[] xs = xpoints;
	int[] ys = ypoints;
	
	this.reset();
	
	// Only the box points 0, 1, 2 and 5 move; points 3 and 4 stay on the relationship.
	for (int i = 0; i < PUNTI; i++){
	    if (i==0 || i==1 || i==2 || i==5){
		this.addPoint(xs[i] + x, ys[i] + y);
	    }
	    else
		this.addPoint(xs[i], ys[i]);
	    
	}
	// The stored top-left vertex (point 0) moves once, so a later Posiziona rebuilds the box here.
	verticeX += x;
	verticeY += y;
	
    }
    
    /**
     * Ottengo il punto di intersezione tra due segmenti.
     * @param line1 segmento attributo - rel
     * @param line2 segmento rel - entità
     * @return punto di intersezione, null se non c'è o cade in un estremo
     */
    public Point2D.Float puntoIntersezione(Line2D.Float line1, Line2D.Float line2)
    {
	// Segments that do not touch at all are rejected before any arithmetic.
	if (!line1.intersectsLine(line2) ) return null;
	double px = line1.getX1(),
	py = line1.getY1(),
	rx = line1.getX2()-px,
	ry = line1.getY2()-py;
	double qx = line2.getX1(),
	qy = line2.getY1(),
	sx = line2.getX2()-qx,
	sy = line2.getY2()-qy;
	
	// A zero cross product means the lines are parallel or collinear, so there is no single point.
	double det = sx*ry - sy*rx;
	if (det == 0) {
	    return null;
	} else {
	    // z is the fraction along line1. Example: (0,0)-(10,0) against (5,-5)-(5,5) gives det
	    // -100, z 0.5 and the point (5,0).
	    double z = (sx*(qy-py)+sy*(px-qx))/det;
	    // The comparison is exact, so only a crossing exactly at an end of line1 is dropped.
	    if (z==0 || z==1) return null;  // intersection at end point!
	    return new Point2D.Float((float)(px+z*rx), (float)(py+z*ry));
	}
    }
}
