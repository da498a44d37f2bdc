/*
 * Draws and edits one relationship of a diagram as a four-vertex diamond, together with up to four
 * branches of line segments and a set of attribute markers. Each branch starts at one vertex, and
 * the end of its last segment can be bound to an entity through an Associazione stored in
 * collegamenti. Binding is a two-step sequence. First premutoCerchio records in UltimoNodo which
 * branch's final circle was pressed, and then addEntita reads it to lock that segment. The
 * per-branch flags fisso0..fisso3 change how trascina, cambiaStatoRamo and rimuovi treat the bound
 * segment. The same state is written out by getSalva, getSalvaXML and getSalvaGDT.
 */
package CaldeTia.ComponentiUI;

import CaldeTia.Modello.Associazione;
import CaldeTia.Modello.Molteplicita;
import CaldeTia.Modello.RelazioneMod;
import CaldeTia.Pannello;
import CaldeTia.Utilita.Salva;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Polygon;
import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

/**
 * Vertices 0, 1, 2 and 3 are the left, top, right and bottom corners laid down by iniziaDisegno,
 * and node n always refers to vertex n and to branch list segmenti(n+1).
 */
public class Rel extends Polygon {

	/**
	 * Panel that is repainted after attribute changes and that is asked to drop this relation in
	 * eliminami.
	 */
	private Pannello pan;
	/**
	 * Model object holding the name, id, type and the three note texts that the save methods read.
	 */
	private RelazioneMod modello;
	/**
	 * One Associazione for each linked entity, carrying the entity, its multiplicity and the node
	 * 0..3 it hangs from.
	 */
	private List collegamenti = new ArrayList();
	private ArrayList stessaEn = new ArrayList(4);
	/**
	 * AttributoRel markers, each anchored to one of the eight positions returned by getPosizione.
	 */
	private List attributi = new ArrayList();
	/**
	 * Node of the external identifier, or -1 when there is none; isIdEsterno and
	 * disegnaChiaviEsterne test only this value.
	 */
	private int idEsterno = -1;
	private Entita idEsterna;
	/**
	 * Segments of the branch on vertex 0, ordered from the vertex outward, so the last element is
	 * the one whose end binds to an entity; segmenti2..4 do the same for vertices 1..3.
	 */
	ArrayList segmenti1 = new ArrayList();
	ArrayList segmenti2 = new ArrayList();
	ArrayList segmenti3 = new ArrayList();
	ArrayList segmenti4 = new ArrayList();
	/**
	 * Filled only by iniziaDisegno with the starting vertices and the indices 0..3.
	 */
	ArrayList punti = new ArrayList();
	ArrayList indiciaggancio = new ArrayList();
	/**
	 * Whole-relation lock: it stops ridimensionaRombo and makes stubs created by cambiaStatoRamo
	 * start fixed.
	 */
	private boolean fissa = false;
	/**
	 * Per-branch flags, set when the branch's last segment is bound to an entity and cleared by
	 * rimuovi.
	 */
	private boolean fisso0, fisso1, fisso2, fisso3;
	/**
	 * Set by premutoCerchio when the last circle of a branch is pressed; only setAncor clears it.
	 */
	private boolean ancor = false;
	/**
	 * Branch index written by premutoCerchio and read by addEntita(Entita, Point2D.Double,
	 * Molteplicita) to know which branch to bind.
	 */
	private int UltimoNodo;

	/**
	 * Uses the default name "Relazione". iniziaDisegno does not touch pan, so assigning it
	 * afterwards is harmless.
	 */
	public Rel(int offx, int offy, Pannello p, int ide) {
		modello = new RelazioneMod("Relazione", ide);
		iniziaDisegno(offx, offy);
		pan = p;

	}

	public Rel(int offx, int offy, String n, Pannello p, int ide) {
		modello = new RelazioneMod(n, ide);
		iniziaDisegno(offx, offy);
		modello.setNome(n);
		pan = p;
	}

	public RelazioneMod getModello() {
		return modello;
	}

	public int getId() {
		return modello.getId();
	}

	public void setNome(String n) {
		modello.setNome(n);
	}

	public String getNome() {
		return modello.getNome();
	}

	/**
	 * Only the first association for e is considered. With b false, just the node is reset to -1,
	 * so disegnaChiaviEsterne's switch then matches no case and nothing is drawn.
	 */
	public boolean setIdEsterno(Entita e, boolean b) { //ritorna false se l'entità non è presente nella relazione
		for (int i = 0; i < collegamenti.size(); i++) {

			Associazione a = (Associazione) collegamenti.get(i);
			if (a.getEntita() == e) { //entità presente
				if (b) { //deve settarla come entità esterna
					idEsterno = a.getNodo();
					idEsterna = e; //setta l'entità esterna
				} else //la resetta
					idEsterno = -1;
				return true;
			}
		}
		return false;
	}

	public void setFissa(boolean b) {
		if (b) { //deve fissare tutti i segmenti non modificabili
			fissa();
		}
		if (!b) { //deve mettere i segmenti modificabili
			sblocca();
		}
	}

	public int getTipo() {
		return modello.getTipo();
	}

	/**
	 * An even p gives vertex p/2 and an odd p gives the midpoint of the side to the next vertex,
	 * wrapping from 3 back to 0. The sum is halved in int arithmetic, so at offset 0 case 1 yields
	 * ((20+45)/2, (40+20)/2) = (32, 30), not 32.5. Values outside 0..7 fall back to vertex 0.
	 */
	public Point2D.Double getPosizione(int p) { //ritorna un vertice (p pari) o il punto medio di un lato (p dispari)

		switch (p) {
		case 0:
			return new Point2D.Double(xpoints[0], ypoints[0]);

		case 1:
			return new Point2D.Double((xpoints[0] + xpoints[1]) / 2, (ypoints[0] + ypoints[1]) / 2);

		case 2:
			return new Point2D.Double(xpoints[1], ypoints[1]);

		case 3:
			return new Point2D.Double((xpoints[1] + xpoints[2]) / 2, (ypoints[1] + ypoints[2]) / 2);

		case 4:
			return new Point2D.Double(xpoints[2], ypoints[2]);

		case 5:
			return new Point2D.Double((xpoints[2] + xpoints[3]) / 2, (ypoints[2] + ypoints[3]) / 2);

		case 6:
			return new Point2D.Double(xpoints[3], ypoints[3]);

		case 7:
			return new Point2D.Double((xpoints[3] + xpoints[0]) / 2, (ypoints[3] + ypoints[0]) / 2);
		}
		return new Point2D.Double(xpoints[0], ypoints[0]);
	}

