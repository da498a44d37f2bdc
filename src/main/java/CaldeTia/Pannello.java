package CaldeTia;

import CaldeTia.ComponentiUI.Attributo;
import CaldeTia.ComponentiUI.AttributoRel;
import CaldeTia.ComponentiUI.Entita;
import CaldeTia.ComponentiUI.Generalizzazione;
import CaldeTia.ComponentiUI.Rel;
import CaldeTia.ComponentiUI.Segmento;
import CaldeTia.Controlli.PopupGen;
import CaldeTia.Controlli.PopupRel;
import CaldeTia.Modello.Molteplicita;
import CaldeTia.Utilita.Salva;
import CaldeTia.Utilita.Stampa;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.geom.Point2D;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

/** Realizza il pannello su cui si compone lo schema E-R.<br>
 * Un oggetto di questa classe contiene al proprio interno una lista dei componenti visualizzati sullo schermo: sia attributi
 * che relazioni che entita. Tramite interfaccia mouse, permette di muoverli e ridimensionarli.
 * Gestisce inoltre le sequenze degli identificatori degli oggetti in modo da evitare duplicati.
 * Tramite un oggetto della classe Stampa si occupa della stampa; tramite la classe Salva del salvataggio del lavoro su file e
 * del caricamento di lavori precedenti da file.
 */
public class Pannello extends JPanel{

      /** Nome del progetto corrente */
      private String nomeprogetto="";
      /** File su cui e' salvato il progetto corrente */
      public File file;
      private Pannello questo;
      /** Riferimento al "genitore" Tabs*/
      private Tabs tabs;
      private JLabel info;
      private int tipo;
      private List seq= new ArrayList();
      /** Lista delle relazioni */
      List rel=new ArrayList();
      /** Lista delle entità */
      List entita=new ArrayList();
      /** Lista delle generalizzazioni */
      List generalizzazioni=new ArrayList();
      /** Memorizza la documentazione testuale dell'intero schema*/
      public String documentazione="";
      /** Memorizza i vincoli testuali dell'intero schema*/
      public String vincoli="";
      /** Memorizza le altre note testuali dell'intero schema*/
      public String altraDoc="";
      /** Booleano: <I>vero</I> se il pannello è stato modificato, <I>false</I> altrimenti*/
      private boolean modificato=false;
      /** Il valore di modificato prima dell'ultima pressione del mouse, a cui uno spostamento lo riporta*/
      private boolean modificatoPrima=false;
      /** Reference alla relazione premuta nel pannello*/
      public Rel oggettopremuto;
      /** Reference alla relazione che compare nel popupmenu*/
      public Rel oggettomenu;
      /** Reference alla relazione che e' stata premuta nel pannello per attivare il popup*/
      public Rel oggettopremutoRel;
      /** Reference al segmento delle relazioni*/
      public Segmento segmentopremuto;
      /** Reference al segmento delle generalizzazioni*/
      public Segmento segmentopremutoGen;
      /** Reference alla relazione che compare nel popupMenu*/
      public Rel oggettomenuRel;
      /** Reference alla generalizzazione che e' stata premuta nel pannello per attivare il menu*/
      public Generalizzazione oggettopremutoGen;
      /** Reference alla generalizzazione che compare nel popup*/
      public Generalizzazione oggettomenuGen;
      /** Booleano: <I>vero</I> se si può accedere a qualche oggetto, <I>false</I>altrimenti*/
      public boolean accesso = true;
      /** Booleano: <I>vero</I> se si sta ridimensionando il rombo, <I>false</I>altrimenti*/
      public boolean ridimensionaRombo = false;
      /** Booleano: <I>vero</I> se e' stata modificata la posizione di qualche cerchio, <I>false</I> altrimenti*/
      public boolean ancora;
      /** Booleano: <I>vero</I> se è stato premuto un cerchio sulle relazioni, <I>false</I> altrimenti*/
      public boolean premutocerchio;
      /** Booleano: <I>vero</I> se è stato premuto un cerchio sulle generalizzazioni, <I>false</I> altrimenti*/
      public boolean premutocerchioGen;
      /** Booleano: <I>vero</I> se è stato premuto un segmento delle relazioni, <I>false</I> altrimenti*/
      public boolean premutosegmento;
      /** Booleano: <I>vero</I> se è stato premuto un segmento delle generalizzazioni, <I>false</I> altrimenti*/
      public boolean premutosegmentoGen;
      /** Reference all'attributo che e' stato premuto sul pannello*/
      public Attributo attributopremuto;
      /** Reference all'attributo delle relazioni premute sul pannello*/
      public AttributoRel attributopremutoRel;
      /** Booleano: <I>false</I> indica che non e' stato premuto alcun attributo*/
      public boolean premutoattributo = false;
      /** Booleano: <I>false</I> indica che non e' stato premuto alcun attributo di una relazione*/
      public boolean premutoattributoRel = false;
      int lx;
      int ly;
      /**
       * Evaluated during construction, before the panel has been laid out, so both values are 0.
       */
      int dimensionex = this.getWidth();
      int dimensioney= this.getHeight();
      private PopupRel pop;
      private PopupGen popupGen;
      /** Reference alle funzioni di stampa*/
      public Stampa pr;

      /**Costruttore della classe, imposta sfondo e dimensioni del pannello, inoltre registra gli ascoltatori del mouse.
       * @param T reference al componente Tabs.*/
      public Pannello(Tabs T){

            // Lets the inner listener classes pass the panel to popups and repaint it.
            questo=this;
            tabs=T;
            this.setBackground(new Color(255,255,255));
            // With no layout manager, entity components keep the absolute positions given to them.
            this.setLayout(null);
            // impongo la grandezza del pannello
            this.setPreferredSize(new Dimension(2000,2000));
            this.setDoubleBuffered(true);
            pr=new Stampa(this);
            MouseListener ascoltatore = new Ascoltatore();
            MouseMotionListener ascoltatoreD = new AscoltatoreD();
            this.addMouseListener(ascoltatore);
            this.addMouseMotionListener(ascoltatoreD);
            this.repaint();
            // Only the constructor sets tipo, and always to 1.
            tipo=1;

      }

      /** Prendo il riferimento al componente che mostra le informazioni.*/
      public void setInfo(JLabel inf){

            info=inf;
      }

      /**
       * @return il riferimento al componente che mostra le informazioni
       * */
      public JLabel getInfo(){

            return info;
      }


      /** Funzione che crea un nuovo id*/
      public int getId(){

            // Returns the smallest positive number not yet in seq and reserves it. Example: with
            // seq holding 1, 2 and 4 it returns 3 and appends 3. It never returns 0, and each call
            // scans seq once per candidate.
            int num=0;
            boolean trovato=false;
            while(!trovato){

                  num++;
                  if(!seq.contains(new Integer(num))){
                        trovato=true;
                        seq.add(new Integer(num));
                  }
            }
            return num;
      }

      /** Restituisce il tipo di pannello*/
      public int getTipo(){
            return this.tipo;
      }

      /** Aggiunge un id all'elenco degli id*/
      public void addId(int i){
            // No duplicate check is made, so the same id can sit in seq more than once.
            seq.add(new Integer(i));
      }

     /** Restituisce il nome del progetto */
     public String getNome(){
           return this.nomeprogetto;
     }

      /** Reimposta il nome del progetto*/
      public void setNome(String nome){
            nomeprogetto=nome;
      }

