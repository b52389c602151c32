// Stand-in for the install referrer client's connection listener: a(responseCode) when the
// connection is set up (0 = OK, 1 = service unavailable), b() when it drops.
package i2;

public interface c_2 {

    void a(int responseCode);

    void b();
}
