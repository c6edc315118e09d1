import java.awt.Canvas;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

/**
 * This canvas shows a card that, when enabled and clicked, slides its front image out from under
 * the back image on a CartaThread.
 */
public class Carta extends Canvas implements MouseListener,MouseMotionListener
{
    protected boolean isEnable;
    Image img_front,img_back,img_current;
    int img_x;
    CartaThread thread;
    Graphics offGraphics;
    Image offImage;
    AlVerde applet;


    /**
     * All three images start as the back, and clicks are ignored until setEnabled(true).
     */
    public Carta(Image back, int w, int h, AlVerde applet )
    {
        super();

        img_back = back;
        img_front= back;
        img_current = back;
        setSize( w, h );
        img_x = 0;
        this.applet = applet;
        addMouseMotionListener( this );
        addMouseListener ( this );
        isEnable =false;
    }

    /**
     * This only toggles the click flag. The component's own enabled state is left untouched.
     */
    public void setEnabled( boolean enable )
    {
        isEnable = enable;
    }

    public void clear()
    {
        img_current = img_back;
        img_front = img_back;
        img_x = 0;
        isEnable = false;

        // No buffer exists before the first paint. The fill uses the last colour set, which paint
        // leaves as white.
        if (offGraphics!=null)
           offGraphics.fillRect( 0, 0, getSize().width, getSize().height );
        repaint();
    }

   /**
    * dibuja el contenido del Canvas
    */
    public void paint( Graphics g )
    {
        if (offImage==null) {
           offImage = createImage( getSize().width, getSize().height );
           offGraphics = offImage.getGraphics();
        }
        offGraphics.setColor( Color.white );
        // The white strip up to img_x+50 erases where the front image was on the previous 5 px
        // step.
        offGraphics.fillRect( 0, 0, img_x+50, getSize().height );
        offGraphics.drawImage( img_current, img_x, 0, this );
        // The back is drawn last so it stays on top wherever the sliding image overlaps it.
        offGraphics.drawImage( img_back, 0, 0, this );
        g.drawImage( offImage, 0, 0, this );

    }

    /**
     * update del canvas
   */
    public void update( Graphics g )
    {
        paint( g );
    }

    /**
     * Cambia el valor de 'img_current'. Se usa desde CartaThread.run()
     */
    public void swapCurrentImage()
    {
        img_current = img_front;
    }

    /**
     * Establece el valor de la imagen que sera la frontal una vez
     * echo el giro de la carta
     */
    public void setFrontImage( Image im )
    {
        img_front= im;
    }

   /**
     * Cambia el valor de 'img_x'
     */
    public void setFrontX( int x )
    {
        img_x = x;
        repaint();
    }

   /**
   * Animacion de la carta (caida)
   */
  public void startAnimation()
  {
        applet.clearSuma();
        applet.setInfo("");
        applet.setMessage("",Color.white);
        thread = new CartaThread( this );
        thread.start();
  }

  /**
   * Termina la animacion; se llama desde CartaThread al acabar
   */
  public void stopAnimation()
  {
        // This runs on the animation thread and does not repaint by itself.
        thread = null;
        img_current = img_back;
        img_x = 0;
        applet.enableControls( true );
        applet.setInfo("<html>&iquest;Qu&eacute; debes hacer para "+
               "llegar al "+applet.color+"?");

  }


  public void mouseClicked( MouseEvent ev )
  {
       ev.consume();
       if (!isEnable) return;

       Point p=ev.getPoint();
       // The hit area is the back image's size from the top-left corner. While that image is
       // loading, getWidth returns -1 and no click can hit.
       Rectangle r= new Rectangle( 0, 0, img_back.getWidth(this), img_back.getHeight(this));

       if ( r.contains( p ) ) {
              // The card is disabled before starting, so a second click cannot launch another
              // thread mid-animation.
              isEnable=false;
              startAnimation();
       }
  }


  public void mouseExited( MouseEvent ev ) { }
  public void mousePressed( MouseEvent ev ) { }
  public void mouseReleased( MouseEvent ev ) { }
  public void mouseEntered( MouseEvent ev ) { }

  public void mouseDragged( MouseEvent ev ) { }

  public void mouseMoved( MouseEvent evt )
  {
      //mira si la posicion del raton esta en el parche de la carta
      //y si lo esta cambia el puntero
      evt.consume();

      Point p=evt.getPoint();
      Rectangle r= new Rectangle( 0, 0, img_back.getWidth(this), img_back.getHeight(this));

      if ( r.contains( p ) && isEnable ) {
             setCursor( AlVerde.HAND_CURSOR );
      }
      else setCursor(Cursor.getDefaultCursor());
  }

}
