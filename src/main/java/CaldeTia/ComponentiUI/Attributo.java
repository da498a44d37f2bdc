package CaldeTia.ComponentiUI;

import CaldeTia.Modello.AttributoMod;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Polygon;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;

/**
 * Six-vertex glyph for an attribute, attached to one side of entity en. Index order is fixed: 0,
 * 1, 2 and 5 bound the outer head square, 4 and 3 are the two ends of the base on the entity
 * border. Getters, drawing and border checks read these indices directly.
 */
public class Attributo extends Polygon {
	private Entita en;
	private AttributoMod modello;

	// gestione e locazione nel disegno
	private boolean visibile = true;
	private boolean bloccato = false;
	/**
	 * Values outside 0..3 leave Posiziona and cambiaPosizione without effect and make disegnami
	 * draw nothing.
	 */
	private int posizione; // 0=Alto 1=Destra 2=Basso 3=Sinistra
	private int verticeX;
	private int verticeY;
	private int verticeBX;
	private int verticeBY;
	private int dx = 0; // scostamento rispetto al dovuto origine-ingresso
	/**
	 * w is the glyph width across the side, h the distance from the entity border to the tip, quad
	 * the depth of the head square.
	 */
	private int w = 8;
	private int h = 18;

	private int diametro = 7;
	private int quad = 8;
	final int PUNTI = 6;

	// Costruttore con visibilita
	public Attributo(Entita entita, String nome, boolean chiave, boolean chiavesec, String molteplicita, String tipo, boolean visibilita) {
		en = entita;
		modello = new AttributoMod(entita.getModello(), nome, chiave, chiavesec, molteplicita, tipo);
		visibile = visibilita;
		posizione = 0;
		//Calcoliamo dove si piazza sull'entita
		verticeX = en.tabX + dx;
		verticeY = en.tabY - h;
		verticeBX = en.tabX;
		verticeBY = en.tabY;
		// Aggiunta punti del poligono
		this.addPoint(verticeX, verticeY);
		this.addPoint(verticeX + w, verticeY);
		this.addPoint(verticeX + w, verticeY + quad);
		this.addPoint(verticeBX + w, verticeBY);
		this.addPoint(verticeBX, verticeBY);
		this.addPoint(verticeX, verticeY + quad);
	}
	
	public Attributo(Entita entita,String nome,boolean chiave) {
		en=entita;
		modello=new AttributoMod(entita.getModello(),nome,chiave);
		posizione=0;
				
		//Calcoliamo dove si piazza sull'entita
		verticeX=en.tabX+dx;
		verticeY=en.tabY-h;
		verticeBX=en.tabX;
		verticeBY=en.tabY;
		// Aggiunta punti del poligono
		this.addPoint(verticeX,verticeY);
		this.addPoint(verticeX+w,verticeY);
		this.addPoint(verticeX+w,verticeY+quad);
		this.addPoint(verticeBX+w,verticeBY);
		this.addPoint(verticeBX,verticeBY);
		this.addPoint(verticeX,verticeY+quad);
	}

	// Costruttore di solo nome come minimo
	public Attributo(String nome) {
		modello = new AttributoMod(nome);
	}

	public AttributoMod getModello() {
		return modello;
	}
	
	public boolean isBloccato() {
		return bloccato;
	}

	public String getNome() {
		return modello.getNome();
	}

	public String getMolteplicita() {
		return modello.getMolteplicita();
	}

	public int getIdMolteplicita() {
		return modello.getIdMolteplicita();
	}

	public boolean isChiave() {
		return modello.isChiave();
	}

	public boolean isChiavesec() {
		return modello.isChiavesec();
	}

	public boolean isUnico() {
		return modello.isUnico();
	}

	public String getTipo() {
		return modello.getTipo();
	}

	public int getPosizione() {
		return posizione;
	}

	/**
	 * Reads the polygon rather than the verticeX field, so it reports where the shape is actually
	 * drawn.
	 */
	public int getVerticeX() {
		return xpoints[0];
	}

