package CaldeTia.Controlli;

import CaldeTia.ComponentiUI.AttributoRel;
import CaldeTia.ComponentiUI.Rel;

import java.awt.Color;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.util.List;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

/** Classe DialAttributiRel <br>
* Il compito di questa classe e' gestire un elenco di attributi relativi ad una relazione
*/
public class DialAttributiRel extends JDialog{
  
  //dialog relativo, label di tibolo,riferimento a rel, lista attributi relazione
  private JLabel titolo;
  /**
   * Inner actions use this field to hide the dialog, because inside them this refers to the action
   * itself.
   */
  private DialAttributiRel questo=this;
  public Rel rel;
  public List elenco;
  
  //tabella di input
  private JTable tb;
  
  //construtor
  public DialAttributiRel(Rel r){
    // The dialog is modal, so the caller's show blocks until Ok or Annulla hides it. The title
    // label must exist before inizializza runs, since inizializza places it.
    rel=r;
    setModal(true);
    titolo=new JLabel(rel.getNome(),JLabel.CENTER);
    // This holds the relation's own attribute list. salvaTabella fetches it again before writing
    // back.
    elenco=rel.getAttributi();
    inizializza();
  }
  
  //metodo inizializzazione componenti grafici e layout
  public void inizializza(){
    setTitle("Elenco Attributi");
    setSize(402,320);
    setResizable(false);
    // With a null layout, every component is placed only by its setBounds call.
    getContentPane().setLayout(null);
    getContentPane().setBackground(new Color(234,234,234));
    
    titolo.setBounds(0,5,300,10);//titolo dialog
    titolo.setFont(new Font("Titolo",Font.BOLD,12));
    
    //label di intestazione tabella
    JLabel nm=new JLabel("Nome",JLabel.CENTER);
    nm.setBounds(0,10,100,20);
    JLabel c=new JLabel("Molteplicità",JLabel.CENTER);
    c.setBounds(120,10,100,20);
    JLabel t=new JLabel("Tipo",JLabel.CENTER);
    t.setBounds(220,10,50,20);
    JLabel v=new JLabel("Visibile",JLabel.CENTER);
    v.setBounds(302,10,50,20);
    JLabel p=new JLabel("Pos",JLabel.CENTER);
    p.setBounds(360,10,30,20);
    
    //creo la tabella
    tb=creaTabella();
    tb.setBounds(0,30,395,190);
    
    //set delle jcombobox per tipo, molteplicita e posizione
    setTipi(tb.getColumnModel().getColumn(2));
    setMolt(tb.getColumnModel().getColumn(1));
    setPos(tb.getColumnModel().getColumn(4));
    
    // This overrides the AUTO_RESIZE_OFF set in creaTabella. The preferred widths 150+50+90+70+40
    // = 400 are scaled to fit the 395-pixel table.
    tb.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
    
    // The table is filled after the editors are attached to their columns.
    caricaTabella();
    
    //bottone (ok) e relativa azione
    JButton ok=new JButton("Ok");
    AbstractAction okAct=new AbstractAction("Ok"){
      public void actionPerformed(ActionEvent e){
        // Ok writes the rows back before hiding. Annulla only hides, which leaves the relation's
        // list unchanged.
        salvaTabella();
        questo.hide();
      }
    };
    
    ok.setBounds(80,245,100,25);
    ok.addActionListener(okAct);
    
    //bottone (annulla) e relativa azione
    JButton annulla=new JButton("Annulla");
    AbstractAction annullaAct=new AbstractAction("Ok"){
      public void actionPerformed(ActionEvent e){
        questo.hide();
      }
    };
    
    annulla.setBounds(240,245,100,25);
    annulla.addActionListener(annullaAct);
    
    //aggiungo tutti i componenti al contenitore del dialog
    getContentPane().add(titolo);
    getContentPane().add(nm);
    getContentPane().add(c);
    getContentPane().add(t);
    getContentPane().add(v);
    getContentPane().add(p);
    getContentPane().add(tb);
    getContentPane().add(ok);
    getContentPane().add(annulla);
  }
  
