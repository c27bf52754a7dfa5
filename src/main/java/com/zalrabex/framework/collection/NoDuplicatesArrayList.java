/*
 * Makes an ArrayList keep each element at most once by checking contains, which uses equals,
 * before every add. Duplicates are skipped without an error.
 */
package com.zalrabex.framework.collection;

import java.util.ArrayList;
import java.util.Collection;

/**
 * An ArrayList that silently ignores elements already present (by equals), so each element
 * appears at most once.
 */
public class NoDuplicatesArrayList<E> extends ArrayList<E> {

    public NoDuplicatesArrayList() {
        super();
    }

    /**
     * The input goes through the overriding addAll, so duplicates inside c are already dropped
     * here.
     */
    public NoDuplicatesArrayList(Collection<? extends E> c) {
        super();
        addAll(c);
    }

    @Override
    public boolean add(E e) {
        // Because contains scans the whole list, each add takes linear time.
        return !contains(e) && super.add(e);
    }

    @Override
    public void add(int index, E element) {
        if (!contains(element)) {
            super.add(index, element);
        }
    }

    @Override
    public boolean addAll(Collection<? extends E> c) {
        boolean changed = false;
        for (E e : c) {
            changed |= add(e);
        }
        return changed;
    }

    /**
     * Position only moves forward when something is inserted, so skipped duplicates leave no gaps.
     * For example, [a, b] with addAll(1, [b, c]) gives [a, c, b] and returns true.
     */
    @Override
    public boolean addAll(int index, Collection<? extends E> c) {
        int position = index;
        for (E e : c) {
            if (!contains(e)) {
                super.add(position++, e);
            }
        }
        return position != index;
    }
}
