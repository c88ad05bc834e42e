package com.blankj.utilcode.util;

import com.google.gson.JsonParser;

/**
 * The app build's short name for a JSON helper: a(text) parses JSON text into a tree.
 */
public final class c_2 {
    private c_2() {
    }

    public static Object a(String json) {
        return JsonParser.parseString(json);
    }
}
