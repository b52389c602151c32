// Stand-in for the mobile ads SDK's full-screen ad callback: callers subclass it and override
// what they need; every method does nothing by default.
package f4;

public abstract class k_2 {

    /** The ad was dismissed. */
    public void b() {
    }

    /** The ad failed to show. */
    public void c(b_2 error) {
    }

    /** The ad was shown. */
    public void e() {
    }
}
