/*
 * Starts the application and builds its main window. It first tries a platform look and feel, then
 * falls back to a skin theme pack. It then creates one Tabs pane holding two initial drawing
 * sheets, each a Pannello inside a JScrollPane. A menu bar and a toolbar, both given the same
 * Tabs, go in a two-row panel at the top. A status bar at the bottom has a left label that is
 * handed to the Tabs and to each panel as their shared info line. Finally it shows the frame and
 * the modal Info dialog, then installs an exit confirmation.
 */
package CaldeTia;

import CaldeTia.Controlli.BarraMenu;
import CaldeTia.Controlli.BarraPulsanti;

import com.l2fprod.gui.plaf.skin.Skin;
import com.l2fprod.gui.plaf.skin.SkinLookAndFeel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.UIManager;

class Programma {

    public static void main(String args[]) {



        try {

            // If this look and feel is missing or unsupported, setLookAndFeel throws and the theme
            // pack is tried; if that also fails, the error is swallowed and Swing keeps its
            // current look and feel.
            javax.swing.UIManager.setLookAndFeel("com.sun.java.swing.plaf.windows.WindowsLookAndFeel");

        }

        catch (Exception e) {
            try {

                //carica il theme pack come ripiego

                Skin theSkinToUse = SkinLookAndFeel.loadThemePack("aquathemepack.zip");

                SkinLookAndFeel.setSkin(theSkinToUse);

                javax.swing.UIManager.setLookAndFeel(new SkinLookAndFeel());

            }

            catch (Exception ex) {

            }

        }

        // Prints the look and feel actually in use, which shows which branch took effect.
        System.out.println(javax.swing.UIManager.getLookAndFeel() + "-");

        JFrame frame = new JFrame("Java Diagrammi E-R");

        frame.setSize(750, 585);



        //imposta il contentPane utilizzando un BorderLayout

        frame.getContentPane().setLayout(new BorderLayout());

        frame.getContentPane().setBackground(new Color(234,234,234));

        frame.setBackground(new Color(234,234,234));


        // The same Tabs instance is passed to every Pannello, to BarraMenu and to BarraPulsanti,
        // so they all work on one tab set.
        final Tabs Tab = new Tabs();




        Tab.setBackground(new Color(234,234,234));



        //Creo lo scroll che conterrà il pannello di disegno

        JScrollPane pa=new JScrollPane();

        pa.setPreferredSize(new Dimension(300, 300));

        // Each Pannello must be the first component of its scroll pane's viewport;
        // Tabs.getPannelloAttivo reads it back by that position.
        Pannello p=new Pannello(Tab);
        p.setNome("Nuovo1");

        pa.getViewport().add(p);



        JScrollPane pa2=new JScrollPane();

        pa2.setPreferredSize(new Dimension(300, 300));

        Pannello p2=new Pannello(Tab);
        p2.setNome("Nuovo2");

        pa2.getViewport().add(p2);



        //inizialmente i pannelli vengono inseriti nei tab



        Tab.addTab("Nuovo1",pa);
        Tab.addTab("Nuovo2",pa2);



        //Creiamo un pannello con GridLayout per i componenti

        JPanel pA=new JPanel();

        // Two rows and zero columns stack the menu bar and the toolbar in rows of equal height.
        pA.setLayout(new GridLayout(2,0));

        BarraMenu menu = new BarraMenu(Tab);
        pA.add(menu);


        //aggiungiamo la BarraMenu e la BarraPulsanti al pannello
        BarraPulsanti barra = new BarraPulsanti(Tab);

        barra.setFloatable(false);
        barra.setRollover(true);



        pA.add(barra);


        //barra informativa in basso
        JPanel Inf = new JPanel();
        Inf.setLayout(new GridLayout(1,1));
        Inf.setBackground(new Color(234,234,234));

        JLabel testo = new JLabel("<--- Puoi iniziare un nuovo Progetto --->");
        testo.setBorder(null);
        testo.setFont(new Font(null,Font.PLAIN,11));
        // Inf's GridLayout sizes its children, so these bounds are replaced at layout time; one
        // row with two labels gives two equal columns.
        testo.setBounds(0,0,480,12);
        JLabel testo2 = new JLabel("JDER v1.3  29/1/2005    di Mario Rossi. ");
        testo2.setBorder(null);
        testo2.setFont(new Font(null,Font.PLAIN,11));
        testo2.setBounds(345,0,200,12);
        testo2.setHorizontalAlignment(JLabel.RIGHT);
        Inf.add(testo);
        Inf.add(testo2);

        // Tabs.addTab(String) writes to this label and hands it to new panels, so setInfo must run
        // before any tab is added that way.
        Tab.setInfo(testo);

        // The Tabs mouse listener and rimuoviTab call the menu without a null check, so it must be
        // set before the user can press a tab.
        Tab.setMenu(menu);
        p2.setInfo(testo);

        p.setInfo(testo);

        //aggiungiamo i pannelli al Contentpane

        frame.getContentPane().add("North",pA);

        frame.getContentPane().add("Center",Tab);

        frame.getContentPane().add("South",Inf);




        //Crea l'applicazione
        frame.setVisible(true);
        // The frame is shown first so the dialog can be centred on it; because Info is modal,
        // show() blocks here until OK hides it.
        Info i = new Info(frame);
        i.show();


        // Closing is left entirely to the listener below; only a Yes answer exits, while No,
        // Cancel or dismissing the prompt keeps the window open.
        frame.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);

        frame.addWindowListener(// Nuovo WindowListener
        new WindowAdapter() {
            public void windowClosing(WindowEvent we) {
                // chiede conferma e termina l'applicazione
                int op=JOptionPane.showConfirmDialog(null,"Vuoi uscire dal programma?","Attenzione",JOptionPane.YES_NO_CANCEL_OPTION,JOptionPane.WARNING_MESSAGE);
                if(op==JOptionPane.YES_OPTION)
                    System.exit(0);
            }
        });



    }
}
