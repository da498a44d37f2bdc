/*
 * Manages the drawing sheets as tabs, each a JScrollPane whose viewport holds a Pannello as its
 * first component. It keeps the BarraMenu's project and file names in step with the selected tab.
 * This happens on every mouse press on the pane, on rename and on removal. A right click opens a
 * popup to rename or delete the current sheet. setInfo and setMenu must be called before tabs are
 * added through addTab(String), pressed or removed, because those paths use the label and menu
 * directly.
 */
package CaldeTia;

import CaldeTia.Controlli.BarraMenu;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.AbstractAction;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;

public class Tabs extends JTabbedPane {
    private String nomeTab;
    private Tabs questo=this;
    private JLabel info;
    /**
     * Starts at 1; this class only stores and returns it.
     */
    private int tipo;
    private BarraMenu menu;

    public Tabs() {
        addMouseListener(new Ascoltatore());
        tipo=1;
    }

    public void setInfo(JLabel inf) {
        info=inf;
    }

    public void setMenu(BarraMenu men) {
        menu=men;
    }

    public void setTipo(int t) {
        tipo=t;
    }

    public void addTab(String nome) {
        JScrollPane pa=new JScrollPane();
        pa.setPreferredSize(new Dimension(300, 300));
        // The new sheet shares the status label; if setInfo was never called, info is null and the
        // setText below throws.
        Pannello p=new Pannello(this);        p.setInfo(info);
        pa.getViewport().add(p);
        addTab(nome,pa);
        nomeTab=nome;
        info.setText(" Nuovo Tab inserito, clicca con il destro su nuovo per cambiare il nome");
    }

    /**
     * After the removal, the newly selected tab's title and panel are read. Removing the last tab
     * leaves a new empty one in its place.
     */
    public void rimuoviTab() {
        remove(getSelectedIndex());
        // Adding a tab to an empty JTabbedPane selects it, so the selected index read next is
        // valid.
        if(getTabCount()==0) addTab("Nuovo");
        menu.setNomeProgetto(getTitleAt(getSelectedIndex()));
        // A null file is shown in the menu as an empty file name.
        if(getPannelloAttivo().file!=null)
            menu.setNomeFile(getPannelloAttivo().file.getName());
        else
            menu.setNomeFile("");
    }

    public void aggiornanome(String nome) {
        // Changes only the tab title, the stored name and the menu; the popup action renames the
        // panel itself separately with setNome.
        setTitleAt(getSelectedIndex(),nome);
        nomeTab=nome;
        menu.setNomeProgetto(nome);
    }

    public int getTipo() {
        return tipo;
    }

    public Pannello getPannelloAttivo() {
        // Casts assume the layout built by addTab(String) and the startup code; other tab content
        // throws ClassCastException, and with no selected tab the first cast fails on null.
        return (Pannello)(((JScrollPane)getSelectedComponent()).getViewport().getComponent(0));
    }

    public BarraMenu getBarraMenu() {
        return menu;
    }

    public void creaPopup(MouseEvent ev) {

        JPopupMenu popup = new JPopupMenu("Menu..."); 

        popup.setBackground(new Color(234,234,234));

        JMenuItem b1a= new JMenuItem("Nome");
        AbstractAction b1= new AbstractAction("Nome") {
            public void actionPerformed(ActionEvent e) {
                // Any exception is swallowed, so a failed rename ends the action with no message.
                try {
                    // Cancelling returns null, which leaves the tab title and the panel name as
                    // they are.
                    String nm=JOptionPane.showInputDialog(null,"Inserisci il nuovo nome.",getPannelloAttivo().getNome());
                    if(nm==null)
                        return;
                    aggiornanome(nm);
                    getPannelloAttivo().setNome(nm);
                }
                catch(Exception ex) {}
            }
        };
        b1a.addActionListener(b1);
        b1a.setBackground(new Color(234,234,234));


        JMenuItem rem= new JMenuItem("Elimina");
        AbstractAction b2= new AbstractAction("Elimina") {
            public void actionPerformed(ActionEvent e) {
                int op=JOptionPane.showConfirmDialog(null,"Vuoi eliminare il foglio corrente?\nEliminandolo tutto il contenuto andr\u00E0 perso!","Attenzione",JOptionPane.YES_NO_CANCEL_OPTION,JOptionPane.WARNING_MESSAGE);
                // Only Yes removes the sheet; No, Cancel or closing the dialog leave it in place.
                if(op==JOptionPane.YES_OPTION)
                    rimuoviTab();
            }
        };
        rem.addActionListener(b2);
        rem.setBackground(new Color(234,234,234));

        popup.add(b1a);
        popup.addSeparator();
        popup.add(rem);
        popup.show(ev.getComponent(), ev.getX(), ev.getY());
        
    }
    class Ascoltatore extends MouseAdapter {
        public void mousePressed(MouseEvent e) {
            // Runs on every button press, so the menu reflects the tab selected at that moment;
            // the file lookup is guarded so a failure there cannot stop the popup below.
            menu.setNomeProgetto(getTitleAt(getSelectedIndex()));
            try{
                if(getPannelloAttivo().file!=null)
                    menu.setNomeFile(getPannelloAttivo().file.getName());
                else
                    menu.setNomeFile("");
            }
            catch(Exception ex){}

            // BUTTON3 is normally the right button; the cast holds because the constructor
            // registers this listener only on this Tabs.
            if(e.getButton()==MouseEvent.BUTTON3) {
                ((Tabs)e.getComponent()).creaPopup(e);
            }

        }
    }
}
