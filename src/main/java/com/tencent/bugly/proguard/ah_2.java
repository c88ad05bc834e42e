package com.tencent.bugly.proguard;

/** Bugly's upload-result callback (ah) under the build's short name: a(success, message). */
public interface ah_2 extends ah {
}
