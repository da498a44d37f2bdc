/*
 * Tests the add commands from both menu and toolbar, the sheet documentation dialog, and the
 * global Fissa Tutto and Sblocca Tutto. It checks the panel's lists and how a drag on an entity's
 * corner acts when the entity is locked or free.
 */
package CaldeTia;

import static CaldeTia.Aiuto.*;
import static org.junit.jupiter.api.Assertions.*;

import CaldeTia.ComponentiUI.Entita;
import CaldeTia.ComponentiUI.Generalizzazione;
import CaldeTia.ComponentiUI.Rel;

import java.awt.event.InputEvent;
import java.util.List;

import javax.swing.JTextArea;

import org.junit.jupiter.api.Test;

/** Jobs 14-16: aggiungere oggetti, la documentazione dello schema, Fissa e Sblocca Tutto. */
class ModificaTest extends ConProgramma {

    @Test
    void menuEPulsantiAggiungonoEntitaRelazioniEGeneralizzazioni() {
        a.clic("Aggiungi Entit\u00e0");
        a.clic("Aggiungi Relazione");
        a.clic("Aggiungi Generalizzazione");
        a.pulsante("Aggiungi Entit\u00e0");
        a.pulsante("Aggiungi Relazione");
        a.pulsante("Aggiungi Generalizzazione");
        // Each command ran once from the menu and once from the toolbar, hence two of each.
        assertEquals(2, p.entita.size());
        assertEquals(2, p.rel.size());
        assertEquals(2, p.generalizzazioni.size());
        assertSame(p, ((Entita) p.entita.get(0)).getParent());
    }

    @Test
    void documentazioneDelloSchemaTieneITreTesti() {
        rispondi(d -> {
            // The three text areas are, in order, documentation, constraints and other notes.
            List<JTextArea> testi = tutti(d, JTextArea.class);
            testi.get(0).setText("doc");
            testi.get(1).setText("vincoli");
            testi.get(2).setText("altro");
            bottone(d, "OK").doClick();
        });
        a.pulsante("Documentazione dello Schema.");
        assertEquals("doc", a.pannello().documentazione);
        assertEquals("vincoli", a.pannello().vincoli);
        assertEquals("altro", a.pannello().altraDoc);
        // Reopening from the menu must show the stored constraints.
        rispondi(d -> {
            assertEquals("vincoli", tutti(d, JTextArea.class).get(1).getText());
            bottone(d, "OK").doClick();
        });
        a.clic("Documentazione...");
    }

    @Test
    void fissaTuttoBloccaESbloccaTuttoLibera() {
        a.clic("Aggiungi Entit\u00e0");
        a.clic("Aggiungi Relazione");
        a.clic("Aggiungi Generalizzazione");
        Entita e = (Entita) p.entita.get(0);
        Rel r = (Rel) p.rel.get(0);
        Generalizzazione g = (Generalizzazione) p.generalizzazioni.get(0);

        // Fissa Tutto must lock relations and generalizations alike.
        a.clic("Fissa Tutto");
        assertTrue(r.isFissa());
        assertTrue(g.isFissa());
        // con l'entita' fissata il quadratino non ridimensiona: il trascinamento la sposta
        trascina(e, InputEvent.BUTTON1_MASK, 66, 51, 86, 61);
        assertEquals(60, e.getWidth());
        assertEquals(30, e.getX());

        a.pulsante("Sblocca Tutto");
        assertFalse(r.isFissa());
        assertFalse(g.isFissa());
        // The second drag starts where the first ended; unlocked, the corner resizes, so the width
        // grows by the 20-pixel x movement, from 60 to 80.
        trascina(e, InputEvent.BUTTON1_MASK, 86, 61, 106, 71);
        assertEquals(80, e.getWidth());
        assertEquals(30, e.getX());
    }
}
