/*
 * Tests entities, relations and generalizations through synthetic mouse events, their popup menus
 * and their dialogs. Helpers create objects on the event thread at fixed default places,
 * documented on relazione and generalizzazione, so clicks can be aimed at known sheet coordinates.
 * aggancia, tabella and note build the answers for the dialogs that the gestures open. Results are
 * read back through the getters of Entita, Rel and Generalizzazione.
 */
package CaldeTia;

import static CaldeTia.Aiuto.*;
import static org.junit.jupiter.api.Assertions.*;

import CaldeTia.ComponentiUI.Entita;
import CaldeTia.ComponentiUI.Generalizzazione;
import CaldeTia.ComponentiUI.Rel;

import java.awt.Polygon;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.geom.Point2D;
import java.util.List;
import java.util.function.Consumer;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import org.junit.jupiter.api.Test;

/** Jobs 17-19: entita', relazioni e generalizzazioni col mouse, i loro menu e i loro dialoghi. */
class OggettiTest extends ConProgramma {

    Entita entita(String nome, int x, int y) {
        // A one-element array carries the created entity out of the lambda run by esegui.
        Entita[] e = new Entita[1];
        esegui(() -> e[0] = p.addEntita(nome, x, y, p.getId()));
        return e[0];
    }

    /** Una relazione in (10,20): rombo (30,60) (55,40) (80,60) (55,80), ramo destro fino a (120,60). */
    Rel relazione(String nome) {
        Rel[] r = new Rel[1];
        esegui(() -> r[0] = p.addRel(nome));
        return r[0];
    }

    /** Una generalizzazione in (10,20): freccia con la punta in (84,22), base in y=55. */
    Generalizzazione generalizzazione() {
        Generalizzazione[] g = new Generalizzazione[1];
        esegui(() -> g[0] = p.addGeneralizzazione(""));
        return g[0];
    }

    /** Apre col tasto destro il menu dell'entita' e sceglie la voce; il dialogo che ne segue riceve la risposta. */
    void voceEntita(Entita e, String voce, Consumer<JDialog> risposta) {
        // Armed first; the menu is opened 10 pixels inside the entity's top-left corner, in sheet
        // coordinates as voce expects.
        rispondi(risposta);
        voce(e, e.getX() + 10, e.getY() + 10, voce);
    }

    /**
     * Con il tasto destro preme in (x1,y1) sul foglio e trascina su e, in (x,y) locale: entrando in e
     * il mouse apre il dialogo di aggancio, che riceve la risposta. Il rilascio va al dialogo modale e il
     * foglio non lo riceve.
     */
    void trascinaSuEntita(int x1, int y1, Entita e, int x, int y, Consumer<JDialog> risposta) {
        rispondi(risposta);
        evento(p, MouseEvent.MOUSE_MOVED, 0, x1, y1);
        evento(p, MouseEvent.MOUSE_PRESSED, InputEvent.BUTTON3_MASK, x1, y1);
        // A one-pixel drag comes before the jump to the target, which is the entity's origin plus
        // the local offset, in sheet coordinates.
        evento(p, MouseEvent.MOUSE_DRAGGED, InputEvent.BUTTON3_MASK, x1 + 1, y1 + 1);
        evento(p, MouseEvent.MOUSE_DRAGGED, InputEvent.BUTTON3_MASK, e.getX() + x, e.getY() + y);
    }

    static Consumer<JDialog> aggancia(int molteplicita) {
        return d -> {
            JComboBox c = trova(d, JComboBox.class);
            // The combo is set only when the dialog has one, so the same answer also serves
            // dialogs without it.
            if (c != null) c.setSelectedIndex(molteplicita);
            bottone(d, "Aggancia").doClick();
        };
    }

    /** Riempie le righe della tabella degli attributi (una riga: colonna, valore, ...) e preme Ok. */
    static Consumer<JDialog> tabella(Object[]... righe) {
        return d -> {
            JTable t = trova(d, JTable.class);
            for (int r = 0; r < righe.length; r++)
                for (int i = 0; i < righe[r].length; i += 2) t.setValueAt(righe[r][i + 1], r, (Integer) righe[r][i]);
            bottone(d, "Ok").doClick();
        };
    }