      /** Aggiunge una nuova entita con un id nuovo.
 *
     * @param nm Nome della nuova Entita
     */
      public void addEntita(String nm){
            // New objects are placed 10 and 20 pixels inside the top-left of the visible area, so
            // they appear where the user is looking when scrolled.
            Rectangle p = this.getVisibleRect();
            Entita e = new Entita((int)p.getX()+10, (int)p.getY()+20, this,this.getId() );
            e.setNome(nm);
            // Unlike relations and generalizations, an entity is also a Swing child of the panel.
            this.add(e);
            entita.add(e);
            this.repaint();
            modificato = true;
      }

      /** Interfaccia per il caricamento */
      public Entita addEntita(String nm,int x,int y,int id){
            // Used by Carica with the saved id. The id is not reserved here, and the caller
            // reserves it with addId.
            Entita e = new Entita(x,y,this,id);
            e.setNome(nm);
            this.add(e);
            entita.add(e);
            this.repaint();
            // Every add sets modificato, so a freshly loaded schema counts as modified.
            modificato = true;
            return e;
      }


      /** Aggiunge una nuova relazione nella pagina con un identificatore nuovo.*/
      public void addRel(){

            Rectangle p = this.getVisibleRect();
            Rel o = new Rel((int)p.getX()+10, (int)p.getY()+20,this,this.getId());
            rel.add(o);
            modificato = true;
            this.repaint();
      }

       /** Interfaccia per il caricamento.
       @param nm Nome della relazione da aggiungere*/
      public Rel addRel(String nm){
            Rectangle p = this.getVisibleRect();
            Rel o = new Rel((int)p.getX()+10,(int)p.getY()+20,nm,this,this.getId());
            rel.add(o);
            this.repaint();
            modificato = true;
            return o;
      }

      /**Aggiunge una nuova generalizzazione con id nuovo nella pagina.*/
      public void addGeneralizzazione(){

            Rectangle p = this.getVisibleRect();
            Generalizzazione g = new Generalizzazione((int)p.getX()+10,(int) p.getY()+20,this.getId(), this);
            generalizzazioni.add(g);
            modificato = true;
            this.repaint();
      }

    /** Interfaccia per il caricamento.
      * @param nm nome della generalizzazione (non utilizzato)
      * @return la nuova Generalizzazione*/
    public Generalizzazione addGeneralizzazione(String nm){

            // nm is ignored and the object gets a fresh id and the default position. Carica
            // repositions it afterwards.
            Rectangle p = this.getVisibleRect();
            Generalizzazione g = new Generalizzazione((int)p.getX()+10,(int) p.getY()+20,this.getId(), this);
            generalizzazioni.add(g);
            modificato = true;
            this.repaint();
            return g;
      }



      /**Rimuove un'entita dalla lista del pannello
      @param e L'Entita da rimuovere*/
      public void rimuovi(Entita e){

            // The Integer argument selects List.remove(Object), which removes one occurrence of
            // the id. An int argument would select remove(int index) instead. Once freed, the id
            // can be reused by getId.
            seq.remove(new Integer(e.getId()));
            entita.remove(e);
            this.remove(e);
            this.repaint();
      }

      /**Rimuove una relazione dalla lista del pannello
@param r La relazione da rimuovere*/
      public void rimuovi(Rel r){

            // Relations are not Swing children, so there is no component to remove, only the list
            // entry and the reserved id.
            seq.remove(new Integer(r.getId()));
            rel.remove(r);
            this.repaint();
      }


      /**Rimuove una generalizzazione dalla lista del pannello
@param g La generalizzazione da rimuovere*/
      public void rimuovi(Generalizzazione g){

            seq.remove(new Integer(g.getId()));
            generalizzazioni.remove(g);
            this.repaint();
      }


      /**Libera uno spazio nuovo di lavoro */
      public void Nuovo(){

            if(modificato){
                  // Closing the dialog goes on like No.
                  int ris = JOptionPane.showConfirmDialog(null,"Vuoi salvare prima di aprire un altro lavoro?");
                  if(ris == JOptionPane.YES_OPTION)Salva();
                  if(ris == JOptionPane.CANCEL_OPTION)return;
            }
            this.pulisci();

            // setInfo must have been called before this, since info is used without a null check.
            info.setText("--> Nuova area di lavoro creata.");
      }

      /** Libera le strutture dati del pannello*/
      public void pulisci(){

            // Nuovo calls it after its prompt, and Carica before reading a file.
            // Only entities are Swing children of the panel. Relations and generalizations exist
            // only in the lists and are only painted, which is why the lists are cleared
            // separately.
            this.removeAll();

            // seq is not cleared, so ids handed out before stay reserved in the new workspace.
            entita.clear();
            rel.clear();
            generalizzazioni.clear();
            nomeprogetto="";
            documentazione="";
            vincoli="";
            altraDoc="";
            this.repaint();
            modificato = false;
      }

      /** Fissa tutti gli oggetti del pannello impedendone lo spostamento*/
      public void Fissa(){

            for(int i=0;i<entita.size();i++){
                  ((Entita)entita.get(i)).fissa();
            }

            for(int i=0;i<rel.size();i++){
                  ((Rel)rel.get(i)).fissa();
            }

            for(int i=0;i<generalizzazioni.size();i++){
                  ((Generalizzazione)generalizzazioni.get(i)).fissa();
            }
            this.repaint();
      }

      /** Sblocca tutti gli oggetti del pannello*/
      public void Sblocca(){

            for(int i=0;i<entita.size();i++){
                  ((Entita)entita.get(i)).sblocca();
            }

            for(int i=0;i<rel.size();i++){
                  ((Rel)rel.get(i)).sblocca();
            }

            for(int i=0;i<generalizzazioni.size();i++){
                  ((Generalizzazione)generalizzazioni.get(i)).sblocca();

            }

            this.repaint();
      }




      /** Disegna gli oggetti del pannello attraverso la propria funzione di disegno.*/
      public void paintComponent(Graphics g) {
            //Graphics2D: Estende la clase Graphics per fornire un controllo più sofisticato della geometria, della trasformazione delle coordinate.
            Graphics2D g2 = (Graphics2D) g;
            // super.paintComponent fills the background first and must stay before any drawing.
            // Entity components are painted by Swing after this method, so they appear above
            // everything drawn here.
            super.paintComponent(g);

            // disegno tutti prima relazioni ed eredita
            for(int i=0;i<rel.size();i++){
                  ((Rel)rel.get(i)).disegnami(g2);
            }
            for(int i=0;i<generalizzazioni.size();i++){
                  ((Generalizzazione)generalizzazioni.get(i)).disegnami(g2);
             }
            // prendo tte le componenti
                  List TOTatt = new ArrayList();
                  for(int i=0;i<entita.size();i++){
                        TOTatt.addAll(((Entita)entita.get(i)).getAttributi());
                  }

                  // Hidden attributes are skipped both here and in hit testing on mouse press.
                  for(int i=0;i<TOTatt.size();i++){

                        if(((Attributo)TOTatt.get(i)).isVisibile()) ((Attributo)TOTatt.get(i)).disegnami(g2);
                  }

                  List TOTattRel = new ArrayList();
                  for(int i=0;i<rel.size();i++){
                        TOTattRel.addAll(((Rel)rel.get(i)).getAttributi());
                  }

                  for(int i=0;i<TOTattRel.size();i++){
                        if(((AttributoRel)TOTattRel.get(i)).isVisibile()) ((AttributoRel)TOTattRel.get(i)).disegnami(g2);
                  }



                  // Segments are collected from relations and generalizations and drawn last, so
                  // connection lines lie on top of the shapes and attributes.
                  List TOTseg = new ArrayList();

                  for(int i=0;i<rel.size();i++){
                        TOTseg.addAll(((Rel)rel.get(i)).getSegmenti());
                  }

                  for(int i=0;i<generalizzazioni.size();i++){
                        TOTseg.addAll(((Generalizzazione)generalizzazioni.get(i)).getSegmenti());
                  }

                  for(int i=0;i<TOTseg.size();i++){
                        ((Segmento)TOTseg.get(i)).disegnami(g2);
                  }
      }


