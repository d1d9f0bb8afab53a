// Stand-in for the feedback service's conversation (com.umeng.fb): the user's replies, oldest first,
// kept in the agent's SharedPreferences.

package com.umeng.fb.model;

import android.content.SharedPreferences;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class Conversation {

    private final SharedPreferences prefs;
    private final List<Reply> replies = new ArrayList<>();

    public Conversation(SharedPreferences prefs) {
        this.prefs = prefs;
        try {
            JSONArray array = new JSONArray(prefs.getString("replies", "[]"));
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.getJSONObject(i);
                replies.add(new Reply(item.getString("content"), item.getLong("created_at")));
            }
        } catch (JSONException e) {
            replies.clear();
        }
    }

    public List<Reply> getReplyList() {
        return replies;
    }

    public void addUserReply(String content) {
        replies.add(new Reply(content, System.currentTimeMillis()));
        JSONArray array = new JSONArray();
        try {
            for (Reply reply : replies) {
                array.put(new JSONObject().put("content", reply.content).put("created_at", reply.createdAt));
            }
        } catch (JSONException e) {
            return;
        }
        prefs.edit().putString("replies", array.toString()).apply();
    }
}
