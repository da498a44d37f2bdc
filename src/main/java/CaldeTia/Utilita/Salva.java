package CaldeTia.Utilita;

import CaldeTia.Pannello;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;
import javax.swing.JFileChooser;
import javax.swing.JLabel;

/** CLASSE UTILIZZATA DALLA UI (CaldeTia.Pannello)
 * PER GESTIRE LE FUNZIONI DI APERTURA, SALVATAGGIO IN FORMATO .ER O .XML
 * E SALVATAGGIO IN FORMATO .JPG */
public class Salva {
    private Pannello pan;
    private JLabel info;

/** COSTRUSCE 'Salva' 
* @param pan PANNELLO @see Pannello */
public Salva(Pannello pan){
    this.pan=pan;
    // The label is taken once here; setInfo replaces it later.
    this.info=pan.getInfo();
}

/** DEFINISCE LA ETICHETTA SU CUI SCRIVERE GLI EVENTI */
public void setInfo(JLabel etichetta){
    this.info=etichetta;
}

/** SALVA IL FILE SU f DATO COME STRINGA DI TESTO text
@param f FILE GIA ESISTENTE
@param text TESTO DI TESTO IN FORMATO ER */
public void scrivi(File f,String text){
    if(f!=null){
    try{
        // Overwrites the whole file with text, using the platform default charset.
        FileWriter out = new FileWriter(f);
        out.write(text);
        info.setText("Ho scritto sul file "+f.getName()+" (file già esistente)");
        out.close();
    }catch(IOException ecc){
        info.setText("Errore nel salvataggio su File");
        } }
}


/** SALVA IL FILE DATO COME STRINGA DI TESTO text
* CON UN FILECHOOSER CHIEDE ALL'UTENTE DOVE E COME SALVARE IL FILE
* @return FILE IL FILE SCELTO DALL'UTENTE, null SE ANNULLATO O NON SCRITTO */
public File scriviConNome(String text,boolean isxml){
    // The return value is null when the dialog is not approved or the file cannot be written.
    // Otherwise it is the written file, with the extension added if needed.
    File f=new File("");
    JFileChooser fc=new JFileChooser();
    fc.setMultiSelectionEnabled(false);
    if(isxml){
    FiltroX fx=new FiltroX();
    fc.addChoosableFileFilter(fx);
    fc.setAcceptAllFileFilterUsed(false);
    }else{
    FiltroER fer=new FiltroER();
    fc.addChoosableFileFilter(fer);
    fc.setAcceptAllFileFilterUsed(false);
    }
    fc.setName("Salva");
    int dialogo=fc.showSaveDialog(null);
    if(dialogo==JFileChooser.APPROVE_OPTION){
    f=fc.getSelectedFile();
    if(f!=null){
      try{
        String name=f.getPath();
        // The check is case-sensitive. "schema" becomes "schema.xml", and "schema.XML" becomes
        // "schema.XML.xml".
        if((!name.endsWith(".xml"))&&isxml){
          name+=".xml";
          // Rebuilt so that the writer and the returned file both use the extended name.
          f=new File(""+name);
        }
        if((!name.endsWith(".er"))&&(!isxml)){
          name+=".er";
          f=new File(""+name);
        }
        FileWriter out = new FileWriter(f);
        out.write(text);
        info.setText("Ho scritto sul file "+f.getName());
        out.close();
      }catch(IOException ecc){
        info.setText("Errore nel salvataggio su File");
        // Nothing was written, so the caller must not take this file as the saved one.
        f=null;
      }
    } return f;
   }else{return null;}
}

/** APRE UN FILE CON UN FILECHOOSER E RITORNA UNA STRINGA
* DEL TESTO LETTO DAL FILE 
* @return TESTO DEL FILE APERTO IN FORMATO ER*/
public String carica(){
    File f=new File("");
    JFileChooser fc=new JFileChooser();
    FiltroER fer=new FiltroER();
    fc.addChoosableFileFilter(fer);
    fc.setAcceptAllFileFilterUsed(false);
    fc.setMultiSelectionEnabled(false);
    String data="";
    try{
    fc.setName("Apri");
    int apri=fc.showOpenDialog(null);
    if(apri==JFileChooser.APPROVE_OPTION){
    f=fc.getSelectedFile();
    FileReader in = new FileReader(f);
    int c;
    // read returns -1 at end of file; each other value is one char.
    while((c=in.read())!=-1){
        data=data+(char)c;
    }
    info.setText("Ho letto dal file : "+f.getName());
    in.close();
    }
    }catch(Exception ecc){
        info.setText("Errore nell'apertura del file.");
    }
    // Set even on cancel or failure. On cancel it is the empty-path File; on a read error it is
    // the chosen file.
    pan.file=f;
    return data;
}

/** SALVA L'IMMAGINE IN FORMATO .JPG SU UN FILE CON IL NOME E IL PERCORSO SCELTO DALL'UTENTE */
public void salvaImmagine() {
    File f=new File("");
    JFileChooser ff=new JFileChooser();
    FiltroJ fj=new FiltroJ();
    ff.addChoosableFileFilter(fj);
    ff.setAcceptAllFileFilterUsed(false);
    ff.setName("Salva");
    int salva = ff.showSaveDialog(null);
    if (salva == JFileChooser.APPROVE_OPTION) {
        f = ff.getSelectedFile();
        String name=f.getPath();
        System.out.println(name);
        // ".jpg" and ".jpeg" are kept as they are; any other name gets ".jpg", e.g. "diagramma"
        // becomes "diagramma.jpg".
        if(!(name.endsWith(".jpg")||(name.endsWith(".jpeg")))){
        name+=".jpg";
        f=new File(""+name);
        }
        if (f != null) {
            try{
                // Index 0 is the width and index 1 the height. A non-positive value makes
                // BufferedImage throw, which is reported by the catch below.
                int xy[]=pan.getMaxMargini();
                int x=xy[0];
                int y=xy[1];
                // RGB without alpha, because the JPEG writer does not handle an alpha channel.
                BufferedImage myImg=new BufferedImage(x,y,BufferedImage.TYPE_INT_RGB);
                Graphics2D g=(Graphics2D)myImg.getGraphics();                    
                pan.paint(g);
                // The graphics are released after painting and before the image is written.
                g.dispose();       
                ImageIO.write(myImg,"jpg",f);
                info.setText("Ho scritto l'immagine "+f.getName());
            }catch(Exception ecc){
                info.setText("Errore nella scrittura dell'immagine");
            }
        }
    }
}

/** PREPARA UN TESTO DELL'UTENTE PER IL FORMATO .ER: OGNI CARATTERE CHE NEL FORMATO SEPARA
 * I CAMPI DIVENTA \ SEGUITO DAL SUO CODICE ESADECIMALE, ES. "a,b" DIVENTA "a\2Cb"
 * @param o TESTO (UN NOME O UNA NOTA)
 * @return TESTO DA SCRIVERE NEL FILE */
public static String codifica(Object o){
    String s="";
    for(char c : (""+o).toCharArray())
        s+= "\\,;:#-".indexOf(c)!=-1 ? String.format("\\%02X",(int)c) : ""+c;
    return s;
}

/** RIPORTA AL TESTO DELL'UTENTE UN CAMPO SCRITTO CON codifica
 * @param s CAMPO LETTO DAL FILE
 * @return TESTO DELL'UTENTE */
public static String decodifica(String s){
    Matcher m=Pattern.compile("\\\\([0-9A-F]{2})").matcher(s);
    return m.replaceAll(r -> Matcher.quoteReplacement(""+(char)Integer.parseInt(r.group(1),16)));
}

}//FINE CLASSE Salva
/******* FINE PROGETTO CALDETIA *********/