       /** Indica se un segmento delle relazioni e' vicino alla coordinata
      @param x: coordinata x.
      @param y: coordinata y.*/
      public boolean vicinoSegmento(int x, int y){

            // Only relation segments are tested. Generalization segments never count as near.
            for(int i=0;i<rel.size();i++){

                  boolean flag = ((Rel)rel.get(i)).vicinoSegmento(x,y);
                  if(flag)return true;
            }
            return false;
      }

      /** Restituisce i margini del pannello*/
      public int[] getMaxMargini(){

            // The result never goes below 50 plus the margin. It uses each entity's top-left
            // corner plus 180 horizontally and 150 vertically. Example: entities at (300,120) and
            // (40,400) give {480,550}, and no entities give {230,200}.
            int maxX = 50;
            int maxY = 50;

            for(int i=0;i<entita.size();i++){

                  int x = ((Entita)entita.get(i)).getX();
                  int y = ((Entita)entita.get(i)).getY();
                  if(x > maxX)maxX = x;
                  if(y > maxY)maxY = y;
            }
            maxX = maxX + 180;
            maxY = maxY + 150;
            return new int[]{maxX,maxY};
      }


      /** Il contenuto del pannello nel formato ER-Designer, come lo scrivono Salva e SalvaConNome.*/
      private String getSalva(){

            /*Viene definito il formato dei dati salvati. Prima tutte le entita, seguite da il carattere %,
 tutte le relazioni, seguite da il carattere %,tutte le generalizzazioni, seguite da il carattere %,
 documentazione, vincoli e altre note, ognuna seguita da #, poi il carattere % e infine il nome del progetto.*/

            String data1 = "";
            String data2 = "";
            String data3 = "";
            String data4 = "";
            String data5 = "";

             // PER LE ENTITA

             for(int i=0;i<entita.size();i++){

                  data1 = data1+((Entita)entita.get(i)).getSalva();
            }

            data1=data1.replaceAll("%","");
             data1=data1+"%";

            for(int i=0;i<rel.size();i++){
                  data2 = data2 +((Rel)rel.get(i)).getSalva();
            }

             data2=data2.replaceAll("%","");
            data2=data2+"%";

            for(int i=0;i<generalizzazioni.size();i++){
                  data3 = data3 +((Generalizzazione)generalizzazioni.get(i)).getSalva();
            }

          data3=data3.replaceAll("%","");
            data3=data3+"%";



            data4=data4+Salva.codifica(documentazione)+"#";
            data4=data4+Salva.codifica(vincoli)+"#";
            data4=data4+Salva.codifica(altraDoc)+"#";

           data4=data4.replaceAll("%","");
             data4=data4+"%";
            
            data5 = nomeprogetto;
             data5=data5.replaceAll("%","");
            
            // The layout is entities%relations%generalizations%doc#vincoli#altro#%nome. Carica
            // reads these pieces by position 0 to 4, so the order and separators here must stay in
            // step with it.
            return ""+data1+data2+data3+data4+data5;
      }


      /** Salva su file il contenuto del pannello in formato ER-Designer.*/
      public void Salva(){

            String data = getSalva();
           

            Salva s5 = new Salva(this);
            s5.setInfo(info);
           
            // The first save of an unnamed schema goes through the save-as dialog. If
            // scriviConNome returns null, file stays null and the next Salva asks again.
            if(file==null){
              file=s5.scriviConNome(data,false);
              if(file!=null){
                  tabs.getBarraMenu().setNomeFile(file.getName());
              }
            } else {
              s5.scrivi(file,data);
            }

      }



       /** Questo metodo permette di salvare una pagina.
      L'utente verrà guidato nella scelta del nome del file.*/
      public void SalvaConNome(){

            String data = getSalva();
            Salva s5 = new Salva(this);
            s5.setInfo(info);

            // file takes the dialog result even when it is null, so after a cancelled save-as the
            // next Salva prompts for a name again.
            file = s5.scriviConNome(data,false);
            if(file!=null){
              tabs.getBarraMenu().setNomeFile(file.getName());
            }

      }

      

      /** Metodo per salvare lo schema in formato xml. Deve essere una operazione secondaria perche' non permette di salvare tutti
      le caratteristiche grafiche. */
      public void SalvaXML(){

            String data = "<?xml version=\"1.0\" ?>\n";



             data = data + "<!DOCTYPE schema_er [ <!ELEMENT schema_er (le_entita, le_relazioni, le_generalizzazioni, note)> <!ELEMENT documentazione (#PCDATA)>"+
             "<!ELEMENT vincoli (#PCDATA)>"+"<!ELEMENT altro (#PCDATA)>"+"<!ELEMENT le_entita (entita)*>";

             data = data + "<!ELEMENT le_relazioni (relazione)*>"+
             "<!ELEMENT le_generalizzazioni (generalizzazione)*>  "+
              "<!ELEMENT note (documentazione, vincoli, altro) > "+
             "<!ELEMENT entita (nome, attributo+,idesterna,note)>";

             data =data+ "<!ATTLIST entita id ID #REQUIRED> <!ELEMENT nome (#PCDATA)><!ELEMENT idesterna (#PCDATA)> <!ELEMENT attributo (#PCDATA)>";

             data =data + "<!ATTLIST attributo chiave ID #REQUIRED> <!ELEMENT Rel (nome, associazioni+, note)>"+
            "<!ELEMENT associazioni (associazione)*> "+
            "<!ELEMENT associazione (entitacoll,molteplicita)>";
                  

             data =data + " <!ELEMENT entitacoll (#PCDATA)>"+
             "<!ATTLIST entitacoll href IDREF #REQUIRED> "+
             "<!ELEMENT molteplicita (#PCDATA)> "+
            "<!ELEMENT generalizzazione (padre, figlio+, completa, note)>";

          data =data +
          "<!ELEMENT padre (#PCDATA)>"+
          "<!ATTLIST padre href IDREF #REQUIRED> "+
          "<!ELEMENT figlio (#PCDATA)>"+
          "<!ATTLIST figlio href IDREF #REQUIRED> "+
          "<!ELEMENT completa (#PCDATA)> ]>";

          data = data + "\n<schema_er>\n";

          data = data + "\t<le_entita>\n";

          for(int i=0;i<entita.size();i++){
                  data = data + ((Entita)entita.get(i)).getSalvaXML();
            }

          data = data + "\t</le_entita>\n";

          data = data + "\t<le_relazioni>\n";

          for(int i=0;i<rel.size();i++){
                  data = data + ((Rel)rel.get(i)).getSalvaXML();

            }

          data = data + "\t</le_relazioni>\n";


          data = data + "\t<le_generalizzazioni>\n";

          for(int i=0;i<generalizzazioni.size();i++){
                  data = data + ((Generalizzazione)generalizzazioni.get(i)).getSalvaXML();

            }

          data = data + "\t</le_generalizzazioni>\n";

          data = data + "\t<note>\n";
          data = data +"\t\t<documentazione>"+Generalizzazione.escapeXml(documentazione)+"</documentazione>\n";
          data = data +"\t\t<vincoli>"+Generalizzazione.escapeXml(vincoli)+"</vincoli>\n";
          data = data +"\t\t<altro>"+Generalizzazione.escapeXml(altraDoc)+"</altro>\n";
          data = data + "\t</note>\n";

          data = data + "</schema_er>";

          Salva s = new Salva(this);
          s.setInfo(info);
          // The returned file is not kept, so file still points at the native-format save and
          // Salva keeps writing there.
          s.scriviConNome(data,true);

      }


