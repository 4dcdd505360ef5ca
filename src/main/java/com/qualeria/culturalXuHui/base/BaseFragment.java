/*
 * Base fragment that sends network requests through RxJavaUtil and keeps their subscriptions in
 * one CompositeDisposable. Subclasses only call requestNetWorkData with a tag and get results
 * through the IBaseView callbacks they implement. The container is created in the constructor,
 * recreated in onResume if it is null, and cleared and set to null in onDestroy.
 */
package com.qualeria.culturalXuHui.base;

import android.support.v4.app.Fragment;

import com.qualeria.culturalXuHui.network.RxJavaUtil;
import com.qualeria.culturalXuHui.util.ContentUtil;

import io.reactivex.Flowable;
import io.reactivex.disposables.CompositeDisposable;

public abstract class BaseFragment extends Fragment implements IBaseView {
    private CompositeDisposable mCompositeDisposable;

    public BaseFragment() {
        mCompositeDisposable = new CompositeDisposable();
    }


    /**
     * The Tag is handed to the observer so the IBaseView callbacks can tell which request
     * answered.
     */
    public void requestNetWorkData(Flowable flowable, String Tag) {
        RxJavaUtil.addSubscription(flowable, RxJavaUtil.creatobserver(Tag, this), mCompositeDisposable);
    }

    @Override
    public void onStop() {
        super.onStop();
        if (mCompositeDisposable != null && mCompositeDisposable.isDisposed()) {
            mCompositeDisposable.clear();
        }
    }

    @Override
    public void onResume() {
        // onDestroy sets the field to null, so this guard makes sure requests always have a
        // container to join.
        if (mCompositeDisposable == null) {
            mCompositeDisposable = new CompositeDisposable();
        }
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mCompositeDisposable != null && !mCompositeDisposable.isDisposed()) {
            mCompositeDisposable.clear();
            mCompositeDisposable = null;
            ContentUtil.makeLog("BasePresenter销毁", "mCompositeDisposable清除");
        }
    }

}
