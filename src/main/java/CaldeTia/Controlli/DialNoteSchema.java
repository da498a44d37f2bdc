/*
 * Modal dialog for the notes of the whole schema: documentation, constraints not directly
 * expressible and other notes. Unlike the entity and relation dialogs, it reads and writes three
 * public fields of the panel directly instead of going through a model object. The areas are
 * filled at construction, and their text is copied back to the panel fields only when OK is
 * pressed.
 */
package CaldeTia.Controlli;

import CaldeTia.Pannello;

import java.awt.Color;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/** Classe DialNoteSchema <br>
* Il compito di questa classe e' gestire la finestra di dialogo dello schema
* per l'inseirmento di documentazione, vincoli ed altre note<br>
*/
public class DialNoteSchema extends JDialog{
  
  /**
   * The panel owns the three note strings this dialog edits.
   */
  private Pannello pan;
  private JTextArea doc,vn,altro;
  
  public DialNoteSchema(Pannello p){
    // Assigned before carica, which reads the panel's fields.
    pan=p;
    inizializza();
    carica();
  }
  
  public void inizializza(){
    setModal(true);
    setSize(450,500);
    setResizable(false);
    setTitle("Documentazione e Vincoli per Lo Schema");
    // Null layout, so positions and sizes come only from the setBounds calls below.
    getContentPane().setLayout(null);
    getContentPane().setBackground(new Color(234,234,234));
    
    doc=new JTextArea();
    doc.setLineWrap(true);
    JLabel Ldoc=new JLabel("Documentazione :");
    Ldoc.setBounds(10,5,200,25);
    JScrollPane scr1=new JScrollPane(doc);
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
        // Assigns the panel fields directly, so anything else holding the panel sees the new text
        // from now on.
        pan.documentazione=doc.getText();
        pan.vincoli=vn.getText();
        pan.altraDoc=altro.getText();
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
  
  public void carica(){
    // Reads the same three fields the OK action assigns, so a new dialog on the same panel shows
    // the last text saved.
    doc.setText(pan.documentazione);
    vn.setText(pan.vincoli);
    altro.setText(pan.altraDoc);
  }
  
}