    @Test
    void entitaSiSpostaESiRidimensionaEGliAgganciLaSeguono() {
        Entita e = entita("Libro", 300, 100);
        Rel r = relazione("Scrive");
        // The right branch end at (120,60) hooks to the entity's left edge at local (0,17).
        agganciaRel(r, 120, 60, e, 0, 17, 1);
        Point2D.Double fine = r.getPunto(2);
        // Grabbing at (320,110), inside the entity at (300,100), and dragging by (20,20) moves it
        // to (320,120); the hooked branch end must follow by the same offset.
        trascina(e, InputEvent.BUTTON1_MASK, 320, 110, 340, 130);
        assertEquals(320, e.getX());
        assertEquals(120, e.getY());
        assertEquals(new Point2D.Double(fine.x + 20, fine.y + 20), r.getPunto(2));
        // (376,151) lies near the moved entity's right side, so this drag resizes: width 60
        // becomes 80 while x stays 320.
        trascina(e, InputEvent.BUTTON1_MASK, 376, 151, 396, 161);
        assertEquals(80, e.getWidth());
        assertEquals(45, e.getHeight());
        assertEquals(320, e.getX());
    }

    @Test
    void attributiDellEntitaSiAggiungonoCambianoETolgono() {
        Entita e = entita("Libro", 300, 100);
        voceEntita(e, "Attributi...", tabella(new Object[] {0, "isbn", 1, true, 4, "Stringa"}, new Object[] {0, "titolo"}));
        assertEquals(2, e.getAttributi().size());
        assertTrue(e.getAttributo(0).isChiave());
        assertEquals("Stringa", e.getAttributo(0).getTipo());
        // An empty name in row 0 removes that attribute; the former row 1 then becomes index 0,
        // with the multiplicity set in column 3.
        voceEntita(e, "Attributi...", tabella(new Object[] {0, ""}, new Object[] {3, "(0,N)"}));
        assertEquals(1, e.getAttributi().size());
        assertEquals("titolo", e.getAttributo(0).getNome());
        assertEquals("(0,N)", e.getAttributo(0).getMolteplicita());
    }

    @Test
    void chiaveEsternaVersoUnaRelazioneAgganciataSiMetteESiToglie() {
        Entita e = entita("Copia", 300, 100);
        Rel r = relazione("Di");
        agganciaRel(r, 120, 60, e, 0, 17, 1);
        // The foreign key checkbox is ticked, then cleared; its label has two spaces, and getSalva
        // must record the state after the entity's name.
        for (boolean spunta : new boolean[] {true, false}) {
            voceEntita(e, "Attributi...", d -> {
                ((JCheckBox) cercaBottone(d, "Chiave Esterna verso  <Di>.")).setSelected(spunta);
                bottone(d, "Ok").doClick();
            });
            assertTrue(e.getSalva().contains(",Copia," + spunta + ","), e.getSalva());
            assertEquals(spunta, r.isIdEsterno());
            if (spunta) assertSame(e, r.getEntitaIdEsterna());
        }
    }

    @Test
    void okSuUnAltraEntitaNonTogliLaChiaveEsterna() {
        Entita copia = entita("Copia", 300, 100);
        Entita libro = entita("Libro", 300, 300);
        Rel r = relazione("Di");
        esegui(() -> r.cambiaStatoRamo(3));
        agganciaRel(r, 120, 60, copia, 0, 17, 1);
        agganciaRel(r, 55, 120, libro, 30, 0, 1);
        esegui(() -> copia.setChiaveEsterna(r, true));
        // With Copia holding the key, Libro's checkbox is expected to be disabled, and Ok in
        // Libro's dialog must leave Copia's key in place.
        voceEntita(libro, "Attributi...", d -> {
            assertFalse(cercaBottone(d, "Chiave Esterna verso  <Di>.").isEnabled());
            bottone(d, "Ok").doClick();
        });
        assertTrue(r.isIdEsterno());
        assertSame(copia, r.getEntitaIdEsterna());
    }

    @Test
    void unNomeScrittoSenzaInvioRestaPremendoOk() {
        Consumer<JDialog> scrivi = d -> {
            JTable t = trova(d, JTable.class);
            // Starting an edit and typing into the editor without committing it checks that Ok
            // takes the pending text; the same answer serves the relation's dialog.
            t.editCellAt(0, 0);
            ((JTextField) t.getEditorComponent()).setText("anno");
            bottone(d, "Ok").doClick();
        };
        Entita e = entita("Libro", 300, 100);
        voceEntita(e, "Attributi...", scrivi);
        assertEquals("anno", e.getAttributo(0).getNome());
        Rel r = relazione("Presta");
        rispondi(scrivi);
        voce(p, 55, 60, "Attributi");
        assertEquals("anno", r.getAttributo(0).getNome());
    }

