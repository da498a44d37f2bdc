/*
 * Tests saving, opening and the three exports by firing the real commands through Aiuto on a fresh
 * program for each test. Each test arms rispondi with a path in the temporary folder before the
 * command, because the command's modal chooser blocks inside esegui until that timer answers it.
 * Results are read back as text, as parsed XML or as an image, or by reopening the file in a new
 * tab and comparing the loaded panel.
 */
package CaldeTia;

import static CaldeTia.Aiuto.*;
import static org.junit.jupiter.api.Assertions.*;

import CaldeTia.ComponentiUI.Entita;
import CaldeTia.ComponentiUI.Generalizzazione;
import CaldeTia.ComponentiUI.Rel;

import java.awt.event.InputEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;
import javax.swing.JOptionPane;
import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.w3c.dom.Document;

/** Jobs 8-12: Salva, Salva con Nome, Apri e le tre esportazioni. */
class FileTest extends ConProgramma {
    /**
     * JUnit supplies a new temporary directory for each test.
     */
    @TempDir
    Path dir;
    /**
     * Set only by costruisci; other tests leave them null.
     */
    Entita persona, studente;
    Rel conosce;
    Generalizzazione gen;

    /** Due entita', una relazione agganciata a entrambe e una generalizzazione tra loro. */
    void costruisci() {
        // Model calls go through esegui so they run on the Swing event thread.
        esegui(() -> {
            persona = p.addEntita("Persona", 200, 200, p.getId());
            studente = p.addEntita("Studente", 200, 400, p.getId());
            persona.addAttributo("nome", true, false, "(1,1)", "Stringa", true);
            studente.addAttributo("matricola", false, true, " * ", "Intero", false);
            persona.getModello().setDoc("doc persona");
            studente.getModello().setVincoli("vincoli studente");
            conosce = p.addRel("Conosce");
            conosce.addAttributo("dal", "(1,1)", "Data", true, 2);
            conosce.getModello().setAltraDoc("altro conosce");
            // Branch state 3 is set before hooking; OggettiTest makes the same call before hooking
            // the circle at (55,120).
            conosce.cambiaStatoRamo(3);
            p.documentazione = "doc schema";
            p.vincoli = "vincoli schema";
            p.altraDoc = "altro schema";
            p.setNome("Biblioteca");
        });
        // piegatura sul ramo destro, poi i rami destro e inferiore alle entita'; il sinistro resta in x=-10
        clicDestro(p, 100, 60);
        // (120,60) is the end of a new relation's right branch; it joins Persona at local (0,17)
        // with combo index 1, which the XML export lists as (1,1).
        agganciaRel(conosce, 120, 60, persona, 0, 17, 1);
        agganciaRel(conosce, 55, 120, studente, 30, 0, 3);
        esegui(() -> gen = p.addGeneralizzazione(""));
        // No circle lies at (0,0), so the arrow hooks and Persona becomes the parent.
        agganciaGen(gen, 0, 0, persona, 30, 34);
        // The branch circle at getPunto(0) hooks to Studente's top edge as the child.
        agganciaGen(gen, (int) gen.getPunto(0).x, (int) gen.getPunto(0).y, studente, 30, 0);
    }

    /** Esegue il comando e risponde al file chooser con il file nome nella cartella del test. */
    File salvaCon(String comando, String nome) {
        // Armed before the click, since the modal chooser blocks the command.
        rispondi(file(dir.resolve(nome).toFile()));
        if (cercaBottone(a.menu, comando) != null) a.clic(comando);
        else a.pulsante(comando);
        // Returns the bare name without any added extension, so tests can check that no such file
        // was written.
        return dir.resolve(nome).toFile();
    }

    /** Apre il file in un nuovo foglio e ne ritorna il pannello. */
    Pannello apriInNuovoFoglio(File f) {
        a.pulsante("Nuova Tab");
        // Selecting the new last tab makes Apri load into it and makes a.pannello() return it.
        esegui(() -> a.tabs.setSelectedIndex(a.tabs.getTabCount() - 1));
        rispondi(file(f));
        a.pulsante("Apri Schema ER");
        return a.pannello();
    }

    static String leggi(File f) throws Exception {
        return new String(Files.readAllBytes(f.toPath()));
    }

    @Test
    void salvaChiedeIlFileLaPrimaVoltaPoiRiscriveLoStesso() throws Exception {
        a.pulsante("Aggiungi Entit\u00e0");
        // un file che non si puo' scrivere non diventa il file del foglio
        salvaCon("Salva con Nome", "manca/schema");
        // Saving into the missing folder manca fails: the sheet keeps no file and reports the
        // error.
        assertNull(p.file);
        assertEquals("Errore nel salvataggio su File", p.getInfo().getText());
        esegui(() -> p.vincoli = "sconto 10%");
        // Typed as schema, the file becomes schema.er and the sheet's file.
        File f = salvaCon("Salva Schema ER", "schema");
        File er = dir.resolve("schema.er").toFile();
        assertEquals(er, p.file);
        assertEquals("schema.er", a.menu.getLabelFile().getText());
        String prima = leggi(er);
        assertTrue(prima.contains("%#sconto 10##%"), prima);
        a.pulsante("Aggiungi Relazione");
        // No responder is armed, so Salva must rewrite schema.er without a chooser; the longer
        // text shows the new relation.
        a.clic("Salva");
        assertFalse(f.exists());
        assertTrue(leggi(er).length() > prima.length());
    }

