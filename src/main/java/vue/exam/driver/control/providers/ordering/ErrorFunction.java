/*
 * Computes erf and erfc piecewise from rational approximations, picking a formula by the magnitude
 * of x and then restoring the sign for negative input. erf and erfc call each other across the
 * shared 0.650 boundary, each time with a nonnegative argument that falls in the other's direct
 * branch, so the recursion stops after one hop. erfChebyshevMethod is a separate single-formula
 * approximation that uses neither.
 */
package vue.exam.driver.control.providers.ordering;

/**
 * Rational approximations of the error function and the complementary error function.
 * 
 */
public final class ErrorFunction {
	/**
	 * @param x value to transform
	 * @return the error function evaluated at {@code x}
	 */
	public static double erf(double x) {
		final double pi = 3.14159265358979323846264338327950288419716939937510582;
		
		double result = 0;
		
		// These are the numerator and denominator coefficients of a rational function in x
		// squared, used only for 1.0E-10 < |x| <= 0.650.
		double[] a = {1.12837916709551d, 0.135894887627278d, 0.0403259488531795d, 0.00120339380863079d, 6.49254556481904E-5d};
		double[] b = {1d, 0.453767041780003d, 0.0869936222615386d, 0.00849717371168693d, 3.64915280629351E-4d};

		double absX = Math.abs(x);
		if (absX == 0) {
			result = 0;
		} else if ((absX > 0) && (absX <= 1.0E-10)) {
			// For tiny |x|, the first series term 2x/sqrt(pi) is used directly.
			result = 2 * absX / Math.sqrt(pi);
		} else if ((absX > 1.0E-10) && (absX <= 0.650)) {
			double sumA = 0, sumB = 0;
			for (int k = 0; k < a.length; k++) {
				sumA = sumA + (a[k] * StrictMath.pow(absX, 2 * k));
				sumB = sumB + (b[k] * StrictMath.pow(absX, 2 * k));
			}
			result = absX * (sumA / sumB);
		} else if ((absX > 0.650) && (absX <= 6.0)) {
			// Example: x = -1 gives absX 1, so result = 1 - erfc(1), and the sign is restored
			// below.
			result = 1.0 - erfc(absX);			
		} else if (absX > 6.0) {
			result = 1.0;
		}
		// erf is odd, so the result for the magnitude is negated for negative x.
		if (x < 0) {
			return result * -1;
		} else {
			return result;
		}
	}
	
	/**
	 * Error function using a Chebyshev-style fitted approximation.
	 * @param x
	 * @return
	 */
	public static double erfChebyshevMethod(double x) {
		if (Math.abs(x) == 0) {
			return 0;
		}
		
		double result = 0;
		
		// t = 1 / (1 + |x|/2) lies in (0, 1), and the polynomial in t is exponentiated together
		// with -x*x.
		double t = 1.0 / (1.0 + (.5 * Math.abs(x)));
		
		result = 1.0 - (t * StrictMath.exp((-x * x) 
				- 1.26551223 
				+ (t * (1.00002368 
				+ (t * (0.37409196 
				+ (t * (0.09678418 
				+ (t * (-0.18628806 
				+ (t * (0.27886807 
				+ (t * (-1.13520398 
				+ (t * (1.48851587 
				+ (t * (-0.82215223 
				+ (t * (0.17087277))))))))))))))))))));
		
		// The formula depends only on |x|, so only the sign is reapplied here.
		if (x >= 0) {
			return result;
		}		
		
		return -1 * result;
	}
	
	/**
	 * @param x value to transform
	 * @return complementary error function evaluated at {@code x}
	 */
	public static double erfc(double x) {
		double result = 0;
		
		double[] p1 = {0.999999992049799d, 1.33154163936765d, 0.878115804155882d, 0.331899559578213d, 0.0714193832506776d, 0.00706940843763253d, 0};
		double[] q1 = {1, 2.45992070144246d, 2.65383972869776d, 1.61876655543871d, 0.594651311286482d, 0.126579413030178d, 0.0125304936549413d};
		double[] p2 = {0.99992114009714d, 1.62356584489367d, 1.26739901455873d, 0.581528574177741d, 0.157289620742839d, 0.0225716982919218d, 0};
		double[] q2 = {1, 2.75143870676376d, 3.37367334657285d, 2.38574194785344d, 1.05074004614827d, 0.278788439273629d, 0.0400072964526861d};		
		
		double absX = Math.abs(x);
		if (absX == 0) {
			result = 1.0;			
		} else if ((absX > 0) && (absX <= 0.650)) {
			// Near zero, erfc is taken as 1 - erf, which uses the series branch of erf.
			result = 1 - erf(absX);
		} else if ((absX > 0.650) && (absX <= 2.2)) {
			double sumP = 0, sumQ = 0;
			for (int k = 0; k < p1.length; k++) {
				sumP = sumP + (p1[k] * StrictMath.pow(absX, k));
				sumQ = sumQ + (q1[k] * StrictMath.pow(absX, k));
			}
			// The mid and far ranges both scale the rational function in |x| by exp(-x²); they
			// differ only in the coefficient tables p1/q1 or p2/q2.
			double exp = StrictMath.exp(-1 * (absX*absX));
			result = exp * (sumP / sumQ);
			
		} else if ((absX > 2.2) && (absX <= 26.5432)) {
			double sumP = 0, sumQ = 0;
			for (int k = 0; k < p2.length; k++) {
				sumP = sumP +(p2[k] * StrictMath.pow(absX, k));
				sumQ = sumQ +(q2[k] * StrictMath.pow(absX, k));
			}
			double exp = StrictMath.exp(-1 * (absX*absX));
			result = exp * (sumP / sumQ);
		} else if (absX > 26.5432) {
			result = 0;
		}
		
		if (x < 0) {
			// erfc(-x) = 2 - erfc(x), so negative input maps into (1, 2].
			return 2 - result;
		} else {
			return result;
		}
	}
	
}
