/*
 * Runnable that, when run, asks the icon view's owning ChatroomWindow to refresh the icon view.
 */
package com.zalrabex.cherry.ui.chatroom.view;

class IconViewRefresher implements Runnable {
    final ChatroomWindow.ChatRoomIconView view;

    IconViewRefresher(ChatroomWindow.ChatRoomIconView view) {
        this.view = view;
    }

    @Override
    public void run() {
        view.chatroomWindow.refreshIconView();
    }
}
