/*
 * Copies another TlsConfig's cipher suite and version arrays, lets either be replaced with a
 * non-empty list, and builds a new TlsConfig from the result.
 */
package app.http;

/**
 * Builds a TlsConfig from another one with some lists replaced.
 */
public final class TlsConfigBuilder {
    private String[] cipherSuites;
    private String[] tlsVersions;

    public TlsConfigBuilder(TlsConfig from) {
        // The arrays are shared with from until a setter replaces them.
        this.cipherSuites = from.cipherSuites;
        this.tlsVersions = from.tlsVersions;
    }

    public TlsConfigBuilder cipherSuites(String... suites) {
        if (suites.length == 0) {
            throw new IllegalArgumentException("At least one cipher suite is required");
        }
        // Cloned so later changes to the caller's array don't reach the built config.
        this.cipherSuites = suites.clone();
        return this;
    }

    public TlsConfigBuilder tlsVersions(String... versions) {
        if (versions.length == 0) {
            throw new IllegalArgumentException("At least one TLS version is required");
        }
        this.tlsVersions = versions.clone();
        return this;
    }

    public TlsConfig build() {
        return new TlsConfig(cipherSuites, tlsVersions);
    }
}
