/*
 * Shows circle categories in a side list and the circles of the selected category in a
 * pull-to-refresh list, and lets the user follow or unfollow each circle. A subclass binds the
 * views and calls initViews once the layout is set. onCreate must run first because it builds the
 * lists and adapters that initViews attaches. Tabs are fetched through loadTabs, circles for
 * selectedTab through loadCircles, and follow changes through toggleFollow; each request goes
 * through RequestManager under this activity's request tag and reports back to a callback object.
 * A CircleEvent of type 11 only sets needRefresh, and the reload happens at the next onResume.
 */
package cn.albevex.cityquan.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import cn.albevex.cityquan.adapter.CircleAdapter;
import cn.albevex.cityquan.adapter.CircleTabAdapter;
import cn.albevex.cityquan.adapteritem.CircleListItemView;
import cn.albevex.cityquan.bean.BaseBean;
import cn.albevex.cityquan.bean.CircleBean;
import cn.albevex.cityquan.bean.CircleCommonBean;
import cn.albevex.cityquan.bean.CircleTabBean;
import cn.albevex.cityquan.bean.CircleTabListBean;
import cn.albevex.cityquan.common.ActivityChecker;
import cn.albevex.cityquan.common.CircleEvent;
import cn.albevex.cityquan.common.LoadingDialog;
import cn.albevex.cityquan.data.user.UserSession;
import cn.albevex.cityquan.http.HttpRequest;
import cn.albevex.cityquan.http.RequestManager;
import cn.albevex.cityquan.http.UrlBuilder;
import cn.albevex.cityquan.util.ApiUrls;
import cn.albevex.cityquan.util.EventBusHelper;
import cn.albevex.cityquan.util.ViewUtils;
import cn.albevex.cityquan.widget.XListView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 更多圈子页
 */

public class CircleAllActivity extends SwipeActivity implements CircleListItemView.FocusClickListener, XListView.OnLoadMoreListener {
	/**
	 * Shown while a follow or unfollow request runs; created once in onCreate.
	 */
	LoadingDialog loadingDialog;

	ArrayList<CircleBean> circles;
	List<CircleTabBean> tabs;
	
	int pageIndex;
	
	XListView circleList;
	CircleAdapter circleAdapter;
	
	CircleTabBean selectedTab;
	CircleTabAdapter tabAdapter;
	
	View loadingView;
	
	View noDataView;
	
	ListView tabList;
	
