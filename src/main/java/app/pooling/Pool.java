package app.pooling;

/**
 * 对象池：acquire 取出一个池中对象（池空时为 null），release 把对象归还（池满时返回 false，由调用方保留）
 */
public interface Pool<T> {
    T acquire();

    boolean release(T instance);
}
