/*
 * Holds the endpoint paths and response field names the app uses, plus small builders that splice
 * ids, page numbers and sort keys into request addresses. Most constants are relative paths that
 * callers append to HOST or DATAS_HOST; a few are complete addresses and are used as they are.
 * Paths ending in a slash expect the caller to append a value such as a page number or user id,
 * and the builder methods do that concatenation in one place. Nothing here holds state, so every
 * member can be used from any class without setup.
 */
package com.android.app.digitaling.HttpAPI;

import android.net.Uri;

public class HttpAPI {
    /**
     * Base for requests about the logged-in user's own data. HttpRequest uses it for the user info
     * fetch and the avatar upload, and getPeopleRelate builds on it as well.
     */
    public static final String DATAS_HOST = "https://app.service.example/datas";
    /**
     * Base for the general API. getSearchURL and getCityUrl prepend it, and callers prepend it to
     * the relative constants below.
     */
    public static final String HOST = "https://app.service.example/api";

    public static final String LOGIN_URL                = "/signin";
    public static final String HEADER_URL               = "/getHomeSliders";
    /**
     * Ends in the page segment, so the caller appends the page number.
     */
    public static final String HOME_LIST                = "/getHomeContents/p/";    //（文章，项目）
    /**
     * This path and SUBMENU_PROJECT_URL below differ only in the parent id. Both return sub menus
     * sorted ascending by the sort field.
     */
    public static final String SUBMENU_PROJECT_URL      = "/getSubMenusBypId/id/4/orderbyField/sort/orderbyType/asc";
    public static final String SUBMENU_ARTICLE_URL      = "/getSubMenusBypId/id/2/orderbyField/sort/orderbyType/asc";
    public static final String JOBTYPE_URL              = "/getFuncs/orderbyField/sort/orderbyType/asc";
    public static final String SCOREPROJECT_URL         = "/scoreApp";
    public static final String SUBMENU_JOB_URL          = "/getFuncs/useall/1/orderbyField/sort/orderbyType/asc";
    public static final String COLLECTPROJECT_URL       = "/favProject";
    public static final String COLLECTJOB_URL           = "/favJob";
    /**
     * Same path as COMPANY_ARTICLE_URL. A user id is appended after uid/.
     */
    public static final String MOREARTICLE_URL          = "/getUserArticles/uid/";     //(项目点击更多（列表），查看公司的文章)
    public static final String COLLECTARTICLE_URL       = "/favArticle";
    public static final String SENDCOMMENT_URL          = "/comment";
    public static final String SENDMESSAGE_URL          = "/sendMsg";
    public static final String CAREPEOPLE_URL           = "/AppFollows";            //需要ids做数组参数(项目的)
    public static final String UNCAREPEOPLE_URL         = "/unFollow";              //需要id
    public static final String COMMENT_LIST_URL         = "/getComments/id/";       //评论的列表
    public static final String  RESETPASSW_URL          = "/updateUserPwd";
    public static final String REGSNS_LOGIN             = "/regsns/userType/user";
    public static final String DELETECOLLECT_URL        = "/delFav";
    public static final String ZANARTICLE_URL           = "/zanArticleApp";
    public static final String LOGOUT_URL               = "/logout";
    public static final String UPDATE_APP               = "/getAndroid";            //更新apk down

    public static final String REGISTER_URL             = "/reg/userType/user";
    public static final String REMINDS_URL              = "/getReminds";            //消息界面跳转

    public static final String CHECK_EMAIL              = "/checkEmail/userType/user";
    public static final String CHECK_LOGIN              = "/checkLogin";

    public static final String NEWTRENDS_URL            = "/getUserInfo";  //自己的组织
    public static final String USER_TRENDS              = "/getFlows/p/";

    public static final String COMPANY_ARTICLE_URL      = "/getUserArticles/uid/";
    public static final String  COMPANY_PROJECT_URL     = "/getCompanyProjects/uid/";


