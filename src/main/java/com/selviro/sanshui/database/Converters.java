package com.selviro.sanshui.database;

import java.util.ArrayList;
import java.util.List;

/**
 * Room type converters of the eq_info band lists: a list is stored as its values joined by commas,
 * for example [31, 62, 125] as "31,62,125". A null list is stored as NULL and read back as null; an
 * empty text reads back as an empty list.
 */
public final class Converters {
    private Converters() {
    }

    public static String listIntToStr(List<Integer> list) {
        return join(list);
    }

    public static String listFloatToStr(List<Float> list) {
        return join(list);
    }

    public static List<Integer> strToListInt(String text) {
        if (text == null) {
            return null;
        }
        List<Integer> list = new ArrayList<>();
        for (String part : split(text)) {
            list.add(Integer.parseInt(part));
        }
        return list;
    }

    public static List<Float> strToListFloat(String text) {
        if (text == null) {
            return null;
        }
        List<Float> list = new ArrayList<>();
        for (String part : split(text)) {
            list.add(Float.parseFloat(part));
        }
        return list;
    }

    private static String join(List<? extends Number> list) {
        if (list == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        for (Number n : list) {
            if (sb.length() > 0) {
                sb.append(',');
            }
            sb.append(n);
        }
        return sb.toString();
    }

    private static List<String> split(String text) {
        List<String> parts = new ArrayList<>();
        for (String part : text.split(",")) {
            if (!part.trim().isEmpty()) {
                parts.add(part.trim());
            }
        }
        return parts;
    }
}