	/**
	 * Returns the first match only, and null when e is not linked.
	 */
	public Molteplicita getMolteplicita(Entita e) { //ritorna la molteplicità relativa all'entità e
		for (int i = 0; i < collegamenti.size(); i++) {
			Associazione a = (Associazione) collegamenti.get(i);
			if (a.getEntita() == e) //trova l'associazione relativa all'entità
				return a.getMolteplicita();
		}
		return null;
	}

	/**
	 * Returns the end of the branch's last segment, so the branch must have at least one segment
	 * or get(-1) throws. A ramo outside 0..3 yields the origin (0, 0).
	 */
	public Point2D.Double getPunto(int ramo) {
		Point2D.Double p = new Point2D.Double();
		if (ramo == 0)
			p = ((Segmento) segmenti1.get(segmenti1.size() - 1)).getFine();
		if (ramo == 1)
			p = ((Segmento) segmenti2.get(segmenti2.size() - 1)).getFine();
		if (ramo == 2)
			p = ((Segmento) segmenti3.get(segmenti3.size() - 1)).getFine();
		if (ramo == 3)
			p = ((Segmento) segmenti4.get(segmenti4.size() - 1)).getFine();
		return p;
	}

	/**
	 * Scans in insertion order and returns the first entity on that node.
	 */
	public Entita getEntitaNodo(int nodo) { //ritorna l'entità relativa al nodo <nodo>
		for (int i = 0; i < collegamenti.size(); i++) {
			Associazione a = (Associazione) collegamenti.get(i);
			int n = a.getNodo();
			if (n == nodo)
				return a.getEntita();
		}
		return null; //nodo non associato ad un'entità

	}

	public Entita getEntitaIdEsterna() {
		return idEsterna;
	}

	public int getUltimoNodo() {
		return UltimoNodo;
	}

	public boolean isFissa() {
		return fissa;
	}

	/**
	 * Depends only on the node value, not on idEsterna.
	 */
	public boolean isIdEsterno() {
		if (idEsterno != -1)
			return true;
		return false;
	}

	/**
	 * Clears the per-segment Fisso state; the Bloccato state that addEntita sets on bound segments
	 * is left untouched.
	 */
	public void sblocca() { //per ciascun segmento sblocca lo stato Fisso che diventa modificabile
		for (int i = 0; i < segmenti1.size(); i++) {
			((Segmento) segmenti1.get(i)).setFisso(false);
		}
		for (int i = 0; i < segmenti2.size(); i++) {
			((Segmento) segmenti2.get(i)).setFisso(false);
		}
		for (int i = 0; i < segmenti3.size(); i++) {
			((Segmento) segmenti3.get(i)).setFisso(false);
		}
		for (int i = 0; i < segmenti4.size(); i++) {
			((Segmento) segmenti4.get(i)).setFisso(false);
		}
		fissa = false;
	}

	/**
	 * Unlike setBloccato, which affects only bound last segments, this marks every segment of all
	 * four branches.
	 */
	public void fissa() { //per ciascun segmento imposta lo stato Fisso

		for (int i = 0; i < segmenti1.size(); i++) {
			((Segmento) segmenti1.get(i)).setFisso(true);
		}
		for (int i = 0; i < segmenti2.size(); i++) {
			((Segmento) segmenti2.get(i)).setFisso(true);
		}
		for (int i = 0; i < segmenti3.size(); i++) {
			((Segmento) segmenti3.get(i)).setFisso(true);
		}
		for (int i = 0; i < segmenti4.size(); i++) {
			((Segmento) segmenti4.get(i)).setFisso(true);
		}
		fissa = true;
	}

	public void eliminami() {
		// Looping over the live list while it shrinks would shift indices and skip every second
		// entity.
		List copia = new ArrayList(collegamenti); // rimuoviRelazione toglie da collegamenti
		for (int i = 0; i < copia.size(); i++) {
			Associazione a = (Associazione) copia.get(i);
			Entita e = a.getEntita(); //prende le entità collegate
			e.rimuoviRelazione(this); //rimuove la relazione dall'entità
		}
		Rel questa = this;
		// Runs after all entities have dropped this relation, so the panel removes an already
		// unlinked relation.
		pan.rimuovi(questa);
	}

	/**
	 * Handles only the first association for e: it unlocks that branch's last segment, clears its
	 * fisso flag and drops the external identifier when it sat on the same node. For example, an
	 * entity bound on nodes 0 and 2 loses only the node 0 link per call. The branch must still
	 * contain a segment.
	 */
	public void rimuovi(Entita e) {
		for (int i = 0; i < collegamenti.size(); i++) {

			Associazione a = (Associazione) collegamenti.get(i);
			if (a.getEntita() == e) { //entità presente
				int nodo = a.getNodo();
				if (nodo == 0) { //rende modificabile il segmento collegato all'entità dove è posto il cerchio
					fisso0 = false;
					((Segmento) segmenti1.get(segmenti1.size() - 1)).setBloccato(false);
				}
				if (nodo == 1) {
					fisso1 = false;
					((Segmento) segmenti2.get(segmenti2.size() - 1)).setBloccato(false);
				}
				if (nodo == 2) {
					fisso2 = false;
					((Segmento) segmenti3.get(segmenti3.size() - 1)).setBloccato(false);
				}
				if (nodo == 3) {
					fisso3 = false;
					((Segmento) segmenti4.get(segmenti4.size() - 1)).setBloccato(false);
				}
				if (idEsterno == nodo) { //pone l'id esterno a -1
					idEsterno = -1;
					idEsterna = null;
				}
				collegamenti.remove(i); //l'elimina dalla rappresentazione
				return;
			}

		}
	}

	public void delAttributi() { //rimuove tutti gli attributi della relazione
		for (int i = 0; i < attributi.size(); i++) {
			attributi.remove(i);
		}
		// clear() leaves the list empty whatever the loop removed before it.
		attributi.clear();
	}

	/**
	 * Returns the internal list itself, so a caller's edits change this relation's attributes.
	 */
	public List getAttributi() {
		return attributi;
	}

	public AttributoRel getAttributo(int n) {
		return (AttributoRel) attributi.get(n);
	}

	public void addAttributo(String n) {
		AttributoRel a = new AttributoRel(this, n);
		attributi.add(a);
		pan.repaint();
	}

