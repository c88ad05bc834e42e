/*
 * WorkManager job that stops playback: doWork posts a StopPlaybackTask to the main thread and
 * reports success at once, without waiting for that task to run.
 */
package com.selviro.sanshui.viewmodel;

import tasks.StopPlaybackTask;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.work.Worker;
import androidx.work.WorkerParameters;


/**
 * 任务工作类
 */
public class WhiteNoiseViewModel$StopMusicWorker extends Worker {

    public WhiteNoiseViewModel$StopMusicWorker(Context context, WorkerParameters params) {
        super(context, params);
    }

    @Override
    public final Result doWork() {
        // 在主线程上执行停止播放任务
        new Handler(Looper.getMainLooper()).post(new StopPlaybackTask(0x08));
        // 返回任务结果
        return Result.success();
    }

}
