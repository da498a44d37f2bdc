/*
 * Modal editor for an entity's attributes and its foreign-key marks. The constructor takes the
 * entity's attribute list. inizializza builds a six-column table (name, primary key, secondary
 * key, multiplicity, type, visible), one check box per relation from getChiaviEsterne, and Ok and
 * Annulla buttons, then fills them all through caricaTabella. The entity changes only when Ok runs
 * salvaTabella, which replaces, removes or adds attributes from the table rows and then writes the
 * foreign-key marks; Annulla just hides the dialog. Table rows and list positions are matched by
 * index, and at most 15 rows are used.
 */
package CaldeTia.Controlli;

import CaldeTia.ComponentiUI.Attributo;
import CaldeTia.ComponentiUI.Entita;
import CaldeTia.ComponentiUI.Rel;

import java.awt.Color;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.JToggleButton;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

public class DialAttributi extends JDialog{

    private JLabel titolo;
    private DialAttributi questo;
    
    
    public Entita entita;
    /**
     * The entity's attribute list from getAttributi. salvaTabella fetches it again and edits it
     * directly with remove and add, with table row i standing for element i.
     */
    public List elenco;
    
    private JTable tb;
    
    /**
     * Relations from getChiaviEsterne. cecs holds one check box per relation at the same index,
     * and both caricaTabella and salvaTabella rely on that pairing.
     */
    private List ChiaviE=new ArrayList();
    private List cecs=new ArrayList();
    
    private boolean vistaReferences=false;
    private JToggleButton more=new JToggleButton("Altre Info",false);
    
    

    
    
    public DialAttributi(Entita en){
        questo=this;    
        titolo = new JLabel(en.getNome(),JLabel.CENTER);
        entita=en;
        setModal(true);
        setLocationRelativeTo(entita);
        elenco=entita.getAttributi();
        inizializza();
       
        
    }
    
    public void inizializza(){
        
        
        setTitle("Elenco Attributi");
        setSize(500,460);
        setResizable(false);
        getContentPane().setLayout(null);
        getContentPane().setBackground(new Color(234, 234, 234));
        
        
        titolo.setBounds(0,2,500,20);
        titolo.setFont(new Font("Titolo",Font.BOLD,14));
        
        // The column titles are separate labels placed over the table. The table is added straight
        // to the content pane, not inside a scroll pane, so it shows no header of its own.
        JLabel nm = new JLabel("Nome",JLabel.CENTER);
        nm.setBounds(0,20,130,20);
        
        JLabel c = new JLabel("Chiave Prim",JLabel.CENTER);
        c.setBounds(130,20,90,20);
        
        JLabel cs = new JLabel("Chiave Sec",JLabel.CENTER);
        cs.setBounds(210,20,90,20);
        
        JLabel u = new JLabel("Molteplicità",JLabel.CENTER);
        u.setBounds(300,20,70,20);
        
        JLabel t = new JLabel("Tipo",JLabel.CENTER);
        t.setBounds(350,20,70,20);
        
        JLabel v = new JLabel("Visibile",JLabel.CENTER);
        v.setBounds(425,20,70,20);
        
        
        tb=creaTabella();
        tb.setBounds(3,40,487,238);
        
        // Column 4 holds the type and column 3 the multiplicity; both get combo box editors.
        setTipi(tb.getColumnModel().getColumn(4));
        setMolt(tb.getColumnModel().getColumn(3));
        
        ChiaviE=entita.getChiaviEsterne();
        
        for(int i=0;i<ChiaviE.size();i++){
            
            Rel r= (Rel)ChiaviE.get(i);
            JCheckBox cE=new JCheckBox(new StringBuffer().append("Chiave Esterna verso  <").append(r.getNome()).append(">.").toString());
            // The boxes are stacked 18 pixels apart starting at y 285, one line per relation.
            cE.setBounds(0,285+i*18,300,25);
            cE.setBackground(new Color(234, 234, 234));
            cecs.add(cE);
            
        }
   
      
        
        JButton ok = new JButton("Ok");
        
        AbstractAction okAct = new AbstractAction("Ok"){
            public void actionPerformed(ActionEvent e){
                // Table edits reach the entity only here; cancel leaves the entity as it was.
                salvaTabella();
                questo.hide();
                
            }
            
        };
        
        ok.setBounds(90,370,110,25);
        ok.addActionListener(okAct);
        
        JButton annulla = new JButton("Annulla");
        
        AbstractAction annullaAct = new AbstractAction("Ok"){
            public void actionPerformed(ActionEvent e){
               
                
                questo.hide();
                
            }
            
        };
        
        annulla.setBounds(270,370,110,25);
        annulla.addActionListener(annullaAct);
        
       
             
       
        // Loading runs after the check boxes exist, because caricaTabella sets whether each box is
        // selected and enabled.
        caricaTabella();
        
        getContentPane().add(titolo);
        getContentPane().add(nm);
        getContentPane().add(c);
        getContentPane().add(cs);
        getContentPane().add(u);
        getContentPane().add(t);
        getContentPane().add(v);
        getContentPane().add(tb);
        
        for(int i=0;i<cecs.size();i++){
            getContentPane().add((JCheckBox)cecs.get(i));
        }
        
        getContentPane().add(more);
            
        
       
        getContentPane().add(ok);
        getContentPane().add(annulla);
  
    }
    
