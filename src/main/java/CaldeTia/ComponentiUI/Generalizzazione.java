/*
 * Draws and edits a generalization arrow on a diagram panel. The object is itself a seven-point
 * polygon whose point 3 is the arrow tip, where a parent entity attaches. It also holds up to four
 * branches, each a chain of Segmento objects that starts at the polygon base and ends where a
 * child entity attaches. Node -1 is the tip, and nodes 0, 1, 2 and 3 are the ends of segmenti1,
 * segmenti2, segmenti3 and segmenti4. premutoCerchio records the picked node in UltimoNodo, and
 * addEntita(Entita, Point2D.Double) attaches to that node, so the two must be called in that
 * order. segui, trascina and setPosizione keep the branches joined when entities or the arrow
 * move, and getSalva, getSalvaXML and getSalvaGDT write the shape and its links out.
 */
package CaldeTia.ComponentiUI;

import CaldeTia.Modello.GeneralizzazioneMod;
import CaldeTia.Pannello;
import CaldeTia.Utilita.Salva;

import java.awt.Graphics2D;
import java.awt.Polygon;
import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

/**
 *
 * @CLasse Generalizzazione
 * Questa classe rappresenta la gestione della generalizzazione, che sarà poi
 * disegnata e gestita sul pannello di disegno
 *
 */

public class Generalizzazione extends java.awt.Polygon
{
    private Pannello pan; // Pannello in cui la generalizzazione deve disegnarsi

    private GeneralizzazioneMod modello; // Classe che gestisce i dati della generalizzazione

    /**
     * Entity attached at the arrow tip, node -1; null while the tip is free.
     */
    private Entita padre;
    /**
     * Children by node: figliosx is node 0 on segmenti1, figliocn node 1 on segmenti2, figliodx
     * node 2 on segmenti3 and figliocn2 node 3 on segmenti4; each is null while its branch end is
     * free.
     */
    private Entita figliosx,figliocn,figliocn2,figliodx; // Entita' a cui e' collegata la generalizzazione
    /**
     * Rebuilt on every disegnami call from polygon points 2, 3 and 4, which form the filled
     * arrowhead.
     */
    Polygon tria = new Polygon(); // Triangolo della freccia

    // Vettori dei segmenti
    ArrayList segmenti1 = new ArrayList(); // vettore dei segmenti della linea dal padre a sx
    /**
     * Each branch keeps its segments in order from the polygon base outward, and its last segment
     * ends at the child node, which is why so many methods read index size()-1.
     */
    ArrayList segmenti2 = new ArrayList(); // " " " " " " " " " " a cn
    ArrayList segmenti3 = new ArrayList(); // " " " " " " " " " " a dx
    ArrayList segmenti4 = new ArrayList(); // " " " " " " " " " " a cn2

    ArrayList punti = new ArrayList(); // lista dei punti di piegatura del poligono

    ArrayList indiciaggancio = new ArrayList();
    /**
     * When true, disegnami fills the whole polygon, and setCompleta mirrors the value into the
     * model.
     */
    private boolean completa=false;
    private boolean bloccata=false; // Indica se puo ridimensionarsi o meno
    /**
     * True after fissa() and false after sblocca(). While it is true, ridimensionaFreccia does
     * nothing, and branches added by cambiaStatoRamo start fixed.
     */
    private boolean fissa=false;
    /**
     * One flag per node: fissofr for the tip and fisso0 to fisso3 for nodes 0 to 3, each true
     * while an entity is attached there. They make the last segment of a branch get ridimensiona
     * instead of trascina, and they stop cambiaStatoRamo from hiding an attached branch.
     */
    private boolean fissofr,fisso0,fisso1,fisso2,fisso3;
    /**
     * Set by premutoCerchio when the end circle of a branch's last segment is pressed; only
     * setAncor clears it.
     */
    private boolean ancor=false;
    /**
     * Node picked by the last premutoCerchio call. It is a branch node 0 to 3 after a circle hit
     * on a last segment, -1 after a miss, and unchanged for any other hit; it starts at 0.
     */
    private int UltimoNodo;

    /**
     * Metodo costruttore della freccia
     * IN: dati dal quale si disegna la figura
    */
    public Generalizzazione (int offx, int offy, int ide, Pannello p)
    {
	// Both constructors build the model and call iniziaDisegno before pan is set, so iniziaDisegno
	// must not use pan.
	this.modello = new GeneralizzazioneMod(ide);
	this.iniziaDisegno(offx, offy);
	this.pan = p;
    }

    public Generalizzazione (int offx, int offy, String n, Pannello p, int ide)
    {
	this.modello = new GeneralizzazioneMod(ide);
	this.iniziaDisegno(offx,offy);
	this.pan = p;
    }

    public GeneralizzazioneMod getModello()
    {
	return this.modello;
    }

    public int getId()
    {
	return this.modello.getId();
    }

    /**
     * Passing true fixes every current segment and false frees them all; segments added later pick
     * up the state only through cambiaStatoRamo.
     */
    public void setFissa(boolean b)
    {
	if(b) this.fissa();
	if(!b) this.sblocca();
    }

    public boolean isBloccata()
    {
	return this.bloccata;
    }

    /**
     * addEntita also sets this for node -1, and rimuovi clears it when the parent is detached;
     * while it is true, trascina ignores drags.
     */
    public void setBloccata(boolean b)
    {
	this.bloccata=b;
    }

    public boolean isCompleta()
    {
	return this.completa;
    }

    /**
     * Keeps the drawn state and the model flag in step, so completa should be changed here rather
     * than by assigning the field.
     */
    public void setCompleta(boolean b)
    {
	this.completa=b;
	this.modello.setCompleta(b);
    }

