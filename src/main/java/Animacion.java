/*
 * Plays an array of images as a frame animation on an AWT canvas, using a background thread that
 * advances the frame counter and requests repaints. The thread runs while it is still the current
 * animatorThread, so stopAnimation ends it by clearing that field. update draws each frame into an
 * off-screen image first and then copies it to the screen.
 */
import java.awt.Canvas;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;

public class Animacion extends Canvas implements Runnable {

    Image image[];
    int frameNumber, delay, loop;
    Thread animatorThread;
    boolean frozen;

    Dimension offDimension;
    Image offImage;
    Graphics offGraphics;

    //
    // Constructor de la clase Animacion. Recibe el array de imagenes
    // que forman la animacion
    //
    public Animacion( Image[] image ) {
        frameNumber=-1;
        this.frozen=false;
        this.image=image;
        // The default delay spreads one pass over about a second: 4 images give 250 ms per frame.
        // An empty array throws ArithmeticException here.
        this.delay=1000/this.image.length;
        this.loop=1;
    }

    public void setImages ( Image[] image ) {
        this.image=image;
        this.delay=1000/this.image.length;
        this.loop=1;
        this.frameNumber=-1;
    }

    public void setDelay ( int delay ) {
        this.delay=delay;
    }

    public void startAnimation() {
        if (animatorThread == null) {
                animatorThread = new Thread(this);
                animatorThread.start();
        }
    }

    public void stopAnimation() {
        // Clearing the field makes the loop in run end after its current sleep. Dropping the
        // buffer makes update build a new one at the canvas's current size.
        animatorThread = null;
        offGraphics = null;
        offImage = null;
    }

    public void run() {

        int aux=0;
        Thread thisThread = Thread.currentThread();
        while (thisThread == animatorThread) {
            frameNumber++;
            repaint();
            try {
              thisThread.sleep(delay);
            } catch (InterruptedException e) {
                animatorThread = null;
                return;
            }
            // With 4 images and loop 1, frameNumber 3 reaches the threshold of 3, aux becomes 1
            // and the animation stops after one pass. With loop 2 the threshold is 6, and frames 6
            // and 7 each raise aux, so it stops after two passes.
            if (frameNumber>=( image.length-1 )*loop) aux++;
            if (aux==loop) {
               stopAnimation();
            }
        }
    }

    public void paint(Graphics g) {
        update(g);
    }

    public void update(Graphics g) {
        Dimension d = getSize();

        if (offGraphics==null) {
           offImage = createImage( d.width, d.height );
           offGraphics = offImage.getGraphics();
        }
        offGraphics.setColor( getBackground() );
        offGraphics.fillRect( 0, 0, d.width, d.height );

        try {
        offGraphics.drawImage( image[frameNumber % image.length], 0, 0,
                          this );
        } catch (ArrayIndexOutOfBoundsException e) {
           // antes del primer frame (frameNumber==-1) no se dibuja nada
        }
        g.drawImage( offImage, 0, 0, this );
    }

    public void setLoop(int loop)
    {
        this.loop=loop;
    }

}
