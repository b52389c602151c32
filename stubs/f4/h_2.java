// Stand-in for the mobile ads SDK's ad size: a width and height in dp.
package f4;

import android.content.Context;

public class h_2 {

    /** Standard banner, 320 x 50 dp. */
    public static final h_2 k = new h_2(320, 50);
    /** Medium rectangle, 300 x 250 dp. */
    public static final h_2 o = new h_2(300, 250);

    public int width;
    public int height;

    public h_2(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /** A banner size for the given width in dp, with the standard banner height. */
    public static h_2 a(Context context, int width) {
        return new h_2(width, 50);
    }
}
