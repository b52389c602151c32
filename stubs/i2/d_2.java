// Stand-in for the install referrer client's details: the referrer string and the time of the
// referrer click.
package i2;

public class d_2 {

    public String referrer;
    public long clickTimestampSeconds;

    public d_2(String referrer, long clickTimestampSeconds) {
        this.referrer = referrer;
        this.clickTimestampSeconds = clickTimestampSeconds;
    }

    /** The time of the referrer click, in seconds. */
    public long a() {
        return clickTimestampSeconds;
    }

    /** The install referrer. */
    public String b() {
        return referrer;
    }
}