    /**
     * Metodo getPunto()
     * Restituisce il punto di aggancio di uno dei rami
     */
    public Point2D.Double getPunto(int ramo)
    {
	// Node -1 gives the arrow tip, and nodes 0 to 3 give the end of their branch's last segment;
	// any other value returns a new point at the origin. For nodes 0 to 3 the branch must not be
	// empty, or get(size()-1) is called with index -1.
	Point2D.Double p = new Point2D.Double();
	if(ramo==-1)
			p.setLocation(xpoints[3],ypoints[3]);
	if(ramo==0)
	    p=((Segmento)segmenti1.get(segmenti1.size()-1)).getFine();
	if(ramo==1)
	    p=((Segmento)segmenti2.get(segmenti2.size()-1)).getFine();
	if(ramo==2)
	    p=((Segmento)segmenti3.get(segmenti3.size()-1)).getFine();
	if(ramo==3)
	    p=((Segmento)segmenti4.get(segmenti4.size()-1)).getFine();
	return p;
    }

    /**
     * Point 3 of the polygon, the same point getPunto(-1) returns.
     */
    public Point2D.Double getPuntoFreccia()
    {
	return (new Point2D.Double(xpoints[3],ypoints[3]));
    }

    /**
     * Metodo getEntitaNodo()
     * Restituisce l'entita' collegata al nodo interessato
     */
    public Entita getEntitaNodo(int nodo)
    {
	// The mapping matches addEntita and getSalva: 2 is the right child and 3 the second centre
	// child. Values outside -1..3 give null.
	if(nodo==-1) return this.padre;
	if(nodo==0) return this.figliosx;
	if(nodo==1) return this.figliocn;
	if(nodo==3) return this.figliocn2;
	if(nodo==2) return this.figliodx;
	return null;
    }

    public int getUltimoNodo()
    {
	return this.UltimoNodo;
    }

    public boolean isFissa()
    {
	return this.fissa;
    }

    /**
     * Metodo isPuntoPadre()
     * Indica se il punto appartiene alla linea che va dalle entita figlie
     * al padre
     */
    public boolean isPuntoPadre()
    {
	// True when the last premutoCerchio picked a branch end rather than the tip; -1 or any other
	// value gives false.
	if(UltimoNodo==0 || UltimoNodo==1 || UltimoNodo==2 || UltimoNodo==3)
	    return true;
	else
	    return false;
    }

    /**
     * Metodo sblocca()
     * Sblocca tutti i segmenti
     */
    public void sblocca()
    {
	// Only the per-segment fisso flag and fissa change here; the attachment flags fisso0 to fisso3
	// and the bloccato state of last segments stay as they are.
	for(int i=0;i<segmenti1.size();i++)
	    ((Segmento)segmenti1.get(i)).setFisso(false);
	for(int i=0;i<segmenti2.size();i++)
	    ((Segmento)segmenti2.get(i)).setFisso(false);
	for(int i=0;i<segmenti3.size();i++)
	    ((Segmento)segmenti3.get(i)).setFisso(false);
	for(int i=0;i<segmenti4.size();i++)
	    ((Segmento)segmenti4.get(i)).setFisso(false);
	this.fissa=false;
    }

    /**
     * Metodo fissa()
     * Fissa tutti i segmenti
     */
    public void fissa()
    {
	// Segments that cambiaStatoRamo creates later read fissa and start fixed as well.
	for(int i=0;i<segmenti1.size();i++)
	    ((Segmento)segmenti1.get(i)).setFisso(true);
	for(int i=0;i<segmenti2.size();i++)
	    ((Segmento)segmenti2.get(i)).setFisso(true);
	for(int i=0;i<segmenti3.size();i++)
	    ((Segmento)segmenti3.get(i)).setFisso(true);
	for(int i=0;i<segmenti4.size();i++)
	    ((Segmento)segmenti4.get(i)).setFisso(true);
	this.fissa=true;
    }

    /**
     * Metodo eliminami()
     * Viene chiamato quando si vuole rimuovere la generalizzazione dal diagramma
     */
    public void eliminami()
    {
	// si cancella a tutte le entita associate la presenza di questa generalizzazione
	if(padre!=null) padre.rimuoviGeneralizzazione(this);
	// Each linked entity gets rimuoviGeneralizzazione before the panel is asked to remove this
	// arrow; null slots are skipped.
	if(figliosx!=null) figliosx.rimuoviGeneralizzazione(this);
	if(figliocn!=null) figliocn.rimuoviGeneralizzazione(this);
	if(figliocn2!=null) figliocn2.rimuoviGeneralizzazione(this);
	if(figliodx!=null) figliodx.rimuoviGeneralizzazione(this);
	Generalizzazione questa=this;
	pan.rimuovi(questa);
    }

    /**
     * Metodo rimuovi(Entita e)
     * IN: entita
     * Rimuove l'entita' scollegando tutti i rami di quella freccia
     * da quell'entita'
     */
    public void rimuovi(Entita e)
    {
	// Detaching a child unlocks and unanchors the last segment of its branch, so the branch moves
	// freely again, and forgets the child. Detaching the parent also clears bloccata, so trascina
	// works again.
	Segmento s=new Segmento();
	// The checks are independent, so an entity attached at several nodes is detached from all of
	// them in one call. A child's branch must still hold a segment, because its last one is read.
	if(padre==e)
	{
	    // Detaching the parent leaves the polygon where it is; only the link and the two flags
	    // change.
	    padre=null;
	    bloccata=false;
	    fissofr=false;
	}
	if(figliosx==e)
	{
	    s=(Segmento)segmenti1.get(segmenti1.size()-1);
	    s.setBloccato(false);
	    fisso0=false;
	    figliosx=null;
	}
	if(figliocn==e)
	{
	    s=(Segmento)segmenti2.get(segmenti2.size()-1);
	    s.setBloccato(false);
	    fisso1=false;
	    figliocn=null;
	}
	if(figliocn2==e)
	{
	    s=(Segmento)segmenti4.get(segmenti4.size()-1);
	    s.setBloccato(false);
	    fisso3=false;
	    figliocn2=null;
	}
	if(figliodx==e)
	{
	    s=(Segmento)segmenti3.get(segmenti3.size()-1);
	    s.setBloccato(false);
	    fisso2=false;
	    figliodx=null;
	}
    }

