package app.http;

import java.util.Arrays;
import java.util.List;

import javax.net.ssl.SSLSocket;

import app.httputil.HttpUtil;
import app.order.NaturalOrderComparator;

/**
 * One TLS connection setting: the cipher suites and TLS versions it allows (null allows the
 * socket's own).
 */
public final class TlsConfig {
    public final String[] cipherSuites;
    public final String[] tlsVersions;

    public TlsConfig(String[] cipherSuites, String[] tlsVersions) {
        this.cipherSuites = cipherSuites;
        this.tlsVersions = tlsVersions;
    }

    /** Whether the socket has at least one allowed version and one allowed suite enabled. */
    public boolean isCompatible(SSLSocket socket) {
        if (tlsVersions != null && !HttpUtil.hasIntersection(tlsVersions, socket.getEnabledProtocols(), NaturalOrderComparator.INSTANCE)) {
            return false;
        }
        return cipherSuites == null || HttpUtil.hasIntersection(cipherSuites, socket.getEnabledCipherSuites(), CipherSuites.NAME_ORDER);
    }

    public List<String> tlsVersionList() {
        return tlsVersions == null ? null : Arrays.asList(tlsVersions);
    }

    public List<String> cipherSuiteList() {
        return cipherSuites == null ? null : Arrays.asList(cipherSuites);
    }

    @Override
    public String toString() {
        return "TlsConfig(cipherSuites=" + cipherSuiteList() + ", tlsVersions=" + tlsVersionList() + ')';
    }
}
