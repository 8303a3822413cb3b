/*
 * Shows the feedback conversation from FeedbackAgent in a list and adds the user's typed text to
 * it. onCreate binds the adapter to the conversation's reply list and sets this activity as the
 * send button's listener. onClick adds the reply to the conversation, then tells the adapter to
 * refresh.
 */
package com.ant.launcher.view.menu;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import com.ant.launcher.R;
import com.umeng.fb.FeedbackAgent;
import com.umeng.fb.model.Conversation;

/**
 * The feedback screen: the messages sent so far, and a field to type and send another.
 */
public class AntConversationActivity extends Activity implements View.OnClickListener {

    private Conversation conversation;
    private ArrayAdapter<String> adapter;
    private EditText contentView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.umeng_fb_activity_conversation);
        conversation = new FeedbackAgent(this).getDefaultConversation();
        // The adapter gets the reply list itself. onClick only calls notifyDataSetChanged, so the
        // list shows whatever that list holds at that moment.
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, conversation.getReplyList());
        ((ListView) findViewById(R.id.umeng_fb_reply_list)).setAdapter(adapter);
        contentView = (EditText) findViewById(R.id.umeng_fb_send_content);
        findViewById(R.id.umeng_fb_send_btn).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Text that is empty or only whitespace is ignored, and the field keeps what was typed.
        String content = contentView.getText().toString().trim();
        if (!TextUtils.isEmpty(content)) {
            conversation.addUserReply(content);
            adapter.notifyDataSetChanged();
            // The field is cleared only after a reply was added.
            contentView.setText("");
        }
    }
}
