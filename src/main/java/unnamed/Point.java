/*
 * Mutable integer point with a visibility flag that starts true.
 */
package unnamed;

/**
 * 点，带座标与是否显示的标志
 */

final class Point
{
        public boolean visible;//是否显示该点（光点）
        public int posX;
        public int posY;
	
	public Point()
	{
		visible = true;
	}
}