    /* search搜索相关API */
    public static final String SEARCHMESSAGE_URL        = "/searchMessages";        //搜索消息列表
    /**
     * Has no page segment. getSearchURL produces this form when it is given position -10.
     */
    public static final String SEARCH_ALL               = "/search";
    /**
     * The p/ search paths need a page number, which getSearchURL appends before the ?kw= query.
     */
    public static final String SEARCH_PRO               = "/searchPro/p/";          //项目
    public static final String SEARCH_JOB               = "/searchJob/p/";          //职位
    public static final String SEARCH_COMPANY           = "/searchCompany/p/";      //公司
    public static final String SEARCH_PEOPLE            = "/searchPeople/p/";       //人
    public static final String SEARCH_ART               = "/searchArt/p/";          //文章

    /**
     * Same path as COMPANY_PROJECT_URL.
     */
    public static final String MOREPROJECTCOMPANY_URL   = "/getCompanyProjects/uid/";
    public static final String MOREPROJECTPEOPLE_URL    = "/getPeopleProjects/uid/";

    public static final String USER_PROJECTS            = "/getPeopleProjects";     //点击更多项目
    public static final String USER_ARTICLES            = "/getUserArticles";       //点击更多文章

    public static final String PROVINCE_URL             = "/getProvince/orderbyField/provinceCode/orderbyType/asc";      //获取省份

    public static final String DELE_MESSAGE             = "/delMsg";                //删除消息组
    public static final String FAV_COMPANIES            = "/getFavCompanies";       //我收藏的公司


    public static final String MESSLIST_URL             = "/getMessages/page/";
    public static final String MESSDETAIL_LIST_URL      = "/getMsgHistory/uid/";
    /**
     * Already carries a query string, so anything added to it must join that query rather than
     * start a new one. uploadHeaderImage posts the image under the part name imgFile.
     */
    public static final String UPLOADIMAGE_URL          = "/appAvatar?dir=avatar";  //name=imgFile
    public static final String UPLOADUSERINFO_URL       = "/updateUser";          //修改用户信息（名字、公司认证、地址、组织简介）
    public static final String COMPANY_JOB_URL          = "/getCompanyJobs/uid/";         //公司职位列表
    /**
     * A complete address ending in ?, so query parameters are appended directly and it is never
     * combined with HOST.
     */
    public static final String REPORT_URL               = "http://app.service.example/site/report?";         //hi报名,需要，uid、row_id 、type 参数

    public static final String COMPANY_PEOPLE_URL        = "/getFavPeople/uid/";            //公司发布的人
    public static final String PEOPLE_COMPANY_URL       = "/getFavCompanies/uid/";          //其他人看组织发布的项目，或者专门职位   p/1

    /**
     * Unlike the other id paths this one has no trailing slash, so plain concatenation would join
     * the id straight onto "id".
     */
    public static final String PERSON_URL               = "/getUserById/id";                //个人详情

    public static final String REGISTERFOLLOW_URL       = "/followus";                      //注册后的欢迎语

    public static final String COMPANY_DETAIL_URL       = "/getCompanyById/id/";              //获取公司的详情

    public static final String SUBMENU_PROJECT_LIST     = "/getprojects/";                  //获取子项目列表

    public static final String SUBMENU_ARTICLE_LIST     = "/getArticles/";                  //获取文章（类型）列表  m/1(2)/in/1(行业)/p/1(页码)/order/(new   hot)(排序)

    public static final String SUBMENU_COMPANY_LIST     = "/getCompanyByProvince/code/";    //公司地址列表 code/310000  orderbyField/addTime

    public static final String SUBMENU_JOB_LIST         = "/getJobs/";                          //职位列表 id/1

    /**
     * Same path as RELATE_PEOPLE below.
     */
    public static final String ATTENTION_URL            = "/getRelatePeople";               //获取需要关注的人列表

    public static final String QQ_LOGIN                 = "/callback/plat/qqunion";          //qq登录 ,微博登录
    public static final String SINA_LOGIN               = "/callback/plat/sina";

    public static final String RELATE_PEOPLE            = "/getRelatePeople";               //和我相关

