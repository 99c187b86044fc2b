/*
 * Holds one project record read from a server JSON object. The static packModel factory copies
 * each value by its key with optString, and the class exposes the values through getters only.
 * With private fields and no setters, packModel is the only place that fills an instance; a model
 * made with the default constructor keeps every field null. Every value stays a string, counts and
 * flags included, and nothing is parsed into numbers or booleans. Serializable lets an instance be
 * passed around whole through Java serialization.
 */
package com.android.app.digitaling.A_Model;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 项目数据Model
 */
public class ProjectModel implements Serializable{
	private String proId;//项目ID
	private String title;// 项目标题
	private String searchTitle; // 高亮搜索标题
	private String category;// 类别（同userType）
	private String ownerShip;// 是否平台拥有（1-是、0-否）
	private String proStatus;// 项目状态
	private String onlineYear;// 上线日期年份
	private String onlineMonth;// 上线日期月份
	private String userType;// 项目发起用户类型
	private String brand;// 所属品牌
	private String brandName; // 品牌名称
	private String teamMember;// 项目团队（品牌方项目）
	private String agencyMember;// 项目团队（代理方项目）
	private String agency;// 代理方
	private String agencyName; // 代理名称
	private String projectRole; // 代理方项目人员角色
	private String cover;// 封面图
	private String hasVideo;// 是否有视频
	private String hasCode;// 是否有代码
	private String content;// 内容
	private String industry;// 所属行业
	private String induName; // 行业名称
	private String tags;// 标签
	private String myTop;// 我的置顶（1-置顶；0-可提升；-1不可提升）
	private String dmTop;// DM置顶（1-置顶；0-可提升；-1不可提升）
	private String approved;// 是否通过（1-通过；0-驳回；-1审核中）
	private String editor;// 审核人
	private String editorName; // 审核人名称
	/**
	 * The counts and the score below are kept as the raw strings from the JSON. A missing count
	 * therefore reads as "" rather than "0", because only the three periodical flags further down
	 * get a default.
	 */
	private String commentCount;// 评论数量
	private String collectCount;// 收藏数量
	private String repostCount;// 转发数量
	private String scoreCount;// 评分人数
	private String viewCount;// 查看人数
	private String score;// 评分
	private String dmCollect;// DM收藏数量转化
	private String privilege;// 是否有权限（1-是；0-否）
	private String privilegeStatus;// 阅读权限（1-无需权限、2-品牌认证、3-代理认证、4-学生认证、5-品牌认证（邮箱）、6-代理认证（邮箱）、7-学生（邮箱）、8-营销人（邮箱））
	private String publisher;// 项目发布者用户类型（1-品牌方、2-代理方）
	private String pubAvatar;// 用户头像
	private String pubName;// 用于品牌名/代理名称
	private String pubEmail; // 用户邮箱
	private String publishTime;// 发布时间
	private String postType;// 稿件类型
	/**
	 * Unlike the other fields, this flag and the next two are never empty after packModel: an
	 * absent or empty value becomes "0".
	 */
	private String isWeekly;// 是否周刊
	private String isMonthly;// 是否月刊
	private String isInternational;// 是否国际刊
	private String relate;// 关联门户
	private String ifDelete;// 是否删除
	private String editTime;// 编辑时间（年月）
	private String createTime;// 创建时间
	private String createTimeStamp; // 创建时间戳
	private String faId; // 用于收藏/关注，时间排序字段
	private String favType; // 用户判断当前收藏/关注列表是项目/文章（1-项目；2-文章）

	/**
	 * Getters return exactly what packModel stored, with no trimming or validation. Flag checks
	 * such as privilege or approved have to compare strings like "1" or "-1", not booleans or
	 * ints.
	 */
	public String getProId() {
		return proId;
	}

	public String getTitle() {
		return title;
	}

	public String getSearchTitle() {
		return searchTitle;
	}

	public String getCategory() {
		return category;
	}

	public String getOwnerShip() {
		return ownerShip;
	}

	public String getProStatus() {
		return proStatus;
	}

	public String getOnlineYear() {
		return onlineYear;
	}

	public String getOnlineMonth() {
		return onlineMonth;
	}

	public String getUserType() {
		return userType;
	}

	public String getBrand() {
		return brand;
	}

	public String getBrandName() {
		return brandName;
	}

	public String getTeamMember() {
		return teamMember;
	}

	public String getAgencyMember() {
		return agencyMember;
	}

	public String getAgency() {
		return agency;
	}

	public String getAgencyName() {
		return agencyName;
	}

	public String getProjectRole() {
		return projectRole;
	}

	public String getCover() {
		return cover;
	}

	public String getHasVideo() {
		return hasVideo;
	}

	public String getHasCode() {
		return hasCode;
	}

	public String getContent() {
		return content;
	}

	public String getIndustry() {
		return industry;
	}

	public String getInduName() {
		return induName;
	}

	public String getTags() {
		return tags;
	}

	public String getMyTop() {
		return myTop;
	}

