// Stand-in for the mobile ads SDK's ad request, built with g_2.a_2().g(): it carries nothing,
// since no ad is ever requested from a server here.
package f4;

public class g_2 {

    public static class a_2 {
        /** Builds the request. */
        public g_2 g() {
            return new g_2();
        }
    }
}
