// Esta clase sirve para hacer la animacion de la caida de una carta
class CartaThread extends Thread
{
    Carta carta;

    public CartaThread( Carta carta ) { this.carta = carta; }

    public void run()
    {
        int i=0;
        try {
           // The card moves 5 px every 10 ms up to width-50. A 200 px card takes 31 steps, 0 to
           // 150, about 310 ms.
           for ( i=0;i<= carta.getSize().width-50;i+=5 ) {
                  Thread.sleep( 10 );
                  carta.setFrontX( i );
           }
           carta.swapCurrentImage();
           carta.repaint();
           Thread.sleep( 10 );
        }
        catch ( InterruptedException e ) {
            System.out.println("Error: mientas dormiamos al thread");
        }
        // This is reached even after an interruption, so the applet controls are always
        // re-enabled.
        carta.stopAnimation();
    }
}