      public void SalvaGDT(){

            /* Memorizza per ogni entita la lista dei suoi archi.*/

            HashMap mappa = new HashMap();
            int nodeid=0;
            int edgeid=0;
            String data = "<UNDISECTION>\n";
            data = data+ "<NODELIST>\n";

             // riempio la hashmap di tutte le entità
            for(int i=0;i<entita.size();i++){

                  /* ogni elemento sarà una lista di info per ogni possibile relazione
                    0: idNODO  1:idEDGE 2:idEDGEcollegato */

                  List tmp = ((Entita)entita.get(i)).getSalvaGDT(edgeid);
                  // mappa lets each relation and generalization look up the edge lists of the
                  // entities it connects. Entity node ids are 0 to n-1 in list order, and the
                  // following ids go to relations and then generalizations.
                  mappa.put(((Entita)entita.get(i)),tmp);
                  data = data + "\t<NODE> " + nodeid +"\n";
                  nodeid++;

                  for(int j=0;j<tmp.size();j++){
                        Vector arco = (Vector)tmp.get(j);
                        data = data + "\t\t<EDGE> "+arco.get(1)+" "+arco.get(2)+"\n";
                        // edgeid ends as the id of this entity's last edge (index 1 of the vector)
                        // and is passed to the next entity's getSalvaGDT. With no edges it keeps
                        // the previous value.
                        edgeid = ((Integer)arco.get(1)).intValue();
                  }

                  data = data + "\t</NODE>\n";

            }

            for(int i=0;i<rel.size();i++){

                  List res = ((Rel)rel.get(i)).getSalvaGDT(mappa,nodeid);
                  // Element 1 of the result is the next free node id and element 0 is the text to
                  // append, so ids keep counting across relations and generalizations.
                  nodeid = ((Integer)res.get(1)).intValue();
                  data = data+(String)res.get(0);

            }


            for(int i=0;i<generalizzazioni.size();i++){

                  List res =((Generalizzazione)generalizzazioni.get(i)).getSalvaGDT(mappa,nodeid);
                  nodeid = ((Integer)res.get(1)).intValue();
                  data = data+(String)res.get(0);

            }

            data = data+ "</NODELIST>\n";
            data = data +"</UNDISECTION>\n";
            Salva s = new Salva(this);
            s.setInfo(info);
            s.scriviConNome(data,true);

      }