	/**
	 * Set by onEvent and consumed by refreshIfNeeded, so events that arrive while the screen is in
	 * the background cause at most one reload on return.
	 */
	public boolean needRefresh = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        // Paired with unregister in onDestroy; onEvent is the handler that receives CircleEvent
        // from this bus.
        EventBus.getDefault().register(this);
        loadingDialog =new LoadingDialog(this);
        tabs=new ArrayList<CircleTabBean>();
		circles=new ArrayList<CircleBean>();
		// The adapters are built over tabs and circles here, before any view exists, so initViews
		// can attach them as soon as the layout is bound.
		tabAdapter=new CircleTabAdapter(this, tabs);
		circleAdapter=new CircleAdapter<>(this, circles);
		// Turns off the swipe behaviour inherited from SwipeActivity for this screen.
		swipeEnabled=false;	
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}
	
    /**
     * 事件响应
     * @param event
     */
    public void onEvent(CircleEvent event) {    	
    	// Only type 11 has an effect; every other event type is ignored.
    	switch (event.type) {
		case 11:
			needRefresh=true;
			break;

		default:
			break;
		}
    	
    }
	
	@Override
	public void scrollToTop() {
		ViewUtils.scrollToTop(circleList);
	}
	
	private void refreshIfNeeded() {
		if(needRefresh) {
			// Cleared before loading so a later onResume does not start a second refresh for the
			// same event.
			needRefresh=false;
			circleList.startRefresh();
			loadCircles();
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();		
		refreshIfNeeded();
	}
	
	public void initViews() {
		bindTabList();
		bindCircleList();
		
		// Tabs are requested only when none are held, so a repeated initViews call keeps the
		// existing tabs.
		if(tabs.size() == 0) {
			loadTabs();
		}
	}
	
	private void bindTabList() {
		tabList.setAdapter(tabAdapter);
		tabList.setOnItemClickListener(new CircleAllTabClickListener(this));
	}
	
	private void bindCircleList() {
		
		circleList.setAdapter(circleAdapter);
        circleAdapter.notifyDataSetChanged();
        // Load-more is off and onLoadMore is empty; the whole list is reloaded through onRefresh
        // on pull-to-refresh instead.
        circleList.setPullLoadEnable(false);
        circleList.setXListViewListener(this);
        circleList.setOnItemClickListener(new CircleAllItemClickListener(this));
        circleList.setRefreshListener(new CircleAllRefreshListener(this));
	}
	
	public void onBackClick() {
		finish();
	}
	
	public void onFinishClick() {
		finish();
	}
	
	public void onNoDataRetry() {
		noDataView.setVisibility(View.GONE);
		loadTabs();
	}

	@Override
	public void onRefresh(XListView refreshView) {
		loadCircles();
	}

	@Override
	public void onLoadMore(XListView refreshView) {
	}
	
	@Override
    public void onFollowClick(CircleBean circle) {
      if (ActivityChecker.isInvalid(this)) {
                return;
      }
      
      // indexOf matches by equals, so a circle not found in the current list is ignored and no
      // request is sent.
      int position = circles.indexOf(circle);
      if (position >= 0) {
		EventBusHelper.postInitEvents();
          toggleFollow(circles.get(position));
      }
  }

	
	private void loadTabs() {
		loadingView.setVisibility(View.VISIBLE);
		HashMap<String, Object> params=new HashMap<String, Object>();
		String url=UrlBuilder.buildUrl(ApiUrls.fupListUrl(),params);
		HttpRequest request=new HttpRequest(this, url, CircleTabListBean.class, new CircleTabsCallback(this, this));
		RequestManager.getInstance(this).addRequest(request, getRequestTag());
	}

	final void loadCircles() {
		// Without a selected tab there is no fup value to query by, so nothing is loaded.
		if(selectedTab == null)
			return;
		
		// The full loading view only covers an empty list; when circles are already shown, the
		// list's own refresh header shows progress.
		if(circles.size() == 0) {
			loadingView.setVisibility(View.VISIBLE);
		}
		
		UserSession session=UserSession.getInstance(this);
		if(session==null)
			return;		
		
        Map<String, Object> params = new HashMap<String, Object>();          
        params.put("uid", session.getUid());
        params.put("hash", session.getHash());
        // The fup of the selected tab decides which category's circles the forum list returns.
        params.put("fup", selectedTab.getFup());        
        HttpRequest request = new HttpRequest<CircleCommonBean>(this, 
                UrlBuilder.buildUrl(ApiUrls.forumListUrl(), params), 
                CircleCommonBean.class, 
                new CircleCommonCallback(this, this));
        RequestManager.getInstance(this).addRequest(request, getRequestTag());
	}
	
	@SuppressWarnings("unchecked")
	private void toggleFollow(CircleBean circle) {
		loadingDialog.show();
		UserSession session=UserSession.getInstance(this);
		if(session == null){
			return;
		}
        Map<String, Object> params = new HashMap<String, Object>();          
        params.put("uid", session.getUid());
        params.put("hash", session.getHash());
        params.put("fid", circle.getFid());  		
		// signParams gets the map only after uid, hash and fid have all been put.
		params=UrlBuilder.signParams(params);
		String url;
		// A myFollow of "0" sends the add request; any other value, null included, sends the
		// delete request, so the same click toggles the state. FollowCallback receives the circle
		// so it can apply the result.
		if("0".equals(circle.getMyFollow())) {
			url=ApiUrls.addForumUrl();
		} else {
			url=ApiUrls.deleteForumUrl();
		}		
        HttpRequest request = new HttpRequest<BaseBean>(this, 
                url, params, 
                BaseBean.class, 
                new FollowCallback(this, this, circle));		
		RequestManager.getInstance(this).addRequest(request, getRequestTag());
	}

}
