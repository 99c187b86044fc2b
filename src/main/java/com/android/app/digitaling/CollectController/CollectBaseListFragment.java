/*
 * Lists one category of the user's favorites, chosen by the inherited menuid, and lets the user
 * open or delete entries. configSomeing wires CollectListAdapter to the inherited articleArr and
 * registers two receivers; downloadListData fetches a page, parserData turns it into ArticleModel,
 * ProjectModel or JobModel rows, and each change reassigns adapter.mDatas and notifies the
 * adapter. A tap opens DetailActivity for the row; a long press asks for confirmation and posts
 * the delete. The clearremote broadcast empties the list and resets currentPage, the reloadremote
 * broadcast refetches when the list is empty, and onDestroy unregisters both.
 */
package com.android.app.digitaling.CollectController;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.android.app.digitaling.A_Adapter.CollectListAdapter;
import com.android.app.digitaling.A_Interface.HttpInterface;
import com.android.app.digitaling.A_Interface.HttpInterfaceCache;
import com.android.app.digitaling.A_Model.ArticleModel;
import com.android.app.digitaling.A_Model.JobModel;
import com.android.app.digitaling.A_Model.ProjectModel;
import com.android.app.digitaling.Customer.BaseListFragment;
import com.android.app.digitaling.Customer.Constant;
import com.android.app.digitaling.Customer.UserManager;
import com.android.app.digitaling.DetailActivity;
import com.android.app.digitaling.HttpAPI.HttpRequest;
import com.android.app.digitaling.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//fragment萃取：文章/项目/招聘
public class CollectBaseListFragment extends BaseListFragment implements AdapterView.OnItemLongClickListener {

    CollectListAdapter adapter;

    private BroadcastReceiver clearInfoBroadCast;

    private BroadcastReceiver reloadcollectBroadCast;

    UserManager manager = UserManager.getInstance();

    @Override
    public void configSomeing(Bundle savedInstanceState) {

        // The adapter shares articleArr; later updates reassign mDatas to that same list before
        // notifying.
        adapter = new CollectListAdapter(getActivity(), articleArr);
        listV.setAdapter(adapter);

        ListView sysListV = listV.getRefreshableView();
        // Long presses are taken from the inner ListView returned by getRefreshableView.
        sysListV.setOnItemLongClickListener(this);

        // 清理列表的通知
        registerClearInfoBroadcast();
        registerReloadCollectBroadcast();
    }

    @Override
    protected void downloadListData(String menuid, final int page, String OtherStr) {
        // The base class call runs first, then the page for menuid is requested; for example
        // menuid /favJobs and page 2 give a path ending /favJobs/p/2, with the user id from
        // UserManager as uId.
        super.downloadListData(menuid, page, OtherStr);

        String url = "http://app.service.example/datas" + menuid + "/p/" + page + "?uId=" + manager.getuId();
        HttpRequest.getInstance(getActivity()).getHttpRequestCache(url, new HttpInterfaceCache() {
            @Override
            public void success(String jsonStr, String currentURL, boolean isCache) throws JSONException {
                // The first response of this fragment, cached or fresh, is parsed so the list
                // fills at once; after that isFirstInit is false and only fresh responses are
                // parsed, so later cached copies are ignored.
                if (isFirstInit) {
                    isFirstInit  = false;
                    parserData(jsonStr, page);
                } else {
                    if (!isCache) {
                        parserData(jsonStr, page);
                    }
                }
            }

            @Override
            public void failed() {

                // On failure the error state is shown and the refresh is ended; articleArr is left
                // as it was.
                showEmptyImageV(Constant.ReloadStatus.ERROR, 0, "", "");
                listV.onRefreshComplete();

            }
        });
    }

