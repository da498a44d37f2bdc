package CaldeTia.Modello;

/** CLASSE PER LA GENERALIZZAZIONE NEL MODELLO
 * LA GENERALIZZAZIONE, RIFERITA AL MODELLO, PUO ESSERE COMPLETA O PARZIALE
 * E AVERE COLLEGATI UN PADRE, DEI FIGLI E DEI CONNETTORI */
public class GeneralizzazioneMod{
  private int id;
  private boolean completa=false;
  /**
   * Nothing in this class sets padre or the three children; rimuovi only clears them.
   */
  private EntitaMod padre;
  private EntitaMod figliosx;
  private EntitaMod figliocn;
  private EntitaMod figliodx;
  
  /**
   * Public fields, so the setters are not the only way these change.
   */
  public String documentazione="";
  public String vincoli="";
  public String altraDoc="";
  
 /** COSTRUISCE UNA GENERALIZZAZIONE
 * @param nodo NUMERO DI NODO */
  public GeneralizzazioneMod(int nodo){this.id=nodo;}

/** SETTA LA DOCUMENTAZIONE 
 * @param doc DOCUMENTAZIONE DELLA GENERALIZZAZIONE */
  public void setDoc(String doc){ this.documentazione=doc; }

/** SETTA I VINCOLI
 * @param vincoli VINCOLI ALLA GENERALIZZAZIONE */
  public void setVincoli(String vincoli){ this.vincoli=vincoli; }

/** SETTA L'ALTRO DOC.
 * @param doc DOC. DEL MODELLO */  
  public void setAltraDoc(String doc){ this.altraDoc=doc; }

/** RITORNA TRUE SE LA GENERALIZZAZIONE E' COMPLETA */
  public boolean isCompleta(){ return completa; }

/** RITORNA LA DOCUMENTAZIONE */  
  public String getDoc(){ return documentazione; }

/** RITORNA I VINCOLI */
  public String getVincoli(){ return vincoli; }

/** RITORNA L'ALTRO DOC. */  
  public String getAltraDoc(){ return altraDoc; }
  
 /** RITORNA L'ID */
  public int getId(){ return id; }

/** AGGIUNGE AL MODELLO UN'ENTITA COLLEGATA
 * @param en ENTITA DA AGGIUNGERE, UNA 'EntitaMod'=en
 * @param tipo TIPO DI ENTITA':
 *	0=PADRE, 1=FGL_SX, 2=FGL_CN, 3=FGL_DX, 4=FGL_VOID  */
  public void addEntita(EntitaMod en,int tipo){
  }

 /** SETTA IN MODELLO CON LA COMPLETEZZA E LA PARZIALITA 
 * @param completa TRUE SE COMPLETA */
  public void setCompleta(boolean completa){
    this.completa=completa;
  }
  
 /** RIMUOVE DAL MODELLO L'ENTITA
 * @param en ENTITA DA RIMUOVERE, UNA 'EntitaMod'=en */
  public void rimuovi(EntitaMod en){
    // Compared by reference, with no early return. An entity held in several slots is cleared from
    // all of them.
    if(padre==en){padre=null;}
    if(figliosx==en){figliosx=null;}
    if(figliocn==en){figliocn=null;}
    if(figliodx==en){figliodx=null;}
  }
  
}
/******* FINE PROGETTO CALDETIA *********/
