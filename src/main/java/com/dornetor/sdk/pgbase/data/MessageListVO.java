/*
 * Parses a message list response: the base fields and an unread count, then one entry per element
 * of the messageList array, spread across parallel lists. Index i in each list describes the same
 * message. Parsing stops at the first JSON error, which is logged, and whatever was filled before
 * it is kept.
 */
package com.dornetor.sdk.pgbase.data;

import com.dornetor.sdk.pgbase.utils.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("all")
public class MessageListVO extends BaseResultVO {
	
	private int unreadNumber;
	private String messageText;
	/**
	 * Each map holds message_text under the key food and timestamp under the key places.
	 */
	private ArrayList<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
	/**
	 * Kept parallel with list, messageDeeplink, messageUrl and messageUnread.
	 */
	private ArrayList<String> messageId = new ArrayList<String>();
	private String messageList;
	private String messageTime;
	private ArrayList<String> messageUrl = new ArrayList<String>();
	private ArrayList<String> messageDeeplink = new ArrayList<String>();
	private ArrayList<Boolean> messageUnread = new ArrayList<Boolean>();
	private static final long serialVersionUID = 1L;  

	public ArrayList<HashMap<String, String>> getList() {  
		return list;  
	}  
	
	public void setList(ArrayList<HashMap<String, String>> list) {  
		this.list = list;  
	}

	public String getMessageText() {
		return messageText;
	}

	public void setMessageText(String messageText) {
		this.messageText = messageText;
	}
	
	public ArrayList<String> getMessageId() {  
		return messageId;  
	}  
	
	public void setMessageId(ArrayList<String> messageId) {  
		this.messageId = messageId;  
	}
	
	public String getMessageTime() {
		return messageTime;
	}

	public void setMessageTime(String messageTime) {
		this.messageTime = messageTime;
	}
	
	public ArrayList<String> getMessageUrl() {  
		return messageUrl;  
	}  
	
	public void setMessageUrl(ArrayList<String> messageUrl) {  
		this.messageUrl = messageUrl;  
	}
	
	public ArrayList<Boolean> getMessageUnread() {  
		return messageUnread;  
	}  
	
	public void setMessageUnread(ArrayList<Boolean> messageUnread) {  
		this.messageUnread = messageUnread;  
	}
	
	public int getUnreadNumber() {  
		return unreadNumber;  
	}  
	
	public void setUnreadNumber(int unreadNumber) {  
		this.unreadNumber = unreadNumber;  
	}
	
	public String getMessageList() {
        return messageList;
    }

    public void setMessageList(String messageList) {
        this.messageList = messageList;
    }
	
	public ArrayList<String> getMessageDeeplink() {  
		return messageDeeplink;  
	}  
	
	public void setMessageDeeplink(ArrayList<String> messageDeeplink) {  
		this.messageDeeplink = messageDeeplink;  
	}

	public static MessageListVO fromJson(String jsonStr) {
		MessageListVO vo = new MessageListVO();
		try {
			JSONObject jsonObj = new JSONObject(jsonStr);
			vo.fromJSON(jsonObj);
			// optInt gives 0 when unread is absent.
			vo.unreadNumber = jsonObj.optInt("unread");
			// get throws JSONException when messageList is absent, so the lists stay empty while
			// the base fields and the unread count remain set.
			JSONArray jsonArray = (JSONArray)jsonObj.get("messageList");
			// getJSONObject(j) runs before anything is added for index j, so a non-object element
			// throws before any list grows. All five lists therefore keep the same length; for
			// example, three good elements followed by a bad one leave every list with 3 entries.
			for(int j=0;j<jsonArray.length();j++){
				HashMap<String, String> item = new HashMap<String, String>();  
				item.put("food", jsonArray.getJSONObject(j).optString("message_text"));  
				item.put("places", jsonArray.getJSONObject(j).optString("timestamp"));  
				vo.list.add(item);
				vo.messageId.add(jsonArray.getJSONObject(j).optString("_id"));
				vo.messageDeeplink.add(jsonArray.getJSONObject(j).optString("deeplinkURL"));
				vo.messageUrl.add(jsonArray.getJSONObject(j).optString("url"));
				// A message without an unread flag is recorded as false.
				vo.messageUnread.add(jsonArray.getJSONObject(j).optBoolean("unread"));
			}
			
		} catch (JSONException e) {
			LogUtils.e("", "", e);
		}
		
		return vo;
	}
}