    private JTable creaTabella(){
      MiaTabella modello = new MiaTabella();
      JTable t = new JTable(modello);
      // Automatic resizing is off so the preferred widths set below are kept.
      t.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
     
      TableColumn col1=t.getColumnModel().getColumn(0);
      int width=150;
      col1.setPreferredWidth(width);
      
      TableColumn col2=t.getColumnModel().getColumn(1);
      width=90;
      col2.setPreferredWidth(width);
      
      TableColumn col3=t.getColumnModel().getColumn(2);
      width=90;
      col3.setPreferredWidth(width);
      
      TableColumn col4=t.getColumnModel().getColumn(3);
      width=70;
      col4.setPreferredWidth(width);
      
      TableColumn col5=t.getColumnModel().getColumn(4);
      width=70;
      col5.setPreferredWidth(width);
      
      TableColumn col6=t.getColumnModel().getColumn(5);
      width=70;
      col6.setPreferredWidth(width);
      
      return t;
      
  }
    
   private void caricaTabella(){
      
     
      
      
      // At most 15 attributes are shown, matching the 15 rows that salvaTabella reads back.
      for(int i=0;i<elenco.size() && i<15;i++){
          
          Attributo a=((Attributo)elenco.get(i));
                
          tb.setValueAt(a.getNome(),i,0);
          
          tb.setValueAt(new Boolean(a.isChiave()),i,1);
          
          tb.setValueAt(new Boolean(a.isChiavesec()),i,2);
          
          tb.setValueAt(new String(a.getMolteplicita()),i,3);
          
          tb.setValueAt(new String(a.getTipo()),i,4);
          
          tb.setValueAt(new Boolean(a.isVisibile()),i,5);
          
          
          
      }
      
      // A relation that is an external identifier gets its box checked when it identifies this
      // entity, and disabled when it identifies another. Other relations stay unchecked and
      // editable.
      for(int i=0;i<cecs.size();i++){
         
          Rel r=(Rel)ChiaviE.get(i);
          if (r.isIdEsterno())
           {
          
            if(r.getEntitaIdEsterna()==entita) {
           
                ((JCheckBox)cecs.get(i)).setSelected(true);
                
            } else   ((JCheckBox)cecs.get(i)).setEnabled(false);    
           
          }
      }
      
      
  }
   
