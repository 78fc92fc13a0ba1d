/*
 * Priority queue of grid points with costs, ordered by the given comparator. A map from each point
 * to its live entry keeps a point queued at most once. put replaces a point's entry only for a
 * lower value, and poll removes the head and forgets its point.
 */
package util;

import java.awt.Point;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;
import java.util.PriorityQueue;

/**
 * 座標をキー, コストを値とする優先度付きキュー.
 */
public class Heap {

    private final PriorityQueue<Entry> queue;
    private final Map<Point, Entry> entries = new HashMap<Point, Entry>();

    public Heap(Comparator<Entry> comparator) {
        queue = new PriorityQueue<Entry>(comparator);
    }

    /**
     * キーを追加する. 既に持つキーなら値が小さいときだけ置き換える.
     * @return 追加または置き換えたとき true
     */
    public boolean put(Point key, int value) {
        Entry old = entries.get(key);
        if (old != null) {
            if (old.value <= value) {
                return false;
            }
            // Removing the old entry keeps stale duplicates out of the queue; PriorityQueue.remove
            // scans the queue linearly.
            queue.remove(old);
        }
        Entry entry = new Entry(key, value);
        entries.put(key, entry);
        queue.add(entry);
        return true;
    }

    /**
     * 最小のエントリを取り出す.
     */
    public Entry poll() {
        Entry entry = queue.poll();
        // Requires a non-empty heap: queue.poll returns null when empty, and entry.key would then
        // throw NullPointerException.
        entries.remove(entry.key);
        return entry;
    }

    public boolean isEmpty() {
        return queue.isEmpty();
    }

    public static class Entry {

        private final Point key;
        private final int value;

        private Entry(Point key, int value) {
            this.key = key;
            this.value = value;
        }

        public Point getKey() {
            return key;
        }

        public int getValue() {
            return value;
        }
    }
}
