package com.iflytek.playnotification;

/**
 * The ring a play notification shows: the list (category) it was played from, its id, title and
 * singer, and the list's own item.
 */
public class NotificationRingItem {

    public final String category;

    public final String id;

    public final String title;

    public final String singer;

    public final Object item;

    public NotificationRingItem(String category, String id, String title, String singer, Object item) {
        this.category = category;
        this.id = id;
        this.title = title;
        this.singer = singer;
        this.item = item;
    }

    /** Whether the other stands for the same ring of the same list. */
    public boolean isSame(NotificationRingItem other) {
        return other != null && equal(category, other.category) && equal(id, other.id);
    }

    private static boolean equal(String s1, String s2) {
        return s1 == null ? s2 == null : s1.equals(s2);
    }
}
