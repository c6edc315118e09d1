import java.awt.Canvas;
import java.awt.Color;
import java.awt.Graphics;

// Esta clase se usa para hacer el indicador de progreso
// lo unico que hay que saber es cuantas casillas hay.
//
// Como mas se escriban mas ocupadas estan.
// La clase controla que durante la vida de un objeto de esta clase,
// no puedan ocuparse mas casillas de las que hay.

public class ProgressBar extends Canvas
{
   final int MARGX=2;
   final int MARGY=2;
   int ncasillas;
   int ocupadas;

   public ProgressBar()  { this(10); }

   public ProgressBar(int n)
   {
      super();
      // At least one cell is required, because paint divides the width by ncasillas.
      if (n<1) throw new IllegalArgumentException("Error: n<1");
      this.ncasillas = n;
      this.ocupadas =0;
   }

   // si se llena no puede seguir avanzando
   public void avanza()
   {
      // The counter is raised before the check, so the call after the bar is full throws.
      ocupadas++;
      if (ocupadas>ncasillas) throw new IllegalArgumentException("Error: ya habias terminado");
      repaint(); validate();
   }

   /**
    * Full means exactly ncasillas cells are taken.
    */
   public boolean isFull() { return (this.ncasillas==this.ocupadas); }

   public void limpia()
   {
      this.ocupadas =0;
      repaint(); validate();
   }

   public void paint(Graphics g)
   {
      // calculamos el ancho de cada casilla
      int ancho= (this.getSize().width-2*MARGX)/ncasillas;

      // pintamos el fondo negro y el blanco de debajo de las casillas.
      g.setColor(Color.black);
      g.fillRect(0,0,this.getSize().width,this.getSize().height);
      g.setColor(Color.white);
      g.fillRect(MARGX,MARGY,this.getSize().width-2*MARGX,this.getSize().height-2*MARGY);

      // pintamos en verde las casillas ocupadas
      g.setColor(Color.green);
      // Cell width uses integer division. At 105 px with 10 cells each cell is 10 px, and a full
      // bar leaves 1 px of white on the right.
      int max=ancho*ocupadas;
      g.fillRect(MARGX,MARGY,max,this.getSize().height-2*MARGY);
   }

}
