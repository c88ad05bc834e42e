/*
 * Runs one deferred step chosen by cmd against param, which is cast to whatever type that case
 * expects, so a wrong pairing of cmd and param fails with a ClassCastException when run. Most
 * cases read and change fields of param directly, so their effect depends on that object's state
 * when run, not when the dispatcher was built. The video-clock case and the chat-timer case repost
 * this same instance each time they run, giving a repeating tick for as long as their conditions
 * hold. Case 28 posts a new dispatcher until its deadline passes.
 */
package app.command

import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.text.TextUtils
import android.transition.ChangeBounds
import android.transition.ChangeImageTransform
import android.transition.ChangeTransform
import android.transition.TransitionManager
import android.transition.TransitionSet
import android.util.Log
import android.view.ViewGroup
import android.widget.ImageView

import app.action.ScheduledAction
import app.control.Ab1562FotaControl
import app.control.LorvevelSdkManager
import app.control.FotaFailureHandler2
import app.control.GestureSettingsController
import text.StringUtils
import databinding.AIChatBinding
import app.devicescan.DevicescanHolder
import gallery.PreviewFragment
import executor.AppExecutors
import app.mmi.command.MmiStage
import app.mmi2.DeviceSettings
import app.params.ViewParamsCache
import app.peq.stage.PeqStage
import app.playback.ProgressTracker
import app.player.EqController
import app.player.TrackQueue
import app.reader.Reader
import app.request.DeviceRequest
import task.CancelableTask
import tasks.AsyncTaskBase
import app.util.TimeUtils
import app.worker.QueueConsumer
import app.worker.QueueTask
import ui.video.VideoHolder

import com.lorvevel.sdk.api.utils.FotaStatus
import com.blankj.utilcode.util.NetworkUtils
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.textfield.TextInputLayout
import com.hjq.bar.TitleBar
import com.lzx.starrysky.notification.CustomNotification
import com.lzx.starrysky.service.MusicService
import com.lzx.starrysky.utils.TimerTaskManager
import com.tencent.bugly.proguard.ak
import com.tencent.bugly.proguard.au_2 as au
import com.tencent.bugly.proguard.r_2
import com.selviro.ai.ui.AIChatActivity

/**
 * Runs one of several deferred actions on [param], selected by [cmd].
 */
