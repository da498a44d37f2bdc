package CaldeTia.Modello;

/** CLASSE PER L'ATTRIBUTO NEL MODELLO
AD UN ATTRIBUTO E' ASSOCIATO UN'ENTITA O UNA RELAZIONE; UN TIPO: INT, CHAR..
UNA MOLTEPLICITA (ESCLUSA PER LE ENTITA), UNA CHIAVE ED UN DOMINIO */ 
public class AttributoMod{
  private EntitaMod en;
  private RelazioneMod rel;
  private String nome;
  private boolean chiave;
  private boolean chiavesec;
  private boolean unico;
  /**
   * The default "Intero" is kept only by constructors that do not assign tipo. The six-argument
   * ones overwrite it with the passed value, even null.
   */
  private String tipo="Intero";
  /**
   * The default "(0,N)" stays for the three-argument and name-only constructors.
   */
  private Molteplicita molteplicita=new Molteplicita();
  
 /** COSTRUISCE UN ATTRIBUTO DI UNA ENTITA
 * @param nome NOME DELL'ATTRIBUTO
 * @param chiave TRUE SE E' CHIAVE (PRIMARIA)
 * @param chiavesec TRUE SE E' CHIAVE SECONDARIA
 * @param mol MOLTEPLICITA' COME STRING
 * @param tipo TIPO DELL'ATTRIBUTO */
  public AttributoMod(EntitaMod en,String nome, boolean chiave, boolean chiavesec,String mol,String tipo){
    this.nome=nome;
    this.chiave=chiave;
    this.en=en;
    this.chiavesec=chiavesec;
    // Molteplicita(String) keeps any text. An unrecognised string gets id 0.
    this.molteplicita=new Molteplicita(mol);
    this.tipo=tipo;
  }
  
/** COSTRUISCE UN ATTRIBUTO DI UNA RELAZIONE
 * @param nome NOME DELL'ATTRIBUTO
 * @param chiave TRUE SE E' CHIAVE (PRIMARIA)
 * @param chiavesec TRUE SE E' CHIAVE SECONDARIA
 * @param mol MOLTEPLICITA' COME STRING
 * @param tipo TIPO DELL'ATTRIBUTO */
  public AttributoMod(RelazioneMod rel,String nome, boolean chiave, boolean chiavesec,String mol,String tipo){
    this.nome=nome;
    this.chiave=chiave;
    this.rel=rel;
    this.chiavesec=chiavesec;
    this.molteplicita=new Molteplicita(mol);
    this.tipo=tipo;
  }
  
 /** COSTRUISCE UN ATTRIBUTO DI UNA RELAZIONE SENZA TIPO E MOLTEPLICITA'
 * @param nome NOME DELL'ATTRIBUTO
 * @param chiave TRUE SE E' CHIAVE (PRIMARIA) */
  public AttributoMod(RelazioneMod rel,String nome, boolean chiave){
    this.nome=nome;
    this.chiave=chiave;
    this.rel=rel;
  }
  
 /** COSTRUISCE UN ATTRIBUTO DI UNA ENTITA SENZA TIPO E MOLTEPLICITA'
 * @param nome NOME DELL'ATTRIBUTO
 * @param chiave TRUE SE E' CHIAVE (PRIMARIA) */
  public AttributoMod(EntitaMod en,String nome, boolean chiave){
    this.nome=nome;
    this.chiave=chiave;
    this.en=en;
  }
  
/** COSTRUISCE UN ATTRIBUTO DALLA UI
 * @param nome NOME DELL'ATTRIBUTO */
  public AttributoMod(String nome){
    // Only nome is set: both key flags and unico are false, tipo is "Intero", the multiplicity is
    // "(0,N)", and there is no owner.
    this.nome=nome;
  }
  
/** RITORNA IL NOME DELL'ATTRIBUTO */
  public String getNome(){ return nome;}
 
/** RITORNA LA MOLTEPLICITA' IN FORMA DI STRINGA */
  public String getMolteplicita(){ return molteplicita.getMolteplicita(); }
  
/** RITORNA IL CODICE MOLTEPLICITA' */
  public int getIdMolteplicita(){ return molteplicita.getId(); }
  
/** RITORNA LO STATO DELLA CHIAVE PRIMARIA */
  public boolean isChiave(){ return chiave; }
  
/** RITORNA LO STATO DELLA CHIAVE SECONDARIA */
  public boolean isChiavesec(){ return chiavesec; }
  
/** RITORNA LO STATO DELL'ATT. UNIVOCO */  
  public boolean isUnico(){ return unico; }
  
/** RITORNA IL TIPO */
  public String getTipo(){ return tipo; }
  
/** VERIFICA IL SE DUE ATTRIBUTI SONO UGUALI
 * @param att ATTRIBUTO DA CONFRONTARE */
  public boolean uguale(AttributoMod att){
    // Compares name, both key flags, unico and tipo, but not the owner or multiplicity. nome and
    // tipo must be non-null here, or equals throws.
    if(!nome.equals(att.getNome())){return false;}
    if(!(chiave==att.isChiave())){return false;}
    if(!(chiavesec==att.isChiavesec())){return false;}
    if(!(unico==att.isUnico())){return false;}
    if(!(tipo.equals(att.getTipo()))){return false;}
    return true;
  }
  
}//FINE CLASSE ATTRIBUTO MOD
/******* FINE PROGETTO CALDETIA *********/
