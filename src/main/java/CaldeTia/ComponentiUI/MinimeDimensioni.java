/*
 * Records an x,y pair with at most one owning object (a relation, a generalization or an
 * attribute) and a numeric tag telling which kind was given. Each constructor fills one reference
 * and leaves the others null, and only the coordinates can change afterwards.
 */
package CaldeTia.ComponentiUI;

// classe di "né carne né pesce"
// tiene traccia se l'oggetto appartiene alla relazione
// o alla generalizzazione (utile per memorizzare le modifiche)
public class MinimeDimensioni {

    Rel rel = null;
    Generalizzazione gen = null;
    Attributo att = null;
    int x;
    int y;
    /**
     * Tag 0 is also set by the coordinates-only constructor, so a 0 does not promise that rel is
     * non-null.
     */
    int tipo; 
    // 0 relazione
    // 1 generalizzazione
    // 2 attributo
    
    public MinimeDimensioni(int xs, int ys) {
        x = xs;
        y = ys;
        tipo = 0;
    }
    
    public MinimeDimensioni(Rel r, int xs, int ys) {
        rel = r;
        x = xs;
        y = ys;
        tipo = 0;
    }
    
    public MinimeDimensioni(Generalizzazione g, int xs, int ys) {
        gen = g;
        x = xs;
        y = ys;
        tipo = 1;
    }
    
    public MinimeDimensioni(Attributo a, int xs, int ys) {
        att = a;
        x = xs;
        y = ys;
        tipo = 2;
    }
    
    /**
     * Callers can switch on this tag to know which getter returns the stored object.
     */
    public int getTipoOggetto() {
        return tipo;
    }
    
    public Generalizzazione getGeneralizzazione() {
        return gen;
    }
    
    public Rel getRelazione() {
        return rel;
    }
    
    public Attributo getAttributo() {
        return att;
    }
    
    public int getX() {
        return x;
    }
    
    public int getY() {
        return y;
    }
    
    public void setX(int xs) {
        x = xs;
    }
    
    public void setY(int ys) {
        y = ys;
    }
}