	public int getVerticeY() {
		return ypoints[0];
	}

	public int getVerticeBX() {
		return xpoints[4];
	}

	public int getVerticeBY() {
		return ypoints[4];
	}

	public int getDX() {
		return dx;
	}

	public boolean isVisibile() {
		return visibile;
	}

	public void setBloccato(boolean valore) {
		bloccato = valore;
	}

	/**
	 * The fields are assigned before Posiziona because it rebuilds the points from them without
	 * looking at the entity.
	 */
	public void setLocazione(int pos, int vertX, int vertY, int vertBX, int vertBY, int nuovoDx) {
		posizione = pos;
		dx = nuovoDx;
		verticeX = vertX;
		verticeY = vertY;
		verticeBX = vertBX;
		verticeBY = vertBY;
		Posiziona(pos);
	}

	public void setVertice(int x, int y) {
		verticeX = x;
		verticeY = y;
	}

	/**
	 * Position and lock state are not compared.
	 */
	public boolean uguale(Attributo altro) {
		// modello uguale al modello e la visibilità identica
		if (modello.uguale(altro.getModello()) && altro.isVisibile() == isVisibile())
			return true;
		return false;
	}


	public void disegnami(Graphics2D g2) {
		// Set Colore
		g2.setColor(Color.BLACK);
		switch (posizione) {
		// ATTRIBUTO IN ALTO DELL'ENTITA
		case 0:
			g2.setColor(Color.BLACK);
			// In each case the circle sits at the top-left corner of the head square (points 0, 5,
			// 2, 1). Offset 1 and diameter 7 keep it inside the 8-pixel square.
			Ellipse2D.Float cerchio = new Ellipse2D.Float(xpoints[0] + 1, ypoints[0] + 1, diametro, diametro);
			if (isChiave())
				g2.fill(cerchio);
			// A secondary key overrides the key fill with gray; the black outline is drawn
			// afterwards in all cases.
			if (isChiavesec()) {
				g2.setColor(Color.LIGHT_GRAY);
				g2.fill(cerchio);
				g2.setColor(Color.BLACK);
			}
			g2.draw(cerchio);
			// Offsetting by w/2 runs the stem through the middle of the glyph, from the head to
			// the entity border.
			g2.drawLine(xpoints[5] + w / 2, ypoints[5], xpoints[4] + w / 2, ypoints[4]);
			// giusto il nome
			String nm = getNome();
			// Shifts the label left by name length to roughly center it. Example: an 8-character
			// name moves 18 pixels left.
			int sposta = 3;
			if (nm.length() > 2 && nm.length() <= 5)
				sposta = 6;
			if (nm.length() >= 6 && nm.length() <= 11)
				sposta = 18;
			if (nm.length() >= 12)
				sposta = 30;
			if (nm.length() > 15)
				nm = nm.substring(0, 15);
			g2.drawString(nm, xpoints[0] - sposta, ypoints[0] - 4);
			break;
		// ATTRIBUTO A DESTRA DELL'ENTITA
		case 1:
			Ellipse2D.Float cerchio1 = new Ellipse2D.Float(xpoints[5] + 1, ypoints[5] + 1, diametro, diametro);
			if (isChiave())
				g2.fill(cerchio1);
			if (isChiavesec()) {
				g2.setColor(Color.LIGHT_GRAY);
				g2.fill(cerchio1);
				g2.setColor(Color.BLACK);
			}
			g2.draw(cerchio1);
			g2.drawLine(xpoints[5], ypoints[5] + w / 2, xpoints[4], ypoints[4] + w / 2);
			// giusto il nome
			String nmr = getNome();
			int sostds = 0;
			if (nmr.length() > 0 && nmr.length() <= 8)
				sostds = 4;
			if (nmr.length() >= 9 && nmr.length() <= 11)
				sostds = 18;
			if (nmr.length() >= 12)
				sostds = 30;
			if (nmr.length() > 15)
				nmr = nmr.substring(0, 15);
			// The label is always 8 pixels left of the tip, whatever the name length.
			g2.drawString(nmr, xpoints[0] - 8    , ypoints[0] - 3);
			break;
		// ATTRIBUTO IN BASSO DELL'ENTITA
		case 2:
			Ellipse2D.Float cerchio2 = new Ellipse2D.Float(xpoints[2] + 1, ypoints[2] + 1, diametro, diametro);
			if (isChiave())
				g2.fill(cerchio2);
			if (isChiavesec()) {
				g2.setColor(Color.LIGHT_GRAY);
				g2.fill(cerchio2);
				g2.setColor(Color.BLACK);
			}
			g2.draw(cerchio2);
			g2.drawLine(xpoints[5] - w / 2, ypoints[5], xpoints[4] - w / 2, ypoints[4]);
			// giusto il nome
			String nmb = getNome();
			int sbasso = 3; // bilanciato su 3 lettere
			if (nmb.length() > 2 && nmb.length() <= 4)
				sbasso = 6;
			if (nmb.length() >= 5 && nmb.length() <= 11)
				sbasso = 20;
			if (nmb.length() >= 12)
				sbasso = 30;
			if (nmb.length() > 15)
				nmb = nmb.substring(0, 15);
			g2.drawString(nmb, xpoints[1] - sbasso, ypoints[1] + 12);
			break;
		// ATTRIBUTO A SINISTRA DELL'ENTITA
		case 3:
			Ellipse2D.Float cerchio3 = new Ellipse2D.Float(xpoints[1] + 1, ypoints[1] + 1, diametro, diametro);
			if (isChiave())
				g2.fill(cerchio3);
			if (isChiavesec()) {
				g2.setColor(Color.LIGHT_GRAY);
				g2.fill(cerchio3);
				g2.setColor(Color.BLACK);
			}
			g2.draw(cerchio3);
			g2.drawLine(xpoints[5], ypoints[5] - w / 2, xpoints[4], ypoints[4] - w / 2);
			// giusto il nome
			String nms = getNome();
			int sin = 0;
			if (nms.length() > 0 && nms.length() <= 5)
				sin = 4;
			if (nms.length() >= 6 && nms.length() <= 9)
				sin = 18;
			if (nms.length() >= 10)
				sin = 30;
			if (nms.length() > 15)
				nms = nms.substring(0, 15);
			g2.drawString(nms, xpoints[1] - sin, ypoints[1] - 1);
			break;
		}

	}

