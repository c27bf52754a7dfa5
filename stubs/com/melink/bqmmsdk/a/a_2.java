// Stand-in for the BQMM emoji SDK (not served): only the members this app calls.
package com.melink.bqmmsdk.a;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import com.melink.bqmmsdk.bean.Emoji;
import com.melink.bqmmsdk.widget.GifMovieView;

import java.io.File;
import java.lang.reflect.Method;
import java.util.List;

/**
 * Grid adapter showing emojis from their local image files. With a listener set by a(), a tapped
 * emoji goes to the listener's one method that takes an Emoji.
 */
public class a_2 extends BaseAdapter {
    private final Context context;
    private final List<Emoji> emojis;
    private Object listener;

    public a_2(Context context, List<Emoji> emojis) {
        this.context = context;
        this.emojis = emojis;
    }

    public void a(Object listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return emojis.size();
    }

    @Override
    public Emoji getItem(int position) {
        return emojis.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GifMovieView cell = convertView instanceof GifMovieView ? (GifMovieView) convertView : new GifMovieView(context);
        int size = (int) (48 * context.getResources().getDisplayMetrics().density);
        cell.setLayoutParams(new AbsListView.LayoutParams(size, size));
        final Emoji emoji = getItem(position);
        cell.setContentDescription(emoji.getEmoText());
        String image = emoji.getPathofImage();
        String thumb = emoji.getPathofThumb();
        if (image != null && image.endsWith(".gif") && new File(image).isFile()) {
            cell.setMovieResourceByUri(image);
        } else {
            cell.setMovie(null);
            String still = thumb != null && new File(thumb).isFile() ? thumb : image;
            cell.setImageBitmap(still != null && new File(still).isFile() ? BitmapFactory.decodeFile(still) : null);
        }
        if (listener != null) {
            cell.setOnClickListener(v -> select(emoji));
        }
        return cell;
    }

    private void select(Emoji emoji) {
        for (Method m : listener.getClass().getMethods()) {
            Class<?>[] params = m.getParameterTypes();
            if (params.length == 1 && params[0] == Emoji.class) {
                try {
                    m.setAccessible(true); // the listener class may be package-private
                    m.invoke(listener, emoji);
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException("emoji listener failed", e);
                }
                return;
            }
        }
    }
}
