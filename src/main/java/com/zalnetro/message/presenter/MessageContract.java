/*
 * Pairs a presenter that consumes message-list and mark-read responses with the view it reports
 * to. List results end in showList, showEmpty or finishLoading. A successful mark-read ends in
 * updateUnreadCount with the values the presenter was given.
 */
package com.zalnetro.message.presenter;

import io.reactivex.Observable;

import com.zalnetro.message.model.MessageListEntity;
import com.zalnetro.net.model.ResEntity;

/**
 * description: 消息
 */

public class MessageContract {


    public interface MessagePresenter {
        void handleSysNoticeResult(Observable<MessageListEntity> response, boolean isRefresh);
        void handleUserNoticeResult(Observable<MessageListEntity> response, boolean isRefresh);
        void handleReadResult(Observable<ResEntity> response, int readCount, int itemId, int itemType);
    }

    public interface MessageView {
        void showEmpty();

        void updateUnreadCount(int readCount, int itemId, int itemType);

        void showList(MessageListEntity messageListEntity, boolean isRefresh);

        void finishLoading(boolean isRefresh);

        void showNetError();
    }
}
