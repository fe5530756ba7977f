/*
 * Computes the distance in meters between two points given in degrees of latitude and longitude.
 * getDistance and getDistanceByBaidu run the same flat approximation on a sphere of radius 6371229
 * m. computeDistance instead iterates on an ellipsoid until the longitude term settles. All
 * methods are static and keep no state.
 */
package com.easemob.xxdd.maplocationcacl;

/**
 * 计算地理位置经纬度的算法
 * 
 */
public class LocationCaclSvr {

    /**
     * Treats the patch between the points as a plane: x is the east-west arc and y the north-south
     * arc, each turning degrees into radians through PI/180. Example: (0,0) to (1,0) gives x = 0
     * and y = PI*6371229/180, about 111,199 m.
     */
    public static double getDistance(double latitude1, double longitude1,
            double latitude2, double longitude2) {
        // Scaling by the cosine of the mean latitude shrinks longitude arcs toward the poles; at
        // 60 degrees, one degree of longitude counts half of what it does at the equator.
        double x = (longitude2 - longitude1) * Math.PI * 6371229.0
                * Math.cos(((latitude1 + latitude2) / 2) * Math.PI / 180)
                / 180;
        double y = (latitude2 - latitude1) * Math.PI * 6371229.0 / 180;
        return Math.hypot(x, y);
    }

    /**
     * Uses the same arithmetic as getDistance, step for step, so both methods return equal values
     * for equal input.
     */
    public static double getDistanceByBaidu(double latitude1, double longitude1,
            double latitude2, double longitude2) {
        double x = (longitude2 - longitude1) * Math.PI * 6371229.0
                * Math.cos(((latitude1 + latitude2) / 2) * Math.PI / 180)
                / 180;
        double y = (latitude2 - latitude1) * Math.PI * 6371229.0 / 180;
        return Math.hypot(x, y);
    }

    /**
     * Vincenty反解公式（WGS-84椭球）计算两点间距离
     */
    public static double computeDistance(double latitudea, double longitudea,
            double latitudeb, double longitudeb) {
        // 0.017453292519943295 = PI / 180
        double lambda = 0.017453292519943295 * longitudeb - longitudea * 0.017453292519943295;
        // 0.996647189328169 = 1 - 扁率
        double U1 = Math.atan(Math.tan(latitudea * 0.017453292519943295) * 0.996647189328169);
        double U2 = Math.atan(0.996647189328169 * Math.tan(latitudeb * 0.017453292519943295));
        // The sines and cosines of the reduced latitudes, and their products, stay fixed across
        // passes, so they are computed once before the loop.
        double cosU1 = Math.cos(U1);
        double cosU2 = Math.cos(U2);
        double sinU1 = Math.sin(U1);
        double sinU2 = Math.sin(U2);
        double cosU1CosU2 = cosU1 * cosU2;
        double sinU1SinU2 = sinU1 * sinU2;
        // L keeps the original longitude gap in radians, while lambda is the value refined on each
        // pass.
        double L = lambda;
        int i = 0;
        double sigma = 0.0;
        double deltaSigma = 0.0;
        double A = 0.0;
        // The loop runs at most 20 passes; if the test below never succeeds, the A, sigma and
        // deltaSigma from the last pass are used as they stand.
        while (i < 20) {
            double cosLambda = Math.cos(lambda);
            double sinLambda = Math.sin(lambda);
            double dTemp = cosU2 * sinLambda;
            double dTemp1 = cosU1 * sinU2 - sinU1 * cosU2 * cosLambda;
            double sinSigma = Math.sqrt(dTemp * dTemp + dTemp1 * dTemp1);
            double cosSigma = sinU1SinU2 + cosLambda * cosU1CosU2;
            sigma = Math.atan2(sinSigma, cosSigma);
            double sinAlpha;
            // For coincident points sinSigma is 0, so sinAlpha is set to 0 instead of dividing;
            // sigma is then 0 and the returned distance is 0.
            if (sinSigma == 0.0) {
                sinAlpha = 0.0;
            } else {
                sinAlpha = sinLambda * cosU1CosU2 / sinSigma;
            }
            double cos2Alpha = 1.0 - sinAlpha * sinAlpha;
            double cos2SigmaM;
            // cos2Alpha is 0 only when sinAlpha is plus or minus 1, a line along the equator; the
            // guard avoids dividing by zero there.
            if (cos2Alpha == 0.0) {
                cos2SigmaM = 0.0;
            } else {
                cos2SigmaM = cosSigma - 2.0 * sinU1SinU2 / cos2Alpha;
            }
            // 0.006739496756586903 = (a * a - b * b) / (b * b)
            double uSq = 0.006739496756586903 * cos2Alpha;
            // A and B are the series in uSq that turn the arc on the auxiliary sphere into length
            // on the ellipsoid.
            A = 1.0 + uSq / 16384.0 * (4096.0 + (-768.0 + (320.0 - 175.0 * uSq) * uSq) * uSq);
            double B = uSq / 1024.0 * (256.0 + uSq * (-128.0 + (74.0 - 47.0 * uSq) * uSq));
            // 0.0033528106718309896 为扁率，0.00020955066698943685 = 扁率 / 16
            double C = 0.00020955066698943685 * cos2Alpha * (4.0 + (4.0 - 3.0 * cos2Alpha) * 0.0033528106718309896);
            double cos2SigmaMSq = cos2SigmaM * cos2SigmaM;
            deltaSigma = B * sinSigma * (cos2SigmaM + B / 4.0
                    * ((-1.0 + 2.0 * cos2SigmaMSq) * cosSigma - B / 6.0 * cos2SigmaM * (-3.0 + 4.0 * sinSigma * sinSigma) * (-3.0 + 4.0 * cos2SigmaMSq)));
            double lambdaNext = L + (1.0 - C) * 0.0033528106718309896 * sinAlpha
                    * (sinSigma * C * (cos2SigmaM + C * cosSigma * (-1.0 + 2.0 * cos2SigmaM * cos2SigmaM)) + sigma);

            // The test is relative to lambdaNext. For two points on one meridian, L is 0, sinAlpha
            // is 0 and lambdaNext stays 0, so the ratio is 0/0 = NaN and the test fails. All 20
            // passes then run with unchanged values and give the same result.
            if (Math.abs((lambdaNext - lambda) / lambdaNext) < 0.000000000001) {
                break;
            }
            i++;
            lambda = lambdaNext;
        }
        // 6356752.3142 为椭球短半轴
        return 6356752.3142 * A * (sigma - deltaSigma);
    }
}
