// Stand-in for the install referrer client: there is no store service here, so a connection
// reports the service unavailable, unless a test hands it a referrer (testReferrer), in which
// case it answers OK and its details carry that referrer.
package i2;

import android.content.Context;
import android.os.RemoteException;

public class a_2 {

    public static final int OK = 0;
    public static final int SERVICE_UNAVAILABLE = 1;

    /** Test hook: the referrer the store would report; null means no store service. */
    public static String testReferrer = null;

    public static class Builder {
        /** Builds the client. */
        public a_2 a() {
            return new a_2();
        }
    }

    /** A builder for a client. */
    public static Builder b(Context context) {
        return new Builder();
    }

    /** Starts the connection and reports its result to the listener at once. */
    public void c(c_2 listener) {
        listener.a(testReferrer != null ? OK : SERVICE_UNAVAILABLE);
    }

    /** The referrer details of this install. */
    public d_2 a() throws RemoteException {
        if (testReferrer == null) {
            throw new RemoteException("Install referrer service unavailable");
        }
        return new d_2(testReferrer, 0);
    }
}