    /**
     * Metodo addEntita(entita,Point)
     * IN: entita', Point2D
     * Aggancia l'entita' nel punto specificato sul diagramma
     */
    public void addEntita(Entita e, Point2D.Double p)
    {
	// Uses UltimoNodo, so premutoCerchio must have picked the node first; a value outside -1..3
	// attaches nothing.
	if(this.UltimoNodo==-1) this.padre=e;
	if(this.UltimoNodo==0) this.figliosx=e;
	if(this.UltimoNodo==1) this.figliocn=e;
	if(this.UltimoNodo==3) this.figliocn2=e;
	if(this.UltimoNodo==2) this.figliodx=e;
	Segmento s=new Segmento();
	if(UltimoNodo==-1)
	{
	    fissofr=true;
	    // setPosizione shifts the whole shape so the tip lands on p. For example, a tip at (74,2)
	    // and p at (100,50) moves everything by (26,48).
	    this.setPosizione((int)p.x,(int)p.y);
	    bloccata=true;
	}
	if(UltimoNodo==0)
	{
	    // The branch's last segment is locked, so ridimensiona leaves it alone, and its end is
	    // snapped to p with coordinates truncated to int.
	    fisso0=true;
	    s=(Segmento)segmenti1.get(segmenti1.size()-1);
	    s.setBloccato(true);
	    fisso0=true;
	    s.setFine((int)p.x,(int)p.y);
	}
	if(UltimoNodo==1)
	{
	    fisso1=true;
	    s=(Segmento)segmenti2.get(segmenti2.size()-1);
	    s.setBloccato(true);
	    fisso1=true;
	    s.setFine((int)p.x,(int)p.y);
	}
	if(UltimoNodo==2)
	{
	    fisso2=true;
	    s=(Segmento)segmenti3.get(segmenti3.size()-1);
	    s.setBloccato(true);
	    fisso2=true;
	    s.setFine((int)p.x,(int)p.y);
	}
	if(UltimoNodo==3)
	{
	    fisso3=true;
	    s=(Segmento)segmenti4.get(segmenti4.size()-1);
	    s.setBloccato(true);
	    fisso3=true;
	    s.setFine((int)p.x,(int)p.y);
	}
    }

    /**
     * Metodo addEntita(entita,nodo)
     * IN: entita', int
     * Aggancia l'entita' al nodo specificato
     */
    public void addEntita(Entita e, int nod)
    {
	// Does the same bookkeeping as the other addEntita, but from an explicit node and without
	// moving anything: the tip and branch ends stay where they are, so the geometry must already
	// match the entity.
	if(nod==-1) this.padre=e;
	if(nod==0) this.figliosx=e;
	if(nod==1) this.figliocn=e;
	if(nod==3) this.figliocn2=e;
	if(nod==2) this.figliodx=e;
	Segmento s=new Segmento();
	if(nod==-1)
	{
	    this.fissofr=true;
	    this.bloccata=true;
	}
	if(nod==0)
	{
	    this.fisso0=true;
	    s=(Segmento)this.segmenti1.get(this.segmenti1.size()-1);
	    s.setBloccato(true);
	    this.fisso0=true;
	}
	if(nod==1)
	{
	    this.fisso1=true;
	    s=(Segmento)this.segmenti2.get(this.segmenti2.size()-1);
	    s.setBloccato(true);
	    this.fisso1=true;
	}
	if(nod==2)
	{
	    this.fisso2=true;
	    s=(Segmento)this.segmenti3.get(this.segmenti3.size()-1);
	    s.setBloccato(true);
	    this.fisso2=true;
	}
	if(nod==3)
	{
	    this.fisso3=true;
	    s=(Segmento)this.segmenti4.get(this.segmenti4.size()-1);
	    s.setBloccato(true);
	    this.fisso3=true;
	}
    }

    /**
     * Metodo getSegmenti()
     * Restituisce l'intero vettore dei segmenti della generalizzazione
     */
    public ArrayList getSegmenti()
    {
	// Returns a new list with segments in branch order 1, 2, 3, 4. The Segmento objects are the
	// ones the branches hold, so changing one changes the arrow.
	ArrayList seg = new ArrayList();
	seg.addAll(segmenti1);
	seg.addAll(segmenti2);
	seg.addAll(segmenti3);
	seg.addAll(segmenti4);
	return seg;
    }

    /**
     * Metodo disegnami()
     * Disegna la grafica della linea
     */
    public void disegnami(Graphics2D g2)
    {
	// Only the polygon outline and the arrowhead are drawn here. The triangle is always filled,
	// while the whole body is filled only when completa is true; the polygon needs at least five
	// points.
	g2.draw(this);
	tria.reset();
	tria.addPoint(xpoints[2],ypoints[2]);
	tria.addPoint(xpoints[3],ypoints[3]);
	tria.addPoint(xpoints[4],ypoints[4]);
	g2.fill(tria);
	if(this.completa)
		g2.fill(this);
    }

    /**
     * Metodo isVisibile()
     * Indica se il segmento del nodo specificato e' visibile
     * IN: int nodo
     * OUT: booleano
     */
    public boolean isVisibile(int nodo)
    {
	// Nodes 0 to 3 are visible while their list holds a segment; -1 and every other value count as
	// visible.
	if(nodo==0)
	    return segmenti1.size()>0;
	if(nodo==1)
	    return segmenti2.size()>0;
	if(nodo==2)
	    return segmenti3.size()>0;
	if(nodo==3)
	    return segmenti4.size()>0;
	return true;
    }

