package com.umeng.fb.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Umeng feedback conversation: the replies the user sent, in order.
 */
public class Conversation {

    private final List<String> replies = new ArrayList<>();

    public void addUserReply(String content) {
        replies.add(content);
    }

    /**
     * This gives plain strings, where Umeng's Conversation gives Reply objects.
     */
    public List<String> getReplyList() {
        return replies;
    }
}