    @Test
    void attributiDellaRelazioneSiAggiungonoETolgono() {
        Rel r = relazione("Presta");
        // For relations column 4 takes the position: the string 5 is expected to become position
        // 5.
        rispondi(tabella(new Object[] {0, "dal", 2, "Data"}, new Object[] {0, "al", 4, "5"}));
        voce(p, 55, 60, "Attributi");
        assertEquals(2, r.getAttributi().size());
        assertEquals("Data", r.getAttributo(0).getTipo());
        assertEquals(5, r.getAttributo(1).getPosizione());
        rispondi(tabella(new Object[] {0, ""}));
        voce(p, 55, 60, "Attributi");
        assertEquals(1, r.getAttributi().size());
        assertEquals("al", r.getAttributo(0).getNome());
    }

    @Test
    void relazioneSiAgganciaTrascinandoneLEstremoSuUnEntita() {
        Entita e = entita("Libro", 300, 100);
        Rel r = relazione("Scrive");
        // Dragging the right branch end onto the entity's left edge with combo index 3 gives
        // (1,N), and the end then lies at the entity's x, 300.
        trascinaSuEntita(120, 60, e, 0, 17, aggancia(3));
        assertSame(e, r.getEntitaNodo(2));
        assertEquals("(1,N)", r.getMolteplicita(e).getMolteplicita());
        assertEquals(List.of(r), e.getRelazioni());
        assertEquals(300, (int) r.getPunto(2).x);
        // poi un trascinamento sul foglio vuoto non sposta la relazione
        trascina(p, InputEvent.BUTTON1_MASK, 200, 300, 240, 320);
        // 30 is the rhombus's default left vertex, unchanged.
        assertEquals(30, r.xpoints[0]);
        assertEquals(300, (int) r.getPunto(2).x);
    }

    @Test
    void generalizzazioneSiAgganciaAlPadreConLaFrecciaEAlFiglioColRamo() {
        Entita persona = entita("Persona", 300, 200);
        Entita studente = entita("Studente", 100, 330);
        Generalizzazione g = generalizzazione();
        // (84,40) grabs the arrow below its tip; dropping at Persona's local (30,34) makes Persona
        // the parent, and the tip lands at (300+30, 200+34).
        trascinaSuEntita(84, 40, persona, 30, 34, aggancia(0));
        assertSame(persona, g.getEntitaNodo(-1));
        assertEquals(new Point2D.Double(330, 234), g.getPuntoFreccia());
        Point2D.Double ramo = g.getPunto(0);
        // The branch circle is then dragged to Studente's top edge; x is 100 + 30, and y is
        // expected at 331.
        trascinaSuEntita((int) ramo.x, (int) ramo.y, studente, 30, 0, aggancia(0));
        assertSame(studente, g.getEntitaNodo(0));
        assertEquals(new Point2D.Double(130, 331), g.getPunto(0));
    }

    static Consumer<JDialog> note(String testo) {
        return d -> {
            List<JTextArea> t = tutti(d, JTextArea.class);
            // Each of the three areas gets the prefix plus its index, so e gives e0, e1 and e2.
            for (int i = 0; i < 3; i++) t.get(i).setText(testo + i);
            bottone(d, "OK").doClick();
        };
    }

    @Test
    void ogniDialogoDelleNoteTieneITreTesti() {
        Entita e = entita("Libro", 300, 100);
        Rel r = relazione("Presta");
        Generalizzazione g = generalizzazione();
        // After g.trascina(300,300) the generalization's menu is reached at (384,340), as in
        // fissaSbloccaDiUnSoloOggetto.
        esegui(() -> g.trascina(300, 300));
        voceEntita(e, "Documentazione/Vincoli", note("e"));
        rispondi(note("r"));
        voce(p, 55, 60, "Documentazione/Vincoli");
        rispondi(note("g"));
        voce(p, 384, 340, "Documentazione/Vincoli");
        assertEquals(List.of("e0", "e1", "e2"), List.of(e.getModello().getDoc(), e.getModello().getVincoli(), e.getModello().getAltraDoc()));
        assertEquals(List.of("r0", "r1", "r2"), List.of(r.getModello().getDoc(), r.getModello().getVincoli(), r.getModello().getAltraDoc()));
        assertEquals(List.of("g0", "g1", "g2"), List.of(g.getModello().getDoc(), g.getModello().getVincoli(), g.getModello().getAltraDoc()));
        rispondi(d -> {
            assertEquals("e1", tutti(d, JTextArea.class).get(1).getText());
            bottone(d, "OK").doClick();
        });
        // Reopening the entity's dialog must show the stored constraints.
        voce(e, e.getX() + 10, e.getY() + 10, "Documentazione/Vincoli");
    }

