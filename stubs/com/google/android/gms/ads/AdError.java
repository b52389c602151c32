// Stand-in for the mobile ads SDK's ad error: a code, a domain and a message.
package com.google.android.gms.ads;

public class AdError {

    public int code;
    public String domain;
    public String message;

    public AdError(int code, String domain, String message) {
        this.code = code;
        this.domain = domain;
        this.message = message;
    }

    /** The error code. */
    public int getCode() {
        return code;
    }

    /** The error domain. */
    public String getDomain() {
        return domain;
    }

    /** The error message. */
    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return "code: " + code + ", domain: " + domain + ", message: " + message;
    }
}
