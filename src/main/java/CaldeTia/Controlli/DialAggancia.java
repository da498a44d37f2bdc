/*
 * Modal dialog that links an entity to a relationship. It shows both names and lets the user pick
 * a multiplicity from a combo box. On confirm it records the link on both sides. The constructor
 * stores the entity, the relationship and the click point, then builds the layout in inizializza;
 * the caller still has to show the dialog. The Aggancia action first asks the entity to add the
 * relationship at that point, then gives the relationship the resulting point and the chosen
 * multiplicity.
 */
package CaldeTia.Controlli;

import CaldeTia.ComponentiUI.Entita;
import CaldeTia.ComponentiUI.Rel;
import CaldeTia.Modello.Molteplicita;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.geom.Point2D;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;

public class DialAggancia extends JDialog{ 
 
    private JLabel titolo;
    private JComboBox molt;
    /**
     * Reference to this dialog, used by the anonymous actions to hide it.
     */
    private DialAggancia questo;
    
   
    private Entita en;
    private Rel re;
    /**
     * Click point passed to the entity's addRelazione when the link is made.
     */
    private int x;
    private int y;
    
    public DialAggancia(Entita e, Rel r,int xi, int yi){
        setModal(true);
        setLocationRelativeTo(e);
        questo=this;    
        en=e;
        re=r;
        x=xi;
        y=yi;
        titolo = new JLabel("<html>Aggancio dell'Entità :   <strong>"+en.getNome()+"</strong><br> con la Relazione:     <strong>"+re.getNome()+"</strong></html>",JLabel.LEFT);
        inizializza();
        
    }
    
     public void inizializza(){
           
       setTitle("Creazione Associazione");
       
       setSize(300,200);
       setResizable(false);
 
       getContentPane().setLayout(null);
       getContentPane().setBackground(new Color(234, 234, 234));
       
       titolo.setBounds(10,1,290,50);
       
       JLabel testo = new JLabel("Seleziona la Molteplicità :",JLabel.LEFT);
       testo.setBounds(10,55,290,20);
       String dati[]={"(0,1)","(1,1)","(0,N)","(1,N)","*"};
       
       
      
        
       // The item order fixes the index given to Molteplicita: (0,1) is 0, (1,1) is 1, (0,N) is 2,
       // (1,N) is 3 and * is 4.
       molt= new JComboBox(dati);
       molt.setBounds(12, 80, 60, 20); 
       
       JButton ok = new JButton("Aggancia");
        
       AbstractAction okAct = new AbstractAction("Ok"){
            public void actionPerformed(ActionEvent e){
                
                 questo.hide();
                  Point2D.Double p=en.addRelazione(re,new Point2D.Double(x,y));
                  // The point returned by addRelazione is shifted by the entity's position before
                  // it goes to the relationship; for example (40,0) on an entity at (200,150)
                  // gives (240,150).
                  Point2D.Double p2=new Point2D.Double(p.getX()+en.getX(),p.getY()+en.getY());
          
                 re.addEntita(en,p2,new Molteplicita(molt.getSelectedIndex())); 
                  
                
            }
            
        };
        
        ok.setBounds(20,115,100,25);
        ok.addActionListener(okAct);  
        
        JButton annulla = new JButton("Annulla");
        
        AbstractAction annullaAct = new AbstractAction("Ok"){
            public void actionPerformed(ActionEvent e){
               
                
                // Cancel only hides the dialog, so neither the entity nor the relationship
                // changes.
                questo.hide();
                
            }
            
        };
        
        annulla.setBounds(140,115,100,25);
        annulla.addActionListener(annullaAct);
        
        getContentPane().add(titolo);
        getContentPane().add(testo);
        getContentPane().add(molt);
        getContentPane().add(ok);
        getContentPane().add(annulla);
   
    }
}
