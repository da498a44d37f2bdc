/*
 * Draws an entity attribute as a six-point java.awt.Polygon: an 8-pixel square on a stem that
 * meets one side of the entity en. The square holds a circle, filled black for a key and light
 * grey for a secondary key. The field posizione picks the side (0 top, 1 right, 2 bottom, 3 left),
 * and Posiziona and cambiaPosizione rebuild the points from the stored anchors verticeX/verticeY
 * (point A) and verticeBX/verticeBY (point C). The drag and resize handlers translate the points
 * in place and keep those anchors in step; sposta and ridimensionaSullEntita move the shape to the
 * adjacent side when it would pass a corner. Name, key flags and type come from the AttributoMod
 * model, and disegnami paints from the live points.
 */
package CaldeTia.ComponentiUI;

import CaldeTia.Modello.AttributoMod;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Polygon;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;

/**
 * Every method that builds points adds them in the order A, B, E, D, C, F. So index 0 is A at the
 * square's outer corner, 4 is C where the stem meets the entity edge, 3 is the stem's other foot D
 * and 5 is F, and the drawing and bounds checks index xpoints/ypoints by these positions.
 */
public class AttributoComp extends Polygon {
    
        /**
         * Its tabX, tabY, w and h give the side bounds that every side change and boundary check
         * reads.
         */
        private Entita en;
        private AttributoMod modello;
        
        private boolean visibile=true;         
        /**
         * Side of the entity: 0 top, 1 right, 2 bottom, 3 left; it selects both the point layout
         * and the drawing branch.
         */
        private int posizione;
        /**
         * Stored anchors used when the polygon is rebuilt: (verticeX, verticeY) becomes A and
         * (verticeBX, verticeBY) becomes C; the move methods shift them along with the points.
         */
        private int verticeX, verticeY, verticeBX, verticeBY;
        /**
         * Offset along the side added to (or, on bottom and left, subtracted from) A's coordinate
         * when cambiaPosizione places the shape.
         */
        private int dx = 0;
        
        /**
         * w is the width of the square and stem along the side, quad is the square's depth and h
         * is how far A stands off the edge, so the stem between the square and the edge is h-quad
         * = 10 pixels long.
         */
        private int w=8;                 //lati del poligono
        private int h=18;
        /**
         * With the circle inset by 1 from the square's corner, a diameter of 7 ends exactly at the
         * square's far edge of 8.
         */
        private int diametro=7;
        private int quad=8;
        /**
         * Number of points copied by each rebuild loop; it matches the six addPoint calls.
         */
        final int PUNTI=6;      
        
       
        
    //Costruttori
    public AttributoComp(Entita e, String n, boolean c, boolean cs, String m, String t, boolean v){
        // Starts on the top side at the left end: with tabX=100 and tabY=50, A=(100,32),
        // B=(108,32), E=(108,40), D=(108,50), C=(100,50) and F=(100,40).
        this.en = e;
        modello=new AttributoMod(e.getModello(),n, c, cs, m, t);
        this.visibile = v;
        this.posizione=0;
        verticeX=en.tabX+dx;
        verticeY = en.tabY - h;
        verticeBX = en.tabX;
        verticeBY = en.tabY;
        addPoint(verticeX, verticeY); //A
        addPoint(verticeX + w, verticeY); //B
        addPoint(verticeX + w, verticeY + quad); //E
        addPoint(verticeBX + w, verticeBY); //D
        addPoint(verticeBX, verticeBY); //C
        addPoint(verticeX, verticeY + quad); //F      
    }
    
    /**
     * Same top-left placement as the full constructor, but visibile keeps its default true and the
     * model gets only the name and key flag.
     */
    public AttributoComp(Entita e, String n, boolean c){
        this.en = e;
        modello=new AttributoMod(e.getModello(), n, c);
        this.posizione=0;
        verticeX=en.tabX+dx;
        verticeY = en.tabY - h;
        verticeBX = en.tabX;
        verticeBY = en.tabY;
        addPoint(verticeX, verticeY); //A
        addPoint(verticeX + w, verticeY); //B
        addPoint(verticeX + w, verticeY + quad); //E
        addPoint(verticeBX + w, verticeBY); //D
        addPoint(verticeBX, verticeBY); //C
        addPoint(verticeX, verticeY + quad); //F      
    }
    
