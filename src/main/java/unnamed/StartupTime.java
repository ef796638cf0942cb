/*
 * Immutable value that holds three clock readings: epoch milliseconds, elapsed realtime and
 * uptime. equals compares against any BaseStartupTime through its accessors, and hashCode folds
 * each long field before mixing, so equal readings always hash alike.
 */
package unnamed;

public final class StartupTime extends BaseStartupTime {
    public final long elapsedRealtime;
    public final long epochMillis;
    public final long uptimeMillis;

    public StartupTime(long epochMillis, long elapsedRealtime, long uptimeMillis) {
        this.epochMillis = epochMillis;
        this.elapsedRealtime = elapsedRealtime;
        this.uptimeMillis = uptimeMillis;
    }

    @Override
    public final long elapsedRealtime() {
        return this.elapsedRealtime;
    }

    @Override
    public final long epochMillis() {
        return this.epochMillis;
    }

    @Override
    public final long uptimeMillis() {
        return this.uptimeMillis;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        // Comparing through the accessors lets another BaseStartupTime implementation equal this
        // one when all three readings match.
        if (obj instanceof BaseStartupTime) {
            BaseStartupTime other = (BaseStartupTime) obj;
            long epoch = this.epochMillis;
            long otherEpoch = other.epochMillis();
            if (epoch == otherEpoch) {
                long elapsed = this.elapsedRealtime;
                long otherElapsed = other.elapsedRealtime();
                if (elapsed == otherElapsed) {
                    long uptime = this.uptimeMillis;
                    long otherUptime = other.uptimeMillis();
                    if (uptime == otherUptime) {
                        return true;
                    }
                }
            }
            return false;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        long epoch = this.epochMillis;
        long elapsed = this.elapsedRealtime;
        long uptime = this.uptimeMillis;
        // Each long is folded to an int by XORing its high and low 32 bits, and the three results
        // are then mixed as ((h1 ^ 1000003) * 1000003 ^ h2) * 1000003 ^ h3; for example, 5 folds
        // to 5 and 1L<<32 folds to 1.
        return ((((((int) ((epoch >>> 32) ^ epoch)) ^ 1000003) * 1000003) ^ ((int) ((elapsed >>> 32) ^ elapsed))) * 1000003) ^ ((int) ((uptime >>> 32) ^ uptime));
    }

    @Override
    public final String toString() {
        long epoch = this.epochMillis;
        long elapsed = this.elapsedRealtime;
        long uptime = this.uptimeMillis;
        // 140 is only the starting capacity; the builder grows when the text is longer.
        StringBuilder sb = new StringBuilder(140);
        sb.append("StartupTime{epochMillis=");
        sb.append(epoch);
        sb.append(", elapsedRealtime=");
        sb.append(elapsed);
        sb.append(", uptimeMillis=");
        sb.append(uptime);
        sb.append("}");
        return sb.toString();
    }
}