    /**
     * Metodo cambiaStatoRamo(nodo)
     * viene chiamato per visualizzare o nascondere uno dei rami
     * a seconda del nodo specificato
     * IN: int nodo
     */
    public void cambiaStatoRamo(int nodo)
    {
	// Acts as a toggle: a shown branch is cleared unless a child is attached to it, and a hidden
	// one gets one new segment. The new segment starts at (xpoints[0]+4, ypoints[0]), the middle
	// of the base that iniziaDisegno builds, e.g. (74,35) for zero offsets. It ends 40 left, 15
	// left and 20 down, 40 right, or 15 right and 20 down, for nodes 0, 1, 2 and 3.
	Segmento s;
	if(nodo==0 && segmenti1.size()>0)
	{
	    if(!fisso0) segmenti1.clear();
	    return;
	}
	if(nodo==0 && segmenti1.size()==0)
	{
	    s = new Segmento(xpoints[0]+4,ypoints[0],xpoints[0]-40,ypoints[0]);
	    segmenti1.add(s);
	    if(fissa) s.setFisso(true);
	    // A newly shown branch has no child yet, so its attachment flag is cleared.
	    fisso0=false;
	    return;
	}
	if(nodo==1 && segmenti2.size()>0)
	{
	    if(!fisso1) segmenti2.clear();
	    return;
	 }
	if(nodo==1 && segmenti2.size()==0)
	{
	    s = new Segmento(xpoints[0]+4,ypoints[0],xpoints[0]-15,ypoints[0]+20);
	    segmenti2.add(s);
	    if(fissa) s.setFisso(true);
	    fisso1=false;
	    return;
	}
		if(nodo==2 && segmenti3.size()>0)
		{
	    if(!fisso2) segmenti3.clear();
	    return;
		}
		if(nodo==2 && segmenti3.size()==0)
		{
	    s = new Segmento(xpoints[0]+4,ypoints[0],xpoints[0]+40,ypoints[0]);
	    segmenti3.add(s);
	    if(fissa) s.setFisso(true);
	    fisso2=false;
	    return;
		}
		if(nodo==3 && segmenti4.size()>0)
		{
	    if(!fisso3) segmenti4.clear();
	    return;
		}
		if(nodo==3 && segmenti4.size()==0)
		{
	    s = new Segmento(xpoints[0]+4,ypoints[0],xpoints[0]+15,ypoints[0]+20);
	    segmenti4.add(s);
	    if(fissa) s.setFisso(true);
	    fisso3=false;
	    return;
		}
    }

    /**
     * Metodo ridimensiona()
     * ridimensiona il segmento del vettore interessato
     */
    public void ridimensiona(int dx, int dy, Point2D.Double p, Segmento seg)
    {
	// Finds seg by identity in the four branches. If it is not locked, its circle moves by
	// (dx,dy), and the next segment of the same branch, which starts at that joint, gets the same
	// delta through ridimensiona so the chain stays joined. A locked segment, or one in no branch,
	// changes nothing.
	int x = (int)p.getX(); int y = (int)p.getY();
	for(int i=0;i<segmenti1.size();i++)
	{
	    if((Segmento)segmenti1.get(i)==seg && !seg.isBloccato())
	    {
		seg.ridimensionaCerchio(dx,dy);
		if(segmenti1.size()>i+1) ((Segmento)segmenti1.get(i+1)).ridimensiona(dx,dy);
		return;
	    }
	}
	for(int i=0;i<segmenti2.size();i++)
	{
	    if((Segmento)segmenti2.get(i)==seg && !seg.isBloccato())
	    {
		seg.ridimensionaCerchio(dx,dy);
		if(segmenti2.size()>i+1) ((Segmento)segmenti2.get(i+1)).ridimensiona(dx,dy);
		return;
	    }
	}
	for(int i=0;i<segmenti3.size();i++)
	{
	    if((Segmento)segmenti3.get(i)==seg && !seg.isBloccato())
	    {
		seg.ridimensionaCerchio(dx,dy);
		if(segmenti3.size()>i+1) ((Segmento)segmenti3.get(i+1)).ridimensiona(dx,dy);
		return;
	    }
	}
	for(int i=0;i<segmenti4.size();i++)
	{
	    if((Segmento)segmenti4.get(i)==seg && !seg.isBloccato())
	    {
		seg.ridimensionaCerchio(dx,dy);
		if(segmenti4.size()>i+1) ((Segmento)segmenti4.get(i+1)).ridimensiona(dx,dy);
		return;
	    }
	}
    }

    /**
     * Metodo ridimensionaFreccia()
     * Viene chiamato quando si vuole ridimensionare la freccia del padre
     */
    public void ridimensionaFreccia(int x, int y)
    {
	// Moves the arrow body by (x,y) and adjusts the first segment of each non-empty branch, the
	// one starting at the base, by the same delta; nothing moves while fissa is true.
	if(!fissa)
	{
	    this.translate(x,y);
	    if(segmenti1.size()>0) ((Segmento)segmenti1.get(0)).ridimensiona(x,y);
	    if(segmenti2.size()>0) ((Segmento)segmenti2.get(0)).ridimensiona(x,y);
	    if(segmenti3.size()>0) ((Segmento)segmenti3.get(0)).ridimensiona(x,y);
	    if(segmenti4.size()>0) ((Segmento)segmenti4.get(0)).ridimensiona(x,y);
	}
    }

    /**
     * Metodo nuovoSegmento()
     * Crea un segmento nuovo all'interno del vettore
     */
    public void nuovoSegmento(int dx, int dy, Point2D.Double p, Segmento seg)
    {
	// Splits seg at p in place into primo (start to p) and secondo (p to end). Removing at i,
	// adding secondo at i and then primo at i leaves primo at i and secondo at i+1. For example,
	// [A, B] with B (28,35)-(28,70) split at (28,50) becomes [A, (28,35)-(28,50),
	// (28,50)-(28,70)].
	int x = (int)p.getX(); int y = (int)p.getY();
	for(int i=0;i<segmenti1.size();i++)
	{
	    if((Segmento)segmenti1.get(i)==seg)
	    {
		int indice=i;
		Segmento primo = new Segmento((int)seg.getInizio().getX(),(int)seg.getInizio().getY(),(int)p.getX(),(int)p.getY());
		Segmento secondo = new Segmento((int)p.getX(),(int)p.getY(),(int)seg.getFine().getX(),(int)seg.getFine().getY());
		// Only secondo takes over the lock, since it keeps the original end where a child may be
		// attached; the fisso state is not copied to either piece.
		if(seg.isBloccato()) secondo.setBloccato(true);
		segmenti1.remove(i);
		segmenti1.add(i,secondo);
		segmenti1.add(i,primo);
		return;
	    }
	}
	for(int i=0;i<segmenti2.size();i++)
	{
	    if((Segmento)segmenti2.get(i)==seg)
	    {
		int indice=i;
		Segmento primo = new Segmento((int)seg.getInizio().getX(),(int)seg.getInizio().getY(),(int)p.getX(),(int)p.getY());
		Segmento secondo = new Segmento((int)p.getX(),(int)p.getY(),(int)seg.getFine().getX(),(int)seg.getFine().getY());
		if(seg.isBloccato()) secondo.setBloccato(true);
		segmenti2.remove(i);
		segmenti2.add(i,secondo);
		segmenti2.add(i,primo);
		return;
	    }
	}
	for(int i=0;i<segmenti3.size();i++)
	{
	    if((Segmento)segmenti3.get(i)==seg)
	    {
		int indice=i;
		Segmento primo = new Segmento((int)seg.getInizio().getX(),(int)seg.getInizio().getY(),(int)p.getX(),(int)p.getY());
		Segmento secondo = new Segmento((int)p.getX(),(int)p.getY(),(int)seg.getFine().getX(),(int)seg.getFine().getY());
		if(seg.isBloccato()) secondo.setBloccato(true);
		segmenti3.remove(i);
		segmenti3.add(i,secondo);
		segmenti3.add(i,primo);
		return;
	    }
	}
	for(int i=0;i<segmenti4.size();i++)
	{
	    if((Segmento)segmenti4.get(i)==seg)
	    {
		int indice=i;
		Segmento primo = new Segmento((int)seg.getInizio().getX(),(int)seg.getInizio().getY(),(int)p.getX(),(int)p.getY());
		Segmento secondo = new Segmento((int)p.getX(),(int)p.getY(),(int)seg.getFine().getX(),(int)seg.getFine().getY());
		if(seg.isBloccato()) secondo.setBloccato(true);
		segmenti4.remove(i);
		segmenti4.add(i,secondo);
		segmenti4.add(i,primo);
		return;
	    }
	}
    }

