/*
 * Runs a number-line colour game as a Swing applet: a card shows a target colour, and the player
 * picks a direction and a step count to move a marker from its current cell onto a cell of that
 * colour. init loads all images, then gameInit lays out every control with absolute bounds. Button
 * commands arrive in actionPerformed, which starts games, sets the direction and triggers
 * animaRecta. checkMove scores the landing cell, advancing the player's or the computer's progress
 * bar, and nextCarta draws the next target. pos, color, forward, nfails, playing and the colour
 * weights are state shared by these methods.
 */
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.List;
import java.awt.MediaTracker;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JApplet;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.plaf.ColorUIResource;

/**
* 
* Juego al verde
**/
public class AlVerde extends JApplet implements ALVConstants, ActionListener{
	/**
	 * Card faces, board images and the marker image, loaded in init and read by toImage, gameInit
	 * and newGame.
	 */
	public static Image cartaPos, cartaAm,cartaAz, cartaNa,
		 cartaRo, cartaVe, recta12, recta20, marca;
	/**
	 * Tiled as the content pane background; loaded from the class's resources, unlike the images
	 * in init, which come from the code base.
	 */
	public static final Image bgImage =
            new ImageIcon(AlVerde.class.getResource("image/backcoco.gif")).getImage();
            /**
             * Frames for the win and loss animations, seven and five images, filled in init.
             */
            static Image[] imgGana;
            static Image[] imgPierde;
            JButton btninit;
            JRadioButton easy, hard;
            ButtonGroup nivel;
            JLabel lbinfo;
            JLabel lbmsg;
            JLabel lbmsgext;
            Carta cartas;
            Recta recta;
            JLabel lbpos;
            JButton btnplus;
            JButton btnless;
            JButton btnequal;
            List  list;
            JLabel lbequal;
            JButton btnretry; 
            JLabel lbcpu, lbplayer;
	ProgressBar pbcpu, pbplayer
           ;
            Color  color;
            boolean forward =  true; //Desplazamiento hacia adelante
            /**
             * Marker's current cell; it changes only in newGame and after a correct move, so a
             * wrong move leaves the player's cell where the throw started.
             */
            int pos =0;  //Posicion en la recta
            /**
             * Wrong attempts on the current card; reset to 0 on a correct move, on a new game or
             * after the computer scores.
             */
            int nfails=0; //Número de intentos fallidos
            /**
             * True from newGame until a progress bar fills; the level radio buttons ask for
             * confirmation only while it holds.
             */
            boolean playing=false;// El juego no inicia aun
	//Numero de colores y numeros en la recta
            int  n_colores=0, n_numeros=0;
            /**
             * Percentage weights nextInt uses to draw the next target: blue, yellow, red, green
             * and orange, in declaration order.
             */
            double paz, pam, pro, pve, pna;
            static final Cursor HAND_CURSOR = new Cursor(Cursor.HAND_CURSOR); 
            Animacion animacion;
            //============================================
	