    /**
     * Sets only the model: no entity is stored and no points are added, so the polygon stays
     * empty.
     */
    public AttributoComp(String n){
        modello=new AttributoMod(n);
    }
    //Getters
    public AttributoMod getModello(){
        return this.modello;
    }
    
    public String getNome(){
        return modello.getNome();
    }
    public String getMolteplicita(){
        return modello.getMolteplicita();
    }
    public int getIdMolteplicita(){
        return modello.getIdMolteplicita();
    }
    public boolean isChiave(){
        return modello.isChiave();
    }
    public boolean isChiavesec(){
        return modello.isChiavesec();
    }
    public boolean isUnico(){
        return modello.isUnico();
    }
    public String getTipo(){
        return modello.getTipo();
    }
    public int getPosizione(){
        return this.posizione;
    }
    
    /**
     * Reads the live point A rather than the stored verticeX, so it reflects the last move even
     * before any rebuild.
     */
    public int getVerticeX(){
        return this.xpoints[0];
    }
    
    public int getVerticeY(){
        return this.ypoints[0];
    }
    
    /**
     * Index 4 is point C, the stem's foot on the entity edge.
     */
    public int getVerticeBX(){
        return this.xpoints[4];
    }
    
    public int getVerticeBY(){
        return this.ypoints[4];
    }
    
    public int getDX(){
        return this.dx;
        
    }
    
    /**
     * Stores side, offset and anchors together, then rebuilds the points for that side from them.
     */
    public void setLocazione(int pos, int vx, int vy, int vBX, int vBY, int dex){
        this.posizione = pos;
        this.dx = dex;
        this.verticeX = vx;
        this.verticeY = vy;
        this.verticeBX = vBX;
        this.verticeBY = vBY;
        Posiziona(pos);
    }
    
    //Getters
    public boolean isVisibile(){
        return this.visibile;
    }
    /**
     * Changes only the stored anchor; the shape moves the next time Posiziona rebuilds from it,
     * and cambiaPosizione overwrites it.
     */
    public void setVertice(int x, int y){
        verticeX=x;
        verticeY=y;
    }
    
    
    //METODI
    public boolean uguale(Attributo a){
        if(this.modello.uguale(a.getModello())){
            if(a.isVisibile() == this.isVisibile()){
                return true;
            }    
        }
        return false;
    }
    
