/*
 * Modal dialog for reading and editing three free-text notes kept in an entity's model:
 * documentation, constraints that cannot be expressed directly, and other notes. The constructor
 * stores the entity, builds the window, then loads the current texts into the three areas. Text is
 * written back to the model only by the OK action, so closing the window any other way leaves the
 * model untouched.
 */
package CaldeTia.Controlli;

import CaldeTia.ComponentiUI.Entita;

import java.awt.Color;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/** Classe DialNoteEnt <br>
* Il compito di questa classe e' gestire la finestra di dialogo di un'entita
* per l'inseirmento di documentazione, vincoli ed altre note<br>
*/
public class DialNoteEnt extends JDialog{
  
  //riferimento all'entita
  private Entita en;
  
  //aree di testo per l'inserimonto delle note
  private JTextArea doc,vn,altro;
  
  //costruttore
  public DialNoteEnt(Entita e){
    // Set first, because inizializza reads the entity for the title and to place the window.
    en=e;
    inizializza();
    // Must come after inizializza, since it writes into the text areas created there.
    carica();
  }
  
  //inizializzazione grafica della finestra di dilago
  public void inizializza(){
    setModal(true);
    this.setLocationRelativeTo(en);
    setSize(450,500);
    setResizable(false);
    setTitle("Documentazione e Vincoli per l'Entita \''"+en.getNome()+"''");
    // With a null layout, each component is placed only by its own setBounds, in pixels inside the
    // 450 by 500 window.
    getContentPane().setLayout(null);
    getContentPane().setBackground(new Color(234,234,234));
    
    doc=new JTextArea();
    doc.setLineWrap(true);
    JLabel Ldoc=new JLabel("Documentazione :");
    Ldoc.setBounds(10,5,200,25);
    JScrollPane scr1=new JScrollPane(doc);
    scr1.setVerticalScrollBarPolicy(scr1.VERTICAL_SCROLLBAR_ALWAYS);
    // The three areas stack at y 25 to 145, 165 to 285 and 305 to 425, each label just above its
    // area, and the button follows at y 430.
    scr1.setBounds(10,25,420,120);
    scr1.setBackground(new Color(234,234,234));
    
    vn=new JTextArea();
    vn.setLineWrap(true);
    JLabel Lvn=new JLabel("Vincoli non esprimibili direttamente :");
    Lvn.setBounds(10,145,400,25);
    JScrollPane scr2=new JScrollPane(vn);
    scr2.setVerticalScrollBarPolicy(scr1.VERTICAL_SCROLLBAR_ALWAYS);
    scr2.setBounds(10,165,420,120);
    scr2.setBackground(new Color(234,234,234));
    
    altro=new JTextArea();
    altro.setLineWrap(true);
    JLabel Laltro=new JLabel("Altro :");
    Laltro.setBounds(10,285,280,25);
    JScrollPane scr3=new JScrollPane(altro);
    scr3.setVerticalScrollBarPolicy(scr1.VERTICAL_SCROLLBAR_ALWAYS);
    scr3.setBounds(10,305,420,120);
    scr3.setBackground(new Color(234,234,234));
    
    JButton ok=new JButton("OK");
    AbstractAction okA=new AbstractAction("Fissa"){
      public void actionPerformed(ActionEvent e){
        // All three model fields are overwritten with the current text, changed or not, before the
        // dialog hides.
        en.getModello().setDoc(doc.getText());
        en.getModello().setVincoli(vn.getText());
        en.getModello().setAltraDoc(altro.getText());
        hide();
      }
    };
    ok.addActionListener(okA);
    ok.setBounds(170,430,100,25);
        
        
    getContentPane().add(Ldoc);
    getContentPane().add(Lvn);
    getContentPane().add(Laltro);
    getContentPane().add(scr1);
    getContentPane().add(scr2);
    getContentPane().add(scr3);
    getContentPane().add(ok);
  }
  
  //metodo caricamento dati da modello UML
  public void carica(){
    doc.setText(en.getModello().getDoc());
    vn.setText(en.getModello().getVincoli());
    altro.setText(en.getModello().getAltraDoc());
  }
  
}
