/*
 * Keeps a sorted set of blocked integer ids, so each id is held at most once and the smallest free
 * id can be found.
 */
package valvavio;

import java.util.SortedSet;
import java.util.TreeSet;

public class IdManager {

    private final SortedSet<Integer> blockedIds = new TreeSet<>();

    public void blockId(int id) {
        if (blockedIds.contains(id)) {
            throw new IllegalArgumentException("Zadané id je již blokováno!");
        }
        blockedIds.add(id);
    }

    public void releaseId(int id) {
        blockedIds.remove(id);
    }

    /**
     * Scans upward from 0. With 0, 1 and 3 blocked it returns 2. It does not block the id it
     * returns, so call blockId to reserve it.
     */
    public int getUnblockedId() {
        int id = 0;
        while (blockedIds.contains(id)) {
            id++;
        }
        return id;
    }

    public boolean isBlocked(int id) {
        return blockedIds.contains(id);
    }

}
