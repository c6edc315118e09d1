import java.awt.Color;

//
// Clase para redefinir la forma de un Color con un String
// para que en el choice se escriba el nombre en castellano

class alvColor extends Color
{
    String name;
    public alvColor (int r, int g, int b, String s)
    {
           super(r,g,b);
           this.name=s;
    }
    /**
     * Only the display changes. equals and hashCode stay those of Color, so the name plays no
     * part.
     */
    public String toString()
    {
           return (name);
    }
}
