/*
 * Exercises the applet hosted in an appletviewer window, with every read or write of its fields
 * run on the AWT event thread through edt(). Each windowed test waits for the animation's step
 * counter ct or its fini flag with attend(). It then drives the latitude and height scrollbars,
 * the button, the mouse or the window close by dispatching events, and checks the resulting
 * fields. ferme() closes any window a test left open. The last test needs no window and steps the
 * calculation loop itself.
 */
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.event.ActionEvent;
import java.awt.event.AdjustmentEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.util.function.BooleanSupplier;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/* Les tâches de l'applet, ouverte dans le remplaçant de l'appletviewer (il faut un écran X) */

class forcecoriolisTest {

  appletviewer fen;
  forcecoriolis ap;
  /**
   * A field rather than a local, so that lambdas passed to edt() can assign it.
   */
  int ct0;

  void ouvre() {
    fen = new appletviewer();
    ap = fen.applet;
  }

  @AfterEach
  void ferme() throws Exception {
    // Closing the window runs the viewer's listener, which stops and destroys the applet, so no
    // animation thread outlives its test.
    if (fen != null && fen.isDisplayable()) edt(() -> fen.dispatchEvent(new WindowEvent(fen,WindowEvent.WINDOW_CLOSING)));
  }

  // les champs de l'applet sont lus et écrits dans le fil des événements AWT
  static void edt(Runnable r) throws Exception {
    EventQueue.invokeAndWait(r);
  }

  static void attend(BooleanSupplier c) throws Exception {
    // Polls every 20 ms, evaluating the condition on the event thread, for at most 15 s; the final
    // assertion fails the test on timeout.
    long limite = System.currentTimeMillis()+15000;
    // A one-element array, because a lambda cannot assign a local variable.
    boolean[] ok = new boolean[1];
    do {
      Thread.sleep(20);
      edt(() -> ok[0] = c.getAsBoolean());
    } while (!ok[0] && System.currentTimeMillis()<limite);
    assertTrue(ok[0]);
  }

  static void deplace(java.awt.Scrollbar sc, int val) {
    sc.setValue(val);
    // Scrollbar.setValue fires no AdjustmentEvent, so one is dispatched by hand to reach the
    // applet's listener.
    sc.dispatchEvent(new AdjustmentEvent(sc,AdjustmentEvent.ADJUSTMENT_VALUE_CHANGED,AdjustmentEvent.TRACK,val));
  }

  MouseEvent souris(int id) {
    return new MouseEvent(ap,id,System.currentTimeMillis(),0,300,300,1,false,MouseEvent.BUTTON1);
  }

  @Test
  void laChuteVaSeuleJusquAuSol() throws Exception {
    ouvre();
    // 4.518 s below matches sqrt(2*100/9.8), the free-fall time for a 100 m drop.
    assertEquals(new Dimension(700,520),ap.getSize());
    assertArrayEquals(new Component[] {ap.lbLati,ap.scLati,ap.lbZ,ap.scZ,ap.bt1},ap.getComponents());
    attend(() -> ap.fini);
    edt(() -> {
      assertEquals("P. Q. Durand   09-2013",fen.status.getText());
      assertEquals(4.518,ap.t,0.001);
      assertEquals(0,ap.Tz[ap.ct],0.001);
      assertEquals(17.28,ap.xx,0.005);		// sud
      assertEquals(1.55,ap.yy,0.005);		// est
      ct0 = ap.ct;
    });
    // After landing, ct and t must stay fixed, showing the animation stops by itself.
    Thread.sleep(300);
    edt(() -> {
      assertEquals(ct0,ap.ct);
      assertEquals(4.518,ap.t,0.001);
    });
  }

