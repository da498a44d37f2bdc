/*
 * Modal dialog that lists each relation attached to an entity with a checkbox and, when OK is
 * pressed, detaches from the entity every relation whose box is checked. The relation list is read
 * once while the window is built. A map links each relation to its checkbox so that esegui can
 * find the box again.
 */
package CaldeTia.Controlli;

import CaldeTia.ComponentiUI.Entita;
import CaldeTia.ComponentiUI.Rel;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;

public class DialSganciaRel extends JDialog{
  private Entita en;
  private List rel; //lista di relazioni
  /**
   * As a HashMap keyed on relation objects, its lookups rely on Rel's equals and hashCode.
   */
  private Map mappa=new HashMap(); //coppie:relazione relativa,checkbox relativa
  
  public DialSganciaRel(Entita e){
    this.setModal(true);
    this.setLocationRelativeTo(e);
    en=e;
    inizializza();
  }
  
  public void inizializza(){
    setTitle("Sgancia Relazioni");
    setSize(180,300);
    setResizable(false);
    getContentPane().setLayout(null);
    getContentPane().setBackground(new Color(234,234,234));
    
    //label di titolo
    JLabel tit=new JLabel("<html><strong>Seleziona le relazioni</strong></html>");
    tit.setBounds(0,0,180,18);
    JLabel tit2=new JLabel("<html><strong>Da sganciare :</strong></html>");
    tit2.setBounds(0,20,180,18);
    
    this.getContentPane().add(tit);
    this.getContentPane().add(tit2);
    
    //elenco di label relativi all'elenco di relazioni passate
    int x=0,y=45;
    rel=en.getRelazioni();
    for(int i=0;i<rel.size();i++){
      Rel attuale=(Rel)rel.get(i);
      JLabel l=new JLabel(attuale.getNome()+".");
      // Rows are 25 pixels apart starting at y 45, so row 2 sits at y 95; the checkbox fills x 0
      // to 20 and the name starts at x 23.
      l.setBounds(x+23,y+25*i,180,20);
      JCheckBox box=new JCheckBox();
      box.setBounds(x,y+25*i,20,20);
      box.setSelected(false);
      mappa.put(attuale,box); //coppia: relazione-checkbox relativa
      getContentPane().add(l);
      getContentPane().add(box);
    }
    
    //bottone (OK) e relativa azione
    JButton ok=new JButton("OK");
    AbstractAction okAct=new AbstractAction("Ok"){
      public void actionPerformed(ActionEvent e){
        esegui();
        hide();
      }
    };
    
    ok.addActionListener(okAct);
    ok.setBounds(40,225,100,25);
    
    getContentPane().add(ok);
  }//fine inizializza
  
  //metodo esegui lo sganciamento di tutte le relazioni selezionate
  public void esegui(){
    for(int i=0;i<rel.size();i++){
      Rel r=(Rel)rel.get(i);
      // The map gives back the checkbox created for this relation in inizializza.
      JCheckBox b=(JCheckBox)mappa.get(r);
      if(b.isSelected())
        en.rimuoviRelazione(r);
    }
    mappa.clear();
  }//fine metodo esegui
  
}
