/*
 * Wraps another RecyclerView adapter and shows a list of header views before its rows, so every
 * row position is shifted by the number of headers. Change notifications from the wrapped adapter
 * are passed on with that same shift. Headers are given view types that count up from
 * Integer.MIN_VALUE, and each header is bound into its own FrameLayout holder. Rows are created
 * and bound by the wrapped adapter, and a click listener set here gets the row's position minus
 * the header count.
 */
package adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Wraps a list adapter and shows header views above its rows. Item clicks report the position in
 * the wrapped adapter.
 */
public class ChatAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface OnItemClickListener {
        void onItemClick(ChatAdapter adapter, RecyclerView.ViewHolder holder, int position);
    }

    /**
     * Header types are this value plus the header index: header 0 is MIN_VALUE and header 1 is
     * MIN_VALUE + 1. A wrapped view type inside that range would be created as a header container.
     */
    private static final int TYPE_HEADER = Integer.MIN_VALUE;

    private final RecyclerView.Adapter adapter;
    private final List<View> headers = new ArrayList<>();
    private OnItemClickListener onItemClickListener;

    public ChatAdapter(RecyclerView.Adapter adapter) {
        this.adapter = adapter;
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                // With 2 headers, a change at wrapped position 0 is reported at position 2.
                notifyItemRangeChanged(positionStart + headers.size(), itemCount);
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                notifyItemRangeInserted(positionStart + headers.size(), itemCount);
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                notifyItemRangeRemoved(positionStart + headers.size(), itemCount);
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                // Moves are reported as a full refresh rather than as a shifted move.
                notifyDataSetChanged();
            }
        });
    }

    public void addHeaderView(View view) {
        headers.add(view);
        // The new header's index is the last header slot, which comes before every row, so all
        // rows move down by one.
        notifyItemInserted(headers.size() - 1);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public int getItemCount() {
        return headers.size() + adapter.getItemCount();
    }

    @Override
    public int getItemViewType(int position) {
        if (position < headers.size()) {
            return TYPE_HEADER + position;
        }
        return adapter.getItemViewType(position - headers.size());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType >= TYPE_HEADER && viewType < TYPE_HEADER + headers.size()) {
            // Each header sits in its own container, so a view is never attached twice.
            FrameLayout container = new FrameLayout(parent.getContext());
            container.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            return new RecyclerView.ViewHolder(container) {
            };
        }
        return adapter.onCreateViewHolder(parent, viewType);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        if (position < headers.size()) {
            View header = headers.get(position);
            FrameLayout container = (FrameLayout) holder.itemView;
            // The header is re-attached only when this container does not already hold it. A view
            // can have only one parent, so it is first removed from any other container that a
            // recycled holder left it in.
            if (header.getParent() != container) {
                if (header.getParent() != null) {
                    ((ViewGroup) header.getParent()).removeView(header);
                }
                container.removeAllViews();
                container.addView(header);
            }
            return;
        }
        // Row positions are shifted back by the header count, so with 2 headers position 5 binds
        // wrapped item 3.
        adapter.onBindViewHolder(holder, position - headers.size());
        if (onItemClickListener != null) {
            // The position is read when the click happens, not when the row is bound, so later
            // inserts are reflected. A header position, or NO_POSITION (-1), gives a negative
            // value and is ignored.
            holder.itemView.setOnClickListener(v -> {
                int current = holder.getAdapterPosition() - headers.size();
                if (current >= 0) {
                    onItemClickListener.onItemClick(ChatAdapter.this, holder, current);
                }
            });
        }
    }
}
