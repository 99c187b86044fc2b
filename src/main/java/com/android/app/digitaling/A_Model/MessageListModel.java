/*
 * Turns one message JSON object into a read-only list entry. packModel copies each top-level field
 * as text with optString, then re-parses the sendUserInfo and receiveUserInfo texts into the
 * nested sendUserInfoModel and receiveUserInfoModel records, and finally derives isSender by
 * comparing poster with uId. There are no setters, so packModel is the only code here that fills a
 * record; an instance made with new directly holds nulls. The two nested classes are filled the
 * same way, each from its own small JSON object.
 */
package com.android.app.digitaling.A_Model;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageListModel {
	
	//		"mId": "0966746e2d3b04e666d0932515fbe51a", 	//消息id
	private String mId;
	//		"mType": "1", 	//消息类别
	private String mType;
	//		"uId": "689",	//登录者id
	private String uId;
	//		"sendUserInfo": {
	//				"nickname":"",				//发送者昵称
	//				"avatar":"",		//发送者头像
	//		},
	private String sendUserInfo;
	/**
	 * Parsed form of sendUserInfo. packModel sets it only when both nested user texts parse;
	 * otherwise it stays null, so callers must check it before use. receiveUserModel below follows
	 * the same rule.
	 */
	private sendUserInfoModel sendUserModel;
	//		"friendId": "680",			//我和对方的ID
	private String friendId;
	//		"receiveUserInfo": {
	//				"nickname":"",				//接收者昵称，如果关联的是案例，关联人昵称是空值
	//				"avatar":"",	//接收者头像
	//		},
	private receiveUserInfoModel receiveUserModel;
	private String receiveUserInfo;
	//		"content": "",			//消息内容
	private String content;
	//		"attachement": "",		//消息现实图
	private String attachement;
	//		"poster": "689", 				//消息发送人
	private String poster;
	//		"totalNum": "0",				//私信内附带案例的数量
	private String totalNum;
	//		"read": "1", 					//0 未读 1 已读
	private String read;
	//		"createTime": "刚刚",			//创建时间
	private String createTime;
	//		"createTimeStamp": "1397647582", //创建时间,用做排序用
	private String createTimeStamp;
	//		"unreadNum": "60"				//未读消息数量
	private String unreadNum;
	
	/**
	 * Not read from JSON: packModel sets it to "1" when poster equals uId and to "0" otherwise.
	 */
	private String isSender;
	
	public String getmType() {
		return mType;
	}

	public String getuId() {
		return uId;
	}

	public String getSendUserInfo() {
		return sendUserInfo;
	}

	public String getFriendId() {
		return friendId;
	}
	
	public String getReceiveUserInfo() {
		return receiveUserInfo;
	}

	public String getContent() {
		return content;
	}

	public String getAttachement() {
		return attachement;
	}

	public String getPoster() {
		return poster;
	}

	public String getTotalNum() {
		return totalNum;
	}

	public String getRead() {
		return read;
	}

	public String getCreateTime() {
		return createTime;
	}

	public String getCreateTimeStamp() {
		return createTimeStamp;
	}

	public String getUnreadNum() {
		return unreadNum;
	}

	public sendUserInfoModel getSendUserModel() {
		return sendUserModel;
	}

	public receiveUserInfoModel getReceiveUserModel() {
		return receiveUserModel;
	}
	
	public String getmId() {
		return mId;
	}

	public String getIsSender() {
		return isSender;
	}

	public static MessageListModel packModel(JSONObject obj) {
		MessageListModel model = new MessageListModel();
		
		model.mId = obj.optString("mId");
		model.mType = obj.optString("mType");
		model.uId = obj.optString("uId");
		// optString returns a nested JSON object as its JSON text, and "" for a missing key, so
		// this keeps raw text that is parsed again below.
		model.sendUserInfo = obj.optString("sendUserInfo");
		model.friendId = obj.optString("friendId");
		model.receiveUserInfo = obj.optString("receiveUserInfo");
		model.content = obj.optString("content");
		model.attachement = obj.optString("attachement");
		model.poster = obj.optString("poster");
		model.totalNum = obj.optString("totalNum");
		model.read = obj.optString("read");
		model.createTime = obj.optString("createTime");
		model.createTimeStamp = obj.optString("createTimeStamp");
		model.unreadNum = obj.optString("unreadNum");
		
		// Both texts are parsed before either model is assigned, so if either is empty or
		// malformed the JSONException skips both assignments and both nested models stay null; the
		// error is only printed and the record is still returned.
		try {
			JSONObject sendUserObj = new JSONObject(model.sendUserInfo);
			JSONObject receiveUserObj = new JSONObject(model.receiveUserInfo);
			model.sendUserModel = sendUserInfoModel.packModel(sendUserObj);
			model.receiveUserModel = receiveUserInfoModel.packModel(receiveUserObj);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		// optString falls back to "" rather than null, so equals cannot throw here. For example
		// poster "689" with uId "689" gives "1", poster "680" gives "0", and two missing keys (""
		// and "") also give "1".
		if(model.poster.equals(model.uId)){
			model.isSender = "1";
		} else {
			model.isSender = "0";
		}
		
		return model;
	}
	
	
	public static class sendUserInfoModel{

		//发送者昵称
		private String nickname;
		//发送者头像
		private String avatar;

		public String getAvatar() {
			return avatar;
		}

		public String getNickname() {
			return nickname;
		}

		/**
		 * Copies nickname and avatar with optString, so a missing key yields "";
		 * receiveUserInfoModel.packModel below is built the same way.
		 */
		public static sendUserInfoModel packModel(JSONObject obj){
			sendUserInfoModel model = new sendUserInfoModel();
			
			model.nickname = obj.optString("nickname");
			model.avatar = obj.optString("avatar");
			
			return model;
		}
		
	}
	
	public static class receiveUserInfoModel{
		//接收者昵称
		private String nickname;
		//接收者头像
		private String avatar;

		public String getNickname() {
			return nickname;
		}

		public String getAvatar() {
			return avatar;
		}

		public static receiveUserInfoModel packModel(JSONObject obj){
			receiveUserInfoModel model = new receiveUserInfoModel();
			
			model.nickname = obj.optString("nickname");
			model.avatar = obj.optString("avatar");
			
			return model;
		}
		
	}
}
