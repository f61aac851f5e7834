/*
 * Builds an activity's whole screen around a collapsing app bar. The private constructor applies a
 * theme, sets a fixed layout as the content view and looks up the coordinator, app bar, collapsing
 * layout, toolbar and containers. The static with() factories then add the caller's scrolling
 * content to the coordinator. Chained setters set the title, navigation icon, left buttons, menu
 * items, collapsing views and colors. An app-bar offset listener added in the constructor reads
 * titleStayAtToolBar, scrollEffective and onOffsetChangeListener on every scroll event, so changes
 * to them take effect at the next offset callback.
 */
package com.lorvonix.lib.ui.navbar;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.ActionMenuView;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.MenuItemCompat;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.lorvonix.lib.ui.R;

/**
 * Instances come only from the with() factories; because the constructor calls setContentView, a
 * helper must be created before the activity uses its own content view, and every setter returns
 * this for chaining.
 */
public class NavBarHelper {

    private AppCompatActivity activity;
    private CoordinatorLayout coordinatorLayout;
    private AppBarLayout appBarLayout;
    private CollapsingToolbarLayout collapsingToolbarLayout;
    private Toolbar toolbar;
    private RelativeLayout containerCollapsing;
    private RelativeLayout containerBelowToolBar;
    private ImageView collapsingImageView;
    private TextView customTitleView;
    private LinearLayout containerLeftBtns;
    private ActionMenuView actionMenuView;
    /**
     * When true, the custom title view is shown at every offset instead of the collapsing layout's
     * title.
     */
    private boolean titleStayAtToolBar;
    /**
     * Base toolbar color whose alpha refreshScrimColor scales; it starts from the library color
     * resource and is replaced by setPrimaryColor.
     */
    private int primaryColor;
    private int primaryColorDark;
    /**
     * Receives expand, partial and collapse events; if scrollEffective is set while this is null,
     * the offset callback installs a ToolBarBgColorSmoothChanger.
     */
    private OnOffsetChangeListener onOffsetChangeListener;
    /**
     * Gates every call to onOffsetChangeListener; without it, offset events only switch the title
     * mode.
     */
    private boolean scrollEffective;

