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

    @Test
    void stampaDisegnaLaPrimaPaginaENonAltre() {
        Aiuto a = Aiuto.avvia();
        a.pulsante("Aggiungi Entit\u00e0");
        Pannello p = a.pannello();
        PageFormat pf = new PageFormat();
        BufferedImage pagina = new BufferedImage(612, 792, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = pagina.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, 612, 792);
        int[] esito = new int[2];
        Aiuto.esegui(() -> {
            esito[0] = p.pr.print(g, pf, 0);
            esito[1] = p.pr.print(g, pf, 1);
        });
        assertEquals(Printable.PAGE_EXISTS, esito[0]);
        assertEquals(Printable.NO_SUCH_PAGE, esito[1]);
        // il bordo dell'entita', in (11,21) sul foglio, cade spostato dal margine della pagina
        int x = (int) pf.getImageableX() + 11, y = (int) pf.getImageableY() + 21;
        assertEquals(Color.BLACK.getRGB(), pagina.getRGB(x + 10, y));
        assertEquals(Color.WHITE.getRGB(), pagina.getRGB(x + 10, y - 3));
        a.chiudi();
    }
}