    /**
     * Metodo segui(entita,x,y,nodo)
     * IN: entita', x, y, nodo
     * Segue l'entita' spostando l'estremo del ramo collegato
     */
    public void segui(Entita e,int x, int y, int nodo)
    {
	// Moves the end circle of every branch whose child is e by (x,y). If e is the parent, the
	// method returns at once, so here the arrow body never moves.
	Segmento s=new Segmento();
	if(padre==e)
	{
	    return;
	}
	if(figliosx==e)
	{
	    s=(Segmento)segmenti1.get(segmenti1.size()-1);
	    s.ridimensionaCerchio(x,y);
	}
	if(figliocn==e)
	{
	    s=(Segmento)segmenti2.get(segmenti2.size()-1);
	    s.ridimensionaCerchio(x,y);
	}
	if(figliocn2==e)
	{
	    s=(Segmento)this.segmenti4.get(this.segmenti4.size()-1);
	    s.ridimensionaCerchio(x,y);
	}
	if(figliodx==e)
	{
	    s=(Segmento)this.segmenti3.get(this.segmenti3.size()-1);
	    s.ridimensionaCerchio(x,y);
	}
    }

    /**
     * Metodo segui(entita,x,y)
     * IN: entita', x, y
     * Segue l'entita' spostando la freccia del padre o l'estremo del ramo collegato
     */
    public void segui(Entita e,int x, int y)
    {
	// Works like the four-argument segui, except that a move of the parent shifts the arrow body
	// through ridimensionaFreccia, which is skipped while fissa is true. The checks are
	// independent, so one entity can drive several ends.
	Segmento s=new Segmento();
	if(padre==e)
	{
	    this.ridimensionaFreccia(x,y);
	}
	if(figliosx==e)
	{
	    s=(Segmento)segmenti1.get(segmenti1.size()-1);
	    s.ridimensionaCerchio(x,y);
	}
	if(figliocn==e)
	{
	    s=(Segmento)segmenti2.get(segmenti2.size()-1);
	    s.ridimensionaCerchio(x,y);
	}
	if(figliocn2==e)
	{
	    s=(Segmento)segmenti4.get(segmenti4.size()-1);
	    s.ridimensionaCerchio(x,y);
	}
	if(figliodx==e)
	{
	    s=(Segmento)this.segmenti3.get(this.segmenti3.size()-1);
	    s.ridimensionaCerchio(x,y);
	}
    }

    /**
     * Metodo trascina()
     * Disegna lo spostamento di tutta la linea dall'inizio alla fine
     */
    public void trascina(int x, int y)
    {
	// Drags the whole arrow only while no parent holds it. Every segment moves with trascina,
	// except the last segment of a branch with an attached child, which gets ridimensiona instead.
	if(!bloccata)
	{
	    this.translate(x,y);
	    for(int i=0;i<segmenti1.size();i++)
	    {
		if(this.fisso0 && i==segmenti1.size()-1)
		    ((Segmento)segmenti1.get(i)).ridimensiona(x,y);
		else
		    ((Segmento)segmenti1.get(i)).trascina(x,y);
	    }
	    for(int i=0;i<segmenti2.size();i++)
	    {
		if(this.fisso1 && i==segmenti2.size()-1)
		    ((Segmento)segmenti2.get(i)).ridimensiona(x,y);
		else
		    ((Segmento)segmenti2.get(i)).trascina(x,y);
	    }
	    for(int i=0;i<segmenti3.size();i++)
	    {
		if(this.fisso2 && i==segmenti3.size()-1)
		    ((Segmento)segmenti3.get(i)).ridimensiona(x,y);
		else
		    ((Segmento)segmenti3.get(i)).trascina(x,y);
	    }
	    for(int i=0;i<segmenti4.size();i++)
	    {
		if(this.fisso3 && i==segmenti4.size()-1)
		    ((Segmento)segmenti4.get(i)).ridimensiona(x,y);
		else
		    ((Segmento)segmenti4.get(i)).trascina(x,y);
	    }
	}
    }