	public void init(){
		// Group 1 holds cards, boards and marker, group 2 the animation frames; waitForAll below
		// blocks until both are loaded.
		MediaTracker mt = new MediaTracker (this);
               		cartaPos = getImage(getCodeBase(),"image/cartaPos.gif");
		cartaAm  = getImage(getCodeBase(),"image/cartaAm.gif");
		cartaAz  = getImage(getCodeBase(),"image/cartaAz.gif");
		cartaNa  = getImage(getCodeBase(),"image/cartaN.gif");
		cartaRo  = getImage(getCodeBase(),"image/cartaR.gif");
		cartaVe  = getImage(getCodeBase(),"image/cartaV.gif");
		recta12  = getImage(getCodeBase(),"image/recta12.gif");
		recta20  = getImage(getCodeBase(),"image/recta20.gif");
               		marca = getImage(getCodeBase(),"image/piedra.gif");
               		mt.addImage(cartaPos, 1);
               		mt.addImage(cartaAm, 1);
               		mt.addImage(cartaAz, 1);
               		mt.addImage(cartaNa, 1);
               		mt.addImage(cartaRo, 1);
		mt.addImage(cartaVe, 1);
		mt.addImage(recta12, 1);
		mt.addImage(recta20, 1);
		mt.addImage(marca, 1);
               		//Imagenes de animación de juego ganado
               		imgGana = new Image[7];
               		for (int i=0; i<imgGana.length; i++){
			imgGana[i] = getImage(getCodeBase(), "image/ganaste"+ (i+1) +".jpg");
			mt.addImage(imgGana[i], 2);
		}
		//Imágenes de animación cuando el jugador pierde
               		imgPierde = new Image[5];
               		for (int i=0; i<imgPierde.length; i++){
			imgPierde[i] = getImage(getCodeBase(), "image/perdiste"+(i+1)+".jpg");
			mt.addImage(imgPierde[i], 2);
		}
		try{
			mt.waitForAll();
		}catch(InterruptedException e){
			// An interrupted wait is only reported on the status bar; gameInit still runs with
			// whatever images have loaded.
			showStatus("Error: No se cargaron todas las imagenes.");
	 	}
               		gameInit();
	}//init
        
	
	/**
	 * Builds the whole interface on a panel with no layout manager, so every control sits at
	 * explicit pixel bounds; controls that show state are kept in fields for the other methods to
	 * update.
	 */
	protected void gameInit(){
                	    JPanel cp =   new JPanel(){
                    		public void paintComponent(Graphics g) {
                        			int w = getWidth();
                        			int h = getHeight();
                        			int iw = bgImage.getWidth(this);
                        			int ih = bgImage.getHeight(this);
                        			// Tiles the background across the panel; rows start at y =
                        			// -110, so the top of the first row is cut off.
                        			for (int x = 0; x < w; x +=iw)
                            			for (int y = -110; y < h; y +=ih)
                                			g.drawImage(bgImage, x, y,this);
                    		}
                		};
                
               		setContentPane(cp);
               		// With no layout manager, each setBounds call below decides the final
               		// position.
               		cp.setLayout(null);
               		cp.setBackground(Color.white);
                
               		cp.setBounds( 0,0,600,350);
		//Botón el inicio del juego
		btninit  = new JButton("<html>Iniciar</html>");
		btninit.setOpaque(false);
               		btninit.setBounds(10,200, 85,30);
               		btninit.setFont(new Font("",Font.BOLD, 15));
               		btninit.setForeground(Rojo);
		btninit.setBackground(Color.white);
		btninit.setFocusPainted(false);
		btninit.addActionListener(this);
		btninit.setActionCommand("init");
		// Hovering makes the start button solid with a translucent red fill and white text;
		// leaving restores the transparent look.
		btninit.addMouseListener( new MouseAdapter(){
			public void mouseEntered(MouseEvent me){
				btninit.setOpaque(true);
				btninit.setForeground(Color.white);
				btninit.setBackground(new Color(255,0,0,64*3));
				btninit.setCursor(HAND_CURSOR);
			}
			public void mouseExited(MouseEvent me){
				btninit.setOpaque(false);
				btninit.setForeground(Rojo);
			}
		});
		cp.add(btninit);
                
		//Nivel facil
		easy = new JRadioButton("<html>F&aacute;cil</html>");
		easy.setOpaque(false);
                		easy.setMnemonic(KeyEvent.VK_F);
		easy.setActionCommand("facil");
		easy.addActionListener(this);
		// Easy is the default level, so the first newGame uses the 12-cell board.
		easy.setSelected(true);
		easy.setBounds(10,250,60,25);
		easy.setBackground(Color.white);
		cp.add(easy);
		//Nivel dificil
		hard = new JRadioButton("<html>Dif&iacute;cil</html>");
		hard.setOpaque(false);
		hard.setActionCommand("dificil");
		hard.addActionListener(this);
                		hard.setBounds(10,275,70,25);
		hard.setBackground(Color.white);
		cp.add(hard);
		//Grupo de botones para la opción de dificultad
		nivel = new ButtonGroup();
                		// Grouping makes the two levels exclusive; newGame reads only
                		// easy.isSelected().
                		nivel.add(easy); nivel.add(hard);

		//Etiqueta indicadora de las instrucciones paso a paso
		lbinfo = new JLabel("<html>Da clic en el bot&oacute;n iniciar para empezar a jugar</html>", SwingConstants.CENTER);
                		lbinfo.setFont(new Font("",Font.BOLD, 15));
		lbinfo.setForeground(new Color(5,89,12));
                		lbinfo.setBounds(30,20,540,20);
                		cp.add(lbinfo);
		//Carta(s) para el juego
		cartas =  new Carta(cartaPos, 250,50, this);
		// Card that shows the target colour; it starts with cartaPos and gets its face from
		// newGame and nextCarta.
		cartas.setBounds(175,50,250,50);
                		cp.add(cartas);
                
		//Recta
		recta = new Recta(recta12, marca, this);
                		// Board starts with recta12; newGame swaps the image and cell width by
                		// level and places the marker.
                		recta.setBounds(0,120,600,60);
                		cp.add(recta);
		//Posicion en la recta
		lbpos = new JLabel("", SwingConstants.CENTER);
		lbpos.setForeground(new Color(0,0,118));
                		lbpos.setFont(new Font("Dialog", Font.BOLD, 35));
		lbpos.setBounds(150,200,50,55);
		cp.add(lbpos);
		//Boton para incremento de posición
                		btnplus = new JButton("+");
		// Plus starts highlighted in light grey because forward starts true; actionPerformed swaps
		// the highlight with minus.
		btnplus.setFocusPainted(false);
                		btnplus.setFont( new Font("",Font.BOLD, 15));
		btnplus.setBackground(Color.lightGray);
		btnplus.setActionCommand("plus");
		btnplus.addActionListener(this);
		btnplus.setBounds(200,200,50,25);
		cp.add(btnplus);
                
		//Boton para decremento de posición
		btnless = new JButton("-");
		btnless.setFocusPainted(false);
                		btnless.setFont(new Font("",Font.BOLD, 15));
		btnless.setBackground(Color.white);
		btnless.setActionCommand("less");
		btnless.addActionListener(this);
		btnless.setBounds(200,230,50,25);
		cp.add(btnless);
                
		//Lista para seleccionar numero de frijoles
                		list = new List(3, false); 
		// Step choices, one selectable at a time, filled by fillList; the selected item is parsed
		// as the step count.
		list.setBackground(Color.white);
                		list.setFont(new Font("",Font.BOLD, 13));
		list.setBounds(275, 200, 50, 55);
	
                		cp.add(list);
                                   		//Boton jugar (la rectita)
		btnequal = new JButton("=");
		// The equals button sends the play command, which animates the marker through animaRecta.
		btnequal.setFocusPainted(false);
                		btnequal.setFont( new Font("", Font.BOLD, 15));
                		btnequal.setBounds(350,215,50,25);
                		btnequal.setActionCommand("play");
		btnequal.addActionListener(this);
		cp.add(btnequal);
                
		//Label para posición equivalente
		lbequal = new JLabel("", SwingConstants.CENTER);
		// Shows the landing cell number in that cell's colour.
		lbequal.setForeground(new Color(0,0,118));
                		lbequal.setFont(new Font("", Font.BOLD, 35));
		lbequal.setBounds(415,200,50,55);
		cp.add(lbequal);
                
		//Mensaje de resultado
		lbmsg = new JLabel("", SwingConstants.CENTER);
                		// Result line; lbmsgext sits just above it for the extra hint about
                		// leaving the board.
                		lbmsg.setFont(new Font("",Font.BOLD, 15));
                		lbmsg.setBounds(110,285,370,20);
		lbmsg.setForeground(Azul);
		cp.add(lbmsg);
                
		//Mensaje extra con posibles errores del usuario
		lbmsgext = new JLabel("", SwingConstants.CENTER);
                		lbmsgext.setFont(new Font("",Font.BOLD, 15));
                		lbmsgext.setBounds(110,265,370,20);
		lbmsgext.setForeground(Azul);
		cp.add(lbmsgext);
                
		//Boton para volver a jugar en el caso de equivocación
		btnretry = new JButton("<html>Haz clic aqu&iacute; para intentarlo otra vez");
                		// Retry stays hidden until checkMove reports a wrong move with attempts
                		// left.
                		btnretry.setFont(new Font("",Font.BOLD, 13));
		btnretry.setBackground(Azul);
                		btnretry.setVisible(false);
                		btnretry.setFocusPainted(false);
		btnretry.setForeground(Color.white);
		btnretry.setBounds(150,310,300,20);
		btnretry.addActionListener(this);
                		btnretry.setActionCommand("retry");
		btnretry.addMouseListener( new MouseAdapter(){
			public void mouseEntered(MouseEvent me){
				btnretry.setForeground(Azul);
				btnretry.setBackground(Color.white);
				btnretry.setCursor(HAND_CURSOR);
			}
			public void mouseExited(MouseEvent me){
				btnretry.setForeground(Color.white);
				btnretry.setBackground(Azul);
			}
		});
		cp.add(btnretry);
                
		//Puntaje del jugador
		lbplayer =  new JLabel("Jugador:");
                		lbplayer.setBounds(496,200, 104,20);
                		cp.add(lbplayer);
		//Progreso del jugador
		pbplayer = new ProgressBar();
                		// The two progress bars track player and computer scores; checkMove ends
                		// the game once either isFull.
                		pbplayer.setBounds(496,220,104,20);
                		cp.add(pbplayer);
		//Puntaje de la máquina
		lbcpu   =  new JLabel("Computadora:");
                		lbcpu.setBounds(496,250,104,20);
                		cp.add(lbcpu);
		//Progreso de la 'maquina'
		pbcpu = new ProgressBar();
                		pbcpu.setBounds(496,270,104,20);
                		cp.add(pbcpu);
               //Los controles de juego iniciales estan inhabilitados
		enableControls(false);
               //Animación del juego
               		animacion = new Animacion(imgGana);
               		// The animation area overlaps the card's area and stays hidden until a game
               		// ends.
               		animacion.setBounds(175,5,250,90);
               		animacion.setVisible(false);
		cp.add(animacion);
              
	}//gameInit
	
	
	/**
	 * Handles every button command. It first saves the OptionPane and Panel backgrounds from
	 * UIManager and sets both to white, so the confirmation dialogs appear on white.
	 */
	public void actionPerformed(ActionEvent ae){
		
               //Guarda el color de fondo inicial
               //para el optionPane y cambia el color de fondo
               		ColorUIResource opc=
			(ColorUIResource) UIManager.get("OptionPane.background");
		ColorUIResource panelbg=
			(ColorUIResource)UIManager.get("Panel.background");
		ColorUIResource white =
			new ColorUIResource(255,255,255);
		UIManager.put("OptionPane.background",white);
		UIManager.put("Panel.background",white);
		if ((ae.getActionCommand()) == "init"){
			Object[] opciones = {"<html>S&Iacute;","NO"};
						// Preguntar al usuario si ya quiere empezar de nuevo el juego
			if (playing){
				int n = JOptionPane.showOptionDialog(this,
			"<html>Perder&aacute;s los puntos acumulados"+"\n"
			+"<html>&iquest;Quieres iniciar un juego nuevo?</html>",
			"Puemac:Al-verde",
			JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE,
			null, opciones, opciones[0]);
                if (n==0)
					newGame();
                //Sino hay un juego empezado, inicia uno nuevo
                		 	}else 	newGame();
			return;
                		}else if (ae.getActionCommand() == "play") {
			//Captura el valor de pasos, verifica jugada
                			animaRecta();
			return;
            //Siempre debe elegirse un rumbo
                		}else if (ae.getActionCommand() == "plus") {

			// Direction only decides the sign applied to the next step count; the grey highlight
			// marks the active sign.
			forward = true;
			btnplus.setBackground(Color.lightGray);
			btnless.setBackground(Color.white);
			return;
			}else if (ae.getActionCommand() == "less") {
			forward = false;
			btnplus.setBackground(Color.white);
			btnless.setBackground(Color.lightGray);
			return;
            //Volver a intentar un tiro
			}else if (ae.getActionCommand() == "retry"){
			// Retry keeps the same target and pos; the marker goes back from the wrong landing
			// cell to pos so the throw can be redone.
			btnretry.setVisible(false);
			setMessage("", Rojo);

			setInfo("<html>&iquest;Qu&eacute; debes hacer para llegar al "+color+"?");
			enableControls(true);
			lbequal.setText("");
               			recta.setMark(pos);
			return;
	//Elección de nivel
		} else if (ae.getActionCommand() == "facil" && playing){
			Object[] opciones = {"<html>S&Iacute;","NO"};
			// A confirmation is needed only if the running game uses the hard board; choosing easy
			// during an easy game does nothing. Declining reselects hard so the radio buttons
			// still match the board in play.
			if (n_colores == r20_col){
				int n = JOptionPane.showOptionDialog(this,
                "<html>&iquest;Quieres empezar un juego nuevo en el nivel f&aacute;cil?",
                    "Puemac:Al-verde",
                    JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE,
                    null, opciones, opciones[0]);
		  	 	   	 if (n==0)
						newGame();
                  			else hard.setSelected(true);
                		}
			return;
                		}else if (ae.getActionCommand() == "dificil" && playing){
			Object[] opciones = {"<html>S&Iacute;","NO"};
			// Mirror of the easy case: only an easy game in progress is interrupted, and declining
			// reselects easy.
			if (n_colores == r12_col){
				int n = JOptionPane.showOptionDialog(this,
			"<html>&iquest;Quieres empezar un juego nuevo en el nivel dif&iacute;cil?",
			"Puemac:Al-verde",
			JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE,
			null, opciones, opciones[0]);
				if (n==0)
					newGame();
				else easy.setSelected(true);
                		}
			return;
		 		} 	
                
		// Reached only when no branch above returned, such as a level click while no game is
		// running.
		UIManager.put("OptionPane.background",opc);
		UIManager.put("Panel.background",panelbg);
	}
	/**
	 * Resets board, card, weights and both progress bars for the selected level. Counts and
	 * weights must be set before the nextInt calls, which divide by n_colores and draw from the
	 * weights.
	 */
	public void newGame(){
               		if (easy.isSelected()) {
			n_colores=r12_col; n_numeros=r12_num;
			recta.setImage(recta12);
			recta.setCellWidth(r12_div);
                		}
                		else{
			n_colores=r20_col; n_numeros=r20_num;
			recta.setImage(recta20);
			recta.setCellWidth(r20_div);
               		}
               		recta.clear();
               		cartas.clear();
               		animacion.setVisible(false);
	cartas.setVisible(true);
               		cartas.setEnabled(true);
               		nfails = 0;
               		// Easy gives the four colours 25 each and orange -1, below nextInt's threshold
               		// of 20, so orange starts out of reach; hard gives all five 20.
               		switch (n_colores){
                      case r12_col:
                          pro = 25; pve=25; pam =25; paz=25; pna=-1;
                          break;
			case r20_col:
                          pro = 20; pve=20; pam =20; paz=20;  pna=20;
                		     break;
			default: 
                          System.out.println("Error. numero de colores invalido. \n newGame()");
                		}
               		// The start cell is itself a draw, so it is always the first cell of some
               		// colour, and the draw shifts the weights before the target is drawn.
               		pos = nextInt(n_numeros);// La posición inicial es aleatoria.
               		recta.setMark(pos);
               		fillList();
               		lbpos.setForeground(getColor(pos));
               		lbpos.setText( pos + "");
               		// The start draw leaves its colour's weight below 20 (25 to 5 on easy, 20 to 0
               		// on hard), so this target is always a different colour from the start cell.
               		color = getColor(nextInt(n_numeros));
               		cartas.setFrontImage(toImage(color));
               		setInfo("<html>Da clic sobre la carta para voltearla");
               		lbequal.setText("");
               		btnretry.setVisible(false);
               		// Move controls stay off here; the info line asks the player to click the card
               		// first.
               		enableControls(false);
               		pbcpu.limpia();
               		pbplayer.limpia();
               		playing=true;
	}
	
	
/**
	Cuando se quiere realizar el "jugar". 
	Mueve la rectita a la nueva posición.
**/
	public void animaRecta(){
               //Número de pasos a moverse
               		int pasos = 0;
               		// With nothing selected, getSelectedItem returns null, parseInt throws
               		// NumberFormatException and the step count stays 0.
               		try{pasos = Integer.parseInt(list.getSelectedItem());}catch(NumberFormatException nfe){}
               		int posNew=0;
               		// Example: pos 4 moving forward 5 gives 9; moving back 5 gives -1, a cell
               		// outside the board that getColor reports as white.
               		if (forward) posNew = pos + pasos;
               		else if (!forward) posNew = pos - pasos;
               		// Only starts the marker animation; scoring is left to checkMove, which
               		// recomputes the same landing cell.
               		recta.animateMoveto(posNew);
	//Muestra la nueva posición con su color
               		lbequal.setForeground(getColor(posNew));
               		lbequal.setText(posNew + "");
         		
	}
/**
	Verifica si la rectita quedó en el color indicado
	por la carta
**/	

