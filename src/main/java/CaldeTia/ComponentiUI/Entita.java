package CaldeTia.ComponentiUI;

import CaldeTia.Controlli.DialAgganciaGen;
import CaldeTia.Controlli.DialAgganciaRel;
import CaldeTia.Controlli.DialAttributi;
import CaldeTia.Controlli.DialNoteEnt;
import CaldeTia.Controlli.DialSganciaRel;
import CaldeTia.Modello.EntitaMod;
import CaldeTia.Modello.Molteplicita;
import CaldeTia.Pannello;
import CaldeTia.Utilita.Salva;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;

/**
 * Transparent label that draws one entity box with a resize handle in its bottom-right corner, and
 * keeps the hooks of the relations, generalizations and attributes attached to it so they follow
 * when the box is moved or resized.
 */
public class Entita extends JLabel {

    public Pannello pan;
    private EntitaMod modello;

    public Entita questo;

    List attributi = new ArrayList();

    //questa lista conterra' un oggetto agganccio ogni volta.
    List relazioni = new ArrayList();
    List generalizzazioni = new ArrayList();
    Generalizzazione padre;
    /**
     * Relation anchor points in local coordinates, rebuilt by iniziaPunti: indices 0-7 on the top
     * edge, 8-16 on the right, 17-25 on the bottom and 26-34 on the left, 35 in all, clockwise.
     */
    private List puntiAggancio = new ArrayList();
    /**
     * Three bottom-edge points where generalization arrows attach; usati records which of their
     * indices are taken.
     */
    private List puntiAggancioGen = new ArrayList();
    /**
     * Nine top-edge points used when this entity is the parent of a generalization, including the
     * middle one that puntiAggancio skips.
     */
    private List puntiAggancioGen2 = new ArrayList();

    //gestisce i nodi usati sul triangolo...
    private List usati = new ArrayList();

    /**
     * Floor for the minimum size while resizing, even when nothing is attached.
     */
    final int minx = 20;
    final int miny = 15;

    int dimMINx = 15;
    int dimMINy = 10;

    /**
     * One MinimeDimensioni per attached relation or generalization, holding how far its anchor
     * lies from the right or bottom edge; resizing may not shrink the box past the largest of
     * these.
     */
    private List dimensioni = new ArrayList();
    private boolean changedDIM = false;

    int dimx = 110;
    int dimy = 85;

    public int offx = 25;
    public int offy = 25;

    /**
     * Default size: w = 110 - 25 - 25 = 60 and h = 85 - 25 - 25 = 35.
     */
    public int w = (dimx - offx - offx);
    public int tabX = offx;
    public int tabX2 = offx;

    public int tabY = offy;
    public int tabY2 = offy;
    public int h = (dimy - offy - offy);

    int htesto = 9;
    int styletesto = Font.PLAIN;

    int diametro = 7;

    /**
     * X, Y are the last press or accepted resize point in label coordinates; lx, ly are the last
     * mouse point in panel coordinates, used for move deltas.
     */
    int X, Y, posx, posy;
    int lx, ly;

    Rectangle2D.Double rd;

    //ridimensionatore h-w
    int Ridx, Ridy;

    /**
     * True while the current drag started inside the resize handle.
     */
    boolean IN = false;

    //rid
    boolean visibileRid = true;

    public boolean staAgganciando = false;

    //popup per aggiunta
    JPopupMenu popup = new JPopupMenu("Menu...");

    private boolean premutoattributo = false;

    /**
     * Costruttore Entita.
     * @param p Pannello.
     * @param x1
     * @param y1
     * @param identificativo
     */
    public Entita(int x1, int y1, Pannello p, int identificativo) {

        super("", JLabel.CENTER);
        modello = new EntitaMod(identificativo);

        pan = p;
        this.questo = this;
        //l'istruzione sotto mi permette di lavorare con etichette trasparenti
        //e mi calcola automaticamente il padre...ovvero la propria posizione sul pannello
        setOpaque(false);

        //settaggi per il popup
        iniziaPopup();
        setFont(new Font("", Font.PLAIN, 12));
        // Starts at the default 60 x 35 size; iniziaPunti and the handle position below depend on
        // w and h, so they must come after w and h are set.
        setBounds(x1, y1, w, h);

        tabX = x1;
        tabY = y1;
        posx = x1;
        posy = y1;

        iniziaPunti();
        // The handle occupies the last 8 pixels from the right and bottom edges, e.g. Ridx = 52
        // for w = 60.
        Ridx = w - 8;
        Ridy = h - 8;

        MouseListener a = new Ascoltatore();
        MouseMotionListener b = new AscoltatoreD();
        addMouseListener(a);
        addMouseMotionListener(b);

    } // costruttore entita

    /**
     * Ritorna il Modello dell'Entita'.
     * @return Modello dell'Entita'.
     */
    public EntitaMod getModello() {
        return modello;
    }

    // Getter vari...
    /**
     * Ritorna il nome dell'Etita'.
     * @return
     */
    public String getNome() {
        return modello.getNome();
    }

    public int getId() {
        return modello.getId();
    }

    public List getChiaviEsterne() {
        // Collects relations where this entity's multiplicity has id 1 and the relation type is 0,
        // the same test puoChiaveEsterna uses.
        List el = new ArrayList();
        for (int i = 0; i < relazioni.size(); i++) {
            Aggancio a = (Aggancio) relazioni.get(i);
            Rel r = a.getRelazione();
            Molteplicita m = r.getMolteplicita(this);
            if (m.getId() == 1 && r.getTipo() == 0)
                el.add(r);
        }
        return el;
    }

    /**
     * Ritorna la lista degli Attibuti dell'Entita'.
     * @return lista.
     */
    public List getAttributi() {
        return this.attributi;
    }

    /**
     * Ritorna l'i-esimo Attibuto dell'Entita'.
     * @return attributo.
     */
    public Attributo getAttributo(int i) {
        return (Attributo) attributi.get(i);
    }