	public void Posiziona(int pos) {
		switch (pos) {
		case 0:
			posizione = 0;
			reset();
			addPoint(verticeX, verticeY);
			addPoint(verticeX + w, verticeY);
			addPoint(verticeX + w, verticeY + quad);
			addPoint(verticeBX + w, verticeBY);
			addPoint(verticeBX, verticeBY);
			addPoint(verticeX, verticeY + quad);
			break;
		case 1:
			posizione = 1;
			reset();
			reset();
			addPoint(verticeX, verticeY);
			addPoint(verticeX, verticeY + w);
			addPoint(verticeX - quad, verticeY + w);
			addPoint(verticeBX, verticeBY + w);
			addPoint(verticeBX, verticeBY);
			addPoint(verticeX - quad, verticeY);
			break;
		case 2:
			posizione = 2;
			reset();
			addPoint(verticeX, verticeY);
			addPoint(verticeX - w, verticeY);
			addPoint(verticeX - w, verticeY - quad);
			addPoint(verticeBX - w, verticeBY);
			addPoint(verticeBX, verticeBY);
			addPoint(verticeX, verticeY - quad);
			break;
		case 3:
			posizione = 3;
			reset();
			addPoint(verticeX, verticeY);
			addPoint(verticeX, verticeY - w);
			addPoint(verticeX + quad, verticeY - w);
			addPoint(verticeBX, verticeBY - w);
			addPoint(verticeBX, verticeBY);
			addPoint(verticeX + quad, verticeY);
			break;
		}
	}

