package app.config;

/**
 * Default target of a DispatchCallback made with only a kind: a plain holder with no settings of
 * its own.
 */
public final class AppConfig {
}
