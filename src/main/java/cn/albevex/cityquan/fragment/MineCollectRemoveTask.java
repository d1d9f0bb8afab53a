/*
 * Runnable that loads the next page of collections only while the fragment still has a view.
 */
package cn.albevex.cityquan.fragment;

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
