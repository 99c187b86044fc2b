/*
 * Holds one user's profile as text fields and builds it from a user JSON object. packModel copies
 * each top-level field with optString, pads the birth month and joins it into userBirthday, splits
 * avatar into two sized values, and parses the experience, education and awards texts into lists
 * of the nested ExperienceModel, EducationModel and AwardsModel records. The relation and the two
 * section counts are not read from JSON; callers set them afterwards through their setters. The
 * class and its nested records implement Serializable, so a profile can be passed or stored as one
 * object.
 */
package com.android.app.digitaling.A_Model;

import com.android.app.digitaling.Customer.Constant;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every String field starts as "" or "0" and each list starts empty, so getters on an instance not
 * yet filled by packModel return those defaults rather than null; relateType is the exception and
 * starts null.
 */
public class PersonModel implements Serializable{

	//		"uId": "56899",						//用户 uid
	private String uId = "";
	//用户姓名
	private String name = "";
	/**
	 * Copied as-is from the searchName key; nothing here derives it from name.
	 */
	private String searchName = "";
	//用户昵称
	private String nickname = "";
	//用户邮箱
	private String email = "";
	//		"birthYear": "1988",				//用户出生年
	private String birthYear = "";
	//		"birthMonth": "09",					//用户出生月
	private String birthMonth = "";
	//		"birthday": "",					//用户出生日
	private String birthday = "";
	//用户出生年月
	private String userBirthday = "";
	
	//		"funcId": "1_ueditor_10_",		//用户职能Id
	private String funcId = "";
	//		"funcName": "独立设计师",			//用户职能名称
	private String funcName = "";
	//		"provinceCode": "1",			//用户所在省份 id
	private String provinceCode = "";
	//		"provinceName": "北京",			//用户所在省份 名称
	private String provinceName = "";
	//		"cityCode": "",					//用户所在城市 id
	private String cityCode = "";
	//		"cityName": "",					//用户所在城市 名称
	private String cityName = "";
	//		"location": "",					//用户所在地区 字符串
	private String location = "";
	//用户简介
	private String description = "";
	//用户头像
	private String avatar = "";
	/**
	 * Filled only by the avatar split in packModel: from the avatar_156 key when avatar holds a
	 * JSON object, otherwise a copy of avatar; stays "" when avatar has two characters or fewer or
	 * is the text null.
	 */
	private String avatar_100 = "";
	/**
	 * Same rule as avatar_100, but from the avatar_320 key or a copy of avatar.
	 */
	private String avatar_320 = "";
	//		"linkUrl": "",					//用户设计能力
	private String linkUrl = "";
	//		"gender": "0",					//用户性别
	private String gender = "";
	//用户手机号
	private String mobile = "";
	//		"qq": "",						//用户qq号
	private String qq = "";
	//		"maritalStatus": "未婚",		//用户婚姻状态
	private String maritalStatus = "";
	//		"hobbies": "" ,					//用户爱好
	private String hobbies = "";
	//		"skills": "" ,					//用户技能
	private String skills = "";
	//		"followersCount": "7" ,			//用户粉丝数
	private String followersCount = "0";
	//		"friendsCount": "6" ,			//用户好友数
	private String friendsCount = "0";
	//		"companyLikeCount": "12" ,		//用户关注企业数
	private String companyLikeCount = "";
	//		"followCompanyCount": "3" ,		//用户收录的企业数
	private String followCompanyCount = "";
	//		"favArticlesCount": "4" ,		//用户文章宝箱数量
	private String favArticlesCount = "";
	//		"favProjectsCount": "14" ,		//用户项目宝箱数量
	private String favProjectsCount = "";
	//		"dmArticlesCount": "" ,			//用户发布的设计秘籍数
	private String dmArticlesCount = "";
	//		"dmArtJingCount": "" ,			//用户发布的设计秘籍下载次数
	private String dmArtJingCount = "";
	//		"dmProjectsCount": "" ,			//用户发布的设计案例数
	private String dmProjectsCount = "";
	//		"articlesCount": "5" ,			//用户行业资讯数
	private String articlesCount = "";
	//		"projectsCount": "13" ,			//用户设计案例数
	private String projectsCount = "";
	//		"dmProCount": "10" ,			//用户优秀设计案例数
	private String dmProCount = "";
	//		"weeklyProCount": "0" ,			//用户每周精选案例数
	private String weeklyProCount = "";
	//		"monthlyProCount": "0" ,		//用户每月精选案例数
	private String monthlyProCount = "";
	//		"internationProCount": "0" ,	//用户国际案例选数
	private String internationProCount = "";
	//		"favJobsCount": "0" ,			//用户招聘宝箱数量
	private String favJobsCount = "";
	//		"applyJobsCount": "0" ,			//用户投递简历数量
	private String applyJobsCount = "";
	//		"inviteJobsCount": "0" ,		//用户邀请 设计师 人数
	private String inviteJobsCount = "";
	//		"activeDays": "4" ,				//用户活跃天数
	private String activeDays = "";
	//		"experience": "" ,				//用户工作经验
	private String experience = "";
	/**
	 * Holds ExperienceModel items once packModel parses experience; stays the empty starting list
	 * when experience is "", the text null or not a JSON array. It is a raw List, so callers cast
	 * each item.
	 */
	private List experienceArr = new ArrayList();
	//		"experienceValue": "" ,			//用户获得经验值
	private String experienceValue = "";
	//		"awards": "", 					//用户获得奖项
	private String awards = "";
	/**
	 * AwardsModel items parsed from awards, by the same rules as experienceArr.
	 */
	private List awardsArr = new ArrayList();
	//"education": "", 					//用户教育经历
	private String education = "";
	/**
	 * EducationModel items parsed from education, by the same rules as experienceArr.
	 */
	private List educationArr = new ArrayList();
	//		"honestyIntegral": "1504" ,		//诚信积分
	private String honestyIntegral = "";
	//		"progress": "0" ,				//用户资料百分比
	private String progress = "";
	