  //metodo creazione tabella con le specifiche del modello
  private JTable creaTabella(){
    MiaTabellaRel modello= new MiaTabellaRel();
    JTable t=new JTable(modello);
    t.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
    TableColumn col1 = t.getColumnModel().getColumn(0);
    int width = 150;
    col1.setPreferredWidth(width);
    TableColumn col2 = t.getColumnModel().getColumn(1);
    width = 50;
    col2.setPreferredWidth(width);
    TableColumn col3 = t.getColumnModel().getColumn(2);
    width = 90;
    col3.setPreferredWidth(width);
    TableColumn col4 = t.getColumnModel().getColumn(3);
    width = 70;
    col4.setPreferredWidth(width);
    TableColumn col5 = t.getColumnModel().getColumn(4);
    width = 40;
    col5.setPreferredWidth(width);
    return t;
  }
  
  //metodo caricamento dati in tabella da elenco
  private void caricaTabella(){
    // At most 12 rows are filled, the same count salvaTabella reads back. Attributes beyond the
    // twelfth are not shown.
    for(int i=0;i<elenco.size()&&i<12;i++){
      AttributoRel a=(AttributoRel)elenco.get(i);
      tb.setValueAt(a.getNome(),i,0);
      tb.setValueAt(a.getMolteplicita(),i,1);
      tb.setValueAt(a.getTipo(),i,2);
      // Visibility goes in as a Boolean and position as a String. These are the types salvaTabella
      // casts to, and the position combo box offers strings.
      tb.setValueAt(new Boolean(a.isVisibile()),i,3);
      tb.setValueAt(new Integer(a.getPosizione()).toString(),i,4);
    }
  }
  
  //metodo salvataggio dati tabella in elenco. Casi possibili :
  //riga piena con attributo in elenco: salvo le modifiche
  //riga vuota con attributo in elenco: marco la posizione da rimuovere
  //riga piena oltre l'elenco: aggiungo un nuovo attributo alla relazione
  private void salvaTabella(){
    // A cell still being typed in is committed first, or its text would be lost.
    if(tb.isEditing()) tb.getCellEditor().stopCellEditing();
    Vector togli=new Vector(); //elenco delle posizioni da rimuovere 
    int len;
    elenco=rel.getAttributi();
    len=elenco.size();
    // All 12 rows are read, empty ones included.
    for(int i=0;i<12;i++){
      
      // This is built before any emptiness check. Every row must therefore hold Strings in columns
      // 0, 1, 2 and 4, a Boolean in column 3, and a numeric string in column 4, or the cast or
      // parse throws.
      AttributoRel attuale=new AttributoRel(rel,(String)tb.getValueAt(i,0),(String)tb.getValueAt(i,1),(String)tb.getValueAt(i,2),((Boolean)tb.getValueAt(i,3)).booleanValue(),new Integer((String)tb.getValueAt(i,4)).intValue());
      if(i<len && !((String)tb.getValueAt(i,0)).equals("")){
        if(!((String)tb.getValueAt(i,0)).equals("")){
          //salvo la locazione grafica dell'attributo presente in elenco
          int pos=((AttributoRel)elenco.get(i)).getPosizione();
          int x=((AttributoRel)elenco.get(i)).getVerticeX();
          int y=((AttributoRel)elenco.get(i)).getVerticeY();
          int Bx=((AttributoRel)elenco.get(i)).getVerticeBX();
          int By=((AttributoRel)elenco.get(i)).getVerticeBY();
          int dex=((AttributoRel)elenco.get(i)).getDX();
          // The attribute is removed and reinserted at the same index, so later attributes keep
          // lining up with their table rows.
          elenco.remove(i);
          //mantengo la stessa locazione se non lo modifico
          if(attuale.getPosizione()==pos)
            attuale.setLocazione(pos,x,y,Bx,By,dex);
          else
            attuale.settaPosizione(new Integer((String)tb.getValueAt(i,4)));
          elenco.add(i,attuale);
        }
        else{
          elenco.remove(i);
        }
      }//fine if
      //riga vuota ma attributo presente in elenco
      else if(i<len){
        togli.add(new Integer(i));//marco di rimuovere
      }
      //riga piena ma niente in elenco (da inserire)
      else if(!((String)tb.getValueAt(i,0)).equals("")){
        // Rows past the end of the existing list become new attributes of the relation, added in
        // row order.
        rel.addAttributo((String)tb.getValueAt(i,0),(String)tb.getValueAt(i,1),(String)tb.getValueAt(i,2),(Boolean)tb.getValueAt(i,3),new Integer((String)tb.getValueAt(i,4)).intValue());
      }
      
    }//fine for
    
    // rimuovo dalla posizione piu' alta, cosi' le rimozioni non spostano le altre
    for(int i=togli.size()-1;i>=0;i--){
      elenco.remove(((Integer)togli.get(i)).intValue());
    }
    rel.ridisegnami();
  }
  
