/*
 * Builds the right-click menu for one relationship on a Pannello, covering rename, the attribute
 * and notes dialogs, a pin toggle, branch visibility and deletion. The constructor runs
 * inizializza, which creates all items and attaches an action to each. The actions act on the
 * relationship and, where its drawing changes, repaint the panel. The Rami submenu offers
 * single-branch toggles plus three presets that drive all four branches to a fixed pattern, with
 * preset icons loaded through createImageIcon.
 */
package CaldeTia.Controlli;

import CaldeTia.ComponentiUI.Rel;
import CaldeTia.Pannello;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.net.URL;

import javax.swing.AbstractAction;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;

public class PopupRel extends JPopupMenu {

    private Pannello pan;
    private Rel rel;

    public PopupRel(Pannello p,Rel r){
	super();
	pan=p;
	rel=r;
	setBackground(new Color(234,234,234));
	inizializza();
    }

    public void inizializza(){
	JMenuItem b1a=new JMenuItem("Nome");
	AbstractAction b1 = new AbstractAction("Nome"){
		public void actionPerformed(ActionEvent e){
		    // Cancel returns null, which keeps the old name.
		    String nm=JOptionPane.showInputDialog(null,"Inserisci il nuovo nome.",rel.getNome());
		    if(nm==null)
			return;
		    // An empty string is accepted and stored as the new name.
		    rel.setNome(nm);
		    pan.repaint();
		}
	    };
	b1a.addActionListener(b1);
	b1a.setBackground(new Color(234,234,234));
	JMenuItem b2a=new JMenuItem("Attributi");
	AbstractAction b2 = new AbstractAction("Nuovo Attributo"){
		public void actionPerformed(ActionEvent e){
		    DialAttributiRel d=new DialAttributiRel(rel);
		    d.show();
		}
	    };
	b2a.addActionListener(b2);
	b2a.setBackground(new Color(234,234,234));

	JMenuItem docs=new JMenuItem("Documentazione/Vincoli");
	AbstractAction adocs = new AbstractAction("Nuovo Attributo"){
		public void actionPerformed(ActionEvent e){
		    DialNoteRel d=new DialNoteRel(rel);
		    d.show();
		}
	    };
	docs.addActionListener(adocs);
	docs.setBackground(new Color(234,234,234));

	JMenuItem b4a=new JMenuItem("Fissa/Sblocca");
	AbstractAction b4 = new AbstractAction("Fissa"){
		public void actionPerformed(ActionEvent e){
		    // The current pin state decides which call is made, so each click flips it.
		    if(rel.isFissa()){
			rel.sblocca();
		    }
		    else{
			rel.fissa();
		    }
		    pan.repaint();
		}
	    };
	b4a.addActionListener(b4);
	b4a.setBackground(new Color(234,234,234));
	JMenu rami =new JMenu("Rami");
	rami.setBackground(new Color(234,234,234));
	// Branch indices are 0 left, 1 top, 2 right and 3 bottom. The checkboxes start from
	// isVisibile, while the presets below read getStatoRamo.
	JCheckBoxMenuItem sx=new JCheckBoxMenuItem("Sinistro",rel.isVisibile(0));
	sx.setBackground(new Color(234,234,234));
	JCheckBoxMenuItem cn=new JCheckBoxMenuItem("Superiore",rel.isVisibile(1));
	cn.setBackground(new Color(234,234,234));
	JCheckBoxMenuItem dx=new JCheckBoxMenuItem("Destro",rel.isVisibile(2));
	dx.setBackground(new Color(234,234,234));
	JCheckBoxMenuItem st=new JCheckBoxMenuItem("inferiore",rel.isVisibile(3));
	st.setBackground(new Color(234,234,234));

	JMenu standard =new JMenu("Tipi Predefiniti");
	standard.setBackground(new Color(234,234,234));

	// A missing icon yields null, which leaves the preset item with neither icon nor text.
	Icon orizzI = createImageIcon("Icone/orizzontale.png");
	JMenuItem orizz=new JMenuItem(orizzI);
	orizz.setBackground(new Color(234,234,234));
	AbstractAction orizzA = new AbstractAction("El"){
		public void actionPerformed(ActionEvent e){
		    // Only a toggle exists, so a branch is flipped only when its state differs from the
		    // target: branches 0 and 2 end on, 1 and 3 end off. Starting from all four on, only 1
		    // and 3 are flipped.
		    if(!rel.getStatoRamo(0))
			rel.cambiaStatoRamo(0);
		    if(rel.getStatoRamo(1))
			rel.cambiaStatoRamo(1);
		    if(!rel.getStatoRamo(2))
			rel.cambiaStatoRamo(2);
		    if(rel.getStatoRamo(3))
			rel.cambiaStatoRamo(3);
		    pan.repaint();
		}
	    };
	orizz.addActionListener(orizzA);


	Icon vertI = createImageIcon("Icone/verticale.png");
	JMenuItem vert=new JMenuItem(vertI);
	vert.setBackground(new Color(234,234,234));
	vert.setAlignmentX((float)0.5);
	AbstractAction vertA = new AbstractAction("El"){
		public void actionPerformed(ActionEvent e){
		    // Mirror of the horizontal preset: branches 0 and 2 end off and 1 and 3 end on,
		    // whatever the starting state.
		    if(rel.getStatoRamo(0))
			rel.cambiaStatoRamo(0);
		    if(!rel.getStatoRamo(1))
			rel.cambiaStatoRamo(1);
		    if(rel.getStatoRamo(2))
			rel.cambiaStatoRamo(2);
		    if(!rel.getStatoRamo(3))
			rel.cambiaStatoRamo(3);
		    pan.repaint();
		}
	    };
	vert.addActionListener(vertA);


	Icon croceI = createImageIcon("Icone/croce.png");
	JMenuItem croce=new JMenuItem(croceI);
	croce.setBackground(new Color(234,234,234));
	AbstractAction croceA = new AbstractAction("El"){
		public void actionPerformed(ActionEvent e){
		    // Turns every branch on and leaves branches that are already on alone, so an all-on
		    // relationship is unchanged.
		    if(!rel.getStatoRamo(0))
			rel.cambiaStatoRamo(0);
		    if(!rel.getStatoRamo(1))
			rel.cambiaStatoRamo(1);
		    if(!rel.getStatoRamo(2))
			rel.cambiaStatoRamo(2);
		    if(!rel.getStatoRamo(3))
			rel.cambiaStatoRamo(3);
		    pan.repaint();
		}
	    };
	croce.addActionListener(croceA);

	standard.add(orizz);
	standard.add(vert);
	standard.add(croce);
	rami.add(standard);
	rami.addSeparator();
	rami.add(sx);
	rami.add(cn);
	rami.add(dx);
	rami.add(st);

	JMenuItem b6a=new JMenuItem("Elimina");
	AbstractAction b6 = new AbstractAction("El"){
		public void actionPerformed(ActionEvent e){
		    int ris=JOptionPane.showConfirmDialog(null,"Vuoi eliminare questa Relazione?");
		    // Only Yes (return value 0) deletes. No, Cancel or closing the dialog keep the
		    // relationship.
		    if(ris==0)
			rel.eliminami();
		}
	    };
	b6a.addActionListener(b6);
	b6a.setBackground(new Color(234,234,234));

	AbstractAction sxa = new AbstractAction("El"){
		public void actionPerformed(ActionEvent e){
		    rel.cambiaStatoRamo(0);
		    pan.repaint();
		}
	    };
	sx.addActionListener(sxa);

	AbstractAction cna = new AbstractAction("El"){
		public void actionPerformed(ActionEvent e){
		    rel.cambiaStatoRamo(1);
		    pan.repaint();
		}
	    };
	cn.addActionListener(cna);

	AbstractAction dxa = new AbstractAction("El"){
		public void actionPerformed(ActionEvent e){
		    rel.cambiaStatoRamo(2);
		    pan.repaint();
		}
	    };
	dx.addActionListener(dxa);

	AbstractAction sta = new AbstractAction("El"){
		public void actionPerformed(ActionEvent e){
		    rel.cambiaStatoRamo(3);
		    pan.repaint();
		}
	    };
	st.addActionListener(sta);



	add(b1a);
	add(b2a);
	add(docs);
	addSeparator();
	add(rami);
	add(b4a);
	addSeparator();
	add(b6a);
    }


    /**
     * Class.getResource resolves a path without a leading slash relative to BarraPulsanti's
     * package, the same package as this class, so "Icone/croce.png" is looked up under
     * CaldeTia/Controlli/Icone/ on the classpath. On failure the path is printed to standard error
     * and null is returned.
     */
    protected static ImageIcon createImageIcon(String path) {
	// Le icone vengono cercate relativamente alla classe BarraPulsanti
	URL imgURL = BarraPulsanti.class.getResource(path);
	if (imgURL != null) {
	    return new ImageIcon(imgURL);
	} else {
	    System.err.println("Non trovo il file: " + path);
	    return null;
	}
    }
}