  @Test
  void laLatitudeInclineOmegaEtRelanceLaChute() throws Exception {
    ouvre();
    // Waiting for a few steps makes the restart to t = 0 observable.
    attend(() -> ap.ct>=5);
    edt(() -> {
      deplace(ap.scLati,90);
      assertEquals("Latitude (\u03BB) = 90\u00B0",ap.lbLati.getText());
      assertTrue(ap.lbLati.getPreferredSize().width<=ap.lbLati.getWidth());		// lisible en entier
      assertEquals(0,ap.W[0],0.001);
      assertEquals(165,ap.W[2],0.001);
      assertEquals(0,ap.t);
    });
    attend(() -> ap.ct>=5);
    edt(() -> {
      assertEquals(0,ap.xx,1e-6);
      assertEquals(0,ap.yy,1e-6);
    });
  }

  @Test
  void laHauteurRelanceLaChuteDepuisZ() throws Exception {
    ouvre();
    edt(() -> {
      deplace(ap.scZ,50);
      assertEquals("Z = 50 m",ap.lbZ.getText());
      assertEquals(50,ap.Tz[0]);
      assertEquals(0,ap.t);
    });
    attend(() -> ap.fini);
    edt(() -> {
      assertEquals(Math.sqrt(2*50/9.8),ap.t,1e-9);
      assertEquals(0,ap.Tz[ap.ct],0.001);
    });
  }

  @Test
  void departRelanceLaChuteEnCours() throws Exception {
    ouvre();
    attend(() -> ap.ct>=10);
    edt(() -> {
      ap.bt1.dispatchEvent(new ActionEvent(ap.bt1,ActionEvent.ACTION_PERFORMED,"Départ"));
      assertEquals(0,ap.t);
      assertEquals(0,ap.ct);
    });
    attend(() -> ap.ct>=3);
  }

  @Test
  void laSourisMetEnPausePuisRelance() throws Exception {
    ouvre();
    attend(() -> ap.ct>=3);
    edt(() -> ap.dispatchEvent(souris(MouseEvent.MOUSE_PRESSED)));
    // The pause is checked only after pending repaints have passed, so ct is sampled once it can
    // no longer move.
    Thread.sleep(300);		// le dernier repaint demandé est passé
    edt(() -> ct0 = ap.ct);
    Thread.sleep(500);
    edt(() -> {
      assertEquals(ct0,ap.ct);
      ap.dispatchEvent(souris(MouseEvent.MOUSE_RELEASED));
    });
    attend(() -> ap.ct>ct0+3);
  }

  @Test
  void fermerArreteLAnimationEtDetruitLApplet() throws Exception {
    ouvre();
    Thread[] fil = new Thread[1];
    edt(() -> fil[0] = ap.runner);
    edt(() -> fen.dispatchEvent(new WindowEvent(fen,WindowEvent.WINDOW_CLOSING)));
    // join() bounds the wait at 2 s; a thread still alive after it means stop() did not end the
    // animation.
    fil[0].join(2000);
    assertFalse(fil[0].isAlive());
    assertFalse(fen.isDisplayable());
    // destroy() a libéré h : ce qu'on y dessine n'atteint plus le tampon
    ap.h.setColor(Color.red);
    ap.h.fillRect(0,0,ap.la,ap.ha);
    assertNotEquals(Color.red.getRGB(),((BufferedImage)ap.ima).getRGB(100,100));
  }

  @Test
  void leDernierPointEstAuSolPourZMinEtMax() {
    // No window: initVal() resets the fall and calculs() advances one step until fini, without any
    // timer.
    forcecoriolis ap = new forcecoriolis();
    for (int z : new int[] {50,250}) {
      ap.Z = z;
      ap.initVal();
      while (!ap.fini) ap.calculs();
      // ct must stay below N, or the last index would fall outside the trajectory arrays.
      assertTrue(ap.ct<ap.N);
      // For z = 50 the expected time is sqrt(100/9.8), about 3.194 s; for z = 250 it is
      // sqrt(500/9.8), about 7.143 s.
      assertEquals(Math.sqrt(2*z/9.8),ap.t,1e-9);
      assertEquals(0,ap.Tz[ap.ct],0.001);
      // The point before the last is still above ground, so the fall ends on its first ground
      // contact.
      assertTrue(ap.Tz[ap.ct-1]>0);
    }
  }
}
