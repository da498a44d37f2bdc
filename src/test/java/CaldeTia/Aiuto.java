package CaldeTia;

import CaldeTia.ComponentiUI.Entita;
import CaldeTia.ComponentiUI.Generalizzazione;
import CaldeTia.ComponentiUI.Rel;
import CaldeTia.Controlli.BarraMenu;
import CaldeTia.Controlli.BarraPulsanti;
import CaldeTia.Controlli.DialAgganciaGen;
import CaldeTia.Controlli.DialAgganciaRel;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.MenuSelectionManager;
import javax.swing.RepaintManager;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

/** Avvia il programma come Programma.main e risponde dai test ai suoi dialoghi modali. */
public class Aiuto {
    public JFrame frame;
    public Tabs tabs;
    public BarraMenu menu;
    public BarraPulsanti barra;
    /** Le risposte non ancora date: chiudi() le ferma, perche' non rispondano al test seguente. */
    static List<Timer> inAttesa = new ArrayList<>();

    /** Avvia Programma.main, chiude il dialogo Info con OK e raccoglie le parti della finestra. */
    public static Aiuto avvia() {
        rispondi(d -> bottone(d, "OK").doClick());
        Programma.main(new String[0]);
        Aiuto a = new Aiuto();
        for (Frame f : Frame.getFrames())
            if (f.isShowing() && "Java Diagrammi E-R".equals(f.getTitle())) a.frame = (JFrame) f;
        a.tabs = trova(a.frame, Tabs.class);
        a.menu = trova(a.frame, BarraMenu.class);
        a.barra = trova(a.frame, BarraPulsanti.class);
        return a;
    }

    public Pannello pannello() {
        return tabs.getPannelloAttivo();
    }

    /** Fa clic sulla voce di menu che ha questo testo. */
    public void clic(String voce) {
        AbstractButton b = cercaBottone(menu, voce);
        esegui(() -> b.doClick());
    }

    /** Fa clic sul pulsante della barra che ha questo tooltip. */
    public void pulsante(String tooltip) {
        AbstractButton b = cercaBottone(barra, tooltip);
        esegui(() -> b.doClick());
    }

    /**
     * Porta il mouse in (x1,y1), vi preme il tasto (InputEvent.BUTTON1_MASK o BUTTON3_MASK), trascina
     * fino a (x2,y2) e rilascia. I punti sono nel contenitore di c.
     */
    public static void trascina(Component c, int tasto, int x1, int y1, int x2, int y2) {
        evento(c, MouseEvent.MOUSE_MOVED, 0, x1, y1);
        evento(c, MouseEvent.MOUSE_PRESSED, tasto, x1, y1);
        evento(c, MouseEvent.MOUSE_DRAGGED, tasto, (x1 + x2) / 2, (y1 + y2) / 2);
        evento(c, MouseEvent.MOUSE_DRAGGED, tasto, x2, y2);
        evento(c, MouseEvent.MOUSE_RELEASED, tasto, x2, y2);
    }

    /** Porta il mouse in (x,y), nel contenitore di c, e vi preme e rilascia il tasto destro. */
    public static void clicDestro(Component c, int x, int y) {
        evento(c, MouseEvent.MOUSE_MOVED, 0, x, y);
        evento(c, MouseEvent.MOUSE_PRESSED, InputEvent.BUTTON3_MASK, x, y);
        evento(c, MouseEvent.MOUSE_RELEASED, InputEvent.BUTTON3_MASK, x, y);
    }

    /**
     * Un evento del mouse alla finestra, come dallo schermo: la finestra lo passa al componente sotto il
     * mouse, con i suoi ingressi e uscite. Dopo ogni evento il foglio si ridisegna.
     */
    static void evento(Component c, int tipo, int tasto, int x, int y) {
        int b = tasto == 0 ? MouseEvent.NOBUTTON : tasto == InputEvent.BUTTON3_MASK ? MouseEvent.BUTTON3 : MouseEvent.BUTTON1;
        esegui(() -> {
            Window w = SwingUtilities.getWindowAncestor(c);
            Point q = SwingUtilities.convertPoint(c.getParent(), x, y, w);
            int clic = tipo == MouseEvent.MOUSE_PRESSED || tipo == MouseEvent.MOUSE_RELEASED ? 1 : 0;
            w.dispatchEvent(new MouseEvent(w, tipo, System.currentTimeMillis(), tasto, q.x, q.y, clic, false, b));
            RepaintManager.currentManager(c).paintDirtyRegions();
        });
    }

