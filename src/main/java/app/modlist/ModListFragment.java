/*
 * Shows one category of mods as a single-column list. The items come from cached JSON in shared
 * preferences, and favorites are marked from the SQLite favorites table. The fragment takes its
 * category from the name argument and hands it to ModAdapter, whose constructor loads the favorite
 * ids and the item list once; onBindViewHolder then fills each ModViewHolder. Every fourth item is
 * locked unless a rewarded video unlocked it or it is a favorite. A holder's click handlers open
 * the detail activity, toggle a favorite or offer a rewarded ad, and call refreshAdapter on the
 * shared static mainActivity.
 */
package app.modlist;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.provider.BaseColumns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.PriteVia.furniture.mods.MainActivity;
import com.PriteVia.furniture.mods.MainAppActivity;
import com.PriteVia.furniture.mods.MyApplication;
import com.PriteVia.furniture.mods.R;
import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdRequest;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.startapp.sdk.adsbase.StartAppAd;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class ModListFragment extends Fragment {
    /**
     * Static so the listeners inside the static ModViewHolder can reach it. Each onCreateView
     * overwrites it, so it holds the activity of the fragment created most recently.
     */
    public static MainActivity mainActivity;
    public String category;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        RecyclerView recyclerView = (RecyclerView) inflater.inflate(
                R.layout.main_adapt, container, false);

        // The arguments must carry a name string. The value favorite selects the favorites view;
        // any other value is used as a preferences key for that category's list.
        category = getArguments().getString("name");
        // Set the adapter
        ModAdapter modAdapter = new ModAdapter(recyclerView.getContext(),category);
        recyclerView.setAdapter(modAdapter);
        recyclerView.setHasFixedSize(true);
        // A GridLayoutManager with a span count of 1 lays the items out as one vertical column.
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(),1));
        // Refreshed here so the click handlers reach the activity that currently hosts this
        // fragment.
        mainActivity = (MainActivity) getActivity();
        return recyclerView;
    }
    /**
     * Holds one row's views and the ModItem bound to it. onBindViewHolder replaces mod on each
     * bind, and all three listeners read it at click time, so they act on the item currently shown
     * rather than the one the holder was created for.
     */
    public static class ModViewHolder extends RecyclerView.ViewHolder{
        public ModItem mod;
        public TextView titleText,descriptionText;
        public ImageView mapImage,closedBadge;
        public ImageButton favoriteButton;
        public ModViewHolder(LayoutInflater inflater, final ViewGroup parent){
            super(inflater.inflate(R.layout.frag_main,parent,false));
            mapImage = itemView.findViewById(R.id.mod_map_image);
            titleText   = itemView.findViewById(R.id.textTitle);
            descriptionText= itemView.findViewById(R.id.textDescription);
            // closedBadge is the lock overlay; its visibility also decides whether a row tap or a
            // favorite tap does anything.
            closedBadge = itemView.findViewById(R.id.closed);
            favoriteButton = itemView.findViewById(R.id.fav_image_button);

            // Tapping the lock opens a dialog that offers to unlock this item by watching a
            // rewarded video.
            closedBadge.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View view) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext());
                        builder.setTitle(view.getContext().getString(R.string.dialog_open_premium_item_title));
                        builder.setMessage(view.getContext().getString(R.string.item_message));
                        builder.setPositiveButton(view.getContext().getString(R.string.positive_button_handleer),
                                new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // The offer only goes ahead when AdsManager reports a rewarded
                                // video as loaded and the appLiveValue preference is true.
                                // Otherwise a toast says the video is not loaded.
                                if(AdsManager.rewardedVideoLoaded && MyApplication.appPrefs.getBoolean("appLiveValue",false)) {
                                    final Context context = view.getContext();
                                    final SharedPreferences prefs = context.getSharedPreferences(
                                            "COINS", Context.MODE_PRIVATE);
                                    // There are three cases. If no ad object exists yet, one is
                                    // set up with the current rewardedListener. If the ad is
                                    // loaded, it is shown. Otherwise a new load is requested.
                                    if (AdsManager.rewardedVideoAd == null) {
                                        AdsManager.setupRewardedVideoAd(context, AdsManager.rewardedListener);
                                    } else if (AdsManager.rewardedVideoAd.isLoaded()) {
                                        AdsManager.rewardedVideoAd.show();
                                    } else {
                                        AdsManager.loadRewardedVideoAd(context);
                                    }
                                    // A one-element array lets the anonymous listener change a
                                    // flag captured from this final local.
                                    final boolean[] shouldLaunchMod = {false};
                                    // The shared rewardedListener is replaced only after the ad
                                    // calls above. The setup branch therefore receives the
                                    // listener that was current before this assignment.
                                    AdsManager.rewardedListener = new AdsManager.AdEventListener() {
                                        @Override
                                        public void onRewardEarned() {
                                            SharedPreferences.Editor editor = prefs.edit();
                                            // Storing true under POSITION plus the folder name in
                                            // COINS is what unlocks the item; for folder castle
                                            // the key is POSITIONcastle. onBindViewHolder checks
                                            // this same key, so refreshAdapter redraws the row
                                            // without the lock.
                                            editor.putBoolean("POSITION"+mod.folderName,
                                                    true);
                                            editor.apply();
                                            shouldLaunchMod[0] = true;
                                            mainActivity.refreshAdapter();
                                        }
                                        @Override
                                        public void onRewardedAdFailed() {
                                        }
                                        @Override
                                        public void onRewardedAdClosed() {
                                            // The detail screen opens only after the ad closes and
                                            // only if a reward was earned first; closing without a
                                            // reward does nothing.
                                            if (shouldLaunchMod[0]) {
                                                Intent intent = new Intent(context,
                                                        MainAppActivity.class);

                                                Bundle bundle = new Bundle();
                                                // The ModItem goes into a Bundle under
                                                // details_map_mod, and that Bundle goes into the
                                                // intent under the same key, so the receiver has to
                                                // unwrap it twice.
                                                bundle.putParcelable("details_map_mod", mod);
                                                intent.putExtra("details_map_mod", bundle);
                                                context.startActivity(intent);
                                            }
                                        }
                                    };
                                } else {
                                    Toast.makeText(view.getContext(), view.getContext().getString
                                            (R.string.toast_revarded_video_not_loaded),
                                            Toast.LENGTH_LONG).show();
                                }
                            }
                        });
                        // The negative button only closes the dialog and leaves the item locked.
                        builder.setNegativeButton(view.getContext().getString(R.string
                                        .dialog_open_primium_item_no_button),
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        dialog.dismiss();
                                    }
                                });
                        builder.show();
                }
            });
        // Toggles the favorite by scanning the stored ids. A match removes the id and shows the
        // empty heart; no match adds the id and shows the red heart. Both paths then call
        // refreshAdapter.
        favoriteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                /*
                 * If map closed, you can't add/remove favorite.
                  */
                if(!(closedBadge.getVisibility()==View.VISIBLE)) {
                    FavoriteStore favoriteStore = new FavoriteStore(view.getContext());
                    // Read from the database on each click instead of using the adapter's cached
                    // favoriteIds, so it sees changes made since the adapter was built.
                    String[] favoriteMapIds = favoriteStore.getFavoriteIds();
                    for (String favoriteId : favoriteMapIds) {
                        if (favoriteId.equals(mod.folderName)) {
                            favoriteStore.removeFavorite(mod.folderName);
                            favoriteButton.setImageResource(R.drawable.heart_for_card);
                            mainActivity.refreshAdapter();
                            // Returning here skips the add below, so one click never removes and
                            // then re-adds the same id.
                            return;
                        }
                    }
                    favoriteButton.setImageResource(R.drawable.heart_red);
                    favoriteStore.addFavorite(mod.folderName);
                    mainActivity.refreshAdapter();
                }
            }
        });
        // A row tap on an unlocked item opens the detail screen and then shows an ad: an AdMob
        // interstitial when appLiveValue is true, otherwise a Start.io ad.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(!(closedBadge.getVisibility()==View.VISIBLE)) {
                    final Context context = view.getContext();
                    Intent intent = new Intent(context, MainAppActivity.class);

                    Bundle bundle = new Bundle();
                    bundle.putParcelable("details_map_mod", mod);
                    intent.putExtra("details_map_mod", bundle);
                    context.startActivity(intent);
                    if (MyApplication.appPrefs.getBoolean("appLiveValue", false)) {
                        // A loaded interstitial is shown. One that exists but is not loaded only
                        // starts loading for a later tap, so this tap shows no AdMob ad.
                        if (AdsManager.interstitialAd != null && AdsManager.interstitialAd.isLoaded()) {
                            AdsManager.showInterstitial();
                        } else if (AdsManager.interstitialAd != null) {
                            AdsManager.interstitialAd.loadAd(new AdRequest.Builder().build());
                        }
                    } else {
                        // Start.io ads
                        new StartAppAd(view.getContext()).showAd();
                    }
                }
            }
        });

        }
    }
