/*
 * Subscribes to message-list and mark-read observables on an IO thread and delivers results on the
 * Android main thread. Each outcome becomes a call on the MessageView given to the constructor. A
 * list response either renders the page or, when empty, stops the loading indicator, and it shows
 * the empty state only on a refresh. Errors are printed and the indicator is stopped. A mark-read
 * response updates unread counts only when its code is 0.
 */
package com.zalnetro.message.presenter;

import io.reactivex.functions.Consumer;
import io.reactivex.Observable;

import com.zalnetro.base.BaseApplication;
import com.zalnetro.message.model.MessageListEntity;
import com.zalnetro.net.model.ResEntity;
import com.zalnetro.utils.NetworkUtils;

/**
 * description: 消息presenter
 */

public class MessagePresenterImpl implements MessageContract.MessagePresenter {
    /**
     * Every subscriber below calls this view on the main thread.
     */
    private MessageContract.MessageView view;

    public MessagePresenterImpl(MessageContract.MessageView view) {
        this.view=view;

        // This only reports the missing network up front; nothing here stops later requests from
        // being issued.
        if (!NetworkUtils.isNetworkAvailable(BaseApplication.getInstance())) {
            this.view.showNetError();
        }
    }

    @Override
    public void handleSysNoticeResult(Observable<MessageListEntity> response, final boolean isRefresh) {
        response.subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Consumer<MessageListEntity>() {
                    @Override
                    public void accept(MessageListEntity messageListEntity) throws Exception {
                        // A null entity, a null list and zero items all count as empty. On a
                        // load-more (isRefresh false) the current list stays visible and only the
                        // indicator stops.
                        if (messageListEntity == null || messageListEntity.getList() == null || messageListEntity.getList().size() <= 0) {
                            if(isRefresh) {
                                view.showEmpty();
                            }
                            view.finishLoading(isRefresh);
                        } else {
                            view.showList(messageListEntity, isRefresh);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                        // Stopping the indicator on error keeps the refresh or load-more spinner
                        // from hanging. No error view is shown.
                        view.finishLoading(isRefresh);
                    }
                });
    }

    @Override
    public void handleUserNoticeResult(Observable<MessageListEntity> response, final boolean isRefresh) {
        response.subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Consumer<MessageListEntity>() {
                    @Override
                    public void accept(MessageListEntity messageListEntity) throws Exception {
                        // Unlike handleSysNoticeResult, only a null entity counts as empty here. A
                        // non-null entity with an empty or null list still goes to showList.
                        if (messageListEntity  == null) {
                            if (isRefresh) {
                                view.showEmpty();
                            }
                            view.finishLoading(isRefresh);
                        } else {
                            view.showList(messageListEntity, isRefresh);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                        view.finishLoading(isRefresh);
                    }
                });
    }

    @Override
    public void handleReadResult(Observable<ResEntity> response, final int readCount, final int itemId, final int itemType) {
        response.subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ResEntity>() {
                    @Override
                    public void accept(ResEntity resEntity) throws Exception {
                        // Any other code, or an error below, leaves unread counts as they were.
                        // readCount, itemId and itemType are passed through unchanged from the
                        // caller.
                        if (resEntity.code == 0) {
                            view.updateUnreadCount(readCount, itemId,itemType);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                    }
                });
    }
}
