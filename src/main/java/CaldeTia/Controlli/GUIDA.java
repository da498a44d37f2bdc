/*
 * Builds a non-modal, resizable help window that shows an HTML page, read-only, in a scroll pane
 * filling the whole content area.
 */
package CaldeTia.Controlli;

import java.awt.Color;
import java.awt.GridLayout;

import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JScrollPane;

public class GUIDA extends JDialog {

    public GUIDA() {
	/* Questo pannello si occupa di stampare a video la guida html cercando nelle risorse...*/
	setModal(false);
	setSize(800,500);
	setResizable(true);
	setTitle("Guida...");
	getContentPane().setBackground(new Color(234,234,234));
	getContentPane().setLayout(new GridLayout(1,1));
	JScrollPane sc=new JScrollPane();
	try{
	    // The class loader resolves this path from the classpath root, not relative to this
	    // class's package.
	    JEditorPane doc = new JEditorPane(getClass().getClassLoader().getResource("CaldeTia/Controlli/Help/Guida.htm"));
	    doc.setContentType("text/html");
	    doc.setEditable(false);
	    sc.getViewport().add(doc);
	}
	catch(Exception e){
	    // A loading failure is only printed, and the scroll pane is still added below, so the
	    // window opens empty instead of failing.
	    System.out.println("Guida non trovata");
	}
	getContentPane().add(sc);
    }
}
