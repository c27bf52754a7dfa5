// Stand-in for the BQMM emoji SDK (not served): only the members this app calls.
package com.melink.bqmmsdk.ui.keyboard;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.melink.bqmmsdk.bean.Emoji;
import com.melink.bqmmsdk.bean.EmojiPackage;

import java.util.ArrayList;
import java.util.List;

import app.config.SdkConfig;
import app.manager.EmojiCache;

/**
 * Emoji keyboard: a grid of the emojis of the packages it holds, and a backspace key. It holds the
 * packages the SDK fetched from its API at its start (SdkConfig.emojiPackages, the SDK's own
 * config in the app's tree), stored in the SDK's local store (EmojiCache) as its download does;
 * their images are local files already.
 */
public class BQMMKeyboard extends LinearLayout {
    private final List<EmojiPackage> packages = new ArrayList<EmojiPackage>();
    private final List<Emoji> shown = new ArrayList<Emoji>();
    private com.melink.bqmmsdk.a.a_2 adapter;
    private a_2 listener;

    public BQMMKeyboard(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void initView() {
        removeAllViews();
        GridView grid = new GridView(getContext());
        grid.setNumColumns(7);
        adapter = new com.melink.bqmmsdk.a.a_2(getContext(), shown);
        grid.setAdapter(adapter);
        grid.setOnItemClickListener((parent, view, position, id) -> pick(shown.get(position)));
        addView(grid, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        Button backspace = new Button(getContext());
        backspace.setText("\u232b");
        backspace.setOnClickListener(v -> {
            if (listener != null) {
                listener.a();
            }
        });
        addView(backspace, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        List<EmojiPackage> fetched = SdkConfig.emojiPackages;
        EmojiCache store = new EmojiCache(getContext());
        for (EmojiPackage p : fetched == null ? new ArrayList<EmojiPackage>() : fetched) {
            for (Emoji emoji : p.getEmojis()) {
                emoji.setPathofImage(localPath(emoji.getMainImage()));
                emoji.setPathofThumb(localPath(emoji.getThumbail()));
                store.saveEmoji(emoji);
            }
            p.setIshaddown(true);
            a("add", "keyboard", p);
        }
    }

    /** The file of a file:// image URL; null for any other (nothing is downloaded). */
    private static String localPath(String url) {
        return url != null && url.startsWith("file://") ? url.substring("file://".length()) : null;
    }

    public void setKeyBoardListener(a_2 listener) {
        this.listener = listener;
    }

    /** A package was added or changed (kept) or deleted/removed (dropped); "from" is the page that sent it. */
    public void a(String action, String from, EmojiPackage emojiPackage) {
        if (emojiPackage == null) {
            return;
        }
        for (int i = packages.size() - 1; i >= 0; i--) {
            String guid = packages.get(i).getGuid();
            if (guid != null && guid.equals(emojiPackage.getGuid())) {
                packages.remove(i);
            }
        }
        String act = action == null ? "" : action.toLowerCase();
        if (!act.contains("delete") && !act.contains("remove")) {
            packages.add(emojiPackage);
        }
        shown.clear();
        for (EmojiPackage p : packages) {
            shown.addAll(p.getEmojis());
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    public void release() {
        listener = null;
        packages.clear();
        shown.clear();
        removeAllViews();
        adapter = null;
    }

    private void pick(Emoji emoji) {
        if (listener == null) {
            return;
        }
        if (emoji.isEmoji()) {
            listener.b(emoji);
        } else {
            listener.a(emoji);
        }
    }
}
