/*
 * Shows a user's photos as a horizontally paged grid: each ViewPager page is a three-column
 * RecyclerView of up to nine photos, and tab indicators appear only when there is more than one
 * page. buildPages chunks a copy of the photo list off the main thread and delivers the result to
 * UserImageListConsumer on the main thread. setupPages installs a list of chunks into the pager
 * and sizes it. Each page adapter knows how many photos come before it, so a tap previews the
 * photo at its index in the full list. GridDividerDecoration spaces and paints the cell gaps.
 */
package com.zalrabex.cherry.ui.me;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.download.ImageDownloader;
import com.zalrabex.cherry.R;
import com.zalrabex.cherry.model.protobuf.Protocol;
import com.zalrabex.cherry.ui.BaseFragment;
import com.zalrabex.cherry.ui.BaseRecyclerAdapter;
import com.zalrabex.cherry.ui.common.photoview.PhotoInfo;
import com.zalrabex.cherry.ui.common.widget.SquaredRoundedImageView;
import com.zalrabex.framework.collection.NoDuplicatesArrayList;
import com.zalrabex.framework.ui.customtablayout.CustomTabLayout;
import collection.CollectionUtils;
import com.zalrabex.framework.utils.Preconditions;
import com.zalrabex.framework.utils.ScreenUtils;

import navigation.UserProfileNavigator;
import util.ViewUtils;
import scheduler.SchedulerProvider;
import service.ServiceLocator;
import upload.FileUploadApi;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import rx.Observable;
import rx.Subscription;

public class UserImageFragment extends BaseFragment {

    public static final String EXTRA_DATA = "extra_data";

    /**
     * Nine per page fills a 3 x 3 grid, so a page never needs more than the three-row height from
     * computePagerHeight.
     */
    private static final int PAGE_SIZE = 9;
    /**
     * Shared by the grid layout manager, computeItemSize and the row thresholds in
     * computePagerHeight, which keeps all three in step with PAGE_SIZE's 3 x 3 page.
     */
    private static final int COLUMN_COUNT = 3;

    public static UserImageFragment newInstance(ArrayList<PhotoInfo> photos) {
        UserImageFragment fragment = new UserImageFragment();
        Bundle args = new Bundle();
        args.putParcelableArrayList(EXTRA_DATA, photos);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Replaces the whole list. Until onCreateView has set viewReady the views are unbound, so only
     * the list changes and building the pages is left to initViews.
     */
    public void setPhotos(List<PhotoInfo> photos) {
        this.photos.clear();
        this.photos.addAll(photos);
        if (viewReady) {
            buildPages();
        }
    }

    @BindView(R.id.viewpager)
    ViewPager viewpager;
    @BindView(R.id.tablayout)
    CustomTabLayout tablayout;

    private NoDuplicatesArrayList<PhotoInfo> photos = new NoDuplicatesArrayList<>();

    private boolean viewReady;
    /**
     * Side length of one square cell in pixels, set in initViews. computePagerHeight multiplies
     * it, so it is zero until then.
     */
    private int itemSize;
    /**
     * Pixel gap between cells. It is passed to GridDividerDecoration as its size and added into
     * the pager height, and initViews replaces the initial 1 with a dimension resource.
     */
    private int spacing = 1;

    private PageAdapter pageAdapter;
    private Subscription pageSubscription;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Requires arguments, as newInstance sets them. An absent or empty photo list leaves
        // photos empty.
        ArrayList<PhotoInfo> photos = getArguments().getParcelableArrayList(EXTRA_DATA);
        if (!CollectionUtils.isEmpty(photos)) {
            this.photos.addAll(photos);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_userinfo_image, container, false);
        ButterKnife.bind(this, view);
        // Set only after binding, so once setPhotos sees true, viewpager and tablayout are
        // non-null.
        viewReady = true;
        return view;
    }

    @Override
    protected void initViews() {
        itemSize = this.computeItemSize();
        spacing = getResources().getDimensionPixelSize(R.dimen.user_avater_divider_size);
        buildPages();
    }

    /**
     * Splits the screen width, less 5 dp of margin on each side and two gaps, among three columns.
     * Example: a width of 1080 px with 15 px margins and spacing 1 gives (1080 - 30 - 2) / 3 =
     * 349, with the remainder dropped by integer division.
     */
    private int computeItemSize() {
        int size = getResources().getDisplayMetrics().widthPixels - ScreenUtils.dpToPx(getContext(), 5) * 2 - spacing * 2;
        return size / COLUMN_COUNT;
    }