	//		"permissionMobile": "1",		//允许查看 手机号
	private String permissionMobile = "";
	//		"permissionQq": "1",			//允许查看 qq
	private String permissionQq = "";
	//		"permissionEmail": "1",			//允许查看 email
	private String permissionEmail = "";
	//		"permissionBirth": "1",			//允许查看 年龄
	private String permissionBirth = "";
	//		"permissionMarry": "1",			//允许查看 婚姻状况
	private String permissionMarry = "";
	//		"sendWeeklyEmail": "1",			//发送周报邮件
	private String sendWeeklyEmail = "";
	//		"verifiled": "0",				//是否通过原名验证
	private String verifiled = "";
	//		"lastLoginTime": "1399538444",	//最后登入时间
	private String lastLoginTime = "";
	//最后登入ip
	private String lastLoginIp = "";
	//		"userType": "0",				//用户类型
	private String userType = "";
	//		"createTimeStamp": "1399538444" //创建时间
	private String createTimeStamp = "";
	//		"userIcon": ""          //vip标志
	private String userIcon = "";
	
	/**
	 * Not read by packModel; starts at "0" and changes only through setSectionProjectCount.
	 */
	private String sectionProjectCount = "0";
	/**
	 * Like sectionProjectCount, it changes only through setSectionArticleCount.
	 */
	private String sectionArticleCount = "0";
	
	/**
	 * Not read from JSON; null until setRelation is called, and getRelation returns it as is.
	 */
	private Constant.RelateType relateType;
	
	/**
	 * Built in packModel from birthYear and the padded birthMonth; birthday is read separately and
	 * is not part of it.
	 */
	public String getUserBirthday() {
		return userBirthday;
	}

	/**
	 * The section counts are the only counts with setters, because packModel never reads them from
	 * JSON.
	 */
	public void setSectionProjectCount(String sectionProjectCount) {
		this.sectionProjectCount = sectionProjectCount;
	}

