// Stand-in for iFlytek SparkChain's com.iflytek.sparkchain.core.Memory (SDK not served): the conversation
// an LLM keeps, here the last `size` question/answer turns.
package com.iflytek.sparkchain.core;

import java.util.ArrayList;
import java.util.List;

public class Memory {
    final int size;
    final List<String[]> turns = new ArrayList<>();

    private Memory(int size) { this.size = size; }

    public static Memory windowMemory(int size) { return new Memory(size); }

    synchronized void add(String question, String answer) {
        turns.add(new String[]{question, answer});
        while (turns.size() > size) turns.remove(0);
    }
}
