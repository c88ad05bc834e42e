package com.selviro.ai.constant;

/**
 * 对话翻译中的说话人：A 是用本机语言说话的一方，B 是用对方语言说话的一方。
 */
public enum Role {
    A,
    B
}
