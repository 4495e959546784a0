// Stand-in for the chat UI library's ChatView: a scrolling list of message rows above a text field
// and a "Send" button; sending asks the listener first, and the message is shown only if it agrees.
package co.intentservice.chatui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import co.intentservice.chatui.models.ChatMessage;

public class ChatView extends LinearLayout {

	public interface OnSentMessageListener {
		boolean sendMessage(ChatMessage chatMessage);
	}

	private final ScrollView scroll;
	private final LinearLayout messages;
	private final EditText input;
	private OnSentMessageListener listener;

	public ChatView(Context context) {
		this(context, null);
	}

	public ChatView(Context context, AttributeSet attrs) {
		// The attributes reach only LinearLayout, so the chat library's own styling attributes
		// have no effect here.
		super(context, attrs);
		setOrientation(VERTICAL);
		scroll = new ScrollView(context);
		messages = new LinearLayout(context);
		messages.setOrientation(VERTICAL);
		scroll.addView(messages);
		addView(scroll, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));

		LinearLayout bar = new LinearLayout(context);
		input = new EditText(context);
		bar.addView(input, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		Button send = new Button(context);
		send.setText("Send");
		send.setOnClickListener(v -> send());
		bar.addView(send);
		addView(bar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	private void send() {
		String text = getTypedMessage();
		if (text.trim().isEmpty()) return;
		ChatMessage chatMessage = new ChatMessage(text, System.currentTimeMillis(), ChatMessage.Type.SENT);
		if (listener == null || listener.sendMessage(chatMessage)) {
			addMessage(chatMessage);
			input.setText("");
		}
	}

	public void setOnSentMessageListener(OnSentMessageListener listener) {
		this.listener = listener;
	}

	public String getTypedMessage() {
		return input.getText().toString();
	}

	public void addMessage(ChatMessage chatMessage) {
		TextView row = new TextView(getContext());
		// A row shows only the text, not the message time as the library's bubbles do.
		row.setText(chatMessage.getMessage());
		row.setGravity(chatMessage.getType() == ChatMessage.Type.SENT ? Gravity.END : Gravity.START);
		messages.addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		scroll.post(() -> scroll.fullScroll(View.FOCUS_DOWN));
	}
}
