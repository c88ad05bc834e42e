package androidx.camera.core.impl;

/**
 * Metadata of one camera capture under the app build's short names: g() focus, h() exposure and
 * n() white balance state, d() the timestamp (-1 when unknown), a() the request's tags.
 */
public interface o_2 {
    k_2 g();

    n_2 h();

    m_2 n();

    long d();

    p1_2 a();
}
