/*
 * Tests for the AlVerde applet, which is run inside a JFrame with a proxy host and played through
 * its buttons, card clicks and step list. The tests check the labels, the bean position, the two
 * progress bars and the end-of-game animations. host() builds a new applet before each test, and
 * cierra() disposes its frame. The helpers chain together: iniciar starts a game, voltear flips a
 * card and waits for it, celda picks a target cell, jugar walks there and returns the "mark"
 * thread to join, and contestar answers any dialog the action opens. The last tests call getColor,
 * toImage, nextInt and ProgressBar directly.
 */
import static org.junit.Assert.*;

import java.applet.AppletContext;
import java.applet.AppletStub;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.io.File;
import java.lang.reflect.Proxy;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.function.BooleanSupplier;
import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JRadioButton;
import javax.swing.SwingUtilities;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

// Juega Al verde como lo une su anfitrion: el AppletStub de host() es la parte del anfitrion,
// con el codebase en la carpeta donde el build deja image/.
public class AlVerdeTest {
	/**
	 * Exact text of the yes button in the confirmation dialogs; boton() compares it with getText()
	 * character by character.
	 */
	static final String SI = "<html>S&Iacute;";
	AlVerde app;
	JFrame frame;
	/**
	 * Written by the test thread and read by the watcher thread in contestar; volatile makes the
	 * stop signal visible across the two threads.
	 */
	volatile boolean hecho;

	@Before public void host() throws Exception {
		URL base = new File("target/classes/").toURI().toURL();
		// One proxy implements both AppletStub and AppletContext, and getAppletContext returns the
		// proxy itself, so context calls come back to the same handler; any unhandled method
		// returns null.
		Object host = Proxy.newProxyInstance(getClass().getClassLoader(),
			new Class<?>[] {AppletStub.class, AppletContext.class}, (proxy, m, args) -> {
				switch (m.getName()) {
				case "getCodeBase": case "getDocumentBase": return base;
				case "getAppletContext": return proxy;
				case "getImage": return Toolkit.getDefaultToolkit().getImage((URL) args[0]);
				case "isActive": return true;
				default: return null;
				}
			});
		app = new AlVerde();
		// The stub is set before init() so the code base is available when init() loads its
		// images.
		app.setStub((AppletStub) host);
		frame = new JFrame();
		frame.add(app);
		frame.setSize(600, 350);
		// init() is called by hand because no browser drives the applet lifecycle.
		app.init();
		frame.setVisible(true);
	}

	@After public void cierra() { frame.dispose(); }

	void iniciar() { app.btninit.doClick(); }

	void voltear() throws InterruptedException {
		// Synthetic click at (25,25) inside the card component; dispatchEvent handles it
		// synchronously, so the card thread read next is the one this click may have started.
		app.cartas.dispatchEvent(new MouseEvent(app.cartas, MouseEvent.MOUSE_CLICKED, 0, 0, 25, 25, 1, false));
		Thread t = app.cartas.thread;
		// A null thread means the click started no flip, for example before a game starts, so
		// there is nothing to wait for.
		if (t != null) t.join();
	}

	// La casilla mas cercana (no la de inicio) que es o no del color de la carta
	int celda(boolean acierto) {
		// The search skips the start cell and keeps strictly nearer cells only, so ties go to the
		// lower number: with pos 4 and candidates 2 and 6, cell 2 wins. It stays -1 when no cell
		// qualifies.
		int mejor = -1;
		for (int n = 1; n <= app.n_numeros; n++)
			if (n != app.pos && app.color.equals(app.getColor(n)) == acierto
					&& (mejor < 0 || Math.abs(n - app.pos) < Math.abs(mejor - app.pos))) mejor = n;
		return mejor;
	}

	// Lleva el frijol a la casilla n con +/-, la lista y "="; devuelve el thread "mark" de Recta
	Thread jugar(int n) {
		// The sign picks the button, and the list index is |pasos|-1 because the list starts at
		// "1". Example: pos 7, n 4 gives pasos -3, so minus is pressed and index 2 ("3") is
		// chosen. jugar(0) subtracts pos and leaves the line.
		int pasos = n - app.pos;
		(pasos < 0 ? app.btnless : app.btnplus).doClick();
		app.list.select(Math.abs(pasos) - 1);
		app.btnequal.doClick();
		return marca();
	}

	Thread marca() {
		// This must run right after "=" while the mark thread is still alive; orElseThrow fails
		// the test if no thread has that name.
		return Thread.getAllStackTraces().keySet().stream()
			.filter(t -> t.getName().equals("mark")).findFirst().orElseThrow();
	}