  private void salvaTabella(){
      // A cell still being typed in is committed first, or its text would be lost.
      if(tb.isEditing()) tb.getCellEditor().stopCellEditing();
      // Indexes of existing attributes whose name was cleared. They are removed only after the
      // loop, so list indexes stay aligned with table rows while it runs.
      Vector togli=new Vector();
      elenco=entita.getAttributi();
    
      int len=elenco.size();
      
      // Each of the 15 rows falls into one case. An existing attribute with a name is replaced, an
      // existing one with an empty name is queued for removal, and a row past the list end with a
      // name becomes a new attribute. Example with 3 attributes: clearing row 1 and typing in row
      // 3 replaces rows 0 and 2, adds row 3, and then removes index 1.
      for(int i=0;i<15;i++){
          
           
          
          // The row is read in column order: name, primary key, secondary key, multiplicity, type,
          // visible.
          Attributo attuale=new Attributo(entita,(String)tb.getValueAt(i,0),(Boolean)tb.getValueAt(i,1),(Boolean)tb.getValueAt(i,2),(String)tb.getValueAt(i,3),(String)tb.getValueAt(i,4),(Boolean)tb.getValueAt(i,5));
                
          if(i<len && !((String)tb.getValueAt(i,0)).equals("")){
              
              if(!((String)tb.getValueAt(i,0)).equals("")){
          
                // The replacement keeps the old attribute's position and drawing coordinates, so
                // it stays in the same place on the diagram.
                int pos=((Attributo)elenco.get(i)).getPosizione();
                int x=((Attributo)elenco.get(i)).getVerticeX();
                int y=((Attributo)elenco.get(i)).getVerticeY();
                int Bx=((Attributo)elenco.get(i)).getVerticeBX();
                int By=((Attributo)elenco.get(i)).getVerticeBY();
                int dex=((Attributo)elenco.get(i)).getDX();
              
                elenco.remove(i);
                attuale.setLocazione(pos,x,y,Bx,By,dex);
                elenco.add(i,attuale);
                
              } else elenco.remove(i);
              
             
              
          } else if (i<len){
          
              
                togli.add(new Integer(i));
          
          } else if(!((String)tb.getValueAt(i,0)).equals("")) {
              
             
               // New attributes are created through the entity's addAttributo rather than inserted
               // into elenco here.
               entita.addAttributo((String)tb.getValueAt(i,0),(Boolean)tb.getValueAt(i,1),(Boolean)tb.getValueAt(i,2),(String)tb.getValueAt(i,3),(String)tb.getValueAt(i,4),(Boolean)tb.getValueAt(i,5));
          
          }
      }
      
      // remove from the highest index down so earlier removals do not shift later ones
      for(int i=togli.size()-1;i>=0;i--){
          
          elenco.remove(((Integer)togli.get(i)).intValue());
        
      }
      
      // Redraws the entity's panel so the edited attributes appear.
      entita.pan.repaint();
      
      // Every enabled box writes an explicit true or false. A disabled box belongs to a
      // relationship that identifies another entity, whose mark is left as it is.
      for (int i=0;i<cecs.size();i++){
        
          if(((JCheckBox)cecs.get(i)).isSelected()){
              
             entita.setChiaveEsterna((Rel)ChiaviE.get(i),true); 
            
            } else if(((JCheckBox)cecs.get(i)).isEnabled())
                 {
             
                entita.setChiaveEsterna((Rel)ChiaviE.get(i),false);
            } 
      }
  }
  
  /**
   * Gives the type column a combo box editor with four types, plus a tooltip on its cells.
   */
  public void setTipi(TableColumn sportColumn) {
        //Set up the editor for the type cells.
        JComboBox comboBox = new JComboBox();
        comboBox.addItem("Intero");
        comboBox.addItem("Stringa");
        comboBox.addItem("Reale");
        comboBox.addItem("Data");
        sportColumn.setCellEditor(new DefaultCellEditor(comboBox));

        //Set up tool tips for the type cells.
        DefaultTableCellRenderer renderer =
                new DefaultTableCellRenderer();
        renderer.setToolTipText("Clicca per cambiare tipo");
        sportColumn.setCellRenderer(renderer);

        //Set up tool tip for the type column header.
        TableCellRenderer headerRenderer = sportColumn.getHeaderRenderer();
        // The header tooltip is set only when the column has its own DefaultTableCellRenderer;
        // otherwise this step does nothing.
        if (headerRenderer instanceof DefaultTableCellRenderer) {
            ((DefaultTableCellRenderer)headerRenderer).setToolTipText(
                    "Clicca per cambiare tipo");
        }
    }
  
   /**
    * Same set-up as setTipi, for the multiplicity column with four choices; the chosen text is
    * saved as the attribute's multiplicity string.
    */
   public void setMolt(TableColumn sportColumn) {
        //Set up the editor for the multiplicity cells.
        JComboBox comboBox = new JComboBox();
        comboBox.addItem("(1,1)");
        comboBox.addItem("(0,1)");
        comboBox.addItem("(0,N)");
        comboBox.addItem("(1,N)");
        sportColumn.setCellEditor(new DefaultCellEditor(comboBox));

        //Set up tool tips for the multiplicity cells.
        DefaultTableCellRenderer renderer =
                new DefaultTableCellRenderer();
        renderer.setToolTipText("Clicca per cambiare Molteplicità");
        sportColumn.setCellRenderer(renderer);

        //Set up tool tip for the multiplicity column header.
        TableCellRenderer headerRenderer = sportColumn.getHeaderRenderer();
        if (headerRenderer instanceof DefaultTableCellRenderer) {
            ((DefaultTableCellRenderer)headerRenderer).setToolTipText(
                    "Clicca per cambiare Molteplicità");
        }
    }
}