    @Test
    void unFoglioSalvatoSiRiapreComEra() throws Exception {
        costruisci();
        // nomi e note con i separatori del formato; il % si perde, il resto torna com'era
        esegui(() -> {
            studente.setNome("Studente, fuori: sede");
            persona.getModello().setDoc("sconto 10%");
            conosce.setNome("Conosce; (anche) - dal 1990");
            gen.getModello().setVincoli("a;b:c,d");
            p.vincoli = "uno#due";
        });
        File f = salvaCon("Salva con Nome", "biblioteca.er");
        String testo = leggi(f);
        // These fragments pin exact pieces of the format for the geometry and hooks built by
        // costruisci.
        assertTrue(testo.contains("_60--10_60"), testo);
        assertTrue(testo.contains("{(1;1;2)_(2;3;3)_}"), testo);

        Pannello q = apriInNuovoFoglio(f);
        assertEquals(2, q.entita.size());
        assertEquals(1, q.rel.size());
        assertEquals(1, q.generalizzazioni.size());
        Entita s = (Entita) q.entita.get(1);
        assertEquals("Studente, fuori: sede", s.getNome());
        assertEquals(" * ", s.getAttributo(0).getMolteplicita());
        assertEquals("sconto 10", ((Entita) q.entita.get(0)).getModello().getDoc());
        assertEquals("Conosce; (anche) - dal 1990", ((Rel) q.rel.get(0)).getNome());
        assertEquals("a;b:c,d", ((Generalizzazione) q.generalizzazioni.get(0)).getModello().getVincoli());
        assertEquals("uno#due", q.vincoli);
        assertEquals("Biblioteca", a.tabs.getTitleAt(a.tabs.getSelectedIndex()));
        assertEquals("biblioteca.er", a.menu.getLabelFile().getText());
        // With the file deleted, Salva on the reopened sheet rewrites the same path, and a load
        // and save round trip must give identical text.
        f.delete();
        a.clic("Salva");
        assertEquals(testo, leggi(f));
    }

    @Test
    void unAttributoDiRelazioneSopraIlFoglioSiRiapreColResto() throws Exception {
        Rel[] r = new Rel[2];
        esegui(() -> {
            r[0] = p.addRel("Presta");
            r[0].addAttributo("dal", "(1,1)", "Data", true, 0);
        });
        // Dragging the rhombus centre up 50 pixels pushes the attribute above the sheet, giving it
        // a negative vertex y.
        trascina(p, InputEvent.BUTTON1_MASK, 55, 60, 55, 10);
        int y = r[0].getAttributo(0).getVerticeY();
        assertTrue(y < 0, "" + y);
        // A second relation and the sheet notes follow, to check that they still load after that
        // value.
        esegui(() -> {
            r[1] = p.addRel("Restituisce");
            p.documentazione = "doc schema";
            p.setNome("Prestiti");
        });
        Pannello q = apriInNuovoFoglio(salvaCon("Salva con Nome", "prestiti.er"));
        assertEquals(2, q.rel.size());
        assertEquals(y, ((Rel) q.rel.get(0)).getAttributo(0).getVerticeY());
        assertEquals("doc schema", q.documentazione);
        assertEquals("Prestiti", a.tabs.getTitleAt(a.tabs.getSelectedIndex()));
    }

    @Test
    void apriUnFoglioSenzaNoteNonTieneQuelleDelFoglioApertoPrima() throws Exception {
        a.pulsante("Aggiungi Entit\u00e0");
        File b = salvaCon("Salva con Nome", "b.er");
        String testo = leggi(b);
        esegui(() -> {
            p.documentazione = "docA";
            p.vincoli = "vincA";
            p.altraDoc = "altroA";
        });
        // a.er carries the notes set just before and is opened into the new tab q.
        Pannello q = apriInNuovoFoglio(salvaCon("Salva con Nome", "a.er"));
        assertEquals("vincA", q.vincoli);
        // Apri on q first asks a question, answered No; the chooser appears only afterwards, so
        // its responder is armed from inside the first.
        rispondi(d -> {
            opzione(JOptionPane.NO_OPTION).accept(d);
            rispondi(file(b));
        });
        a.pulsante("Apri Schema ER");
        // Loading b.er must clear all three notes read from a.er.
        assertEquals("", q.documentazione + q.vincoli + q.altraDoc);
        a.clic("Salva");
        assertEquals(testo, leggi(b));
    }

