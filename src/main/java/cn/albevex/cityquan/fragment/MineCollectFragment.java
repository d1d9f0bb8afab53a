/*
 * Lists the user's collected items and supports paging, pull-refresh, deleting in edit mode and a
 * search header. fragmentType 0 uses the favourite-thread endpoints and any other value uses the
 * collect endpoints. onCreateView registers for events, builds the views and loads the current
 * page. Request callbacks feed updateList, which merges results into the single collects list the
 * adapter shows. Deletions take effect on screen at once and can also post the removed ids. The
 * page field is shared with the load listeners and the first-page callback, and listener gets
 * edit-mode and search notifications.
 */
package cn.albevex.cityquan.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.albevex.cityquan.R;
import cn.albevex.cityquan.activity.MineCollectActivity;
import cn.albevex.cityquan.adapter.MineCollectAdapter;
import cn.albevex.cityquan.bean.DeleteMsgBean;
import cn.albevex.cityquan.bean.MineCollectBean;
import cn.albevex.cityquan.bean.MineCollectListBean;
import cn.albevex.cityquan.bean.event.CollectChangeEvent;
import cn.albevex.cityquan.http.CityUpdateCallback;
import cn.albevex.cityquan.http.HttpRequest;
import cn.albevex.cityquan.http.RequestManager;
import cn.albevex.cityquan.http.UrlBuilder;
import cn.albevex.cityquan.data.user.UserSession;
import cn.albevex.cityquan.util.ApiUrls;
import cn.albevex.cityquan.util.ViewUtils;
import cn.albevex.cityquan.view.popup.ConfirmPopup;
import cn.albevex.cityquan.widget.XListView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class MineCollectFragment extends BaseFragment implements XListView.OnLoadMoreListener{

    XListView listView;
    View loadingView;
    private View emptyView;
    View searchBarView;
    private ArrayList<MineCollectBean> collects;
    private MineCollectAdapter adapter;
    /**
     * Read from the arguments in onCreate. It stays 0 when the key is missing.
     */
    private int fragmentType;

    /**
     * 1-based. onLoadMore and auto-load raise it, onRefresh resets it, and the first-page callback
     * reads it to decide whether to clear.
     */
    int page = 1;

    /**
     * Kept only in this field, not in the arguments bundle, so MineCollectActivity hands it again
     * to a fragment the system recreates. Most uses check for null first.
     */
    public MineCollectActivity.MineCollectCallback listener;

    /**
     * The type goes into the arguments bundle, so it survives when the system recreates the
     * fragment.
     */
    public static MineCollectFragment newInstance(int type, MineCollectActivity.MineCollectCallback listener){
        MineCollectFragment fragment = new MineCollectFragment();
        fragment.listener = listener;
        Bundle bundle = new Bundle();
        bundle.putInt("fragmentType", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if(args != null && args.containsKey("fragmentType")){
            fragmentType = args.getInt("fragmentType");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_list_common, container, false);
        // Registered here and unregistered in onDestroyView, so events arrive only while the views
        // and adapter that onEventMainThread touches exist.
        EventBus.getDefault().register(this);
        initViews(view);
        setupList();
        loadPage();
        return view;
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    void initViews(View rootView){
        listView = (XListView) rootView.findViewById(R.id.listView);
        emptyView = rootView.findViewById(R.id.view_nodata);
        loadingView = rootView.findViewById(R.id.loading);
        // Stays visible until the first-page callback's onStart hides it.
        loadingView.setVisibility(View.VISIBLE);
        searchBarView = View.inflate(getActivity(), R.layout.list_header_search_bar, null);
        TextView tv = (TextView) searchBarView.findViewById(R.id.search_bar_text);
        tv.setText(fragmentType == 0 ? "搜索帖子" : getString(R.string.search_yeah));
        // The header is added before setupList sets the adapter, since older Android versions
        // reject addHeaderView after setAdapter.
        listView.addHeaderView(searchBarView);
        // Kept invisible but still taking space until the first-page callback shows it.
        searchBarView.setVisibility(View.INVISIBLE);
        searchBarView.setOnClickListener(new SearchBarClickListener(this));
    }

    void setupList(){
        collects = new ArrayList<>();
        adapter = new MineCollectAdapter(getActivity(), collects);
        // The adapter gets whatever listener is set now, which may be null.
        adapter.setCallback(listener);
        adapter.setListListener(new MineCollectListListener(this));
        listView.setAdapter(adapter);
        listView.setXListViewListener(this);
        listView.setPullRefreshEnable(true);
        listView.setPullLoadEnable(true);
        listView.setAutoLoadListener(autoLoadListener);
        // The retry from the error view reloads the current page.
        viewHelper.setOnRetryListener(new MineCollectReloadListener(this));
    }

    @Override
    public void scrollToTop() {
        ViewUtils.scrollToTop(listView);
    }

    /**
     * Created with the fragment. The first-page callback detaches and reattaches this same
     * instance.
     */
    XListView.OnAutoLoadListener autoLoadListener = new MineCollectAutoLoadListener(this);

    public void onEventMainThread(CollectChangeEvent event) {
        // Only events for this fragment's type matter. An uncollect removes just the first held
        // bean with that tid, locally and without a request. A collect refetches the newest item
        // instead.
        if (fragmentType == event.mType) {
            if (!event.mCollect) {
                ArrayList<MineCollectBean> list = new ArrayList<>();
                for (MineCollectBean bean : collects) {
                    if (bean.tid.equals(event.mTid)) {
                        list.add(bean);
                        break;
                    }
                }
                if (!list.isEmpty()) {
                    removeCollects(list, false);
                }
            } else {
                // Asks for page 1 with one item per page, handled by MineCollectRefreshCallback.
                refreshCollects();
            }
        }
    }


    public void setEditMode(boolean edit){
        adapter.setEditMode(edit);
    }

    public boolean hasData(){
        return collects != null && !collects.isEmpty();
    }

    /**
     * Returns the live list the adapter shows, not a copy.
     */
    public ArrayList<MineCollectBean> getCollects(){
        return collects;
    }

    /**
     * Returns true only when the row's tag is a MineCollectBean. The row stays selected until the
     * popup is cancelled.
     */
    boolean showDeleteDialog(View v){
        boolean used = false;
        if(v.getTag() instanceof MineCollectBean){
            MineCollectBean tag = (MineCollectBean) v.getTag();
            v.setSelected(true);
            ConfirmPopup.show("删除", getActivity(), v, new MineCollectDeleteCallback(this, tag, v));
            used = true;
        }
        return used;
    }

    /**
     * Gathers every checked bean, removes them locally and on the server, then tells the listener
     * that edit mode has ended.
     */
    public void deleteSelected(){
        ArrayList<MineCollectBean> list = new ArrayList<>();
        for(MineCollectBean bean : collects){
            if(bean.checked){
                list.add(bean);
            }
        }
        removeCollects(list, true);
        if(listener != null){
            listener.onEditModeChanged(false);
        }
    }

    //删除收藏
    void removeCollects(final ArrayList<MineCollectBean> removed, final boolean sendRequest) {
        // With sendRequest false only the local list changes, as for an uncollect event. With
        // true, the ids are posted as one signed request.
        if (sendRequest) {
            Map<String, Object> values = new HashMap<String, Object>();
            values.put("uid", UserSession.getInstance(getActivity()).getUid());
            values.put("hash", UserSession.getInstance(getActivity()).getHash());

            // tids are joined with commas in list order, so beans with tids a, b and c send
            // "a,b,c".
            String tids = removed.get(0).tid;
            for (int i = 1; i < removed.size(); i++) {
                tids = tids + "," + removed.get(i).tid;
            }
            values.put("tid", tids);

            // For type 0, sites and cids are joined in the same order as tids, so the three lists
            // line up index by index.
            if (fragmentType == 0) {
                String sites = removed.get(0).getSite();
                String cids = removed.get(0).cid;
                for (int i = 1; i < removed.size(); i++) {
                    sites = sites + "," + removed.get(i).getSite();
                    cids = cids + "," + removed.get(i).cid;
                }
                values.put("tsite", sites);
                values.put("cid", cids);
            }

            // Chooses the endpoint by type. The reply goes to a plain CityUpdateCallback with no
            // list handling.
            HttpRequest request = new HttpRequest(getActivity(), fragmentType == 0 ? ApiUrls.delFavoriteThreadUrl() : ApiUrls.deleteCollectUrl(), UrlBuilder.signParams(values),
                    DeleteMsgBean.class, new CityUpdateCallback(getActivity()));
            //多个请求绑定相同的tag
            RequestManager.getInstance(getActivity()).addRequest(request, getRequestTag());
        }
        // Removal is local and immediate; it does not wait for the server reply.
        for (final MineCollectBean collectBean : removed) {
            collects.remove(collectBean);
        }
        adapter.notifyDataSetChanged();
        // new Handler binds to the calling thread's looper, so MineCollectRemoveTask runs on it
        // after 100 ms.
        new Handler().postDelayed(new MineCollectRemoveTask(this), 100);
    }

    @Override
    public void onRefresh(XListView listView) {
        // Resetting to 1 makes the first-page callback clear the old items before adding the new
        // ones.
        page = 1;
        loadPage();
    }

    @Override
    public void onLoadMore(XListView listView) {
        page ++;
        loadPage();
    }

    /**
     * Returns the page number to request. page is the target item count and num the count already
     * held, and the page size used is page divided by the result. needFetch must be positive: page
     * equal to num would divide by zero. For example, page 40 and num 30 give needFetch 10, and 40
     * % 10 is 0, so it returns 4 (page 4 of size 10, items 31 to 40). For page 40 and num 25,
     * needFetch is 15. The loop steps the size 10, 20, stopping at 20, so it returns 2 (page 2 of
     * size 20, items 21 to 40).
     */
    private static int computePageSize(int page, int num){
        int pageSize;
        int needFetch = page - num;
        if ((page % needFetch) == 0) {
            pageSize = page / needFetch;
        } else {
            pageSize = 10;
            while (pageSize < needFetch || page % pageSize != 0) {
                if (pageSize < page) {
                    pageSize += 10;
                } else {
                    break;
                }
            }
            if (pageSize > page) {
                pageSize = page;
            }
            pageSize = page / pageSize;
        }
        return pageSize;
    }

    final void loadNextPage() {
        // Fetches only when no load is running and fewer than page × 20 items are held. Otherwise
        // updateList with no data just refreshes the empty view.
        if (!listView.isLoading() && (page * 20 > collects.size())) {
            final int num = page * 20;
            int pageSize = computePageSize(num, collects.size());
            // Turns the returned page number back into a page size. For 40 and page number 2, that
            // is 20 per page.
            int perPage = num / pageSize;
            if (UserSession.getInstance(getActivity()) != null) {
                String url = buildListUrl(pageSize, perPage);
                HttpRequest request = new HttpRequest(getActivity(), url, MineCollectListBean.class,
                        new MineCollectPageCallback(this, getActivity(), perPage));
                //多个请求绑定相同的tag
                RequestManager.getInstance(getActivity()).addRequest(request, getRequestTag());
            }
        } else {
            updateList(null, false, false, 0);
        }
    }

    /**
     * Type 0 names the per-page key "prepage" and other types "pre_page". Type 0 also sends
     * dateline: "0" on page 1, otherwise the last held item's dateline, so collects must be
     * non-empty then.
     */
    private String buildListUrl(int pageNow, int perPage){
        UserSession session = UserSession.getInstance(getActivity());
        Map<String, Object> map = new HashMap<>();
        map.put("uid", session.getUid());
        map.put("hash", session.getHash());
        map.put("page", String.valueOf(pageNow));
        map.put(fragmentType == 0 ? "prepage" : "pre_page", String.valueOf(perPage));
        String url = fragmentType == 0 ? ApiUrls.favoriteThreadListUrl() : ApiUrls.collectListUrl();
        if(fragmentType == 0){
            map.put("dateline", pageNow == 1 ? "0" : collects.get(collects.size() - 1).dateline);
        }
        return UrlBuilder.buildUrl(url, map);
    }

    //刷新我的收藏
    private void refreshCollects() {
        if (UserSession.getInstance(getActivity()) != null) {
            String url = buildListUrl(1, 1);
            HttpRequest request = new HttpRequest(getActivity(), url, MineCollectListBean.class,
                    new MineCollectRefreshCallback(this, getActivity()));
            //多个请求绑定相同的tag
            RequestManager.getInstance(getActivity()).addRequest(request, getRequestTag());
        }
    }

    //从服务端拉取当前页数据
    final void loadPage() {
        // Requests the current page with 20 per page. MineCollectFirstPageCallback handles the
        // reply.
        if (UserSession.getInstance(getActivity()) != null) {
            String url = buildListUrl(page, 20);
            HttpRequest request = new HttpRequest(getActivity(), url, MineCollectListBean.class,
                    new MineCollectFirstPageCallback(this, getActivity()));
            //多个请求绑定相同的tag
            RequestManager.getInstance(getActivity()).addRequest(request, getRequestTag());
        }
    }

    //更新数据，包括空视图的展示
    final void updateList(ArrayList<MineCollectBean> list, boolean clear, boolean sort, int emptyType) {
        // emptyType 0 shows the type's empty message; a higher value goes to viewHelper.showError
        // (the first-page callback passes 1 on failure, 2 on server error). A clear also tells the
        // listener to leave edit mode.
        if (clear) {
            collects.clear();
        }
        // Appending after the optional clear lets a refresh replace the content, and
        // appendCollects skips beans already present.
        appendCollects(list, sort);
        if (collects.isEmpty()) {
            if(emptyType > 0){
                viewHelper.showError(emptyView, emptyType);
            }else{
                viewHelper.showEmpty(emptyView, R.mipmap.mo_talk, fragmentType == 0 ? R.string.empty_post_collect : R.string.empty_yeah_collect);
            }
        } else {
            // Only hides the empty view when items exist. Showing it is left to viewHelper.
            emptyView.setVisibility(View.GONE);
        }
        adapter.notifyDataSetChanged();
        if (clear) {
            if (listener != null) {
                listener.onEditModeChanged(false);
            }
        }
    }

    /**
     * Membership uses MineCollectBean's equals. With sort true each bean goes to index 0, so [a,
     * b] lands as b, a ahead of the older items.
     */
    private void appendCollects(ArrayList<MineCollectBean> list, boolean sort) {
        if (list != null) {
            for (MineCollectBean bean : list) {
                if (!collects.contains(bean)) {
                    if (!sort) {
                        collects.add(bean);
                    } else {
                        collects.add(0, bean);
                    }
                }
            }
        }
    }

}
