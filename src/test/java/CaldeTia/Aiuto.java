package CaldeTia;

import CaldeTia.Controlli.BarraMenu;
import CaldeTia.Controlli.BarraPulsanti;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

/** Avvia il programma come Programma.main e risponde dai test ai suoi dialoghi modali. */
public class Aiuto {
    public JFrame frame;
    public Tabs tabs;
    public BarraMenu menu;
    public BarraPulsanti barra;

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

    /** Preme il tasto (InputEvent.BUTTON1_MASK o BUTTON3_MASK) in (x1,y1), trascina fino a (x2,y2) e rilascia. */
    public static void trascina(Component c, int tasto, int x1, int y1, int x2, int y2) {
        esegui(() -> {
            long t = System.currentTimeMillis();
            int b = tasto == InputEvent.BUTTON3_MASK ? MouseEvent.BUTTON3 : MouseEvent.BUTTON1;
            c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_PRESSED, t, tasto, x1, y1, 1, false, b));
            c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_DRAGGED, t, tasto, (x1 + x2) / 2, (y1 + y2) / 2, 0, false, b));
            c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_DRAGGED, t, tasto, x2, y2, 0, false, b));
            c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_RELEASED, t, tasto, x2, y2, 1, false, b));
        });
    }

    /** Il prossimo dialogo modale che compare riceve la risposta. */
    public static void rispondi(Consumer<JDialog> risposta) {
        Timer t = new Timer(50, null);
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
        esegui(() -> frame.dispose());
    }
}
