package app.chat2;

import android.content.Context;

import app.chat3.RongCloudClient;

/**
 * {@link ChatClient}提供者，外部须通过该类获得{@link ChatClient}，而无需了解其具体实现
 */
public class ChatClientProvider {

	/**
	 * 获得{@link ChatClient}
	 *
	 * @param context 上下文
	 * @return ChatClient
	 */
	public static ChatClient getClient(Context context) {
		// Callers only ever see the interface, and the application context is passed rather than
		// the caller's.
		return RongCloudClient.getInstance(context.getApplicationContext());
	}
}