	public void setSectionArticleCount(String sectionArticleCount) {
		this.sectionArticleCount = sectionArticleCount;
	}

	public Constant.RelateType getRelation() {
		return relateType;
	}

	/**
	 * The only way to set the relation; a freshly parsed model returns null from getRelation until
	 * this is called.
	 */
	public void setRelation(Constant.RelateType relation) {
		this.relateType = relation;
	}

	public String getSectionProjectCount() {
		return sectionProjectCount;
	}

	public String getSectionArticleCount() {
		return sectionArticleCount;
	}

	public String getuId() {
		return uId;
	}

	public String getName() {
		return name;
	}

	public String getSearchName() {
		return searchName;
	}

	public String getNickname() {
		return nickname;
	}

	public String getEmail() {
		return email;
	}
	
	public String getBirthYear() {
		return birthYear;
	}

	public String getBirthMonth() {
		return birthMonth;
	}

	public String getBirthday() {
		return birthday;
	}
    
	public String getFuncId() {
		return funcId;
	}

	public String getFuncName() {
		return funcName;
	}

	public String getProvinceCode() {
		return provinceCode;
	}

	public String getProvinceName() {
		return provinceName;
	}

	public String getCityCode() {
		return cityCode;
	}

	public String getCityName() {
		return cityName;
	}

	public String getLocation() {
		return location;
	}

	public String getDescription() {
		return description;
	}

	/**
	 * Returns the avatar text exactly as received, which may be JSON object text; getAvatar_100
	 * and getAvatar_320 give the split values.
	 */
	public String getAvatar() {
		return avatar;
	}

	public String getAvatar_100() {
		return avatar_100;
	}

	public String getAvatar_320() {
		return avatar_320;
	}

	public String getLinkUrl() {
		return linkUrl;
	}

	public String getGender() {
		return gender;
	}

	public String getMobile() {
		return mobile;
	}

	public String getQq() {
		return qq;
	}

	public String getMaritalStatus() {
		return maritalStatus;
	}

	public String getHobbies() {
		return hobbies;
	}
    
	public String getSkills() {
		return skills;
	}

	public String getFollowersCount() {
		return followersCount;
	}

	public String getFriendsCount() {
		return friendsCount;
	}

	public String getCompanyLikeCount() {
		return companyLikeCount;
	}

	public String getFollowCompanyCount() {
		return followCompanyCount;
	}

	public String getFavArticlesCount() {
		return favArticlesCount;
	}

	public String getFavProjectsCount() {
		return favProjectsCount;
	}

	public String getDmArticlesCount() {
		return dmArticlesCount;
	}

	public String getDmArtJingCount() {
		return dmArtJingCount;
	}

	public String getDmProjectsCount() {
		return dmProjectsCount;
	}

	public String getArticlesCount() {
		return articlesCount;
	}

	public String getProjectsCount() {
		return projectsCount;
	}

	public String getDmProCount() {
		return dmProCount;
	}

	public String getWeeklyProCount() {
		return weeklyProCount;
	}

	public String getMonthlyProCount() {
		return monthlyProCount;
	}

	public String getInternationProCount() {
		return internationProCount;
	}

	public String getFavJobsCount() {
		return favJobsCount;
	}

	public String getApplyJobsCount() {
		return applyJobsCount;
	}

	public String getInviteJobsCount() {
		return inviteJobsCount;
	}

	public String getActiveDays() {
		return activeDays;
	}

	public String getExperience() {
		return experience;
	}
	
	/**
	 * Returns the list held by this model, so changes made by the caller show up in later calls.
	 */
	public List getExperienceArr() {
		return experienceArr;
	}
    
	/**
	 * Same rule as getExperienceArr: the model's own list of EducationModel items.
	 */
	public List getEducationArr() {
		return educationArr;
	}

