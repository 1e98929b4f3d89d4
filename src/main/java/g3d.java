/* Projection 3D */

 class g3d {

  /**
   * C1..C8 hold the sines and cosines of the current view. Xobs, Yobs and Zobs keep the last
   * projected point and are overwritten by every call.
   */
  float  C1 = 0.0F, C2 = 0.0F, C3 = 0.0F, C4 = 0.0F,
		  C5 = 0.0F, C6 = 0.0F, C7 = 0.0F, C8 = 0.0F,
		  Xobs, Yobs, Zobs;
  double Th, Ph;

/** Trace projection 3D. X=-x*C1+y*C3, Y=-x*C5-y*C6+z*C4, Z=-x*C7-y*C8-z*C2+rho */

  void initproj(double theta, double phi) {
	Th = Math.toRadians(theta);		// en radians
	Ph = Math.toRadians(phi);
	C1 = (float)Math.sin(Th);
	C2 = (float)Math.sin(Ph);
	C3 = (float)Math.cos(Th);
	C4 = (float)Math.cos(Ph);
	C5 = C3*C2;
	C6 = C1*C2;
	C7 = C3*C4;
	C8 = C1*C4;
  }

  /** Projection 3D centrale ou parallèle	*/
  void projette(float[] vx, float[] vy, float[] vz, int[] tvx, int[] tvy, int[] tvz,
   int n, float DE, float rho, boolean para) {

	// n must not exceed the length of any array passed. tvz is written only in parallel mode.
	// Central mode divides by Zobs, so rho has to keep Zobs away from zero.
	for(int i=0; i<n; i++) {			// calcul des projections
    Xobs = -vx[i]*C1+vy[i]*C3;
	Yobs = -vx[i]*C5-vy[i]*C6+vz[i]*C4;
	Zobs = -vx[i]*C7-vy[i]*C8-vz[i]*C2+rho;

    if (para) {			// projection parallèle
		tvx[i] = (int)(DE*Xobs);
		tvz[i] = (int)(DE*Zobs);
		tvy[i] = (int)(DE*Yobs);
	  }
	  else {			// projection centrale
		tvx[i] = (int)(DE*Xobs/Zobs);
	    tvy[i] = (int)(DE*Yobs/Zobs);
	  }
    }	// end for
  }	// end of projette

  /**	Projection avec point de départ Xi et Yi	*/
  void projette(int Xi, int Yi, float[] vx, float[] vy, float[] vz, int[] tvx, int[] tvy, int[] tvz,
   int n, float DE, float rho, boolean para) {

	for(int i=0; i<n; i++) {			// calcul des projections
    Xobs = -vx[i]*C1+vy[i]*C3;
	Yobs = -vx[i]*C5-vy[i]*C6+vz[i]*C4;
	Zobs = -vx[i]*C7-vy[i]*C8-vz[i]*C2+rho;

    if (para) {			// projection parallèle
		tvx[i] = Xi+(int)(DE*Xobs);
		tvz[i] = (int)(DE*Zobs);
		// Yobs is subtracted because screen y grows downward.
		tvy[i] = Yi-(int)(DE*Yobs);
	  }
	  else {			// projection centrale
		tvx[i] = Xi+(int)(DE*Xobs/Zobs);
	    tvy[i] = Yi-(int)(DE*Yobs/Zobs);
	  }
    }	// end for
  }	// end of projette


  /**	Projette un point V dans le tableau X*/
  void projette(float[] V, int[] X, float DE, float rho, boolean para) {

	// X needs three slots when para is true.
	Xobs = -V[0]*C1+V[1]*C3;
	Yobs = -V[0]*C5-V[1]*C6+V[2]*C4;
	Zobs = -V[0]*C7-V[1]*C8-V[2]*C2+rho;

    if (para) {			// projection parallèle
		X[0] = (int)(DE*Xobs);
		X[2] = (int)(DE*Zobs);
		X[1] = (int)(DE*Yobs);
	  }
	else {			// projection centrale
		X[0] = (int)(DE*Xobs/Zobs);
	    X[1] = (int)(DE*Yobs/Zobs);
	  }

    }	// end of projette

  /**
   * Parallel projection only; it matches the para branch of the overload below, without depth.
   */
  void projdroite(int Xi, int Yi, float[] Ori, float[] Fin, int[] X, int[] Y, float DE) {
    	X[0] = Xi+(int)(DE*(-Ori[0]*C1+Ori[1]*C3));
      	Y[0] = Yi-(int)(DE*(-Ori[0]*C5-Ori[1]*C6+Ori[2]*C4));
      	X[1] = Xi+(int)(DE*(-Fin[0]*C1+Fin[1]*C3));
       	Y[1] = Yi-(int)(DE*(-Fin[0]*C5-Fin[1]*C6+Fin[2]*C4));
    }


  void projdroite(int Xi, int Yi, float[] Ori, float[] Fin, int[] X, int[] Y, float DE, float rho, boolean para) {

    if(para) {
 		X[0] = Xi+(int)(DE*(-Ori[0]*C1+Ori[1]*C3));
       	Y[0] = Yi-(int)(DE*(-Ori[0]*C5-Ori[1]*C6+Ori[2]*C4));
       	X[1] = Xi+(int)(DE*(-Fin[0]*C1+Fin[1]*C3));
       	Y[1] = Yi-(int)(DE*(-Fin[0]*C5-Fin[1]*C6+Fin[2]*C4));
    }
    else {
       	Xobs = -Ori[0]*C1+Ori[1]*C3;
       	Yobs = -Ori[0]*C5-Ori[1]*C6+Ori[2]*C4;
       	Zobs = -Ori[0]*C7-Ori[1]*C8-Ori[2]*C2+rho;

  		X[0] = Xi+(int)(DE*Xobs/Zobs);
    	Y[0] = Yi-(int)(DE*Yobs/Zobs);

    Xobs = -Fin[0]*C1+Fin[1]*C3;
    Yobs = -Fin[0]*C5-Fin[1]*C6+Fin[2]*C4;
    Zobs = -Fin[0]*C7-Fin[1]*C8-Fin[2]*C2+rho;
  		X[1] = Xi+(int)(DE*Xobs/Zobs);
        Y[1] = Yi-(int)(DE*Yobs/Zobs);
      }
    } //     end droite 3D

}	// endofclass
