/*
 * Receives real-time speech recognition events for the voice assistant dialog and drives the
 * dialog from them. Partial and final text is cleaned and posted to the UI thread. A final result
 * is either matched to a stored task or sent as a chat request, and ChatCompletionCallback handles
 * the reply. The fragment's running, cancelled and isInputActive flags are shared with DialogTask
 * and ChatCompletionCallback. Each end of a session, by error or by status 3, clears running and
 * cancelled so that DialogTask can start a new session.
 */
package app.dialog;

import app.ai.callback.Logger;
import app.dispatch.ActionTask;
import app.speech.DatabaseHolder;
import app.text.StringUtils;

import com.iflytek.sparkchain.core.rtasr.RTASR;
import com.iflytek.sparkchain.core.rtasr.RTASRCallbacks;
import com.selviro.ai.data.ChatGptMessages;
import com.selviro.ai.data.VoiceAssistantTask;
import com.selviro.ai.data.request.ChatCompletionsAzureRequestBody;

import java.util.ArrayList;

import api.remote.AzureClient;

/**
 * 语音识别结果的回调处理类。
 * <p>该类实现了 {@link RTASRCallbacks} 接口，用于处理来自讯飞 ASR 引擎的识别结果。
 * 它负责将识别出的语音文本进行解析和处理，更新 UI 展示，并触发后续的智能聊天请求。</p>
 */
public final class AsrResultCallbacks implements RTASRCallbacks
{
	/**
	 * Dialog whose flags, handler and lifecycle every callback here reads and changes.
	 */
	public final VoiceAssistantDialogFragment fragment;

	public AsrResultCallbacks(VoiceAssistantDialogFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public void onBeginOfSpeech()
	{
	}

	@Override
	public void onEndOfSpeech()
	{
	}

	/**
	 * Clearing both flags lets the next READER run of DialogTask build a new recognizer instead of
	 * skipping setup.
	 */
	@Override
	public void onError(RTASR.RtAsrError err, Object usrTag)
	{
		Logger.debug("VoiceAssistantDialogFragment", "errorcode:" + err.getCode());
		Logger.debug("VoiceAssistantDialogFragment", "errortag:" + usrTag);
		this.fragment.running = false;
		this.fragment.cancelled = false;
	}

	@Override
	public void onResult(RTASR.RtAsrResult result, Object usrTag)
	{
		Logger.debug("VoiceAssistantDialogFragment", "-----------------------------------");
		Logger.debug("VoiceAssistantDialogFragment", "data:" + result.getData());
		Logger.debug("VoiceAssistantDialogFragment", "RawResult:" + result.getRawResult());
		Logger.debug("VoiceAssistantDialogFragment", "data status:" + result.getStatus());
		Logger.debug("VoiceAssistantDialogFragment", "src:" + result.getTransResult().getSrc());
		Logger.debug("VoiceAssistantDialogFragment", "dst:" + result.getTransResult().getDst());
		Logger.debug("VoiceAssistantDialogFragment", "transstatus:" + result.getTransResult().getStatus());
		Logger.debug("VoiceAssistantDialogFragment", "sid:" + result.getSid());
		Logger.debug("VoiceAssistantDialogFragment", "tag:" + usrTag);
		Logger.debug("VoiceAssistantDialogFragment", "-----------------------------------");

		// Any status above 0 shows the text, status 2 also acts on it, and status 3 ends the
		// session. For example, status 2 with data "open" is displayed first, then matched or
		// sent.
		int status = result.getStatus();
		String data = result.getData();
		// 实时显示识别结果
		if (status > 0 && this.fragment.isAdded())
		{
			String filteredData = StringUtils.clean(data);
			if (!StringUtils.isEmpty(filteredData))
			{
				this.fragment.requireActivity().runOnUiThread(new ActionTask(this, 11, filteredData));
			}
		}
		if (status == 2)
		{
			VoiceAssistantTask task = DatabaseHolder.instance.matchTask(data);
			if (task == null)
			{
				if (this.fragment.isAdded())
				{
					VoiceAssistantDialogFragment fragment = this.fragment;
					// 上一次请求未结束时不再发送
					if (fragment.isInputActive)
					{
						Logger.error("VoiceAssistantDialogFragment", "session not finished");
					} else
					{
						fragment.isInputActive = true;
						// 构造请求信息
						ArrayList<ChatGptMessages> messages = new ArrayList<>();
						ChatGptMessages systemMessage = new ChatGptMessages("system", "You are a assistant.");
						ChatGptMessages userMessage = new ChatGptMessages("user", data);
						messages.add(systemMessage);
						messages.add(userMessage);
						ChatCompletionsAzureRequestBody body;
						body = new ChatCompletionsAzureRequestBody();
						body.setMessages(messages);
						// 发送 ChatGPT 请求
						AzureClient.getClient().chatCompletions("2024-02-15-preview", body)
								.enqueue(new ChatCompletionCallback(fragment));
					}
				}
			} else
			{
				task.setContent(data);
				// A matched task with code 5 closes the dialog at once. Any other matched task is
				// posted to the fragment's handler with a one second delay.
				if (task.getTaskCode() == 5)
				{
					this.fragment.dismiss();
				} else
				{
					this.fragment.mainHandler.postDelayed(new ActionTask(this, 12, task), 1000);
				}
			}
			// Runs for every final result, whether it was matched, sent or skipped, and restarts
			// the fragment's timeout.
			this.fragment.scheduleTimeout();
		}
		if (status == 3)
		{
			this.fragment.running = false;
			this.fragment.cancelled = false;
			Logger.info("VoiceAssistantDialogFragment", "isEnd");
		}
	}
}
