/*
 * Callbacks a screen implements to show and hide loading and to receive a tagged request's result
 * or error.
 */
package com.qualeria.culturalXuHui.base;

public interface IBaseView<T> {
    /**
     * 开启进度条
     */
    void showProgress(String requestTag);

    /**
     * 关闭进度条
     */
    void hideProgress(String requestTag);

    /**
     * 加载数据成功
     */
    void loadDataSuccess(T data, String requestTag);

    /**
     * 加载数据失败
     */
    void loadDataError(Throwable e, String requestTag);
}