	public void checkMove(){
               		// Recomputes pasos and posNew just as animaRecta does; controls are disabled
               		// first, so the selection and direction cannot change before the next enable.
               		int posNew = 0,  pasos = 0;
		enableControls(false);
                //Número de pasos a moverse
                		try   {  pasos = Integer.parseInt(list.getSelectedItem());  }
			catch (NumberFormatException nfe){} //No realiza nada;
                			//Donde caeria la rectita
                		if (forward) posNew = pos + pasos;
                		else if (!forward) posNew = pos - pasos;

                //Si ganamos

                		if (color.equals(getColor(posNew))){
				// A correct move scores for the player and resets the failure count.
				pbplayer.avanza();
				setMessage("<html>Muy bien, llegaste al "+color,
						Rojo);
				nfails = 0;
                //Para cuando se gana
                if (pbplayer.isFull()){
                    	// On a win the card is hidden and the animation gets the win frames with
                    	// loop 3 and delay 200 in its place; playing turns false, so level clicks
                    	// no longer ask.
                    	cartas.setVisible(false);
                    	animacion.setImages(imgGana);
                    	animacion.setLoop(3);
                    	animacion.setDelay(200);
                    	animacion.setVisible(true);
                    	animacion.startAnimation();
		playing =  false;
		setInfo("<html>Oprime el bot&oacute;n iniciar para volver a jugar</html>");
						} else {
							try{ 
								// Pauses the calling thread two seconds before the next card; only
								// here does the player's cell become posNew.
								Thread.sleep(2000); 
							}catch(InterruptedException ie){}
                		pos = posNew;
                		nextCarta();
						}
                		}else if ((nfails != 1 && n_colores == r20_col) || 
                			(nfails != 2 && n_colores == r12_col )){
                // Hard allows one retry (while nfails is 0) and easy two (while nfails is 0 or 1);
                // on easy, the first and second misses show retry and the third gives the point to
                // the computer. A white landing cell is outside the board, so the hint says the
                // step count pushed the bean off the line.
                if (Color.white.equals(getColor(posNew))){
					lbmsgext.setText("<html>Ten&iacute;as que llegar al "+color);
					String accion = (forward?"sumar ":"restar ");
					setMessage("<html>Al "+accion+ pasos+" el frijol sale de la recta.",
						Azul);
				}else 	setMessage("<html>Ten&iacute;as que llegar al "+color, Azul);
				btnretry.setVisible(true);
				// pos is not updated, so retry puts the marker back on the original cell.
				nfails++;
                		}
                //Si se acabaron los intentos, avanza la computadora
                		else{
				// Out of attempts: the computer scores, and after a two-second pause either the
				// loss animation plays or play moves to a new card with the failure count reset.
				setMessage("<html>Lo siento, ya no tienes m&aacute;s oportunidades", Rojo);
				pbcpu.avanza();
				try{
					Thread.sleep(2000);
				}catch(InterruptedException ie){}
                //Para cuando se pierde
                	if (pbcpu.isFull()){
                    	// The loss ending mirrors the win ending, using the loss frames.
                    	cartas.setVisible(false);
                    	animacion.setImages(imgPierde);
                    	animacion.setLoop(3);
                    	animacion.setDelay(200);
                    	animacion.setVisible(true);
                    	animacion.startAnimation();

				playing =  false;
				setInfo("<html>Oprime el bot&oacute;n iniciar para volver a jugar</html>");
                		} else {
					// The marker returns to pos because a failed throw never moves the player's
					// cell.
					lbequal.setText("");
               				recta.setMark(pos);
					
                    nextCarta();
                    nfails = 0;
                		}
                		}
		
	}//checkMove()
	