    //访问更多处理
    private void parserData(String jsonStr, int page) throws JSONException {
        // isSuccess is read with getString, so a reply without it throws JSONException to the
        // caller; any value but 1 leaves articleArr unchanged but still refreshes the adapter and
        // empty view below.
        JSONObject obj = new JSONObject(jsonStr);

        switch (obj.getString("isSuccess")) {
            case "1": {

                JSONArray arr = new JSONArray();

                // A missing or non-array content field is treated as an empty page.
                if (obj.optJSONArray("content") != null) {
                    arr = obj.optJSONArray("content");
                }



                // Page 1 replaces the list; later pages append to it.
                if (page == 1) {
                    articleArr.clear();
                }

                for (int i = 0; i < arr.length(); i ++) {
                    JSONObject subObj = arr.getJSONObject(i);

                    // Each row is built by the model matching the current menuid; an unknown
                    // menuid adds nothing.
                    switch (menuid) {
                        case "/favArticles":
                            articleArr.add(ArticleModel.packModel(subObj));
                            break;
                        case "/favProjects":
                            articleArr.add(ProjectModel.packModel(subObj));
                            break;
                        case "/favJobs":
                            articleArr.add(JobModel.packModel(subObj));
                            break;
                        default:
                            break;
                    }
                }

                // An empty page after rows already exist marks the end: with 20 rows held, page 3
                // returning an empty array calls noMoreInfo, while page 1 returning one just
                // leaves an empty list.
                if (articleArr.size() > 0 && arr.length()==0) {
                    noMoreInfo();
                }
            }
        }

        adapter.mDatas = articleArr;
        adapter.notifyDataSetChanged();
        listV.onRefreshComplete();

        showEmptyImageV(Constant.ReloadStatus.NORMAL, R.drawable.sns_fav, "收藏夹属于用户私密资料", "您还没有收藏");
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // position runs one ahead of articleArr, so the row at position 1 is index 0.
        int index = position - 1;
        // String entries in articleArr are not openable and are ignored.
        if (articleArr.get(index).getClass() == String.class) {
            return;
        } else {
            Intent intent = new Intent(getActivity(), DetailActivity.class);

            // Articles and projects open the shared web detail with type, id and cover; jobs open
            // the job detail with type and id only. An unknown menuid starts DetailActivity with
            // no extras.
            switch (menuid) {
                case "/favArticles":
                    ArticleModel model = (ArticleModel)articleArr.get(index);
                    intent.putExtra("BUNDLE_KEY_DISPLAY_TYPE", DetailActivity.ARTORPROWEB_DETAIL);
                    intent.putExtra("BUNDLE_KEY_ACTION_BAR", "article");

                    intent.putExtra("com.example.appdev.testdemo.WebView.TYPE", "article");
                    intent.putExtra("com.example.appdev.testdemo.WebView.APJID", model.getArticleId());
                    intent.putExtra("com.example.appdev.testdemo.WebView.ICON", model.getCover());
                    break;
                case "/favProjects":
                    ProjectModel projectModel = (ProjectModel)articleArr.get(index);
                    intent.putExtra("BUNDLE_KEY_DISPLAY_TYPE", DetailActivity.ARTORPROWEB_DETAIL);
                    intent.putExtra("BUNDLE_KEY_ACTION_BAR", "project");

                    intent.putExtra("com.example.appdev.testdemo.WebView.TYPE", "project");
                    intent.putExtra("com.example.appdev.testdemo.WebView.APJID", projectModel.getProId());
                    intent.putExtra("com.example.appdev.testdemo.WebView.ICON", projectModel.getCover());
                    break;
                case "/favJobs":
                    JobModel jobModel = (JobModel)articleArr.get(index);
                    intent.putExtra("BUNDLE_KEY_DISPLAY_TYPE", DetailActivity.JOBWEB_DETAL);

                    intent.putExtra("com.example.appdev.testdemo.WebView.TYPE", "job");
                    intent.putExtra("com.example.appdev.testdemo.WebView.APJID", jobModel.getJobId());
                    break;
                default:
                    break;
            }

            startActivity(intent);
        }

    }

