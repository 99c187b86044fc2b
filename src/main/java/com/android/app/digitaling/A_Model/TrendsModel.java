/*
 * Parses one activity-feed entry from JSON into flat string fields plus at most one nested model,
 * chosen by the entry's type codes. TrendsModel.packModel first copies the top-level keys. It then
 * parses the "content" string as a second JSON object and hands it to TrendArticleModel,
 * TrendProjectModel, JobModel, PersonModel or CompanyModel. The nested article and project models
 * in turn parse their own embedded JSON strings, zanCode and scoreCode, into lists of
 * SubContentModel users. JSONException from these embedded strings is caught and printed instead
 * of reaching the caller, and whatever failed to parse is left null or empty.
 */
package com.android.app.digitaling.A_Model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 动态数据Model
 */
public class TrendsModel implements Serializable {

   private String flowId;// 动态ID
   private String uType;// 发布者数据用户类型
   private String uId;// 发布者数据ID
   private String username;// 发布者用户名或公司名
   private String userAvatar;// 用户头像
   private String userIcon;
   private String userIconTitle;
   private String fType;// 动态类型（1-文章、2-项目、3-职位）
   private String subType;// 二级动态类型（7-认识）
   private String conId;// 内容ID
   private String conUserId;// 内容所有者id
   private String conUserType;// 内容所有者类型（1-个人、2-公司）
   private String content;// 内容
   private String read;// 是否已读
   private String ifDelete;// 是否删除
   private String createTime;// 创建时间
   private String createTimeStamp; // 创建时间戳
   private String relationId;// 关注或加入（关注用户或话题）的数据ID
   private String relationType;// 关注或加入（关注用户或话题）的数据User type
   private String ruId;// 关注或加入（关注用户或话题）的数据ID
   private String rfId;// 关注或加入（关注用户或话题）的数据flowId
   private String relation;// 关注或加入（关注用户或话题）的关系
   private String blockFlow;// 是否屏蔽动态
   private String timeStamp; // 发布时间戳

   // model
   private CompanyModel companyModel; // 企业数据
   /**
    * Together with companyModel above, packModel sets at most one of these five nested models,
    * picked from subType, fType and conUserType; the others stay null. Callers need to check the
    * type codes, or test for null, before using the matching getter.
    */
   private TrendArticleModel articleModel; // 文章数据
   private TrendProjectModel projectModel; // 项目数据
   private PersonModel personModel; // 个人数据
   private JobModel jobModel; // 职位数据

   public CompanyModel getCompanyModel() {
      return companyModel;
   }

   public PersonModel getPersonModel() {
      return personModel;
   }

   public JobModel getJobModel() {
      return jobModel;
   }

   public String getFlowId() {
      return flowId;
   }

   public String getuType() {
      return uType;
   }

   public String getuId() {
      return uId;
   }

   public String getUsername() {
      return username;
   }

   public String getUserAvatar() {
      return userAvatar;
   }

   public String getUserIcon() {
      return userIcon;
   }

   public String getUserIconTitle() {
      return userIconTitle;
   }

   public String getfType() {
      return fType;
   }

   public String getSubType() {
      return subType;
   }

   public String getConId() {
      return conId;
   }

   public String getConUserId() {
      return conUserId;
   }

   public String getConUserType() {
      return conUserType;
   }

   public String getContent() {
      return content;
   }

   public String getRead() {
      return read;
   }

   public String getIfDelete() {
      return ifDelete;
   }

   public String getCreateTime() {
      return createTime;
   }

   public String getCreateTimeStamp() {
      return createTimeStamp;
   }

   public String getRelationId() {
      return relationId;
   }

   public String getRelationType() {
      return relationType;
   }

   public String getRuId() {
      return ruId;
   }

   public String getRfId() {
      return rfId;
   }

   public String getRelation() {
      return relation;
   }

   public String getBlockFlow() {
      return blockFlow;
   }

   public String getTimeStamp() {
      return timeStamp;
   }

   public TrendArticleModel getArticleModel() {
      return articleModel;
   }