    /**
     * Ritonra la lista di Relazioni dell'Entita'.
     * @return
     */
    public List getRelazioni() {
        List rr = new ArrayList();
        for (int i = 0; i < relazioni.size(); i++) {
            rr.add(((Aggancio) relazioni.get(i)).getRelazione());
        }

        return rr;
    }

    public List getGeneralizzazioni() {
        // The first element is always padre, which is null when the entity is not a parent.
        List gg = new ArrayList();
        gg.add(padre);
        gg.addAll(this.generalizzazioni);
        return gg;
    }

    public String getElencoEntita() {
        String info = "Elenco Relazioni\n";
        info += "dell'Entita : " + modello.getNome() + ".\n";
        for (int i = 0; i < relazioni.size(); i++) {
            info += "->" + ((Aggancio) relazioni.get(i)).getRelazione().getNome() + ",";
        }
        info += "\n";

        info += "--------------";

        return info;
    }

    /**
     * Stampa a video l'intera lista delle Generalizzazioni dell'Entita'.
     * @return stringa.
     */
    public String getElencoGen() {
        String info = "Elenco generalizzazioni\n";
        info += "dell'Entita : " + modello.getNome() + ".\n";
        return info;
    }

    //fine gestione getElencoEntita

    //da parte del pannello...
    /**fissa() e sblocca() permettono di nascondere il rid
     * Ad ogni Entita' viene associato un ridimensionatore.
     */
    public void fissa() {
        visibileRid = false;
    }

    public void sblocca() {
        visibileRid = true;
    }

    //fine rid

    //setter vari
    /**
     * Imposta il nome dell'Entita'.
     * @param n stringa.
     */
    public void setNome(String n) {
        modello.setNome(n);
        setText(n);
        repaint();

    }

    /**
     * Imposta le dimesioni dell'Entita'.
     * @param width intero.
     * @param height intero.
     */
    public void setDimension(int width, int height) {
        w = width;
        h = height;
        // The handle and anchor points depend on the size, so they are rebuilt here.
        Ridx = w - 8;
        Ridy = h - 8;
        setBounds(this.posx, this.posy, w, h);
        questo.iniziaPunti();
    }

    public void setChiaveEsterna(Rel r, boolean b) {
        for (int i = 0; i < relazioni.size(); i++) {
            Aggancio a = (Aggancio) relazioni.get(i);
            Rel ra = a.getRelazione();
            if (ra == r) {
                a.setChiaveEsterna(b);
                ra.setIdEsterno(this, b);
                modello.setChiaveEsterna(r.getModello(), b);
            }
        }
    }

    /**
     * Controlla se l'Entita' puo' avere chiavi esterne.
     * @return
     */
    public boolean puoChiaveEsterna() {
        boolean p = false;
        for (int i = 0; i < relazioni.size(); i++) {
            Aggancio a = (Aggancio) relazioni.get(i);
            Rel r = a.getRelazione();
            Molteplicita m = r.getMolteplicita(this);
            if (m.getId() == 1 && r.getTipo() == 0)
                p = true;
        }
        return p;
    }

    /**
     * Controlla la condivisione dei nodi.
     * @return
     */
    public boolean puoAltraGeneralizzazioneFreccia() {
        // All three bottom arrow nodes are taken once usati holds three indices.
        if (this.usati.size() == 3)
            return false;
        return true;
    }

    /**
    * Controlla se l'Entita' puo' essere Padre in una Generalizzazione.
    * @return
    */
    public boolean puoGeneralizzazioneComePadre() {
        if (padre == null)
            return true;
        return false;
    }

    public boolean haChiaveEsterna() {
        return modello.haChiaveEsterna();
    }

    /**
     * Associa all'Entita' un nuovo Attributo.
     * @param n
     * @param c
     * @param cs
     * @param m
     * @param t
     * @param v
     */
    public void addAttributo(String n, Boolean c, Boolean cs, String m, String t, Boolean v) {
        Attributo a = new Attributo(this, n, c.booleanValue(), cs.booleanValue(), m, t, v.booleanValue());
        attributi.add(a);
        pan.repaint();
        repaint();
    }

    /**
     * Associa all'Entita' un nuovo Attributo.
     * @param pos intero.
     * @param vx intero.
     * @param vy intero.
     * @param vBX intero.
     * @param vBY intero.
     * @param dx intero.
     * @param n stringa.
     * @param c booleano.
     * @param cs booleano.
     * @param m stringa.
     * @param t stringa.
     * @param v booleano.
     */
    public void addAttributo(
        int pos,
        int vx,
        int vy,
        int vBX,
        int vBY,
        int dx,
        String n,
        Boolean c,
        Boolean cs,
        String m,
        String t,
        Boolean v) {
        Attributo a = new Attributo(this, n, c.booleanValue(), cs.booleanValue(), m, t, v.booleanValue());
        a.setLocazione(pos, vx, vy, vBX, vBY, dx); //questo metodo si occupa, internamente, 
        //di stabilire i punti...per poterlo fare ha bisogno dei parametri sopra indicati
        attributi.add(a);
        repaint();
    }

    public void addAttributo(String n, Boolean c) {
        Attributo a = new Attributo(this, n, c.booleanValue());
        attributi.add(a);
        pan.repaint();
        repaint();
    }

