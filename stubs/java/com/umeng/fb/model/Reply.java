// Stand-in for the feedback service's reply (com.umeng.fb): one message of the conversation.
package com.umeng.fb.model;

public class Reply {

    public final String content;

    public final long createdAt;

    public Reply(String content, long createdAt) {
        this.content = content;
        this.createdAt = createdAt;
    }
}
