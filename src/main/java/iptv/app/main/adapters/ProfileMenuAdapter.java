/*
 * Binds a list of MenuItemModel, owned by the caller, to rows inflated from item_profile_menu. The
 * list is held, not copied, so changes to it show only after the caller notifies the adapter. Each
 * bind sets a fresh click listener that passes the entry's id, not its position, to
 * ItemClickCallback.
 */
package iptv.app.main.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fedicapou2105.R;
import com.xtreampro.xtreamproiptv.models.MenuItemModel;

import iptv.app.main.interfaces.callbacks.ItemClickCallback;

import java.util.ArrayList;

/**
 * Rows of the account menu, an icon and a title each. A tap hands the entry's id to the callback.
 */
public class ProfileMenuAdapter extends RecyclerView.Adapter<ProfileMenuAdapter.ViewHolder> {
    private final Context context;
    private final ArrayList<MenuItemModel> items;
    private final ItemClickCallback callback;

    public ProfileMenuAdapter(Context context, ArrayList<MenuItemModel> items, ItemClickCallback callback) {
        this.context = context;
        this.items = items;
        this.callback = callback;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // With attachToRoot false the RecyclerView adds the row itself. The parent is passed only
        // so the row's layout params are resolved.
        return new ViewHolder(LayoutInflater.from(this.context).inflate(R.layout.item_profile_menu, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Final and captured on each bind, so a recycled row reports the entry it was last bound
        // to.
        final MenuItemModel item = this.items.get(position);
        holder.icon.setImageDrawable(item.getIcon());
        holder.title.setText(item.getTitle());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ProfileMenuAdapter.this.callback.onItemClick(item.getId());
            }
        });
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    /**
     * Looks up the icon and title views once per row instead of on every bind.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView title;

        ViewHolder(View view) {
            super(view);
            this.icon = view.findViewById(R.id.iv_icon);
            this.title = view.findViewById(R.id.tv_title);
        }
    }
}
