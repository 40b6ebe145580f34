/*
 * Builds the account menu shown in the host screen's drawer and reacts to taps on it.
 * onViewCreated first fills the shared items list with MenuItemModel entries, whose ids depend on
 * device type, stored preferences and config flags. It then writes the name and expiry text into
 * the header views and binds the list to a RecyclerView whose adapter reports taps back as ids.
 * onMenuItemClick maps each id to an action, mostly closing the drawer and starting another
 * screen. Views come from getViewById, which caches them per id until onDestroyView clears the
 * cache. A static field holds the fragment last made by Companion.newInstance.
 */
package app.ui.account;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fedicapou2105.R;
import com.xtreampro.xtreamproiptv.activities.AboutActivity;
import com.xtreampro.xtreamproiptv.activities.AccountInfoActivity;
import com.xtreampro.xtreamproiptv.activities.AddedExternalPlayerActivity;
import com.xtreampro.xtreamproiptv.activities.AppLanguageActivity;
import com.xtreampro.xtreamproiptv.activities.BackUpActivity;
import com.xtreampro.xtreamproiptv.activities.DashboardActivity;
import com.xtreampro.xtreamproiptv.activities.EPGActivity;
import com.xtreampro.xtreamproiptv.activities.ParentalControlActivity;
import com.xtreampro.xtreamproiptv.activities.PlayerSelectionActivity;
import com.xtreampro.xtreamproiptv.activities.RecordingActivity;
import com.xtreampro.xtreamproiptv.activities.SettingActivity;
import com.xtreampro.xtreamproiptv.activities.SpeedTestActivity;
import com.xtreampro.xtreamproiptv.activities.StreamWithCatActivity;
import com.xtreampro.xtreamproiptv.activities.ThemeActivity;
import com.xtreampro.xtreamproiptv.models.CategoryModel;
import com.xtreampro.xtreamproiptv.models.MenuItemModel;
import com.xtreampro.xtreamproiptv.ndplayer.activities.MainActivity;
import com.xtreampro.xtreamproiptv.utils.AppConfig;
import com.xtreampro.xtreamproiptv.utils.AppUtils;
import com.xtreampro.xtreamproiptv.utils.CommonUtils;

import iptv.app.main.adapters.ProfileMenuAdapter;
import iptv.app.main.data.AppPreferences;
import iptv.app.main.data.StreamDatabase;
import iptv.app.main.data.UserInfo;
import iptv.app.main.interfaces.callbacks.ItemClickCallback;