      /** Carica dal file salvato del progetto il lavoro da editare.*/
      public void Carica() throws Exception{

            if(modificato){
                  int ris = JOptionPane.showConfirmDialog(null,"Vuoi salvare prima di aprire un altro lavoro?");
                  if(ris == JOptionPane.YES_OPTION)Salva();
                  if(ris == JOptionPane.CANCEL_OPTION)return;
            }
            
            // The panel is cleared before any parsing. A malformed field makes substring or new
            // Integer throw, which propagates out of this method and leaves the entities,
            // relations or generalizations read so far on screen.
            this.pulisci();
            String contenuto = "";
            Salva s = new Salva(this);
            s.setInfo(info);
            contenuto = s.carica();
            // String.split drops trailing empty pieces. With an empty project name the file ends
            // in "%", oggetti has only 4 elements, and the name keeps the empty value pulisci gave
            // it. The index checks below rely on this.
            String [] oggetti = contenuto.split("%");
           
            if(oggetti.length >= 1){

                  if(oggetti[0].length()>2){
                        String[] ents=oggetti[0].split(":");
                        for(int i=0; i<ents.length; i++){
                              String info=ents[i];
                              int pos=0;
                              pos=info.indexOf(",");
                              // Every field, including the last one of a record, must be followed
                              // by a comma. Without it indexOf returns -1 and substring(0,-1)
                              // throws StringIndexOutOfBoundsException.
                              Integer id=new Integer(info.substring(0,pos));
                              info=info.substring(pos+1);
                              pos=info.indexOf(",");
                              Integer x=new Integer(info.substring(0,pos));
                              info=info.substring(pos+1);
                              pos=info.indexOf(",");
                              Integer y=new Integer(info.substring(0,pos));
                              info=info.substring(pos+1);
                              pos=info.indexOf(",");
                              Integer larghezza=new Integer(info.substring(0,pos));
                              info=info.substring(pos+1);
                              pos=info.indexOf(",");
                              Integer altezza=new Integer(info.substring(0,pos));
                              info=info.substring(pos+1);
                              pos=info.indexOf(",");
                              String nome=Salva.decodifica(info.substring(0,pos)); // is the name
                              info=info.substring(pos+1);
                              pos=info.indexOf(",");
                              // The seventh entity field is parsed and discarded. Its presence
                              // still matters because it shifts every following field by one
                              // position.
                              new Boolean(info.substring(0,pos));
                              info=info.substring(pos+1);

                              Entita nuova=addEntita(nome,x.intValue(),y.intValue(),id.intValue());
                              nuova.setDimension(larghezza,altezza);
                              // Registering the saved id keeps getId from ever handing the same
                              // number to a later object. Relations and generalizations are only
                              // created after every entity has been read, so their fresh ids
                              // cannot clash with a saved entity id.
                              addId(id);

                              pos=info.indexOf(",");
                              // substring(1,pos-1) drops one wrapping character at each end of the
                              // field. For example, "Xa;b;cX" becomes "a;b;c". The field must be
                              // at least 2 characters long, otherwise substring throws.
                              String docum=info.substring(1,pos-1);
                              // split(";") keeps leading empty pieces but drops trailing ones.
                              // "a;;" gives ["a"], so vincoli and altra doc are left unset, and an
                              // empty field gives [""], so only doc is set, to "".
                              String[] dc = docum.split(";");
                              if(dc.length >= 1)nuova.getModello().setDoc(Salva.decodifica(dc[0]));
                              if(dc.length >= 2)nuova.getModello().setVincoli(Salva.decodifica(dc[1]));
                              if(dc.length >= 3)nuova.getModello().setAltraDoc(Salva.decodifica(dc[2]));
                              info=info.substring(pos+1);

                              // controllo se sono entrati gli attributi
                              while(info.length()>0){

                                    // The attribute loop runs until the record is used up. Each
                                    // attribute must carry exactly twelve ';'-separated values
                                    // inside its wrapping, and each must end with a comma.
                                    pos=info.indexOf(",");
                                    String attr=info.substring(1,pos-1);
                                    String[] att=attr.split(";");
                                    nuova.addAttributo(new Integer(att[0]).intValue(),new Integer(att[1]).intValue()
                                                ,new Integer(att[2]).intValue(),new Integer(att[3]).intValue(),
                                                new Integer(att[4]).intValue(),new Integer(att[5]).intValue(),
                                                Salva.decodifica(att[6]),new Boolean(att[7]),new Boolean(att[8]),new Molteplicita(new Integer(att[9]).intValue()).getMolteplicita(),
                                                Salva.decodifica(att[10]),new Boolean(att[11]));
                                    info=info.substring(pos+1);
                              }
                        }


                  }


            }

             if(oggetti.length >= 2){

            if(oggetti[1].length() > 2){

                  String[] rels = oggetti[1].split(":");
                  Integer tipo = new Integer("0");
                  int idEsterna = -1;
                  // Only four relation points fit. A points field with more than four "x_y" pairs
                  // throws ArrayIndexOutOfBoundsException. The arrays are shared across relations,
                  // so a relation with fewer points keeps the trailing values of the previous one.
                  int[] xs = new int[4];
                  int[] ys = new int[4];
                  int[] xR = new int[7];
                  int[] yR = new int[7];
                  for(int i=0;i<rels.length;i++){

                        String info = rels[i];
                        // procedo un campo alla volta
                        int pos = 0;
                        pos = info.indexOf(",");
                        String nome = Salva.decodifica(info.substring(0,pos));
                        info = info.substring(pos+1);
                        
                        // carico documentazione
                        pos=info.indexOf(",");// pos è un indice.
                        String doc = info.substring(1,pos-1);
                        info=info.substring(pos+1);
                        
                        pos=info.indexOf(",");
                        String temp = info.substring(1,pos-1);
                        tipo = Integer.getInteger(temp);
                        info = info.substring(pos+1);

                        pos=info.indexOf(",");
                        temp = info.substring(1,pos-1);
                        temp.split(";");
                        info=info.substring(pos+1);
                        pos=info.indexOf(",");
                        temp = info.substring(1,pos-1);

                        // Nel caso di entity esterna
                        if(!temp.equals(""))idEsterna = new Integer(temp);

                        info = info.substring(pos+1);
                        pos=info.indexOf(",");
                        temp = info.substring(1,pos-1);
                        boolean fissa= new Boolean(temp).booleanValue();

                        // attributi della relazione
                        info = info.substring(pos+1);
                        pos=info.indexOf(",");
                        temp = info.substring(1,pos-1);
                        String[] attributi = temp.split("(?<=true|false)-");
                        info = info.substring(pos+1);

                        pos=info.indexOf(",");
                        temp = info.substring(1,pos-1);
                        String[] PUNTIg = temp.split(";");

                        for(int h=0;h<PUNTIg.length;h++){
                              String []coord= PUNTIg[h].split("_");
                              xs[h]= new Integer(coord[0]);
                              ys[h]= new Integer(coord[1]);
                        }

                        info = info.substring(pos+1);

                        ArrayList s1 = new ArrayList();
                        ArrayList s2 = new ArrayList();
                        ArrayList s3 = new ArrayList();
                        ArrayList s4 = new ArrayList();

                        pos=info.indexOf(",");
                        temp = info.substring(1,pos-1);
                        String[] SEGM1 = temp.split(";");

                        // A segment field without '-' is read as "no segments" and leaves its list
                        // empty. Otherwise every ';'-separated item must have the form x1_y1-x2_y2
                        // with integer coordinates, split at the '-' that follows a digit so that
                        // a negative coordinate such as 30_60--10_60 reads back.
                        if(SEGM1[0].indexOf("-")!=-1){
                              for(int h=0;h<SEGM1.length;h++){

                                    String coord[] = SEGM1[h].split("(?<=\\d)-");
                                    String[] inizio = coord[0].split("_");
                                    String[] fine = coord[1].split("_");
                                    int x1=new Integer(inizio[0]).intValue();
                                    int y1=new Integer(inizio[1]).intValue();
                                    int x2=new Integer(fine[0]).intValue();
                                    int y2=new Integer(fine[1]).intValue();
                                    Segmento se = new Segmento(x1,y1,x2,y2);
                                    s1.add(se);
                              }
                        }

                        info = info.substring(pos+1);

                        pos=info.indexOf(",");
                        temp = info.substring(1,pos-1);
                        String[] SEGM2 = temp.split(";"); // ogni segmento e' nella forma x1_y1-x2_y2, i segmenti sono divisi da ;

                        if(SEGM2[0].indexOf("-")!=-1){
                              for(int h=0;h<SEGM2.length;h++){

                                    String coord[] = SEGM2[h].split("(?<=\\d)-");
                                    String[] inizio = coord[0].split("_");
                                    String[] fine = coord[1].split("_");
                                    int x1=new Integer(inizio[0]).intValue();
                                    int y1=new Integer(inizio[1]).intValue();
                                    int x2=new Integer(fine[0]).intValue();
                                    int y2=new Integer(fine[1]).intValue();
                                    Segmento se = new Segmento(x1,y1,x2,y2);
                                    s2.add(se);
                              }
                        }

                        info = info.substring(pos+1);

                        pos=info.indexOf(",");
                        temp = info.substring(1,pos-1);
                        String[] SEGM3 = temp.split(";");

                        if(SEGM3[0].indexOf("-")!=-1){
                              for(int h=0;h<SEGM3.length;h++){

                                    String coord[] = SEGM3[h].split("(?<=\\d)-");
                                    String[] inizio = coord[0].split("_");
                                    String[] fine = coord[1].split("_");
                                    int x1=new Integer(inizio[0]).intValue();
                                    int y1=new Integer(inizio[1]).intValue();
                                    int x2=new Integer(fine[0]).intValue();
                                    int y2=new Integer(fine[1]).intValue();
                                    Segmento se = new Segmento(x1,y1,x2,y2);
                                    s3.add(se);
                              }
                        }

                        info = info.substring(pos+1);

                        pos=info.indexOf(",");
                        temp = info.substring(1,pos-1);
                        String[] SEGM4 = temp.split(";");

                        if(SEGM4[0].indexOf("-")!=-1){
                              for(int h=0;h<SEGM4.length;h++){

                                    String coord[] = SEGM4[h].split("(?<=\\d)-");
                                    String[] inizio = coord[0].split("_");
                                    String[] fine = coord[1].split("_");
                                    int x1=new Integer(inizio[0]).intValue();
                                    int y1=new Integer(inizio[1]).intValue();
                                    int x2=new Integer(fine[0]).intValue();
                                    int y2=new Integer(fine[1]).intValue();
                                    Segmento se = new Segmento(x1,y1,x2,y2);
                                    s4.add(se);
                              }
                        }

                        info = info.substring(pos+1);
                        // Relations loaded from file get a new id from getId, not the one they
                        // were saved with. Only entities keep their saved ids, and the link
                        // records further down refer only to entity ids.
                        Rel qst = addRel(nome); // viene creata nella posizione predefinita, poi la riposiziono

                        qst.posiziona(xs,ys);
                        qst.modificaRami(s1,s2,s3,s4);
                        String[] dc = doc.split(";");
                        if(dc.length >= 1)qst.getModello().setDoc(Salva.decodifica(dc[0]));
                        if(dc.length >= 2)qst.getModello().setVincoli(Salva.decodifica(dc[1]));
                        if(dc.length >= 3)qst.getModello().setAltraDoc(Salva.decodifica(dc[2]));

                        if(fissa){
                              qst.setFissa(fissa);
                        }


                        // What remains after the last segment field is the link list, wrapped in
                        // one character at each end. Links are separated by '_', and each link is
                        // wrapped again and holds id;molteplicita;nodo.
                        info = info.substring(1,info.length()-1);
                        temp = info;
                        String[] colleg = new String[0]; // non fa entrare nel for se è vuoto
                        if(temp.length() > 1) colleg = temp.split("_");
                        for(int v=0;v<colleg.length;v++){
                              colleg[v] = colleg[v].substring(1,colleg[v].length()-1);
                              String[] infoColl = colleg[v].split(";");
                              // A link with any count of parts other than three is skipped without
                              // notice. A link whose entity id matches no loaded entity adds
                              // nothing.
                              if(infoColl.length == 3){
                                    int id_entita = new Integer(infoColl[0]).intValue();
                                    int molte = new Integer(infoColl[1]).intValue();
                                    int nodo = new Integer(infoColl[2]).intValue();
                                    for(int k=0;k<entita.size();k++){
                                          if(((Entita)entita.get(k) ).getId() == id_entita  ){

                                                qst.addEntita(((Entita)entita.get(k) ),nodo ,new Molteplicita(molte));

                                                // ricollego la sua parte per pannello di Entità
                                                Entita et =((Entita)entita.get(k));
                                                // devo trasformare il punto in modo relativo
                                                Point2D.Double pu = qst.getPunto(nodo);
                                                // The entity stores the attachment point relative to
                                                // its own origin. Example: node at (250,140), entity
                                                // at (200,100), stored point (50,40).
                                                pu.setLocation(pu.getX()-et.getX(),pu.getY()-et.getY());
                                                et.addRelazione(qst,pu,nodo  );
                                          }
                                    }
                              }
                        }

                        // adesso riempio gli attributi
                        for(int h=0;h<attributi.length;h++){

                              if(attributi[h].length() > 0){
                                    String[] att = attributi[h].split(";");
                                    qst.addAttributo(new Integer(att[0]).intValue(),new Integer(att[1]).intValue()
                                                ,new Integer(att[2]).intValue(),new Integer(att[3]).intValue(),
                                                new Integer(att[4]).intValue(),new Integer(att[5]).intValue(),
                                                Salva.decodifica(att[6]),new Molteplicita(new Integer(att[7]).intValue()).getMolteplicita(),
                                                Salva.decodifica(att[8]),new Boolean(att[9]));
                              }
                        }


                        // VERIFICO SE è UN'ENTITY ESTERNA

                        if(idEsterna != -1){

                              Entita e = qst.getEntitaNodo(idEsterna);
                              e.setChiaveEsterna(qst, true);

                        }

                        // idEsterna is declared outside the loop and an empty field leaves it
                        // unchanged. Without this reset, a later relation with no external key
                        // would reuse the previous relation's value.
                        idEsterna = -1; // lo azzero per la prossima
                  }
            }
             }

            if(oggetti.length >= 3){

                  if(oggetti[2].length() > 2){

                        String[] gen = oggetti[2].split(":");
                        // Only the first seven slots are ever filled. The arrays are reused across
                        // generalizations, so the untouched slots stay 0 and the first seven are
                        // overwritten on each record.
                        int[] xsg = new int[64];
                        int[] ysg = new int[64];
                        int[] xRg = new int[7];
                        int[] yRg = new int[7];

                        for(int i=0;i<gen.length;i++){

                              String info = gen[i];
                              // procedo un campo alla volta

                              int pos = 0;
                              pos=info.indexOf(",");
                              String doc = info.substring(1,pos-1);
                              String[] d = doc.split(";");
                              info=info.substring(pos+1);

                              pos=info.indexOf(",");
                              String temp = info.substring(1,pos-1);

                              temp.split(";");
                              info=info.substring(pos+1);

                              pos=info.indexOf(",");
                              temp = info.substring(1,pos-1);
                              boolean fissa= new Boolean(temp).booleanValue();
                              info=info.substring(pos+1);

                              pos=info.indexOf(",");
                              temp = info.substring(1,pos-1);

                              boolean completa= new Boolean(temp).booleanValue();
                              info=info.substring(pos+1);

                              // prendo le coord
                              pos=info.indexOf(",");
                              temp = info.substring(1,pos-1);
                              String[] PUNTIg = temp.split(";");



                              // Exactly seven points are read, whatever the field holds. Fewer
                              // than seven "x_y" pairs throws ArrayIndexOutOfBoundsException, and
                              // any pairs beyond the seventh are ignored.
                              for(int h=0;h<7;h++){

                                    String []coord= PUNTIg[h].split("_");
                                    xsg[h]= new Integer(coord[0]);
                                    ysg[h]= new Integer(coord[1]);
                              }

                              info=info.substring(pos+1);

                              ArrayList s1 = new ArrayList();
                              ArrayList s2 = new ArrayList();
                              ArrayList s3 = new ArrayList();
                              ArrayList s4 = new ArrayList();
                              pos=info.indexOf(",");
                              temp = info.substring(1,pos-1);
                              String[] SEGM1 = temp.split(";");

                              if(SEGM1[0].indexOf("-")!=-1){
                                    for(int h=0;h<SEGM1.length;h++){

                                          String coord[]  = SEGM1[h].split("(?<=\\d)-");
                                          String[] inizio = coord[0].split("_");
                                          String[] fine = coord[1].split("_");
                                          int x1=new Integer(inizio[0]).intValue();
                                          int y1=new Integer(inizio[1]).intValue();
                                          int x2=new Integer(fine[0]).intValue();
                                          int y2=new Integer(fine[1]).intValue();
                                          Segmento se = new Segmento(x1,y1,x2,y2);
                                          s1.add(se);
                                    }
                              }

                              info=info.substring(pos+1);
                              pos=info.indexOf(",");
                              temp = info.substring(1,pos-1);
                              String[] SEGM2 = temp.split(";");

                              if(SEGM2[0].indexOf("-")!=-1){
                                    for(int h=0;h<SEGM2.length;h++){

                                          String coord[] = SEGM2[h].split("(?<=\\d)-");
                                          String[] inizio = coord[0].split("_");
                                          String[] fine = coord[1].split("_");
                                          int x1=new Integer(inizio[0]).intValue();
                                          int y1=new Integer(inizio[1]).intValue();
                                          int x2=new Integer(fine[0]).intValue();
                                          int y2=new Integer(fine[1]).intValue();
                                          Segmento se = new Segmento(x1,y1,x2,y2);
                                          s2.add(se);
                                    }
                              }

                              info=info.substring(pos+1);
                              pos=info.indexOf(",");
                              temp = info.substring(1,pos-1);
                              String[] SEGM3 = temp.split(";");

                              if(SEGM3[0].indexOf("-")!=-1){
                                    for(int h=0;h<SEGM3.length;h++){

                                          String coord[] = SEGM3[h].split("(?<=\\d)-");
                                          String[] inizio = coord[0].split("_");
                                          String[] fine = coord[1].split("_");
                                          int x1=new Integer(inizio[0]).intValue();
                                          int y1=new Integer(inizio[1]).intValue();
                                          int x2=new Integer(fine[0]).intValue();
                                          int y2=new Integer(fine[1]).intValue();
                                          Segmento se = new Segmento(x1,y1,x2,y2);
                                          s3.add(se);
                                    }
                              }

                              info=info.substring(pos+1);
                              pos=info.indexOf(",");
                              temp = info.substring(1,pos-1);
                              String[] SEGM4 = temp.split(";");

                              if(SEGM4[0].indexOf("-")!=-1){
                                    for(int h=0;h<SEGM4.length;h++){

                                          String coord[] = SEGM4[h].split("(?<=\\d)-");
                                          String[] inizio = coord[0].split("_");
                                          String[] fine = coord[1].split("_");
                                          int x1=new Integer(inizio[0]).intValue();
                                          int y1=new Integer(inizio[1]).intValue();
                                          int x2=new Integer(fine[0]).intValue();
                                          int y2=new Integer(fine[1]).intValue();
                                          Segmento se = new Segmento(x1,y1,x2,y2);
                                          s4.add(se);
                                    }
                              }

                              info = info.substring(pos+1);
                              Generalizzazione qst = addGeneralizzazione("");
                              // viene creata nella posizione predefinita, poi la riposiziono
                              qst.posiziona(xsg,ysg);
                              qst.modificaRami(s1,s2,s3,s4);
                              if(d.length >= 1)qst.getModello().setDoc(Salva.decodifica(d[0]));
                              if(d.length >= 2)qst.getModello().setVincoli(Salva.decodifica(d[1]));
                              if(d.length >= 3)qst.getModello().setAltraDoc(Salva.decodifica(d[2]));

                              if(fissa){
                                    qst.setFissa(true);
                              }

                              if(completa) qst.setCompleta(true);



                              // Same link layout as for relations, but each link holds id;nodo.
                              // Any extra ';' parts are ignored, and a nodo of -1 attaches the
                              // entity at the arrow end.
                              info = info.substring(1,info.length()-1);
                              temp = info;
                              String[] colleg = new String[0]; // non fa entrare nel for se è vuoto
                              if(temp.length() >1 ) colleg = temp.split("_");
                              for(int v=0;v<colleg.length;v++){
                                    colleg[v] = colleg[v].substring(1,colleg[v].length()-1);
                                    String[] infoColl = colleg[v].split(";");
                                    if(infoColl.length >= 2){
                                          int id_entita = new Integer(infoColl[0]).intValue();
                                          int nodo = new Integer(infoColl[1]).intValue();
                                          for(int k=0;k<entita.size();k++){
                                                if(((Entita)entita.get(k) ).getId() == id_entita  ){

                                                      // ricollego la sua parte per pannello di Entità
                                                      Entita et =((Entita)entita.get(k));
                                                      qst.addEntita(((Entita)entita.get(k)),nodo); // nodo -1 indica la freccia
                                                      // devo trasformare il punto in modo relativo
                                                      Point2D.Double pu = qst.getPunto(nodo);
                                                      pu.setLocation(pu.getX()-et.getX(),pu.getY()-et.getY());
                                                      if(nodo == -1) ((Entita)entita.get(k)).addGeneralizzazioneFreccia(qst,pu);
                                                      else ((Entita)entita.get(k)).addGeneralizzazione(qst,pu);
                                                }
                                          }
                                    }
                              }

                        }

                  }
            }

            if(oggetti.length >= 4){

                  if(oggetti[3].length()>2){

                        // A piece dropped by split, or a notes section of two characters or
                        // fewer, stays empty as pulisci left it.
                        String[] datas = oggetti[3].split("#"); // per ogni elemento
                        if(datas.length>=1) documentazione = Salva.decodifica(datas[0]);
                        if(datas.length >= 2) vincoli = Salva.decodifica(datas[1]);
                        if(datas.length >= 3) altraDoc = Salva.decodifica(datas[2]);
                  }
            }

            if(oggetti.length >= 5){

                  if(oggetti[4] != null){
                        nomeprogetto = oggetti[4];
                        tabs.aggiornanome(nomeprogetto);
                  }
            }
  
           // Nothing in this method assigns file, so it must already be non-null by this point.
           tabs.getBarraMenu().setNomeFile(file.getName());
           this.repaint();
      }


