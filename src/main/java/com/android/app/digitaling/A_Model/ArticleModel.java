/*
 * Serializable article record filled from one JSON object by packModel, which copies each
 * same-named key into a private string field. The class exposes getters only, so packModel or
 * deserialization is how its values get set. Counts, flags and times are all kept as text, which
 * leaves any parsing to callers.
 */
package com.android.app.digitaling.A_Model;

import java.io.Serializable;

import org.json.JSONObject;

public class ArticleModel implements Serializable {
    /**
     * A key missing from the source object leaves its field as an empty string rather than null,
     * because packModel reads every key with optString.
     */
    private String articleId;
    private String userType;
    private String title;
    private String category;
    private String source;
    private String cover;
    private String hasVideo;
    private String describe;
    private String content;
    /**
     * zan and the count fields below hold the server's values as strings. A JSON number such as 5
     * arrives as "5", so callers must convert it before doing arithmetic.
     */
    private String zan;
    private String editor;
    private String editorName;
    private String commentCount;
    private String collectCount;
    private String repostCount;
    private String downloadCount;
    private String viewCount;
    private String dmCollect;
    private String dmHighlight;
    private String dmFeature;

    /**
     * These are read from the same top-level object as the article fields; optString does not look
     * inside nested objects.
     */
    private String publisher;
    private String pubAvatar;
    private String pubName;
    private String pubEmail;
    private String privilege;
    private String privilegeStatus;
    private String publishTime;
    private String postType;
    /**
     * faId and favType are read with the same key names that JobModel uses.
     */
    private String faId;
    private String favType;

    public String getArticleId() {
        return articleId;
    }

    public String getUserType() {
        return userType;
    }

    public String getTitle() {
        return title;
    }

    public String getCategory() {
        return category;
    }

    public String getSource() {
        return source;
    }

    public String getCover() {
        return cover;
    }

    public String getHasVideo() {
        return hasVideo;
    }

    public String getDescribe() {
        return describe;
    }

    public String getContent() {
        return content;
    }

    public String getZan() {
        return zan;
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

    public String getDownloadCount() {
        return downloadCount;
    }

    public String getViewCount() {
        return viewCount;
    }

    public String getDmCollect() {
        return dmCollect;
    }

    public String getDmHighlight() {
        return dmHighlight;
    }

    public String getDmFeature() {
        return dmFeature;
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

    public String getPrivilege() {
        return privilege;
    }

    public String getPrivilegeStatus() {
        return privilegeStatus;
    }

    public String getPublishTime() {
        return publishTime;
    }

    public String getPostType() {
        return postType;
    }

    public String getFaId() {
        return faId;
    }

    public String getFavType() {
        return favType;
    }

    /**
     * Builds a model from one already-parsed object, which must not be null. Nothing is validated
     * or converted, so for {"title":"A","zan":5} the result has title "A", zan "5" and every other
     * field "".
     */
    public static ArticleModel packModel(JSONObject obj) {
        ArticleModel model = new ArticleModel();
        // Keys are matched exactly and case-sensitively, so a renamed server key silently yields
        // an empty field instead of an error.
        model.articleId = obj.optString("articleId");
        model.userType = obj.optString("userType");
        model.title = obj.optString("title");
        model.category = obj.optString("category");
        model.source = obj.optString("source");
        model.cover = obj.optString("cover");
        model.hasVideo = obj.optString("hasVideo");
        model.describe = obj.optString("describe");
        model.content = obj.optString("content");
        model.zan = obj.optString("zan");
        model.editor = obj.optString("editor");
        model.editorName = obj.optString("editorName");
        model.commentCount = obj.optString("commentCount");
        model.collectCount = obj.optString("collectCount");
        model.repostCount = obj.optString("repostCount");
        model.downloadCount = obj.optString("downloadCount");
        model.viewCount = obj.optString("viewCount");
        model.dmCollect = obj.optString("dmCollect");
        model.dmHighlight = obj.optString("dmHighlight");
        model.dmFeature = obj.optString("dmFeature");

        model.publisher = obj.optString("publisher");
        model.pubAvatar = obj.optString("pubAvatar");
        model.pubName = obj.optString("pubName");
        model.pubEmail = obj.optString("pubEmail");
        model.privilege = obj.optString("privilege");
        model.privilegeStatus = obj.optString("privilegeStatus");
        model.publishTime = obj.optString("publishTime");
        model.postType = obj.optString("postType");
        model.faId = obj.optString("faId");
        model.favType = obj.optString("favType");
        return model;
    }
}