    /**
     * Associa all'Entita' una nuova Relazione.
     * @param r Relazione.
     * @param p Punto.
     * @param nodo intero.
     * @return Punto.
     */
    public Point2D.Double addRelazione(Rel r, Point2D.Double p, int nodo) {
        // Sentinel distance, larger than any distance on the panel. The comparison is strict, so
        // on a tie the lower anchor index wins.
        double distanza = 20000000;
        int numnodo = 0;

        // p must be in the label's local coordinates, because the anchor points are.
        for (int i = 0; i < puntiAggancio.size(); i++) {
            double temp = ((Point2D.Double) puntiAggancio.get(i)).distance(p);
            if (temp < distanza) {
                distanza = temp;
                numnodo = i;
            }
        } //chiusura for

        // puntiAggancio is never empty after the constructor, so this index is always valid.
        Point2D.Double P = (Point2D.Double) puntiAggancio.get(numnodo);

        // attivita' che verra' aggiunta da questo metodo...
        int pos = 0; //lato: 0 sopra, 1 destra, 2 sotto, 3 sinistra

        // Distance of the chosen anchor from the right and bottom edges, e.g. anchor x 54 in a box
        // of width 60 gives dx = 6. Top and bottom anchors record only dx and side anchors only
        // dy, as the minimum size for resizing.
        int dx = w - (int) P.x;
        int dy = h - (int) P.y;

        MinimeDimensioni dimension = new MinimeDimensioni(r, w, h);
        //orario
        if (numnodo >= 0 && numnodo <= 7) {
            pos = 0;
            dimension = new MinimeDimensioni(r, dx, 0);
        }
        //orario
        if (numnodo >= 8 && numnodo <= 16) {
            pos = 1;
            dimension = new MinimeDimensioni(r, 0, dy);
        }
        //orario
        if (numnodo >= 17 && numnodo <= 25) {
            pos = 2;
            dimension = new MinimeDimensioni(r, dx, 0);
        }

        //orario
        if (numnodo >= 26 && numnodo <= 34) {
            pos = 3;
            dimension = new MinimeDimensioni(r, 0, dy);
        }

        dimensioni.add(dimension);
        changedDIM = true;

        // nodo is passed in by the caller; the two-argument variant takes it from
        // r.getUltimoNodo() instead.
        Aggancio a = new Aggancio(r, P, pos, nodo);

        relazioni.add(a);

        return P;
    }

    /**
     * Associa all'Entita' una nuova Relazione.
     * @param r Relazione.
     * @param p Punto.
     * @return Punto.
     */
    public Point2D.Double addRelazione(Rel r, Point2D.Double p) {

        double distanza = 20000000;
        int numnodo = 0;

        for (int i = 0; i < puntiAggancio.size(); i++) {
            double temp = ((Point2D.Double) puntiAggancio.get(i)).distance(p);
            if (temp < distanza) {
                distanza = temp;
                numnodo = i;
            }
        } //chiusura for

        Point2D.Double P = (Point2D.Double) puntiAggancio.get(numnodo);

        // attivita' che verra' aggiunta da questo metodo...
        int pos = 0; //lato: 0 sopra, 1 destra, 2 sotto, 3 sinistra

        int dx = w - (int) P.x;
        int dy = h - (int) P.y;

        MinimeDimensioni dimension = new MinimeDimensioni(r, w, h);
        //orario
        if (numnodo >= 0 && numnodo <= 7) {
            pos = 0;
            dimension = new MinimeDimensioni(r, dx, 0);
        }
        //orario
        if (numnodo >= 8 && numnodo <= 16) {
            pos = 1;
            dimension = new MinimeDimensioni(r, 0, dy);
        }
        //orario
        if (numnodo >= 17 && numnodo <= 25) {
            pos = 2;
            dimension = new MinimeDimensioni(r, dx, 0);
        }

        //orario
        if (numnodo >= 26 && numnodo <= 34) {
            pos = 3;
            dimension = new MinimeDimensioni(r, 0, dy);
        }

        dimensioni.add(dimension);
        changedDIM = true;

        // Same nearest-anchor logic as the three-argument variant, but the node number comes from
        // the relation.
        Aggancio a = new Aggancio(r, P, pos, r.getUltimoNodo());

        relazioni.add(a);

        return P;

    }

    /**
    * Aggancia l'Entita' come padre di una Generalizzazione.
    * @param g
    * @param p
    * @return
     */
    public Point2D.Double addGeneralizzazione(Generalizzazione g, Point2D.Double p) {
        double distanza = 20000000;
        int numnodo = -1;

        Point2D.Double P = new Point2D.Double();

        // Only the top-edge parent points are searched, so a parent generalization always sits on
        // the top edge.
        for (int i = 0; i < puntiAggancioGen2.size(); i++) {
            double temp = ((Point2D.Double) puntiAggancioGen2.get(i)).distance(p);
            if (temp < distanza) {
                distanza = temp;
                numnodo = i;
            }
        } //chiusura for

        // When no point was found, P stays at the origin.
        if (numnodo != -1)
            P = (Point2D.Double) puntiAggancioGen2.get(numnodo);

        //serve per il giusto ridimensionamento...            
        int dx = w - (int) P.x;
        int dy = h - (int) P.y;

        MinimeDimensioni dimension = new MinimeDimensioni(g, dx, 0);

        dimensioni.add(dimension);
        changedDIM = true;

        // An entity has at most one parent generalization; this replaces any earlier one.
        padre = g;

        return P;

    }

    /**
    *Associa all'Entita' una nuova Generalizzazione.
    * @param g Generalizzazione.
    * @param p Punto.
    * @return Punto.
     */
    public Point2D.Double addGeneralizzazioneFreccia(Generalizzazione g, Point2D.Double p) {

        double distanza = 20000000;
        int numnodo = -1;

        Point2D.Double P = new Point2D.Double();

        //quelli da 0 a 2 sono liberi
        for (int i = 0; i < puntiAggancioGen.size(); i++) {
            double temp = ((Point2D.Double) puntiAggancioGen.get(i)).distance(p);
            // Taken nodes are skipped. The index is boxed because usati holds Integer objects.
            if (temp < distanza && !usati.contains(new Integer(i))) {
                distanza = temp;
                numnodo = i;
            }
        } //chiusura for

        if (numnodo != -1) {
            P = (Point2D.Double) puntiAggancioGen.get(numnodo);
            usati.add(new Integer(numnodo));
        } else {
            // With all three nodes taken, the arrow falls back to node 0 and nothing is added to
            // usati.
            P = (Point2D.Double) puntiAggancioGen.get(0);
        }

        //serve per il giusto ridimensionamento...
        int dx = w - (int) P.x;
        int dy = h - (int) P.y;

        MinimeDimensioni dimension = new MinimeDimensioni(g, dx, 0);

        dimensioni.add(dimension);
        changedDIM = true;

        generalizzazioni.add(g);

        return P;

    }

    //rimuovo tutti gli attributi
    /**
     * Rimuove la lista degli Attributi associativi con l'Entita'.
     */
    public void delAttributi() {
        for (int i = 0; i < attributi.size(); i++) {
            attributi.remove(i);
        }

        attributi.clear();
    }