    /**
     * Height of the whole pager, taken from the total photo count and capped at three rows because
     * no page holds more than nine. Up to 3 photos gives one row, 4 to 6 gives two rows plus one
     * gap, and anything else gives three rows plus two gaps. An empty list falls into the last
     * case. Example: 5 photos with itemSize 349, spacing 1 and 15 px margins gives 30 + 2 * 349 +
     * 1 = 729.
     */
    public int computePagerHeight() {
        int topMargin = ScreenUtils.dpToPx(getContext(), 5);
        int top = topMargin * 2;
        int size = photos.size();
        int height = size > 0 && size <= COLUMN_COUNT ? itemSize :
                (size > COLUMN_COUNT && size <= 2 * COLUMN_COUNT) ? 2 * itemSize + spacing :
                        3 * itemSize + 2 * spacing;
        return top + height;
    }

    private void buildPages() {
        // Build the pages from a copy of the photo list, PAGE_SIZE photos per page
        if (pageSubscription != null) {
            // Drops a grouping still in flight, so an older list cannot install its pages after a
            // newer one.
            pageSubscription.unsubscribe();
        }
        // Copying first keeps the background work independent of later setPhotos calls that clear
        // photos. buffer then toList turns, say, 20 photos into one list of chunks of 9, 9 and 2,
        // and an empty list gives no chunks. The grouping runs on the background scheduler, and
        // the result arrives on the main thread, where views may be touched.
        pageSubscription = Observable.from(new ArrayList<PhotoInfo>(photos))
                .buffer(PAGE_SIZE)
                .toList()
                .map(new PhotoGroupsMapper(this))
                .subscribeOn(SchedulerProvider.scheduler())
                .observeOn(SchedulerProvider.mainThread())
                .subscribe(UserImageListConsumer.create(this));
    }

