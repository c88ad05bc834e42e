// Stand-in for Tencent Bugly's user-info store (com.tencent.bugly.proguard.r): the real class's a(r, UserInfoBean, boolean) is package-private, so the app cannot call it.
package com.tencent.bugly.proguard;

import com.tencent.bugly.crashreport.biz.UserInfoBean;

import java.util.ArrayList;
import java.util.List;

/** Keeps the user-info records handed to it, with whether each was uploaded. */
public final class r_2 {
    public final List<UserInfoBean> saved = new ArrayList<>();
    public final List<Boolean> uploaded = new ArrayList<>();

    /** Earliest time (ms) at which the next user-info record may be taken; until then it is put off. */
    public long nextRecordTime;

    public static long b(r_2 store) {
        return store.nextRecordTime;
    }

    /** Takes a user-info record of this type now; isUploaded says whether it counts as uploaded. */
    public void a(int type, boolean isUploaded) {
        UserInfoBean bean = new UserInfoBean();
        bean.b = type;
        bean.e = System.currentTimeMillis();
        a(this, bean, isUploaded);
    }

    /** The records not uploaded yet, oldest first. */
    public List<UserInfoBean> a() {
        List<UserInfoBean> pending = new ArrayList<>();
        for (int i = 0; i < saved.size(); i++) {
            if (!uploaded.get(i)) {
                pending.add(saved.get(i));
            }
        }
        return pending;
    }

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