	boolean esperar(BooleanSupplier condicion) {
		// Polls up to 1000 times at 10 ms, about ten seconds, then reports the final state of the
		// condition.
		for (int i = 0; i < 1000 && !condicion.getAsBoolean(); i++) espera(10);
		return condicion.getAsBoolean();
	}

	// Hace la accion y contesta con el boton dado el dialogo que abra; dice si lo hubo
	boolean contestar(String texto, Runnable accion) throws InterruptedException {
		// One-element array so the lambda can write the flag.
		boolean[] contestado = {false};
		hecho = false;
		Thread t = new Thread(() -> {
			// The watcher stops once it has answered or once the action has returned. The action
			// runs on the test thread, so a modal dialog holds it until the click arrives.
			while (!hecho && !contestado[0]) {
				for (Window w : Window.getWindows())
					if (w instanceof JDialog && w.isShowing()) {
						espera(200); // que JOptionPane acabe de mostrarlo: al mostrarse borra su valor
						// The click is posted to the event dispatch thread.
						SwingUtilities.invokeLater(boton(w, texto)::doClick);
						contestado[0] = true;
					}
				espera(20);
			}
		});
		t.start();
		accion.run();
		hecho = true;
		t.join();
		return contestado[0];
	}

	static void espera(int ms) {
		// Rethrows the interrupt unchecked so the method can be called inside lambdas.
		try { Thread.sleep(ms); } catch (InterruptedException e) { throw new RuntimeException(e); }
	}

	static AbstractButton boton(Container c, String texto) {
		// Depth-first search of the component tree for the first button whose text matches
		// exactly; returns null if none matches.
		for (Component k : c.getComponents()) {
			if (k instanceof AbstractButton && texto.equals(((AbstractButton) k).getText())) return (AbstractButton) k;
			AbstractButton b = k instanceof Container ? boton((Container) k, texto) : null;
			if (b != null) return b;
		}
		return null;
	}

	/**
	 * Checks the finished-game screen: card hidden, animation shown with the given frames, then
	 * waits for the animator and checks that the last frame was reached.
	 */
	void animacion(Image[] imagenes) throws InterruptedException {
		assertFalse(app.cartas.isVisible());
		assertTrue(app.animacion.isVisible());
		assertSame(imagenes, app.animacion.image);
		assertEquals("<html>Oprime el bot&oacute;n iniciar para volver a jugar</html>", app.lbinfo.getText());
		Thread t = app.animacion.animatorThread;
		if (t != null) t.join();
		assertTrue(app.animacion.frameNumber >= imagenes.length - 1);
	}

	@Test public void arranque() {
		java.util.List<Image> imagenes = new ArrayList<>(Arrays.asList(AlVerde.bgImage, AlVerde.cartaPos,
			AlVerde.cartaAm, AlVerde.cartaAz, AlVerde.cartaNa, AlVerde.cartaRo, AlVerde.cartaVe,
			AlVerde.recta12, AlVerde.recta20, AlVerde.marca));
		imagenes.addAll(Arrays.asList(AlVerde.imgGana));
		imagenes.addAll(Arrays.asList(AlVerde.imgPierde));
		// Ten single images plus the win and lose arrays make 22. A positive width shows each
		// image's size is known.
		assertEquals(22, imagenes.size());
		for (Image i : imagenes) assertTrue(i.getWidth(null) > 0);
		assertTrue(app.lbinfo.getText().contains("Da clic en el bot&oacute;n iniciar para empezar a jugar"));
		for (Component c : new Component[] {app.btnplus, app.btnless, app.list, app.btnequal})
			assertFalse(c.isEnabled());
	}

	@Test public void juegoNuevo() throws Exception {
		iniciar();
		// The easy level offers steps 1 to 11, uses the 12-cell line with 50-pixel cells, and
		// starts on the first cell of a color.
		assertEquals(11, app.list.getItemCount());
		assertEquals("11", app.list.getItem(10));
		assertSame(AlVerde.recta12, app.recta.img_line);
		assertEquals(50, app.recta.cell_width);
		assertTrue(Arrays.asList(1, 4, 7, 10).contains(app.pos));
		assertEquals(app.pos, app.recta.pos);
		assertEquals("" + app.pos, app.lbpos.getText());
		assertEquals(app.getColor(app.pos), app.lbpos.getForeground());
		assertEquals("<html>Da clic sobre la carta para voltearla", app.lbinfo.getText());
		// One point makes a restart ask first: NO keeps the point, SI resets the bar to 0.
		app.pbplayer.avanza();
		assertTrue(contestar("NO", this::iniciar));
		assertEquals(1, app.pbplayer.ocupadas);
		assertTrue(contestar(SI, this::iniciar));
		assertEquals(0, app.pbplayer.ocupadas);
	}

