/*
 * Builds the main window's menu bar with File, Modifica and Informazioni menus, followed by labels
 * showing the project name and file name. Each menu item gets an anonymous AbstractAction that
 * asks the shared Tabs for the active panel only when clicked, so a command always acts on
 * whichever tab is selected at that moment. File commands report failures on that panel's info
 * label, while most editing commands swallow exceptions silently. Other code updates the two name
 * labels through the setters, or edits them directly through the label getters. Icons come from
 * createImageIcon and may be null, which leaves an item with text only.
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
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;

/**
 Classe che definisce il menu della finestra principale
 */

public class BarraMenu extends JMenuBar
{
    /**
     * Shared tab container, read by every action at click time rather than at construction, so
     * later tab changes are seen without rebuilding the menu.
     */
    private Tabs Tab;
    /**
     * Starts as "Nuovo1" and keeps that text until setNomeProgetto or a caller holding the label
     * from getLabelProgetto changes it.
     */
    JLabel nomeProgetto=new JLabel("Nuovo1");
    /**
     * Empty until a file name is set through setNomeFile or getLabelFile.
     */
    JLabel nomeFile=new JLabel("");

    /** Costruttore
     * @param T le tab delle aree di lavoro su cui agiscono i comandi del menu
     */
    public BarraMenu(Tabs T)
    {
        super();
        // The anonymous actions below read this field, not the parameter T, so it must be assigned
        // before any action can fire.
        Tab=T;

        // aggiunge l'oggetto menu
        this.setBackground(new Color(234,234,234));

        // FILE MENU
        JMenu file=new JMenu("File");
        // The same grey (234,234,234) is set on the menus and on most items so they match the
        // bar's background set just above.
        file.setBackground(new Color(234,234,234));
        // Minimum sizes differ per menu (30, 60, 86 pixels wide), roughly following the length of
        // each menu's title.
        file.setMinimumSize(new Dimension(30,20));
        JMenuItem nuovo=new JMenuItem("Nuovo");
        // A missing icon file gives null here, and setIcon(null) just leaves the item without an
        // icon.
        Icon nI=createImageIcon("Icone/nuovo.png");
        nuovo.setIcon(nI);
        nuovo.setBackground(new Color(234,234,234));
        // The action's name does not label the item: it is only registered with addActionListener,
        // not installed with setAction, so the JMenuItem keeps its own text.
        AbstractAction aN=new AbstractAction("Nuovo")
        {
            public void actionPerformed(ActionEvent e)
            {
                try
                {
                    // Any exception from Nuovo is discarded, so a failure leaves no message on the
                    // status line or console.
                    Tab.getPannelloAttivo().Nuovo();
                }
                catch(Exception ex)
                {
                }
            }
        };
        nuovo.addActionListener(aN);
        file.add(nuovo);

        JMenuItem apri=new JMenuItem("Apri");
        Icon aI=createImageIcon("Icone/apri.png");
        apri.setIcon(aI);
        AbstractAction aA=new AbstractAction("apri")
        {
            public void actionPerformed(ActionEvent e)
            {
                try
                {
                    // The inner catch takes a ClassCastException from Carica first, so that case
                    // never reaches the outer handler. Any other exception falls through to the
                    // outer catch. Both tell the user on the status line.
                    try
                    {
                        Tab.getPannelloAttivo().Carica();
                    }
                    catch(ClassCastException ex)
                    {
                        // The active panel is fetched again here. This works because nothing
                        // between the call and the catch changes the selected tab.
                        Tab.getPannelloAttivo().getInfo().setText("Errore nell'apertura del file.");
                    }
                }
                catch(Exception ecc)
                {
                    Tab.getPannelloAttivo().getInfo().setText("Errore nell'apertura del file.");
                }
            }
        };
        apri.addActionListener(aA);
        file.add(apri);
        apri.setBackground(new Color(234,234,234));

        JMenuItem salva=new JMenuItem("Salva");
        Icon sI=createImageIcon("Icone/save.png");
        salva.setIcon(sI);
        AbstractAction aS=new AbstractAction("salva")
        {
            public void actionPerformed(ActionEvent e)
            {
                try
                {
                    Tab.getPannelloAttivo().Salva();
                }
                catch(Exception ex)
                {
                    // Only this Salva handler also prints the exception to standard output; the
                    // other save and export handlers set the status text only.
                    System.out.println("Errore PulsanteMENU Salva :" + ex+"\n");
                    Tab.getPannelloAttivo().getInfo().setText("Errore nel salvataggio su File");
                }
            }
        };
        salva.addActionListener(aS);
        file.add(salva);
        salva.setBackground(new Color(234,234,234));

        JMenuItem salvacn=new JMenuItem("Salva con Nome");
        Icon scnI=createImageIcon("Icone/save_as.png");
        salvacn.setIcon(scnI);
        AbstractAction aScn=new AbstractAction("salva")
        {
            public void actionPerformed(ActionEvent e)
            {
                try
                {
                    // Same error text as plain Salva, so the status line does not tell the user
                    // which of the two save commands failed.
                    Tab.getPannelloAttivo().SalvaConNome();
                }
                catch(Exception ex)
                {
                    Tab.getPannelloAttivo().getInfo().setText("Errore nel salvataggio su File");
                }
            }
        };
        salvacn.addActionListener(aScn);
        file.add(salvacn);
        salvacn.setBackground(new Color(234,234,234));
        file.addSeparator();
        JMenu esporta=new JMenu("Esporta");
                // Export submenu entry. Like XML below, it calls a dedicated method on the active
                // panel, while the image export goes through the Salva helper instead.
                JMenuItem GDI=new JMenuItem("GDToolkit");
        GDI.setBackground(new Color(234,234,234));
        // The name "Nuovo" here, and on the XML, image and print actions, is never displayed,
        // because the actions are used only as listeners.
        AbstractAction aGDI=new AbstractAction("Nuovo")
        {
            public void actionPerformed(ActionEvent e)
            {
                try
                {
                    Tab.getPannelloAttivo().SalvaGDT();
                }
                catch(Exception ex)
                {
                    Tab.getPannelloAttivo().getInfo().setText("Errore nel salvataggio su File");
                }
            }
        };
        GDI.addActionListener(aGDI);        
        esporta.add(GDI);
                
        JMenuItem Xml=new JMenuItem("XML");
        AbstractAction aX=new AbstractAction("Nuovo")
        {
            public void actionPerformed(ActionEvent e)
            {
                try
                {
                    Tab.getPannelloAttivo().SalvaXML();
                }
                catch(Exception ex)
                {
                    Tab.getPannelloAttivo().getInfo().setText("Errore nel salvataggio su File");
                }
            }
        };
        Xml.addActionListener(aX);
        Xml.setBackground(new Color(234,234,234));
        esporta.add(Xml);
        
        
        JMenuItem img=new JMenuItem("Immagine JPG");
        AbstractAction aJ=new AbstractAction("Nuovo")
        {
            public void actionPerformed(ActionEvent e)
            {
                try
                {
                    // A fresh Salva helper wraps the active panel on every click, so it never
                    // holds on to a panel from an earlier tab.
                    Salva s=new Salva(Tab.getPannelloAttivo());
                    s.salvaImmagine();
                }
                catch(Exception ex)
                {
                    // Any failure while building the helper or writing the image ends up as this
                    // single status message.
                    Tab.getPannelloAttivo().getInfo().setText("Errore nella scrittura dell'immagine");
                }
            }
        };
        img.addActionListener(aJ);
        img.setBackground(new Color(234,234,234));
        esporta.add(img);


        esporta.setBackground(new Color(234,234,234));
        file.add(esporta);

        file.addSeparator();

        JMenuItem stampa=new JMenuItem("Stampa");
        Icon stI=createImageIcon("Icone/stampa.png");
        stampa.setIcon(stI);
        AbstractAction aSt=new AbstractAction("Nuovo")
        {
            public void actionPerformed(ActionEvent e)
            {
                try
                {
                    // The whole active panel is handed to Stampa as the component to print.
                    Stampa.printComponent(Tab.getPannelloAttivo());
                }
                catch(Exception ex)
                {
                    Tab.getPannelloAttivo().getInfo().setText("Errore nella stampa");
                }
            }
        };
        stampa.addActionListener(aSt);
        stampa.setBackground(new Color(234,234,234));
        file.add(stampa);


        JMenuItem esci=new JMenuItem("Esci");
        Icon esciI=createImageIcon("Icone/Esci.png");
        esci.setIcon(esciI);
        AbstractAction aEs=new AbstractAction("Esci")
        {
            public void actionPerformed(ActionEvent e)
            {
                // A null parent centres the dialog on the screen instead of on the main window.
                // No, Cancel and closing the dialog all leave the program running.
                int op=JOptionPane.showConfirmDialog(null,"Vuoi Uscire dal programma?","Attenzione",JOptionPane.YES_NO_CANCEL_OPTION,JOptionPane.WARNING_MESSAGE);
                // Nothing in this handler saves open work before System.exit(0) ends the JVM.
                if (op == JOptionPane.YES_OPTION) System.exit(0);
            }
        };
        esci.addActionListener(aEs);
        esci.setBackground(new Color(234,234,234));
        file.add(esci);


        // MODIFICA MENU
        JMenu modifica2=new JMenu("Modifica");
        modifica2.setBackground(new Color(234,234,234));
        modifica2.setMinimumSize(new Dimension(60,20));
        JMenuItem aE=new JMenuItem("Aggiungi Entit\u00e0");
        AbstractAction aaddE=new AbstractAction("add")
        {
            public void actionPerformed(ActionEvent e)
            {
                try
                {
                    // New entities always start with the fixed name "Entita", while relations
                    // below start with an empty name.
                    Tab.getPannelloAttivo().addEntita("Entita");
                }
                catch(Exception ex)
                {}
            }
        };

        aE.addActionListener(aaddE);
        aE.setBackground(new Color(234,234,234));
        modifica2.add(aE);

        JMenuItem aR=new JMenuItem("Aggiungi Relazione");
        AbstractAction b2=new AbstractAction("Relazione")
        {
            public void actionPerformed(ActionEvent e)
            {
                try
                {
                    Tab.getPannelloAttivo().addRel("");
                }
                catch(Exception ex)
                {}
            }
        };

        aR.addActionListener(b2);
        aR.setBackground(new Color(234,234,234));
        modifica2.add(aR);

        JMenuItem aG=new JMenuItem("Aggiungi Generalizzazione");
        aG.setBackground(new Color(234,234,234));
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
        aG.addActionListener(b2bis);
        modifica2.add(aG);
        modifica2.addSeparator();

        JMenuItem aD=new JMenuItem("Documentazione...");
        Icon docI=createImageIcon("Icone/doc.png");
        aD.setIcon(docI);
        AbstractAction note=new AbstractAction("Documentazione")
        {
            public void actionPerformed(ActionEvent e)
            {
                try
                {
                    // The dialog is bound to the panel active at click time. Switching tabs
                    // afterwards does not move it to the other panel.
                    DialNoteSchema d=new DialNoteSchema(Tab.getPannelloAttivo());
                    d.show();
                }
                catch(Exception ex)
                {}
            }
        };
        aD.addActionListener(note);
        aD.setBackground(new Color(234,234,234));
        modifica2.add(aD);
        modifica2.addSeparator();

        Icon fissaI=createImageIcon("Icone/fissa.png");
        JMenuItem fissa=new JMenuItem("Fissa Tutto");
        fissa.setIcon(fissaI);
                AbstractAction fissacn=new AbstractAction("Fissa")
        {
            public void actionPerformed(ActionEvent e)
            {
                    // Unlike the other editing actions, Fissa is called without a try block, so an
                    // exception here is not turned into a status message.
                    Tab.getPannelloAttivo().Fissa();
            }
        };
        fissa.addActionListener(fissacn);
        fissa.setToolTipText("Fissa Tutto");
        fissa.setBackground(new Color(234,234,234));
        modifica2.add(fissa);
        
        Icon sbloccaI=createImageIcon("Icone/sblocca.png");
        JMenuItem sblocca=new JMenuItem("sblocca Tutto");
        sblocca.setIcon(sbloccaI);
                AbstractAction sbloccacn=new AbstractAction("sblocca")
        {
            public void actionPerformed(ActionEvent e)
            {
                    // Sblocca is called the same way as Fissa, with no try block.
                    Tab.getPannelloAttivo().Sblocca();
            }
        };
        sblocca.addActionListener(sbloccacn);
        sblocca.setToolTipText("Sblocca Tutto");
        sblocca.setBackground(new Color(234,234,234));
        modifica2.add(sblocca);

        // MENU INFO
        JMenu Info3=new JMenu("Informazioni");
        Info3.setBackground(new Color(234,234,234));
        Info3.setMinimumSize(new Dimension(86,20));
        JMenuItem guida=new JMenuItem("Guida");
        Icon guidaI=createImageIcon("Icone/Help.jpg");
        guida.setIcon(guidaI);
        AbstractAction guid=new AbstractAction("guida")
        {
            public void actionPerformed(ActionEvent e)
            {
                // A new GUIDA window is created on every click, so repeated clicks can open
                // several copies.
                GUIDA g=new GUIDA();
                g.show();
            }
        };
        guida.addActionListener(guid);
        guida.setBackground(new Color(234,234,234));
        Info3.add(guida);

        JMenuItem info=new JMenuItem("Informazioni...");
        Icon infoI=createImageIcon("Icone/Info.png");
        info.setIcon(infoI);

        AbstractAction inf=new AbstractAction("info")
        {
            public void actionPerformed(ActionEvent e)
            {
                // Info is likewise recreated on every click rather than reused.
                Info i=new Info();
                i.show();
            }
        };
        info.addActionListener(inf);
        info.setBackground(new Color(234,234,234));
        Info3.add(info);


        // These labels only add spacing and punctuation between the menus and the name fields.
        JLabel sep=new JLabel("     ---     ");
        // White text makes the "<>" marker faint on the grey bar, so it mostly acts as a gap.
        JLabel sep2=new JLabel("     <>     ");sep2.setForeground(Color.WHITE);
        JLabel sep3=new JLabel("   - ");

        JLabel nomePr=new JLabel("Nome Progetto : ");
        nomePr.setForeground(Color.BLUE);
        nomeProgetto.setForeground(Color.BLACK);
        JLabel nomeFi=new JLabel("Nome File : ");
        nomeFi.setForeground(Color.BLUE);
        nomeFile.setForeground(Color.BLACK);

        // JMenuBar lays out children in the order they are added: three menus first, then the
        // separator and label pairs, ending with sep3.
        this.add(file);
        this.add(modifica2);
        this.add(Info3);
        this.add(sep);
        this.add(nomePr);
        this.add(nomeProgetto);
        this.add(sep2);
        this.add(nomeFi);
        this.add(nomeFile);
        this.add(sep3);
    }

    /**
     * Sets the displayed project name directly on the label, with no check for null or empty
     * strings.
     */
    public void setNomeProgetto(String nome)
    {
        nomeProgetto.setText(nome);
    }
    public void setNomeFile(String nome)
    {
        nomeFile.setText(nome);
    }
    /**
     * Returns the live label rather than a copy, so callers can restyle it or change its text
     * directly.
     */
    public JLabel getLabelProgetto()
    {
        return nomeProgetto;
    }
    public JLabel getLabelFile()
    {
        return nomeFile;
    }


    /** Returns an ImageIcon, or null if the path was invalid. */
    protected static ImageIcon createImageIcon(String path)
    {
        // The lookup goes through BarraPulsanti, which is in the same package, so "Icone/..."
        // resolves relative to CaldeTia/Controlli on the classpath. Both bars therefore share one
        // icon folder.
        URL imgURL = BarraPulsanti.class.getResource(path);
        // The icon is built from the URL. On failure the missing path is logged to standard error
        // rather than throwing an exception.
        if (imgURL != null) return new ImageIcon(imgURL);
        else
        {
            System.err.println("Couldn't find file: " + path);
            return null;
        }
    }
}