	public String getDmTop() {
		return dmTop;
	}

	public String getApproved() {
		return approved;
	}

	public String getEditor() {
		return editor;
	}

	public String getEditorName() {
		return editorName;
	}

	public String getCommentCount() {
		return commentCount;
	}

	public String getCollectCount() {
		return collectCount;
	}

	public String getRepostCount() {
		return repostCount;
	}

	public String getScoreCount() {
		return scoreCount;
	}

	public String getViewCount() {
		return viewCount;
	}

	public String getScore() {
		return score;
	}

	public String getDmCollect() {
		return dmCollect;
	}

	public String getPrivilege() {
		return privilege;
	}

	public String getPrivilegeStatus() {
		return privilegeStatus;
	}

	public String getPublisher() {
		return publisher;
	}

	public String getPubAvatar() {
		return pubAvatar;
	}

	public String getPubName() {
		return pubName;
	}

	public String getPubEmail() {
		return pubEmail;
	}

	public String getPublishTime() {
		return publishTime;
	}

	public String getPostType() {
		return postType;
	}

	public String getIsWeekly() {
		return isWeekly;
	}

	public String getIsMonthly() {
		return isMonthly;
	}

	public String getIsInternational() {
		return isInternational;
	}

	public String getRelate() {
		return relate;
	}

	public String getIfDelete() {
		return ifDelete;
	}

	public String getEditTime() {
		return editTime;
	}

	public String getCreateTime() {
		return createTime;
	}

	public String getCreateTimeStamp() {
		return createTimeStamp;
	}

	public String getFaId() {
		return faId;
	}

	public String getFavType() {
		return favType;
	}

	/**
	 * Builds a model from one JSON object. optString returns an empty string for a missing key and
	 * converts non-string values with toString, so a number 5 under "viewCount" becomes "5". No
	 * key is required, and absent data never throws. A null obj fails with NullPointerException on
	 * the first optString call.
	 */
	public static ProjectModel packModel(JSONObject obj) {
		ProjectModel model = new ProjectModel();

		model.proId = obj.optString("proId");
		model.title = obj.optString("title");
		model.searchTitle = obj.optString("searchTitle");
		model.category = obj.optString("category");
		model.ownerShip = obj.optString("ownerShip");
		model.proStatus = obj.optString("proStatus");
		model.onlineYear = obj.optString("onlineYear");
		model.onlineMonth = obj.optString("onlineMonth");
		model.userType = obj.optString("userType");
		model.brand = obj.optString("brand");
		model.brandName = obj.optString("brandName");
		model.teamMember = obj.optString("teamMember");
		model.agencyMember = obj.optString("agencyMember");
		model.agency = obj.optString("agency");
		model.agencyName = obj.optString("agencyName");
		model.projectRole = obj.optString("projectRole");
		model.cover = obj.optString("cover");
		model.hasVideo = obj.optString("hasVideo");
		model.hasCode = obj.optString("hasCode");
		model.content = obj.optString("content");
		model.industry = obj.optString("industry");
		model.induName = obj.optString("induName");
		model.tags = obj.optString("tags");
		model.myTop = obj.optString("myTop");
		model.dmTop = obj.optString("dmTop");
		model.approved = obj.optString("approved");
		model.editor = obj.optString("editor");
		model.editorName = obj.optString("editorName");
		model.commentCount = obj.optString("commentCount");
		model.collectCount = obj.optString("collectCount");
		model.repostCount = obj.optString("repostCount");
		model.scoreCount = obj.optString("scoreCount");
		model.viewCount = obj.optString("viewCount");
		model.score = obj.optString("score");
		model.dmCollect = obj.optString("dmCollect");
		model.privilege = obj.optString("privilege");
		model.privilegeStatus = obj.optString("privilegeStatus");
		model.publisher = obj.optString("publisher");
		model.pubAvatar = obj.optString("pubAvatar");
		model.pubName = obj.optString("pubName");
		model.pubEmail = obj.optString("pubEmail");
		model.publishTime = obj.optString("publishTime");
		model.postType = obj.optString("postType");
		model.isWeekly = obj.optString("isWeekly");
		model.isMonthly = obj.optString("isMonthly");
		model.isInternational = obj.optString("isInternational");
		// The defaults run only after all three flags have been read. For example, an object with
		// no "isWeekly" key gives "" from optString and then "0" here, while a value of "1" is
		// kept as it is.
		model.isWeekly = model.isWeekly.length() == 0 ? "0" : model.isWeekly;
		model.isMonthly = model.isMonthly.length() == 0 ? "0" : model.isMonthly;
		model.isInternational = model.isInternational.length() == 0 ? "0" : model.isInternational;
		model.relate = obj.optString("relate");
		model.ifDelete = obj.optString("ifDelete");
		model.editTime = obj.optString("editTime");
		model.createTime = obj.optString("createTime");
		model.createTimeStamp = obj.optString("createTimeStamp");
		model.faId = obj.optString("faId");
		model.favType = obj.optString("favType");

		return model;
	}
	
}