    //rimuove la relazione in oggetto
    public void rimuoviRelazione(Rel r) {
        // Entries with getTipoOggetto() 0 belong to relations and entries with 1 to
        // generalizations, as the tests here and in rimuoviGeneralizzazione use them.
        for (int i = 0; i < dimensioni.size(); i++) {
            MinimeDimensioni a = (MinimeDimensioni) dimensioni.get(i);
            if (a.getTipoOggetto() == 0 && a.getRelazione() == r) {
                dimensioni.remove(i);
                changedDIM = true;
            }
        }

        // Only the first hook for r is removed per call, so a self-relation with two hooks needs
        // two calls; eliminami loops until the list is empty.
        for (int i = 0; i < relazioni.size(); i++) {
            Aggancio a = (Aggancio) relazioni.get(i);

            if (a.getRelazione() == r) {
                //nel caso di autorelazione..questo risolve il probelma di unan solo invocazione
                r.rimuovi(this);

                relazioni.remove(i);

                return;
            }
        }

    }

    public void rimuoviGeneralizzazione(Generalizzazione g) {
        for (int i = 0; i < dimensioni.size(); i++) {
            MinimeDimensioni a = (MinimeDimensioni) dimensioni.get(i);
            if (a.getTipoOggetto() == 1 && a.getGeneralizzazione() == g) {
                dimensioni.remove(i);
                changedDIM = true;
            }
        }

        // Detaching as parent also clears padre, so puoGeneralizzazioneComePadre becomes true
        // again.
        if (padre == g) {
            //sgancia la generalizzazione dalle entita' ad essa collegate   
            g.rimuovi(this);
            padre = null;
        }

        for (int i = 0; i < generalizzazioni.size(); i++) {
            if ((Generalizzazione) generalizzazioni.get(i) == g) {

                g.rimuovi(this);
                generalizzazioni.remove(i);

                // The bottom node nearest the generalization's arrow point is taken to be the one
                // it used, and its index is freed in usati. The Integer object makes
                // List.remove(Object) run rather than remove(int index).
                double temp = 700000;
                int numnodo = 0;
                double distanza = 200000;

                for (int k = 0; k < puntiAggancioGen.size(); k++) {
                    Point2D.Double ptemp =
                        new Point2D.Double(
                            ((Point2D.Double) puntiAggancioGen.get(k)).getX(),
                            ((Point2D.Double) puntiAggancioGen.get(k)).getY());
                    // The node is moved from label to panel coordinates by tabX/tabY before it is
                    // compared with the arrow point.
                    ptemp.setLocation(ptemp.x + this.tabX, ptemp.y + this.tabY);

                    temp = ptemp.distance(g.getPuntoFreccia()); //anziche l'origine calcolo rispetto al punto freccia...

                    if (temp < distanza) {
                        distanza = temp;
                        numnodo = k;
                    }
                } //chiusura for

                //pulisco la lista trovando le corrispondenze minime dei punti in due liste...ora uno sara' libero...e cancello le generalizzazioni
                usati.remove(new Integer(numnodo));

                return;
            }
        }

    }

    public void eliminami() {

        // Each rimuoviRelazione call removes the hook at index 0, which is what lets this loop
        // end. Relations go first, then the parent generalization, then the child ones, and the
        // panel is updated last.
        while (relazioni.size() > 0) {
            Aggancio a = (Aggancio) relazioni.get(0);
            Rel r = a.getRelazione();
            rimuoviRelazione(r); //cancello con effetto domino
        }

        if (padre != null)
            rimuoviGeneralizzazione(this.padre); //fatto cio devo eliminare le generalizzazioni figlie

        // Terminates only because each call removes the generalization at index 0 from the list.
        while (generalizzazioni.size() > 0)
            rimuoviGeneralizzazione((Generalizzazione) generalizzazioni.get(0));

        //servono per l'aggiornamento del pannello
        pan.rimuovi(this);
        pan.repaint();

    }

    //genera la stringa per il salvataggio
    public String getSalva() {
        // Comma-separated record: id, x, y, w, h, name, foreign-key flag, notes in parentheses,
        // then one parenthesized group per attribute, and ':' at the end. The field order must
        // match whatever reads this format back.
        String info = "";

        //attento se modifichi l'ordine con cui salvi gli attributi t'ammazzo
        info += "" + modello.getId(); //0

        info += "," + getX();
        info += "," + getY();
        info += "," + w;
        info += "," + h;
        info += "," + Salva.codifica(modello.getNome()); //5

        // Names and notes go through Salva.codifica, so a separator typed in them cannot shift the
        // fields; Carica reads them back with Salva.decodifica.
        info += "," + modello.haChiaveEsterna() + ",";

        //note
        info +=
            "(" + Salva.codifica(modello.getDoc()) + ";" + Salva.codifica(modello.getVincoli()) + ";" + Salva.codifica(modello.getAltraDoc()) + ")" + ",";

        // Each attribute group holds 13 semicolon-separated fields and is followed by a comma, so
        // the last group is followed by ",:".
        for (int i = 0; i < attributi.size(); i++) {

            info += "(" + ((Attributo) attributi.get(i)).getPosizione() + ";";
            info += ((Attributo) attributi.get(i)).getVerticeX() + ";";
            info += ((Attributo) attributi.get(i)).getVerticeY() + ";";

            info += ((Attributo) attributi.get(i)).getVerticeBX() + ";";
            info += ((Attributo) attributi.get(i)).getVerticeBY() + ";";

            info += ((Attributo) attributi.get(i)).getDX() + ";";
            info += Salva.codifica(((Attributo) attributi.get(i)).getNome()) + ";";

            info += ((Attributo) attributi.get(i)).isChiave() + ";";
            info += ((Attributo) attributi.get(i)).isChiavesec() + ";";

            info += ((Attributo) attributi.get(i)).getIdMolteplicita() + ";";
            info += Salva.codifica(((Attributo) attributi.get(i)).getTipo()) + ";";

            info += ((Attributo) attributi.get(i)).isVisibile() + ";";
            // Visibility is written as both the 12th and the 13th field.
            info += ((Attributo) attributi.get(i)).isVisibile() + ")" + ",";
        }

        info += ":";

        return info;
    } //per il salvataggio

