package CaldeTia.Modello;

import CaldeTia.ComponentiUI.Entita;

/**
 * CLASSE DI MODELLO PER L'ASSOCIAZIONE DEL RELAZIONE DI CALDETIA
 * @see Molteplicita
 * @see Entita */
public class Associazione{
   /**
    * Exactly one of entita and entitamod is set, chosen by the constructor; the other stays null.
    * Callers must use the getter that matches how the link was built.
    */
   private Entita entita;
   private EntitaMod entitamod;
   private Molteplicita molt;
   private int nodo;
/** COSTRUTTORE PER ENTITA IN CALDETIA
 * @param ent ENTITA COLLEGATA, @see Entita
 * @param m MOLTEPLICITA DI LEGAME
 * @param nodo NUMERO DI NODO, @see Relazione */
 public Associazione(Entita ent,Molteplicita m, int nodo){
   this.entita=ent;
   this.molt=m;
   this.nodo=nodo;
 }
 
/** COSTRUTTORE PER ENTITA NEL MODELLO
 * @param ent ENTITA COLLEGATA, @see EntitaMod
 * @param m MOLTEPLICITA DI LEGAME
 * @param nodo NUMERO DI NODO, @see RelazioneMod */
  public Associazione(EntitaMod ent,Molteplicita m, int nodo){
   // This constructor leaves entita null. RelazioneMod.getMolteplicita matches links only through
   // getEntitaMod.
   this.entitamod=ent;
    this.molt=m;
   this.nodo=nodo;
 }
 
 /** RITORNA L'ENTITA DEL LEGAME PER CALDETIA */
  public Entita getEntita(){ return entita; }
  
 /** RITORNA L'ENTITA DEL LEGAME PER IL MODELLO */
  public EntitaMod getEntitaMod(){ return entitamod; }
  
 /** RITORNA LA MOLTEPLICITA DEL LEGAME */
 public Molteplicita getMolteplicita(){ return molt; }
 
 /** RITORNA IL NODO DI COLLEGAMENTO */
 public int getNodo(){ return nodo; }
 
}
/******* FINE PROGETTO CALDETIA *********/
