package CaldeTia.Utilita;

/** FILTRO DEI FILECHOOSER DI 'Salva': MOSTRA LE CARTELLE E LE IMMAGINI .JPG E .JPEG */
public class FiltroJ extends FiltroER {

public FiltroJ(){
    super("Immagine JPEG (*.jpg, *.jpeg)",new String[]{".jpg",".jpeg"});
}

}//FINE CLASSE FiltroJ