    /**
     * Metodo premutoCerchio()
     * IN: x e y del mouse
     * OUT: 0 se non ha premuto il cerchio, 1 se l'ha premuto,
     * 2 se il punto e' vicino a un segmento; segue il segmento interessato
     */
    public ArrayList premutoCerchio(int x, int y)
    {
	// Scans branches in list order 1 to 4 and their segments in order, testing each segment for a
	// circle hit before nearness; the first match of either kind returns. The nearness test
	// ignores points inside the polygon, so clicks on the arrow body do not count as segment hits.
	// Only a circle hit on a branch's last segment sets ancor and UltimoNodo.
	boolean flag=false;
	boolean seg=false;
	ArrayList info = new ArrayList(2);
	for(int i=0;i<segmenti1.size();i++)
	{
	    flag=((Segmento)segmenti1.get(i)).premutoCerchio(x,y);
	    if(flag)
	    {
		info.add(0,new Integer(1));
		info.add(1,(Segmento)segmenti1.get(i));
		if(i==segmenti1.size()-1)
		{
		    this.ancor=true;
		    this.UltimoNodo=0;
		}
		return info;
	    }
			seg=!contains(x,y) && ((Segmento)segmenti1.get(i)).vicino(x,y);
			if(seg)
			{
				info.add(0,new Integer(2));
				info.add(1,(Segmento)segmenti1.get(i));
				return info;
			}
	}
	for(int i=0;i<segmenti2.size();i++)
	{
	    flag=((Segmento)segmenti2.get(i)).premutoCerchio(x,y);
	    if(flag)
	    {
			info.add(0,new Integer(1));
			info.add(1,(Segmento)segmenti2.get(i));
			if(i==segmenti2.size()-1)
			{
				this.ancor=true;
				this.UltimoNodo=1;
			}
			return info;
	    }
			seg=!contains(x,y) && ((Segmento)segmenti2.get(i)).vicino(x,y);
			if(seg)
			{
				info.add(0,new Integer(2));
				info.add(1,(Segmento)segmenti2.get(i));
				return info;
			}
	}
	for(int i=0;i<segmenti3.size();i++)
	{
	    flag=((Segmento)segmenti3.get(i)).premutoCerchio(x,y);
	    if(flag)
	    {
			info.add(0,new Integer(1));
			info.add(1,(Segmento)segmenti3.get(i));
			if(i==segmenti3.size()-1)
			 {
			 this.ancor=true;
			 this.UltimoNodo=2;
			 }
			return info;
	    }
			seg=!contains(x,y) && ((Segmento)segmenti3.get(i)).vicino(x,y);
			if(seg)
			{
				info.add(0,new Integer(2));
				info.add(1,(Segmento)segmenti3.get(i));
				return info;
			}
	}
	for(int i=0;i<segmenti4.size();i++)
	{
	    flag=((Segmento)segmenti4.get(i)).premutoCerchio(x,y);
	    if(flag)
	    {
			info.add(0,new Integer(1));
			info.add(1,(Segmento)segmenti4.get(i));
			if(i==segmenti4.size()-1)
			{
				this.ancor=true;
				this.UltimoNodo=3;
			}
			return info;
	    }
			seg=!contains(x,y) && ((Segmento)segmenti4.get(i)).vicino(x,y);
			if(seg)
			{
				info.add(0,new Integer(2));
				info.add(1,(Segmento)segmenti4.get(i));
				return info;
			}
	}
	// No segment matched, so the result is code 0 with a null segment, and UltimoNodo becomes -1
	// so that a following addEntita targets the parent.
	info.add(0,new Integer(0));
	info.add(1,null);
	this.UltimoNodo=-1;
		return info;
    }

    /**
     * Metodo vicinoSegmento(x,y)
     * IN: x,y
     * Indica se il punto e' vicino a un segmento della generalizzazione
     * OUT: true se lo e' / false se non lo e'
     */
    public boolean vicinoSegmento(int x, int y)
    {
	// Unlike premutoCerchio, this tests nearness only and does not exclude points inside the
	// polygon.
	boolean flag=false;
	for(int i=0;i<this.segmenti1.size();i++)
	{
	    flag = ((Segmento)segmenti1.get(i)).vicino(x,y);
	    if(flag) return true;
	}
	for(int i=0;i<this.segmenti2.size();i++)
	{
	    flag = ((Segmento)segmenti2.get(i)).vicino(x,y);
	    if(flag) return true;
	}
	for(int i=0;i<this.segmenti3.size();i++)
	{
	    flag = ((Segmento)segmenti3.get(i)).vicino(x,y);
	    if(flag) return true;
	}
	for(int i=0;i<this.segmenti4.size();i++)
	{
	    flag = ((Segmento)segmenti4.get(i)).vicino(x,y);
	    if(flag) return true;
	}
	return false;
    }

    public boolean isAncorPoint()
    {
	return ancor;
    }

    public void setAncor(boolean b)
    {
	this.ancor = b;
    }

    /**
     * Moves the tip, polygon point 3, to (x1,y1) by its difference from the current place; e.g.
     * tip (74,2) to (100,50) is a shift of (26,48). Segments move as in trascina, but bloccata is
     * not checked.
     */
    public void setPosizione(int x1, int y1)
    {
	int x = x1-xpoints[3];
	int y = y1-ypoints[3];
	this.translate(x,y);
	for(int i=0;i<segmenti1.size();i++)
	{
	    if(this.fisso0 && i==segmenti1.size()-1)
		((Segmento)segmenti1.get(i)).ridimensiona(x,y);
	    else
		((Segmento)segmenti1.get(i)).trascina(x,y);
	}
	for(int i=0;i<segmenti2.size();i++)
	{
	    if(this.fisso1 && i==segmenti2.size()-1)
		((Segmento)segmenti2.get(i)).ridimensiona(x,y);
	    else
		((Segmento)segmenti2.get(i)).trascina(x,y);
	}
	for(int i=0;i<segmenti3.size();i++)
	{
	    if(this.fisso2 && i==segmenti3.size()-1)
		((Segmento)segmenti3.get(i)).ridimensiona(x,y);
	    else
		((Segmento)segmenti3.get(i)).trascina(x,y);
	}
	for(int i=0;i<segmenti4.size();i++)
	{
	    if(this.fisso3 && i==segmenti4.size()-1)
		((Segmento)segmenti4.get(i)).ridimensiona(x,y);
	    else
		((Segmento)segmenti4.get(i)).trascina(x,y);
	}
    }