	/**
	 * Moves the glyph to the side nuova at the corner next to the side it leaves, so crossing a
	 * corner while dragging continues on the adjacent side. The drag delta of that call is
	 * dropped.
	 */
	public void cambiaPosizione(int nuova) {
		switch (nuova) {
		case 0:
			if (posizione == 3) {
				verticeX=en.tabX+dx;
				verticeY=en.tabY-h;
				verticeBX=en.tabX;
				verticeBY=en.tabY;
			} else {
				// Right end of the top side. Example: tabX 100, en.w 120, dx 0 gives verticeX 212,
				// base from 212 to 220.
				verticeX=en.tabX +en.w- w+ dx;
				verticeY=en.tabY - h;
				verticeBX=en.tabX +en.w- w;
				verticeBY=en.tabY;
			}
			posizione = 0;
			reset();
			addPoint(verticeX, verticeY);
			addPoint(verticeX + w, verticeY);
			addPoint(verticeX + w, verticeY + quad);
			addPoint(verticeBX + w, verticeBY);
			addPoint(verticeBX, verticeBY);
			addPoint(verticeX, verticeY + quad);
			break;
		case 1:
			if (posizione == 0) {
				verticeX=en.w+en.tabX+h;
				verticeY=en.tabY + dx;
				verticeBX=en.w+en.tabX;
				verticeBY=en.tabY;
			} else {
				verticeX=en.w+en.tabX+h;
				// Bottom end of the right side, so the base spans en.h-w to en.h.
				verticeY=en.tabY +en.h- w + dx;
				verticeBX=en.w+en.tabX;
				verticeBY=en.tabY +en.h- w;
			}
			posizione = 1;
			reset();
			reset();
			addPoint(verticeX, verticeY);
			addPoint(verticeX, verticeY + w);
			addPoint(verticeX - quad, verticeY + w);
			addPoint(verticeBX, verticeBY + w);
			addPoint(verticeBX, verticeBY);
			addPoint(verticeX - quad, verticeY);
			break;
		case 2:
			if (posizione == 1) {
				verticeX=en.tabX+en.w + dx;
				verticeY=en.tabY + h + en.h;
				verticeBX=en.tabX+en.w ;
				verticeBY=en.tabY + en.h;
			} else {
				// In position 2 the base runs toward -w, so tabX+w puts it flush with the left
				// corner.
				verticeX=en.tabX+w - dx;
				verticeY=en.tabY + this.en.h + h;
				verticeBX=en.tabX+w;
				verticeBY=en.tabY + en.h;
			}
			posizione = 2;
			reset();
			addPoint(verticeX, verticeY);
			addPoint(verticeX - w, verticeY);
			addPoint(verticeX - w, verticeY - quad);
			addPoint(verticeBX - w, verticeBY);
			addPoint(verticeBX, verticeBY);
			addPoint(verticeX, verticeY - quad);
			break;
		case 3:
			if (posizione == 2) {
				verticeX=en.tabX-h;
				verticeY=en.tabY+en.h -dx;
				verticeBX=en.tabX;
				verticeBY=en.tabY+en.h;
			} else {
				verticeX=en.tabX-h;
				// In position 3 the base runs toward -w vertically, so tabY+w puts it flush with
				// the top corner.
				verticeY=en.tabY+w -dx;
				verticeBX=en.tabX;
				verticeBY=en.tabY+w;
			}
			posizione = 3;
			reset();
			addPoint(verticeX, verticeY);
			addPoint(verticeX, verticeY - w);
			addPoint(verticeX + quad, verticeY - w);
			addPoint(verticeBX, verticeBY - w);
			addPoint(verticeBX, verticeBY);
			addPoint(verticeX + quad, verticeY);
			break;
		}
	}

