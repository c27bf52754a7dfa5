package range;

/**
 * Inclusive range of message ids, start to end. new IdRange(5, 9) covers 5, 6, 7, 8 and 9; a range
 * with start equal to end covers a single id.
 */
public class IdRange {
    private long start;
    private long end;

    public IdRange(long start, long end) {
        this.start = start;
        this.end = end;
    }

    public long getStart() {
        return start;
    }

    public void setStart(long start) {
        this.start = start;
    }

    public long getEnd() {
        return end;
    }

    public void setEnd(long end) {
        this.end = end;
    }

    /**
     * Both ends count: 5..9 includes 5 and 9.
     */
    public boolean includes(long id) {
        return id >= start && id <= end;
    }

    /**
     * True when id lies past the end, so the range could grow up to it. 5..9 can extend to 12 but
     * not to 9 or 3.
     */
    public boolean canExtendTo(long id) {
        return id > end;
    }

    /**
     * A single-id range, as recorded for one pushed message: start equals end.
     */
    public boolean isPartial() {
        return start == end;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o instanceof IdRange) {
            IdRange that = (IdRange) o;
            return this.start == that.start && this.end == that.end;
        }
        return false;
    }

    @Override
    public int hashCode() {
        return 31 * (int) (start ^ (start >>> 32)) + (int) (end ^ (end >>> 32));
    }
}
