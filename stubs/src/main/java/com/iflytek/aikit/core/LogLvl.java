// Stand-in for iFlytek AIKit's com.iflytek.aikit.core.LogLvl (not served): how much the engine
// logs.
package com.iflytek.aikit.core;

public enum LogLvl {
    VERBOSE, DEBUG, INFO, WARN, ERROR, OFF
}