	/**
	 * Unboxes v, so a null Boolean throws a NullPointerException before anything is added.
	 */
	public void addAttributo(String n, String m, String t, Boolean v, int pos) {
		AttributoRel a = new AttributoRel(this, n, m, t, v.booleanValue(), pos);
		attributi.add(a);
		pan.repaint();
	}

	/**
	 * The parameters follow the same order as the attribute fields written by getSalva.
	 * setLocazione restores the saved vertex and offset values before the attribute is listed.
	 */
	public void addAttributo(int pos, int vx, int vy, int vBX, int vBY, int dx, String n, String m, String t, Boolean v) {
		AttributoRel a = new AttributoRel(this, n, m, t, v.booleanValue(), pos);
		a.setLocazione(pos, vx, vy, vBX, vBY, dx);
		attributi.add(a);
		pan.repaint();
	}

	/**
	 * Binds e to the branch recorded in UltimoNodo by the last premutoCerchio hit. It locks that
	 * branch's last segment and moves the segment's end to p, truncating the coordinates to int.
	 * The association is appended before the segment is looked up, and an empty branch makes the
	 * lookup throw.
	 */
	public void addEntita(Entita e, Point2D.Double p, Molteplicita m) {
		Associazione a = new Associazione(e, m, UltimoNodo);
		collegamenti.add(a);
		Segmento s = new Segmento();
		if (UltimoNodo == 0) {
			fisso0 = true;
			s = (Segmento) segmenti1.get(segmenti1.size() - 1);
			s.setBloccato(true);
			fisso0 = true;
		}
		if (UltimoNodo == 1) {
			fisso1 = true;
			s = (Segmento) segmenti2.get(segmenti2.size() - 1);
			s.setBloccato(true);
			fisso1 = true;
		}
		if (UltimoNodo == 2) {
			fisso2 = true;
			s = (Segmento) segmenti3.get(segmenti3.size() - 1);
			s.setBloccato(true);
			fisso2 = true;
		}
		if (UltimoNodo == 3) {
			fisso3 = true;
			s = (Segmento) segmenti4.get(segmenti4.size() - 1);
			s.setBloccato(true);
			fisso3 = true;
		}
		// If UltimoNodo were outside 0..3, s would still be the unattached new Segmento and the
		// branch would stay unchanged.
		s.setFine((int) p.x, (int) p.y);

	}

	/**
	 * Same binding as the point variant but with an explicit node, and it does not move the
	 * segment end.
	 */
	public void addEntita(Entita e, int nod, Molteplicita m) {

		Associazione a = new Associazione(e, m, nod);
		collegamenti.add(a);
		Segmento s = new Segmento();
		if (nod == 0) {
			fisso0 = true;
			s = (Segmento) segmenti1.get(segmenti1.size() - 1);
			s.setBloccato(true);
			fisso0 = true;

		}
		if (nod == 1) {
			fisso1 = true;
			s = (Segmento) segmenti2.get(segmenti2.size() - 1);
			s.setBloccato(true);
			fisso1 = true;

		}
		if (nod == 2) {
			fisso2 = true;
			s = (Segmento) segmenti3.get(segmenti3.size() - 1);
			s.setBloccato(true);
			fisso2 = true;

		}
		if (nod == 3) {
			fisso3 = true;
			s = (Segmento) segmenti4.get(segmenti4.size() - 1);
			s.setBloccato(true);
			fisso3 = true;

		}
	}

	/**
	 * Builds a new list in branch order 0..3; the Segmento objects themselves are shared with this
	 * relation.
	 */
	public ArrayList getSegmenti() {
		ArrayList seg = new ArrayList();
		seg.addAll(segmenti1);
		seg.addAll(segmenti2);
		seg.addAll(segmenti3);
		seg.addAll(segmenti4);
		return seg;
	}

	/**
	 * The name is drawn in 9-point type starting about two pixels per character left of the top
	 * vertex's x, at the left vertex's y plus 5. For "Relazione" at offset 0 that is (45 - 9*2, 40
	 * + 5) = (27, 45). Multiplicities use 12-point type near their node's vertex, and node 0 sits
	 * 30 px to the left.
	 */
	public void disegnami(Graphics2D g2) {
		g2.draw(this);
		FontMetrics fm = g2.getFontMetrics();
		int width = fm.stringWidth(getNome());
		int x = xpoints[1];
		int y = ypoints[0];
		g2.setFont(new Font("", Font.PLAIN, 9));
		g2.drawString(getNome(), x - getNome().length() * 2, y + 5);
		g2.setFont(new Font("", Font.PLAIN, 12));
		for (int i = 0; i < collegamenti.size(); i++) {
			Associazione a = (Associazione) collegamenti.get(i);
			int nodo = a.getNodo();
			// Requires every association to carry a non-null multiplicity.
			String molt = a.getMolteplicita().getMolteplicita();
			if (nodo == 0)
				g2.drawString(molt, xpoints[nodo] - 30, ypoints[nodo] - 5);
			if (nodo == 1)
				g2.drawString(molt, xpoints[nodo] + 4, ypoints[nodo] - 5);
			if (nodo == 2)
				g2.drawString(molt, xpoints[nodo] + 3, ypoints[nodo] - 5);
			if (nodo == 3)
				g2.drawString(molt, xpoints[nodo] + 4, ypoints[nodo] + 10);
		}
		if (idEsterna != null) //disegna le chiavi esterne
			disegnaChiaviEsterne(g2);

	}

	public void ridisegnami() {
		pan.repaint();
	}

	/**
	 * Marks only the last segment of the external identifier's branch. An empty branch, or a node
	 * of -1, draws nothing.
	 */
	public void disegnaChiaviEsterne(Graphics2D g2) {
		int nodo = idEsterno; //nodo a cui è associata la chiave esterna
		//disegna la chiave esterna sull'ultimo segmento
		switch (nodo) {
		case 0:
			if (segmenti1.size() > 0)
				((Segmento) segmenti1.get(segmenti1.size() - 1)).disegnaChiaveEsterna(g2); //disegna su segmento1
			break;
		case 1:
			if (segmenti2.size() > 0)
				((Segmento) segmenti2.get(segmenti2.size() - 1)).disegnaChiaveEsterna(g2); //disegna su segmento2
			break;
		case 2:
			if (segmenti3.size() > 0)
				((Segmento) segmenti3.get(segmenti3.size() - 1)).disegnaChiaveEsterna(g2); //disegna su segmento3
			break;
		case 3:
			if (segmenti4.size() > 0)
				((Segmento) segmenti4.get(segmenti4.size() - 1)).disegnaChiaveEsterna(g2); //disegna su segmento4
			break;
		}

	}