    public String getSalvaXML() {
        String info = "\t\t<entita id=\"" + modello.getId() + "\">\n";
        info += "\t\t\t<nome>" + Generalizzazione.escapeXml(modello.getNome()) + "</nome>\n";
        for (int i = 0; i < attributi.size(); i++) {

            info
                += "\t\t\t<attributo chiave=\""
                    + ((Attributo) attributi.get(i)).isChiave()
                    + "\">"
                    + Generalizzazione.escapeXml(((Attributo) attributi.get(i)).getNome());

            info += "</attributo>\n";

        }
        info += "\t\t\t<idesterna>" + modello.haChiaveEsterna() + "</idesterna>\n";

        //note
        info += "\t\t\t<note>\n";
        info += "\t\t\t\t<documentazione>" + Generalizzazione.escapeXml(modello.getDoc()) + "</documentazione>\n";
        info += "\t\t\t\t<vincoli>" + Generalizzazione.escapeXml(modello.getVincoli()) + "</vincoli>\n";
        info += "\t\t\t\t<altro>" + Generalizzazione.escapeXml(modello.getAltraDoc()) + "</altro>\n";
        info += "\t\t\t</note>\n";

        info += "\t\t</entita>\n";
        return info;
    } //per il salvataggio in XML

    //restituisce una lista con le rel e le gen dell'entita'...
    /**
     * Restituisce, per ogni Relazione/Generalizzazione, un vettore con
     * l'oggetto, un numero progressivo a partire da ultimo e il tipo di collegamento.
     * @param ultimo
     * @return
     */
    public List getSalvaGDT(int ultimo) {

        // Numbers run from ultimo + 1, in this order: relations, child generalizations marked
        // "<-", then the parent marked "--". For example, with ultimo = 4, two relations, one
        // child and a parent, they get 5, 6, 7 and 8. ultimo is passed by value, so the caller
        // must add info.size() itself.
        List info = new ArrayList();

        //mettro prima tutte ole relazioni..
        for (int i = 0; i < relazioni.size(); i++) {

            //la prima deve essere sempre maggiore di zero
            ultimo++;

            Vector tmp = new Vector(3);
            tmp.add(0, ((Aggancio) relazioni.get(i)).getRelazione());
            //riferisco le  posizioni della relazioni e delle generalizzazioni
            //con un numero vuolle dire che non sono ancora salvati
            tmp.add(1, new Integer(ultimo));
            tmp.add("--");
            info.add(tmp);
        }
        //qui vengono scritte le generalizzazioni tra la entita'
        for (int i = 0; i < generalizzazioni.size(); i++) {
            ultimo++;
            Vector tmp = new Vector(3);
            tmp.add(0, (Generalizzazione) generalizzazioni.get(i));
            tmp.add(1, new Integer(ultimo));
            tmp.add("<-");
            info.add(tmp);
        }

        if (padre != null) {
            ultimo++;
            Vector tmp = new Vector(3);
            tmp.add(0, padre);
            tmp.add(1, new Integer(ultimo));
            tmp.add("--");
            info.add(tmp);
        }

        return info;
    }

    /**
    * Gestisce il ridisegno dell'Entita'. 
    * @param g Grafica.
     */
    public void paintComponent(Graphics g) {
        Graphics2D g2 = (Graphics2D) g;
        super.paintComponent(g);

        //fa si' che riabbia il mio pannello come padre!
        setLocation(posx, posy);

        g2.setPaint(Color.BLACK);

        //creo un riquadro ma lo faccio disegnare dentro l'etichetta 
        //perche' e' passato  graphics...
        Rectangle2D.Double r = new Rectangle2D.Double();
        // Drawn inset by 1 pixel so the whole stroke stays inside the label bounds.
        r.setRect(1, 1, w - 2, h - 2);
        g2.draw(r);

        if (visibileRid) {
            //creo un contorno del rid
            g2.setPaint(Color.BLUE);

            rd = new Rectangle2D.Double();
            // The rectangle is larger than the label and Swing clips it at the label edge, so only
            // a small square in the bottom-right corner appears.
            rd.setRect(Ridx - 1, Ridy - 1, w - 4, h - 3);
            g2.draw(rd);
        }

    }

    /**
     * Controlla le dimensioni in basso a destra.
     * @param xp intero.
     * @param yp intero.
     * @return
     */
    public boolean nelRid(int xp, int yp) {
        // The handle is everything at or beyond Ridx, Ridy, e.g. x from 52 to 59 for w = 60.
        if (xp >= Ridx && yp >= Ridy)
            return true;
        else
            return false;
    }

