// Stand-in for the feedback service's agent (com.umeng.fb): a small working replacement that keeps the
// contact info and the conversation on the device (SharedPreferences cityquan_feedback).

package com.umeng.fb;

import android.content.Context;
import android.content.SharedPreferences;

import com.umeng.fb.model.Conversation;
import com.umeng.fb.model.UserInfo;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class FeedbackAgent {

    private final SharedPreferences prefs;

    public FeedbackAgent(Context context) {
        prefs = context.getSharedPreferences("cityquan_feedback", Context.MODE_PRIVATE);
    }

    public UserInfo getUserInfo() {
        String json = prefs.getString("contact", null);
        if (json == null)
            return null;
        Map<String, String> contact = new HashMap<>();
        try {
            JSONObject object = new JSONObject(json);
            for (Iterator<String> keys = object.keys(); keys.hasNext();) {
                String key = keys.next();
                contact.put(key, object.getString(key));
            }
        } catch (JSONException e) {
            return null;
        }
        UserInfo info = new UserInfo();
        info.setContact(contact);
        return info;
    }

    public void setUserInfo(UserInfo info) {
        Map<String, String> contact = info.getContact();
        String json = new JSONObject(contact == null ? new HashMap<String, String>() : contact).toString();
        prefs.edit().putString("contact", json).apply();
    }

    public Conversation getDefaultConversation() {
        return new Conversation(prefs);
    }
}