	// Spostamento solo entro i bordi della figura
	public void sposta(int x, int y) {
		switch (posizione) {
		case 0:
			// movimento a destra
			if (xpoints[3] + x > en.w + en.tabX) {
				cambiaPosizione(1);
				break;
			}
			// movimento a sinistra
			if (xpoints[4] + x < en.tabX) {
				cambiaPosizione(3);
				break;
			}
			// xs and ys alias xpoints and ypoints; this works only because Polygon.reset keeps the
			// arrays and addPoint(i) overwrites index i after it has been read. Reading a later
			// index inside the loop would see already shifted values.
			int[] xs = xpoints; // prendo le coordinate
			int[] ys = ypoints;
			reset();// cancello tutto
			for (int i = 0; i < PUNTI; i++)
				addPoint(xs[i] + x, ys[i]); // riassocio nel poligono tutti i punti trasformati
			verticeX += x;
			verticeBX += x;
			break;
		case 1:
			// movimento in giù
			if (ypoints[3] + y > en.h + en.tabY) {
				cambiaPosizione(2);
				break;
			}
			// movimento su
			if (ypoints[4] + y < en.tabY) {
				cambiaPosizione(0);
				break;
			}
			int[] xs2 = xpoints; // prendo le coordinate
			int[] ys2 = ypoints;
			reset();// cancello tutto
			for (int i = 0; i < PUNTI; i++)
				addPoint(xs2[i], ys2[i] + y); // riassocio nel poligono tutti i punti trasformati
			verticeY += y;
			verticeBY += y;
			break;
		case 2:
			// movimento a destra
			if (xpoints[4] + x > en.w + en.tabX) {
				cambiaPosizione(1);
				break;
			}
			// movimento a sinistra
			if (xpoints[3] + x < en.tabX) {
				cambiaPosizione(3);
				break;
			}
			int[] xs3 = xpoints; // prendo le coordinate
			int[] ys3 = ypoints;
			reset();// cancello tutto
			for (int i = 0; i < PUNTI; i++)
				addPoint(xs3[i] + x, ys3[i]); // riassocio nel poligono tutti i punti trasformati
			verticeX += x;
			verticeBX += x;
			break;
		case 3:
			// movimento all'insù
			if (ypoints[3] + y < en.tabY) {
				cambiaPosizione(0);
				break;
			}
			// movimento in giù
			if (ypoints[4] + y > en.tabY + en.h) {
				cambiaPosizione(2);
				break;
			}
			int[] xs4 = xpoints; // prendo le coordinate
			int[] ys4 = ypoints;
			reset();// cancello tutto
			for (int i = 0; i < PUNTI; i++)
				addPoint(xs4[i], ys4[i] + y); // riassocio nel poligono tutti i punti trasformati
			verticeY += y;
			verticeBY += y;
			break;
		}
	}

