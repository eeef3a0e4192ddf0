/*
 * Pairs a message loader that takes a ready request Observable with the view that receives either
 * the merged list or the empty state, each tagged with the refresh flag.
 */
package com.zalnetro.home.presenter;

import io.reactivex.Observable;

import com.zalnetro.home.model.MessageCategoryEntity;

import java.util.List;

public class MessageContract {

    public interface MessageLoader {
        void loadMessages(Observable<MessageCategoryEntity> request, boolean refresh);
    }

    public interface MessageView {
        void showMessages(List<MessageCategoryEntity.UserBean.ListBean> list, boolean refresh);
        void showEmpty(boolean refresh);
    }

}
