package CaldeTia.Modello;

/** CLASSE CHE REGISTRA LE MOLTEPLICITA'
 * CONSENTE DI TRASFORMARE UNA MOLTEPLICITA IN UNA ASSOCIATA ALL'INDICE */
public class Molteplicita{
  String molt;
  int id;

/** COSTRUISCE LA MOLTEPLICITA DI DEFAULT */
  public Molteplicita(){
    // The same pair as setMolteplicita(2).
    molt="(0,N)";
    id=2;
  }
  
/** COSTRUISCE UNA MOLTEPLICITA PER INDICE
 * @param numero NUMERO INDICE */
  public Molteplicita(int numero){
    setMolteplicita(numero);
  }
  
 /** COSTRUISCE UNA MOLTEPLICITA IN BASE ALLA STRINGA
 * @param numero INDICE CODICE STRINGA */
  public Molteplicita(String numero){
   // Unmatched text keeps id 0. Index 4 is stored as " * " with spaces, and "*" matches it with
   // or without them.
   molt=numero;
   if(numero.equals("(0,1)")){id=0;}
   if(numero.equals("(1,1)")){id=1;}
   if(numero.equals("(0,N)")){id=2;}
   if(numero.equals("(1,N)")){id=3;}
   if(numero.trim().equals("*")){id=4;}   
  }
  
/** MODIFICA LA MOLTEPLICITA PER INDICE
 * @param num INDICE */
  public void setMolteplicita(int num){
    switch(num){
      case 0: { molt="(0,1)"; id=0; break;}
      case 1: { molt="(1,1)"; id=1; break;}
      case 2: { molt="(0,N)"; id=2; break;}
      case 3: { molt="(1,N)"; id=3; break;}
      case 4: { molt=" * "; id=4; break;}
      // Any index outside 0..4 falls back to "(0,N)" with id 2.
      default:  {  molt="(0,N)"; id=2; break;}
    }//FINE SWITCH
  }

  public String getMolteplicita(){ return molt; }
  
  public int getId(){ return id; }
  
}
/******* FINE PROGETTO CALDETIA *********/