    private NavBarHelper(AppCompatActivity activity, int theme) {
        this.activity = activity;
        // The theme is set before setContentView so the inflated bar views pick up its attributes.
        activity.setTheme(theme);
        // A translucent status bar on KitKat and later lets the app bar draw beneath it, which the
        // status-bar fade in refreshScrimColor relies on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }

        activity.setContentView(R.layout.layout_ui_common_nav_bar);

        primaryColor = activity.getResources().getColor(R.color.ui_common_nav_bar_colorPrimary);
        primaryColorDark = activity.getResources().getColor(R.color.ui_common_nav_bar_colorPrimaryDark);

        coordinatorLayout = activity.findViewById(R.id.coordinator_layout);
        appBarLayout = activity.findViewById(R.id.app_bar);
        collapsingToolbarLayout = activity.findViewById(R.id.toolbar_layout);
        toolbar = activity.findViewById(R.id.toolbar);
        containerCollapsing = activity.findViewById(R.id.container_toolbar_collapsing);
        containerBelowToolBar = activity.findViewById(R.id.container_below_toolbar);
        collapsingImageView = activity.findViewById(R.id.image_collapsing);
        customTitleView = activity.findViewById(R.id.toolbar_title);
        containerLeftBtns = activity.findViewById(R.id.container_toolbar_left);
        actionMenuView = activity.findViewById(R.id.action_menu_view);

        // Registered before the listener so getSupportActionBar returns this toolbar's action bar
        // inside the callback.
        activity.setSupportActionBar(toolbar);
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            // last applied title mode; null until the first offset callback
            Boolean showCustom = null ;
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // verticalOffset is zero or negative; with a total scroll range of 300, an offset
                // of -300 counts as collapsed and -299 does not.
                boolean isCollapsed = Math.abs(verticalOffset) >= appBarLayout.getTotalScrollRange();
                // The custom title appears either always, or only when fully collapsed and the
                // collapsing layout holds nothing taller than the toolbar.
                boolean showCustomTitle = titleStayAtToolBar || (isToolbarOnly() && isCollapsed);
                // The XOR is true only when the mode changes, so views are touched once per switch
                // instead of on every pixel of scrolling, while the null check forces the first
                // callback to apply a mode.
                if (showCustom == null || showCustom ^ showCustomTitle) {
                    showCustom = showCustomTitle;
                    // Exactly one title source stays enabled: the collapsing layout's title or the
                    // custom text view plus the action bar title flag.
                    collapsingToolbarLayout.setTitleEnabled(!showCustomTitle);
                    customTitleView.setVisibility(showCustomTitle ? View.VISIBLE : View.GONE);
                    ActionBar actionBar = activity.getSupportActionBar();
                    if (actionBar != null) {
                        actionBar.setDisplayShowTitleEnabled(!showCustomTitle);
                    }
                }


                if (scrollEffective) {
                    if (onOffsetChangeListener == null) {
                        onOffsetChangeListener = new ToolBarBgColorSmoothChanger();
                    }
                    // The expanded check comes first, so when the scroll range is 0 an offset of 0
                    // reports onExpand, not onCollapsed.
                    if (verticalOffset == 0) {
                        onOffsetChangeListener.onExpand(NavBarHelper.this);
                    } else if (isCollapsed) {
                        onOffsetChangeListener.onCollapsed(NavBarHelper.this);
                    } else {
                        onOffsetChangeListener.onOffsetChanged(NavBarHelper.this, verticalOffset, appBarLayout.getTotalScrollRange());
                    }
                }
            }
        });
    }

    /**
     * Returns true when no visible non-Toolbar child of the collapsing layout is as tall as the
     * toolbar. For example, a 56px toolbar beside a gone image gives 0 < 56, which is true.
     * Heights are measured sizes, so before layout both are 0 and the result is false. A gone
     * toolbar also returns false, so collapsing alone never shows the custom title then.
     */
    private boolean isToolbarOnly() {
        if (toolbar.getVisibility() == View.GONE) {
            return false;
        }
        int maxHeight = 0;
        for (int i = 0; i < collapsingToolbarLayout.getChildCount(); i++) {
            View childView = collapsingToolbarLayout.getChildAt(i);
            if (childView instanceof Toolbar || childView.getVisibility() == View.GONE) {
                continue;
            }
            maxHeight = Math.max(maxHeight, childView.getHeight());
        }
        return maxHeight < toolbar.getHeight();
    }

    /**
     * The local primaryColor shadows the field; both the toolbar and, on Lollipop and later, the
     * status bar get their base color with alpha scaled by alphaPercent (0 to 1).
     */
    private void refreshScrimColor(float alphaPercent) {
        Window window = activity.getWindow();
        int primaryColor = alphaColor(this.primaryColor, alphaPercent);
        toolbar.setBackgroundColor(primaryColor);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.setStatusBarColor(alphaColor(primaryColorDark, alphaPercent));
        }
    }

    /**
     * Keeps RGB and multiplies only alpha, truncating: an opaque color at 0.5 gives (int) 127.5 =
     * 127.
     */
    private int alphaColor(int originColor, float alphaPercent) {
        return Color.argb((int) (Color.alpha(originColor) * alphaPercent),
                Color.red(originColor), Color.green(originColor), Color.blue(originColor));
    }

    public static NavBarHelper with(AppCompatActivity activity, int layoutId) {
        // Uses the library's NoActionBar theme, since the toolbar becomes the support action bar.
        return with(activity, layoutId, R.style.NavBarAppTheme_NoActionBar);
    }

    public static NavBarHelper with(AppCompatActivity activity, int layoutId, int theme) {
        NavBarHelper helper = new NavBarHelper(activity, theme);
        // Inflating against the coordinator without attaching yields
        // CoordinatorLayout.LayoutParams from the layout's attributes; addViewToCoordinatorLayout
        // then attaches the view.
        View scrollView = LayoutInflater.from(activity).inflate(layoutId, helper.coordinatorLayout, false);
        helper.addViewToCoordinatorLayout(scrollView);
        return helper;
    }

    public static NavBarHelper with(AppCompatActivity activity, View scrollView) {
        return with(activity, scrollView, R.style.NavBarAppTheme_NoActionBar);
    }

    public static NavBarHelper with(AppCompatActivity activity, View scrollView, int theme) {
        NavBarHelper helper = new NavBarHelper(activity, theme);
        helper.addViewToCoordinatorLayout(scrollView);
        return helper;
    }

    /**
     * The view must have no layout params or CoordinatorLayout.LayoutParams; other params types
     * fail the cast. Missing params become MATCH_PARENT, and a missing behavior becomes
     * ScrollingViewBehavior so the content sits under and scrolls with the app bar.
     */
    private void addViewToCoordinatorLayout(View scrollView) {
        CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) scrollView.getLayoutParams();
        if (params == null) {
            params = new CoordinatorLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        if (params.getBehavior() == null) {
            params.setBehavior(new AppBarLayout.ScrollingViewBehavior());
        }
        // A view that already has a parent is rejected with a RuntimeException, after its params
        // were possibly given a behavior.
        if (scrollView.getParent() != null) {
            throw new RuntimeException("view is already has parent.");
        }
        coordinatorLayout.addView(scrollView, params);
    }

    public NavBarHelper setNavigationIcon(@DrawableRes int iconId) {
        return setNavigationIcon(activity.getResources().getDrawable(iconId));
    }

    public NavBarHelper setNavigationOnClickListener(View.OnClickListener onClickListener) {
        toolbar.setNavigationOnClickListener(onClickListener);
        return this;
    }

    /**
     * A null drawable leaves any earlier toolbar icon in place and only turns off the home-as-up
     * display flag.
     */
    public NavBarHelper setNavigationIcon(Drawable navIcon) {
        boolean hasIcon = navIcon != null;
        if (hasIcon) {
            toolbar.setNavigationIcon(navIcon);
        }
        ActionBar actionBar = activity.getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(hasIcon);
        }
        return this;
    }

    /**
     * Only clears the home-as-up flag; the toolbar's icon and click listener stay set.
     */
    public NavBarHelper setNavigationIconHidden() {
        ActionBar actionBar = activity.getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(false);
        }
        return this;
    }

    /**
     * The button is appended after earlier ones, so it must not already have a parent.
     */
    public NavBarHelper addLeftBtn(View btnView, View.OnClickListener onClickListener) {
        containerLeftBtns.addView(btnView);
        btnView.setOnClickListener(onClickListener);
        return this;
    }

    public NavBarHelper clearLeftBtns() {
        containerLeftBtns.removeAllViews();
        return this;
    }

    /**
     * Read on the next offset callback; nothing is redrawn here.
     */
    public NavBarHelper setTitleStayAtToolBar(boolean stay) {
        this.titleStayAtToolBar = stay;
        return this;
    }

    /**
     * Applies the same gravity to the collapsed title and to the custom title; the cast requires
     * the custom title's params to be Toolbar.LayoutParams, and they are changed in place.
     */
    public NavBarHelper setTitleCenter(boolean center) {
        int gravity = center ? Gravity.CENTER : Gravity.START;
        collapsingToolbarLayout.setCollapsedTitleGravity(gravity);
        Toolbar.LayoutParams params = (Toolbar.LayoutParams) customTitleView.getLayoutParams();
        params.gravity = gravity;
        return this;
    }

    public NavBarHelper setTitle(@StringRes int title) {
        return setTitle(activity.getResources().getString(title));
    }

    /**
     * Both title sources get the text, so whichever one the offset callback shows is current.
     */
    public NavBarHelper setTitle(String title) {
        customTitleView.setText(title);
        collapsingToolbarLayout.setTitle(title);
        return this;
    }

    /**
     * Height is in pixels and replaces the toolbar's params height in place; isToolbarOnly
     * compares other children against this height once it is laid out.
     */
    public NavBarHelper setToolBarHeight(int height) {
        CollapsingToolbarLayout.LayoutParams params = (CollapsingToolbarLayout.LayoutParams) toolbar.getLayoutParams();
        params.height = height;
        return this;
    }

    public NavBarHelper clearMenuItem() {
        actionMenuView.getMenu().clear();
        return this;
    }

    /**
     * Items go into the toolbar's own ActionMenuView menu, not the activity's options menu, and
     * SHOW_AS_ACTION_ALWAYS keeps them out of overflow.
     */
    public NavBarHelper addStringMenuItemAsAction(int titleId, int menuId, MenuItem.OnMenuItemClickListener onMenuItemClickListener) {
        MenuItem menuItem = actionMenuView.getMenu().add(Menu.NONE, menuId, Menu.NONE, titleId);
        MenuItemCompat.setShowAsAction(menuItem, MenuItem.SHOW_AS_ACTION_ALWAYS);
        menuItem.setOnMenuItemClickListener(onMenuItemClickListener);
        return this;
    }

    public NavBarHelper addStringMenuItemAsAction(CharSequence title, int menuId, MenuItem.OnMenuItemClickListener onMenuItemClickListener) {
        MenuItem menuItem = actionMenuView.getMenu().add(Menu.NONE, menuId, Menu.NONE, title);
        MenuItemCompat.setShowAsAction(menuItem, MenuItem.SHOW_AS_ACTION_ALWAYS);
        menuItem.setOnMenuItemClickListener(onMenuItemClickListener);
        return this;
    }

    /**
     * An empty title means the item shows only its icon.
     */
    public NavBarHelper addImageMenuItemAsAction(int imgId, int menuId, MenuItem.OnMenuItemClickListener onMenuItemClickListener) {
        MenuItem menuItem = actionMenuView.getMenu().add(Menu.NONE, menuId, Menu.NONE, "");
        menuItem.setIcon(imgId);
        MenuItemCompat.setShowAsAction(menuItem, MenuItem.SHOW_AS_ACTION_ALWAYS);
        menuItem.setOnMenuItemClickListener(onMenuItemClickListener);
        return this;
    }

    /**
     * Returns the item so callers can set icons, show-as-action flags or listeners themselves.
     */
    public MenuItem addMenuItem(int menuId, CharSequence title) {
        return addMenuItem(Menu.NONE, menuId, Menu.NONE, title);
    }

    public MenuItem addMenuItem(int groupId, int menuId, int order, CharSequence title) {
        return actionMenuView.getMenu().add(groupId, menuId, order, title);
    }

    public MenuItem addMenuItem(int menuId, int titleId) {
        return addMenuItem(Menu.NONE, menuId, Menu.NONE, titleId);
    }

    public MenuItem addMenuItem(int groupId, int menuId, int order, int titleId) {
        return actionMenuView.getMenu().add(groupId, menuId, order, titleId);
    }

    /**
     * Clearing first makes repeated calls replace the menu; one listener on the view handles
     * clicks for all inflated items.
     */
    public NavBarHelper setMenuItems(int menuResId, ActionMenuView.OnMenuItemClickListener onMenuItemClickListener) {
        Menu menu = actionMenuView.getMenu();
        menu.clear();
        activity.getMenuInflater().inflate(menuResId, menu);
        actionMenuView.setOnMenuItemClickListener(onMenuItemClickListener);
        return this;
    }

    /**
     * Takes AppBarLayout.LayoutParams scroll flags; the cast in getCollapsingToolBarLayoutParams
     * requires the collapsing layout to sit directly in an AppBarLayout.
     */
    public NavBarHelper setCollapsingToolBarLayoutScrollFlag(int flag) {
        getCollapsingToolBarLayoutParams().setScrollFlags(flag);
        return this;
    }

    public AppBarLayout.LayoutParams getCollapsingToolBarLayoutParams() {
        return (AppBarLayout.LayoutParams) collapsingToolbarLayout.getLayoutParams();
    }

    public NavBarHelper addViewBelowToolBar(View view) {
        containerBelowToolBar.addView(view);
        return this;
    }

    public NavBarHelper addCollapsingView(View view) {
        containerCollapsing.addView(view);
        return this;
    }

    /**
     * Each image setter first makes sure the collapsing image view exists and is visible.
     */
    public NavBarHelper setCollapsingImage(Drawable drawable) {
        ensureCollapsingImageView();
        collapsingImageView.setImageDrawable(drawable);
        return this;
    }

    public NavBarHelper setCollapsingImage(Bitmap bitmap) {
        ensureCollapsingImageView();
        collapsingImageView.setImageBitmap(bitmap);
        return this;
    }

    /**
     * Ensures the view exists even when no image was ever set, then empties it and hides it.
     */
    public NavBarHelper setCollapsingImageHidden() {
        ensureCollapsingImageView();
        collapsingImageView.setImageDrawable(null);
        collapsingImageView.setVisibility(View.GONE);
        return this;
    }

    public NavBarHelper setCollapsingImage(@DrawableRes int image) {
        ensureCollapsingImageView();
        collapsingImageView.setImageResource(image);
        return this;
    }

    /**
     * A non-null listener turns scroll events on; passing null does not turn them off, so while
     * scrollEffective stays true the next callback installs the default color changer.
     */
    public NavBarHelper setOnOffsetChangeListener(OnOffsetChangeListener onOffsetChangeListener) {
        this.onOffsetChangeListener = onOffsetChangeListener;
        if (onOffsetChangeListener != null){
            setScrollEffective(true);
        }
        return this;
    }

    public NavBarHelper setScrollEffective(boolean scrollEffective) {
        this.scrollEffective = scrollEffective;
        return this;
    }

    /**
     * Creates a full-size image view in the collapsing container when the looked-up one is null,
     * and shows it again after setCollapsingImageHidden.
     */
    private void ensureCollapsingImageView() {
        if (collapsingImageView == null) {
            collapsingImageView = new ImageView(activity);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            containerCollapsing.addView(collapsingImageView, params);
        }
        collapsingImageView.setVisibility(View.VISIBLE);
    }

    public AppBarLayout getAppBarLayout() {
        return appBarLayout;
    }

    public CollapsingToolbarLayout getCollapsingToolbarLayout() {
        return collapsingToolbarLayout;
    }

    public CoordinatorLayout getCoordinatorLayout() {
        return coordinatorLayout;
    }

    public Toolbar getToolbar() {
        return toolbar;
    }

    public int getPrimaryColor() {
        return primaryColor;
    }

    /**
     * Also the content scrim color, and the base color that refreshScrimColor fades.
     */
    public NavBarHelper setPrimaryColor(int primaryColor) {
        this.primaryColor = primaryColor;
        collapsingToolbarLayout.setContentScrimColor(primaryColor);
        return this;
    }

    public int getPrimaryColorDark() {
        return primaryColorDark;
    }

    public NavBarHelper setPrimaryColorDark(int primaryColorDark) {
        this.primaryColorDark = primaryColorDark;
        collapsingToolbarLayout.setStatusBarScrimColor(primaryColorDark);
        return this;
    }

    /**
     * With a transparent base color, every alpha scale keeps the toolbar transparent. A gone
     * toolbar also makes isToolbarOnly false, so the custom title shows only when
     * titleStayAtToolBar is set.
     */
    public NavBarHelper setToolbarHidden() {
        this.setPrimaryColor(Color.TRANSPARENT);
        this.setScrollEffective(true);
        toolbar.setVisibility(View.GONE);
        return this;
    }

    /**
     * When scrollEffective is true, each offset event triggers exactly one of these three methods.
     */
    public interface OnOffsetChangeListener {
        void onExpand(NavBarHelper navBarHelper);

        void onOffsetChanged(NavBarHelper navBarHelper, int verticalOffset, int totalRange);

        void onCollapsed(NavBarHelper navBarHelper);
    }

    /**
     * An inner class, so it calls the enclosing helper's refreshScrimColor, fading the toolbar and
     * status bar from transparent when expanded to full color when collapsed.
     */
    public class ToolBarBgColorSmoothChanger implements OnOffsetChangeListener {

        @Override
        public void onExpand(NavBarHelper navBarHelper) {
            refreshScrimColor(0);
        }

        @Override
        public void onOffsetChanged(NavBarHelper navBarHelper, int verticalOffset, int totalRange) {
            // The offset is negative, so abs gives the fraction scrolled: an offset of -150 in a
            // range of 300 gives alpha 0.5.
            refreshScrimColor(Math.abs(verticalOffset * 1.0f / totalRange));
        }

        @Override
        public void onCollapsed(NavBarHelper navBarHelper) {
            refreshScrimColor(1);
        }
    }

}