    /** Tasto destro in (x,y), nel contenitore di c, poi la voce scelta dal popup che compare. */
    public static void voce(Component c, int x, int y, String voce) {
        clicDestro(c, x, y);
        JPopupMenu popup = (JPopupMenu) MenuSelectionManager.defaultManager().getSelectedPath()[0];
        AbstractButton b = cercaBottone(popup, voce);
        esegui(() -> {
            popup.setVisible(false);
            b.doClick();
        });
    }

    /** Aggancia a e, nel suo punto locale (x,y), il ramo di r col cerchio in (cx,cy), come fa DialAgganciaRel. */
    public static void agganciaRel(Rel r, int cx, int cy, Entita e, int x, int y, int molteplicita) {
        esegui(() -> {
            r.premutoCerchio(cx, cy);
            DialAgganciaRel d = new DialAgganciaRel(e, r, x, y);
            trova(d, JComboBox.class).setSelectedIndex(molteplicita);
            bottone(d, "Aggancia").doClick();
            d.dispose();
        });
    }

    /** Aggancia a e il ramo di g col cerchio in (cx,cy), o la freccia se li' non c'e' un cerchio, come fa DialAgganciaGen. */
    public static void agganciaGen(Generalizzazione g, int cx, int cy, Entita e, int x, int y) {
        esegui(() -> {
            g.premutoCerchio(cx, cy);
            DialAgganciaGen d = new DialAgganciaGen(e, g, x, y);
            bottone(d, "Aggancia").doClick();
            d.dispose();
        });
    }

    /** Il prossimo dialogo modale che compare riceve la risposta. */
    public static void rispondi(Consumer<JDialog> risposta) {
        Timer t = new Timer(50, null);
        inAttesa.add(t);
        t.addActionListener(e -> {
            for (Window w : Window.getWindows()) {
                if (w instanceof JDialog && w.isShowing() && ((JDialog) w).isModal()) {
                    t.stop();
                    risposta.accept((JDialog) w);
                    return;
                }
            }
        });
        t.start();
    }

    /** Risposta a un JOptionPane: un valore come JOptionPane.YES_OPTION, o un testo per un input. */
    public static Consumer<JDialog> opzione(Object valore) {
        return d -> {
            JOptionPane op = trova(d, JOptionPane.class);
            if (valore instanceof String) {
                op.setInputValue(valore);
                op.setValue(JOptionPane.OK_OPTION);
            } else op.setValue(valore);
        };
    }

    /** Risposta a un JFileChooser: sceglie il file f. */
    public static Consumer<JDialog> file(java.io.File f) {
        return d -> {
            JFileChooser fc = trova(d, JFileChooser.class);
            fc.setSelectedFile(f);
            fc.approveSelection();
        };
    }

    public static void esegui(Runnable r) {
        try {
            SwingUtilities.invokeAndWait(r);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public static JButton bottone(Container c, String testo) {
        return (JButton) cercaBottone(c, testo);
    }

    static AbstractButton cercaBottone(Component c, String nome) {
        if (c instanceof AbstractButton && (nome.equals(((AbstractButton) c).getText())
                || nome.equals(((AbstractButton) c).getToolTipText())))
            return (AbstractButton) c;
        Component[] figli = c instanceof JMenu ? ((JMenu) c).getMenuComponents()
                : c instanceof Container ? ((Container) c).getComponents() : new Component[0];
        for (Component f : figli) {
            AbstractButton b = cercaBottone(f, nome);
            if (b != null) return b;
        }
        return null;
    }

    public static <T> List<T> tutti(Component c, Class<T> tipo) {
        List<T> l = new ArrayList<>();
        if (tipo.isInstance(c)) l.add(tipo.cast(c));
        if (c instanceof Container)
            for (Component f : ((Container) c).getComponents()) l.addAll(tutti(f, tipo));
        return l;
    }

    public static <T> T trova(Component c, Class<T> tipo) {
        if (tipo.isInstance(c)) return tipo.cast(c);
        if (c instanceof Container)
            for (Component f : ((Container) c).getComponents()) {
                T t = trova(f, tipo);
                if (t != null) return t;
            }
        return null;
    }

    public void chiudi() {
        esegui(() -> {
            for (Timer t : inAttesa) t.stop();
            inAttesa.clear();
            frame.dispose();
        });
    }
}
