// Stands in for Realm Java 5.x (io.realm): the library is not served for this build and its native code cannot load off a phone.
package io.realm;

import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Set;

/** The change set the stand-in computes by comparing a collection's elements before and after commits. */
final class CollectionChanges implements OrderedCollectionChangeSet {
    private final Range[] deletions;
    private final Range[] insertions;
    private final Range[] changes;

    private CollectionChanges(List<Integer> deletions, List<Integer> insertions, List<Integer> changes) {
        this.deletions = ranges(deletions);
        this.insertions = ranges(insertions);
        this.changes = ranges(changes);
    }

    /**
     * Elements are compared by identity. If the elements kept on both sides changed their
     * relative order, everything counts as deleted and inserted again (Realm reports moves that way).
     */
    static CollectionChanges diff(List<?> before, List<?> after, Set<Object> modified) {
        Set<Object> oldSet = identitySet(before);
        Set<Object> newSet = identitySet(after);
        List<Object> keptOld = new ArrayList<>();
        List<Object> keptNew = new ArrayList<>();
        for (Object o : before) if (newSet.contains(o)) keptOld.add(o);
        for (Object o : after) if (oldSet.contains(o)) keptNew.add(o);
        boolean sameOrder = sameElements(keptOld, keptNew);
        List<Integer> del = new ArrayList<>();
        List<Integer> ins = new ArrayList<>();
        List<Integer> chg = new ArrayList<>();
        for (int i = 0; i < before.size(); i++) if (!sameOrder || !newSet.contains(before.get(i))) del.add(i);
        for (int i = 0; i < after.size(); i++) {
            Object o = after.get(i);
            if (!sameOrder || !oldSet.contains(o)) ins.add(i);
            else if (modified.contains(o)) chg.add(i);
        }
        return new CollectionChanges(del, ins, chg);
    }

    static Set<Object> identitySet(Iterable<?> items) {
        Set<Object> set = Collections.newSetFromMap(new IdentityHashMap<Object, Boolean>());
        for (Object o : items) set.add(o);
        return set;
    }

    /** Same elements (by identity) in the same order. */
    static boolean sameElements(List<?> a, List<?> b) {
        if (a.size() != b.size()) return false;
        for (int i = 0; i < a.size(); i++) if (a.get(i) != b.get(i)) return false;
        return true;
    }

    private static Range[] ranges(List<Integer> indices) {
        List<Range> out = new ArrayList<>();
        for (int i = 0; i < indices.size(); ) {
            int start = indices.get(i), j = i + 1;
            while (j < indices.size() && indices.get(j) == start + (j - i)) j++;
            out.add(new Range(start, j - i));
            i = j;
        }
        return out.toArray(new Range[0]);
    }

    boolean isEmpty() {
        return deletions.length == 0 && insertions.length == 0 && changes.length == 0;
    }

    boolean hasStructuralChanges() {
        return deletions.length > 0 || insertions.length > 0;
    }

    @Override
    public State getState() {
        return State.UPDATE;
    }

    @Override
    public Range[] getDeletionRanges() {
        return deletions.clone();
    }

    @Override
    public Range[] getInsertionRanges() {
        return insertions.clone();
    }

    @Override
    public Range[] getChangeRanges() {
        return changes.clone();
    }
}
