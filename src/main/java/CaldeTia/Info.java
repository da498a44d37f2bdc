/*
 * Builds a modal, fixed-size information dialog laid out by absolute coordinates. Both
 * constructors set modality and then call inizializza. The frame constructor also positions the
 * dialog over that frame. The OK button hides the dialog, which ends the modal wait.
 */
package CaldeTia;

import java.awt.Color;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;

public class Info extends JDialog {
	JFrame app;
	public Info(JFrame f) {
		app = f;
		setModal(true);
		inizializza();
	}
	public Info() {
		setModal(true);
		inizializza();
	}
	public void inizializza() {
		
		
    	setTitle("Informazioni - Java Diagrammi ER");
    	  	setSize(420,250);
    		setResizable(false);
    		// With the no-argument constructor app is null, and a null argument centres the dialog
    		// on the screen.
    		setLocationRelativeTo(app);
    		// A null layout means every component needs explicit setBounds; these coordinates
    		// assume the fixed 420x250 size, and resizing is disabled so they stay valid.
    		getContentPane().setLayout(null);
    		getContentPane().setBackground(new Color(234,234,234));
    		
    	JLabel l = new JLabel("<html>Java Diagrammi ER \u00e8 un programma di <strong>Mario Rossi</strong> " +
    			"il cui progetto e sviluppo \u00e8 iniziato nel Maggio-Giugno 2003 come Tirocinio svolto " +
    			"presso L'Universit\u00e0 degli Studi \"Roma Tre\"." +
    			"<br><br>Per gli aggiornamenti e le nuove versioni <a href=\"" +
    			"http://progetto-er.example/Software/CaldeTia/" +
    			"\" >" + "http://progetto-er.example/Software/CaldeTia/" + " </a></html>",
    													JLabel.CENTER 
    						);
    						
    	
    	l.setBounds(6,6,394,165);
    	
    	JLabel ver = new JLabel("<html>ver 1.3</html>");
    	ver.setBounds(330,170,75,40);
    	JLabel bug = new JLabel("<html>Bug e info : " 
    								+ "autore@posta.example" 
    								+ "</html>"
    						);
    	bug.setBounds(2,146,120,80);
    		
    	getContentPane().add(l);
    	getContentPane().add(ver);
    	getContentPane().add(bug);
    	
    	JButton ok = new JButton("OK");
    	ok.setBounds(160,170,70,30);
    	AbstractAction okAct = new AbstractAction("Ok") {
    		public void actionPerformed(ActionEvent e) {
    			// Hiding a modal dialog returns control to the code that called show().
    			hide();
    		}
    	};
    	ok.addActionListener(okAct);
    	getContentPane().add(ok);
    	
  
	}
}
