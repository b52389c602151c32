// Stand-in for the mobile ads SDK's load error: an ad error (code, domain, message) reported when
// a load fails, which is every load here.
package f4;

public class l_2 extends b_2 {

    public l_2(int code, String domain, String message) {
        super(code, domain, message);
    }
}