    /**
     * disegna il poligono con punti di piegatura : (70,35),(70,10),(62,10),(74,2),(86,10),(78,10),(78,35)
     */
    public void iniziaDisegno(int offx, int offy)
    {
	// reset drops any earlier points, so the polygon always ends up with exactly these seven:
	// point 3 is the tip, and points 0 and 6 are the base. For example, offx 10 and offy 20 put
	// the tip at (84,22).
	this.reset();
	this.addPoint((70+offx),(35+offy));
	this.addPoint((70+offx),(10+offy));
	this.addPoint((62+offx),(10+offy));
	this.addPoint((74+offx),(2+offy));
	this.addPoint((86+offx),(10+offy));
	this.addPoint((78+offx),(10+offy));
	this.addPoint((78+offx),(35+offy));
	this.indiciaggancio.add(new Integer(0));
	this.indiciaggancio.add(new Integer(1));
	this.indiciaggancio.add(new Integer(2));
	this.indiciaggancio.add(new Integer(3));

	// Disegno i bracci di default sx e dx
	Segmento s01 = new Segmento((74+offx),(35+offy),(28+offx),(35+offy));
	// Each default branch turns a corner: the first segment runs level from the base middle to x
	// 28 or 120, and the second drops from there to y 70, both shifted by the offsets. segmenti2
	// and segmenti4 start empty.
	Segmento s02 = new Segmento((28+offx),(35+offy),(28+offx),(70+offy));
	segmenti1.add(s01); segmenti1.add(s02);
	Segmento s21 = new Segmento((74+offx),(35+offy),(120+offx),(35+offy));
	Segmento s22 = new Segmento((120+offx),(35+offy),(120+offx),(70+offy));
	segmenti3.add(s21); segmenti3.add(s22);
    }

    /**
     * Metodo posiziona
     * IN: array delle x e delle y
     */
    public void posiziona(int nx[], int ny[])
    {
	// Rebuilds the seven points from the arrays, which need at least seven entries. Points 2 and 4
	// are placed 8 outside points 1 and 5 rather than read from the arrays, matching iniziaDisegno
	// (70-8=62, 78+8=86); the branches are not touched.
	this.reset();
	this.addPoint(nx[0],ny[0]);
	this.addPoint(nx[1],ny[1]);
	this.addPoint(nx[1]-8,ny[1]);
	this.addPoint(nx[3],ny[3]);
	this.addPoint(nx[5]+8,ny[5]);
	this.addPoint(nx[5],ny[5]);
	this.addPoint(nx[6],ny[6]);
    }

    /**
     * Metodo modifica rami
     * Modifica i rami della generalizzazione
     */
    public void modificaRami(ArrayList s1, ArrayList s2, ArrayList s3, ArrayList s4)
    {
	// Replaces each branch's contents with the segments of the given lists. The field lists stay
	// distinct from the arguments, but the Segmento objects are shared, and the attachment flags
	// do not change.
	this.segmenti1.clear(); this.segmenti1.addAll(s1);
	this.segmenti2.clear(); this.segmenti2.addAll(s2);
	this.segmenti3.clear(); this.segmenti3.addAll(s3);
	this.segmenti4.clear(); this.segmenti4.addAll(s4);
    }

    /**
     * Metodo getSalva
     * OUT: la stringa che descrive l'intero oggetto
     */
    public String getSalva()
    {
	// Builds one record of comma-separated groups. In order: the three model texts passed through
	// Salva.codifica, the five attachment flags, fissa, completa, the seven polygon points as
	// x_y;, the four branches in list order as x1_y1-x2_y2;, and the attached entities as
	// (id;node)_ inside braces ending "}:". Seven points are always written, so the polygon must
	// have been built by iniziaDisegno or posiziona.
	String info = "";
	info += "(" + Salva.codifica(modello.getDoc()) + ";" + Salva.codifica(modello.getVincoli()) + ";" + Salva.codifica(modello.getAltraDoc()) + ")" + ",";
	info += "(" + this.fissofr + ";" + this.fisso0 + ";" + this.fisso1 + ";" + this.fisso2 + ";" + this.fisso3 + ")" + ",";
	info += "("+ this.fissa + ")" + ",";
	info += "("+ this.completa + ")" + ",";
	info += "[";
	for(int i=0;i<7;i++)
	{
	    info += this.xpoints[i] + "_" + this.ypoints[i];
	    info += ";";
	}
	info += "]" + ",";

	info += "[";
	for(int i=0;i<segmenti1.size();i++)
	{
	    info += "" + (int)((Segmento)segmenti1.get(i)).getInizio().getX() + "_" + (int)((Segmento)segmenti1.get(i)).getInizio().getY();
	    info += "-";
	    info += (int)((Segmento)segmenti1.get(i)).getFine().getX() + "_" + (int)((Segmento)segmenti1.get(i)).getFine().getY();
	    info += ";";
	}
	info += "]" + ",";

	info += "[";
	for(int i=0;i<segmenti2.size();i++)
	{
	    info += "" + (int)((Segmento)segmenti2.get(i)).getInizio().getX() + "_" + (int)((Segmento)segmenti2.get(i)).getInizio().getY();
	    info += "-";
	    info += (int)((Segmento)segmenti2.get(i)).getFine().getX() + "_" + (int)((Segmento)segmenti2.get(i)).getFine().getY();
	    info += ";";
	}
	info += "]" + ",";

	info += "[";
	for(int i=0;i<segmenti3.size();i++)
	{
	    info += "" + (int)((Segmento)segmenti3.get(i)).getInizio().getX() + "_" + (int)((Segmento)segmenti3.get(i)).getInizio().getY();
	    info += "-";
	    info += (int)((Segmento)segmenti3.get(i)).getFine().getX() + "_" + (int)((Segmento)segmenti3.get(i)).getFine().getY();
	    info += ";";
	}
	info += "]" + ",";

	info += "[";
	for(int i=0;i<segmenti4.size();i++)
	{
	    info += "" + (int)((Segmento)segmenti4.get(i)).getInizio().getX() + "_" + (int)((Segmento)segmenti4.get(i)).getInizio().getY();
	    info += "-";
	    info += (int)((Segmento)segmenti4.get(i)).getFine().getX() + "_" + (int)((Segmento)segmenti4.get(i)).getFine().getY();
	    info += ";";
	}
	info += "]" + ",";

	info += "{";
	// Links are written in the order parent, 0, 1, 3, 2, each tagged with its node. For example,
	// parent 7 and left child 5 give {(7;-1)_(5;0)__}:.
	if(this.padre!=null) info += "(" + this.padre.getId() + ";" + (-1) + ")_";
	if(this.figliosx!=null) info += "(" + this.figliosx.getId() + ";" + (0) + ")_";
	if(this.figliocn!=null) info += "(" + this.figliocn.getId() + ";" + (1) + ")_";
	if(this.figliocn2!=null) info += "(" + this.figliocn2.getId() + ";" + (3) + ")_";
	if(this.figliodx!=null) info += "(" + this.figliodx.getId() + ";" + (2) + ")_";
	info += "_";
	info += "}:";

	return info;
    }

