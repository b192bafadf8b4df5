/*
 * Inflates layout/detail_list_image_height, the paging image screen: a header, a ViewPager2 of
 * images, an info list and a bottom bar of actions. Every view the screen uses is found once and
 * kept as a public field, ready right after inflate. A field whose id is absent from the layout is
 * null.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.constraintlayout.motion.widget.MotionLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import wallpaper.hinhnen.anime.animewallpapers.R;

/**
 * View binding of layout/detail_list_image_height.
 */
public final class DetailListImageHeightBinding {
    private final View rootView;
    /**
     * Typed MotionLayout so callers can drive its transitions without casting.
     */
    public final MotionLayout rootLayout;
    public final View layoutHeader;
    public final ViewPager2 viewPager;
    public final RecyclerView rvInfo;
    public final View layoutBottom;
    public final TextView tvPage;
    /**
     * Typed ImageView rather than a plain View, so callers can change its picture directly.
     */
    public final ImageView btnBookmark;
    public final View btnApply;
    public final View btnHome;
    public final View btnLock;
    public final View btnSetWallpaper;
    public final View btnPreview;
    public final View btnGoMain;
    public final View btnBack;

    /**
     * Lookups run against rootView in field order. findViewById searches the whole subtree, so it
     * makes no difference which bar or container holds a button.
     */
    private DetailListImageHeightBinding(View rootView) {
        this.rootView = rootView;
        this.rootLayout = rootView.findViewById(R.id.root_layout);
        this.layoutHeader = rootView.findViewById(R.id.layout_header);
        this.viewPager = rootView.findViewById(R.id.view_pager);
        this.rvInfo = rootView.findViewById(R.id.rv_info);
        this.layoutBottom = rootView.findViewById(R.id.layout_bottom);
        this.tvPage = rootView.findViewById(R.id.tv_page);
        this.btnBookmark = rootView.findViewById(R.id.btn_bookmark);
        this.btnApply = rootView.findViewById(R.id.btn_apply);
        this.btnHome = rootView.findViewById(R.id.btn_home);
        this.btnLock = rootView.findViewById(R.id.btn_lock);
        this.btnSetWallpaper = rootView.findViewById(R.id.btn_set_wallpaper);
        this.btnPreview = rootView.findViewById(R.id.btn_preview);
        this.btnGoMain = rootView.findViewById(R.id.btn_go_main);
        this.btnBack = rootView.findViewById(R.id.btn_back);
    }

    public static DetailListImageHeightBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // With attachToParent true, inflate hands back parent, and rootView along with every
        // lookup would then belong to the parent's tree.
        return new DetailListImageHeightBinding(inflater.inflate(R.layout.detail_list_image_height, parent, attachToParent));
    }

    public View getRoot() {
        return rootView;
    }
}