    //工作经历
	public static class ExperienceModel implements Serializable{
		//工作经历id
		private String ueId;
		//"provinceCode": "0",            //工作城市省份id
		private String provinceCode;
		//"provinceName": "境外",         //工作城市省份名称
		private String provinceName;
		//"cityCode": "0",                //工作城市id
		private String cityCode;
		//"cityName": "境外",             //工作城市名称
		private String cityName;
		//"companyId": "4285",            //工作公司id
		private String companyId;
		//工作公司名称
		private String companyName;
		//"companyLogo": "",              //工作公司logo
		private String companyLogo;
		//"title": "Product Designer",    //工作职位
		private String title;
		//服务客户
		private String clients;
		//"startWorkTimeYear": "2014",    //工作开始时间-年
		private String startWorkTimeYear;
		//"startWorkTimeMonth": "04",     //工作开始时间-月
		private String startWorkTimeMonth;
		//"endWorkTimeYear": "",          //工作结束时间-年
		private String endWorkTimeYear;
		//"endWorkTimeMonth": "",         //工作结束时间-月
		private String endWorkTimeMonth;
		//"untilNow": "1",                //至今
		private String untilNow;
		
		public String getUeId() {
			return ueId;
		}
		public String getProvinceCode() {
			return provinceCode;
		}
		public String getProvinceName() {
			return provinceName;
		}
		public String getCityCode() {
			return cityCode;
		}
		public String getCityName() {
			return cityName;
		}
		public String getCompanyId() {
			return companyId;
		}
		public String getCompanyName() {
			return companyName;
		}
		public String getCompanyLogo() {
			return companyLogo;
		}
		public String getTitle() {
			return title;
		}
		public String getClients() {
			return clients;
		}
		public String getStartWorkTimeYear() {
			return startWorkTimeYear;
		}
		public String getStartWorkTimeMonth() {
			return startWorkTimeMonth;
		}
		public String getEndWorkTimeYear() {
			return endWorkTimeYear;
		}
		public String getEndWorkTimeMonth() {
			return endWorkTimeMonth;
		}
		public String getUntilNow() {
			return untilNow;
		}
		/**
		 * Copies every work-history key with optString, so each missing key becomes ""; nothing is
		 * checked or converted, and untilNow and the end year and month are kept side by side as
		 * given.
		 */
		public static ExperienceModel packModel(JSONObject obj){
			ExperienceModel model = new ExperienceModel();
			
			model.ueId = obj.optString("ueId");
			model.provinceCode = obj.optString("provinceCode");
			model.provinceName = obj.optString("provinceName");
			model.cityCode = obj.optString("cityCode");
			model.cityName = obj.optString("cityName");
			model.companyId = obj.optString("companyId");
			model.companyName = obj.optString("companyName");
			model.companyLogo = obj.optString("companyLogo");
			model.title = obj.optString("title");
			model.clients = obj.optString("clients");
			model.startWorkTimeYear = obj.optString("startWorkTimeYear");
			model.startWorkTimeMonth = obj.optString("startWorkTimeMonth");
			model.endWorkTimeYear = obj.optString("endWorkTimeYear");
			model.endWorkTimeMonth = obj.optString("endWorkTimeMonth");
			model.untilNow = obj.optString("untilNow");
			
			return model;
		}
	}
	
	//		"experienceValue": "" ,			//用户获得经验值
	public String getExperienceValue() {
		return experienceValue;
	}
    //"awards": "", 					//用户获得奖项
	public String getAwards() {
		return awards;
	}
	
	/**
	 * Same rule as getExperienceArr: the model's own list of AwardsModel items.
	 */
	public List getAwardsArr() {
		return awardsArr;
	}
    //"education": "", 					//用户教育经历
	public String getEducation() {
		return education;
	}

