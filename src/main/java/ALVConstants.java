/*
 * Shared constants for both levels: cell counts, colour-group counts and cell widths for the 12-
 * and 20-cell boards, plus five named colours.
 */
import java.awt.Color;

public interface ALVConstants{
	int r12_num = 12;
	int r20_num = 20;
	int r12_col = 4; 
	int r20_col = 5;
	int r12_div = 50;
	int r20_div = 30;
	Color Rojo =  new alvColor(218,28, 63, "rojo");
	Color Azul =  new alvColor( 0,56,168, "azul");
	Color Verde =  new alvColor(91,191,33,"verde");
	Color Amarillo =  new alvColor(252,208,22, "amarillo");
	Color Naranja =  new alvColor(232,123,20, "naranja");
}