    //inizia il popup
    /**
     * Inizializza il Popup.
     */
    public void iniziaPopup() {
        //servira' per il raggruppamento dei comandi
        popup.setBackground(new Color(234, 234, 234));

        JMenuItem b1a = new JMenuItem("Nome");
        AbstractAction b1 = new AbstractAction("Nome") {
            public void actionPerformed(ActionEvent e) {
                String nm = JOptionPane.showInputDialog(null, "Inserisci il nuovo nome.", questo.modello.getNome());
                // Cancelling the dialog returns null, which keeps the name.
                if (nm == null)
                    return;
                setNome(nm);
            }
        };
        b1a.addActionListener(b1);
        b1a.setBackground(new Color(234, 234, 234));

        JMenuItem b2a = new JMenuItem("Attributi...");
        AbstractAction b2 = new AbstractAction("Nuovo Attributo") {
            public void actionPerformed(ActionEvent e) {
                DialAttributi d = new DialAttributi(questo);
                d.show();
            }
        };
        b2a.addActionListener(b2);
        b2a.setBackground(new Color(234, 234, 234));

        JMenuItem docs = new JMenuItem("Documentazione/Vincoli");
        AbstractAction adocs = new AbstractAction("Nuovo Attributo") {
            public void actionPerformed(ActionEvent e) {
                DialNoteEnt d = new DialNoteEnt(questo);
                d.show();
            }
        };
        docs.addActionListener(adocs);
        docs.setBackground(new Color(234, 234, 234));

        JMenuItem b3a = new JMenuItem("Elenco relazioni");
        AbstractAction b3 = new AbstractAction("Elenco Relazioni") {
            public void actionPerformed(ActionEvent e) {
                System.out.println(getElencoEntita());
            }
        };
        b3a.addActionListener(b3);
        b3a.setBackground(new Color(234, 234, 234));

        JMenuItem b4a = new JMenuItem("Sgancia Relazioni...");
        AbstractAction b4 = new AbstractAction("Sgancia") {
            public void actionPerformed(ActionEvent e) {
                DialSganciaRel s = new DialSganciaRel(questo);
                s.show();
            }
        };
        b4a.addActionListener(b4);
        b4a.setBackground(new Color(234, 234, 234));

        //voci per le generalizzazioni
        JMenuItem elGen = new JMenuItem("Elenco Generalizz");
        AbstractAction elGena = new AbstractAction("Elenco Relazioni") {
            public void actionPerformed(ActionEvent e) {
                System.out.println(getElencoGen());
            }
        };
        elGen.addActionListener(elGena);
        elGen.setBackground(new Color(234, 234, 234));

        JMenuItem sgGen = new JMenuItem("Sgancia Generalizzazioni");
        AbstractAction sgGena = new AbstractAction("Elenco Relazioni") {
            public void actionPerformed(ActionEvent e) {
                int ris = JOptionPane.showConfirmDialog(null, "Vuoi sganciare tutte le Generalizzazioni?");
                if (ris == JOptionPane.YES_OPTION) {
                    // Child generalizations are removed first, then the parent. The loop ends only
                    // because each call removes index 0.
                    while (generalizzazioni.size() > 0) {
                        //rimuove la prima generalizzazione della entita in oggetto....
                        rimuoviGeneralizzazione((Generalizzazione) generalizzazioni.get(0));
                    }
                    if (padre != null)
                        rimuoviGeneralizzazione(padre);

                } //chiusura IF	

            }
        };
        sgGen.addActionListener(sgGena);
        sgGen.setBackground(new Color(234, 234, 234));

        JMenuItem fissa = new JMenuItem("Fissa/Sblocca");
        AbstractAction fissaA = new AbstractAction("Fissa") {
            public void actionPerformed(ActionEvent e) {
                if (visibileRid)
                    fissa();
                else
                    sblocca();
            }
        };
        fissa.addActionListener(fissaA);
        fissa.setBackground(new Color(234, 234, 234));

        JMenuItem b5a = new JMenuItem("Elimina");
        AbstractAction b5 = new AbstractAction("Elimina") {
            public void actionPerformed(ActionEvent e) {

                int ris = JOptionPane.showConfirmDialog(null, "Vuoi eliminare questa Entit\u00e0?");
                if (ris == JOptionPane.YES_OPTION)
                    eliminami();
            }

        };
        b5a.addActionListener(b5);
        b5a.setBackground(new Color(234, 234, 234));

        //ora associo le voci al popup...
        popup.add(b1a);
        popup.add(b2a);
        popup.add(docs);
        popup.addSeparator();
        popup.add(b4a);
        popup.add(sgGen);
        popup.addSeparator();
        popup.add(fissa);
        popup.addSeparator();
        popup.add(b5a);

    }

    /**
    * Metodo richiamato quando si agisce sulle sue estremita'.
    * Segue un oggetto associato ad un'altro durante la trascinazione.
    * @param x intero.
    * @param y intero.
     */
    private void seguiPunti(int x, int y) {

        //all interno dell'Entità sono gestiti sia i punti delle Relazioni
        //sia quelli delle Generalizzazioni...note che solo in questo modo
        //lavorano correttamente in contemporanea.

        for (int i = 0; i < relazioni.size(); i++) {
            Rel r = ((Aggancio) relazioni.get(i)).getRelazione(); // le ottiene 
            int pos = ((Aggancio) relazioni.get(i)).getPosizione();
            int nodo = ((Aggancio) relazioni.get(i)).getNodo();
            // Top-edge hooks receive only the horizontal change and left-edge hooks only the
            // vertical one. Right and bottom hooks receive both.
            if (pos == 0) {
                r.segui(this, x, 0, nodo);
            }
            if (pos == 1) {
                r.segui(this, x, y, nodo);
            }
            if (pos == 2) {
                r.segui(this, x, y, nodo);
            }
            if (pos == 3) {
                r.segui(this, 0, y, nodo);
            }
        } //chiusura FOR relazioni

        for (int i = 0; i < generalizzazioni.size(); i++) {
            ((Generalizzazione) generalizzazioni.get(i)).segui(this, x, y);
        }

        if (padre != null) {
            // The parent generalization sits on the top edge, so it follows only the horizontal
            // change.
            padre.segui(this, x, 0);
        }

        //ridimensiona gli attributi	  			
        for (int i = 0; i < attributi.size(); i++) {
            Attributo a = (Attributo) attributi.get(i);

            int pos = a.getPosizione();
            // Attributes follow the same side rule as the relation hooks above.
            if (pos == 0)
                a.ridimensionaSullEntita(x, 0);

            if (pos == 1) {
                a.ridimensionaSullEntita(x, y);
            }

            if (pos == 2)
                a.ridimensionaSullEntita(x, y);

            if (pos == 3)
                a.ridimensionaSullEntita(0, y);
        } //attibuti

    }

