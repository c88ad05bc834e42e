/*
 * Groups the per-track sample queues of one media load with a holder for the reader in use and the
 * stream it reads.
 */
package app.player;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import app.reader.Reader;

/**
 * 描述: 一次媒体加载：各轨道的样本队列，以及读取器和它的输入（放掉加载时一并清掉）
 */
public final class EqController {
    public final List<TrackQueue> queues = new ArrayList<>();
    public final ReaderAdapter readerAdapter = new ReaderAdapter();

    /** 当前的读取器和它读的输入；没有时为 null */
    public static final class ReaderAdapter {
        public Reader reader;
        public InputStream input;
    }
}
