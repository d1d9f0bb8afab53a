package cn.albevex.cityquan.fragment;

/**
 * Runs shortly after rows are removed: fetches what is needed to fill the current pages again, or
 * only refreshes the empty view.
 */
class MineCollectRemoveTask implements Runnable {

    final MineCollectFragment fragment;

    MineCollectRemoveTask(MineCollectFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (fragment.getView() != null) {
            fragment.loadNextPage();
        }
    }

}
