/*
 * Modal dialog that links an entity to a generalization, with just a confirm button and a cancel
 * button. The constructor stores the entity, the generalization and the click point, then builds
 * the layout. On confirm, the generalization's isPuntoPadre picks the role. If it is true the
 * entity joins as parent through addGeneralizzazione; if false it joins through
 * addGeneralizzazioneFreccia. Each branch runs only if the entity's own check allows it. In both
 * branches the returned point, shifted by the entity's position, is passed to the generalization's
 * addEntita.
 */
package CaldeTia.Controlli;

import CaldeTia.ComponentiUI.Entita;
import CaldeTia.ComponentiUI.Generalizzazione;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.geom.Point2D;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;

public class DialAgganciaGen extends JDialog{ 
 
    private JLabel titolo;
    private JComboBox molt;
    private DialAgganciaGen questo;
    
   
    private Entita en;
    private Generalizzazione ge;
    private int x;
    private int y;
    
    public DialAgganciaGen(Entita e, Generalizzazione g,int xi, int yi){
        setModal(true);
        setLocationRelativeTo(e);
        questo=this;    
        en=e;
        ge=g;
        x=xi;
        y=yi;
        titolo = new JLabel("<html>Aggancio della Generalizzazione <br> con l'Entità:     <strong>"+en.getNome()+"</strong>.</html>",JLabel.LEFT);
        inizializza();
        
    }
    
     public void inizializza(){
        
       setTitle("Aggancio Generalizzazione");
       
       setSize(240,150);
       setResizable(false);
 
       getContentPane().setLayout(null);
       getContentPane().setBackground(new Color(234, 234, 234));
       
       titolo.setBounds(5,1,230,55);
       
       JButton ok = new JButton("Aggancia");
        
       AbstractAction okAct = new AbstractAction("Ok"){
            public void actionPerformed(ActionEvent e){
                
                 // The dialog is hidden before the checks, so if the entity refuses the link it
                 // closes with no change and no message.
                 questo.hide();
                
                 // The two branches test opposite values of isPuntoPadre, so at most one of them
                 // runs per click.
                 if (ge.isPuntoPadre() && en.puoGeneralizzazioneComePadre()) {
                     
                     Point2D.Double p=en.addGeneralizzazione(ge,new Point2D.Double(x,y));
                     
                     // For example, a point (0,30) from an entity at (100,80) becomes (100,110)
                     // for the generalization.
                     Point2D.Double p2=new Point2D.Double(p.getX()+en.getX(),p.getY()+en.getY());
          
                    ge.addEntita(en,p2); 
                     
                 }
                  
                  if (!ge.isPuntoPadre() && en.puoAltraGeneralizzazioneFreccia()){
                   
                        Point2D.Double p=en.addGeneralizzazioneFreccia(ge,new Point2D.Double(x,y));
                        
                        Point2D.Double p2=new Point2D.Double(p.getX()+en.getX(),p.getY()+en.getY());
          
                    ge.addEntita(en,p2); 
                      
                  }
                  
                
            }
            
        };
    
        ok.setBounds(10,80,100,25);
        ok.addActionListener(okAct);  
        
        JButton annulla = new JButton("Annulla");
        
        AbstractAction annullaAct = new AbstractAction("Ok"){
            public void actionPerformed(ActionEvent e){
               
                
                // Cancel hides the dialog and leaves both objects untouched.
                questo.hide();
                
            }
            
        };
        
        annulla.setBounds(120,80,100,25);
        annulla.addActionListener(annullaAct);
        
        getContentPane().add(titolo);
        getContentPane().add(ok);
        getContentPane().add(annulla);
   
    }
}
