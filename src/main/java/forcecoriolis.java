/*
 * Animates a body dropped from height Z at a chosen latitude. It draws the falling path in a 3D
 * view of a local frame (X south, Y east, Z up), beside a cross-section of the Earth showing the
 * latitude, Ω and γ. The scrollbars and the button call initVal, which resets the time, the step
 * counter and the start height. A background thread calls repaint every anim milliseconds, and
 * each paint advances the fall one 0.1 s step through calculs, then projects the stored path
 * through a g3d projector onto an off-screen image. Pressing the mouse stops the thread and
 * releasing it starts a new one.
 */
import java.applet.Applet;
import java.awt.BasicStroke;
import java.awt.Button;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Label;
import java.awt.RenderingHints;
import java.awt.Scrollbar;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.text.DecimalFormat;

/**
 * Force de Coriolis, déviation vers l'est
 *
 * Applet
 */

public class forcecoriolis extends Applet implements Runnable, MouseListener,
AdjustmentListener, ActionListener{

  private static final long serialVersionUID = 1420972181089713L;

  static final double PI = 3.141592653589793;		// Pi
  static final double w = 0.0000729210;				// Vitesse angulaire de la terre
  static final double Rt = 6370000;					// Rayon de la terre
  static final double G0 = 9.80;					// G0
  static final char cLa = '\u03BB';
  static final char cOm = '\u03A9';
  static final char cGa = '\u03B3';
  /**
   * Scale factor passed to every g3d projection; it also scales the start height Tz[0].
   */
  static final float DE = 1.0F;		// distance objectif feuille
  static final float rho = 0.0F;
  static final float r = 300.0F;
  static final double dpsi = Math.PI/15;	// Demi angle des pointes de flèche

  Thread runner = null;
  int anim = 100;

  DecimalFormat f10 = new DecimalFormat("0.0");
  DecimalFormat f20 = new DecimalFormat("0.00");

  Font font = new Font("Serif",Font.BOLD,14);
  Font bold = new Font("SansSerif",Font.BOLD,12);
  Font small = new Font("Serif",Font.PLAIN,9);

  Image ima;

  Graphics h;

  int la, ha;	//  dimensions de la fenêtre

  /**
   * Capacity of the trajectory arrays: Z is at most 250 (scrollbar maximum minus visible amount),
   * so T ≈ 7.14 s and ct stays near 72, below N.
   */
  int N = 100;
  int ct, Xs, Ys;
  int latiD = 45;		// latitude Nord
  int Z = 100;		// hauteur initiale
  int xc = 500;
  int yc = 210;
  int R = 120;		// rayon
  int ro = 150;
  int u, v, p, q;
  int Xc = 170;		// origine du repère à l'écran
  int Yc = 340;
  double lati, z;

  FlowLayout fl = null;

  Label lbLati = new Label("Latitude ("+cLa+") = "+latiD+"\u00B0",Label.CENTER);
  /**
   * Value range is 0 to 90, since the maximum 100 is reduced by the visible amount 10.
   */
  Scrollbar scLati = new Scrollbar(Scrollbar.HORIZONTAL,latiD,10,0,100);
  Label lbZ = new Label("Z = "+Z+" m",Label.CENTER);
  /**
   * Value range is 50 to 250 metres.
   */
  Scrollbar scZ = new Scrollbar(Scrollbar.HORIZONTAL,Z,10,50,260);
  Button bt1 = new Button("Départ");

  BasicStroke epais1 = new BasicStroke(1.3F,BasicStroke.CAP_BUTT,BasicStroke.JOIN_MITER);
  BasicStroke epais2 = new BasicStroke(2.0F,BasicStroke.CAP_BUTT,BasicStroke.JOIN_MITER);
  BasicStroke normal = new BasicStroke(0.0F);

  g3d G = new g3d();
  Color vert = new Color(  0,128,  0);
  Color rose = new Color(255,  0,  0, 80);
  Color marine = new Color(0,0,120);
  Color vertpale = new Color(  0,128,  0, 80);

  float[] Ori = new float[3];		// origine
  float[] Ox = new float[3];		// x (S)
  float[] Oy = new float[3];		// y (E)
  float[] Oz = new float[3];		// z
  float[] Ox1 = new float[3];		// x (N)
  float[] Oy1 = new float[3];		// y (O)
  float[] W = new float[3];			// oméga
  float[] deb = new float[3];
  float[] fin = new float[3];
  /**
   * Corners of a 240 by 180 rectangle in the z = 0 plane, drawn as the ground.
   */
  float[] Px = {0,0,240,240};		// plan XOY
  float[] Py = {0,180,180,0};
  float[] Pz = {0,0,0,0};
  int[] L = new int[3];
  int[] XX = new int[3];	// projection droite
  int[] YY = new int[3];
  int[] dx = new int[N];	// projection trajectoire
  int[] dy = new int[N];
  int[] dz = new int[N];
  float[] Tx = new float[N];	// trajectoire
  float[] Ty = new float[N];
  float[] Tz = new float[N];
  double dtheta, dphi;
  double Phi = 30, Theta = 20, t, T, yy, xx, ax;
  float cos, sin;		// cos(lati), sin(lati)
  boolean fini = false;

  public void init() {
    resize(700,520);
    setBackground(Color.lightGray);
    setFont(bold);					// Police taille 12
    la = getWidth();
    ha = getHeight();
    ima = createImage(la,ha);			// Image pour double buffer
    h = ima.getGraphics();
    setLayout(fl);
    addMouseListener(this);

    add(lbLati);
    lbLati.setBounds(30,3,140,15);
    add(scLati);
    scLati.setBounds(50,20,100,12);
    scLati.addAdjustmentListener(this);
    scLati.setBackground(vert);

    add(lbZ);
    lbZ.setBounds(250,3,100,15);
    add(scZ);
    scZ.setBounds(250,20,100,12);
    scZ.addAdjustmentListener(this);
    scZ.setBackground(Color.blue);


    add(bt1);
    bt1.setBounds(560,8,70,25);
    bt1.addActionListener(this);

    // Axis endpoints in model units; the negative N and W half-axes are drawn later with no
    // arrowhead.
    Ox[0] =  270;		// x (S)
    Oy[1] =  210;		// y (E)
    Oz[2] =  315;		// z
    Ox1[0] = -240;		// x (N)
    Oy1[1] = -120;		// y (W)

    initVal();
  }

  // Calculs initiaux : temps théorique de chute

  public void initVal() {
    lati = Math.toRadians(latiD);	// latitude en radians
    sin = (float)Math.sin(lati);
    cos = (float)Math.cos(lati);
    // Ω lies in the XZ plane with length 165, pointing north and up; at 45° both components are
    // about 116.7 in size.
    W[0] = -165*cos;
    W[1] = 0;			// y
    W[2] = 165*sin;		// z

    Tz[0] = Z*DE;

    // Example: Z = 100 gives T = sqrt(200/9.8) ≈ 4.52 s.
    T = Math.sqrt(2*Z/G0);		// temps théorique de la chute libre
    // w*w*Rt ≈ 0.0338723 m/s². At 45° ax ≈ 0.01694.
    ax = w*w*Rt*sin*cos;
    // Resetting t, ct and fini makes the next paint restart the fall from the top.
    t = 0;
    ct = 0;
    fini = false;
  }

  public void adjustmentValueChanged(AdjustmentEvent evt) {
    if(evt.getSource()==scLati) {
      latiD = scLati.getValue();
      lbLati.setText("Latitude ("+cLa+") = "+latiD+"\u00B0");
    }
    else if(evt.getSource()==scZ) {
      Z = scZ.getValue();
      lbZ.setText("Z = "+Z+" m");
    }
    // Any slider change restarts the fall with the new parameters.
    initVal();
    repaint();
  }

  public void actionPerformed(ActionEvent evt) {
    if (evt.getSource()==bt1) {
      initVal();
      repaint();
    }
  }


  /**
   * Bevelled frame from (x,y) to (x2,y2): dark top and left, light bottom and right.
   */
  public void cadre3D(int x, int y, int x2, int y2) {
    Color blanc = new Color(230,230,230);
    Color lilas = new Color(130,130,130);
    // Grey top and left edges, two pixels thick, then light bottom and right edges give the bevel.
    h.setColor(lilas);
    h.drawLine(x,y,x2,y);
    h.drawLine(x,y+1,x2-1,y+1);
    h.drawLine(x,y,x,y2);
    h.drawLine(x+1,y,x+1,y2-1);
    h.setColor(blanc);
    h.drawLine(x,y2,x2,y2);
    h.drawLine(x2,y+1,x2,y2);
    h.drawLine(x+1,y2-1,x2,y2-1);
    h.drawLine(x2-1,y+2,x2-1,y2);
  }

  // trace un vecteur et sa pointe de flèche

  public void vecteur(Color col, String s, float[] d, float[] f, double l, double dphi) {
    h.setColor(col);
    // Parallel projection of both endpoints, offset to the screen origin (Xc, Yc), with screen y
    // pointing down.
    G.projdroite(Xc,Yc,d,f,XX,YY,DE);		// vecteur
    h.drawLine(XX[0],YY[0],XX[1],YY[1]);
    h.drawString(s,XX[1]+5,YY[1]-10);

    // A length of 0 draws a shaft with no arrowhead, as for the N and W half-axes.
    if(l==0) return;

    float dx = f[0]-d[0];
    float dy = f[1]-d[1];
    float dz = f[2]-d[2];
    // theta is the azimuth in the XY plane and OH the signed horizontal length; when dx is near 0,
    // cos(theta) is near 0, so |dy| is used instead of dividing.
    double theta = Math.atan2(dy,dx);
    double OH = Math.abs(dx)<0.000001 ? Math.abs(dy) : dx/Math.cos(theta);
    double psi = Math.atan2(dz,OH);

    // Each barb ends l back from the tip, at elevation psi ∓ dphi. Example for Oz: theta = 0, OH =
    // 0, psi = π/2, so P[2] = 315 − 20·sin(78°) ≈ 295.4 and P[0] ≈ −4.2.
    double phi = psi-dphi;		// angle ouverture demi droite 1
    float[] P = new float[3];
    P[2] = f[2]-(float)(l*Math.sin(phi));
    P[0] = (float)( (OH-l*Math.cos(phi))*Math.cos(theta) )+d[0];
    P[1] = (float)( (OH-l*Math.cos(phi))*Math.sin(theta) )+d[1];
    G.projdroite(Xc,Yc,P,f,XX,YY,DE);
    h.drawLine(XX[0],YY[0],XX[1],YY[1]);

    phi = psi+dphi;		// angle ouverture demi droite 2
    P[2] = f[2]-(float)(l*Math.sin(phi));
    P[0] = (float)( (OH-l*Math.cos(phi))*Math.cos(theta) )+d[0];
    P[1] = (float)( (OH-l*Math.cos(phi))*Math.sin(theta) )+d[1];
    G.projdroite(Xc,Yc,P,f,XX,YY,DE);
    h.drawLine(XX[0],YY[0],XX[1],YY[1]);


  }

  public void traceaxes(Graphics2D g) {	// trace le plan XOY et les axes

    // Fills dx and dy with the four corners; paint later overwrites the same arrays with the
    // trajectory, so the plane must be filled first.
    G.projette(Xc,Yc,Px,Py,Pz,dx,dy,dz,4,DE,rho,true);		// projection plan XY
    h.setColor(vertpale);
    h.fillPolygon(dx,dy,4);

    vecteur(Color.gray,"(S) X",Ori,Ox,20,dpsi);
    vecteur(Color.gray,"(N)",Ori,Ox1,0,0);
    vecteur(Color.gray,"Y (E)",Ori,Oy,20,dpsi);
    vecteur(Color.gray,"(W)",Ori,Oy1,0,0);
    vecteur(Color.gray,"Z",Ori,Oz,20,dpsi);
    vecteur(Color.red,cOm+"",Ori,W,20,dpsi);

    h.drawString("O",Xc,Yc+15);
  }

  public void calculs() {
    // t grows by 0.1 s per call until it comes within 0.1 of T, then is clamped to T. Example: Z =
    // 100 stops at ct = 45, because 4.4 < 4.418 but 4.5 is not. Later calls rewrite the same
    // index.
    if (t<T) {
      t = t+0.10;
      ct++;
      if (t>T-0.1) {
        t = T;
        fini = true;
      }
    }
    // Because 4.9 is G0/2, the clamped final step gives Tz = 0, so the path ends on the ground.
    Tz[ct] = (float)(Z-4.9*t*t);		// équation trajectoire suivant Z
    yy = 0.023820857617914*t*t*t*cos;		// Y
    // Stored X and Y are the displayed values times 5, so the deviation is visible on screen.
    Ty[ct] = (float)(yy*5.0);
    xx = 50.0*ax*t*t;			// X
    Tx[ct] = (float)(xx*5.0);
  }

  /**
   * Calling paint directly skips the background clear; paint redraws the whole buffer, so nothing
   * stale shows.
   */
  public void update(Graphics g) {
    paint(g);
  }

  public void paint(Graphics g) {
    h.setColor(Color.lightGray);
    h.fillRect(0,0,la,ha);
    h.setColor(Color.black);
    h.drawRect(0,0,la-1,ha-1);

    h.setFont(small);
    h.drawString("pqD 09-2013",630,ha-25);
    h.setFont(font);

    // The clip stays on h across paints, but intersecting the same rectangle each time leaves it
    // unchanged.
    h.clipRect(20,40,la-39,ha-59);

    Graphics2D g2 = (Graphics2D)h;

    G.initproj(Theta,Phi);
    g2.setStroke(epais1);
    g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING,RenderingHints.VALUE_ANTIALIAS_ON);
    traceaxes(g2);

    // The step is taken inside paint, so every repaint advances the fall, including repaints from
    // the sliders or the mouse.
    calculs();

    g2.setStroke(epais2);
    // Only the ct + 1 points computed so far are projected and joined.
    G.projette(Xc,Yc,Tx,Ty,Tz,dx,dy,dz,ct+1,DE,rho,true);
    h.setColor(Color.blue);
    h.drawPolyline(dx,dy,ct+1);

    h.drawString("P",dx[0]+5,dy[0]);
    // M marks the landing point only once the fall is finished.
    if (fini) h.drawString("M",dx[ct]+5,dy[ct]);

    g2.setStroke(epais1);
    h.setColor(Color.black);
    // Earth cross-section: a circle of radius R, with the equator and the rotation axis through
    // (xc, yc).
    h.drawOval(xc-R,yc-R,2*R,2*R);
    h.drawLine(xc-R,yc,xc+R,yc);
    h.drawLine(xc,yc-ro,xc,yc+ro);
    h.drawString(cLa+"",xc+50,yc-20);
    h.setColor(rose);
    // Shades the arc from 0 to latiD degrees, counterclockwise from the equator.
    h.fillArc(xc-40,yc-40,80,80,0,latiD);
    h.setColor(Color.black);
    p = (int)(ro*cos);
    q = (int)(ro*sin);
    u = (int)(R*cos);
    v = (int)(R*sin);
    // The radius at angle λ gives the local vertical Z; the chord at height v is the parallel of
    // latitude.
    h.drawLine(xc,yc,xc+p,yc-q);
    h.drawString("Z",xc+p+5,yc-q);

    h.drawLine(xc-u,yc-v,xc+u,yc-v);
    p = (int)(60*sin);
    q = (int)(60*cos);
    // A segment along (sin, cos) on screen is perpendicular to the radius, so it is the local
    // north tangent.
    h.drawLine(xc+u-p,yc-v-q,xc+u+p,yc-v+q);
    h.drawString("N",xc+u-p+5,yc-v-q);

    h.setColor(Color.red);
    h.drawString(cOm+"",xc+5,60);
    h.drawLine(xc,yc,xc,yc-ro);
    h.drawLine(xc+5,yc-ro+15,xc,yc-ro);
    h.drawLine(xc-5,yc-ro+15,xc,yc-ro);

    h.setColor(marine);
    // The γ length is 120·sin·cos, 60 px at 45°; barbs are drawn only above 10 px, which rules out
    // latitudes within about 5° of the equator or the pole.
    p = (int)(120*sin*cos);
    h.drawLine(xc+u,yc-v,xc+u+p,yc-v);		// gamma
    if (p>10) {
      h.drawLine(xc+u+p,yc-v,xc+u+p-8,yc-v+3);
      h.drawLine(xc+u+p,yc-v,xc+u+p-8,yc-v-3);
    }
    h.drawString(""+cGa,xc+u+p,yc-v);

    g2.setStroke(normal);
    g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING,RenderingHints.VALUE_ANTIALIAS_OFF);
    h.setFont(bold);
    h.setColor(Color.black);
    h.drawString("t = "+f20.format(t)+" s" ,500,400);
    h.drawString("Z = "+f10.format(Tz[ct])+" m" ,500,420);
    h.drawString("X = "+f20.format(xx)+" cm" ,500,440);
    h.drawString("Y = "+f20.format(yy)+" cm" ,500,460);


    cadre3D(20,40,la-20,ha-20);

    // The finished buffer is copied to the screen in one call.
    g.drawImage(ima,0,0,this);
    showStatus("P. Q. Durand   09-2013");
  }

  // écouteurs

  public void mousePressed(MouseEvent evt) {
    Xs = evt.getX();
    Ys = evt.getY();
    // Clearing runner makes the run loop exit at its next check; the thread is not interrupted.
    stop();
  }

  public void mouseReleased(MouseEvent evt) {
    start();
    repaint();
  }

  public void mouseExited(MouseEvent evt) {}

  public void mouseClicked(MouseEvent evt) {}

  public void mouseEntered(MouseEvent evt) {}

  public void start() {
    // A new thread starts only when none is registered.
    if(runner == null){
      runner = new Thread(this);
      runner.start();
    }
  }

  public void stop() {
    if (runner != null) {
      runner = null;
      }
    }

  public void run(){
    // Comparing with the current thread lets a newer runner replace this one: the old loop ends as
    // soon as runner no longer refers to it.
    Thread bidon = Thread.currentThread();
    while(runner == bidon) {
      try{
        repaint();
        Thread.sleep(anim);
       } catch (InterruptedException e){
           // An interrupt during sleep also ends the loop through stop.
           stop();
       }
    }		// end of while
  }

  public void destroy() {
    // Releases the off-screen graphics and image, which no later paint may use.
    h.dispose();
    ima.flush();
  }

} 	// end of class
