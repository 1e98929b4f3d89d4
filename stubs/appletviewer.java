/* Stand-in for the applet viewer that this JDK no longer ships: a window that hosts forcecoriolis. */

import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.applet.AudioClip;
import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Label;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.InputStream;
import java.net.URL;
import java.util.Enumeration;
import java.util.Iterator;

public class appletviewer extends Frame implements AppletStub, AppletContext {

  private static final long serialVersionUID = 1L;

  forcecoriolis applet = new forcecoriolis();
  Label status = new Label();		// ligne d'état sous l'applet

  public appletviewer() {
    super("forcecoriolis");
    applet.setStub(this);
    applet.setVisible(false);	// cachée jusqu'à la fin de init(), sinon paint() précède le tampon h
    add(applet,BorderLayout.CENTER);
    add(status,BorderLayout.SOUTH);
    addWindowListener(new WindowAdapter() {
      public void windowClosing(WindowEvent evt) {
        applet.stop();
        applet.destroy();
        dispose();
      }
    });
    addNotify();		// init() a besoin d'une applet affichable pour createImage
    applet.init();
    applet.setVisible(true);
    pack();
    setVisible(true);
    applet.start();
  }

  public static void main(String[] args) {
    new appletviewer();
  }

  // AppletStub

  public void appletResize(int width, int height) {
    applet.setPreferredSize(new Dimension(width,height));
  }

  public AppletContext getAppletContext() { return this; }
  public boolean isActive() { return true; }
  public URL getDocumentBase() { return null; }
  public URL getCodeBase() { return null; }
  /**
   * Every parameter is null here, whereas the JDK appletviewer returns the values of the HTML
   * page's param tags.
   */
  public String getParameter(String name) { return null; }

  // AppletContext

  public void showStatus(String s) {
    status.setText(s);
  }

  public AudioClip getAudioClip(URL url) { return null; }
  public Image getImage(URL url) { return null; }
  public Applet getApplet(String name) { return null; }
  public Enumeration<Applet> getApplets() { return null; }
  /**
   * Does nothing, unlike the JDK appletviewer, which asks a browser to show the document.
   */
  public void showDocument(URL url) {}
  public void showDocument(URL url, String target) {}
  public void setStream(String key, InputStream stream) {}
  public InputStream getStream(String key) { return null; }
  public Iterator<String> getStreamKeys() { return null; }
}
