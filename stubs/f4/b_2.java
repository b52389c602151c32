// Stand-in for the mobile ads SDK's ad error: a code, a domain and a message.
package f4;

public class b_2 {

    public int code;
    public String domain;
    public String message;

    public b_2(int code, String domain, String message) {
        this.code = code;
        this.domain = domain;
        this.message = message;
    }

    /** The error code. */
    public int a() {
        return code;
    }

    /** The error domain. */
    public String b() {
        return domain;
    }

    /** The error message. */
    public String c() {
        return message;
    }

    @Override
    public String toString() {
        return "code: " + code + ", domain: " + domain + ", message: " + message;
    }
}