    //Disegna l'attributo
    public void disegnami(Graphics2D g2){ //Poligono disegnato dalla posizione iniziale a quella finale in senso orario
        
        g2.setColor(Color.BLACK);
        int sposta;
        Ellipse2D.Float cerchio;
        String nm;
        // In every branch the circle starts at whichever point is the square's top-left for that
        // side (A, F, E or B), inset by 1.
        switch(posizione){   
            case 0: //posizione sopra
                //QUADRATO CON CERCHIO
                g2.setColor(Color.BLACK);
                
                cerchio = new Ellipse2D.Float(xpoints[0]+1, ypoints[0]+1, diametro, diametro);
                if(isChiave()){
                    g2.fill(cerchio); 
                }
                
                // Runs after the key fill, so with both flags set the circle ends light grey; the
                // colour is set back to black for the outline, stem and label.
                if(isChiavesec()){
                    g2.setColor(Color.LIGHT_GRAY);
                    g2.fill(cerchio);
                    g2.setColor(Color.BLACK);
                }
                
                g2.draw(cerchio);
                // Centre line of the stem, from F to C shifted by w/2 = 4 across the stem.
                g2.drawLine(xpoints[5]+w/2, ypoints[5], xpoints[4]+w/2, ypoints[4]);
                
                nm = getNome();
                sposta=3;
                // Longer names are shifted further left to sit centred over the square: a
                // 9-character name gives sposta=18, so it is drawn at 18 left of A and 4 above it.
                if(nm.length()>2 && nm.length()<=5){sposta=6;}
                if(nm.length()>=6 && nm.length()<=11){sposta=18;}
                if(nm.length()>=12){sposta=30;}
                // Names longer than 15 characters are cut to 15; the offset was already chosen
                // from the full length, which is 30 for any length of 12 or more.
                if(nm.length()>15){nm=nm.substring(0,15);}
                
                g2.drawString(nm, xpoints[0]-sposta, ypoints[0]-4);
                
                break;
                
            case 1: //posizione a dx
                cerchio = new Ellipse2D.Float(xpoints[5]+1, ypoints[5]+1, diametro, diametro);
                if(isChiave()){
                    g2.fill(cerchio); 
                }
                if(isChiavesec()){
                    g2.setColor(Color.LIGHT_GRAY);
                    g2.fill(cerchio);
                    g2.setColor(Color.BLACK);
                }
                
                g2.draw(cerchio);
                g2.drawLine(xpoints[5], ypoints[5]+w/2, xpoints[4], ypoints[4]+w/2);
                
                nm = getNome();
                sposta=0;
                if(nm.length()>0 && nm.length()<=8){sposta=4;}
                if(nm.length()>=9 && nm.length()<=11){sposta=18;}
                if(nm.length()>=12){sposta=30;}
                if(nm.length()>15){nm=nm.substring(0,15);}
                
                // On the right side the label is drawn at a fixed 8 left of and 3 above A,
                // whatever the name length.
                g2.drawString(nm, xpoints[0]-8, ypoints[0]-3);
                
                break;
            
            case 2: //posizione in basso
                // On the bottom side E is the square's top-left corner, and the label goes 12
                // below B.
                cerchio = new Ellipse2D.Float(xpoints[2]+1, ypoints[2]+1, diametro, diametro);
                if(isChiave()){
                    g2.fill(cerchio); 
                }
                
                if(isChiavesec()){
                    g2.setColor(Color.LIGHT_GRAY);
                    g2.fill(cerchio);
                    g2.setColor(Color.BLACK);
                }
                
                g2.draw(cerchio);
                g2.drawLine(xpoints[5]-w/2, ypoints[5], xpoints[4]-w/2, ypoints[4]);
                
                nm = getNome();
                sposta=3;
                if(nm.length()>2 && nm.length()<=4){sposta=6;}
                if(nm.length()>=5 && nm.length()<=11){sposta=20;}
                if(nm.length()>=12){sposta=30;}
                if(nm.length()>15){nm=nm.substring(0,15);}
                
                g2.drawString(nm, xpoints[1]-sposta, ypoints[1]+12);
                
                break;
            
            case 3: //posizione a sx  
                // On the left side B is the square's top-left corner, and the label sits just
                // above B, shifted left by the length-based offset.
                cerchio = new Ellipse2D.Float(xpoints[1]+1, ypoints[1]+1, diametro, diametro);
                if(isChiave()){
                    g2.fill(cerchio); 
                }
                
                if(isChiavesec()){
                    g2.setColor(Color.LIGHT_GRAY);
                    g2.fill(cerchio);
                    g2.setColor(Color.BLACK);
                }

                g2.draw(cerchio);
                g2.drawLine(xpoints[5], ypoints[5]-w/2, xpoints[4], ypoints[4]-w/2);
                
                nm = getNome();
                sposta=0;
                if(nm.length()>0 && nm.length()<=5){sposta=4;}
                if(nm.length()>=6 && nm.length()<=9){sposta=18;}
                if(nm.length()>=10){sposta=30;}
                if(nm.length()>15){nm=nm.substring(0,15);}
                
                g2.drawString(nm, xpoints[1]-sposta, ypoints[1]-1);
                
                break;
        }
    }
    
    
    