    @Override
    public boolean onItemLongClick(AdapterView<?> adapterView, View view, final int position, long id) {
        // Same one-row offset as in onItemClick; String entries get no dialog.
        final int index = position - 1;
        if (articleArr.get(index).getClass() == String.class) {
        } else {
            try {
                // The delete body holds the favorite's faId as id and its favType; a JSONException
                // from put is swallowed, so no dialog shows.
                JSONObject obj = new JSONObject();
                switch (menuid) {
                    case "/favArticles":
                        ArticleModel model = (ArticleModel)articleArr.get(index);
                        obj.put("id", model.getFaId());
                        obj.put("favType", model.getFavType());
                        showAlert(String.valueOf(obj), index);
                        break;
                    case "/favProjects":
                        ProjectModel projectModel = (ProjectModel)articleArr.get(index);
                        obj.put("id", projectModel.getFaId());
                        obj.put("favType", projectModel.getFavType());
                        showAlert(String.valueOf(obj), index);
                        break;
                    case "/favJobs":
                        JobModel jobModel = (JobModel)articleArr.get(index);
                        obj.put("id", jobModel.getFaId());
                        obj.put("favType", jobModel.getFavType());
                        showAlert(String.valueOf(obj), index);
                        break;
                    default:
                        break;
                }
            } catch (JSONException e) {
            }
        }
        // Returning true consumes the long press, so it is not also delivered as a click.
        return true;
    }

    private void showAlert(String body, int index) {
        // The row object is captured now, so the confirmed delete targets that object rather than
        // whatever sits at index later.
        final Object item = articleArr.get(index);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage("确认删除")
                .setCancelable(false)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        deleteCollectWithData(body, item);
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                    }
                });
        builder.show();
    }

    private void deleteCollectWithData(String body, final Object item) {
        // Posts the body built in onItemLongClick; only isSuccess 1 removes the row locally, any
        // other reply changes nothing, and a network failure only shows a toast.
        String url = "http://app.service.example/datas/delFav";
        HttpRequest.getInstance(getActivity()).postHttpRequest(url, body, new HttpInterface() {
            @Override
            public void success(String jsonStr, String currentURL) throws JSONException {
                JSONObject obj = new JSONObject(jsonStr);
                if (obj.optString("isSuccess").equals("1")) {
                    // The row taken at long-press time goes, wherever a reload has moved it
                    // meanwhile.
                    articleArr.remove(item);
                    adapter.mDatas = articleArr;
                    adapter.notifyDataSetChanged();

                    showEmptyImageV(Constant.ReloadStatus.NORMAL, R.drawable.sns_fav, "收藏夹属于用户私密资料", "您还没有收藏");
                }
            }

            @Override
            public void failed() {
                Toast.makeText(getActivity(), "网络错误", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /*
     * 收到clearremote时清空列表
     * */
    private void registerClearInfoBroadcast() {
        // Resets currentPage to 1 and empties the list, so the next load starts from the first
        // page.
        clearInfoBroadCast = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // 清空

                currentPage = 1;
                articleArr.clear();
                adapter.mDatas = articleArr;
                adapter.notifyDataSetChanged();
            }
        };

        IntentFilter filter = new IntentFilter();
        filter.addAction("clearremote");
        // Registered on the application context, so it is not tied to the fragment view and must
        // be removed in onDestroy; one clearremote broadcast reaches every live instance, clearing
        // all favorites tabs at once.
        getActivity().getApplicationContext().registerReceiver(clearInfoBroadCast, filter);
    }

    /*
         * 收到reloadremote时，列表为空则重新请求
         * */
    private void registerReloadCollectBroadcast() {
        reloadcollectBroadCast = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {

                // Only an empty list refetches, at currentPage, so tabs that already hold rows
                // ignore the tab-change broadcast from CollectFragment.
                if (articleArr.size() == 0) {

                    downloadListData(menuid, currentPage, otherStr);
                }
            }
        };

        IntentFilter filter = new IntentFilter();
        filter.addAction("reloadremote");
        getActivity().getApplicationContext().registerReceiver(reloadcollectBroadCast, filter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering on the same application context is needed; otherwise the receivers keep
        // firing after the fragment is gone and touch its list and adapter.
        getActivity().getApplicationContext().unregisterReceiver(clearInfoBroadCast);
        getActivity().getApplicationContext().unregisterReceiver(reloadcollectBroadCast);
    }
}