    @Test
    void nomeDiEntitaERelazione() {
        Entita e = entita("Libro", 300, 100);
        Rel r = relazione("Presta");
        voceEntita(e, "Nome", opzione("Volume"));
        rispondi(opzione("Prestito"));
        voce(p, 55, 60, "Nome");
        assertEquals("Volume", e.getNome());
        assertEquals("Volume", e.getText());
        assertEquals("Prestito", r.getNome());
        // Cancel in the rename dialog must leave the name unchanged.
        rispondi(opzione(JOptionPane.CANCEL_OPTION));
        voce(p, 55, 60, "Nome");
        assertEquals("Prestito", r.getNome());
    }

    /** Col tasto destro stira la testa del poligono di 10 in x e -10 in y. */
    void stira(Polygon a) {
        // The grab point is the midpoint of vertices 0 and 2.
        int x = (a.xpoints[0] + a.xpoints[2]) / 2, y = (a.ypoints[0] + a.ypoints[2]) / 2;
        trascina(p, InputEvent.BUTTON3_MASK, x, y, x + 10, y - 10);
    }

    @Test
    void attributiStiratiSiRidisegnanoDoveSonoStati() {
        Entita e = entita("Libro", 300, 100);
        Rel r = relazione("Presta");
        esegui(() -> {
            e.addAttributo("isbn", true, false, "(1,1)", "Stringa", true);
            r.addAttributo("dal", "(1,1)", "Data", true, 0);
        });
        int xe = e.getAttributo(0).xpoints[0], xr = r.getAttributo(0).xpoints[0];
        stira(e.getAttributo(0));
        stira(r.getAttributo(0));
        assertEquals(xe + 10, e.getAttributo(0).xpoints[0]);
        assertEquals(xr + 10, r.getAttributo(0).xpoints[0]);
        // Ok nei dialoghi ricostruisce i poligoni dai vertici salvati
        voceEntita(e, "Attributi...", d -> bottone(d, "Ok").doClick());
        rispondi(d -> bottone(d, "Ok").doClick());
        voce(p, 55, 60, "Attributi");
        assertEquals(xe + 10, e.getAttributo(0).xpoints[0]);
        assertEquals(xr + 10, r.getAttributo(0).xpoints[0]);
    }

    @Test
    void sganciaRelazioniTogliSoloLaRelazioneSpuntata() {
        Entita e = entita("Libro", 300, 100);
        Rel scrive = relazione("Scrive");
        Rel presta = relazione("Presta");
        // The right branch ends of both relations hook to the same entity, at local y 10 and 25;
        // Presta is hooked second.
        agganciaRel(scrive, 120, 60, e, 0, 10, 1);
        agganciaRel(presta, 120, 60, e, 0, 25, 1);
        voceEntita(e, "Sgancia Relazioni...", d -> {
            List<JCheckBox> caselle = tutti(d, JCheckBox.class);
            // The second checkbox is ticked, and the assertions expect it to be Presta's, the
            // second one hooked.
            caselle.get(1).setSelected(true);
            bottone(d, "OK").doClick();
        });
        assertEquals(List.of(scrive), e.getRelazioni());
        assertNull(presta.getEntitaNodo(2));
        assertSame(e, scrive.getEntitaNodo(2));
    }