    /**
     * Rebuilds the six points from the stored anchors for side p without recomputing them from the
     * entity; a p outside 0-3 leaves the points and posizione unchanged.
     */
    public void Posiziona(int p){
        switch(p){
            case 0:
                posizione=0;
                reset();
                addPoint(verticeX, verticeY); //A
                addPoint(verticeX+w, verticeY); //B
                addPoint(verticeX+w, verticeY+quad); //E
                addPoint(verticeBX+w, verticeBY); //D
                addPoint(verticeBX, verticeBY); //C
                addPoint(verticeX, verticeY+quad); //F
                break;
            
            // Right side: the square lies left of A, from x-8 to x and y to y+8, and the stem runs
            // left to C with width 8 downward.
            case 1:
                posizione=1;
                reset();
                reset();
                addPoint(verticeX, verticeY); //A
                addPoint(verticeX, verticeY+w); //B
                addPoint(verticeX-quad, verticeY+w); //E
                addPoint(verticeBX, verticeBY+w); //D
                addPoint(verticeBX, verticeBY); //C
                addPoint(verticeX-quad, verticeY); //F
                break;
            
            // Bottom side: the square lies up and left of A (x-8..x, y-8..y), and D sits 8 left of
            // C.
            case 2:
               posizione=2;
               reset();
               addPoint(verticeX, verticeY); //A
               addPoint(verticeX-w, verticeY); //B
               addPoint(verticeX-w, verticeY-quad); //E
               addPoint(verticeBX-w, verticeBY); //D
               addPoint(verticeBX, verticeBY); //C
               addPoint(verticeX, verticeY-quad); //F
               break;
            
            // Right of A and upward (x..x+8, y-8..y), with D 8 above C.
            case 3:
               posizione=3;
               reset();
               addPoint(verticeX, verticeY); //A
               addPoint(verticeX, verticeY-w); //B
               addPoint(verticeX+quad, verticeY-w); //E
               addPoint(verticeBX, verticeBY-w); //D
               addPoint(verticeBX, verticeBY); //C
               addPoint(verticeX+quad, verticeY); //F
               break;
        }
    }
    
    
    /**
     * Places the shape at the end of side p nearest the previous side, so a shape leaving one side
     * lands at the shared corner. The anchors are recomputed from the entity and dx before the
     * points are rebuilt.
     */
    public void cambiaPosizione(int p){
        switch(p){
            case 0:
               // Coming from the left side it takes the left end of the top edge; otherwise the
               // right end, where the square ends at tabX+en.w. For example, with tabX=100,
               // en.w=120 and dx=0, A=(212,32) and the square spans x 212 to 220.
               if(posizione==3){
                   verticeX=en.tabX+dx;
                   verticeY= en.tabY-h;
                   verticeBX = en.tabX;
                   verticeBY = en.tabY;
               }
               
               else{
                   verticeX=en.tabX+en.w-w+dx;
                   verticeY= en.tabY-h;
                   verticeBX = en.tabX+en.w-w;
                   verticeBY = en.tabY;
               }
                
               posizione=0;
               reset();
               addPoint(verticeX, verticeY); //A
               addPoint(verticeX+w, verticeY); //B
               addPoint(verticeX+w, verticeY+quad); //E
               addPoint(verticeBX+w, verticeBY); //D
               addPoint(verticeBX, verticeBY); //C
               addPoint(verticeX, verticeY+quad); //F
               
                
                break;
                
            case 1:
               // From the top it takes the top end of the right side; otherwise the bottom end, 8
               // above tabY+en.h. A stands h=18 outside the edge.
               if(posizione==0){
                   verticeX=en.w+en.tabX+h;
                   verticeY= en.tabY+dx;
                   verticeBX = en.w+en.tabX;
                   verticeBY = en.tabY;
               }
               else{
                   verticeX=en.w+en.tabX+h;
                   verticeY= en.tabY+en.h-w+dx;
                   verticeBX = en.w+en.tabX;
                   verticeBY = en.tabY+en.h-w;
               }
                
               posizione=1;
               reset();
               reset();
               addPoint(verticeX, verticeY); //A
               addPoint(verticeX, verticeY+w); //B
               addPoint(verticeX-quad, verticeY+w); //E
               addPoint(verticeBX, verticeBY+w); //D
               addPoint(verticeBX, verticeBY); //C
               addPoint(verticeX-quad, verticeY); //F
               
               break;
               
            case 2:
               // From the right it takes the right end of the bottom edge; otherwise the left end,
               // with A at tabX+8 because the square extends left of A here.
               if(posizione==1){
                   verticeX=en.tabX+en.w+dx;
                   verticeY=en.tabY+h+en.h;
                   verticeBX = en.tabX+en.w;
                   verticeBY = en.tabY+en.h;
               }
               
               else{
                   verticeX=en.tabX+w-dx;
                   verticeY=en.tabY+en.h+h;
                   verticeBX = en.tabX+w;
                   verticeBY = en.tabY+en.h;
               }
                
               posizione=2;
               reset();
               addPoint(verticeX, verticeY); //A
               addPoint(verticeX-w, verticeY); //B
               addPoint(verticeX-w, verticeY-quad); //E
               addPoint(verticeBX-w, verticeBY); //D
               addPoint(verticeBX, verticeBY); //C
               addPoint(verticeX, verticeY-quad); //F
               
               break;
               
            case 3:
               
               // From the bottom it takes the lower end of the left side; otherwise the upper end,
               // at tabY+8, because the square extends up from A.
               if(posizione ==2){
                   verticeX=en.tabX-h;
                   verticeY= en.tabY+en.h-dx;
                   verticeBX = en.tabX;
                   verticeBY = en.tabY+en.h;
               }
               
               else{
                   verticeX=en.tabX-h;
                   verticeY= en.tabY+w-dx;
                   verticeBX = en.tabX;
                   verticeBY = en.tabY+w;
               }
                
               posizione=3;
               reset();
               addPoint(verticeX, verticeY); //A
               addPoint(verticeX, verticeY-w); //B
               addPoint(verticeX+quad, verticeY-w); //E
               addPoint(verticeBX, verticeBY-w); //D
               addPoint(verticeBX, verticeBY); //C
               addPoint(verticeX+quad, verticeY); //F
               
               break;
        }
    }
    
    
/**
 * Moves the shape along its current side by only the matching component of the drag: x on top and
 * bottom, y on left and right. If the stem would pass the side's end, the drag delta is dropped
 * and the shape is placed at the corner of the adjacent side instead.
 */
public void sposta(int x, int y){ //trasla il poligono in base alla posizione dove si trova
        
      switch(posizione){ //se esce dalla posizione attuale lo sposto sul lato adiacente
          case 0:
              // On top, D (index 3) is the stem's right foot and C (index 4) its left foot; these
              // are the points tested against the right and left ends.
              if(xpoints[3]+x>en.w+en.tabX){
                    cambiaPosizione(1);
                }
                
                else{
                    if(xpoints[4]+x<en.tabX){
                        cambiaPosizione(3);
                    }
                    else{
                        
                         // Polygon.reset keeps the coordinate arrays, so xs and ys are the live
                         // arrays; each slot i is read before addPoint writes slot i, which makes
                         // this an in-place translation.
                         int[] xs = this.xpoints;
                         int[] ys = this.ypoints;
                         this.reset();
                         for(int i=0; i<PUNTI;i++){
                             this.addPoint(xs[i]+x, ys[i]);
                         }

                         this.verticeX += x;
                         this.verticeBX += x;
                        
                        
                    }
                }
              break;
              
          
          case 1:
              // On the right side D is the lower foot: passing tabY+en.h moves to the bottom side,
              // and C above tabY moves back to the top.
              if(ypoints[3]+y>en.h+en.tabY){
                    cambiaPosizione(2);
                }
                
                else{
                    if(ypoints[4]+y<en.tabY){
                        cambiaPosizione(0);
                    }
                    
                    else{
                        
                            
                            int[] xs = this.xpoints;
                            int[] ys = this.ypoints;
                            this.reset();
                            for(int i=0; i<PUNTI;i++){
                                this.addPoint(xs[i], ys[i]+y);
                            }

                            this.verticeY += y;
                            this.verticeBY += y;
                            
                        
                    }
                }                         
              break;
              
          case 2:
              // On the bottom side C is the right foot and D (8 to its left) the left foot, the
              // reverse of the top side.
              if(xpoints[4]+x>en.w+en.tabX){
                    cambiaPosizione(1);
                }
                
                else{
                    if(xpoints[3]+x<en.tabX){
                        cambiaPosizione(3);
                    }
                    else{
                        
                            
                            int[] xs = this.xpoints;
                            int[] ys = this.ypoints;
                            this.reset();
                            for(int i=0; i<PUNTI;i++){
                                this.addPoint(xs[i]+x, ys[i]);
                            }

                            this.verticeX += x;
                            this.verticeBX += x;
                                                       
                    }
                }   
              break;
              
          case 3:
              
              // On the left side D lies 8 above C, so D is tested against the top and C against
              // the bottom.
              if(ypoints[3]+y<en.tabY){
                    cambiaPosizione(0);
                }
                
                else{
                    if(ypoints[4]+y>en.tabY+en.h){
                        cambiaPosizione(2);
                    }
                    else{
                            
                            int[] xs = this.xpoints;
                            int[] ys = this.ypoints;
                            this.reset();
                            for(int i=0; i<PUNTI;i++){
                                this.addPoint(xs[i], ys[i]+y);
                            }

                            this.verticeY += y;
                            this.verticeBY += y;
                               
                    }
                }   
              break;
              
          }
      }
    
    
    /**
     * Same boundary rules as sposta, but used while the entity is resized. On the right and bottom
     * sides both components are applied, so the shape also follows the edge as it moves outward;
     * top and left apply only the along-side component.
     */
    public void ridimensionaSullEntita(int x, int y){
        
      switch(posizione){ //se esce dalla posizione attuale lo sposto sul lato adiacente
          case 0:
              if(xpoints[3]+x>en.w+en.tabX){
                    cambiaPosizione(1);
                }
                
                else{
                    if(xpoints[4]+x<en.tabX){
                        cambiaPosizione(3);
                    }
                    else{
                        
                         int[] xs = this.xpoints;
                         int[] ys = this.ypoints;
                         this.reset();
                         for(int i=0; i<PUNTI;i++){
                             this.addPoint(xs[i]+x, ys[i]);
                         }

                         this.verticeX += x;
                         this.verticeBX += x;
                        
                        
                    }
                }
              break;
              
          
          case 1:
              if(ypoints[3]+y>en.h+en.tabY){
                    cambiaPosizione(2);
                }
                
                else{
                    if(ypoints[4]+y<en.tabY){
                        cambiaPosizione(0);
                    }
                    
                    else{
                        
                            
                            int[] xs = this.xpoints;
                            int[] ys = this.ypoints;
                            this.reset();
                            for(int i=0; i<PUNTI;i++){
                                this.addPoint(xs[i]+x, ys[i]+y);
                            }

                            this.verticeX += x;
                            this.verticeBX += x;
                            this.verticeY += y;
                            this.verticeBY += y;
                            
                        
                    }
                }                         
              break;
              
          case 2:
              if(xpoints[4]+x>en.w+en.tabX){
                    cambiaPosizione(1);
                }
                
                else{
                    if(xpoints[3]+x<en.tabX){
                        cambiaPosizione(3);
                    }
                    else{
                        
                            
                            int[] xs = this.xpoints;
                            int[] ys = this.ypoints;
                            this.reset();
                            for(int i=0; i<PUNTI;i++){
                                this.addPoint(xs[i]+x, ys[i]+y);
                            }

                            this.verticeX += x;
                            this.verticeBX += x;
                            this.verticeY += y;
                            this.verticeBY += y;
                                                       
                    }
                }   
              break;
              
          case 3:
              
              if(ypoints[3]+y<en.tabY){
                    cambiaPosizione(0);
                }
                
                else{
                    if(ypoints[4]+y>en.tabY+en.h){
                        cambiaPosizione(2);
                    }
                    else{
                            
                            int[] xs = this.xpoints;
                            int[] ys = this.ypoints;
                            this.reset();
                            for(int i=0; i<PUNTI;i++){
                                this.addPoint(xs[i], ys[i]+y);
                            }

                            this.verticeY += y;
                            this.verticeBY += y;
                               
                    }
                }   
              break;
              
          }
      }
    
    
    
    
    /**
     * Moves all six points and both anchors by the full offset, with no side checks, as when the
     * whole entity is dragged.
     */
    public void trascina(int x, int y){ //trascino tutto il poligono
                             
                int[] xs = this.xpoints;
                int[] ys = this.ypoints;
                this.reset();
                for(int i=0; i<PUNTI;i++){
                    this.addPoint(xs[i]+x, ys[i]+y);
                }
                this.verticeX += x;
                this.verticeY += y;
                this.verticeBX += x;
                this.verticeBY += y;
        
    }
    
