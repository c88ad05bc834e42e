/*
 * Handles the reply to one Azure image request sent by GptDrawModel. A failure, an unsuccessful
 * response, an empty body, an empty data list or an empty first URL each clear the owner's
 * chatting flag and stop there. Otherwise the first image URL is downloaded on a new thread, with
 * sid naming the download and this object passed in its callback, so sid and prompt stay reachable
 * when the file arrives.
 */
package app.ai.model;

import android.text.TextUtils;

import app.ai.callback.Logger;
import app.callback2.TaskCallback;

import com.selviro.ai.data.response.GptDrawResponse;

import java.util.List;

import task.DownloadTask;

import androidx.lifecycle.viewmodel.c_2;
import androidx.lifecycle.viewmodel.f_2;
import androidx.lifecycle.viewmodel.r0_2;

public final class GptDrawCallback implements f_2 {
    public final GptDrawModel owner;
    public final String sid;
    public final String prompt;

    public GptDrawCallback(GptDrawModel owner, String sid, String prompt) {
        this.owner = owner;
        this.sid = sid;
        this.prompt = prompt;
    }

    @Override
    public void a(c_2 call, Throwable t) {
        Logger.warn("AIDrawModelImplGpt", "Chat onFailure result " + t.getMessage());
        owner.chatting = false;
    }

    @Override
    public void d(c_2 call, r0_2 response) {
        if (!response.m()) {
            owner.chatting = false;
            return;
        }
        GptDrawResponse body = (GptDrawResponse) response.c;
        if (body == null) {
            owner.chatting = false;
            return;
        }
        List<GptDrawResponse.DataBean> data = body.getData();
        if (data == null || data.isEmpty()) {
            owner.chatting = false;
            return;
        }
        // Only the first returned image is used; any further entries are ignored.
        String imageUrl = data.get(0).getUrl();
        if (TextUtils.isEmpty(imageUrl)) {
            owner.chatting = false;
            return;
        }
        // download the generated image into the local images folder
        TaskCallback callback = new TaskCallback(8, this);
        // On this path chatting stays true; this class does not clear it once a download has
        // started.
        new Thread(new DownloadTask(sid, "/images/ai/", callback, imageUrl, 10)).start();
    }
}
