/*
 * Base fragment that ties network requests to its own lifetime: requests sent under getRequestTag
 * are cancelled in onDestroy, and subclasses share viewHelper and may override the empty
 * scrollToTop.
 */
package cn.albevex.cityquan.fragment;

import android.support.v4.app.Fragment;

import cn.albevex.cityquan.http.RequestManager;
import cn.albevex.cityquan.util.ErrorMessageUtil;

public class BaseFragment extends Fragment {

    protected ErrorMessageUtil viewHelper = new ErrorMessageUtil();

    public String getRequestTag() {
        // Class name plus identity hash keeps the tag distinct for each instance.
        return getClass().getName() + "@" + hashCode();
    }

    public void scrollToTop() {
    }

    @Override
    public void onDestroy() {
        if (getActivity() != null) {
            RequestManager.getInstance(getActivity()).cancelAll(getRequestTag());
        }
        super.onDestroy();
    }
}
