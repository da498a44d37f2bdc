/*
 * Holds one attachment record: a Rel reference, a 2D point, a position and a node number, plus a
 * boolean flag. Position, node and Rel are fixed at construction, while the point can be replaced
 * and the flag toggled afterwards.
 */
package CaldeTia.ComponentiUI;

import java.awt.geom.Point2D;

public class Aggancio {

	private Rel rel;
	private Point2D.Double punto;
	private int posizione;
	private int nodo;

	private boolean ChiaveEsterna;

	public Aggancio( Rel r, Point2D.Double p, int pos, int nod ) {
		rel = r;
		punto = p;
		// Every new instance starts with the flag off; only setChiaveEsterna turns it on.
		ChiaveEsterna = false;
		posizione = pos;
		nodo = nod;

	}

	//-------------------------------------
	//  setChiaveEsterna
	//-------------------------------------
	public void setChiaveEsterna( boolean b ) { ChiaveEsterna = b; }

	//-------------------------------------
	//  aggiornaPunto
	//-------------------------------------
	public void aggiornaPunto( Point2D.Double p ) {
		// Stores the caller's object itself, so later changes made to p through another reference
		// show up in getPunto.
		punto = p;
	}

	//-------------------------------------
	//  getPosizione
	//  Restituisce la posizione
	//-------------------------------------
	public int getPosizione() { return posizione; }

	//-------------------------------------
	//  getRelazione
	//  Restituisce la relazione
	//-------------------------------------
	public Rel getRelazione() { return rel; }

	//-------------------------------------
	//  getNodo
	//  Restituisce il nodo
	//-------------------------------------
	public int getNodo() { return nodo; }

	//-------------------------------------
	//  getPunto
	//-------------------------------------
	public Point2D.Double getPunto() { return punto; }
}
