/*
 * Merges the system summary and the user message list into one list for a MessageView.
 * loadMessages fetches on the io scheduler, then on the main thread puts the system entry built by
 * toSysMessage first, followed by the user entries. The refresh flag is passed through to
 * showMessages or showEmpty.
 */
package com.zalnetro.home.presenter;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import com.zalnetro.home.model.MessageCategoryEntity;

import java.util.ArrayList;
import java.util.List;

public class MessagePresenter implements MessageContract.MessageLoader {

    private MessageContract.MessageView view;

    public MessagePresenter(MessageContract.MessageView view) {
        this.view = view;
    }

    // Turns the system notice summary into a list entry flagged as a system message
    private MessageCategoryEntity.UserBean.ListBean toSysMessage(MessageCategoryEntity.SysBean sys) {
        MessageCategoryEntity.UserBean.ListBean item = new MessageCategoryEntity.UserBean.ListBean();

        // Only the latest record's content is copied; its title, link, ids and times are dropped,
        // and the row's image, itemId and itemType stay unset.
        if (sys.getLatestRecord() != null) {
            MessageCategoryEntity.UserBean.ListBean.LatestRecordBeanX latestRecord = new MessageCategoryEntity.UserBean.ListBean.LatestRecordBeanX();
            latestRecord.setContent(sys.getLatestRecord().getContent());
            item.setLatestRecord(latestRecord);
        }

        item.setTitle(sys.getTitle());
        item.setUnreadCount(sys.getUnreadCount());
        item.setSysMessage(true);

        return item;
    }

    @Override
    public void loadMessages(Observable<MessageCategoryEntity> request, final boolean refresh) {
        request.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<MessageCategoryEntity>() {
                    @Override
                    public void accept(MessageCategoryEntity entity) throws Exception {
                        // The empty state comes only from a missing entity or one with neither
                        // part. A user part with an empty list and no sys part still yields
                        // showMessages with an empty list.
                        if (entity == null || (entity.getUser() == null && entity.getSys() == null)) {
                            view.showEmpty(refresh);
                        } else {
                            List<MessageCategoryEntity.UserBean.ListBean> list = new ArrayList<>();
                            if (entity.getSys() != null) {
                                list.add(toSysMessage(entity.getSys()));
                            }

                            if (entity.getUser() != null) {
                                // User entries are flagged false in place, so the rows shown are
                                // the response's own objects. For example, sys plus two user
                                // entries gives three rows with the system row at index 0. A null
                                // user list throws here, and RxJava routes that to the error
                                // consumer below, which shows the empty state.
                                for (MessageCategoryEntity.UserBean.ListBean item : entity.getUser().getList()) {
                                    item.setSysMessage(false);
                                }
                                list.addAll(entity.getUser().getList());
                            }

                            view.showMessages(list, refresh);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                        view.showEmpty(refresh);
                    }
                });
        }
}
