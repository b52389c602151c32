// Stand-in for the mobile ads SDK's banner listener: callers subclass it and override what they
// need; every method does nothing by default.
package f4;

public abstract class d_2 {

    /** The ad was closed. */
    public void d() {
    }

    /** The ad failed to load. */
    public void e(l_2 error) {
    }

    /** The ad loaded. */
    public void h() {
    }

    /** The ad was opened. */
    public void o() {
    }
}
