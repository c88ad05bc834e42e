package app.reader;

/**
 * 描述: 从输入里读出媒体数据的读取器；release 放掉它占用的资源
 */
public interface Reader {
    void release();
}
