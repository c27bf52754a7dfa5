package chatroom;

import com.zalrabex.cherry.model.protobuf.Protocol;

import service.ServiceLocator;
import com.zalrabex.cherry.model.account.LoginProvider;

import rx.Observable;
import rx.Subscriber;

/**
 * Sends the report content to the server as request 108 when subscribed. The outcome arrives
 * through InfoReportCallback as a Boolean.
 */
class ReportInfoAction implements Observable.OnSubscribe {
    final ChatRoomManager manager;
    final String content;

    ReportInfoAction(ChatRoomManager parent, String content) {
        this.manager = parent;
        this.content = content;
    }

    @Override public void call(Object t) {
        requestReport((Subscriber<? super Boolean>) t);
    }

    public void requestReport(final Subscriber<? super Boolean> subscriber) {
        // Carries the current uid and token, the fixed value 2, and the content.
        Protocol.InfoReportRequest request = Protocol.InfoReportRequest.newBuilder()
            .setUid(ServiceLocator.get(LoginProvider.class).getUid())
            .setToken(ServiceLocator.get(LoginProvider.class).getToken())
            .setType(2)
            .setContent(content)
            .build();
        // The same subscriber is passed twice: once to the RequestCallback base and once as the
        // one InfoReportCallback reports to.
        manager.sendRequest(108, request,
                new InfoReportCallback(this, subscriber, subscriber));
    }
}
