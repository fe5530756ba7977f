/*
 * Static helpers that return the distance in meters between two points given in degrees. One is an
 * iterative ellipsoid formula built on the WGS-84 semi-axes. The other two are identical flat
 * approximations that scale the longitude difference by the cosine of the mean latitude and
 * combine both arcs with hypot on a sphere of mean radius.
 */
package com.easemob.xxdd.location;

public class GeoDistance {
	static double earth_mean_radius = 6371229.0D;
	static double earth_major_semiaxis = 6378137.0D;
	static double earth_minor_semiaxis = 6356752.3142D;

	/**
	 * Get the distance of two geo point on Earth ellipsoid (Vincenty).
	 * 
	 * @return distance in meters
	 */
	public static double vincentyDistance(double lat1, double lng1, double lat2,
			double lng2) {
		// f is the flattening, about 1/298.257, and b2 is the second eccentricity squared, (a² −
		// b²)/b².
		double f = (earth_major_semiaxis - earth_minor_semiaxis)
				/ earth_major_semiaxis;
		double b2 = (earth_major_semiaxis * earth_major_semiaxis - earth_minor_semiaxis
				* earth_minor_semiaxis)
				/ (earth_minor_semiaxis * earth_minor_semiaxis);
		double l = Math.PI / 180 * lng2 - Math.PI / 180 * lng1;
		// u1 and u2 are the reduced latitudes, and l is the longitude difference in radians, which
		// seeds lambda.
		double u1 = Math.atan((1 - f) * Math.tan(Math.PI / 180 * lat1));
		double u2 = Math.atan((1 - f) * Math.tan(Math.PI / 180 * lat2));
		double cu1 = Math.cos(u1);
		double cu2 = Math.cos(u2);
		double su1 = Math.sin(u1);
		double su2 = Math.sin(u2);
		double cu1su2 = cu1 * su2;
		double su1cu2 = su1 * cu2;
		double su1su2 = su1 * su2;
		double cu1cu2 = cu1 * cu2;
		double lambda = l;
		// The loop runs at most 20 times and stops early once lambda changes by less than 1e-12
		// relative to its own value. When both points share a longitude, lambda stays 0 and 0/0
		// never passes the test, so all 20 rounds run.
		int imax = 20;

		double sigma = 0.0D;

		double deltaSigma = 0.0D;

		double a = 0.0D;

		for (int i = 0; i < imax; i++) {
			double clambda = Math.cos(lambda);
			double slambda = Math.sin(lambda);
			double t1 = cu2 * slambda;
			double t2 = cu1su2 - su1cu2 * clambda;
			double sinSigma = Math.sqrt(t1 * t1 + t2 * t2);
			double cosSigma = su1su2 + cu1cu2 * clambda;

			sigma = Math.atan2(sinSigma, cosSigma);

			// For coincident points sinSigma is 0, so sinAlpha, sigma and the final distance are
			// all 0. For points on the equator cosAlphaSq is 0, and cos2SigmaM is set to 0 instead
			// of dividing by it.
			double sinAlpha = sinSigma == 0.0D ? 0.0D : cu1cu2 * slambda
					/ sinSigma;

			double cosAlphaSq = 1 - sinAlpha * sinAlpha;
			double cos2SigmaM = cosAlphaSq == 0.0D ? 0.0D : cosSigma - 2
					* su1su2 / cosAlphaSq;

			double uSq = cosAlphaSq * b2;
			a = 1 + uSq / 16384 * (4096 + (-768 + (320 - 175 * uSq) * uSq) * uSq);

			double b = (uSq * (-128 + (74 - 47 * uSq) * uSq) + 256) * (uSq / 1024);

			double c = f / 16 * cosAlphaSq * ((4 - cosAlphaSq * 3) * f + 4);

			double cos2SigmaMSq = cos2SigmaM * cos2SigmaM;
			deltaSigma = (((-1 + 2 * cos2SigmaMSq) * cosSigma - (cos2SigmaMSq
					* 4 + -3)
					* (b / 6 * cos2SigmaM * (-3 + 4 * sinSigma * sinSigma)))
					* (b / 4) + cos2SigmaM)
					* (b * sinSigma);

			double lambda0 = lambda;
			lambda = l
					+ ((cos2SigmaM + cosSigma * c
							* (-1 + 2 * cos2SigmaM * cos2SigmaM))
							* (sinSigma * c) + sigma)
					* (sinAlpha * ((1 - c) * f));
			if (Math.abs((lambda - lambda0) / lambda) < 1e-12)
				break;
		}

		// The distance is b × A × (σ − Δσ), using the values from the last iteration.
		double distance = earth_minor_semiaxis * a * (sigma - deltaSigma);
		return distance;
	}

	/**
	 * Get the distance of two geo point on a spherical Earth.
	 * 
	 * @return distance in meters
	 */
	public static double haversineDistance(double lat1, double lng1,
			double lat2, double lng2) {
		// x is the east-west arc and y is the north-south arc. For two points 1 degree of latitude
		// apart on one meridian, x = 0 and y = π × 6371229 / 180 ≈ 111199 m.
		double x = Math.PI * (lng2 - lng1) * earth_mean_radius
				* Math.cos((lat1 + lat2) / 2 * Math.PI / 180) / 180;
		double y = Math.PI * (lat2 - lat1) * earth_mean_radius / 180;
		double distance = Math.hypot(x, y);
		return distance;
	}

	/**
	 * Same computation as haversineDistance.
	 * 
	 * @return distance in meters
	 */
	public static double haversineDistanceAlt(double lat1, double lng1,
			double lat2, double lng2) {
		double x = Math.PI * (lng2 - lng1) * earth_mean_radius
				* Math.cos((lat1 + lat2) / 2 * Math.PI / 180) / 180;
		double y = Math.PI * (lat2 - lat1) * earth_mean_radius / 180;
		double distance = Math.hypot(x, y);
		return distance;
	}
}