    /**
     * Metodo getSalvaXML
     * OUT: la stringa che descrive il modello XML dell'oggetto
     */
    public String getSalvaXML()
    {
	// Writes a generalizzazione element: a padre child for the tip entity, then a figlio child for
	// each attached branch in node order 0, 1, 3, 2, each with the entity id in href and its
	// escaped name as text. completa and the three notes follow.
	String info = "\t\t<generalizzazione>\n";

	if(this.padre!=null) info += "\t\t\t<padre href=\"" + this.padre.getId() + "\">" + escapeXml(this.padre.getNome()) + "</padre>\n";
	if(this.figliosx!=null) info += "\t\t\t<figlio href=\"" + this.figliosx.getId() + "\">" + escapeXml(this.figliosx.getNome()) + "</figlio>\n";
	if(this.figliocn!=null) info += "\t\t\t<figlio href=\"" + this.figliocn.getId() + "\">" + escapeXml(this.figliocn.getNome()) + "</figlio>\n";
	if(this.figliocn2!=null) info += "\t\t\t<figlio href=\"" + this.figliocn2.getId() + "\">" + escapeXml(this.figliocn2.getNome()) + "</figlio>\n";
	if(this.figliodx!=null) info += "\t\t\t<figlio href=\"" + this.figliodx.getId() + "\">" + escapeXml(this.figliodx.getNome()) + "</figlio>\n";
	info += "\t\t\t<completa>" + this.completa + "</completa>\n";
	info += "\t\t\t<note>\n";
	info += "\t\t\t\t<documentazione>" + escapeXml(this.modello.getDoc()) + "</documentazione>\n";
	info += "\t\t\t\t<vincoli>" + escapeXml(this.modello.getVincoli()) + "</vincoli>\n";
	info += "\t\t\t\t<altro>" + escapeXml(this.modello.getAltraDoc()) + "</altro>\n";
	info += "\t\t\t</note>\n";
	info += "\t\t</generalizzazione>\n";

	return info;
    }

    // Sostituisce i caratteri speciali XML con le relative entita'
    public static String escapeXml(Object o)
    {
	// String.valueOf turns null into the text "null". The ampersand is replaced first, so the
	// entities added by later replacements are not escaped again; e.g. a<b & "c" becomes a&lt;b
	// &amp; &quot;c&quot;.
	String s = String.valueOf(o);
	return s.replace("&","&amp;").replace("<","&lt;").replace(">","&gt;").replace("\"","&quot;");
    }

    /**
     * Metodo getSalvaGDT
     * IN: mappa degli identificativi delle entita'
     * IN: id usato per il nodo
     * OUT: un vettore contenente la stringa di questo oggetto gdl e il valore nodeid
     * incrementato
     */
    public List getSalvaGDT(HashMap mappa, int nodeid)
    {
	// Writes one NODE block numbered nodeid and returns it with nodeid+1; e.g. 4 in gives NODE 4
	// and 5 back. Every attached entity must be a key in mappa, because its list is read without a
	// null check. Only Vectors whose element 0 is this very arrow add an EDGE line: element 1
	// followed by "->" for the parent, and elements 1 and 2 for children, which are visited in
	// node order 0, 2, 1, 3.
	List ret = new ArrayList();
	String data = "";
	data += "\t<NODE> " + nodeid + "\n";
	nodeid++;
	List tmp;
	Vector attuale;
	
	if(this.padre!=null) {
	    tmp = (List)mappa.get(this.padre);
	    for(int j=0; j<tmp.size(); j++) {
		attuale = (Vector)tmp.get(j);
		if(attuale.get(0)==this)
		    data += "\t\t<EDGE> " + attuale.get(1) + "->\n";
	    }
	}
		
	if(this.figliosx!=null) {
	    tmp = (List)mappa.get(this.figliosx);
	    for(int j=0; j<tmp.size(); j++) {
		attuale = (Vector)tmp.get(j);
		if(attuale.get(0)==this)
		    data += "\t\t<EDGE> " + attuale.get(1) + " " + attuale.get(2) + "\n";
	    }	
	}
	
	if(this.figliodx!=null) {
	    tmp = (List)mappa.get(this.figliodx);
	    for(int j=0; j<tmp.size(); j++) {
		attuale = (Vector)tmp.get(j);
		if(attuale.get(0)==this)
		    data += "\t\t<EDGE> " + attuale.get(1) + " " + attuale.get(2) + "\n";
	    }
	}
	
	if(this.figliocn!=null) {
	    tmp = (List)mappa.get(this.figliocn);
	    for(int j=0; j<tmp.size(); j++) {
		attuale = (Vector)tmp.get(j);
		if(attuale.get(0)==this)
		    data += "\t\t<EDGE> " + attuale.get(1) + " " + attuale.get(2) + "\n";
	    }
	}
	
	if(this.figliocn2!=null) {
	    tmp = (List)mappa.get(this.figliocn2);
	    for(int j=0; j<tmp.size(); j++) {
		attuale = (Vector)tmp.get(j);
		if(attuale.get(0)==this)
		    data += "\t\t<EDGE> " + attuale.get(1) + " " + attuale.get(2) + "\n";
	    }
	}
	
	data += "\t</NODE>\n";
	ret.add(0,data);
	ret.add(1,new Integer(nodeid));
	return ret;
    }

}