/**
 * Builds its whole data set in the constructor, and itemCount is fixed there. A new adapter is
 * needed to reflect new favorites or unlocks.
 */
public static class ModAdapter extends RecyclerView.Adapter<ModViewHolder> {
    public ArrayList<ModItem> mods = new ArrayList<ModItem>();
    public int itemCount;
    /**
     * The TypeToken keeps the generic type so Gson turns the JSON into an ArrayList of ModItem
     * rather than a raw list of maps.
     */
    public Type itemType = new TypeToken<ArrayList<ModItem>>() {
    }.getType();
    public SharedPreferences coinsPrefs;
    public String[] favoriteIds;

    public ModAdapter(Context context, String category) {
        FavoritesDbHelper dbHelper = new FavoritesDbHelper(context);
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        // Define a projection that specifies which columns from the
        // database you will actually use after this query.
        String[] projection = {
                BaseColumns._ID
        };
        // Runs the same query as FavoriteStore.getFavoriteIds, inline. If reading fails,
        // favoriteIds becomes null, which onBindViewHolder treats as having no favorites.
        Cursor cursor = db.query(
                "modAndMapFav",   // The table to query
                projection,             // The array of columns to return (pass null to get all)
                null,              // The columns for the WHERE clause
                null,            // The values for the WHERE clause
                null,                   // don't group the rows
                null,                   // don't filter by row groups
                null               // The sort order
        );
        try {
            favoriteIds = new String[cursor.getCount()];
            int columnIndex = cursor.getColumnIndex(BaseColumns._ID);
            int i = 0;
            while (cursor.moveToNext()) {
                favoriteIds[i] = cursor.getString(columnIndex);
                ++i;
            }
            cursor.close();
        } catch(Throwable e) {
            cursor.close();
            favoriteIds = null;
        }
        dbHelper.close();
        // The favorites view joins the two cached lists, mapDetails and mapDetails2. It keeps each
        // item whose folderName matches a stored favorite id; the break adds an item at most once.
        if (category.equals("favorite")) {
            SharedPreferences sharedPreferences = context.getSharedPreferences("mapDetails", Context.MODE_PRIVATE);
            Gson gson = new Gson();
            String mapsJson = sharedPreferences.getString("mapDetails", null);
            String modsJson = sharedPreferences.getString("mapDetails2", null);
            ArrayList<ModItem> mapList = gson.fromJson(mapsJson, itemType);
            ArrayList<ModItem> modList = gson.fromJson(modsJson, itemType);
            if (modList != null) {
                // combine both Arraylists and apply the filter
                mapList.addAll(modList);
            }
            // Order follows the cached lists, not the favorites table. For example, mapList [a, b,
            // c] with favorites [c, a] gives mods [a, c].
            for (ModItem item : mapList) {
                // if mod is in favorite, add it into the Lists
                for (String string : favoriteIds) {
                    if (item.folderName.equals(string)) {
                        this.mods.add(item);
                        break;
                    }
                }
            }
        } else {
            SharedPreferences sharedPreferences = context.getSharedPreferences("mapDetails", Context.MODE_PRIVATE);
            Gson gson = new Gson();
            String categoryJson = sharedPreferences.getString(category, null);
            // Any other category reads the list stored under the category name itself, in the
            // mapDetails preferences file.
            mods = gson.fromJson(categoryJson, itemType);
        }
        // itemCount is cached once, so later changes to mods are not reported to the RecyclerView.
        itemCount = mods.size();
        coinsPrefs = context.getSharedPreferences("COINS", Context.MODE_PRIVATE);
    }

