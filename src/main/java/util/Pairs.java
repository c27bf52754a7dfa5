/*
 * Builds tuples with final fields through two overloads of of, picked by the number of arguments;
 * since Triple extends Pair, a Triple can be passed where a Pair of its first two types is
 * expected.
 */
package util;

/**
 * Small value tuples: {@code Pairs.of(a, b)} and {@code Pairs.of(a, b, c)}.
 */
public final class Pairs {
    private Pairs() {
    }

    public static <A, B> Pair<A, B> of(A first, B second) {
        return new Pair<>(first, second);
    }

    public static <A, B, C> Triple<A, B, C> of(A first, B second, C third) {
        return new Triple<>(first, second, third);
    }

    public static class Pair<A, B> {
        public final A first;
        public final B second;

        public Pair(A first, B second) {
            this.first = first;
            this.second = second;
        }

        @Override
        public String toString() {
            // Nulls print as "null", e.g. Pairs.of(1, null) prints (1, null); a Triple also prints
            // through this method, showing only first and second.
            return "(" + first + ", " + second + ")";
        }
    }

    public static class Triple<A, B, C> extends Pair<A, B> {
        public final C third;

        public Triple(A first, B second, C third) {
            super(first, second);
            this.third = third;
        }
    }
}