import java.util.ArrayList;
import java.util.HashMap;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ProfileFragment extends Fragment {
    // Last instance created through Companion.newInstance()
    @Nullable
    private static ProfileFragment instance;
    /**
     * Single holder of the static factory and accessors; built with a null marker through its
     * public constructor.
     */
    public static final ProfileFragment.Companion Companion = new ProfileFragment.Companion(null);
    /**
     * Created lazily on the first lookup; maps a layout id to the view found for it in the current
     * view hierarchy.
     */
    private HashMap<Integer, View> viewCache;
    /**
     * Created in the constructor and handed to the adapter as the same object, so the order in
     * which loadMenuItems appends entries is the order they are displayed.
     */
    private ArrayList<MenuItemModel> items;

    /**
     * Appends one entry; the id is the value the adapter later passes to onMenuItemClick.
     * ContextCompat.getDrawable may yield null, and the icon is stored as given.
     */
    private final void addMenuItem(int id, String title, Drawable icon) {
        MenuItemModel item = new MenuItemModel();
        item.setId(id);
        item.setTitle(title);
        item.setIcon(icon);
        this.items.add(item);
    }

    /**
     * Does nothing when the fragment is detached, on a TV, or when the host is not a
     * DashboardActivity; only then is the drawer-closing call skipped.
     */
    private final void closeDrawer() {
        FragmentActivity activity = this.getActivity();
        if (activity != null) {
            if (!CommonUtils.isTv(activity) && activity instanceof DashboardActivity) {
                ((DashboardActivity) activity).closeDrawer();
            }
        }
    }

    /**
     * With no context (fragment detached) the list is left untouched. Example: on a phone with
     * recording disabled, a login type other than the one checked below, and no restriction, the
     * list becomes ids 1, 10, 3, 4, 11, 12, 13, 5, 8, 15, 18, 6, 7, which is 13 entries.
     */
    private final void loadMenuItems() {
        Context context = this.getContext();
        if (context != null) {
            // Clearing first keeps a repeated call from duplicating entries.
            this.items.clear();
            // Local media appears only on non-TV devices.
            if (!CommonUtils.isTv(context)) {
                String title = this.getString(R.string.android_local_media);
                this.addMenuItem(1, title, ContextCompat.getDrawable(context, R.drawable.ic_folder_nav));
            }

            if (!AppPreferences.INSTANCE.isRecordingDisabled()) {
                String recordingTitle = this.getString(R.string.recording);
                this.addMenuItem(9, recordingTitle, ContextCompat.getDrawable(context, R.drawable.ic_record));
            }

            // Catch-up needs both this login type and at least one stored stream under category -1
            // with archive type; these are the same category id and stream type that case 2 of
            // onMenuItemClick sends on.
            if (Intrinsics.areEqual(AppPreferences.INSTANCE.getLoginType(), "xtream code api")) {
                StreamDatabase helper = new StreamDatabase(this.getContext());
                if (helper.hasStreams("-1", "tv_archive", "tv_archive")) {
                    String catchUpTitle = this.getString(R.string.catch_up);
                    this.addMenuItem(2, catchUpTitle, ContextCompat.getDrawable(context, R.drawable.ic_catch_up));
                }
            }

            // The entries from here on are added unconditionally, in this order.
            String title = this.getString(R.string.playlist);
            this.addMenuItem(10, title, ContextCompat.getDrawable(context, R.drawable.ic_play_playlist_nav));
            String refreshTitle = this.getString(R.string.refresh_movie_data);
            this.addMenuItem(3, refreshTitle, ContextCompat.getDrawable(context, R.drawable.ic_refresh));
            String settingsTitle = this.getString(R.string.settings);
            this.addMenuItem(4, settingsTitle, ContextCompat.getDrawable(context, R.drawable.ic_data_flow));
            String parentalTitle = this.getString(R.string.parental_control);
            this.addMenuItem(11, parentalTitle, ContextCompat.getDrawable(context, R.drawable.ic_password));
            String externalPlayerTitle = this.getString(R.string.external_player);
            this.addMenuItem(12, externalPlayerTitle, ContextCompat.getDrawable(context, R.drawable.ic_play_accent));
            String playerSelectionTitle = this.getString(R.string.player_selection);
            this.addMenuItem(13, playerSelectionTitle, ContextCompat.getDrawable(context, R.drawable.ic_player_setting));
            String themesTitle = this.getString(R.string.app_themes);
            this.addMenuItem(5, themesTitle, ContextCompat.getDrawable(context, R.drawable.ic_theme));
            String languageTitle = this.getString(R.string.app_language);
            this.addMenuItem(8, languageTitle, ContextCompat.getDrawable(context, R.drawable.ic_language));
            String speedTestTitle = this.getString(R.string.speed_test);
            this.addMenuItem(15, speedTestTitle, ContextCompat.getDrawable(context, R.drawable.ic_motor));
            // The purchase and about entries are each hidden when the app config is restricted.
            if (!AppConfig.INSTANCE.isRestricted()) {
                String purchaseTitle = this.getString(R.string.in_app_purchase);
                this.addMenuItem(18, purchaseTitle, ContextCompat.getDrawable(context, R.drawable.ic_shopping_cart));
            }

            if (!AppConfig.INSTANCE.isRestricted()) {
                String aboutTitle = this.getString(R.string.about);
                this.addMenuItem(6, aboutTitle, ContextCompat.getDrawable(context, R.drawable.ic_information_white));
            }

            // Logout is always appended last, whatever the flags.
            String logoutTitle = this.getString(R.string.logout);
            this.addMenuItem(7, logoutTitle, ContextCompat.getDrawable(context, R.drawable.ic_logout_gray));
        }

    }

    /**
     * Requests a reload of every data kind ("all"); the outcome is handled by a callback built on
     * the same context. With no context, nothing happens.
     */
    private final void refreshMovieData() {
        Context context = this.getContext();
        if (context != null) {
            AppUtils.reloadData(context, "all", new ProfileRefreshCallback(context));
        }

    }

    /**
     * Phones get a single vertical column, while TVs and tablets get a two-column grid.
     */
    private final void setupRecyclerView() {
        Context context = this.getContext();
        if (context != null) {
            RecyclerView recyclerView = (RecyclerView) this.getViewById(R.id.recyclerView);
            if (recyclerView != null) {
                RecyclerView.LayoutManager layoutManager;
                if (!CommonUtils.isTv(context) && !CommonUtils.isTablet(context)) {
                    // false keeps the normal item order.
                    layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
                } else {
                    layoutManager = new GridLayoutManager(context, 2);
                }

                recyclerView.setLayoutManager(layoutManager);
            }

            // This second lookup hits the view cache, so it returns the same RecyclerView
            // configured above.
            RecyclerView menuList = (RecyclerView) this.getViewById(R.id.recyclerView);
            if (menuList != null) {
                // The adapter receives the items list itself, so loadMenuItems must have run
                // before this call to show entries; each tap is forwarded as the entry's id.
                menuList.setAdapter(new ProfileMenuAdapter(context, this.items, new ItemClickCallback() {
                    @Override
                    public void onItemClick(int id) {
                        ProfileFragment.this.onMenuItemClick(id);
                    }
                }));
            }
        }

    }

    /**
     * Fills the header: the raw name, a labelled display name and a labelled expiry date. Labels
     * are HTML with a white bold font, turned into styled text by CommonUtils.fromHtml.
     */
    private final void setupUserInfo() {
        // Receives the name as stored, which may be null or empty.
        TextView tvName = (TextView) this.getViewById(R.id.tvName);
        if (tvName != null) {
            tvName.setText(UserInfo.INSTANCE.getName());
        }

        // Show the account name, falling back to the user name when it is empty
        CharSequence nameText = UserInfo.INSTANCE.getName();
        String displayName;
        if (nameText != null && nameText.length() != 0) {
            displayName = UserInfo.INSTANCE.getName();
        } else {
            displayName = UserInfo.INSTANCE.getUserName();
        }

        TextView tvUser = (TextView) this.getViewById(R.id.tvUsername);
        StringBuilder name;
        StringBuilder expiryText;
        if (tvUser != null) {
            name = new StringBuilder();
            name.append("<font color='#ffffff'><b>");
            name.append(this.getString(R.string.name));
            name.append(":</b></font> ");
            // StringBuilder.append of a null String writes the text "null", so a missing name is
            // turned into an empty string first.
            if (displayName == null) {
                displayName = "";
            }

            name.append(displayName);
            tvUser.setText(CommonUtils.fromHtml(name.toString()));
        }

        // For this login type the URL view is hidden; onViewCreated checks the same value to hide
        // the arrow.
        if (Intrinsics.areEqual(AppPreferences.INSTANCE.getLoginType(), "xtream code m3u")) {
            TextView tvUrl = (TextView) this.getViewById(R.id.tvURL);
            if (tvUrl != null) {
                tvUrl.setVisibility(View.GONE);
            }
        }

        // The same view id is then filled with the expiry label and date, even when it was just
        // hidden.
        TextView tvExpiry = (TextView) this.getViewById(R.id.tvURL);
        if (tvExpiry != null) {
            expiryText = new StringBuilder();
            expiryText.append("<font color='#ffffff'><b>");
            expiryText.append(this.getString(R.string.account_expiry_date));
            expiryText.append("</b></font> ");
            String expiryDate = CommonUtils.getExpiryDate(this.getContext());
            // Same null guard as for the name, so the label is never followed by the word null.
            if (expiryDate == null) {
                expiryDate = "";
            }

            tvExpiry.setText(CommonUtils.fromHtml(expiryText.append(expiryDate).toString()));
        }

    }

    /**
     * Hides the manage-profile label but keeps the arrow clickable. A tap closes the drawer
     * through the static bridge, then opens the account info screen.
     */
    public final void setupManageProfile() {
        TextView tvManageProfile = (TextView) this.getViewById(R.id.tvManageProfile);
        if (tvManageProfile != null) {
            tvManageProfile.setVisibility(View.GONE);
        }

        ((ImageView) this.getViewById(R.id.iv_next)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                ProfileFragment.dismissDrawer(ProfileFragment.this);
                ProfileFragment.this.startActivity(new Intent(ProfileFragment.this.getContext(), AccountInfoActivity.class));
            }
        });
    }

    /**
     * Returns null until newInstance or setInstance has stored a fragment.
     */
    @Nullable
    public static final ProfileFragment getInstance() {
        return instance;
    }

    public static final void setInstance(@Nullable ProfileFragment fragment) {
        instance = fragment;
    }

    /**
     * Static entry point to the private closeDrawer, used from the anonymous click listener.
     */
    public static final void dismissDrawer(ProfileFragment fragment) {
        fragment.closeDrawer();
    }

    @Override
    @Nullable
    public View onCreateView(@NotNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Passing false leaves attaching the inflated view to the fragment framework.
        return inflater.inflate(R.layout.fragment_profile, container, false);
    }

    /**
     * Runs after the view exists, so getViewById can resolve ids here. The menu list is filled
     * before the RecyclerView is bound, because the adapter takes the list as it is.
     */
    @Override
    public void onViewCreated(@NotNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.loadMenuItems();
        this.setupUserInfo();
        this.setupManageProfile();
        // INVISIBLE hides the arrow but keeps its layout space, unlike GONE.
        if (Intrinsics.areEqual(AppPreferences.INSTANCE.getLoginType(), "xtream code m3u")) {
            ImageView ivNext = (ImageView) this.getViewById(R.id.iv_next);
            if (ivNext != null) {
                ivNext.setVisibility(View.INVISIBLE);
            }
        }

        this.setupRecyclerView();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping cached views here stops a later view hierarchy from receiving views of the
        // destroyed one.
        this.clearViewCache();
    }

    public void clearViewCache() {
        if (this.viewCache != null) {
            this.viewCache.clear();
        }

    }

    // Looks up a view of the fragment's layout once and caches it by id
    public View getViewById(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap<>();
        }

        View view = this.viewCache.get(id);
        // An id that finds no view is stored as null, which reads as a miss, so it is searched
        // again on each call.
        if (view == null) {
            View root = this.getView();
            // Before onCreateView returns or after the view is destroyed there is no root, so the
            // lookup returns null without caching anything.
            if (root == null) {
                return null;
            }

            view = root.findViewById(id);
            this.viewCache.put(id, view);
        }

        return view;
    }

    /**
     * Initialising the list here means loadMenuItems and the adapter never see a null list.
     */
    public ProfileFragment() {
        this.items = new ArrayList<>();
    }

    /**
     * Dispatches on the ids given in loadMenuItems. Cases 1, 2, 3 and 7 close the drawer before
     * anything else, while 5, 6 and 8 through 17 first check for a host or context and do nothing
     * when detached. Ids 16 and any unknown id do nothing.
     */
    public final void onMenuItemClick(int id) {
        Intent intent;
        CategoryModel model;
        Activity activity;
        Context context;
        switch (id) {
            case 1:
                this.closeDrawer();
                this.startActivity(new Intent(this.getContext(), MainActivity.class));
                break;
            case 2:
                this.closeDrawer();
                // Opens the stream list for the "all" category (id -1) with archive type. The
                // model travels under the extra key "model"; case 10 sends the same shape with
                // playlist type.
                model = new CategoryModel();
                model.setCategoryName(this.getString(R.string.all));
                model.setCategoryId("-1");
                model.setStreamType("tv_archive");
                intent = new Intent(this.getContext(), StreamWithCatActivity.class);
                intent.putExtra("model", model);
                this.startActivity(intent);
                break;
            case 3:
                this.closeDrawer();
                // Starts the background reload instead of opening a screen.
                this.refreshMovieData();
                break;
            case 4:
                this.closeDrawer();
                activity = this.getActivity();
                if (activity != null) {
                    intent = new Intent(activity, SettingActivity.class);
                    activity.startActivity(intent);
                }

                return;
            case 5:
                activity = this.getActivity();
                if (activity != null) {
                    this.closeDrawer();
                    intent = new Intent(activity, ThemeActivity.class);
                    activity.startActivity(intent);
                }

                return;
            case 6:
                FragmentActivity hostActivity = this.getActivity();
                if (hostActivity != null) {
                    this.closeDrawer();
                    this.startActivity(new Intent(hostActivity, AboutActivity.class));
                }
                break;
            case 7:
                this.closeDrawer();
                context = this.getContext();
                if (context != null) {
                    // Logout runs only with a context; the drawer has already been asked to close.
                    AppUtils.logout(context);
                }
                break;
            case 8:
                context = this.getContext();
                if (context != null) {
                    this.closeDrawer();
                    intent = new Intent(context, AppLanguageActivity.class);
                    context.startActivity(intent);
                    return;
                }

                return;
            case 9:
                context = this.getContext();
                if (context != null) {
                    this.closeDrawer();
                    intent = new Intent(context, RecordingActivity.class);
                    context.startActivity(intent);
                    return;
                }

                return;
            case 10:
                context = this.getContext();
                if (context != null) {
                    this.closeDrawer();
                    model = new CategoryModel();
                    model.setCategoryName(this.getString(R.string.all));
                    model.setCategoryId("-1");
                    model.setStreamType("playlist");
                    intent = new Intent(this.getContext(), StreamWithCatActivity.class);
                    intent.putExtra("model", model);
                    context.startActivity(intent);
                }
                break;
            case 11:
                context = this.getContext();
                if (context != null) {
                    this.closeDrawer();
                    intent = new Intent(context, ParentalControlActivity.class);
                    context.startActivity(intent);
                    return;
                }

                return;
            case 12:
                context = this.getContext();
                if (context != null) {
                    this.closeDrawer();
                    intent = new Intent(context, AddedExternalPlayerActivity.class);
                    context.startActivity(intent);
                    return;
                }

                return;
            case 13:
                context = this.getContext();
                if (context != null) {
                    this.closeDrawer();
                    intent = new Intent(context, PlayerSelectionActivity.class);
                    context.startActivity(intent);
                    return;
                }

                return;
            case 14:
                context = this.getContext();
                if (context != null) {
                    this.closeDrawer();
                    intent = new Intent(context, EPGActivity.class);
                    context.startActivity(intent);
                    return;
                }

                return;
            case 15:
                context = this.getContext();
                if (context != null) {
                    this.closeDrawer();
                    intent = new Intent(context, SpeedTestActivity.class);
                    context.startActivity(intent);
                    return;
                }

                return;
            case 16:
            default:
                break;
            case 17:
                context = this.getContext();
                if (context != null) {
                    this.closeDrawer();
                    // The backup screen is started with the action string BackUp set on the
                    // intent.
                    intent = (new Intent(context, BackUpActivity.class)).setAction("BackUp");
                    context.startActivity(intent);
                    return;
                }
        }

    }

    /**
     * newInstance stores a fresh fragment in the static field and reads it back, so getInstance
     * returns that same object afterwards until setInstance replaces it.
     */
    public static final class Companion {
        @Nullable
        public final ProfileFragment newInstance() {
            this.setInstance(new ProfileFragment());
            return this.getInstance();
        }

        @Nullable
        public final ProfileFragment getInstance() {
            return ProfileFragment.getInstance();
        }

        public final void setInstance(@Nullable ProfileFragment fragment) {
            ProfileFragment.setInstance(fragment);
        }

        private Companion() {
        }

        /**
         * Public constructor taking an unused marker; it delegates to the private one and is
         * called with null to build Companion.
         */
        public Companion(DefaultConstructorMarker constructorMarker) {
            this();
        }
    }
}
