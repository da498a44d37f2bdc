package CaldeTia.Utilita;

/** FILTRO DEI FILECHOOSER DI 'Salva': MOSTRA LE CARTELLE E I FILE .XML */
public class FiltroX extends FiltroER {

public FiltroX(){
    super("Documento XML (*.xml)",new String[]{".xml"});
}

}//FINE CLASSE FiltroX
