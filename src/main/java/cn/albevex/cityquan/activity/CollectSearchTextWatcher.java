/*
 * Resets the collect search state when the field's text is cleared.
 */
package cn.albevex.cityquan.activity;

import cn.albevex.cityquan.view.CleanableEditText;

class CollectSearchTextWatcher extends CleanableEditText.TextWatcherAdapter {
    
    private final CollectSearchActivity activity;

    CollectSearchTextWatcher(CollectSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // the text has just been cleared
        if ((start + count == 0) &&  before > 0) {
            activity.isSearching = false;
            CollectSearchActivity.resetSearch(activity);
        }
    }
    
}
