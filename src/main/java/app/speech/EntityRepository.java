/*
 * Runs database lookups off the caller's thread by queueing an EntityTask on one shared worker
 * thread. The result reaches the callback on that worker thread, not on the caller's.
 */
package app.speech;

import com.selviro.ai.database.FeatureAiDatabase;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class EntityRepository {
    /**
     * With a single thread, tasks run one at a time in the order they are submitted, so a delete
     * queued after a lookup runs after it.
     */
    public final static ExecutorService executor;
    /**
     * Must be assigned before any task runs, since every task branch reads it.
     */
    public FeatureAiDatabase database;



    /*
     * 公共方法
     */

    // 根据 ID 查找实体并通过回调返回结果
    public final void findRecordById( long id, ResultCallback2 callback ) {
        // 创建查询任务并提交到线程池执行
        EntityTask task = new EntityTask( this, callback, id, 1 );
        // Mode 1 makes the task read the record_info row with this id.
        executor.execute( task );
    }



    /*
     * 静态变量
     */
    static {
        // 创建一个单线程池，用于执行数据库操作
        executor = Executors.newSingleThreadExecutor();
    }
}
