/*
 * Raw Comparator that orders LyricLine objects by ascending timeMs; any other argument type throws
 * ClassCastException.
 */
package app.lyric;

import java.util.Comparator;

/**
 * Compare two {@link LyricLine}.
 */
public final class LyricLineComparator implements Comparator {
    @Override
    public int compare(Object object1, Object object2) {
        return (int) (((LyricLine) object1).timeMs - ((LyricLine) object2).timeMs);
    }
}