	/**
	 * Node values outside 0..3 count as visible here but as absent in getStatoRamo.
	 */
	public boolean isVisibile(int nodo) { //ritorna true se il ramo <nodo> è visibile
		if (nodo == 0)
			return (segmenti1.size() > 0);
		if (nodo == 1)
			return (segmenti2.size() > 0);
		if (nodo == 2)
			return (segmenti3.size() > 0);
		if (nodo == 3)
			return (segmenti4.size() > 0);
		return true;
	}

	public boolean getStatoRamo(int nodoEvisibile) { //ritorna true se ha un ramo aggiuntivo sul nodoEvisibile
		switch (nodoEvisibile) {
		case 0:
			if (segmenti1.size() == 0)
				return false;
			return true;
		case 1:
			if (segmenti2.size() == 0)
				return false;
			return true;
		case 2:
			if (segmenti3.size() == 0)
				return false;
			return true;
		case 3:
			if (segmenti4.size() == 0)
				return false;
			return true;
		}
		return false;
	}

	/**
	 * Toggles one branch. A non-empty branch is cleared only when it is not bound to an entity, so
	 * a bound branch is left as it is. An empty branch gets a 40 px stub pointing away from the
	 * diamond: left, up, right or down for nodes 0..3. At offset 0, node 1 gets (45,20)-(45,-20).
	 */
	public void cambiaStatoRamo(int nodo) {

		if (nodo == 0 && segmenti1.size() > 0) { //aggiunge o toglie il ramo aggiuntivo
			if (!fisso0)
				segmenti1.clear();
			return;
		}
		if (nodo == 0 && segmenti1.size() == 0) {
			Segmento s = new Segmento(xpoints[0], ypoints[0], xpoints[0] - 40, ypoints[0]);
			segmenti1.add(s);
			// Keeps a new stub consistent with a relation that is already fixed.
			if (fissa)
				s.setFisso(true);
			fisso0 = false;

			return;
		}
		if (nodo == 1 && segmenti2.size() > 0) { //aggiunge o toglie il ramo aggiuntivo
			if (!fisso1)
				segmenti2.clear();
			return;
		}
		if (nodo == 1 && segmenti2.size() == 0) {
			Segmento s = new Segmento(xpoints[1], ypoints[1], xpoints[1], ypoints[1] - 40);
			segmenti2.add(s);
			if (fissa)
				s.setFisso(true);
			fisso1 = false;

			return;
		}
		if (nodo == 2 && segmenti3.size() > 0) { //aggiunge o toglie il ramo aggiuntivo
			if (!fisso2)
				segmenti3.clear();
			return;
		}
		if (nodo == 2 && segmenti3.size() == 0) {
			Segmento s = new Segmento(xpoints[2], ypoints[2], xpoints[2] + 40, ypoints[2]);
			segmenti3.add(s);
			if (fissa)
				s.setFisso(true);
			fisso2 = false;

			return;
		}

		if (nodo == 3 && segmenti4.size() > 0) { //aggiunge o toglie il ramo aggiuntivo
			if (!fisso3)
				segmenti4.clear();
			return;
		}
		if (nodo == 3 && segmenti4.size() == 0) {
			Segmento s = new Segmento(xpoints[3], ypoints[3], xpoints[3], ypoints[3] + 40);
			segmenti4.add(s);
			if (fissa)
				s.setFisso(true);
			fisso3 = false;

			return;
		}
	}

	/**
	 * Only an unlocked segment matches, so dragging a bound segment changes nothing. The matched
	 * segment's circle moves by (dx, dy), and the following segment, if any, is adjusted by the
	 * same amount so the two stay joined.
	 */
	public void ridimensiona(int dx, int dy, Point2D.Double p, Segmento seg) {
		int x = (int) p.getX();
		int y = (int) p.getY();
		for (int i = 0; i < segmenti1.size(); i++) {
			if ((Segmento) segmenti1.get(i) == seg && !seg.isBloccato()) {
				seg.ridimensionaCerchio(dx, dy);
				if (segmenti1.size() > i + 1)
					((Segmento) segmenti1.get(i + 1)).ridimensiona(dx, dy);
				return;
			}
		}
		for (int i = 0; i < segmenti2.size(); i++) {
			if ((Segmento) segmenti2.get(i) == seg && !seg.isBloccato()) {
				seg.ridimensionaCerchio(dx, dy);
				if (segmenti2.size() > i + 1)
					((Segmento) segmenti2.get(i + 1)).ridimensiona(dx, dy);
				return;
			}
		}
		for (int i = 0; i < segmenti3.size(); i++) {
			if ((Segmento) segmenti3.get(i) == seg && !seg.isBloccato()) {
				seg.ridimensionaCerchio(dx, dy);
				if (segmenti3.size() > i + 1)
					((Segmento) segmenti3.get(i + 1)).ridimensiona(dx, dy);
				return;
			}
		}
		for (int i = 0; i < segmenti4.size(); i++) {
			if ((Segmento) segmenti4.get(i) == seg && !seg.isBloccato()) {
				seg.ridimensionaCerchio(dx, dy);
				if (segmenti4.size() > i + 1)
					((Segmento) segmenti4.get(i + 1)).ridimensiona(dx, dy);
				return;
			}
		}
	}