      /**
       * Handles presses and releases. A press records which relation, generalization, segment,
       * circle or attribute lies under the cursor, and a release opens the popups and clears every
       * pressed reference so the next press starts clean.
       */
      class Ascoltatore extends MouseAdapter {

            /** Metodo che controlla se e' stato premuto sul cerchio relativo ad un segmento,
            in tal caso imposto quello premuto:
            <dd><dl> oggettopremutoRel-> reference alla relazione su cui si trova.
            <dd><dl> premutocerchio -> assume valore vero.
            <dd><dl> segmentopremuto-> reference al segmento della relazione.

            Se si è premuto con il tasto destro su un segmento attiva
            il metodo nuovoSegmento di Rel.
            In caso di click su un punto del pannello che non e' un cerchio ne' un segmento
            azzera i valori booleani relativi. */
                  public void mousePressed(MouseEvent e){
                  
                        modificatoPrima = modificato;
                  // ORA CONTROLLO SE E STATO PREMUTO UN CERCHIO
                        lx = e.getX();
                        // lx and ly are the origin for the first drag delta, and the drag listener
                        // moves them on each step.
                        ly = e.getY();
                        
                        // The loops do not stop at the first hit. When objects overlap, the last
                        // matching relation, generalization or attribute in list order becomes the
                        // pressed one.
                        for(int i=0;i<rel.size();i++){
                              Rel s = (Rel)rel.get(i);
                        // lavoro sulle connessioni
                              if(s.contains(lx,ly) || s.vicinoSegmento(lx,ly)){
                                    oggettopremutoRel = s;// lo prendo per rel
                                    oggettomenuRel = s;
                                    modificato = true;
                                    // This local shadows the panel's info label inside the block.
                                    ArrayList info = s.premutoCerchio(lx,ly);
                                    // From the branches below: 0 means nothing under the cursor, 1
                                    // a circle and 2 a segment. Element 1 holds the segment for
                                    // codes 1 and 2.
                                    int d = ((Integer)info.get(0)).intValue();

                                    if(d==1){

                                          premutocerchio = true;
                                          segmentopremuto = (Segmento)info.get(1);
                                    }

                                    if(d==2){// premuto un segmento

                                          // A fixed relation still accepts circle presses. Only
                                          // segment presses, and with them bend creation, are
                                          // ignored.
                                          if(!s.isFissa()){

                                                premutosegmento = true;
                                                segmentopremuto = (Segmento)info.get(1);
                                                // The right button adds a new bend on the pressed
                                                // segment.
                                                if(e.getButton() == MouseEvent.BUTTON3){
                                                      // e.getX()-lx and e.getY()-ly are always 0 here,
                                                      // because lx and ly were set from this same event at
                                                      // the start of mousePressed. The new bend therefore
                                                      // starts exactly at the clicked point, and any
                                                      // offset comes only from later drags.
                                                      oggettopremutoRel.nuovoSegmento(e.getX()-lx, e.getY()-ly,new Point2D.Double(e.getX(),e.getY()),segmentopremuto);
                                                }
                                                //refresho
                                                repaint();
                                          }
                                    }

                                    if(d==0){

                                          premutocerchio = false;
                                          premutosegmento = false;
                                          segmentopremuto = null;
                                    }
                              }
                        }

                        for(int i=0;i<generalizzazioni.size();i++){

                              Generalizzazione s = (Generalizzazione)generalizzazioni.get(i);

                              // lavoro sulle connessioni
                              if(s.contains(lx,ly) || s.vicinoSegmento(lx,ly)){

                                    oggettopremutoGen = s;// lo prendo
                                    oggettomenuGen = s;
                                    modificato = true;
                                    ArrayList infoGen = s.premutoCerchio(lx,ly);
                                    int d = ((Integer)infoGen.get(0)).intValue();

                                    if(d==1){

                                          premutocerchioGen = true;
                                          segmentopremutoGen = (Segmento)infoGen.get(1);
                                    }

                                    // As for relations, a fixed generalization ignores segment
                                    // presses but still accepts circle presses.
                                    if(d==2 && !s.isFissa()){// premuto un segmento

                                          premutosegmentoGen = true;
                                          segmentopremutoGen = (Segmento)infoGen.get(1);
                                          if(e.getButton() == MouseEvent.BUTTON3){
                                                oggettopremutoGen.nuovoSegmento(e.getX()-lx, e.getY()-ly,new Point2D.Double(e.getX(),e.getY()), segmentopremutoGen);
                                          }
                                          //refresho
                                          repaint();
                                    }

                                    if(d==0){

                                          premutocerchioGen = false;
                                          premutosegmentoGen = false;
                                          segmentopremutoGen = null;
                                    }
                                    modificato = true;
                                    accesso = true;
                              }
                        }
                        /* ULTIMA RICERCA: CERCO SUGLI ATTRIBUTI*/
                        for(int i=0;i<entita.size();i++){

                              Entita ent = (Entita)entita.get(i);

                              for(int h=0;h<ent.getAttributi().size();h++){

                                    // Among visible attributes under the cursor, the last one
                                    // found across all entities is the one that moves.
                                    Attributo at = ent.getAttributo(h);
                                    if(at.contains(e.getX(),e.getY()) && at.isVisibile()){

                                          premutoattributo  = true; // qst è sufficiente per lo spostamento;
                                          attributopremuto = at;
                                          modificato = true;
                                    }
                              }
                        }

                        for(int i=0;i<rel.size();i++){

                              Rel rela= (Rel)rel.get(i);

                              for(int h=0;h<rela.getAttributi().size();h++){

                                    AttributoRel at = rela.getAttributo(h);
                                    if(at.contains(e.getX(),e.getY()) && at.isVisibile()){

                                          premutoattributoRel  = true; // qst è sufficiente per lo spostamento;
                                          attributopremutoRel = at;
                                          modificato = true;
                                    }
                              }
                        }
                  }