    void setupPages(List<NoDuplicatesArrayList<PhotoInfo>> pages) {
        pageAdapter = new PageAdapter(pages);
        viewpager.setAdapter(pageAdapter);
        // Keeps one neighbouring page on each side alive, so swiping to an adjacent page does not
        // rebuild its grid.
        viewpager.setOffscreenPageLimit(1);
        viewpager.setCurrentItem(0);

        int height = computePagerHeight();
        // New LinearLayout params replace whatever the layout file set, margins included, and they
        // assume the pager sits in a LinearLayout.
        viewpager.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height));

        tablayout.setupWithViewPager(viewpager);
        tablayout.setTabMode(1);
        // Hidden for a single page and also for no pages at all.
        ViewUtils.setVisibility(tablayout, pages.size() > 1 ? View.VISIBLE : View.GONE);
        // Gives every tab its own inflated indicator. The index tag goes on the parent of the
        // custom view, not on the view itself.
        for (int i = 0; i < tablayout.getTabCount(); i++) {
            CustomTabLayout.Tab tab = tablayout.getTabAt(i);
            if (tab != null) {
                tab.setCustomView(pageAdapter.createTabView(getContext()));
                if (tab.getCustomView() != null) {
                    View view = (View)tab.getCustomView().getParent();
                    view.setTag(i);
                }
            }
        }
    }

    private class PageAdapter extends PagerAdapter {

        private List<NoDuplicatesArrayList<PhotoInfo>> pages = new ArrayList<>();
        private HashMap<Integer, RecyclerView> pageViews = new HashMap<>();

        public PageAdapter(List<NoDuplicatesArrayList<PhotoInfo>> pages) {
            this.pages = pages;
            if (this.pages == null) {
                this.pages = new ArrayList<>();
            }
        }

        public View createTabView(Context context) {
            View view = LayoutInflater.from(context).inflate(R.layout.custom_tab_indicator, null);
            return view;
        }

        private RecyclerView createPageView(ViewGroup container, int position) {
            RecyclerView pageView = (RecyclerView) LayoutInflater.from(getContext()).inflate(R.layout.item_userinfo_image_page, container, false);

            pageView.setHasFixedSize(true);
            pageView.setNestedScrollingEnabled(false);

            GridLayoutManager layoutManager = new GridLayoutManager(getContext(), COLUMN_COUNT, GridLayoutManager.VERTICAL, false);
            pageView.setLayoutManager(layoutManager);

            // Color 0 is fully transparent, so the painted rectangle is invisible and any visible
            // line comes from the theme's listDivider drawable. spacing sets the gap width.
            pageView.addItemDecoration(new GridDividerDecoration(getContext(), spacing, 0));

            // offset is the index of this page's first photo in the full list, e.g. 18 for the
            // third page of chunks 9, 9 and 2.
            UserInfoImageAdapter adapter = new UserInfoImageAdapter(countItemsBefore(position), pages.get(position));
            pageView.setAdapter(adapter);

            return pageView;
        }

        private int countItemsBefore(int position) {
            int itemsBefore = 0;
            for (int i = 0; i < position; i ++) {
                itemsBefore += pages.get(i).size();
            }

            return itemsBefore;
        }

        @Override
        public int getCount() {
            return pages.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself as its key, so an identity comparison
            // is enough.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            RecyclerView pageView = createPageView(container, position);
            container.addView(pageView);
            pageViews.put(position, pageView);
            return pageViews.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the view stored for this position. The map entry stays until instantiateItem
            // overwrites it.
            container.removeView(pageViews.get(position));
        }
    }

    public class UserInfoImageAdapter extends BaseRecyclerAdapter<PhotoInfo> {

        private int offset;

        public UserInfoImageAdapter(int offset, NoDuplicatesArrayList<PhotoInfo> collection) {
            super(collection);
            this.offset = offset;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_userinfo_image_page_item, parent, false);
            ImageViewHolder holder = new ImageViewHolder(view);
            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ImageViewHolder h = (ImageViewHolder) holder;
            h.bind(getItem(position), position);
        }

        class ImageViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            @BindView(R.id.image)
            SquaredRoundedImageView image;
            PhotoInfo photo;
            int position;

            public ImageViewHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
                image.setOnClickListener(this);
            }

            /**
             * Picks the image source by photo type. A network path is loaded as is, a local path
             * is wrapped into a file URI for Universal Image Loader, and a TXWX photo gets its URL
             * from FileUploadApi by file id at OBJECT_SIZE_3. A missing path fails checkNotNull.
             * Any other type leaves the recycled view showing whatever it displayed last.
             */
            void bind(PhotoInfo photo, int position) {
                this.photo = photo;
                this.position = position;
                if (photo.getPhotoType() == PhotoInfo.PhotoType.NETWORK) {
                    Preconditions.checkNotNull((Object) photo.getNetworkPath());
                    ImageLoader.getInstance().displayImage(photo.getNetworkPath(), image);
                } else if (photo.getPhotoType() == PhotoInfo.PhotoType.LOCAL) {
                    Preconditions.checkNotNull((Object) photo.getLocalPath());
                    ImageLoader.getInstance().displayImage(ImageDownloader.Scheme.FILE.wrap(photo.getLocalPath()), image);
                } else if (photo.getPhotoType() == PhotoInfo.PhotoType.TXWX) {
                    FileUploadApi fileUploadService = ServiceLocator.get(FileUploadApi.class);
                    String url = fileUploadService.getFileUrl(photo.getFileId(), Protocol.TypeObjectSize.OBJECT_SIZE_3.getNumber());
                    ImageLoader.getInstance().displayImage(url, image);
                }
            }

            @Override
            public void onClick(View v) {
                // Converts the in-page position to a global index; e.g. the third photo on the
                // second page gives 9 + 2 = 11.
                openPreview(offset + position, this.photo);
            }
        }
    }

    /**
     * Reserves item offsets so that all gaps are equal and, in a three-column grid, every column
     * keeps the same width. It also draws the gaps: a band below each cell outside the last row,
     * and a band to the right of each cell that is not last in its row.
     */
    public static class GridDividerDecoration extends RecyclerView.ItemDecoration {

        private static final int[] ATTRS = new int[]{android.R.attr.listDivider};

        private int size = 2;
        private Drawable divider;
        private Paint paint;
        private int color;

        public GridDividerDecoration(Context context) {
            TypedArray styledAttributes = context.obtainStyledAttributes(ATTRS);
            divider = styledAttributes.getDrawable(0);
            size = divider.getIntrinsicHeight();
            styledAttributes.recycle();
        }

        public GridDividerDecoration(Context context, int size, int color) {
            // Still loads the theme drawable, so drawBounds paints that drawable and then the fill
            // rectangle over the same bounds.
            this(context);
            this.size = size;
            this.color = color;
            this.paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setColor(color);
            paint.setStyle(Paint.Style.FILL);
        }

        @Override
        public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
            drawHorizontal(c, parent);
            drawVertical(c, parent);
        }

        public void drawHorizontal(Canvas c, RecyclerView parent) {
            int childCount = parent.getChildCount();
            int spanCount = getSpanCount(parent);

            for (int i = 0; i < childCount; i++) {
                if (isInLastRow(i, spanCount, childCount)) {
                    continue;
                }

                final View child = parent.getChildAt(i);
                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();

                final int left = child.getLeft() - params.leftMargin;
                final int right;
                if (isLastInRow(i, spanCount, childCount)) {
                    right = child.getRight() + params.rightMargin;
                } else {
                    // A cell that is not last in its row extends its band by size, covering the
                    // crossing with the vertical gap on its right.
                    right = child.getRight() + params.rightMargin + size;
                }

                final int top = child.getBottom() + params.bottomMargin;
                final int bottom = top + size;
                drawBounds(c, left, top, right, bottom);
            }
        }

        public void drawVertical(Canvas c, RecyclerView parent) {
            final int childCount = parent.getChildCount();
            int spanCount = getSpanCount(parent);

            for (int i = 0; i < childCount; i++) {
                if (isLastInRow(i, spanCount, childCount)) {
                    continue;
                }
                final View child = parent.getChildAt(i);
                final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();

                final int top = child.getTop() - params.topMargin;
                final int left = child.getRight() + params.rightMargin;
                final int bottom = child.getBottom() + params.bottomMargin;
                final int right = left + size;
                drawBounds(c, left, top, right, bottom);
            }
        }

        private void drawBounds(Canvas c, int left, int top, int right, int bottom) {
            if (null != divider) {
                divider.setBounds(left, top, right, bottom);
                divider.draw(c);
            }
            if (null != paint) {
                paint.setColor(color);
                c.drawRect(left, top, right, bottom, paint);
            }
        }

        private int getSpanCount(RecyclerView parent) {
            int spanCount = -1;
            RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
            if (layoutManager instanceof GridLayoutManager) {
                spanCount = ((GridLayoutManager) layoutManager).getSpanCount();
            }

            return spanCount;
        }

        /**
         * True at each row end and for the final item; with three columns and 7 items, that is
         * positions 2, 5 and 6.
         */
        private boolean isLastInRow(int position, int spanCount, int size) {
            return ((position + 1) % spanCount) == 0 || position == (size - 1);
        }

        private boolean isFirstInRow(int position, int spanCount) {
            return (position % spanCount) == 0;
        }

        /**
         * rowCount holds the index where the last row starts. For example, 7 items in 3 columns
         * give 7 - 1 = 6, and 9 items give 9 - 3 = 6.
         */
        private boolean isInLastRow(int position, int spanCount, int size) {
            int rowCount = (size % spanCount) == 0 ? (size - spanCount) : (size - (size % spanCount));
            return position >= rowCount;
        }

        private boolean isInFirstRow(int position, int spanCount) {
            return position < spanCount;
        }

        /**
         * Splits size into thirds so that neighbours add up to one gap. An edge column gives 2/3
         * on its inner side and a middle column gives 1/3 on each side, and rows do the same
         * vertically. With size 3, a left cell gets right 2 and the next cell gets left 1, a gap
         * of 3. Integer division rounds down, so size 4 yields a gap of 3, and size 1 or 2 yields
         * no offsets. A single-row grid takes the first-row case.
         */
        @Override
        public void getItemOffsets(Rect outRect, int position, RecyclerView parent) {
            int spanCount = getSpanCount(parent);
            int itemCount = parent.getAdapter().getItemCount();

            boolean isFirstRow = isInFirstRow(position, spanCount);
            boolean isLeftColumn = isFirstInRow(position, spanCount);
            boolean isLastRow = isInLastRow(position, spanCount, itemCount);
            boolean isRightColumn = isLastInRow(position, spanCount, itemCount);

            if (isFirstRow) {
                if (isLeftColumn) {
                    outRect.set(0, 0, size / 3 * 2, size / 3 * 2);
                } else if (isRightColumn) {
                    outRect.set(size / 3 * 2, 0, 0, size / 3 * 2);
                } else {
                    outRect.set(size / 3, 0, size / 3, size / 3 * 2);
                }
            } else if (isLastRow) {
                if (isLeftColumn) {
                    outRect.set(0, size / 3 * 2, size / 3 * 2, 0);
                } else if (isRightColumn) {
                    outRect.set(size / 3 * 2, size / 3 * 2, 0, 0);
                } else {
                    outRect.set(size / 3, size / 3 * 2, size / 3, 0);
                }
            } else {
                if (isLeftColumn) {
                    outRect.set(0, size / 3, size / 3 * 2, size / 3);
                } else if (isRightColumn) {
                    outRect.set(size / 3 * 2, size / 3, 0, size / 3);
                } else {
                    outRect.set(size / 3, size / 3, size / 3, size / 3);
                }
            }
        }
    }

    /**
     * Hands the preview a copy of the full list together with the global index computed in
     * onClick.
     */
    private void openPreview(int position, PhotoInfo photo) {
        UserProfileNavigator.startPhotoPreview(getContext(), new ArrayList<PhotoInfo>(photos), position);
    }
}
