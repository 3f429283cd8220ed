package com.calnotia.rubiksgame;

/**
 * Small vector geometry for picking and for the on-screen counters.
 */
public class GMath
{
	public static class Vector3D
	{
		public float x, y, z;

		/**
		 * The zero vector.
		 */
		public Vector3D()
		{

		}

		public Vector3D(float x, float y, float z)
		{
			this.x = x;
			this.y = y;
			this.z = z;
		}

		/**
		 * Scales to unit length; a zero vector stays zero.
		 */
		public void normalize()
		{
			float length = length();
			if (length > 0)
			{
				x /= length;
				y /= length;
				z /= length;
			}
		}

		public float length()
		{
			return (float) Math.sqrt(lengthQuad());
		}

		/**
		 * The squared length.
		 */
		public float lengthQuad()
		{
			// Enough for comparing lengths without the square root.
			return x * x + y * y + z * z;
		}
	}

	/**
	 * A ray from start through end, used to pick segments; direction is end - start.
	 */
	public static class Line3D
	{
		public Vector3D start, direction;

		public Line3D(Vector3D start, Vector3D end)
		{
			this.start = start;
			// Not normalized: t = 1 lies at end, and the slab test's t values are in these units.
			direction = new Vector3D(end.x - start.x, end.y - start.y, end.z - start.z);
		}
	}
}
