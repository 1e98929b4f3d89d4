import static org.junit.jupiter.api.Assertions.assertArrayEquals;

import org.junit.jupiter.api.Test;

/* Projections de g3d, calculées à la main pour des vues à angles droits */

class g3dTest {

  g3d G = new g3d();
  int[] X = new int[2], Y = new int[2], Z = new int[2];

  @Test
  void projetteDesPointsEnParalleleEtEnCentrale() {
    G.initproj(0,90);		// X = y, Y = -x, Z = -z+rho
    float[] vx = {4,-2}, vy = {6,0}, vz = {3,1};
    G.projette(100,50,vx,vy,vz,X,Y,Z,2,2,0,true);
    assertArrayEquals(new int[] {112,100},X);
    assertArrayEquals(new int[] {58,46},Y);
    assertArrayEquals(new int[] {-6,-2},Z);
    G.projette(100,50,vx,vy,vz,X,Y,Z,2,8,5,false);		// Z = {2,4}
    assertArrayEquals(new int[] {124,100},X);
    assertArrayEquals(new int[] {66,46},Y);
  }

  @Test
  void projetteUnSegmentEnParalleleEtEnCentrale() {
    G.initproj(90,0);		// X = -x, Y = z, Z = -y+rho
    float[] O = {0,0,0}, F = {4,1,3};
    G.projdroite(100,50,O,F,X,Y,2);
    assertArrayEquals(new int[] {100,92},X);
    assertArrayEquals(new int[] {50,44},Y);
    G.projdroite(100,50,O,F,X,Y,4,5,false);		// Z = {5,4}
    assertArrayEquals(new int[] {100,96},X);
    assertArrayEquals(new int[] {50,47},Y);
  }
}