	public void ridimensionaRombo(int x, int y) {
		if (!fissa) {

			// xs and ys refer to the polygon's own arrays, so the += lines below edit the vertices
			// in place.
			int xs[] = xpoints;
			int ys[] = ypoints;
			// The side midpoints are captured before the change, so attributes on sides can be
			// moved by the real midpoint shift, including int rounding.
			Point2D.Double vp1 = new Point2D.Double(getPosizione(1).getX(), getPosizione(1).getY());
			Point2D.Double vp3 = new Point2D.Double(getPosizione(3).getX(), getPosizione(3).getY());
			Point2D.Double vp5 = new Point2D.Double(getPosizione(5).getX(), getPosizione(5).getY());
			Point2D.Double vp7 = new Point2D.Double(getPosizione(7).getX(), getPosizione(7).getY());
			// The left vertex keeps its x and the top vertex keeps its y, so the diamond grows by
			// 2x in width and 2y in height and stays symmetric. With x = y = 5 at offset 0, the
			// vertices become (20,45), (50,20), (80,45) and (50,70).
			xs[1] += x;
			xs[2] += x + x;
			xs[3] += x;
			ys[0] += y;
			ys[2] += y;
			ys[3] += y + y;
			// reset() keeps the coordinate arrays, and re-adding the same values restores the
			// point count and discards the cached bounds, so contains() sees the new shape.
			reset();
			for (int i = 0; i < xs.length; i++) {
				addPoint(xs[i], ys[i]);
			}
			for (int i = 0; i < attributi.size(); i++) {
				int pos;
				AttributoRel att = (AttributoRel) attributi.get(i);
				pos = att.getPosizione();
				switch (pos) {
				case 0:
					att.trascina(0, y);
					break;
				case 1:
					Point2D.Double np1 = getPosizione(1);
					// In the example above, the side 0-1 midpoint goes from (32,30) to (35,32), a
					// shift of (3,2), where exact halving would give (2.5,2.5).
					att.trascina((int) (np1.getX() - vp1.getX()), (int) (np1.getY() - vp1.getY()));
					break;
				case 2:
					att.trascina(x, 0);
					break;
				case 3:
					Point2D.Double np3 = getPosizione(3);
					att.trascina((int) (np3.getX() - vp3.getX()), (int) (np3.getY() - vp3.getY()));
					break;
				case 4:
					att.trascina(x + x, y);
					break;
				case 5:
					Point2D.Double np5 = getPosizione(5);
					att.trascina((int) (np5.getX() - vp5.getX()), (int) (np5.getY() - vp5.getY()));
					break;
				case 6:
					att.trascina(x, y + y);
					break;
				case 7:
					Point2D.Double np7 = getPosizione(7);
					att.trascina((int) (np7.getX() - vp7.getX()), (int) (np7.getY() - vp7.getY()));
					break;
				}

			}
			// The first segment of each branch follows its vertex's displacement: (0,y), (x,0),
			// (2x,y) and (x,2y) for nodes 0..3.
			if (segmenti1.size() > 0)
				((Segmento) segmenti1.get(0)).ridimensiona(0, y);
			if (segmenti2.size() > 0)
				((Segmento) segmenti2.get(0)).ridimensiona(x, 0);
			if (segmenti3.size() > 0)
				((Segmento) segmenti3.get(0)).ridimensiona(x + x, y);
			// For the right and bottom branches, the first segment's circle, when unlocked, and
			// the second segment are also shifted.
			if (segmenti3.size() > 0 && !((Segmento) segmenti3.get(0)).isBloccato())
				((Segmento) segmenti3.get(0)).ridimensionaCerchio(x + x, y);
			if (segmenti3.size() > 1)
				((Segmento) segmenti3.get(1)).ridimensiona(x + x, y);
			if (segmenti4.size() > 0)
				((Segmento) segmenti4.get(0)).ridimensiona(x, y + y);
			if (segmenti4.size() > 0 && !((Segmento) segmenti4.get(0)).isBloccato())
				((Segmento) segmenti4.get(0)).ridimensionaCerchio(x, y + y);
			if (segmenti4.size() > 1)
				((Segmento) segmenti4.get(1)).ridimensiona(x, y + y);

		}
	}

	/**
	 * Splits seg at p into start-p and p-end and puts them back at seg's index in that order, so
	 * branch order is kept. The second part inherits the locked state because it keeps the end
	 * that may be bound to an entity. Only the first branch containing seg is changed. Example:
	 * (20,40)-(-20,40) split at (0,50) gives (20,40)-(0,50) then (0,50)-(-20,40).
	 */
	public void nuovoSegmento(int dx, int dy, Point2D.Double p, Segmento seg) {
		int x = (int) p.getX();
		int y = (int) p.getY();
		for (int i = 0; i < segmenti1.size(); i++) {
			if ((Segmento) segmenti1.get(i) == seg) {
				int indice = i;
				Segmento primo = new Segmento((int) seg.getInizio().getX(), (int) seg.getInizio().getY(), (int) p.getX(), (int) p.getY());
				Segmento secondo = new Segmento((int) p.getX(), (int) p.getY(), (int) seg.getFine().getX(), (int) seg.getFine().getY());
				if (seg.isBloccato())
					secondo.setBloccato(true);
				segmenti1.remove(i);
				segmenti1.add(i, secondo);
				segmenti1.add(i, primo);
				return;
			}
		}
		for (int i = 0; i < segmenti2.size(); i++) {
			if ((Segmento) segmenti2.get(i) == seg) {
				int indice = i;
				Segmento primo = new Segmento((int) seg.getInizio().getX(), (int) seg.getInizio().getY(), (int) p.getX(), (int) p.getY());
				Segmento secondo = new Segmento((int) p.getX(), (int) p.getY(), (int) seg.getFine().getX(), (int) seg.getFine().getY());
				if (seg.isBloccato())
					secondo.setBloccato(true);
				segmenti2.remove(i);
				segmenti2.add(i, secondo);
				segmenti2.add(i, primo);
				return;
			}
		}
		for (int i = 0; i < segmenti3.size(); i++) {
			if ((Segmento) segmenti3.get(i) == seg) {
				int indice = i;
				Segmento primo = new Segmento((int) seg.getInizio().getX(), (int) seg.getInizio().getY(), (int) p.getX(), (int) p.getY());
				Segmento secondo = new Segmento((int) p.getX(), (int) p.getY(), (int) seg.getFine().getX(), (int) seg.getFine().getY());
				if (seg.isBloccato())
					secondo.setBloccato(true);
				segmenti3.remove(i);
				segmenti3.add(i, secondo);
				segmenti3.add(i, primo);
				return;
			}
		}
		for (int i = 0; i < segmenti4.size(); i++) {
			if ((Segmento) segmenti4.get(i) == seg) {
				int indice = i;
				Segmento primo = new Segmento((int) seg.getInizio().getX(), (int) seg.getInizio().getY(), (int) p.getX(), (int) p.getY());
				Segmento secondo = new Segmento((int) p.getX(), (int) p.getY(), (int) seg.getFine().getX(), (int) seg.getFine().getY());
				if (seg.isBloccato())
					secondo.setBloccato(true);
				segmenti4.remove(i);
				segmenti4.add(i, secondo);
				segmenti4.add(i, primo);
				return;
			}
		}

	}