    //教育经历对象
	public static class EducationModel implements Serializable{
		//"type": "1"
		private String type;
		//"schoolType":"学校批次"
		private String schoolType;
		//"schoolId": "23"
		private String schoolId;
		//"schoolName":"学校名称"
		private String schoolName;
		//"department":"学校专业"
		private String department;
		//"startStudy":"开始时间"
		private String startStudy;
		private String uEduId;
		public String getuEduId() {
			return uEduId;
		}
		public String getType() {
			return type;
		}
		public String getSchoolType() {
			return schoolType;
		}
		public String getSchoolId() {
			return schoolId;
		}
		public String getSchoolName() {
			return schoolName;
		}
		public String getDepartment() {
			return department;
		}
		public String getStartStudy() {
			return startStudy;
		}
		/**
		 * Copies each education key with optString, a missing key becoming "";
		 * PersonModel.packModel calls it once per element of the education array.
		 */
		public static EducationModel packModel(JSONObject obj){
			EducationModel model = new EducationModel();
			model.uEduId = obj.optString("uEduId");
			model.type = obj.optString("type");
			model.schoolType = obj.optString("schoolType");
			model.schoolId = obj.optString("schoolId");
			model.schoolName = obj.optString("schoolName");
			model.department = obj.optString("department");
			model.startStudy = obj.optString("startStudy");
			
			return model;
		}
	}
    
	//"honestyIntegral": "1504" ,		//诚信积分
	public String getHonestyIntegral() {
		return honestyIntegral;
	}
    
	//"progress": "0" ,				//用户资料百分比
	public String getProgress() {
		return progress;
	}
    
	//"permissionMobile": "1",		//允许查看 手机号
	public String getPermissionMobile() {
		return permissionMobile;
	}
    
	//"permissionQq": "1",			//允许查看 qq
	public String getPermissionQq() {
		return permissionQq;
	}
    
	//"permissionEmail": "1",			//允许查看 email
	public String getPermissionEmail() {
		return permissionEmail;
	}
    
	//"permissionBirth": "1",			//允许查看 年龄
	public String getPermissionBirth() {
		return permissionBirth;
	}
    
	//"permissionMarry": "1",			//允许查看 婚姻状况
	public String getPermissionMarry() {
		return permissionMarry;
	}
    
	//"sendWeeklyEmail": "1",			//发送周报邮件
	public String getSendWeeklyEmail() {
		return sendWeeklyEmail;
	}
    
	//"verifiled": "0",				//是否通过原名验证
	public String getVerifiled() {
		return verifiled;
	}
    
	//"lastLoginTime": "1399538444",	//最后登入时间
	public String getLastLoginTime() {
		return lastLoginTime;
	}
    
	//最后登入ip
	public String getLastLoginIp() {
		return lastLoginIp;
	}
    
	//"userType": "0",				//用户类型
	public String getUserType() {
		return userType;
	}
    
	//"createTimeStamp": "1399538444" //创建时间
	public String getCreateTimeStamp() {
		return createTimeStamp;
	}