    public static final String FOLLOW_PEOPLE            = "/getPeopleFollowers";

    /*注意变量*/
    public static final String EXPER_TIME               = "createTimeStamp";            //专家的创建时间
    /**
     * These and the constants that follow are plain field names, not request paths.
     */
    public static final String EXPER_FANS               = "friendsCount";               //被点赞
    public static final String EXPER_ARTICLE            = "articlesCount";              //发布的文章
    public static final String EXPER_PROJECT            = "projectsCount";              //发布的项目

   public static final String COLLECT                = "collectCount";
    public static final String COMMENT                 = "commentCount";
    public static final String SKIM                    = "viewCount";
    public static final String WEEK                    = "publishTime";

    /**
     * Complete addresses with fixed page and offset values, used without a host prefix.
     */
    public static final String INDUSTRY_PROJECT            = "http://app.service.example/api/getIndustry/orderbyField/sort/orderbyType/asc";
    public static final String SUB_PROJECT_NEW            = "http://app.service.example/api/getProjects/m/0/p/1";
    public static final String SUB_PROJECT_WEEK            = "http://app.service.example/api/getProjects/m/42/p/1";
    public static final String SUB_PROJECT_PEO            = "http://app.service.example/api/getProjectPeople/page/1/offset/12";
    public static final String SUB_PROJECT_COM            = "http://app.service.example/api/getHotCompany/page/1/offset/12";


    /**
     * Builds a search address on HOST, with -10 as the signal for no page segment. For example,
     * SEARCH_PRO with position 2 and data "a b" gives HOST + "/searchPro/p/2?kw=a%20b". SEARCH_ALL
     * with -10 gives HOST + "/search?kw=a%20b". The keyword is percent-encoded by Uri.encode
     * before it is joined.
     */
    public static String getSearchURL(String bigType,int position,String data){
        data = Uri.encode(data);
        return position == -10? HttpAPI.HOST + bigType + "?kw=" + data : HttpAPI.HOST + bigType + position + "?kw=" + data;
    }

    /**
     * The province code goes between pCode/ and a fixed suffix, so cities come back ordered
     * ascending by cityCode.
     */
    public static String getCityUrl(String proId){
        return  HttpAPI.HOST + "/getCitys/pCode/" + proId + "/orderbyField/cityCode/orderbyType/asc";
    }


    /**
     * Built on DATAS_HOST rather than HOST. For example, id "7" and type 1 give DATAS_HOST +
     * "/relateCheck/uid/7/type/1".
     */
    public static String getPeopleRelate(String peopleId,int type){
        return DATAS_HOST + "/relateCheck/uid/"+peopleId+"/type/"+type;
    }

    /**
     * Joins the two types with an underscore into an image file name; for example, "a" and "b"
     * give a_b.png in the icons folder.
     */
    public static String getIconWith(String bigType,String smallType) {
        return "http://file.service.example/app/images/icons/" + bigType + "_" + smallType + ".png";
    }

    /**
     * Puts the page number after p/ with a fixed page size of 30.
     */
    public static String getHotOfPro(int position) {
        return "http://app.service.example/api/getHotProjects/p/"+position+"/offset/30";
    }

    /**
     * Fills four path segments in order: type after m/, bigType after in/, page after p/ and sort
     * after order/.
     */
    public static String getCategoryOfPro(String type,String bigType, int page,String sort) {
        return "http://app.service.example/api/getProjects/m/" + type + "/in/" + bigType + "/p/" + page + "/order/"+sort;

    }

    /**
     * Page size is fixed at 20, and sort becomes the last path segment.
     */
    public static String getProjectPeople(int page,String sort) {
        return "http://app.service.example/api/getProjectPeople/page/"+page+"/offset/20/order/"+sort;
    }

    /**
     * Same shape as getProjectPeople: a page size of 20 and sort as the last segment.
     */
    public static String getProjectCompany(int page,String sort) {
        return "http://app.service.example/api/getHotCompany/page/"+page+"/offset/20/order/"+sort;
    }




}