  //metodo setta la jcombobox per tipo
  public void setTipi(TableColumn sportColumn){
    //creo e setto combobox
    JComboBox comboBox = new JComboBox();
    comboBox.addItem("Intero");
    comboBox.addItem("Stringa");
    comboBox.addItem("Reale");
    comboBox.addItem("Data");
    // The editor limits the type column to these four strings.
    sportColumn.setCellEditor(new DefaultCellEditor(comboBox));
    //tooltip
    DefaultTableCellRenderer renderer = new DefaultTableCellRenderer();
    renderer.setToolTipText("Clicca per cambiare tipo");
    sportColumn.setCellRenderer(renderer);
    TableCellRenderer headerRenderer = sportColumn.getHeaderRenderer();
    // instanceof is false for null, so a column with no header renderer of its own is skipped.
    if(headerRenderer instanceof DefaultTableCellRenderer)
      ((DefaultTableCellRenderer)headerRenderer).setToolTipText("Clicca per cambiare tipo");
    
  }
  
  //metodo setta la jcombobox per la molteplicita
  
  public void setMolt(TableColumn sportColumn){
    //creo e setto combobox
    JComboBox comboBox = new JComboBox();
    comboBox.addItem("(1,1)");
    comboBox.addItem("(0,1)");
    comboBox.addItem("(0,N)");
    comboBox.addItem("(1,N)");
    sportColumn.setCellEditor(new DefaultCellEditor(comboBox));
    //tooltip
    DefaultTableCellRenderer renderer = new DefaultTableCellRenderer();
    renderer.setToolTipText("Clicca per cambiare Molteplicità");
    sportColumn.setCellRenderer(renderer);
    TableCellRenderer headerRenderer = sportColumn.getHeaderRenderer();
    if(headerRenderer instanceof DefaultTableCellRenderer)
      ((DefaultTableCellRenderer)headerRenderer).setToolTipText("Clicca per cambiare Molteplicità");
    
  }
  
  //metodo setta la jcombobox per pos
  public void setPos(TableColumn sportColumn){
    //creo e setto combobox
    JComboBox comboBox = new JComboBox();
    // Positions are strings so they match what caricaTabella writes and what salvaTabella parses.
    // Only 0 to 7 can be picked.
    comboBox.addItem("0");
    comboBox.addItem("1");
    comboBox.addItem("2");
    comboBox.addItem("3");
    comboBox.addItem("4");
    comboBox.addItem("5");
    comboBox.addItem("6");
    comboBox.addItem("7");
    sportColumn.setCellEditor(new DefaultCellEditor(comboBox));
    //tooltip
    DefaultTableCellRenderer renderer = new DefaultTableCellRenderer();
    renderer.setToolTipText("Clicca per cambiare la posizione");
    sportColumn.setCellRenderer(renderer);
    TableCellRenderer headerRenderer = sportColumn.getHeaderRenderer();
    if(headerRenderer instanceof DefaultTableCellRenderer)
      ((DefaultTableCellRenderer)headerRenderer).setToolTipText("Clicca per cambiare la posizione");
    
  }
  
  
}
