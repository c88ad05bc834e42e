// Stand-in for iFlytek SparkChain's com.iflytek.sparkchain.core.its.TransType (SDK not served): the
// translation service an ITS engine uses.
package com.iflytek.sparkchain.core.its;

public enum TransType {
    ITRANS,
    GOOGLE_TRANS
}