	/**
	 * Moves the bound circle of e by (x, y) only for the association on the given node, so an
	 * entity linked on several nodes can be followed one branch at a time.
	 */
	public void segui(Entita e, int x, int y, int nodo) {
		for (int h = 0; h < collegamenti.size(); h++) { //trova l'entità che si è modificata
			Associazione ass = (Associazione) collegamenti.get(h);
			if (ass.getEntita() == e) { //l'entità è stata trovata
				int n = ass.getNodo(); //prende il nodo sull'entità al quale era collegata
				if (n == nodo) {
					Segmento s = new Segmento();
					if (n == 0) {
						s = (Segmento) segmenti1.get(segmenti1.size() - 1);
						s.ridimensionaCerchio(x, y);
					}
					if (n == 1) {
						s = (Segmento) segmenti2.get(segmenti2.size() - 1);
						s.ridimensionaCerchio(x, y);
					}
					if (n == 2) {
						s = (Segmento) segmenti3.get(segmenti3.size() - 1);
						s.ridimensionaCerchio(x, y);
					}
					if (n == 3) {
						s = (Segmento) segmenti4.get(segmenti4.size() - 1);
						s.ridimensionaCerchio(x, y);
					}
				}
			}
		}
	}

	/**
	 * Moves the bound circle of every branch linked to e, so an entity linked on nodes 0 and 2
	 * drags both ends.
	 */
	public void segui(Entita e, int x, int y) {
		for (int h = 0; h < collegamenti.size(); h++) { //trova l'entità che si è modificata
			Associazione ass = (Associazione) collegamenti.get(h);
			if (ass.getEntita() == e) { //l'entità è stata trovata
				int n = ass.getNodo(); //prende il nodo sull'entità al quale era collegata
				Segmento s = new Segmento();
				if (n == 0) {
					s = (Segmento) segmenti1.get(segmenti1.size() - 1);
					s.ridimensionaCerchio(x, y);
				}
				if (n == 1) {
					s = (Segmento) segmenti2.get(segmenti2.size() - 1);
					s.ridimensionaCerchio(x, y);
				}
				if (n == 2) {
					s = (Segmento) segmenti3.get(segmenti3.size() - 1);
					s.ridimensionaCerchio(x, y);
				}
				if (n == 3) {
					s = (Segmento) segmenti4.get(segmenti4.size() - 1);
					s.ridimensionaCerchio(x, y);
				}
			}
		}
	}

	public void trascina(int x, int y) {
		// Polygon.translate also shifts the cached bounds, so hit testing stays consistent.
		translate(x, y); //trasla i punti
		for (int i = 0; i < attributi.size(); i++) { //trasla gli attributi
			((AttributoRel) attributi.get(i)).trascina(x, y);
		}
		for (int i = 0; i < segmenti1.size(); i++) {
			// The flag is true only while addEntita's binding is in force; rimuovi clears it.
			if (fisso0 && i == segmenti1.size() - 1)
				((Segmento) segmenti1.get(i)).ridimensiona(x, y); //evita il trascina() se il ramo è collegato a un'entità
			else ((Segmento) segmenti1.get(i)).trascina(x, y); //trasla i segmenti
		}
		for (int i = 0; i < segmenti2.size(); i++) {
			if (fisso1 && i == segmenti2.size() - 1)
				((Segmento) segmenti2.get(i)).ridimensiona(x, y); //evita il trascina() se il ramo è collegato a un'entità
			else ((Segmento) segmenti2.get(i)).trascina(x, y);
		}
		for (int i = 0; i < segmenti3.size(); i++) {
			if (fisso2 && i == segmenti3.size() - 1)
				((Segmento) segmenti3.get(i)).ridimensiona(x, y); //evita il trascina() se il ramo è collegato a un'entità
			else ((Segmento) segmenti3.get(i)).trascina(x, y);
		}
		for (int i = 0; i < segmenti4.size(); i++) {
			if (fisso3 && i == segmenti4.size() - 1)
				((Segmento) segmenti4.get(i)).ridimensiona(x, y); //evita il trascina() se il ramo è collegato a un'entità
			else ((Segmento) segmenti4.get(i)).trascina(x, y);
		}

	}

	/**
	 * Branches are scanned 0..3 and segments in list order, and within each segment the circle
	 * test comes first. The result always has two elements: the code and the Segmento, or null on
	 * a miss.
	 */
	public ArrayList premutoCerchio(int x, int y) { //ritorna 1 se è stato premuto un cerchio, 2 se un punto di un segmento, 0 altrimenti, insieme al segmento
		boolean flag = false;
		boolean seg = false;
		ArrayList info = new ArrayList(2);
		for (int i = 0; i < segmenti1.size(); i++) {
			flag = ((Segmento) segmenti1.get(i)).premutoCerchio(x, y); //verifica se è stato premuto il cerchio
			if (flag) {
				info.add(0, new Integer(1));
				info.add(1, (Segmento) segmenti1.get(i));
				// A circle counts as an anchor only on a branch's last segment, and that recorded
				// branch is what the next addEntita binds.
				if (i == segmenti1.size() - 1) {
					ancor = true;
					UltimoNodo = 0;
				}
				return info;
			}
			// Near-segment hits are ignored inside the diamond, so clicks on the shape itself are
			// not taken as segment clicks.
			seg = !(contains(x, y)) && (((Segmento) segmenti1.get(i)).vicino(x, y)); //verifica se è stato premuto un punto del segmento
			if (seg) {
				info.add(0, new Integer(2));
				info.add(1, (Segmento) segmenti1.get(i));
				return info;
			}
		}

		for (int i = 0; i < segmenti2.size(); i++) {
			flag = ((Segmento) segmenti2.get(i)).premutoCerchio(x, y); //verifica se è stato premuto il cerchio
			if (flag) {
				info.add(0, new Integer(1));
				info.add(1, (Segmento) segmenti2.get(i));
				if (i == segmenti2.size() - 1) {
					ancor = true;
					UltimoNodo = 1;
				}
				return info;
			}
			seg = !(contains(x, y)) && (((Segmento) segmenti2.get(i)).vicino(x, y)); //verifica se è stato premuto un punto del segmento
			if (seg) {
				info.add(0, new Integer(2));
				info.add(1, (Segmento) segmenti2.get(i));
				return info;
			}
		}

		for (int i = 0; i < segmenti3.size(); i++) {
			flag = ((Segmento) segmenti3.get(i)).premutoCerchio(x, y); //verifica se è stato premuto il cerchio
			if (flag) {
				info.add(0, new Integer(1));
				info.add(1, (Segmento) segmenti3.get(i));
				if (i == segmenti3.size() - 1) {
					ancor = true;
					UltimoNodo = 2;
				}
				return info;
			}
			seg = !(contains(x, y)) && (((Segmento) segmenti3.get(i)).vicino(x, y)); //verifica se è stato premuto un punto del segmento
			if (seg) {
				info.add(0, new Integer(2));
				info.add(1, (Segmento) segmenti3.get(i));
				return info;
			}
		}

		for (int i = 0; i < segmenti4.size(); i++) {
			flag = ((Segmento) segmenti4.get(i)).premutoCerchio(x, y); //verifica se è stato premuto il cerchio
			if (flag) {
				info.add(0, new Integer(1));
				info.add(1, (Segmento) segmenti4.get(i));
				if (i == segmenti4.size() - 1) {
					ancor = true;
					UltimoNodo = 3;
				}
				return info;
			}
			seg = !(contains(x, y)) && (((Segmento) segmenti4.get(i)).vicino(x, y)); //verifica se è stato premuto un punto del segmento
			if (seg) {
				info.add(0, new Integer(2));
				info.add(1, (Segmento) segmenti4.get(i));
				return info;
			}
		}

		info.add(0, new Integer(0));
		info.add(1, null);
		return info;
	}

