/*
 * Turns one comment object from JSON into a model that carries the comment's own fields plus a
 * parsed list of its replies. packModel copies each key with optString. It then parses the
 * replyCom text as a JSON array and turns each element into a ReplyComModel through the nested
 * class's own packModel, collecting them in commentArr. A reply has no reply list of its own, so
 * nesting stops at one level. Values are not checked, and the class offers getters only.
 */
package com.android.app.digitaling.A_Model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommentListModel {
    private String comId;
    private String cType;
    private String uType;
    private String conId;
    private String parentComId;
    private String atPersons;
    private String content;
    private String userId;
    private String userNickName;
    private String replyuId;
    private String replyName;
    private String replyUtype;
    private String userAvatar;
    private String ifDelete;
    private String approved;
    private String timeStamp;
    private String userUri;
    private String replyCount;
    /**
     * Raw text of the reply array; packModel keeps this text as well as the parsed list in
     * commentArr.
     */
    private String replyCom;

    /**
     * Raw list that packModel fills only with ReplyComModel entries. It is public and
     * getCommentArr returns the field itself, so callers share and can change the same list.
     */
    public List commentArr = new ArrayList();

    public List getCommentArr() {
        return commentArr;
    }

    public String getComId() {
        return comId;
    }

    public String getcType() {
        return cType;
    }

    public String getuType() {
        return uType;
    }

    public String getConId() {
        return conId;
    }

    public String getParentComId() {
        return parentComId;
    }

    public String getAtPersons() {
        return atPersons;
    }

    public String getContent() {
        return content;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserNickName() {
        return userNickName;
    }

    public String getReplyuId() {
        return replyuId;
    }

    public String getReplyName() {
        return replyName;
    }

    public String getReplyUtype() {
        return replyUtype;
    }

    public String getUserAvatar() {
        return userAvatar;
    }

    public String getIfDelete() {
        return ifDelete;
    }

    public String getApproved() {
        return approved;
    }

    public String getTimeStamp() {
        return timeStamp;
    }

    public String getUserUri() {
        return userUri;
    }

    public String getReplyCount() {
        return replyCount;
    }

    public String getReplyCom() {
        return replyCom;
    }

    /**
     * obj must not be null. Every field is read with optString, which returns an empty string for
     * a missing key, so no field is left null when its key is absent.
     */
    public static CommentListModel packModel(JSONObject obj) {
        CommentListModel model = new CommentListModel();
        model.comId = obj.optString("comId");
        model.cType = obj.optString("cType");
        model.uType = obj.optString("uType");
        model.conId = obj.optString("conId");
        model.parentComId = obj.optString("parentComId");
        model.atPersons = obj.optString("atPersons");
        model.content = obj.optString("content");
        model.userId = obj.optString("userId");
        model.userNickName = obj.optString("userNickName");
        model.replyuId = obj.optString("replyuId");
        model.replyName = obj.optString("replyName");
        model.replyUtype = obj.optString("replyUtype");
        model.userAvatar = obj.optString("userAvatar");
        model.ifDelete = obj.optString("ifDelete");
        model.approved = obj.optString("approved");
        model.timeStamp = obj.optString("timeStamp");
        model.userUri = obj.optString("userUri");
        model.replyCount = obj.optString("replyCount");
        model.replyCom = obj.optString("replyCom");

        // Starting from a fresh empty list means a parse failure below leaves commentArr empty and
        // non-null.
        model.commentArr = new ArrayList();
        try {
            // replyCom holds JSON text whether the server sent a nested array or a string
            // containing one, since optString renders an array value as its JSON text. If the key
            // was missing, the empty string fails to parse; the exception is caught and printed,
            // and the model is returned with no replies.
            JSONArray arr = new JSONArray(model.replyCom);
            // Each element becomes one reply, in array order. For example,
            // [{"comId":"7"},{"comId":"8"}] gives two replies with comId "7" and "8". Elements are
            // expected to be objects, since optJSONObject gives null for anything else.
            for (int i = 0; i < arr.length(); i++) {
                model.commentArr.add(ReplyComModel.packModel(arr.optJSONObject(i)));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return model;
    }


    /**
     * A single reply to a comment. It has the comment's fields without replyCount and replyCom,
     * plus replyUri, so a reply cannot carry replies of its own.
     */
    public static class ReplyComModel {
        private String comId;
        private String cType;
        private String uType;
        private String conId;
        private String parentComId;
        private String atPersons;
        private String content;
        private String userId;
        private String userNickName;
        private String replyuId;
        private String replyName;
        private String replyUtype;
        private String userAvatar;
        private String ifDelete;
        private String approved;
        private String timeStamp;
        private String userUri;
        private String replyUri;

        public String getComId() {
            return comId;
        }

        public String getcType() {
            return cType;
        }

        public String getuType() {
            return uType;
        }

        public String getConId() {
            return conId;
        }

        public String getParentComId() {
            return parentComId;
        }

        public String getAtPersons() {
            return atPersons;
        }

        public String getContent() {
            return content;
        }

        public String getUserId() {
            return userId;
        }

        public String getUserNickName() {
            return userNickName;
        }

        public String getReplyuId() {
            return replyuId;
        }

        public String getReplyName() {
            return replyName;
        }

        public String getReplyUtype() {
            return replyUtype;
        }

        public String getUserAvatar() {
            return userAvatar;
        }

        public String getIfDelete() {
            return ifDelete;
        }

        public String getApproved() {
            return approved;
        }

        public String getTimeStamp() {
            return timeStamp;
        }

        public String getUserUri() {
            return userUri;
        }

        public String getReplyUri() {
            return replyUri;
        }

        /**
         * Uses the same optString copying as the outer packModel, with no nested parsing; obj must
         * not be null.
         */
        public static ReplyComModel packModel(JSONObject obj) {
            ReplyComModel model = new ReplyComModel();
            model.comId = obj.optString("comId");
            model.cType = obj.optString("cType");
            model.uType = obj.optString("uType");
            model.conId = obj.optString("conId");
            model.parentComId = obj.optString("parentComId");
            model.atPersons = obj.optString("atPersons");
            model.content = obj.optString("content");
            model.userId = obj.optString("userId");
            model.userNickName = obj.optString("userNickName");
            model.replyuId = obj.optString("replyuId");
            model.replyName = obj.optString("replyName");
            model.replyUtype = obj.optString("replyUtype");
            model.userAvatar = obj.optString("userAvatar");
            model.ifDelete = obj.optString("ifDelete");
            model.approved = obj.optString("approved");
            model.timeStamp = obj.optString("timeStamp");
            model.userUri = obj.optString("userUri");
            model.replyUri = obj.optString("replyUri");
            return model;
        }
    }

}