	/**
	 * Draws a new target colour from the weights, shows it on the card face, enables the card and
	 * disables the move controls, so the next turn starts from the card.
	 */
	public void nextCarta(){
		color = getColor(nextInt(n_numeros));
		cartas.setFrontImage(toImage(color));
                		cartas.setEnabled(true);
		enableControls(false);
		setInfo("<html>Da clic en otra carta para seguir jugando");
	}
	
	/**
	 * Draws the next target and returns the first cell of the chosen colour, n_numeros/n_colores*k
	 * + 1 for colour index k: easy gives 1, 4, 7, 10 and hard gives 1, 5, 9, 13, 17. Each pass
	 * compares one random number against cumulative weights; a colour needs weight of at least 20,
	 * loses 20 when chosen, and each other colour gains 5. Example on easy from 25 each: n = 0.1
	 * picks red, leaving red 5, the other three 30 and orange 4. If no branch accepts the number,
	 * the loop draws again.
	 */
	public int nextInt(int lim){
		int result=-1, flag=0;
		double n=0 ;
               		double t=20;
               		while (flag==0){
			n = Math.random();
			if      (pro>=t && n < pro/100 )  { //Rojo
				result = n_numeros/n_colores*0 +1;
				pro -=t ;
				paz+=t/4; pve+=t/4; pam+=t/4; pna+=t/4;
				flag =1;
			} else if (paz>=t && n < (paz+pro)/100 ) { //Azul
				result = n_numeros/n_colores*1 +1;
				paz -=t ;
				pro+=t/4; pve+=t/4; pam+=t/4; pna+=t/4;
				flag =1;
			} else if (pve>=t && n < (pve+paz+pro)/100 ) { //Verde
				result = n_numeros/n_colores*2 +1;
				pve -=t ;
				paz+=t/4; pro+=t/4; pam+=t/4; pna+=t/4;
				flag =1;
			} else if (pam>=t && n < (pam+pve+paz+pro)/100 ) { //Amarillo
				result = n_numeros/n_colores*3 +1;
				pam -=t ;
				paz+=t/4; pve+=t/4; pro+=t/4; pna+=t/4;
				flag =1;
			} else if (pna>=t )  { //Naranja
				paz+=t/4; pve+=t/4; pam+=t/4; pro+=t/4;
				pna -=t ;
				if (n_colores == r20_col){
					result = n_numeros/n_colores*4 +1; //Naranja
					flag =1;
				}
                      			}
		}
		return result;
	}
	