    /**
     * Moves only the square's points A, B, E and F; the stem's feet C and D stay on the edge, so
     * the stem stretches or shrinks.
     */
    public void ridimensiona(int x,int y){//ridimensiono il solo quadrato
    
        int[] xs = this.xpoints;
        int[] ys = this.ypoints;
        this.reset();
        for(int i=0; i<PUNTI;i++){
            
            if(i==0 || i==1 || i==2 || i==5){
                this.addPoint(xs[i]+x, ys[i]+y);
            }
            else{
                this.addPoint(xs[i], ys[i]);
            }
        }      
        // The stored vertex moves once, with A, so a later Posiziona rebuilds the square here.
        this.verticeX += x;
        this.verticeY += y;
        
    }
    
    
    
    /**
     * Returns the point where two segments cross, or null when they don't touch, are parallel, or
     * cross exactly at an end of line1.
     */
    public Point2D.Float puntoIntersezione(Line2D.Float line1, Line2D.Float line2){
        if(!line1.intersectsLine(line2)){ //L'entita non tocca la Linea(relazione)
                
            return null; 
            
        }
        else{                    
            
            double px = line1.getX1(),
            py = line1.getY1(),
            rx = line1.getX2()-px,
            ry = line1.getY2()-py;
            
            double qx = line2.getX1(),
            qy = line2.getY1(),
            sx = line2.getX2()-qx,
            sy = line2.getY2()-qy;
                    
            // Negated cross product of the two direction vectors; it is zero when the segments are
            // parallel or collinear.
            double det = sx*ry - sy*rx;
               
            if(det == 0){
                //linee parallele: nessun punto di intersezione
            }
            else{
               // Parameter along line1 of the crossing point; for example, line1 (0,0)-(10,0) and
               // line2 (5,-5)-(5,5) give det=-100 and z=0.5, so the point is (5,0).
               double z = (sx*(qy-py)+sy*(px-qx))/det;
                
                // Exact comparisons: only a crossing exactly at line1's start or end is rejected,
                // and values merely close to 0 or 1 pass.
                if(z==0||z==1){ 
                    //non sta sull'intersezione(ma sull'estremo)                       
                    return null;                                           
                }
                else{
                    //Punto di intersezioni dell'entità con la linea
                    return new Point2D.Float( (float)(px+z*rx),
                        (float)(py+z*ry));                        
                } 
            }
                               
        }
        
        // Reached only in the parallel case, where det is zero.
        return null;
        
    }    
    
    
    
}
