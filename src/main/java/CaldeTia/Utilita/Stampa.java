package CaldeTia.Utilita;

import CaldeTia.Pannello;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;

/** CLASSE UTILIZZATA DALLA UI (CaldeTia.Pannello, BarraMenu, BarraPulsanti)
 * PER STAMPARE IL DISEGNO DEL PANNELLO ATTRAVERSO IL SERVIZIO DI STAMPA DEL SISTEMA */
public class Stampa implements Printable {
    private Pannello comp;

/** COSTRUISCE 'Stampa'
* @param comp PANNELLO DA STAMPARE */
public Stampa(Pannello comp){
    this.comp=comp;
}

/** STAMPA IL COMPONENTE DOPO AVER MOSTRATO IL DIALOGO DI STAMPA */
public static void printComponent(Pannello comp){
    new Stampa(comp).stampa();
}

/** MOSTRA IL DIALOGO DI STAMPA E, SE CONFERMATO, STAMPA */
public void stampa(){
    PrinterJob job=PrinterJob.getPrinterJob();
    job.setPrintable(this);
    if(job.printDialog()){
    try{
        job.print();
    }catch(PrinterException ecc){
        System.out.println("Errore nella stampa: "+ecc);
        comp.getInfo().setText("Errore nella stampa");
    } }
}

/** DISEGNA IL PANNELLO NELL'AREA STAMPABILE DELLA SOLA PRIMA PAGINA,
 * RIMPICCIOLITO SE LA SUA ESTENSIONE (getMaxMargini) NON VI ENTRA, MAI INGRANDITO */
public int print(Graphics g,PageFormat pf,int pagina){
    if(pagina>0){return NO_SUCH_PAGE;}
    Graphics2D g2=(Graphics2D)g;
    g2.translate(pf.getImageableX(),pf.getImageableY());
    g2.clipRect(0,0,(int)pf.getImageableWidth(),(int)pf.getImageableHeight());
    int xy[]=comp.getMaxMargini();
    double scala=Math.min(1,Math.min(pf.getImageableWidth()/xy[0],pf.getImageableHeight()/xy[1]));
    g2.scale(scala,scala);
    comp.printAll(g2);
    return PAGE_EXISTS;
}

}//FINE CLASSE Stampa
