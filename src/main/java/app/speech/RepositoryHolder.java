/*
 * Keeps one EntityRepository, created once at class load, for shared use.
 */
package app.speech;

public abstract class RepositoryHolder {
    // 持有 EntityRepository 单例实例
    public static final EntityRepository repository;

    static {
        // Its database field is not set here and must be assigned before tasks run.
        repository = new EntityRepository();
    }
}