    //servon prima di tutto x gli agganci per le relazioni
    /**
     * Inizializza i punti collegati alle Relazioni.
     */
    private void iniziaPunti() {

        // All three lists are rebuilt from the current w and h, so the points never keep an old
        // size.
        this.puntiAggancio.clear();
        this.puntiAggancioGen.clear();
        this.puntiAggancioGen2.clear();

        //orario in quest'ordine
        //sopra da 0 a 7
        //lato destro da 8 a 16
        //sotto da 17 a 25
        //sinistra da 26 a 34
        double cella = (double) (w / 5);
        // Example with w = 60: w / 5 = 12, so the top points are at x 6, 12, 18, 24, 36, 42, 48,
        // 54. The integer division happens before the cast.
        puntiAggancio.add(new Point2D.Double((cella / 2), 1));
        puntiAggancio.add(new Point2D.Double(2 * (cella / 2), 1));
        puntiAggancio.add(new Point2D.Double(3 * (cella / 2), 1));
        puntiAggancio.add(new Point2D.Double(4 * (cella / 2), 1));
        //salto il quinto punto per lasciare spazio al triangolo
        puntiAggancio.add(new Point2D.Double(6 * (cella / 2), 1));
        puntiAggancio.add(new Point2D.Double(7 * (cella / 2), 1));
        puntiAggancio.add(new Point2D.Double(8 * (cella / 2), 1));
        puntiAggancio.add(new Point2D.Double(9 * (cella / 2), 1));

        //serve delle generalizzazioni
        puntiAggancioGen2.add(new Point2D.Double((cella / 2), 1));
        // Same nine positions including the middle one, e.g. x 30 for w = 60.
        puntiAggancioGen2.add(new Point2D.Double(2 * (cella / 2), 1));
        puntiAggancioGen2.add(new Point2D.Double(3 * (cella / 2), 1));
        puntiAggancioGen2.add(new Point2D.Double(4 * (cella / 2), 1));

        //(nascosto su questo punto)     
        puntiAggancioGen2.add(new Point2D.Double(5 * (cella / 2), 1));

        puntiAggancioGen2.add(new Point2D.Double(6 * (cella / 2), 1));
        puntiAggancioGen2.add(new Point2D.Double(7 * (cella / 2), 1));
        puntiAggancioGen2.add(new Point2D.Double(8 * (cella / 2), 1));
        puntiAggancioGen2.add(new Point2D.Double(9 * (cella / 2), 1));

        //lato
        cella = (double) (h / 5);
        // Right edge: nine points at steps of (h / 5) / 2, e.g. 3.5 pixels for h = 35, like the
        // top and bottom edges, so the last one stays inside the box.
        puntiAggancio.add(new Point2D.Double(w, (cella / 2)));
        puntiAggancio.add(new Point2D.Double(w, 2 * (cella / 2)));
        puntiAggancio.add(new Point2D.Double(w, 3 * (cella / 2)));
        puntiAggancio.add(new Point2D.Double(w, 4 * (cella / 2)));
        puntiAggancio.add(new Point2D.Double(w, 5 * (cella / 2)));
        puntiAggancio.add(new Point2D.Double(w, 6 * (cella / 2)));
        puntiAggancio.add(new Point2D.Double(w, 7 * (cella / 2)));
        puntiAggancio.add(new Point2D.Double(w, 8 * (cella / 2)));
        puntiAggancio.add(new Point2D.Double(w, 9 * (cella / 2)));

        //sotto
        cella = (double) (w / 5);
        // The bottom edge keeps the middle point (index 21), unlike the top edge.
        puntiAggancio.add(new Point2D.Double((cella / 2), h - 1));
        puntiAggancio.add(new Point2D.Double(2 * (cella / 2), h - 1));
        puntiAggancio.add(new Point2D.Double(3 * (cella / 2), h - 1));
        puntiAggancio.add(new Point2D.Double(4 * (cella / 2), h - 1));
        puntiAggancio.add(new Point2D.Double(5 * (cella / 2), h - 1));
        puntiAggancio.add(new Point2D.Double(6 * (cella / 2), h - 1));
        puntiAggancio.add(new Point2D.Double(7 * (cella / 2), h - 1));
        puntiAggancio.add(new Point2D.Double(8 * (cella / 2), h - 1));
        puntiAggancio.add(new Point2D.Double(9 * (cella / 2), h - 1));

        //servono per deignare le gerarchie

        puntiAggancioGen.add(new Point2D.Double(w / 2, h - 1));
        // For w = 60 the three arrow nodes are at x 30, 10 and 50, with index 0 in the middle.
        puntiAggancioGen.add(new Point2D.Double(w / 4 - 5, h - 1)); //liberi fino al 2
        puntiAggancioGen.add(new Point2D.Double((w / 2) + (w / 4) + 5, h - 1));

        //lato di sinistra
        cella = (double) (h / 5);
        puntiAggancio.add(new Point2D.Double(0, (cella / 2)));
        puntiAggancio.add(new Point2D.Double(0, 2 * (cella / 2)));
        puntiAggancio.add(new Point2D.Double(0, 3 * (cella / 2)));
        puntiAggancio.add(new Point2D.Double(0, 4 * (cella / 2)));
        puntiAggancio.add(new Point2D.Double(0, 5 * (cella / 2)));
        puntiAggancio.add(new Point2D.Double(0, 6 * (cella / 2)));
        puntiAggancio.add(new Point2D.Double(0, 7 * (cella / 2)));
        puntiAggancio.add(new Point2D.Double(0, 8 * (cella / 2)));
        puntiAggancio.add(new Point2D.Double(0, 9 * (cella / 2)));

    } //chiusura INIZIA PUNTI

    class Ascoltatore extends MouseAdapter {
        public void mouseEntered(MouseEvent e) {

            // Dropping a relation onto this entity opens the hook dialog once. The panel flags are
            // cleared so the same pressed relation is not offered again.
            if (pan.ancora && pan.oggettopremutoRel != null) {

                //ora lanci il dialogo in relazione al tipo dell'oggetto su cui appoggi la relazione
                DialAgganciaRel d = new DialAgganciaRel((Entita) e.getComponent(), pan.oggettopremutoRel, e.getX(),
                        e.getY());

                pan.oggettopremutoRel.setAncor(false);
                pan.ancora = false;
                pan.oggettopremutoRel = null;
                d.show();

            }

            // pan.accesso is consumed here, so one enter event handles the pressed generalization.
            if (pan.ancora && pan.oggettopremutoGen != null && pan.accesso) {
                pan.accesso = false;

                //per lo spostamento del triangolo
                if (pan.segmentopremutoGen != null) {
                    // Moving the triangle makes this entity the parent, which is allowed only
                    // while it has no parent.
                    if (questo.puoGeneralizzazioneComePadre()) {

                        //verifica che il padre non gia' esista...
                        DialAgganciaGen d = new DialAgganciaGen((Entita) e.getComponent(), pan.oggettopremutoGen, e.getX(), e.getY());
                        d.show();
                    }

                    //per l'aggiunta
                } else if (questo.puoAltraGeneralizzazioneFreccia()) {
                    DialAgganciaGen d = new DialAgganciaGen((Entita) e.getComponent(), pan.oggettopremutoGen, e.getX(), e.getY());
                    d.show();
                }

            }

        }

