/*
 * Rotation quaternion that is built from an angle and an axis, combined by multiplication and
 * turned into a 4×4 matrix of 16 floats.
 */
package com.calnotia.rubiksgame;

public class Quaternion
{
	protected double x;
	protected double y;
	protected double z;
	protected double w;

	public Quaternion()
	{

	}

	/**
	 * The angle is in radians and the axis should be unit length. Example: π about (0,0,1) gives w
	 * ≈ 0 and z = 1.
	 */
	public Quaternion(double angle, double x, double y, double z)
	{
		w = Math.cos(angle / 2);
		this.x = Math.sin(angle / 2) * x;
		this.y = Math.sin(angle / 2) * y;
		this.z = Math.sin(angle / 2) * z;
	}

	/**
	 * Gets the product with eight multiplications instead of sixteen by multiplying sums and
	 * differences of components, then recombining them.
	 */
	public Quaternion mult(Quaternion q)
	{
		double A, B, C, D, E, F, G, H;
		A = (w + x) * (q.w + q.x);
		B = (z - y) * (q.y - q.z);
		C = (w - x) * (q.y + q.z);
		D = (y + z) * (q.w - q.x);
		E = (x + z) * (q.x + q.y);
		F = (x - z) * (q.x - q.y);
		G = (w + y) * (q.w - q.z);
		H = (w - y) * (q.w + q.z);

		Quaternion result = new Quaternion();
		result.w = B + (-E - F + G + H) / 2;
		result.x = A - (E + F + G + H) / 2;
		result.y = C + (E - F + G - H) / 2;
		result.z = D + (E - F - G + H) / 2;
		return result;
	}

	/**
	 * m needs at least 16 floats. The 1 − 2(…) diagonal assumes a unit quaternion; w = 1 with x =
	 * y = z = 0 gives the identity, and the translation entries are always zero.
	 */
	public void matrix(float m[])
	{
		double xx, xy, xz, xw, yy, yz, yw, zz, zw;
		xx = x * (x + x);
		xy = x * (y + y);
		xz = x * (z + z);
		xw = w * (x + x);
		yy = y * (y + y);
		yz = y * (z + z);
		yw = w * (y + y);
		zz = z * (z + z);
		zw = w * (z + z);

		m[0] = (float) (1 - (yy + zz));
		m[1] = (float) (xy - zw);
		m[2] = (float) (xz + yw);
		m[3] = 0;

		m[4] = (float) (xy + zw);
		m[5] = (float) (1 - (xx + zz));
		m[6] = (float) (yz - xw);
		m[7] = 0;

		m[8] = (float) (xz - yw);
		m[9] = (float) (yz + xw);
		m[10] = (float) (1 - (xx + yy));
		m[11] = 0;

		m[12] = 0.0f;
		m[13] = 0.0f;
		m[14] = 0.0f;
		m[15] = 1.0f;
	}
}
