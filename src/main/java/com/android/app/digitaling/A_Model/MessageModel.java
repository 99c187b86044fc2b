/*
 * Turns one message JSON object into a record and picks whose name and avatar to show for it.
 * packModel copies the top-level fields as text with optString, parses the nested receiveUserInfo
 * and sendUserInfo texts when they are non-empty, then copies the sender's avatar and nickname
 * into headImageURL and nickName when poster equals uId, and the receiver's pair otherwise. Fields
 * are public as well as exposed by getters, so callers may also change them after packing.
 */
package com.android.app.digitaling.A_Model;

import org.json.JSONObject;

public class MessageModel {
	public String content;
	public String createTime;
	public String createTimeStamp;
	public String friendId;
	public String latest;
	public String mId;
	public String mType;
	public String poster;
	public String read;
	public String receiveUserInfo;
	public String searchCon;
	public String sendUserInfo;
	public String status;
	public String totalNum;
	public String uId;
	
	/**
	 * These four are held only so packModel can choose headImageURL and nickName; no getter
	 * exposes them.
	 */
	private String sendUserNickName;
	private String sendUserAvatar;
	private String receiveNickName;
	private String receiveAvatar;
	
	public String headImageURL;
	public String nickName;
	public String isSender;
	
	public String getContent() {
		return content;
	}

	public String getCreateTime() {
		return createTime;
	}

	public String getCreateTimeStamp() {
		return createTimeStamp;
	}

	public String getFriendId() {
		return friendId;
	}

	public String getLatest() {
		return latest;
	}

	public String getmId() {
		return mId;
	}

	public String getmType() {
		return mType;
	}

	public String getPoster() {
		return poster;
	}

	public String getRead() {
		return read;
	}

	public String getReceiveUserInfo() {
		return receiveUserInfo;
	}

	public String getSearchCon() {
		return searchCon;
	}

	public String getSendUserInfo() {
		return sendUserInfo;
	}

	public String getStatus() {
		return status;
	}

	public String getTotalNum() {
		return totalNum;
	}

	public String getuId() {
		return uId;
	}

	public String getNickName() {
		return nickName;
	}

	public String getHeadImageURL() {
		return headImageURL;
	}

	public String getIsSender() {
		return isSender;
	}

	/**
	 * Unlike MessageListModel.packModel, a malformed nested user text is not caught here: the
	 * JSONException from new JSONObject leaves this method and no model is returned.
	 */
	public static MessageModel packModel(JSONObject obj) throws Exception {
		MessageModel model = new MessageModel();
		
		model.content = obj.optString("content");
		model.createTime = obj.optString("createTime");
		model.createTimeStamp = obj.optString("createTimeStamp");
		model.friendId = obj.optString("friendId");
		model.latest = obj.optString("latest");
		model.mId = obj.optString("mId");
		model.mType = obj.optString("mType");
		model.poster = obj.optString("poster");
		model.read = obj.optString("read");
		model.receiveUserInfo = obj.optString("receiveUserInfo");
		model.searchCon = obj.optString("searchCon");
		model.sendUserInfo = obj.optString("sendUserInfo");
		model.status = obj.optString("status");
		model.totalNum = obj.optString("totalNum");
		model.uId = obj.optString("uId");
		
		// An empty text, which optString gives for a missing key, skips parsing, so the two
		// receive fields stay null; the send block below works the same way.
		if(model.receiveUserInfo != null && model.receiveUserInfo.length() > 0){
			JSONObject rUobj = new JSONObject(model.receiveUserInfo);
			model.receiveAvatar = rUobj.optString("avatar");
			model.receiveNickName = rUobj.optString("nickname");
		}
		
		if(model.sendUserInfo != null && model.sendUserInfo.length() > 0){
			JSONObject sUobj = new JSONObject(model.sendUserInfo);
			model.sendUserAvatar = sUobj.optString("avatar");
			model.sendUserNickName = sUobj.optString("nickname");
		}
		
		// For example poster "689" with uId "689" gives isSender "1" and the send user's avatar
		// and nickname; poster "680" gives "0" and the receive user's pair, which is null if
		// receiveUserInfo was empty.
		if(model.poster.equals(model.uId)){
			model.isSender = "1";
			model.headImageURL = model.sendUserAvatar;
			model.nickName = model.sendUserNickName;
		} else {
			model.isSender = "0";
			model.headImageURL = model.receiveAvatar;
			model.nickName = model.receiveNickName;
		}
		
		return model;
	}
	
}
