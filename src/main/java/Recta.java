/*
 * Draws a number-line image with a mark over cell pos, where 0 means no mark. animateMoveto starts
 * one thread at a time that moves the mark a single cell every 300 ms toward the target. When the
 * mark arrives, the thread calls the applet's checkMove.
 */
import java.awt.Canvas;
import java.awt.Graphics;
import java.awt.Image;

public class Recta extends Canvas implements Runnable
{
    Image img_line;
    Image img_mark;
    Image offImage;
    Graphics offGraphics;
    Thread thread;
    int pos,new_pos,cell_width;
    AlVerde app;

    Recta( Image img_line, Image img_mark,AlVerde app ) {
           this.img_line = img_line;
           this.img_mark = img_mark;
           pos=0;
           this.app=app;
           cell_width=50;
    }

    public void setCellWidth( int w ) {
           cell_width=w;
    }

    public void setMark ( int n ) {
           pos = n;
           repaint();
    }

    public void clear()
    {
           pos=0;
           repaint();
    }

    public void setImage( Image image ) {
           this.img_line = image;
    }

   /**
    * dibuja la recta en tablero
    */
    public void paint( Graphics g ) {

         if (offImage==null) {
            offImage=createImage( getSize().width, getSize().height );
            offGraphics=offImage.getGraphics();
         }
         offGraphics.drawImage( img_line, 0,0, this );

         // With cell_width 50 and pos 3, the mark's x is 2*50 + (50-30)/2 = 110, which centres a
         // 30-pixel span in the third cell.
         if (pos!=0)
            offGraphics.drawImage( img_mark, (pos-1)*cell_width+( cell_width-30 )/2,
                                   10, this );
         g.drawImage(offImage, 0, 0, this );
    }

    public void update( Graphics g )  {
          paint( g );
    }

    //
    // Mueve la marca paso a paso hasta la nueva posicion
    //
    public void animateMoveto( int n ) {
           // A call made while a move is still running is ignored, so the target cannot change in
           // mid-move.
           if (thread==null) {
              thread = new Thread( this, "mark" );
              new_pos=n;
              thread.start();
           }
    }

    public void run() {
           try {
               while( pos != new_pos ) {
                      pos= (pos>new_pos)? pos-1:pos+1;
                      repaint();
                      Thread.sleep( 300 );
               }
               // This is reached only when the move finishes normally, not after an interrupt.
               // Moving from 2 to 5 takes three steps, about 900 ms.
               app.checkMove();
           }
           catch ( InterruptedException e ) {
                 System.out.println("Error en el Thread de Recta");
           }
           // This runs in both cases, so a later animateMoveto can start a new thread.
           thread=null;
    }

}