	@Test public void cambioDeNivel() throws Exception {
		iniciar();
		// Changing level mid-game asks for confirmation; NO leaves the radio selection unchanged.
		assertTrue(contestar("NO", app.hard::doClick));
		assertTrue(app.easy.isSelected());
		assertEquals(11, app.list.getItemCount());
		assertTrue(contestar(SI, app.hard::doClick));
		assertEquals(19, app.list.getItemCount());
		assertSame(AlVerde.recta20, app.recta.img_line);
		assertEquals(30, app.recta.cell_width);
		assertTrue(Arrays.asList(1, 5, 9, 13, 17).contains(app.pos));
		assertTrue(contestar("NO", app.easy::doClick));
		assertTrue(app.hard.isSelected());
	}

	@Test public void voltearCarta() throws Exception {
		// A flip before iniciar must not enable "=".
		voltear();
		assertFalse(app.btnequal.isEnabled());
		iniciar();
		voltear();
		assertSame(app.toImage(app.color), app.cartas.img_front);
		for (Component c : new Component[] {app.btnplus, app.btnless, app.list, app.btnequal})
			assertTrue(c.isEnabled());
		assertEquals("<html>&iquest;Qu&eacute; debes hacer para llegar al " + app.color + "?", app.lbinfo.getText());
	}

	@Test public void jugada() throws Exception {
		iniciar();
		voltear();
		Color color = app.color;
		int n = celda(true);
		Thread t = jugar(n);
		app.btnequal.doClick(); // otro clic en "=" mientras el frijol camina no es otra jugada
		assertTrue(esperar(() -> app.lbmsg.getText().equals("<html>Muy bien, llegaste al " + color)));
		assertEquals("" + n, app.lbequal.getText());
		assertEquals(color, app.lbequal.getForeground());
		assertEquals(n, app.recta.pos);
		// The point and the info text are set when the mark thread ends, so the test joins it
		// before checking them.
		t.join();
		assertEquals(1, app.pbplayer.ocupadas);
		assertEquals("<html>Da clic en otra carta para seguir jugando", app.lbinfo.getText());
		assertTrue(app.cartas.isEnable);
		assertFalse(app.btnequal.isEnabled());
		voltear();
		int pasos = app.pos;
		// Going off the line counts as a miss that offers a retry, so the computer's bar stays at
		// 0.
		jugar(0).join();
		assertEquals("<html>Ten&iacute;as que llegar al " + app.color, app.lbmsgext.getText());
		assertEquals("<html>Al restar " + pasos + " el frijol sale de la recta.", app.lbmsg.getText());
		assertTrue(app.btnretry.isVisible());
		assertEquals(0, app.pbcpu.ocupadas);
	}

	@Test public void reintento() throws Exception {
		iniciar();
		voltear();
		int inicio = app.pos;
		jugar(celda(false)).join();
		assertEquals("<html>Ten&iacute;as que llegar al " + app.color, app.lbmsg.getText());
		app.btnretry.doClick();
		assertFalse(app.btnretry.isVisible());
		assertEquals(inicio, app.recta.pos);
		assertEquals("<html>&iquest;Qu&eacute; debes hacer para llegar al " + app.color + "?", app.lbinfo.getText());
		assertTrue(app.btnequal.isEnabled());
	}

	@Test public void sinOportunidadesEnFacil() throws Exception {
		iniciar();
		voltear();
		int inicio = app.pos;
		// On the easy level the first two misses offer a retry; the third ends the turn with a
		// point for the computer and the bean back at its start.
		for (int i = 0; i < 2; i++) {
			jugar(celda(false)).join();
			assertTrue(app.btnretry.isVisible());
			app.btnretry.doClick();
		}
		Thread t = jugar(celda(false));
		assertTrue(esperar(() -> app.lbmsg.getText().equals("<html>Lo siento, ya no tienes m&aacute;s oportunidades")));
		t.join();
		assertEquals(1, app.pbcpu.ocupadas);
		assertEquals(inicio, app.recta.pos);
		assertFalse(app.btnretry.isVisible());
		assertTrue(app.cartas.isEnable);
	}