	//"userIcon": "" // Vip标志
	public String getUserIcon() {
		return userIcon;
	}

	
	/**
	 * Throws no checked exception: each nested parse that fails is caught and printed, and the
	 * model is returned with whatever was filled so far. obj must not be null, since the first
	 * optString call would fail.
	 */
	public static PersonModel packModel(JSONObject obj){

		PersonModel model = new PersonModel();
		
		// Every scalar field is copied with optString, which returns "" for a missing key, so the
		// defaults of these fields are always replaced. The avatar and list checks further down
		// also skip fields holding the literal text null.
		model.uId = obj.optString("uId");
		model.name = obj.optString("name");
		model.searchName = obj.optString("searchName");
		model.nickname = obj.optString("nickname");
		model.email = obj.optString("email");
		model.birthYear = obj.optString("birthYear");
		model.birthMonth = obj.optString("birthMonth");
		// An empty month becomes "01" and a one-character month is zero-padded: "9" becomes "09",
		// while "09" stays.
		if(model.birthMonth != null){
			model.birthMonth = model.birthMonth.length()==0?"01":model.birthMonth.length()<2?"0"+model.birthMonth:model.birthMonth;
		}
		model.birthday = obj.optString("birthday");
	    // Uses the month after the padding above. For example, year "1988" with month "9"
	    // gives "1988-09", and a missing year with a missing month gives "-01".
	    model.userBirthday = model.birthYear + "-" + model.birthMonth;
	    
		model.funcId = obj.optString("funcId");
		model.funcName = obj.optString("funcName");
		model.provinceCode = obj.optString("provinceCode");
		model.provinceName = obj.optString("provinceName");
		model.cityCode = obj.optString("cityCode");
		model.cityName = obj.optString("cityName");
		model.location = obj.optString("location");
		model.description = obj.optString("description");
		model.avatar = obj.optString("avatar");
		model.linkUrl = obj.optString("linkUrl");
		model.gender = obj.optString("gender");
		model.mobile = obj.optString("mobile");
		model.qq = obj.optString("qq");
		model.maritalStatus = obj.optString("maritalStatus");
		model.hobbies = obj.optString("hobbies");
		model.skills = obj.optString("skills");
		// optString replaces the "0" default, so a missing followersCount or friendsCount key
		// leaves "" rather than "0".
		model.followersCount = obj.optString("followersCount");
		model.friendsCount = obj.optString("friendsCount");
		model.companyLikeCount = obj.optString("companyLikeCount");
		model.followCompanyCount = obj.optString("followCompanyCount");
		model.favArticlesCount = obj.optString("favArticlesCount");
		model.favProjectsCount = obj.optString("favProjectsCount");
		model.dmArticlesCount = obj.optString("dmArticlesCount");
		model.dmArtJingCount = obj.optString("dmArtJingCount");
		model.dmProjectsCount = obj.optString("dmProjectsCount");
		model.articlesCount = obj.optString("articlesCount");
		model.projectsCount = obj.optString("projectsCount");
		model.dmProCount = obj.optString("dmProCount");
		model.weeklyProCount = obj.optString("weeklyProCount");
		model.monthlyProCount = obj.optString("monthlyProCount");
		model.internationProCount = obj.optString("internationProCount");
		model.favJobsCount = obj.optString("favJobsCount");
		model.applyJobsCount = obj.optString("applyJobsCount");
		model.inviteJobsCount = obj.optString("inviteJobsCount");
		model.activeDays = obj.optString("activeDays");
		// experience, awards and education arrive as nested JSON, which optString returns as text;
		// they are parsed into lists further down.
		model.experience = obj.optString("experience");
		model.experienceValue = obj.optString("experienceValue");
		model.awards = obj.optString("awards");
		model.education = obj.optString("education");
		model.honestyIntegral = obj.optString("honestyIntegral");
		model.progress = obj.optString("progress");
		model.permissionMobile = obj.optString("permissionMobile");
		model.permissionQq = obj.optString("permissionQq");
		model.permissionEmail = obj.optString("permissionEmail");
		model.permissionBirth = obj.optString("permissionBirth");
		model.permissionMarry = obj.optString("permissionMarry");
		model.sendWeeklyEmail = obj.optString("sendWeeklyEmail");
		model.verifiled = obj.optString("verifiled");
		model.lastLoginTime = obj.optString("lastLoginTime");
		model.lastLoginIp = obj.optString("lastLoginIp");
		model.userType = obj.optString("userType");
		model.createTimeStamp = obj.optString("createTimeStamp");
		model.userIcon = obj.optString("userIcon");
		
		//分解头像链接
		if(model.avatar.length()> 2 && !model.avatar.equals("null")){
			// The length test above guarantees at least three characters, so the first character
			// always exists; only that character decides whether avatar is treated as a JSON
			// object ('{') or as a single value.
			String judge = model.avatar.substring(0,1);
			char[] strChar = judge.toCharArray();
			if(strChar[0] == '{'){
				try {
					// If the object text is malformed the exception is printed and both sized
					// values stay "".
					JSONObject avatarObj = new JSONObject(model.avatar);
					// The smaller slot reads the avatar_156 key, not avatar_100; a missing key in
					// either line gives "".
					model.avatar_100 = avatarObj.optString("avatar_156");
					model.avatar_320 = avatarObj.optString("avatar_320");
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else {
				// Any text not starting with '{' is used unchanged for both sizes; for example
				// "abc.jpg" sets avatar_100 and avatar_320 to "abc.jpg".
				model.avatar_100 = model.avatar;
				model.avatar_320 = model.avatar;
			}
		}
		
		//工作经历数组
		if(model.experience.length() > 0 && !model.experience.equals("null")){
			JSONArray expArr;
			try {
				expArr = new JSONArray(model.experience);
				// The fresh list is assigned only after the array text parses, so unparsable text
				// keeps the starting empty list. If element i is not an object, the loop stops
				// there and the list keeps the items before i; for example an array of an object,
				// a number and an object keeps one item.
				model.experienceArr = new ArrayList();
				for(int i=0; i<expArr.length();i++){
					// getJSONObject throws unless element i is a JSON object, unlike the opt
					// methods used for the scalar fields.
					JSONObject exObj = expArr.getJSONObject(i);
					ExperienceModel exModel = ExperienceModel.packModel(exObj);
					model.experienceArr.add(exModel);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		
		//教育经历数组
		if(model.getEducation().length() > 0 && !model.getEducation().equals("null")){
			JSONArray eduJsonArr;
			try {
				eduJsonArr = new JSONArray(model.getEducation());
				// Same flow as experience: the list is replaced only after the text parses, and a
				// failing element stops the loop with the earlier items kept.
				model.educationArr = new ArrayList();
				for(int i=0; i<eduJsonArr.length();i++){
					JSONObject eduObj = eduJsonArr.getJSONObject(i);
					EducationModel eduModel = EducationModel.packModel(eduObj);
					model.educationArr.add(eduModel);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		//获奖记录数组
		if(model.awards.length() > 0 && !model.awards.equals("null")){
			JSONArray awardJsonArr;
			try {
				awardJsonArr = new JSONArray(model.awards);
				// awards is parsed the same way into AwardsModel items; the three blocks are
				// independent, so a failure in one leaves the other two lists unaffected.
				model.awardsArr = new ArrayList();
				for(int i=0; i<awardJsonArr.length();i++){
					JSONObject awardObj = awardJsonArr.getJSONObject(i);
					AwardsModel awardModel = AwardsModel.packModel(awardObj);
					model.awardsArr.add(awardModel);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		// Returned even when a nested parse failed, so list or avatar fields can hold their
		// defaults while the scalar fields are filled.
		return model;
	}
	
	/**
	 * One award entry; packModel copies every field as text with no conversion, so awardYear and
	 * createTimeStamp stay strings.
	 */
	public static class AwardsModel implements Serializable{
		private String uaId;
		//"awardYear": "2012",
		private String awardYear;
		//"awardName": "1111",
		private String awardName;
		//"awardLevel": "1111",
		private String awardLevel;
		//"awardLogo": "",
		private String awardLogo;
		//"createTime": "两年前",
		private String createTime;
		//"createTimeStamp": "1396495802"
		private String createTimeStamp;
		
		public String getUaId() {
			return uaId;
		}
		public String getAwardYear() {
			return awardYear;
		}
		public String getAwardName() {
			return awardName;
		}
		public String getAwardLevel() {
			return awardLevel;
		}
		public String getAwardLogo() {
			return awardLogo;
		}
		public String getCreateTime() {
			return createTime;
		}
		public String getCreateTimeStamp() {
			return createTimeStamp;
		}
		/**
		 * Called once per element of the awards array from PersonModel.packModel; a missing key
		 * gives "".
		 */
		public static AwardsModel packModel(JSONObject obj) {
			AwardsModel model = new AwardsModel();
			
			model.uaId = obj.optString("uaId");
			model.awardYear = obj.optString("awardYear");
			model.awardName = obj.optString("awardName");
			model.awardLevel = obj.optString("awardLevel");
			model.awardLogo = obj.optString("awardLogo");
			model.createTime = obj.optString("createTime");
			model.createTimeStamp = obj.optString("createTimeStamp");
			
			return model;
		}
		
	}
}