   public TrendProjectModel getProjectModel() {
      return projectModel;
   }

   /**
    * Copies every top-level key with optString, so each string field is non-null and "" when
    * absent. This is why the type checks below can call equals without a null check.
    */
   public static TrendsModel packModel( JSONObject obj ) {

      TrendsModel model = new TrendsModel();

      model.flowId = obj.optString( "flowId" );
      model.uType = obj.optString( "uType" );
      model.uId = obj.optString( "uId" );
      model.username = obj.optString( "username" );
      model.userAvatar = obj.optString( "userAvatar" );
      model.userIcon = obj.optString( "userIcon" );
      model.userIconTitle = obj.optString( "userIconTitle" );
      model.fType = obj.optString( "fType" );
      model.subType = obj.optString( "subType" );
      model.conId = obj.optString( "conId" );
      model.conUserId = obj.optString( "conUserId" );
      model.conUserType = obj.optString( "conUserType" );
      model.content = obj.optString( "content" );
      model.read = obj.optString( "read" );
      model.ifDelete = obj.optString( "ifDelete" );
      model.createTime = obj.optString( "createTime" );
      model.createTimeStamp = obj.optString( "createTimeStamp" );
      model.relationId = obj.optString( "relationId" );
      model.relationType = obj.optString( "relationType" );
      model.ruId = obj.optString( "ruId" );
      model.rfId = obj.optString( "rfId" );
      model.relation = obj.optString( "relation" );
      model.blockFlow = obj.optString( "blockFlow" );
      model.timeStamp = obj.optString( "timeStamp" );

      try {

         // content arrives as a JSON string and is parsed a second time here. An empty or non-JSON
         // content throws JSONException, which skips all nested models. For example, content ""
         // throws, so an entry with fType "1" still comes back but with articleModel null.
         JSONObject contentObj = new JSONObject( model.content );

         // subType "7" selects a person or company by conUserType ("1" person, "2" company). Any
         // other subType selects by fType ("1" article, "2" project, "3" job). Codes outside these
         // sets leave every nested model null.
         if ( !model.subType.equals( "7" ) ) {
            if ( model.fType.equals( "1" ) ) { // 文章
               model.articleModel = TrendArticleModel.packModel( contentObj );

            } else if ( model.fType.equals( "2" ) ) { // 项目
               model.projectModel = TrendProjectModel.packModel( contentObj );

            } else if ( model.fType.equals( "3" ) ) { // 职位
               model.jobModel = JobModel.packModel( contentObj );
            }
         } else if ( model.subType.equals( "7" ) ) {
            // 个人
            if ( model.conUserType.equals( "1" ) ) {
               model.personModel = PersonModel.packModel( contentObj );

            }
            // 公司
            else if ( model.conUserType.equals( "2" ) ) {
               model.companyModel = CompanyModel.packModel( contentObj );
            }
         }

      } catch ( JSONException e ) {
         // Only JSONException is caught. It is printed, and the model keeps all the top-level
         // fields copied before the failure.
         e.printStackTrace();
      }

      return model;
   }

   /**
    * 文章 对象
    */
   public static class TrendArticleModel implements Serializable {

      private String articleId; // 文章ID
      private String cover; // 封面图
      private String userType; // 用户类型
      private String zan; // 点赞数量
      private String commentCount; // 评论数量
      private String collectCount; // 收藏数量
      private String dmHighlight; // 是否推荐
      private String zanCode; // 点赞列表
      private String publisher; // 作者标记
      private String title; // 标题
      private String comment;// 评论内容
      private String parentComId; // 评论id
      private String isSuccess; // 二级模块字段 返回成功与否
      private String totalize; // 二级模块字段 总数
      private String content; // 内容

      /**
       * Filled only by packModel from zanCode, and starts empty. getSubContentArr returns this
       * same list, so changes made through the getter change the model.
       */
      private List<SubContentModel> subContentArr = new ArrayList<>(); // 二级模块列表（点赞用户）

