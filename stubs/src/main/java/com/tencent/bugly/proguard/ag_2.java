// Stand-in for Tencent Bugly's SLA event store (com.tencent.bugly.proguard.ag, Bugly 4.1.9.3):
// the real class is final, its c(List) is package-private and its records (ag$b) have a
// package-private field, so the app's calls cannot reach it. This one keeps the records in memory.
package com.tencent.bugly.proguard;

import java.util.ArrayList;
import java.util.List;

public final class ag_2 {

    /** One SLA record: its id, the time it was made (ms) and its content. */
    public static final class b_2 {
        public String a;
        public long b;
        public String c;

        @Override
        public String toString() {
            return "SLA{id=" + a + ", time=" + b + ", data=" + c + '}';
        }
    }

    /** The store's single instance. */
    public static final class a_2 {
        private static final ag_2 INSTANCE = new ag_2();

        public static ag_2 a() {
            return INSTANCE;
        }
    }

    private static final List<b_2> records = new ArrayList<>();

    /** The records kept (a copy; null when there are none). */
    public static synchronized List<b_2> a() {
        return records.isEmpty() ? null : new ArrayList<>(records);
    }

    /** Keeps the records (a record with the id of a kept one replaces it). */
    public static synchronized void c(List<b_2> list) {
        if (list == null) {
            return;
        }
        for (b_2 record : list) {
            records.removeIf(r -> r.a != null && r.a.equals(record.a));
            records.add(record);
        }
    }

    public static void d(List<b_2> list) {
        synchronized (ag_2.class) {
            if (list != null) {
                records.removeAll(list);
            }
        }
    }

    /** Saves the records back: they become the ones kept. */
    public void b(List<b_2> list) {
        synchronized (ag_2.class) {
            records.clear();
            if (list != null) {
                records.addAll(list);
            }
        }
    }
}
