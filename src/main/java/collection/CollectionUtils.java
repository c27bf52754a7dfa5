package collection;

import java.util.ArrayList;
import java.util.Collection;

import functional.Visitor;

public final class CollectionUtils {
    private CollectionUtils() {
    }

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    /** Visits a copy, so the visitor may change the collection it walks. */
    public static <T> void forEach(Visitor<? super T> visitor, Collection<T> collection) {
        if (collection == null) {
            return;
        }
        for (T item : new ArrayList<>(collection)) {
            visitor.accept(item);
        }
    }
}
