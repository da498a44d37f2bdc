/*
 * Tests the main window: its startup state, adding, renaming and deleting tabs, and the Nuovo,
 * Esci, Informazioni and Guida commands, all driven through Aiuto. Modal questions are answered by
 * responders armed before each action. Some responders also store the dialog's message or title in
 * an AtomicReference, since they run on the event thread and the test reads the value afterwards.
 */
package CaldeTia;

import static CaldeTia.Aiuto.*;
import static org.junit.jupiter.api.Assertions.*;

import CaldeTia.Controlli.GUIDA;

import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.WindowEvent;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.JEditorPane;
import javax.swing.JOptionPane;

import org.junit.jupiter.api.Test;

/** Jobs 1-7: la finestra, i fogli, Esci, Informazioni e Guida. */
class FinestraTest extends ConProgramma {

    @Test
    void avvioMostraFinestraConDueFogliMenuBarraEStato() {
        // Startup opens two tabs and shows the first one's name.
        assertEquals("Nuovo1", a.menu.getLabelProgetto().getText());
        assertEquals("<--- Puoi iniziare un nuovo Progetto --->", p.getInfo().getText());
        assertTrue(a.frame.isShowing());
        assertEquals("Nuovo1", a.tabs.getTitleAt(0));
        assertEquals("Nuovo2", a.tabs.getTitleAt(1));
        // The active panel's status label must be visible in the window.
        assertTrue(a.pannello().getInfo().isShowing());
        assertNotNull(cercaBottone(a.menu, "Modifica"));
        assertNotNull(cercaBottone(a.barra, "Nuova Tab"));
    }

    @Test
    void nuovoSuFoglioModificatoChiedeEConNoLoSvuota() {
        a.pulsante("Aggiungi Entit\u00e0");
        a.pulsante("Aggiungi Relazione");
        assertEquals(1, a.pannello().entita.size());
        esegui(() -> p.documentazione = "doc");
        // uno spostamento e un clic sul foglio non tolgono le modifiche di prima
        trascina(p, InputEvent.BUTTON1_MASK, 55, 60, 75, 70);
        trascina(p, InputEvent.BUTTON1_MASK, 400, 300, 400, 300);
        // domanda stays null, and the message check fails, unless Nuovo asks first.
        AtomicReference<String> domanda = new AtomicReference<>();
        rispondi(d -> {
            domanda.set((String) trova(d, JOptionPane.class).getMessage());
            opzione(JOptionPane.NO_OPTION).accept(d);
        });
        a.clic("Nuovo");
        assertEquals("Vuoi salvare prima di aprire un altro lavoro?", domanda.get());
        assertEquals(0, a.pannello().entita.size());
        assertEquals(0, a.pannello().getComponentCount());
        // The check reads the original p, so Nuovo is expected to clear that panel itself.
        assertEquals("", p.documentazione);
        assertEquals("--> Nuova area di lavoro creata.", a.pannello().getInfo().getText());
    }

    @Test
    void nuovaTabAggiungeUnFoglioEloDiceNelloStato() {
        int n = a.tabs.getTabCount();
        a.pulsante("Nuova Tab");
        assertEquals(n + 1, a.tabs.getTabCount());
        // The new tab is appended last and titled Nuovo.
        assertEquals("Nuovo", a.tabs.getTitleAt(n));
        assertTrue(a.pannello().getInfo().getText().startsWith(" Nuovo Tab inserito"));
    }

    @Test
    void tastoDestroSullaTabRinominaEdElimina() {
        a.pulsante("Nuova Tab");
        int ultimo = a.tabs.getTabCount() - 1;
        esegui(() -> a.tabs.setSelectedIndex(ultimo));
        // getBoundsAt is in the tab pane's coordinates; adding the pane's position gives a point
        // in its parent, which is what voce expects.
        int x = a.tabs.getX() + a.tabs.getBoundsAt(ultimo).x + 5, y = a.tabs.getY() + a.tabs.getBoundsAt(ultimo).y + 5;
        // The rename dialog takes the typed text as its input value.
        rispondi(opzione("Progetto"));
        voce(a.tabs, x, y, "Nome");
        assertEquals("Progetto", a.tabs.getTitleAt(ultimo));
        assertEquals("Progetto", a.pannello().getNome());
        assertEquals("Progetto", a.menu.getLabelProgetto().getText());

        // No keeps the tab; the Yes that follows removes it.
        rispondi(opzione(JOptionPane.NO_OPTION));
        voce(a.tabs, x, y, "Elimina");
        assertEquals(ultimo + 1, a.tabs.getTabCount());
        rispondi(opzione(JOptionPane.YES_OPTION));
        voce(a.tabs, x, y, "Elimina");
        assertEquals(ultimo, a.tabs.getTabCount());

        // eliminato anche l'ultimo foglio, ne resta uno nuovo e vuoto
        for (int i = ultimo; i > 0; i--) {
            // Each pass deletes the first tab, so ultimo passes remove every remaining tab.
            rispondi(opzione(JOptionPane.YES_OPTION));
            voce(a.tabs, a.tabs.getX() + a.tabs.getBoundsAt(0).x + 5, y, "Elimina");
        }
        assertEquals(1, a.tabs.getTabCount());
        assertEquals("Nuovo", a.tabs.getTitleAt(0));
        assertEquals("Nuovo", a.menu.getLabelProgetto().getText());
        assertEquals(0, a.pannello().entita.size());
    }

    @Test
    void esciEChiusuraConNoLascianoLaFinestraAperta() {
        rispondi(opzione(JOptionPane.NO_OPTION));
        a.clic("Esci");
        // Closing the window is answered Cancel; both answers must leave the frame showing.
        rispondi(opzione(JOptionPane.CANCEL_OPTION));
        esegui(() -> a.frame.dispatchEvent(new WindowEvent(a.frame, WindowEvent.WINDOW_CLOSING)));
        assertTrue(a.frame.isShowing());
    }

    @Test
    void informazioniMostraIlDialogoInfo() {
        AtomicReference<String> titolo = new AtomicReference<>();
        rispondi(d -> {
            titolo.set(d.getTitle());
            bottone(d, "OK").doClick();
        });
        a.clic("Informazioni...");
        // Informazioni must open a modal dialog with this exact title.
        assertEquals("Informazioni - Java Diagrammi ER", titolo.get());
    }

    @Test
    void guidaMostraLaPagina() throws Exception {
        a.clic("Guida");
        GUIDA g = null;
        for (Window w : Window.getWindows())
            if (w instanceof GUIDA && w.isShowing()) g = (GUIDA) w;
        JEditorPane doc = trova(g, JEditorPane.class);
        // The text may not be there at once, so the test polls up to 100 times at 50 ms, about 5
        // seconds.
        for (int i = 0; i < 100 && !doc.getText().contains("Menu File"); i++) Thread.sleep(50);
        assertTrue(doc.getText().contains("Menu File"));
        GUIDA daChiudere = g;
        // The help window is closed here, since chiudi disposes only the main frame.
        esegui(() -> daChiudere.dispose());
    }
}