                  public void mouseReleased(MouseEvent e){

                        // devo gestire il popup
                        if(oggettopremutoRel != null){

                              // START POPUP
                              if (e.getModifiers() == MouseEvent.BUTTON3_MASK && !ridimensionaRombo && !oggettopremutoRel.vicinoSegmento(e.getX(),e.getY())) {
                                    // The popup is not shown after a rhombus resize or when the
                                    // release lands on a segment, so a resize or a bend drag ends
                                    // without a menu.
                                    pop = new PopupRel(questo,oggettopremutoRel);
                                    pop.show(e.getComponent(), e.getX(), e.getY());
                                    modificato = true;
                              }
                              // END POPMENU

                              ridimensionaRombo=false;
                              // The relation's anchor state is reset on every release, so the next
                              // drag starts unanchored.
                              oggettopremutoRel.setAncor(false); //rilascio il cerchio
                              ancora = false;
                              oggettomenuRel = null;
                              premutocerchio = false;
                              oggettopremutoRel = null;
                              segmentopremuto = null;
                        }
                        if(oggettopremutoGen != null){

                              // START POPUP
                              if (e.getModifiers() == MouseEvent.BUTTON3_MASK && !ancora && !oggettopremutoGen.vicinoSegmento(e.getX(),e.getY())) {
                                    // ancora is true after an arrow resize or an anchored circle
                                    // drag, which suppresses the generalization popup on that
                                    // release.
                                    popupGen = new PopupGen(questo,oggettomenuGen,oggettomenuGen.isCompleta());
                                    popupGen.show(e.getComponent(), e.getX(), e.getY());
                                    modificato = true;
                              }

                              ridimensionaRombo=false;
                              oggettopremutoGen.setAncor(false); //rilascio il cerchio
                              ancora = false;
                              oggettomenuGen = null;
                              premutocerchioGen = false;
                              oggettopremutoGen = null;
                              segmentopremutoGen = null;
                        }

                        accesso = false;
                        premutoattributo = false;
                        attributopremuto = null;
                        premutoattributoRel = false;
                        attributopremutoRel = null;
                  }
            }

