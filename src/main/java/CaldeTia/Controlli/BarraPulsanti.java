/*
 * Builds a fixed toolbar of icon-only buttons that repeat most of the menu commands and add a
 * button for opening a new tab. Each button's action looks up the active panel from the shared
 * Tabs when it fires, so the buttons follow the selected tab. Failures in opening, saving,
 * exporting and printing are reported on the panel's info label. Adding an entity, relation or
 * generalization, and opening the schema notes, swallow exceptions. Buttons are grouped by pairs
 * of separators, and icons are loaded through createImageIcon, which BarraMenu's icon lookup also
 * resolves against.
 */
package CaldeTia.Controlli;

import CaldeTia.Info;
import CaldeTia.Tabs;
import CaldeTia.Utilita.Salva;
import CaldeTia.Utilita.Stampa;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.net.URL;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JToolBar;
import javax.swing.UIManager;

/** Classe che definisce la barra con i pulsanti di input
 */
public class BarraPulsanti extends JToolBar
{
    /**
     * Shared tab container, queried for the active panel each time a button is pressed.
     */
    private Tabs Tab;
    //il costruttore "costruisce" la barra aggiungendovi i pulsanti
    public BarraPulsanti(Tabs T)
    {
        super();
        Tab=T;
        // A non-floatable toolbar cannot be dragged out into its own window.
        this.setFloatable(false);
        this.setBackground(new Color(234,234,234));
        Icon nI=createImageIcon("Icone/nuovo.png");
        // The empty text makes this an icon-only button. If the icon file is missing, the button
        // is blank and only the tooltip identifies it.
        JButton nuovo=new JButton("",nI);
        Action b0=new AbstractAction("")
        {
            public void actionPerformed(ActionEvent e)
            {
                try
                {
                    Tab.getPannelloAttivo().Nuovo();
                }
                catch(Exception ex)
                {}
            }
        };
        nuovo.setBackground(new Color(234,234,234));
        nuovo.addActionListener(b0);
        nuovo.setToolTipText("Nuova Area di Lavoro");

        Icon ntI=createImageIcon("Icone/nuovoTAB.png");
        JButton nuovot=new JButton("",ntI);
        Action b0t=new AbstractAction("")
        {
            public void actionPerformed(ActionEvent e)
            {
                    // Acts on the Tabs container itself instead of the active panel, adding a tab
                    // titled "Nuovo". There is no try block around it.
                    Tab.addTab("Nuovo");
            }
        };
        nuovot.addActionListener(b0t);
        nuovot.setToolTipText("Nuova Tab");
        nuovot.setBackground(new Color(234,234,234));

        Icon aI=createImageIcon("Icone/apri.png");
        JButton apri=new JButton("",aI);
        // The icon passed to this action is never shown, because the action is used only as a
        // listener and not installed with setAction.
        AbstractAction b5=new AbstractAction("",aI)
        {
            public void actionPerformed(ActionEvent e)
            {
                try
                {
                    // A ClassCastException from Carica is caught by the inner block and never
                    // printed. Only other exceptions reach the outer handler and its messages.
                    // Both tell the user on the status line.
                    try
                    {
                        Tab.getPannelloAttivo().Carica();
                    }
                    catch(ClassCastException ex)
                    {
                        Tab.getPannelloAttivo().getInfo().setText("Errore nell'apertura del file.");
                    }
                }
                catch(Exception ecc)
                {
                    // Other exceptions are printed twice on standard output, first the exception
                    // and then a fixed message, before the status line is set.
                    System.out.println(ecc);
                    System.out.println("Errore nell'apertura del file.");
                    Tab.getPannelloAttivo().getInfo().setText("Errore nell'apertura del file.");
                }
            }
        };
        apri.addActionListener(b5);
        apri.setToolTipText("Apri Schema ER");
        apri.setBackground(new Color(234,234,234));
        Icon sI=createImageIcon("Icone/save.png");
        JButton salva=new JButton("",sI);
        AbstractAction b4=new AbstractAction("Salva")
        {
            public void actionPerformed(ActionEvent e)
            {
                try
                {Tab.getPannelloAttivo().Salva();
                }
                catch(Exception ex)
                {
                    // As in the menu, only plain Salva also logs the exception to the console.
                    // SalvaConNome sets only the status line.
                    System.out.println("Errore Pulsante Salva :" + ex+"\n");
                    Tab.getPannelloAttivo().getInfo().setText("Errore nel salvataggio su File");
                }
            }
        };
        salva.addActionListener(b4);
        salva.setToolTipText("Salva Schema ER");
        salva.setBackground(new Color(234,234,234));

        Icon scnI=createImageIcon("Icone/save_as.png");
        JButton salvacn=new JButton("",scnI);
        AbstractAction b4cn=new AbstractAction("Salva")
        {
            public void actionPerformed(ActionEvent e)
            {
                try
                {Tab.getPannelloAttivo().SalvaConNome();
                }
                catch(Exception ex)
                {
                    Tab.getPannelloAttivo().getInfo().setText("Errore nel salvataggio su File");
                }
            }
        };
        salvacn.addActionListener(b4cn);
        salvacn.setToolTipText("Salva Con Nome");
        salvacn.setBackground(new Color(234,234,234));

        Icon stI=createImageIcon("Icone/stampa.png");
        JButton stampa=new JButton("",stI);
        AbstractAction b3=new AbstractAction("Stampa")
        {
            public void actionPerformed(ActionEvent e)
            {
                try
                {
                    // The whole active panel is passed to Stampa as the component to print.
                    Stampa.printComponent(Tab.getPannelloAttivo());
                }
                catch(Exception ex)
                {
                    Tab.getPannelloAttivo().getInfo().setText("Errore nella stampa");
                }
            }
        };
        stampa.addActionListener(b3);
        stampa.setToolTipText("Stampa...");
        stampa.setBackground(new Color(234,234,234));

        Icon eI=createImageIcon("Icone/ent.jpg");
        JButton ent=new JButton("",eI);
        AbstractAction b1=new AbstractAction("Entita")
        {
            public void actionPerformed(ActionEvent e)
            {
                try
                {Tab.getPannelloAttivo().addEntita("Entita");
                }
                catch(Exception ex)
                {}
            }
         };
        ent.addActionListener(b1);
        ent.setToolTipText("Aggiungi Entit\u00e0");
        ent.setBackground(new Color(234,234,234));


        Icon rI=createImageIcon("Icone/rel.jpg");
        JButton rel2=new JButton("",rI);
        AbstractAction b22=new AbstractAction("Relazione")
        {
             public void actionPerformed(ActionEvent e)
            {
                try
                {Tab.getPannelloAttivo().addRel("");
                }
                catch(Exception ex)
                {}
            }
        };
        rel2.addActionListener(b22);
        rel2.setToolTipText("Aggiungi Relazione");
        rel2.setBackground(new Color(234,234,234));


        Icon gI=createImageIcon("Icone/gen.jpg");
        JButton gen=new JButton("",gI);
        AbstractAction b2bis=new AbstractAction("Generalizzazione")
        {
            public void actionPerformed(ActionEvent e)
            {
                try
                {
                   Tab.getPannelloAttivo().addGeneralizzazione();
                }
                catch(Exception ex)
                {}
            }
        };
        gen.addActionListener(b2bis);
        gen.setToolTipText("Aggiungi Generalizzazione");
        gen.setBackground(new Color(234,234,234));

        // XML export calls the active panel directly, while JPG export below goes through a new
        // Salva helper.
        Icon exmlI=createImageIcon("Icone/eXML.jpg");
        JButton eXML=new JButton("",exmlI);
        AbstractAction b4bis=new AbstractAction("SalvaXML")
        {
            public void actionPerformed(ActionEvent e)
            {
                try
                {Tab.getPannelloAttivo().SalvaXML();
                }
                catch(Exception ex)
                {
                    Tab.getPannelloAttivo().getInfo().setText("Errore nel salvataggio su File");
                }
            }
        };
        eXML.addActionListener(b4bis);
        eXML.setToolTipText("Esporta in XML");
        eXML.setBackground(new Color(234,234,234));

        Icon ejpgI=createImageIcon("Icone/eJPG.jpg");
        JButton eJPG=new JButton("",ejpgI);
        AbstractAction img=new AbstractAction("SalvaImmagine")
        {
            public void actionPerformed(ActionEvent e)
            {
                try
                {
                   Salva s=new Salva(Tab.getPannelloAttivo());
                   s.salvaImmagine();
                }
                catch(Exception ex)
                {
                    // Unlike the menu's image export, this one also prints the exception before
                    // setting the status line.
                    System.out.println(ex);
                    Tab.getPannelloAttivo().getInfo().setText("Errore nella scrittura dell'immagine");
                }
            }
        };
        eJPG.addActionListener(img);
        eJPG.setToolTipText("Esporta Immagine");
        eJPG.setBackground(new Color(234,234,234));
        
                Icon docI=createImageIcon("Icone/doc.png");
        JButton DOC=new JButton("",docI);
        AbstractAction note=new AbstractAction("Documentazione")
        {
            public void actionPerformed(ActionEvent e)
            {
                try
                {DialNoteSchema d=new DialNoteSchema(Tab.getPannelloAttivo());
                d.show();
                }
                catch(Exception ex)
                {}                
            }
        };
        DOC.addActionListener(note);
        DOC.setToolTipText("Documentazione dello Schema.");
        DOC.setBackground(new Color(234,234,234));
        
        Icon guidaI=createImageIcon("Icone/Help.jpg");
        JButton guida=new JButton("",guidaI);
        AbstractAction guidaA=new AbstractAction("Documentazione")
        {
            public void actionPerformed(ActionEvent e)
            {GUIDA g=new GUIDA();
            g.show();                
            }
        };
        guida.addActionListener(guidaA);
        guida.setToolTipText("Guida");
        guida.setBackground(new Color(234,234,234));
        
        Icon infoI=createImageIcon("Icone/Info.png");
        JButton info=new JButton("",infoI);
        AbstractAction infoA=new AbstractAction("Informazione")
        {
            public void actionPerformed(ActionEvent e)
            {Info i=new Info();
            i.show();                
            }
        };
        info.addActionListener(infoA);
        info.setToolTipText("Informazioni");
        info.setBackground(new Color(234,234,234));
        
        // selettore dello stile: viene costruito ma non aggiunto alla barra
        JComboBox look=new JComboBox();
        // The leading space in each entry is part of the displayed text. The handler below uses
        // only the selected index, not the text.
        look.addItem(" Windows");
        look.addItem(" Liquid");
        look.addItem(" Metal");
        look.addItem(" Motif");
        look.setEditable(false);
        look.setMaximumSize(new Dimension(85,19));
        AbstractAction lookA=new AbstractAction("Informazione")
        {
            public void actionPerformed(ActionEvent e)
            {int indice=((JComboBox)e.getSource()).getSelectedIndex();
             System.out.println(indice);
                switch(indice)
                {
                   case 1:
                     try
                       {UIManager.setLookAndFeel("com.birosoft.liquid.LiquidLookAndFeel");
                        // These flags affect only frames and dialogs created afterwards. Nothing
                        // here refreshes windows that are already open.
                        JFrame.setDefaultLookAndFeelDecorated(true);
                        JDialog.setDefaultLookAndFeelDecorated(true);
                       }
                     catch(Exception elook)
                       {}
                     break;

                }
            }
        };
        look.addActionListener(lookA);     
        look.setToolTipText("Stile");
        look.setBackground(new Color(234,234,234));
        
        Icon fissaI=createImageIcon("Icone/fissa.png");
        JButton fissa=new JButton("",fissaI);
        AbstractAction fissacn=new AbstractAction("Fissa")
        {
            public void actionPerformed(ActionEvent e)
            {
                    // Called without a try block, like the menu's Fissa and Sblocca, so failures
                    // here do not reach the status line.
                    Tab.getPannelloAttivo().Fissa();
            }
        };
        fissa.addActionListener(fissacn);
        fissa.setToolTipText("Fissa Tutto");
        fissa.setBackground(new Color(234,234,234));
        
        Icon sbloccaI=createImageIcon("Icone/sblocca.png");
        JButton sblocca=new JButton("",sbloccaI);
        AbstractAction sbloccacn=new AbstractAction("Sblocca")
        {
            public void actionPerformed(ActionEvent e)
            {
                    Tab.getPannelloAttivo().Sblocca();
            }
        };
        sblocca.addActionListener(sbloccacn);
        sblocca.setToolTipText("Sblocca Tutto");
        sblocca.setBackground(new Color(234,234,234));
        
        // Buttons appear left to right in this add order: file actions, exports, diagram elements
        // and notes, lock and unlock, then help and info.
        this.add(nuovo);        
        this.add(nuovot);
        this.add(apri);
        this.add(salva);
        this.add(salvacn);
        this.add(stampa);
        // Two separators in a row give a wider gap between groups than a single one would.
        this.addSeparator();
        this.addSeparator();
        this.add(eXML);
        this.add(eJPG);
        this.addSeparator();        
        this.addSeparator();
        this.add(ent);
        this.add(rel2);
        this.add(gen);
        this.add(DOC);
        this.addSeparator();
        this.addSeparator();
        this.add(fissa);
        this.add(sblocca);
        this.addSeparator();
        this.addSeparator();
        this.add(guida);
        this.add(info);
        this.addSeparator();        
    }
    /** Returns an ImageIcon, or null if the path was invalid. */
    protected static ImageIcon createImageIcon(String path)
    {
        // The path is resolved relative to this class's package, CaldeTia/Controlli. A missing
        // resource returns null instead of throwing, so callers must accept a null icon.
        URL imgURL = BarraPulsanti.class.getResource(path);
        if (imgURL != null) return new ImageIcon(imgURL);
        else
        {
            // Returns null after logging to standard error, so each setIcon or JButton call above
            // must cope with a null icon.
            System.err.println("Non trovo il file: " + path);
            return null;
        }
    }
}