    @Test
    void esportaXmlNominaOgniOggettoEAggancio() throws Exception {
        costruisci();
        // The bare name schema is exported as schema.xml; no file named schema appears.
        File f = salvaCon("Esporta in XML", "schema");
        Document d = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(dir.resolve("schema.xml").toFile());
        assertFalse(f.exists());
        // Lists are in document order, so these also fix the order of the export.
        assertEquals(List.of("Persona", "Studente", "Conosce"), testi(d, "nome"));
        assertEquals(List.of("nome", "matricola", "dal"), testi(d, "attributo"));
        assertEquals(List.of("Persona", "Studente"), testi(d, "entitacoll"));
        assertEquals(List.of("(1,1)", "(1,N)"), testi(d, "molteplicita"));
        assertEquals(List.of("Persona"), testi(d, "padre"));
        assertEquals(List.of("Studente"), testi(d, "figlio"));
        List<String> doc = testi(d, "documentazione");
        assertEquals("doc schema", doc.get(doc.size() - 1));
    }

    @Test
    void esportaXmlLeggibileConTestiCheHannoMinoreEAmpersand() throws Exception {
        costruisci();
        esegui(() -> {
            persona.setNome("Conti & <Saldi>");
            persona.getModello().setVincoli("prelievo <= saldo");
            conosce.getModello().setDoc("Tom & Jerry");
            p.altraDoc = "a<b & c";
        });
        salvaCon("Esporta in XML", "schema");
        Document d = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(dir.resolve("schema.xml").toFile());
        assertEquals("Conti & <Saldi>", testi(d, "nome").get(0));
        assertEquals("prelievo <= saldo", testi(d, "vincoli").get(0));
        // Index 2 of documentazione is expected to hold the relation's text and index 4 of altro
        // the sheet's.
        assertEquals("Tom & Jerry", testi(d, "documentazione").get(2));
        assertEquals("a<b & c", testi(d, "altro").get(4));
    }

    static List<String> testi(Document d, String tag) {
        List<String> l = new ArrayList<>();
        for (int i = 0; i < d.getElementsByTagName(tag).getLength(); i++)
            l.add(d.getElementsByTagName(tag).item(i).getTextContent());
        return l;
    }

    @Test
    void esportaGDToolkitHaUnNodoPerOggettoEGliArchiTraICollegati() throws Exception {
        costruisci();
        String grafo = leggi(salvaCon("GDToolkit", "grafo.xml"));
        // Splitting on the closing tag leaves four node pieces plus the text after the last one,
        // hence 5.
        String[] nodi = grafo.split("</NODE>");
        assertEquals(5, nodi.length, grafo);
        // ogni arco compare nei due nodi che collega: entita'-relazione e padre o figlio-generalizzazione
        assertEquals(List.of("1", "2", "3", "4"), archi(nodi[0] + nodi[1]));
        assertEquals(List.of("1", "3"), archi(nodi[2]));
        assertEquals(List.of("2", "4"), archi(nodi[3]));
    }

    static List<String> archi(String testo) {
        List<String> l = new ArrayList<>();
        // Captures the number after '<EDGE> ' with one space, in text order.
        Matcher m = Pattern.compile("<EDGE> (\\d+)").matcher(testo);
        while (m.find()) l.add(m.group(1));
        return l;
    }

    @Test
    void esportaImmagineJpgDelleDimensioniDelDisegno() throws Exception {
        costruisci();
        salvaCon("Immagine JPG", "disegno");
        // The image must match the drawing's extent from getMaxMargini, the same extent Stampa
        // scales to the page.
        BufferedImage img = ImageIO.read(dir.resolve("disegno.jpg").toFile());
        int[] xy = p.getMaxMargini();
        assertEquals(xy[0], img.getWidth());
        assertEquals(xy[1], img.getHeight());
    }

    @Test
    void unFiglioEliminatoNonRestaNellaGeneralizzazione() throws Exception {
        costruisci();
        rispondi(opzione(JOptionPane.YES_OPTION));
        // (230,415) falls inside Studente, which is placed at (200,400); YES confirms the
        // deletion.
        voce(studente, 230, 415, "Elimina");
        assertNull(gen.getEntitaNodo(0));
        assertTrue(leggi(salvaCon("GDToolkit", "grafo.xml")).contains("<NODE> 2"));
        Pannello q = apriInNuovoFoglio(salvaCon("Salva con Nome", "senza.er"));
        assertEquals(1, q.entita.size());
        Generalizzazione g = (Generalizzazione) q.generalizzazioni.get(0);
        // After reload only the parent, slot -1, stays hooked; child slot 0 remains empty.
        assertSame(q.entita.get(0), g.getEntitaNodo(-1));
        assertNull(g.getEntitaNodo(0));
    }

    @Test
    void unaRelazioneEliminataLasciaTutteLeSueEntita() throws Exception {
        costruisci();
        rispondi(opzione(JOptionPane.YES_OPTION));
        // (55,60) is the default rhombus centre of a new relation.
        voce(p, 55, 60, "Elimina");
        assertEquals(0, p.rel.size());
        assertEquals(0, persona.getRelazioni().size());
        assertEquals(0, studente.getRelazioni().size());
        assertEquals(List.of("1", "2"), archi(leggi(salvaCon("GDToolkit", "grafo.xml"))).subList(0, 2));
    }
}