	// Ganar en Facil; luego perder en Dificil, donde el segundo fallo es el ultimo
	@Test public void finDelJuego() throws Exception {
		iniciar();
		voltear();
		// Nine steps plus one hit fill the ten-step bar.
		for (int i = 0; i < 9; i++) app.pbplayer.avanza();
		jugar(celda(true)).join();
		assertTrue(app.pbplayer.isFull());
		app.animacion.startAnimation(); // con la animacion en curso no se arranca otra
		animacion(AlVerde.imgGana);
		// Once the game is over, a level change or a restart opens no dialog.
		assertFalse(contestar("NO", app.hard::doClick));
		assertFalse(contestar("NO", this::iniciar));
		assertTrue(app.cartas.isVisible());
		assertFalse(app.animacion.isVisible());
		// On the hard level the second miss is the last, so nine points plus one fill the
		// computer's bar.
		for (int i = 0; i < 9; i++) app.pbcpu.avanza();
		voltear();
		jugar(celda(false)).join();
		assertTrue(app.btnretry.isVisible());
		app.btnretry.doClick();
		jugar(celda(false)).join();
		assertTrue(app.pbcpu.isFull());
		animacion(AlVerde.imgPierde);
	}

	@Test public void sinNumeroSonCeroPasos() throws Exception {
		iniciar();
		voltear();
		int inicio = app.pos;
		// "=" with no sign or number is zero steps: the bean stays put and scores only if its
		// start cell matches the card.
		app.btnequal.doClick();
		marca().join();
		assertEquals("" + inicio, app.lbequal.getText());
		assertEquals(inicio, app.recta.pos);
		assertEquals(app.color.equals(app.getColor(inicio)) ? 1 : 0, app.pbplayer.ocupadas);
	}

	@Test public void getColorEnAmbosNiveles() {
		Color[] colores = {ALVConstants.Rojo, ALVConstants.Azul, ALVConstants.Verde, ALVConstants.Amarillo, ALVConstants.Naranja};
		// Level 4 uses blocks of 3 cells and level 5 blocks of 4. Block c covers cells c*ancho+1
		// to (c+1)*ancho; for example, level 4 with c=2 makes cells 7 to 9 green. Cell 0 and the
		// cell past the end are white.
		for (int nivel = 4; nivel <= 5; nivel++) {
			app.n_colores = nivel;
			int ancho = nivel == 4 ? 3 : 4;
			for (int c = 0; c < nivel; c++) {
				assertEquals(colores[c], app.getColor(c * ancho + 1));
				assertEquals(colores[c], app.getColor((c + 1) * ancho));
			}
			assertEquals(Color.white, app.getColor(0));
			assertEquals(Color.white, app.getColor(nivel * ancho + 1));
		}
	}

	@Test public void toImageDaLaCartaDelColor() {
		assertSame(AlVerde.cartaRo, app.toImage(ALVConstants.Rojo));
		assertSame(AlVerde.cartaAz, app.toImage(ALVConstants.Azul));
		assertSame(AlVerde.cartaVe, app.toImage(ALVConstants.Verde));
		assertSame(AlVerde.cartaAm, app.toImage(ALVConstants.Amarillo));
		assertSame(AlVerde.cartaNa, app.toImage(ALVConstants.Naranja));
		assertSame(AlVerde.cartaPos, app.toImage(Color.white));
	}

	// Solo primeras casillas de cada color; naranja nunca en Facil y si en Dificil
	@Test public void nextIntSorteaPrimerasCasillas() {
		for (JRadioButton nivel : new JRadioButton[] {app.easy, app.hard}) {
			nivel.setSelected(true);
			app.newGame();
			Set<Integer> sorteos = new HashSet<>();
			// Over 200 draws, every result must be a first cell of some color, and each of those
			// first cells must appear.
			for (int i = 0; i < 200; i++) sorteos.add(app.nextInt(app.n_numeros));
			assertEquals(nivel == app.easy ? Set.of(1, 4, 7, 10) : Set.of(1, 5, 9, 13, 17), sorteos);
		}
	}

	@Test public void barraSeLlenaYNoPasa() {
		ProgressBar barra = new ProgressBar();
		for (int i = 0; i < 10; i++) {
			assertFalse(barra.isFull());
			barra.avanza();
		}
		assertTrue(barra.isFull());
		// An eleventh advance on a full bar throws IllegalArgumentException.
		assertThrows(IllegalArgumentException.class, barra::avanza);
	}
}
