// Stand-in for Tencent Bugly's user-info store (com.tencent.bugly.proguard.r): the real class's a(r, UserInfoBean, boolean) is package-private, so the app cannot call it.
package com.tencent.bugly.proguard;

import com.tencent.bugly.crashreport.biz.UserInfoBean;

import java.util.ArrayList;
import java.util.List;

/** Keeps the user-info records handed to it, with whether each was uploaded. */
public final class r_2 {
    public final List<UserInfoBean> saved = new ArrayList<>();
    public final List<Boolean> uploaded = new ArrayList<>();

    /** Stores the bean; a bean already held is replaced in place. */
    public static void a(r_2 store, UserInfoBean bean, boolean isUploaded) {
        if (store == null || bean == null) {
            return;
        }
        int index = store.saved.indexOf(bean);
        if (index >= 0) {
            store.uploaded.set(index, isUploaded);
            return;
        }
        store.saved.add(bean);
        store.uploaded.add(isUploaded);
    }
}
