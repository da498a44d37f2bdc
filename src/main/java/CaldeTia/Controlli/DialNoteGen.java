/*
 * Modal dialog that edits the documentation, constraints and other notes held by a
 * generalization's model, each in its own wrapping text area. The constructor keeps the
 * generalization, lays out the window and then copies the model's current texts into the areas.
 * Pressing OK copies all three texts back into the model and hides the dialog, and no other
 * control writes to the model.
 */
package CaldeTia.Controlli;

import CaldeTia.ComponentiUI.Generalizzazione;

import java.awt.Color;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/** Classe DialNoteGen <br>
* Il compito di questa classe e' gestire la finestra di dialogo di una generalizzazione
* per l'inseirmento di documentazione, vincoli ed altre note<br>
*/
public class DialNoteGen extends JDialog{
  
  //definisco riferimento alla generalizzazione e 3 aree di testo per inserimento
  //di documentazione, vincoli ed altre note
  private Generalizzazione gen;
  private JTextArea doc,vn,altro;
  
  //costruttore
  public DialNoteGen(Generalizzazione g){
    // Both carica and the OK action need this reference, so it is stored before either can run.
    gen=g;
    inizializza();
    carica();
  }
  
  //metodo incapsula inzializzazione grafica della dialog
  public void inizializza(){
    setModal(true);
    setSize(450,500);
    setResizable(false);
    setTitle("Documentazione e Vincoli per la Generalizzazione");
    // Absolute positioning: components appear only where setBounds puts them.
    getContentPane().setLayout(null);
    getContentPane().setBackground(new Color(234,234,234));
    
    doc=new JTextArea();
    doc.setLineWrap(true);
    JLabel Ldoc=new JLabel("Documentazione :");
    Ldoc.setBounds(10,5,200,25);
    JScrollPane scr1=new JScrollPane(doc);
    // The vertical bar shows even when the text fits, which keeps the three areas the same visible
    // width.
    scr1.setVerticalScrollBarPolicy(scr1.VERTICAL_SCROLLBAR_ALWAYS);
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
        // The writes happen in a fixed order (documentation, constraints, other notes), and each
        // takes the whole text of its area.
        gen.getModello().setDoc(doc.getText());
        gen.getModello().setVincoli(vn.getText());
        gen.getModello().setAltraDoc(altro.getText());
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
  
  //metodo carica dati da Modello UML
  public void carica(){
    // Called once from the constructor, so the areas show the model as it was when the dialog was
    // built.
    doc.setText(gen.getModello().getDoc());
    vn.setText(gen.getModello().getVincoli());
    altro.setText(gen.getModello().getAltraDoc());
  }
  
}