	/**
	 * Unlike premutoCerchio, this test does not exclude points inside the diamond.
	 */
	public boolean vicinoSegmento(int x, int y) { //ritorna true se è stato cliccato vicino a un segmento della relazione

		for (int i = 0; i < segmenti1.size(); i++) {
			boolean flag = ((Segmento) segmenti1.get(i)).vicino(x, y);
			if (flag)
				return true;
		}
		for (int i = 0; i < segmenti2.size(); i++) {
			boolean flag = ((Segmento) segmenti2.get(i)).vicino(x, y);
			if (flag)
				return true;
		}
		for (int i = 0; i < segmenti3.size(); i++) {
			boolean flag = ((Segmento) segmenti3.get(i)).vicino(x, y);
			if (flag)
				return true;
		}
		for (int i = 0; i < segmenti4.size(); i++) {
			boolean flag = ((Segmento) segmenti4.get(i)).vicino(x, y);
			if (flag)
				return true;
		}
		return false;
	}

	public boolean isAncorPoint() {
		return ancor;
	}

	public void setAncor(boolean b) {
		ancor = b;
	}

	/**
	 * Meant for the constructors. It lays the diamond at (offx, offy) and creates 40 px branches
	 * only on the left and right vertices, leaving branches 1 and 3 empty.
	 */
	public void iniziaDisegno(int offx, int offy) {
		reset();
		punti.add(new Point2D.Double(20 + offx, 40 + offy));
		punti.add(new Point2D.Double(45 + offx, 20 + offy));
		punti.add(new Point2D.Double(70 + offx, 40 + offy));
		punti.add(new Point2D.Double(45 + offx, 60 + offy));
		indiciaggancio.add(new Integer(0));
		indiciaggancio.add(new Integer(1));
		indiciaggancio.add(new Integer(2));
		indiciaggancio.add(new Integer(3));
		for (int i = 0; i < punti.size(); i++) {
			int x = (int) ((Point2D.Double) punti.get(i)).getX();
			int y = (int) ((Point2D.Double) punti.get(i)).getY();
			addPoint(x, y);
		}

		Segmento s01 = new Segmento(20 + offx, 40 + offy, -20 + offx, 40 + offy);
		segmenti1.add(s01);
		Segmento s21 = new Segmento(70 + offx, 40 + offy, 110 + offx, 40 + offy);
		segmenti3.add(s21);
	}

	/**
	 * Replaces the vertices with any number of points; branches and attributes are not moved.
	 */
	public void posiziona(int[] nx, int[] ny) {
		reset();
		for (int i = 0; i < nx.length; i++) {
			addPoint(nx[i], ny[i]);
		}
	}

	/**
	 * Copies the given elements into the existing lists, so the fisso flags and segment lock
	 * states are not adjusted.
	 */
	public void modificaRami(ArrayList s1, ArrayList s2, ArrayList s3, ArrayList s4) {
		segmenti1.clear();
		segmenti1.addAll(s1);
		segmenti2.clear();
		segmenti2.addAll(s2);
		segmenti3.clear();
		segmenti3.addAll(s3);
		segmenti4.clear();
		segmenti4.addAll(s4);
	}

