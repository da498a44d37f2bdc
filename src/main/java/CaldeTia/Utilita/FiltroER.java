package CaldeTia.Utilita;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/** FILTRO DEI FILECHOOSER DI 'Salva': MOSTRA LE CARTELLE E I FILE .ER
 * (E' ANCHE LA BASE DI FiltroX E FiltroJ) */
public class FiltroER extends FileFilter {
    private String descrizione;
    private String[] estensioni;

/** COSTRUISCE IL FILTRO PER I FILE .ER */
public FiltroER(){
    this("Schema E-R (*.er)",new String[]{".er"});
}

/** COSTRUISCE UN FILTRO PER LE ESTENSIONI DATE
* @param descrizione TESTO MOSTRATO NEL FILECHOOSER
* @param estensioni ESTENSIONI ACCETTATE, COL PUNTO */
protected FiltroER(String descrizione,String[] estensioni){
    this.descrizione=descrizione;
    this.estensioni=estensioni;
}

public boolean accept(File f){
    if(f.isDirectory()){return true;}
    for(int i=0;i<estensioni.length;i++){
        if(f.getName().endsWith(estensioni[i])){return true;}
    }
    return false;
}

public String getDescription(){
    return descrizione;
}

}//FINE CLASSE FiltroER
