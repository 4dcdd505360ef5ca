package com.qualeria.culturalXuHui.network;

import com.qualeria.culturalXuHui.base.IBaseView;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subscribers.ResourceSubscriber;

public class RxJavaUtil {

    /**
     * A subscriber that reports the request tagged tag to view: showProgress when it starts,
     * loadDataSuccess for the result, hideProgress when done, hideProgress then loadDataError on failure.
     */
    public static <T> ResourceSubscriber<T> creatobserver(final String tag, final IBaseView<T> view) {
        return new ResourceSubscriber<T>() {
            @Override
            protected void onStart() {
                view.showProgress(tag);
                super.onStart();
            }

            @Override
            public void onNext(T data) {
                view.loadDataSuccess(data, tag);
            }

            @Override
            public void onError(Throwable e) {
                view.hideProgress(tag);
                view.loadDataError(e, tag);
            }

            @Override
            public void onComplete() {
                view.hideProgress(tag);
            }
        };
    }

    /**
     * Runs the request off the main thread, delivers on it, and keeps the subscription in container.
     */
    public static <T> void addSubscription(Flowable<T> flowable, ResourceSubscriber<T> subscriber, CompositeDisposable container) {
        container.add(flowable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(subscriber));
    }
}