	/**
	 * Every element ends with its own separator and the record ends with ':'. Names and notes go
	 * through Salva.codifica. Coordinates are truncated to int. A fresh diamond at offset 0 writes
	 * vertices [20_40;45_20;70_40;45_60;], branch 0 as [20_40--20_40;] (the second '-' is the sign
	 * of -20) and branch 2 as [70_40-110_40;].
	 */
	public String getSalva() {
		String info = "";

		/*  formato:
		 *  nome,(documentazione;vincoli;altra documentazione),(tipo),
		 *  (fisso0;fisso1;fisso2;fisso3),(idEsterno o vuoto),(fissa),
		 *  (attributi: posizione;vx;vy;vBX;vBY;dx;nome;idMolteplicita;tipo;visibile-),
		 *  [vertici x_y;],[ramo0],[ramo1],[ramo2],[ramo3] con segmenti xi_yi-xf_yf;,
		 *  {(idEntita;idMolteplicita;nodo)_}:
		 */
		info += Salva.codifica(modello.getNome()) + ",";
		info += "(" + Salva.codifica(modello.getDoc()) + ";" + Salva.codifica(modello.getVincoli()) + ";" + Salva.codifica(modello.getAltraDoc()) + "),";
		info += "(" + modello.getTipo() + "),";
		// The four branch-binding flags, written as true/false.
		info += "(" + fisso0 + ";" + fisso1 + ";" + fisso2 + ";" + fisso3 + "),";
		// Empty parentheses stand for the absent external identifier (-1).
		if (idEsterno == -1) {
			info += "()" + ",";
		} else
			info += "(" + idEsterno + ")" + ",";
		info += "(" + fissa + ")" + ",";
		//attributi
		info += "(";
		// Within an attribute the fields are separated by ';', and each attribute ends with '-'.
		for (int i = 0; i < attributi.size(); i++) {
			info += "" + ((AttributoRel) attributi.get(i)).getPosizione() + ";";
			info += ((AttributoRel) attributi.get(i)).getVerticeX() + ";";
			info += ((AttributoRel) attributi.get(i)).getVerticeY() + ";";
			info += ((AttributoRel) attributi.get(i)).getVerticeBX() + ";";
			info += ((AttributoRel) attributi.get(i)).getVerticeBY() + ";";
			info += ((AttributoRel) attributi.get(i)).getDX() + ";";
			info += Salva.codifica(((AttributoRel) attributi.get(i)).getNome()) + ";";
			info += ((AttributoRel) attributi.get(i)).getIdMolteplicita() + ";";
			info += Salva.codifica(((AttributoRel) attributi.get(i)).getTipo()) + ";";
			info += ((AttributoRel) attributi.get(i)).isVisibile() + "-";
		}
		info += "),";
		//punti

		info += "[";
		for (int i = 0; i < xpoints.length; i++) {
			info += xpoints[i] + "_" + ypoints[i];
			info += ";";
		}
		info += "],";
		//segmento 1 iniz e fine
		info += "[";
		for (int i = 0; i < segmenti1.size(); i++) {
			info += "" + (int) ((Segmento) segmenti1.get(i)).getInizio().getX() + "_" + (int) ((Segmento) segmenti1.get(i)).getInizio().getY() + "-" + (int) ((Segmento) segmenti1.get(i)).getFine().getX() + "_" + (int) ((Segmento) segmenti1.get(i)).getFine().getY();
			info += ";";
		}
		info += "],";

		info += "[";
		for (int i = 0; i < segmenti2.size(); i++) {
			info += "" + (int) ((Segmento) segmenti2.get(i)).getInizio().getX() + "_" + (int) ((Segmento) segmenti2.get(i)).getInizio().getY() + "-" + (int) ((Segmento) segmenti2.get(i)).getFine().getX() + "_" + (int) ((Segmento) segmenti2.get(i)).getFine().getY();
			info += ";";
		}
		info += "],";

		info += "[";
		for (int i = 0; i < segmenti3.size(); i++) {
			info += "" + (int) ((Segmento) segmenti3.get(i)).getInizio().getX() + "_" + (int) ((Segmento) segmenti3.get(i)).getInizio().getY() + "-" + (int) ((Segmento) segmenti3.get(i)).getFine().getX() + "_" + (int) ((Segmento) segmenti3.get(i)).getFine().getY();
			info += ";";
		}
		info += "],";

		info += "[";
		for (int i = 0; i < segmenti4.size(); i++) {
			info += "" + (int) ((Segmento) segmenti4.get(i)).getInizio().getX() + "_" + (int) ((Segmento) segmenti4.get(i)).getInizio().getY() + "-" + (int) ((Segmento) segmenti4.get(i)).getFine().getX() + "_" + (int) ((Segmento) segmenti4.get(i)).getFine().getY();
			info += ";";
		}
		info += "],";
		// entità collegate
		info += "{";
		for (int i = 0; i < collegamenti.size(); i++) {
			Associazione a = (Associazione) collegamenti.get(i);
			// Each entity and multiplicity must be non-null, since their ids are read
			// unconditionally.
			info += "(" + a.getEntita().getId() + ";" + a.getMolteplicita().getId() + ";" + a.getNodo() + ")_";
		}
		info += "}:";
		return info;
	}

	/**
	 * Tab-indented to sit two levels inside the enclosing document. Names and notes are escaped.
	 */
	public String getSalvaXML() {
		// Only the name, attribute names, linked entities with their multiplicities, and notes are
		// written; geometry is omitted.
		String info = "\t\t<relazione>\n";
		// nome
		info += "\t\t\t<nome>" + Generalizzazione.escapeXml(modello.getNome()) + "</nome>\n";
		// attributi
		for (int i = 0; i < attributi.size(); i++) {
			info += "\t\t\t<attributo>" + Generalizzazione.escapeXml(((AttributoRel) attributi.get(i)).getNome()) + "</attributo>\n";
		}
		//associazioni: entità a cui è collegata e molteplicità
		info += "\t\t\t<associazioni>\n";
		for (int i = 0; i < collegamenti.size(); i++) {
			Associazione a = (Associazione) collegamenti.get(i);
			info += "\t\t\t\t<associazione>\n";
			// The entity id goes into href as a cross-reference, next to its escaped name.
			info += "\t\t\t\t\t<entitacoll href=\"" + a.getEntita().getId() + "\">" + Generalizzazione.escapeXml(a.getEntita().getNome()) + "</entitacoll>\n";
			info += "\t\t\t\t\t<molteplicita>" + a.getMolteplicita().getMolteplicita() + "</molteplicita>\n";
			info += "\t\t\t\t</associazione>\n";
		}
		info += "\t\t\t</associazioni>\n";
		//note
		info += "\t\t\t<note>\n";
		info += "\t\t\t\t<documentazione>" + Generalizzazione.escapeXml(modello.getDoc()) + "</documentazione>\n";
		info += "\t\t\t\t<vincoli>" + Generalizzazione.escapeXml(modello.getVincoli()) + "</vincoli>\n";
		info += "\t\t\t\t<altro>" + Generalizzazione.escapeXml(modello.getAltraDoc()) + "</altro>\n";
		info += "\t\t\t</note>\n";
		info += "\t\t</relazione>\n";
		return info;
	}

	/**
	 * Writes this relation as a node numbered nodeid, followed by one EDGE line for each Vector in
	 * a linked entity's list in mappa whose first element is this relation. Every linked entity
	 * must have an entry in mappa. The result holds the text and the next free id, for example
	 * nodeid 7 writes "<NODE> 7" and returns 8. An entity linked on two nodes has its list scanned
	 * twice.
	 */
	public List getSalvaGDT(HashMap mappa, int nodeid) {
		List ret = new ArrayList();
		String data = "";
		data += "\t<NODE> " + nodeid + "\n";
		nodeid++;
		for (int i = 0; i < collegamenti.size(); i++) {
			Associazione a = (Associazione) collegamenti.get(i);
			List tmp = (List) mappa.get(a.getEntita());
			for (int j = 0; j < tmp.size(); j++) {
				Vector attuale = (Vector) tmp.get(j);
				// Reference comparison: only Vectors that hold this exact object match.
				if (attuale.get(0) == this) {
					data += "\t\t<EDGE> " + attuale.get(1) + " " + attuale.get(2) + "\n";
				}
			}
		}
		data += "\t</NODE>\n";
		ret.add(0, data);
		ret.add(1, new Integer(nodeid));
		return ret;
	}
}