        public void mouseExited(MouseEvent e) {
            // ancora is cleared only if a generalization was pressed; that test must run before
            // oggettopremutoGen is set to null.
            if (pan.oggettopremutoGen != null)
                pan.ancora = false;
            pan.oggettopremutoGen = null;
            pan.oggettopremuto = null;

        }

        public void mousePressed(MouseEvent e) {

            X = e.getX();
            Y = e.getY();

            // Press point in panel coordinates, the base for the first move delta.
            lx = e.getX() + ((Entita) e.getComponent()).getLocation().x;
            ly = e.getY() + ((Entita) e.getComponent()).getLocation().y;

            // Exact equality, so a right click with any other modifier held opens no popup.
            if (e.getModifiers() == MouseEvent.BUTTON3_MASK) {

                //se faccio cosi in relazione alla componente premuta ho il popup giusto....
                popup.show(e.getComponent(), e.getX(), e.getY());
            } else {
                //ora entro nel dragger!

                int xx = e.getX();
                int yy = e.getY();

                // Decides for the whole drag whether it resizes (in the handle) or moves.
                if (questo.nelRid(xx, yy))
                    IN = true;
                if (!questo.nelRid(xx, yy))
                    IN = false;

            }

        }

        public void mouseReleased(MouseEvent e) {
            IN = false;
        }

    } //fine gestione dei mouse eventi..

    class AscoltatoreD implements MouseMotionListener {
        public void mouseDragged(MouseEvent e) {

            //se premuto con tasto 1 del mouse
            if (e.getModifiers() == MouseEvent.BUTTON1_MASK) {

                //solamente se sono all'esterno del rid ti permetto di spostare l'entita'
                if (!IN || !visibileRid) {

                    // Keeps the grab offset: grabbed at X = 10 with the label at 100 and the mouse
                    // now at local 15 gives posx = 105.
                    posx = e.getX() + getX() - X;
                    posy = getY() + e.getY() - Y;
                    tabX = posx;
                    tabY = posy;

                    //salvo la posizione del mouse rispetto all'etichetta!
                    int lxo = e.getX() + ((Entita) e.getComponent()).getLocation().x;
                    int lyo = e.getY() + ((Entita) e.getComponent()).getLocation().y;

                    //vado a ridisegnare le relazioni collegate a lei...
                    List spostate = new ArrayList();
                    // spostate stops a self-relation, which has two hooks, from being moved twice
                    // by the same delta.
                    for (int i = 0; i < relazioni.size(); i++) {
                        Rel attuale = ((Aggancio) relazioni.get(i)).getRelazione();
                        //cio serve per le auto relazioni...
                        if (!spostate.contains(attuale)) {
                            attuale.segui((Entita) e.getComponent(), lxo - lx, lyo - ly);
                            spostate.add(attuale);
                        }
                    }

                    for (int i = 0; i < generalizzazioni.size(); i++) {
                        ((Generalizzazione) generalizzazioni.get(i)).segui((Entita) e.getComponent(), lxo - lx, lyo - ly);
                    }

                    if (padre != null) {
                        padre.segui((Entita) e.getComponent(), lxo - lx, lyo - ly);
                    }

                    //trascino gli attributi...
                    for (int i = 0; i < attributi.size(); i++) {
                        Attributo at = (Attributo) attributi.get(i);
                        at.trascina(lxo - lx, lyo - ly);
                    }
                    //rinizializzo e calcolo le nuove posizioni della label...
                    lx = e.getX() + ((Entita) e.getComponent()).getLocation().x;
                    ly = e.getY() + ((Entita) e.getComponent()).getLocation().y;
                }
            } //chiusura IF

            //se premuto con tasto 1 del mouse
            if (e.getModifiers() == MouseEvent.BUTTON1_MASK && IN && visibileRid) {
                int lxo = e.getX();
                int lyo = e.getY();

                // The minimum starts at 20 x 15 and is raised to the largest recorded anchor
                // distance.
                dimMINx = minx;
                dimMINy = miny;

                for (int i = 0; i < questo.dimensioni.size(); i++) {
                    int tx = ((MinimeDimensioni) questo.dimensioni.get(i)).getX();
                    int ty = ((MinimeDimensioni) questo.dimensioni.get(i)).getY();

                    //cerco le dimensioni minime...
                    if (dimMINx < tx)
                        dimMINx = tx;

                    if (dimMINy < ty)
                        dimMINy = ty;

                }

                //defaulta
                changedDIM = false;

                // The new size must strictly exceed the minimum. If it does not, X and Y stay
                // unchanged, so the next event measures from the last accepted point.
                if (w + lxo - X > dimMINx && h + lyo - Y > dimMINy) {

                    dimx += (lxo - X);
                    dimy += (lyo - Y);

                    Ridx += (lxo - X);
                    Ridy += (lyo - Y);

                    w += (lxo - X);
                    h += (lyo - Y);

                    questo.setBounds(posx, posy, w, h);
                    // Attached items are shifted with the delta before iniziaPunti rebuilds the
                    // anchors for the new size.
                    questo.seguiPunti(lxo - X, lyo - Y);
                    questo.iniziaPunti();

                    X = e.getX();
                    Y = e.getY();

                }
            } // iN e v

            pan.repaint();
            questo.repaint();

        }

        public void mouseMoved(MouseEvent e) {}
    } //fine gestione del trascinamento!

} // finisce entita