	// Come sposta, ma a destra e in basso sposta in entrambe le direzioni
	public void ridimensionaSullEntita(int x, int y) {
		// Positions 1 and 2 apply both deltas, positions 0 and 3 only the one along their side.
		switch (posizione) {
		case 0:
			// movimento a destra
			if (xpoints[3] + x > en.w + en.tabX) {
				cambiaPosizione(1);
				break;
			}
			// movimento a sinistra
			if (xpoints[4] + x < en.tabX) {
				cambiaPosizione(3);
				break;
			}
			int[] xs = xpoints; // prendo le coordinate
			int[] ys = ypoints;
			reset();// cancello tutto
			for (int i = 0; i < PUNTI; i++)
				addPoint(xs[i] + x, ys[i]); // riassocio nel poligono tutti i punti trasformati
			verticeX += x;
			verticeBX += x;
			break;
		case 1:
			// movimento in giù
			if (ypoints[3] + y > en.h + en.tabY) {
				cambiaPosizione(2);
				break;
			}
			// movimento su
			if (ypoints[4] + y < en.tabY) {
				cambiaPosizione(0);
				break;
			}
			int[] xs2 = xpoints; // prendo le coordinate
			int[] ys2 = ypoints;
			reset();// cancello tutto
			for (int i = 0; i < PUNTI; i++)
				addPoint(xs2[i] + x, ys2[i] + y); // riassocio nel poligono tutti i punti trasformati
			verticeX += x;
			verticeBX += x;
			verticeY += y;
			verticeBY += y;
			break;
		case 2:
			// movimento a destra
			if (xpoints[4] + x > en.w + en.tabX) {
				cambiaPosizione(1);
				break;
			}
			// movimento a sinistra
			if (xpoints[3] + x < en.tabX) {
				cambiaPosizione(3);
				break;
			}
			int[] xs3 = xpoints; // prendo le coordinate
			int[] ys3 = ypoints;
			reset();// cancello tutto
			for (int i = 0; i < PUNTI; i++)
				addPoint(xs3[i] + x, ys3[i] + y); // riassocio nel poligono tutti i punti trasformati
			verticeX += x;
			verticeBX += x;
			verticeY += y;
			verticeBY += y;
			break;
		case 3:
			// movimento all'insù
			if (ypoints[3] + y < en.tabY) {
				cambiaPosizione(0);
				break;
			}
			// movimento in giù
			if (ypoints[4] + y > en.tabY + en.h) {
				cambiaPosizione(2);
				break;
			}
			int[] xs4 = xpoints; // prendo le coordinate
			int[] ys4 = ypoints;
			reset();// cancello tutto
			for (int i = 0; i < PUNTI; i++)
				addPoint(xs4[i], ys4[i] + y); // riassocio nel poligono tutti i punti trasformati
			verticeY += y;
			verticeBY += y;
			break;
		}
	}

	// Sposta a prescindere in ogni direzione
	public void trascina(int x, int y) {
		int[] xs = xpoints; // prendo le coordinate
		int[] ys = ypoints;
		reset();// cancello tutto
		for (int i = 0; i < PUNTI; i++)
			addPoint(xs[i] + x, ys[i] + y); // riassocio nel poligono tutti i punti trasformati
		verticeX += x;
		verticeY += y;
		verticeBX += x;
		verticeBY += y;
	}

	// Sposta solo i punti necessari
	public void ridimensiona(int x, int y) {
		// Only the head points 0, 1, 2 and 5 move; base points 3 and 4 stay on the entity, so the
		// stem stretches.
		int[] xs = xpoints; // prendo le coordinate
		int[] ys = ypoints;
		reset();// cancello tutto
		for (int i = 0; i < PUNTI; i++) {
			if (i == 0 || i == 1 || i == 2 || i == 5) {
				addPoint(xs[i] + x, ys[i] + y);
			} else
				addPoint(xs[i], ys[i]);
		}
		// The stored vertex moves once, with point 0, so a later Posiziona rebuilds the head here.
		verticeX += x;
		verticeY += y;
	}

	/**
	 * Solves P + z·r = Q + t·s, with z the fraction along line1. Example: (0,0)-(10,0) against
	 * (5,-5)-(5,5) gives det -100, z 0.5, point (5,0). Returns null for no crossing, parallel
	 * lines, or a hit exactly on an end of line1.
	 */
	public Point2D.Float puntoIntersezione(Line2D.Float line1, Line2D.Float line2) {
		if (!line1.intersectsLine(line2))
			return null;
		double px = line1.getX1(), py = line1.getY1(), rx = line1.getX2() - px, ry = line1.getY2() - py;
		double qx = line2.getX1(), qy = line2.getY1(), sx = line2.getX2() - qx, sy = line2.getY2() - qy;

		double det = sx * ry - sy * rx;
		if (det == 0)
			return null; // might be overlapping lines
		else {
			double z = (sx * (qy - py) + sy * (px - qx)) / det;
			if (z == 0 || z == 1)
				return null; // intersection at end point
			return new Point2D.Float((float) (px + z * rx), (float) (py + z * ry));
		}
	}

}
