package CaldeTia.Modello;

import java.util.ArrayList;
import java.util.List;

/** CLASSE PER L'ENTITA' NEL MODELLO 
 * L'ENTITA E' COLLEGATA AD ATTRIBUTI, ALLE RELAZIONI E ALLE GENERALIZZAZIONI */
public class EntitaMod{
  private String nome;
  private int id;
  private boolean identificataEsternamente=false;
  private EntitaMod chiaveEsterna;
  private String documentazione="";
  private String vincoli="";
  private String altraDoc="";
  /**
   * Raw lists. attributi holds AttributoMod (getAttributoMod casts), relazioni holds RelazioneMod
   * and generalizzazioni holds GeneralizzazioneMod.
   */
  List attributi=new ArrayList();
  List relazioni=new ArrayList();
  List generalizzazioni=new ArrayList();
  /**
   * Nothing in this class assigns padre, yet getGeneralizzazioniMod always adds it.
   */
  GeneralizzazioneMod padre;
  
/** CONTRUISCE UN'ENTITA SENZA NOME
 * @param nodo NUMERO DI NODO */
  public EntitaMod(int nodo){
    // nome stays null until setNome is called.
    this.id=nodo;
  }

/** SETTA IL NOME DELL'ENTITA' 
 * @param nome NOME DELL'ENTITA */
  public void setNome(String nome){ this.nome=nome; }
  
/** RITORNA IL NOME DELL'ENTITA' */
  public String getNome(){ return nome; }
  
/** RITORNA IL NUMERO DI NODO */
  public int getId(){ return id; }
  
/** DICE SE L'ENTITA' PUO AVERE CHIAVI ESTERNE */
  public boolean puoChiaveEsterna(){
    return false;
  }
  
/** RITORNA LE ENTITA' COLLEGATE CON RELAZIONE 1:N CON QUESTA */
  public List getChiaviEsterne() {
    // A new empty list on every call; adding to it does not change the entity.
    return new ArrayList();
  }
  
/** RITORNA LO STATO DELL'IDENTIFICAZIONE ESTERNA SE CE N'E' UNA (UNA ALLA VOLTA) */
  public boolean haChiaveEsterna(){ return identificataEsternamente; }
  
/** SETTA LA CHIAVE ESTERNA ALL'ENTITA
 * @param re RELAZIONE CUI AGGIUNGERE LA CHIAVE
 * @param m TRUE SE LA PARTEZIPAZIONE E' OBBLIGATORIA */
  public void setChiaveEsterna(RelazioneMod re,boolean m){
    // Only the flag changes; re is not stored.
    this.identificataEsternamente=m;
    
  }
  
/** AGGIUNGE LA DOCUMENTAZIONE
 * @param doc DOCUMENTAZIONE DELL'ENTITA */
  public void setDoc(String doc){ this.documentazione=doc; }

/** AGGIUNGE I VINCOLI
 * @param vincoli VINCOLI SOLLEGATI ALL'ENTITA */
  public void setVincoli(String vincoli){this.vincoli=vincoli;}

/** AGGIUNE L'ALTRA DOCUMENTAZIONE
 * @param doc DOC' DELL'ENTITA' */
  public void setAltraDoc(String doc){this.altraDoc=doc;}

/** RITORNA LA LISTA DI ATTRIBUTI, UN EntitaMod.AttributoMod*/
  public List getAttributiMod(){ return attributi; }
  
/** RITORNA L'ATTRIBUTO PER INDICE
 * @param s INDICE DELL'ATTRIBUTO */
  public AttributoMod getAttributoMod(int s){ return (AttributoMod)attributi.get(s); }
  
 /** RITORNA LA LISTA DI RELAZIONI IN CUI E' COINVOLTA, UNA LISTA RelazioneMod*/
  public List getRelazioniMod(){ return relazioni; }
  
/** RITORNA LA DOCUMENTAZIONE DELL'ENTITA' */
  public String getDoc(){ return documentazione; }

/** RITORNA I VINCOLI */
  public String getVincoli(){ return vincoli; }
  
/** RITORNA L'ALTRO DOC. */
  public String getAltraDoc(){ return altraDoc; }
  
/** RITORNA LA LISTA DELLE GENERALIZZAZIONI DELL'ENTITA' */
  public List getGeneralizzazioniMod(){
    // The first element is always padre, even when null, so the added generalizations start at
    // index 1. Callers must handle a null first item.
    List tutti=new ArrayList();
    tutti.add(padre);
    tutti.addAll(generalizzazioni);
    return tutti;
  }
  
/** AGGIUNGE UN ATTRIBUTO
 * @param att ATTRIBUTO DEL MODELLO, UN 'AttributoMod'=att */
  public void addAttributo(AttributoMod att){ attributi.add(att); }
  
/** AGGINGE UNA RELAZIONE
 * @param re RELAZIONE 'RelazioneMod'=re */
  public void addRelazioneMod(RelazioneMod re){ relazioni.add(re); }
  
/** AGGIUNGE UNA GENERALIZZAZIONE */
  public void addGeneralizzazioneMod(GeneralizzazioneMod g){ this.generalizzazioni.add(g); }
  
/** RIMUOVE L'ATTRIBUTO 
 * @param a ATTRIBUTO DA CANCELLARE */
  public void rimuoviAttributoMod(AttributoMod a){ attributi.remove(a); }

 /** RIMUOVE LA RELAZIONE 
 * @param r RELAZIONE DA CANCELLARE */
  public void rimuoviRelazioneMod(RelazioneMod r){ relazioni.remove(r); }
  
/** RIMUOVE LA GENERALIZZAZIONE */
  public void rimuoviGeneralizzazioneMod(GeneralizzazioneMod g){ generalizzazioni.remove(g); }

}
/******* FINE PROGETTO CALDETIA *********/