      class AscoltatoreD implements MouseMotionListener {

            public void mouseMoved(MouseEvent e) { }

            /** Metodo con cui è realizzata la possibilità di ridisegnare gli oggetti del pannello:<br>
            se si muove nel pannello il mouse con il tasto destro si sta ridimensionando il rombo di una relazione
            o la freccia di una generalizzazione.
            Se si sta muovendo un cerchio relativo al posizionamento di un segmento si cambia l'angolatura
            con cui il segmento arriva all'entita'.
            Con il tasto sinistro si trascina l'oggetto.
            */
            public void mouseDragged(MouseEvent e) {
                  // CON TASTO DESTRO RIDIMENSIONO RELAZIONI E GENERALIZZAZIONI

                  if (e.getModifiers() == MouseEvent.BUTTON3_MASK ) {
                        // Drag branches compare getModifiers() for equality with one button's
                        // mask alone, so a drag with Shift or Ctrl held, or with two buttons down,
                        // matches no branch and only repaints.
                        if(oggettopremutoRel!=null){
                              modificato = true;
                              // ridistribuisco i punti
                              if(segmentopremuto!=null){
                                    // A pressed segment moves its end point only when a circle was
                                    // pressed. A plain segment press does nothing on right drag.
                                    if(premutocerchio) oggettopremutoRel.ridimensiona(e.getX()-lx,e.getY()-ly,new Point2D.Double(e.getX(),e.getY()),segmentopremuto);
                                    ancora = oggettopremutoRel.isAncorPoint();
                              }else {
                                    // With no segment pressed, a right drag resizes the rhombus.
                                    // Setting ridimensionaRombo keeps mouseReleased from opening
                                    // the popup.
                                    oggettopremutoRel.ridimensionaRombo(e.getX()-lx,e.getY()-ly);
                                    ridimensionaRombo=true;
                              }
                              // lx and ly advance after every drag step, so each call receives
                              // only the movement since the previous event. Example: press at
                              // (100,100), drag events at (104,103) then (110,103), deltas (4,3)
                              // then (6,0).
                              lx = e.getX();
                              ly = e.getY();
                        }

                        if(oggettopremutoGen!=null){
                              if(segmentopremutoGen!=null){
                                    if(premutocerchioGen) oggettopremutoGen.ridimensiona(e.getX()-lx,e.getY()-ly,new Point2D.Double(e.getX(),e.getY()),segmentopremutoGen);
                                    ancora = oggettopremutoGen.isAncorPoint();
                              }else {
                                    // solo per gli altri punti
                                    if(!oggettopremutoGen.isBloccata()) oggettopremutoGen.ridimensionaFreccia(e.getX()-lx,e.getY()-ly);
                                    // Set even when the generalization is blocked and nothing is
                                    // resized, which still suppresses the popup on release.
                                    ancora=true;
                              }
                              lx = e.getX();
                              ly = e.getY();
                        }
                  }
                  // Con il tasto sinistro solo spostamenti
                  if (e.getModifiers() == MouseEvent.BUTTON1_MASK ) {

                        // Each branch below resets lx and ly after it acts. When a relation and an
                        // attribute are pressed together, the first matching branch gets the real
                        // delta and every later branch in the same event gets 0.
                        if(oggettopremutoRel!=null){

                              modificato = modificatoPrima; // lo spostamento non conta come modifica
                              oggettopremutoRel.trascina(e.getX()-lx,e.getY()-ly);
                              lx = e.getX();
                              ly = e.getY();
                        }

                        if(oggettopremutoGen!=null){

                              modificato = modificatoPrima; // lo spostamento non conta come modifica
                              oggettopremutoGen.trascina(e.getX()-lx,e.getY()-ly);
                              lx = e.getX();
                              ly = e.getY();
                        }
                  }

                  // The left button moves an attribute and the right button resizes it, both by
                  // the delta since the last event.
                  if (e.getModifiers() == MouseEvent.BUTTON1_MASK && premutoattributo ) {
                        attributopremuto.sposta(e.getX()-lx,e.getY()-ly);
                        lx = e.getX();
                        ly = e.getY();
                  }

                  if (e.getModifiers() == MouseEvent.BUTTON3_MASK && premutoattributo ) {
                        attributopremuto.ridimensiona(e.getX()-lx,e.getY()-ly);
                        lx = e.getX();
                        ly = e.getY();
                  }

                  // A left drag on a relation attribute only advances the drag origin, so the
                  // attribute does not move.
                  if (e.getModifiers() == MouseEvent.BUTTON1_MASK && premutoattributoRel ) {
                        lx = e.getX();
                        ly = e.getY();
                  }

                  if (e.getModifiers() == MouseEvent.BUTTON3_MASK && premutoattributoRel ) {
                        attributopremutoRel.ridimensiona(e.getX()-lx,e.getY()-ly);
                        lx = e.getX();
                        ly = e.getY();
                  }

                  // One repaint per drag event covers every branch above.
                  questo.repaint();
            }
      }
}