      public List<SubContentModel> getSubContentArr() {
         return subContentArr;
      }

      public void setCover( String cover ) {
         this.cover = cover;
      }

      public String getArticleId() {
         return articleId;
      }

      public String getCover() {
         return cover;
      }

      public String getUserType() {
         return userType;
      }

      public String getZan() {
         return zan;
      }

      public String getCommentCount() {
         return commentCount;
      }

      public String getCollectCount() {
         return collectCount;
      }

      public String getDmHighlight() {
         return dmHighlight;
      }

      public String getZanCode() {
         return zanCode;
      }

      public String getPublisher() {
         return publisher;
      }

      public String getTitle() {
         return title;
      }

      public String getComment() {
         return comment;
      }

      public String getParentComId() {
         return parentComId;
      }

      public String getIsSuccess() {
         return isSuccess;
      }

      public String getTotalize() {
         return totalize;
      }

      public String getContent() {
         return content;
      }

      /**
       * Defaults the three counts to "0" when they are empty. For example, a missing "zan" gives
       * "" and then "0"; every other field stays "" when its key is absent.
       */
      public static TrendArticleModel packModel( JSONObject obj ) {

         TrendArticleModel model = new TrendArticleModel();

         model.articleId = obj.optString( "articleId" );
         model.cover = obj.optString( "cover" );
         model.userType = obj.optString( "userType" );
         model.zan = obj.optString( "zan" );
         model.zan = model.zan.length() == 0 ? "0" : model.zan;
         model.commentCount = obj.optString( "commentCount" );
         model.commentCount = model.commentCount.length() == 0 ? "0" : model.commentCount;
         model.collectCount = obj.optString( "collectCount" );
         model.collectCount = model.collectCount.length() == 0 ? "0" : model.collectCount;
         model.dmHighlight = obj.optString( "dmHighlight" );
         model.zanCode = obj.optString( "zanCode" );
         model.publisher = obj.optString( "publisher" );
         model.title = obj.optString( "title" );
         model.comment = obj.optString( "comment" );
         model.parentComId = obj.optString( "parentComId" );

         // zanCode is itself a JSON string holding isSuccess, totalize and a content array of
         // users. When zanCode is empty, isSuccess and totalize stay null and the user list stays
         // empty.
         if ( model.zanCode.length() > 0 ) {
            try {
               JSONObject subObj = new JSONObject( model.zanCode );

               model.isSuccess = subObj.optString( "isSuccess" );
               model.totalize = subObj.optString( "totalize" );

               // Users are read only when isSuccess is exactly "1". A missing "content" array or a
               // non-object element throws JSONException, which is caught below; users added
               // before the failing element stay in the list.
               if ( model.isSuccess.equals( "1" ) ) {
                  JSONArray arr = subObj.getJSONArray( "content" );

                  for ( int i = 0; i < arr.length(); i++ ) {
                     model.subContentArr.add( SubContentModel.packModel( arr.getJSONObject( i ) ) );
                  }
               }
            } catch ( JSONException e ) {
               // Parse errors in zanCode are only printed. The fields set from obj above are kept,
               // and the model is still returned.
               e.printStackTrace();
            }
         }

         return model;
      }
   }

   /**
    * 版权 对象
    */
   public static class TrendProjectModel implements Serializable {

      private String fscore; // 我的评分
      private String proId; // 项目ID
      private String scoreCode; // 评分列表
      private String cover; // 封面图
      private String score; // 评分
      private String commentCount; // 评论数量
      private String collectCount; // 收藏数量
      /**
       * Unlike ProjectModel, these three flags get no "0" default here; they stay "" when their
       * keys are absent.
       */
      private String isWeekly; // 是否周刊
      private String isMonthly; // 是否月刊
      private String isInternational; // 是否国际刊
      private String userType; // 用户类型
      private String title; // 标题
      private String publisher; // 项目发布者标记
      private String comment;// 评论内容
      private String parentComId; // 评论id

