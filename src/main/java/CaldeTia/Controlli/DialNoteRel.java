/*
 * Modal dialog through which a relation's model gets its documentation, constraints not directly
 * expressible and other notes, shown in three scrolling text areas. Construction keeps the
 * relation, builds the layout and fills the areas from the model, in that order. The OK action
 * stores all three texts in the model and hides the window, so the model changes only when OK is
 * pressed.
 */
package CaldeTia.Controlli;

import CaldeTia.ComponentiUI.Rel;

import java.awt.Color;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/** Classe DialNoteRel <br>
* Il compito di questa classe e' gestire la finestra di dialogo di una relazione
* per l'inseirmento di documentazione, vincoli ed altre note<br>
*/
public class DialNoteRel extends JDialog{
  
  //area di testo per l'inserimento di doc, vincoli, ecc e riferimento a relazione
  private Rel re;
  private JTextArea doc,vn,altro;
  
  //costruttore
  public DialNoteRel(Rel r){
    // Stored before inizializza, which puts the relation's name in the title.
    re=r;
    inizializza();
    carica();
  }
  
  //compito di incapsulare inzializzazione grafica
  public void inizializza(){
    setModal(true);
    setSize(450,500);
    setResizable(false);
    // The title quotes the relation name as read at construction, so renaming the relation later
    // does not update it.
    setTitle("Documentazione e Vincoli per la Rel \''"+re.getNome()+"''");
    getContentPane().setLayout(null);
    getContentPane().setBackground(new Color(234,234,234));
    
    doc=new JTextArea();
    doc.setLineWrap(true);
    JLabel Ldoc=new JLabel("Documentazione :");
    Ldoc.setBounds(10,5,200,25);
    JScrollPane scr1=new JScrollPane(doc);
    // Line wrapping plus an always-visible vertical bar means text grows only downward inside the
    // 420 by 120 area.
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
        // Each model field receives the full text of its area, so clearing an area stores an empty
        // string.
        re.getModello().setDoc(doc.getText());
        re.getModello().setVincoli(vn.getText());
        re.getModello().setAltraDoc(altro.getText());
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
  
  //metodo carica dati da relazione
  public void carica(){
    // Reads the same three model fields that the OK action writes.
    doc.setText(re.getModello().getDoc());
    vn.setText(re.getModello().getVincoli());
    altro.setText(re.getModello().getAltraDoc());
  }
  
}