    @Test
    void eliminaTogliEntitaRelazioneEGeneralizzazione() {
        Entita e = entita("Libro", 300, 100);
        Entita figlia = entita("Romanzo", 300, 300);
        Rel r = relazione("Scrive");
        agganciaRel(r, 120, 60, e, 0, 17, 1);
        // Deleting the entity must remove it from the sheet and unhook the relation's branch 2.
        voceEntita(e, "Elimina", opzione(JOptionPane.YES_OPTION));
        assertFalse(p.entita.contains(e));
        assertNull(e.getParent());
        assertNull(r.getEntitaNodo(2));

        rispondi(opzione(JOptionPane.YES_OPTION));
        voce(p, 55, 60, "Elimina");
        assertTrue(p.rel.isEmpty());

        Generalizzazione g = generalizzazione();
        // No circle lies at (0,0), so the arrow hooks to Romanzo at local (30,34), which puts it
        // at (330,334), near the menu point (330,350).
        agganciaGen(g, 0, 0, figlia, 30, 34);
        rispondi(opzione(JOptionPane.YES_OPTION));
        voce(p, 330, 350, "Elimina");
        assertTrue(p.generalizzazioni.isEmpty());
        assertEquals(1, figlia.getGeneralizzazioni().size());
        assertTrue(figlia.puoAltraGeneralizzazioneFreccia());
    }

    @Test
    void fissaSbloccaDiUnSoloOggetto() {
        Entita e = entita("Libro", 300, 100);
        Rel r = relazione("Scrive");
        Generalizzazione g = generalizzazione();
        esegui(() -> g.trascina(300, 300));
        // (310,110) is inside the entity in sheet coordinates; the generalization's item is
        // spelled Fissa/sblocca.
        voce(e, 310, 110, "Fissa/Sblocca");
        voce(p, 55, 60, "Fissa/Sblocca");
        voce(p, 384, 340, "Fissa/sblocca");
        assertTrue(r.isFissa());
        assertTrue(g.isFissa());
        // On the locked entity, a drag from near its right side by (20,10) moves it from x 300 to
        // 320 rather than resizing it, so the width stays 60.
        trascina(e, InputEvent.BUTTON1_MASK, 356, 131, 376, 141);
        assertEquals(60, e.getWidth());
        assertEquals(320, e.getX());
        voce(p, 55, 60, "Fissa/Sblocca");
        assertFalse(r.isFissa());
    }

    @Test
    void relazioneColMouseSiSpostaSiRidimensionaSiPiegaERami() {
        Rel r = relazione("Scrive");
        // Dragging the centre (55,60) by (20,10) moves the whole relation: the left vertex goes
        // from 30 to 50 and the branch end from 120 to 140.
        trascina(p, InputEvent.BUTTON1_MASK, 55, 60, 75, 70);
        assertEquals(50, r.xpoints[0]);
        assertEquals(140, (int) r.getPunto(2).x);
        // A right drag from the moved centre by (10,10) stretches the rhombus: its x vertices go
        // from 50, 75, 100, 75 to 50, 85, 120, 85.
        trascina(p, InputEvent.BUTTON3_MASK, 75, 70, 85, 80);
        assertEquals(List.of(50, 85, 120, 85), List.of(r.xpoints[0], r.xpoints[1], r.xpoints[2], r.xpoints[3]));
        int segmenti = r.getSegmenti().size();
        // A right click on the branch at (140,80) adds one segment, a fold.
        clicDestro(p, 140, 80);
        assertEquals(segmenti + 1, r.getSegmenti().size());
        // A right drag from (160,80) moves the branch end to the drop point.
        trascina(p, InputEvent.BUTTON3_MASK, 160, 80, 170, 100);
        assertEquals(new Point2D.Double(170, 100), r.getPunto(2));
        // The Superiore item on the rhombus turns on branch 1.
        voce(p, 85, 80, "Superiore");
        assertTrue(r.getStatoRamo(1));
        // un clic a 5 pixel dal ramo verticale lo piega
        int x = r.xpoints[1], y = r.ypoints[1] - 20;
        segmenti = r.getSegmenti().size();
        clicDestro(p, x + 5, y);
        assertEquals(segmenti + 1, r.getSegmenti().size());
    }

    @Test
    void generalizzazioneColMouseSiSpostaECambiaTipoERami() {
        Generalizzazione g = generalizzazione();
        // Dragging at (84,40) by (20,10) moves the arrow tip from (84,22) to (104,32).
        trascina(p, InputEvent.BUTTON1_MASK, 84, 40, 104, 50);
        assertEquals(new Point2D.Double(104, 32), g.getPuntoFreccia());
        // Completa must update both the drawing and its model; CentraleSx makes branch 1 visible.
        voce(p, 104, 50, "Completa");
        assertTrue(g.isCompleta());
        assertTrue(g.getModello().isCompleta());
        voce(p, 104, 50, "CentraleSx");
        assertTrue(g.isVisibile(1));
        voce(p, 104, 50, "Parziale");
        assertFalse(g.isCompleta());
    }
}