class TaskDispatcher(val cmd: Int, val param: Any) : Runnable {
    override fun run() {
        // Cases 0, 1 and 2 do the same poll on three stage types: log the queue size, then send
        // only when the command queue is non-empty, so an empty queue is a no-op.
        when (cmd) {
            0 -> {
                val stage = param as BaseStage
                stage.logger.d(stage.tag, " pollCmdQueue mCmdPacketQueue.size() = " + stage.cmdQueue.size)
                if (stage.cmdQueue.size != 0) {
                    stage.send()
                }
            }

            1 -> {
                val mmiStage = param as MmiStage
                mmiStage.logger.d(mmiStage.tag, " pollCmdQueue mCmdPacketQueue.size() = " + mmiStage.cmdQueue.size)
                if (mmiStage.cmdQueue.size != 0) {
                    mmiStage.sendToScheduler()
                }
            }

            2 -> {
                val deviceSettings = param as DeviceSettings
                deviceSettings.logger.d(deviceSettings.tag, " pollCmdQueue mCmdPacketQueue.size() = " + deviceSettings.cmdQueue.size)
                if (deviceSettings.cmdQueue.size != 0) {
                    deviceSettings.sendToScheduler()
                }
            }

            3 -> {
                val peqStage = param as PeqStage
                peqStage.proceed()
            }

            // The battery threshold from the FOTA settings is passed to applyNewFirmware. Any
            // exception, including an interrupt during the sleep, is only logged. If
            // applyNewFirmware throws, isFileSystemOnly keeps its old value.
            4 -> try {
                val fotaFailureHandler2 = param as FotaFailureHandler2
                val instance = LorvevelSdkManager.instance
                // The SDK state is cleared and the auto-reboot status is published before the
                // firmware is applied, so listeners see the status first.
                instance.fotaRunning = false
                instance.fotaStatus = FotaStatus.STATUS_AUTO_REBOOT
                Ab1562FotaControl.notifyStatus(fotaFailureHandler2.control, FotaStatus.STATUS_AUTO_REBOOT)
                // Blocks the running thread for one second between the notification and the
                // firmware step.
                Thread.sleep(1000)
                fotaFailureHandler2.control.applyNewFirmware(fotaFailureHandler2.control.fotaSettings.getBatteryLevelThrd())
                fotaFailureHandler2.control.isFileSystemOnly = true
            } catch (e: Exception) {
                val fotaFailureHandler3 = param as FotaFailureHandler2
                fotaFailureHandler3.control.logger.e(e)
            }

            5 -> try {
                val gestureSettingsController = param as GestureSettingsController
                val mediaPlayer = gestureSettingsController.mediaPlayer
                if (mediaPlayer != null) {
                    gestureSettingsController.logger.d(
                        gestureSettingsController.tag,
                        "state = Music for sealing status is playing: " + mediaPlayer.isPlaying
                    )
                    mediaPlayer.pause()
                    mediaPlayer.stop()
                    mediaPlayer.release()
                    // Clearing the field after release makes a second run of this case skip the
                    // block instead of touching a released player.
                    gestureSettingsController.mediaPlayer = null
                    gestureSettingsController.logger.d(gestureSettingsController.tag, "state = stop music for sealing status")
                }
            } catch (e2: Exception) {
                val gestureSettingsController2 = param as GestureSettingsController
                gestureSettingsController2.logger.e(e2)
            }

            7 -> {
                // Ethernet is checked first and wins over any active network. Otherwise the active
                // network picks the type: type 1 gives WIFI, type 0 maps the subtype (for example
                // 13 gives 4G and 20 gives 5G), and an unmatched subtype counts as 3G only when
                // its name is one of the three listed.
                var isEthernet = false
                val connectivityManager = com.bumptech.glide.c_2.w()
                    .getSystemService("connectivity") as ConnectivityManager?
                if (connectivityManager != null) {
                    // 9: ethernet
                    val networkInfo = connectivityManager.getNetworkInfo(9)
                    if (networkInfo != null) {
                        val state = networkInfo.state
                        if (state != null
                            && (state == NetworkInfo.State.CONNECTED || state == NetworkInfo.State.CONNECTING)
                        ) {
                            isEthernet = true
                        }
                    }
                }
                val detectNetworkType: NetworkUtils.NetworkType
                if (isEthernet) {
                    detectNetworkType = NetworkUtils.NetworkType.NETWORK_ETHERNET
                } else {
                    val activeManager = com.bumptech.glide.c_2.w()
                        .getSystemService("connectivity") as ConnectivityManager?
                    val info = activeManager?.activeNetworkInfo
                    if (info != null && info.isAvailable) {
                        if (info.type == 1) {
                            detectNetworkType = NetworkUtils.NetworkType.NETWORK_WIFI
                        } else if (info.type == 0) {
                            detectNetworkType = when (info.subtype) {
                                1, 2, 4, 7, 11, 16 -> NetworkUtils.NetworkType.NETWORK_2G
                                3, 5, 6, 8, 9, 10, 12, 14, 15, 17 -> NetworkUtils.NetworkType.NETWORK_3G
                                13, 18 -> NetworkUtils.NetworkType.NETWORK_4G
                                20 -> NetworkUtils.NetworkType.NETWORK_5G
                                else -> {
                                    val subtypeName = info.subtypeName
                                    if (!subtypeName.equals("TD-SCDMA", ignoreCase = true)
                                        && !subtypeName.equals("WCDMA", ignoreCase = true)
                                        && !subtypeName.equals("CDMA2000", ignoreCase = true)
                                    ) {
                                        NetworkUtils.NetworkType.NETWORK_UNKNOWN
                                    } else {
                                        NetworkUtils.NetworkType.NETWORK_3G
                                    }
                                }
                            }
                        } else {
                            detectNetworkType = NetworkUtils.NetworkType.NETWORK_UNKNOWN
                        }
                    } else {
                        // No active network, or one that is not available, gives NETWORK_NO.
                        detectNetworkType = NetworkUtils.NetworkType.NETWORK_NO
                    }
                }
                // detectNetworkType is computed here but not passed on; the receiver's onReceive
                // works out the type again for itself.
                val receiver = param as NetworkUtils.NetworkChangedReceiver
                // The listeners are walked only when the detected type differs from the stored
                // one, so a repeat of the same type does nothing.
                // The stored type and the listeners are private to utilcode: its receiver runs this
                // same check (after its one-second debounce) and walks them.
                receiver.onReceive(com.bumptech.glide.c_2.w(), android.content.Intent(ConnectivityManager.CONNECTIVITY_ACTION))
            }

            8 -> {
                val request = param as com.bumptech.glide.q_2
                request.c.o(request)
            }

            9 -> {
                val consumer = param as QueueConsumer
                // The loop has no exit condition. Each pass takes the head of the queue and
                // processes it. An InterruptedException only restores the thread's interrupt flag,
                // and the loop goes on.
                while (true) {
                    try {
                        consumer.process(consumer.queue.remove() as QueueTask?)
                    } catch (unused: InterruptedException) {
                        Thread.currentThread().interrupt()
                    }
                }
            }

            13 -> {
                val controller = param as EqController
                // Every queue is reset and has its session released through its own dispatcher
                // before the shared reader is released. Session and format are nulled only when a
                // session existed.
                val it3 = controller.queues.iterator()
                while (it3.hasNext()) {
                    val queue = it3.next() as TrackQueue
                    queue.reset(true)
                    val session = queue.session
                    if (session != null) {
                        session.release(queue.dispatcher)
                        queue.session = null
                        queue.format = null
                    }
                }
                val adapter = controller.readerAdapter
                val reader = adapter.reader as Reader?
                if (reader != null) {
                    reader.release()
                    adapter.reader = null
                }
                adapter.input = null
            }

            14 -> {
                val deviceRequest = param as DeviceRequest
                // Clearing posted first lets a new settle request be posted while this one runs.
                deviceRequest.posted = false
                val bottomSheetBehavior = deviceRequest.behavior as BottomSheetBehavior<*>
                // When settling has finished and the sheet is still in state 2 (settling in
                // BottomSheetBehavior), the sheet is moved to targetState. Otherwise another
                // settle step toward targetState is started.
                if (!deviceRequest.continueSettling()) {
                    val bottomSheetBehavior2 = deviceRequest.behavior as BottomSheetBehavior<*>
                    if (bottomSheetBehavior2.state == 2) {
                        bottomSheetBehavior2.state = deviceRequest.targetState
                    }
                } else {
                    deviceRequest.settleTo(deviceRequest.targetState)
                }
            }

            15 -> {
                (param as TextInputLayout).passwordVisibilityToggleRequested(true)
            }

            16 -> {
                val titleBar = param as TitleBar
                // The title bar is added as a listener of its own layout changes.
                titleBar.addOnLayoutChangeListener(titleBar)
            }

            17 -> {
                val fragment = param as PreviewFragment
                val holder = fragment.adapter.getHolder(fragment.currentPosition)
                if (holder != null) {
                    val media = fragment.adapter.getItem(fragment.currentPosition)
                    // Only media with both width and height zero gets FIT_CENTER. Media with just
                    // one zero dimension still gets CENTER_CROP.
                    if (media.width == 0 && media.height == 0) {
                        holder.photoView.setScaleType(ImageView.ScaleType.FIT_CENTER)
                    } else {
                        holder.photoView.setScaleType(ImageView.ScaleType.CENTER_CROP)
                    }
                }
            }

            18 -> {
                val holder = param as VideoHolder
                // The label and bar are updated only when the formatted time text changes.
                val currentPosition = holder.mediaPlayer.currentPosition.toLong()
                val formatDuration = TimeUtils.formatDuration(currentPosition)
                if (!TextUtils.equals(formatDuration, holder.timeText.text)) {
                    holder.timeText.text = formatDuration
                    // Within the last second the bar is filled to the full duration. For example,
                    // with duration 10000 and position 9200, 800 remains, so the progress is set
                    // to 10000.
                    if (holder.mediaPlayer.duration - currentPosition > 1000) {
                        holder.progressBar.setProgress(currentPosition.toInt())
                    } else {
                        holder.progressBar.setProgress(holder.mediaPlayer.duration)
                    }
                }
                // The delay lines the next tick up with the next whole second: position 2300 gives
                // a delay of 700, so the next run lands near 3000. This reposts unconditionally,
                // so the tick runs until the handler's callbacks are removed.
                holder.handler.postDelayed(this, 1000 - currentPosition % 1000)
            }

            19 -> {
                val action = param as ScheduledAction
                // scheduled is cleared only after execute returns. It stays true while the action
                // runs, and stays true if execute throws.
                ScheduledAction.execute(action)
                action.scheduled = false
            }

            20 -> {
                val magicalView = param as MagicalView
                // beginDelayedTransition must come before the size, scale and margin changes
                // below, so the 250 ms bounds, transform and image changes animate them.
                TransitionManager.beginDelayedTransition(
                    magicalView.p.getParent() as ViewGroup,
                    TransitionSet().setDuration(250).addTransition(ChangeBounds()).addTransition(ChangeTransform()).addTransition(
                        ChangeImageTransform()
                    )
                )
                val fragment = (magicalView.w as DevicescanHolder).fragment
                // The cache index is shifted by one when offsetByOne is set. For example,
                // currentPosition 4 reads entry 5.
                val params = ViewParamsCache.get(if (fragment.offsetByOne) fragment.currentPosition + 1 else fragment.currentPosition)
                if (params != null) {
                    // The holder is looked up by the pager's current item, not by the index used
                    // for the cache.
                    val holder = fragment.adapter.getHolder(fragment.viewPager.currentItem)
                    if (holder != null) {
                        val imageView = holder.photoView
                        imageView.getLayoutParams().width = params.c
                        imageView.getLayoutParams().height = params.d
                        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP)
                    }
                }
                val photoView = magicalView.p
                // Clearing the translation puts the photo view back at its laid-out position
                // before the view parameters are restored from the fields e, d, c and b.
                photoView.setTranslationX(0.0f)
                photoView.setTranslationY(0.0f)
                val viewParams = magicalView.r
                viewParams.setWidth(magicalView.e)
                viewParams.setHeight(magicalView.d)
                viewParams.setTopMargin(magicalView.c)
                viewParams.setLeftMargin(magicalView.b)
                magicalView.b(true)
            }

            21 -> {
                val task = param as AsyncTaskBase
                // The log tag is fixed, and the message records the thread that runs the cancel
                // callback.
                Log.e("ThreadUtils", "onCancel: " + Thread.currentThread())
                task.onCancel()
            }

            22 -> {
                android.support.v4.media.c_2.w(param)
                throw NullPointerException()
            }

            23 -> {
                val tracker = param as ProgressTracker
                val imageCache = tracker.imageCache
                val e = imageCache.currentTarget()
                StringUtils.toText(if (e != null) (e as CancelableTask).position() else null)
                val e2 = imageCache.currentTarget()
                StringUtils.toText(if (e2 != null) (e2 as CancelableTask).length() else null)
                val it4 = tracker.listeners.entries.iterator()
                while (it4.hasNext()) {
                    android.support.v4.media.c_2.w(it4.next().value)
                    throw NullPointerException()
                }
            }

            24 -> {
                param as CustomNotification
                throw NullPointerException("null cannot be cast to non-null type com.lzx.starrysky.service.MusicService")
            }

            25 -> {
                val service = param as MusicService
                // Each run takes 1000 from the countdown d. The stop logic runs once d reaches
                // zero or below, so with d at 2500 it fires on the third run.
                service.d -= 1000L
                if (service.d <= 0) {
                    val timer = service.c
                    timer?.c()
                    // When f is set, the run returns early and leaves d and f unchanged.
                    if (service.f) {
                        return
                    }
                    // Flag e chooses pausing over stopping the player's current target; a null
                    // player or target skips both.
                    if (service.e) {
                        val player = service.a
                        if (player != null) {
                            val target = player.target
                            if (target != null) {
                                (target as CancelableTask).pause()
                            }
                        }
                    } else {
                        val player = service.a
                        if (player != null) {
                            val target = player.target
                            if (target != null) {
                                (target as CancelableTask).stop()
                            }
                        }
                    }
                    // Resetting d to -1 and f to false after acting keeps later runs of this case
                    // from repeating the stop unless the fields are set again.
                    service.d = -1
                    service.f = false
                }
            }

            26 -> {
                val manager = param as TimerTaskManager
                val task = manager.c
                // The flag d is set, and c is posted on the shared handler, only when c is
                // non-null.
                if (task != null) {
                    manager.d = true
                    AppExecutors.handler.post(task)
                }
            }

            27 -> {
                au.a(param as au)
            }

            28 -> {
                val currentTimeMillis = System.currentTimeMillis()
                if (currentTimeMillis < r_2.b(param as r_2)) {
                    // If the deadline from r_2.b is still ahead, a fresh dispatcher is rescheduled
                    // for the remaining time plus 5000 ms. For example, 2000 ms left gives a delay
                    // of 7000.
                    ak.a().a(TaskDispatcher(28, param), (r_2.b(param) - currentTimeMillis) + 5000)
                } else {
                    param.a(3, false)
                    param.a()
                }
            }

            else -> {
                val activity = param as AIChatActivity
                // The timer ticks only while startTime is non-zero and the binding exists, so
                // clearing either one ends the repost chain on the next run.
                if (activity.startTime != 0L && activity.binding != null) {
                    // Elapsed milliseconds are shown as minutes:seconds, with minutes not wrapped
                    // at 60. For example, 125000 ms shows "02:05" and 3725000 ms shows "62:05".
                    val currentTimeMillis2 = System.currentTimeMillis() - activity.startTime
                    (activity.binding as AIChatBinding).timerText.text = String.format(
                        "%02d:%02d", *arrayOf<Any>(
                            java.lang.Long.valueOf((currentTimeMillis2 / 1000) / 60),
                            java.lang.Long.valueOf((currentTimeMillis2 / 1000) % 60)
                        )
                    )
                    activity.mainHandler.postDelayed(this, 1000)
                }
            }
        }
    }
}
