package CaldeTia.Modello;

import java.util.ArrayList;
import java.util.List;

/** CLASSE PER LA RELAZIONE NEL MODELLO
 * UNA RELAZIONE PUO ESSERE COLLEGATA AD ENTITA E AD ATTRIBUTI */
public class RelazioneMod{
  private String nome;
  /**
   * Final and 0, so getTipo always returns 0.
   */
  public final int Tipo=0;
  private List attributi=new ArrayList();
  /**
   * Holds Associazione objects, not EntitaMod directly; getMolteplicita casts each element.
   */
  private List entita=new ArrayList(); 
  private EntitaMod idEsterna;
  private String documentazione="";
  private String vincoli="";
  private String altraDoc="";
  private int id;
  
 /** COSTRUISCE UNA RELAZIONE DI DATO NOME
 * @param nome NOME DELLA RELAZIONE
 * @param nodo NUMERO DI NODO */
  public RelazioneMod(String nome, int nodo){
    this.nome=nome;
    this.id=nodo;
   }

/** SETTA IL NOME LA RELAZIONE 
 * @param nome NOME */
  public void setNome(String nome){ this.nome=nome; }
  
/** RITORNA IL NOME DELLA RELAZIONE */
  public String getNome(){ return nome; }
  
 /** RITORNA IL TIPO DELLA RELAZIONE */
  public int getTipo(){ return Tipo; }
  
/** RITORNA IL NUMERO DI NODO */
  public int getId(){ return id; }
  
/** AGGIUNGE UN ATTRIBUTO ALLA RELAZIONE, AGGIUNGE UN 'AttributoMod'
 * @param att AGGIUNGE SOLO IL NOME DELL'ATTRIBUTO PER LA UI */
  public void addAttributo(String att){
    // A name-only attribute: multiplicity "(0,N)", tipo "Intero", no owner.
    AttributoMod a=new AttributoMod(att);
    attributi.add(a);
  }
  
/** RITORNA IL LISTATO DI TUTTI GLI ATTRIBUTI */
  public List getAttributi(){ return attributi; }
  
 /** RIMUOVE TUTTI GLI ATTRIBUTI ALLA RELAZIONE */
  public void delAttributi(){ 
   // Indices shift as items go, so this removes every other item. With [a,b,c,d] it removes a and
   // c. clear() then empties the rest.
   for(int j=0;j<attributi.size();j++){ attributi.remove(j); }
   attributi.clear();
}
  
/** RITORNA LA MOLTEPLICITA' DELLA RELAZIONE
 * @param en ENTITA CUI OTTENERE LA MOLTEPLICITA' */
  public Molteplicita getMolteplicita(EntitaMod en){
    // Returns the default "(0,N)" when en is not linked. The last matching association wins,
    // compared by reference.
    Molteplicita m=new Molteplicita();
    for(int i=0; i<entita.size();i++){
      EntitaMod en2=((Associazione)entita.get(i)).getEntitaMod();
      if(en2==en){ m=((Associazione)entita.get(i)).getMolteplicita(); }
    }
    return m;
  }
  
/** RITORNA I COLLEGAMENTI ALLA RELAZIONE */
  public List getAssociazioni(){
    // Returns the live list, so changes made by the caller change this relation.
    return entita;
  }
  
/** AGGIUNGE LA DOCUMENTAZIONE
 * @param doc DOCUMENTAZIONE DELLA RELAZIONE */
  public void setDoc(String doc){ this.documentazione=doc; }

/** AGGIUNGE I VINCOLI
 * @param vincoli VINCOLI COLLEGATI ALLA RELAZIONE */
  public void setVincoli(String vincoli){this.vincoli=vincoli;}

/** AGGIUNE L'ALTRA DOCUMENTAZIONE
 * @param doc DOC' DELLA RELAZIONE */
  public void setAltraDoc(String doc){this.altraDoc=doc;}

/** RITORNA LA DOCUMENTAZIONE DELLA RELAZIONE */
  public String getDoc(){ return documentazione; }

/** RITORNA I VINCOLI */
  public String getVincoli(){ return vincoli; }
  
/** RITORNA L'ALTRO DOC. */
  public String getAltraDoc(){ return altraDoc; }
  
/** AGGIUNGE ALLA RELAZIONE UN'ENTITA' CON AD UNA DATA MOLTEPLICITA'
 * @param en ENTITA' DA COLLEGARE, QUELLA DEL MODELLO
 * @param m MOLTEPLICITA' DEL LEGAME DI ENTITA E RELAZIONE */
  public void addEntita(EntitaMod en,Molteplicita m){
  }

/** IDENTIFICA ESTERNAMENTE LA RELAZIONE DATA */
  public void setChiaveEsterna(EntitaMod en){
  }
  
/** RIMUOVE L'ENTITA' DALLA RELAZIONE DATA 
 * @param en ENTITA' DA RIMUOVERE DAL MODELLO */
  public void delEntita(EntitaMod en){
  }
}

/******* FINE PROGETTO CALDETIA *********/