      /**
       * Filled only from scoreCode in packModel, and starts empty. The getter hands out this same
       * list rather than a copy.
       */
      private List<SubContentModel> subContentArr = new ArrayList<>(); // 二级模块列表（评分用户）

      public void setCover( String cover ) {
         this.cover = cover;
      }

      public String getFscore() {
         return fscore;
      }

      public String getProId() {
         return proId;
      }

      public String getScoreCode() {
         return scoreCode;
      }

      public String getCover() {
         return cover;
      }

      public String getScore() {
         return score;
      }

      public String getCommentCount() {
         return commentCount;
      }

      public String getCollectCount() {
         return collectCount;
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

      public String getUserType() {
         return userType;
      }

      public String getTitle() {
         return title;
      }

      public String getPublisher() {
         return publisher;
      }

      public String getComment() {
         return comment;
      }

      public String getParentComId() {
         return parentComId;
      }

      public List<SubContentModel> getSubContentArr() {
         return subContentArr;
      }

      /**
       * Follows the same pattern as TrendArticleModel.packModel. score, commentCount and
       * collectCount default to "0" when empty, and scoreCode plays the part of the embedded user
       * list.
       */
      public static TrendProjectModel packModel( JSONObject obj ) {

         TrendProjectModel model = new TrendProjectModel();

         model.proId = obj.optString( "proId" );
         model.scoreCode = obj.optString( "scoreCode" );
         model.cover = obj.optString( "cover" );
         model.score = obj.optString( "score" );
         model.score = model.score.length() == 0 ? "0" : model.score;
         model.commentCount = obj.optString( "commentCount" );
         model.commentCount = model.commentCount.length() == 0 ? "0" : model.commentCount;
         model.collectCount = obj.optString( "collectCount" );
         model.collectCount = model.collectCount.length() == 0 ? "0" : model.collectCount;
         model.proId = obj.optString( "proId" );
         model.isWeekly = obj.optString( "isWeekly" );
         model.isMonthly = obj.optString( "isMonthly" );
         model.isInternational = obj.optString( "isInternational" );
         model.userType = obj.optString( "userType" );
         model.title = obj.optString( "title" );
         model.publisher = obj.optString( "publisher" );
         model.comment = obj.optString( "comment" );
         model.parentComId = obj.optString( "parentComId" );
         model.fscore = obj.optString( "fscore" );

         // Here the wrapper's isSuccess is checked but not stored, and totalize is not read. Only
         // the content array is kept, and only when isSuccess is "1"; an empty scoreCode leaves
         // the list empty.
         if ( model.scoreCode.length() > 0 ) {
            try {
               JSONObject subObj = new JSONObject( model.scoreCode );

               if ( subObj.optString( "isSuccess" ).equals( "1" ) ) {
                  JSONArray arr = subObj.getJSONArray( "content" );

                  for ( int i = 0; i < arr.length(); i++ ) {
                     model.subContentArr.add( SubContentModel.packModel( arr.getJSONObject( i ) ) );
                  }
               }
            } catch ( JSONException e ) {
               // A malformed scoreCode is only printed. Users added before the error remain in
               // subContentArr, and the model is still returned.
               e.printStackTrace();
            }
         }

         return model;
      }
   }

   /**
    * 动态二级模块 用户
    */
   public static class SubContentModel implements Serializable {

      private String uType;
      private String userId;
      private String userNickName;
      private String userAvatar;

      public String getuType() {
         return uType;
      }

      public String getUserId() {
         return userId;
      }

      public String getUserNickName() {
         return userNickName;
      }

      public String getUserAvatar() {
         return userAvatar;
      }

      /**
       * Reads one user entry from a zanCode or scoreCode content array. A missing key gives "".
       */
      public static SubContentModel packModel( JSONObject obj ) {

         SubContentModel model = new SubContentModel();

         model.uType = obj.optString( "uType" );
         model.userId = obj.optString( "userId" );
         model.userNickName = obj.optString( "userNickName" );
         model.userAvatar = obj.optString( "userAvatar" );

         return model;
      }
   }

}
