/*
 * Builds the right-click menu for one generalisation drawn on a Pannello. The constructor stores
 * the panel, the generalisation and the completeness flag, then calls inizializza to create every
 * item and wire its action. Each action changes the generalisation through its own methods. Most
 * then repaint the panel so the drawing reflects the change, but deletion and the notes dialog do
 * not repaint here.
 */
package CaldeTia.Controlli;

import CaldeTia.ComponentiUI.Generalizzazione;
import CaldeTia.Pannello;

import java.awt.Color;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButtonMenuItem;

public class PopupGen extends JPopupMenu {

    private Pannello pan;
    private Generalizzazione gen;
    /**
     * Used only to preselect one of the two Tipo radio items. The actions change the
     * generalisation itself, not this flag.
     */
    private boolean completa;

    public PopupGen(Pannello p,Generalizzazione g,boolean compl){
	super();
	pan=p;
	gen=g;
	completa=compl;
	setForeground(Color.BLACK);
	setBackground(new Color(234,234,234));
	inizializza();
    }

    /**
     * Appends items to this menu, so a second call would add a second copy of every entry.
     */
    public void inizializza(){
	JMenu tipo =new JMenu("Tipo");
	tipo.setBackground(new Color(234,234,234));
	JRadioButtonMenuItem compl=new JRadioButtonMenuItem("Completa",completa);
	compl.setBackground(new Color(234,234,234));
	JRadioButtonMenuItem parz=new JRadioButtonMenuItem("Parziale",!completa);
	parz.setBackground(new Color(234,234,234));
	tipo.add(compl);
	tipo.add(parz);
	JMenu rami =new JMenu("Rami");
	rami.setBackground(new Color(234,234,234));
	// Branch indices do not follow menu order: Sinistro is 0, CentraleSx 1, CentraleDx 3 and
	// Destro 2. Each checkbox starts from isVisibile of its index, and its action toggles that
	// same index.
	JCheckBoxMenuItem sx=new JCheckBoxMenuItem("Sinistro",gen.isVisibile(0));
	sx.setBackground(new Color(234,234,234));
	JCheckBoxMenuItem cn=new JCheckBoxMenuItem("CentraleSx",gen.isVisibile(1));
	cn.setBackground(new Color(234,234,234));
	JCheckBoxMenuItem cn2=new JCheckBoxMenuItem("CentraleDx",gen.isVisibile(3));
	cn2.setBackground(new Color(234,234,234));
	JCheckBoxMenuItem dx=new JCheckBoxMenuItem("Destro",gen.isVisibile(2));
	dx.setBackground(new Color(234,234,234));
	rami.add(sx);
	rami.add(cn);
	rami.add(cn2);
	rami.add(dx);
	JMenuItem docs=new JMenuItem("Documentazione/Vincoli");
	AbstractAction adocs = new AbstractAction("Nuovo Attributo"){
		public void actionPerformed(ActionEvent e){
		    DialNoteGen d=new DialNoteGen(gen);
		    d.show();
		}
	    };
	docs.addActionListener(adocs);
	docs.setBackground(new Color(234,234,234));

	JMenuItem fissa=new JMenuItem("Fissa/sblocca");
	AbstractAction fissaa = new AbstractAction("El"){
		public void actionPerformed(ActionEvent e){
		    // The current state decides whether fissa or sblocca is called, so each click flips
		    // it.
		    if(gen.isFissa()){
			gen.sblocca();
		    }
		    else{
			gen.fissa();
		    }
		    pan.repaint();
		}
	    };
	fissa.addActionListener(fissaa);
	fissa.setBackground(new Color(234,234,234));

	JMenuItem elimina=new JMenuItem("Elimina");
	AbstractAction b6 = new AbstractAction("El"){
		public void actionPerformed(ActionEvent e){
		    int ris=JOptionPane.showConfirmDialog(null,"Vuoi eliminare questa Generalizzazione?");
		    // showConfirmDialog returns 0 only for Yes. No, Cancel or closing the dialog leave the
		    // generalisation in place.
		    if(ris==0)
			gen.eliminami();
		}
	    };
	elimina.addActionListener(b6);
	elimina.setBackground(new Color(234,234,234));

	AbstractAction compla = new AbstractAction("El"){
		public void actionPerformed(ActionEvent e){
		    // Sets the value outright rather than toggling, so choosing the type already in force
		    // changes nothing.
		    gen.setCompleta(true);
		    pan.repaint();
		}
	    };
	compl.addActionListener(compla);

	AbstractAction parza = new AbstractAction("El"){
		public void actionPerformed(ActionEvent e){
		    gen.setCompleta(false);
		    pan.repaint();
		}
	    };
	parz.addActionListener(parza);

	AbstractAction sxa = new AbstractAction("El"){
		public void actionPerformed(ActionEvent e){
		    gen.cambiaStatoRamo(0);
		    pan.repaint();
		}
	    };
	sx.addActionListener(sxa);
	AbstractAction cna = new AbstractAction("El"){
		public void actionPerformed(ActionEvent e){
		    gen.cambiaStatoRamo(1);
		    pan.repaint();
		}
	    };
	cn.addActionListener(cna);
	AbstractAction cna2 = new AbstractAction("El"){
		public void actionPerformed(ActionEvent e){
		    gen.cambiaStatoRamo(3);
		    pan.repaint();
		}
	    };
	cn2.addActionListener(cna2);

	AbstractAction dxa = new AbstractAction("El"){
		public void actionPerformed(ActionEvent e){
		    gen.cambiaStatoRamo(2);
		    pan.repaint();
		}
	    };
	dx.addActionListener(dxa);



	add(tipo);
	add(rami);
	add(docs);
	addSeparator();
	add(fissa);
	addSeparator();
	add(elimina);
    }
}
