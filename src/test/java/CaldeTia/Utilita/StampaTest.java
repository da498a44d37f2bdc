package CaldeTia.Utilita;

import static org.junit.jupiter.api.Assertions.*;

import CaldeTia.Aiuto;
import CaldeTia.Pannello;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Printable;

import org.junit.jupiter.api.Test;

/** Job 13: il Printable del foglio disegna la sola pagina 0 nell'area stampabile. */
class StampaTest {

    /** Stampa la pagina 0 del foglio su un'immagine bianca grande come il foglio di carta. */
    static BufferedImage stampa(Pannello p, PageFormat pf, int[] esito) {
        BufferedImage pagina = new BufferedImage((int) pf.getWidth(), (int) pf.getHeight(), BufferedImage.TYPE_INT_RGB);
        Graphics2D g = pagina.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, pagina.getWidth(), pagina.getHeight());
        Aiuto.esegui(() -> {
            esito[0] = p.pr.print(g, pf, 0);
            esito[1] = p.pr.print(g, pf, 1);
        });
        return pagina;
    }

    @Test
    void stampaDisegnaLaPrimaPaginaENonAltre() {
        Aiuto a = Aiuto.avvia();
        a.pulsante("Aggiungi Entit\u00e0");
        PageFormat pf = new PageFormat();
        int[] esito = new int[2];
        BufferedImage pagina = stampa(a.pannello(), pf, esito);
        assertEquals(Printable.PAGE_EXISTS, esito[0]);
        assertEquals(Printable.NO_SUCH_PAGE, esito[1]);
        // il bordo dell'entita', in (11,21) sul foglio, cade spostato dal margine della pagina
        int x = (int) pf.getImageableX() + 11, y = (int) pf.getImageableY() + 21;
        assertEquals(Color.BLACK.getRGB(), pagina.getRGB(x + 10, y));
        assertEquals(Color.WHITE.getRGB(), pagina.getRGB(x + 10, y - 3));
        a.chiudi();
    }

    @Test
    void unDisegnoPiuLargoDellaPaginaVerticaleSiRimpicciolisceFinoAStarci() {
        Aiuto a = Aiuto.avvia();
        Pannello p = a.pannello();
        Aiuto.esegui(() -> p.addEntita("Conto", 545, 100, p.getId()));
        PageFormat pf = new PageFormat();
        BufferedImage pagina = stampa(p, pf, new int[2]);
        // l'entita' occupa x 545-605 sul foglio, largo 725 con il margine di getMaxMargini
        double scala = pf.getImageableWidth() / 725;
        int neri = 0;
        for (int x = (int) (pf.getImageableX() + 545 * scala); x < pf.getImageableX() + 605 * scala; x++)
            for (int y = (int) pf.getImageableY(); y < pf.getImageableY() + 200; y++)
                if (pagina.getRGB(x, y) == Color.BLACK.getRGB()) neri++;
        assertTrue(neri > 60, "" + neri);
        a.chiudi();
    }
}