    @Override
    public int getItemCount() {
        return itemCount;
    }

    @Override
    public void onBindViewHolder(ModViewHolder holder, int position) {
        String imageFolderName = "http://"+holder.mapImage.getContext().getString(R.string.ip_server)+ "/ftp/addons/"+ mods.get(position).folderName+"/";
        String imageUrl = imageFolderName + mods.get(position).imageFiles.get(0);
        Glide.with(holder.mapImage.getContext()).asDrawable()
                .load(imageUrl).into(holder.mapImage);
        holder.titleText.setText(mods
                .get(position).title);
        holder.descriptionText.setText(mods
                .get(position).description);
        holder.mod = mods.get(position);
        // The heart is reset first because holders are recycled; otherwise a red heart from an
        // earlier favorite could stay on a new row.
        holder.favoriteButton.setImageResource(R.drawable.heart_for_card);
        // Every fourth zero-based position (3, 7, 11 and so on) is locked unless COINS holds true
        // for POSITION plus the folder name. Position 3 gives (3 + 1) % 4 == 0, so it is locked,
        // while position 4 gives 1 and is not.
        if ((position + 1) % 4 == 0 && !coinsPrefs.getBoolean("POSITION"+ mods.get
                (position).folderName, false)){
            holder.closedBadge.setVisibility(View.VISIBLE);
        } else {
            holder.closedBadge.setVisibility(View.INVISIBLE);
        }
        if (favoriteIds == null){
            return;
        }
        // A favorite always shows the red heart and never the lock, overriding the lock decided
        // above.
        for (int i = 0; i < favoriteIds.length; i++){
            if (favoriteIds[i].equals(mods.get(position).folderName)){
                holder.favoriteButton.setImageResource(R.drawable.heart_red);
                holder.closedBadge.setVisibility(View.INVISIBLE);
                break;
            }
        }
    }

    @Override
    public ModViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each holder inflates its own frag_main row and attaches its listeners once here, not on
        // each bind.
        return new ModViewHolder(LayoutInflater.from(parent.getContext()),
                parent);
    }
    }
}
