// Stands in for Realm Java 5.x (io.realm): the library is not served for this build and its native code cannot load off a phone.
package io.realm;

/** What changed in an ordered collection since the listener was last called. */
public interface OrderedCollectionChangeSet {

    enum State { INITIAL, UPDATE, ERROR }

    State getState();

    /** Ranges of indices, in the old collection, of the objects that left it. */
    Range[] getDeletionRanges();

    /** Ranges of indices, in the new collection, of the objects that entered it. */
    Range[] getInsertionRanges();

    /** Ranges of indices, in the new collection, of the objects whose fields changed. */
    Range[] getChangeRanges();

    /** A run of consecutive indices. */
    class Range {
        public final int startIndex;
        public final int length;

        public Range(int startIndex, int length) {
            this.startIndex = startIndex;
            this.length = length;
        }

        @Override
        public String toString() {
            return "startIndex: " + startIndex + " length: " + length;
        }
    }
}