	/**
	 * Turns the move controls on or off together: both signs, equals and the step list; the card
	 * and retry button are handled separately.
	 */
	public void enableControls(boolean enable){
		btnplus.setEnabled(   enable);
		btnless.setEnabled(   enable);
		btnequal.setEnabled(enable);
		list.setEnabled(           enable);
	}
	
	/**
	 * Offers step counts 1 through n_numeros - 1, for example 1 to 11 on easy, the largest move
	 * that stays on the board.
	 */
	public void fillList(){
		list.removeAll();
		String line="";
		for (int i=1; i < n_numeros ; i++){
			line = i +"";
			list.add(line);
		}
	}
	
//Dependiendo la cuadro de la recta. Verifica el color numero, colores no numeros
	public Color getColor(int n){
		// Cells form equal runs per colour, three on easy and four on hard; any number outside 1
		// to n_numeros, including 0 and negatives, is white, which checkMove treats as off the
		// board. Any n_colores other than 4 uses the hard table.
		if  (n_colores == r12_col){
               			switch (n) {
				case 1 : case 2 : case 3 : return Rojo;
				case 4 : case 5 : case 6 : return Azul;
				case 7 : case 8 : case 9 : return Verde;
				case 10: case 11: case 12: return Amarillo;
				default :                         return Color.white;
               			}
                		}else //(n_colores == r20_col) 
                		switch (n) {
			case 1 : case 2 : case 3 : case 4 : return Rojo;
			case 5 : case 6 : case 7 : case 8 : return Azul;
			case 9 : case 10 : case 11 : case 12 : return Verde;
			case 13: case 14: case 15: case 16: return Amarillo;
			case 17: case 18: case 19: case 20: return Naranja;
			default :            return Color.white;
                		}
	}	
        
	public Image toImage(Color c){
		// Chooses the card face by comparing the colour's hash code against fixed values; a colour
		// matching none of them gets cartaPos.
		switch (c.hashCode()){
		case -2483137:	return cartaRo;
		case -208874:  return cartaAm;
		case -16762712:	return cartaAz;
		case -10764511:   return cartaVe;
		case -1541356:	return cartaNa;
		default: return cartaPos;
		}
	}
	public void setInfo(String text){
		// Instruction and result lines are exclusive: setInfo blanks both message labels, and
		// setMessage blanks the instruction label.
		lbmsg.setText("");
               		lbmsgext.setText("");
		lbinfo.setText(text);
	}
	public void setMessage(String msg, Color c){
		lbinfo.setText("");
		lbmsg.setForeground(c);
		lbmsg.setText(msg);
	}
	public void clearSuma(){
		// Clears the landing number and redraws the current cell number in its colour.
		lbequal.setText("");
               		lbpos.setForeground(getColor(pos));
               		lbpos.setText(pos + "");
	}
    
}
