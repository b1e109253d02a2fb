/*
 * Builds the folder list screen. On view creation it sorts the shared
 * MusicPlayerApplication.folderList in place by the stored option, sets the home shuffle button
 * from the stored shuffle pages, and attaches an adapter that reads that same shared list on every
 * call. Each row shows name, path, song count and any stored artwork, plus a menu to play,
 * enqueue, add to a playlist, change artwork, share or delete. At most one menu is tracked as
 * open, in expandedLayout. Deleting writes the folder name to preferences and the database before
 * the row leaves the list and the adapter is notified on the UI thread.
 */
package app.album.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.database.SongDatabase;
import app.media.MediaUtils;
import app.model.AlbumArtInfo;
import app.prefs.SettingsStore;

import app.util.CommonUtils;

import com.dorredor.musicplayer.Activities.AddsongToPlaylistScreen;
import com.dorredor.musicplayer.Activities.AlbumSongsListScreen;
import com.dorredor.musicplayer.Activities.HomeScreen;
import com.dorredor.musicplayer.MusicPlayerApplication;
import com.musicplayer.volumnbooster.audioplayer.R;

import java.io.File;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import net.cachapa.expandablelayout.ExpandableLayout;

/**
 * Lists the folders in the shared MusicPlayerApplication.folderList list. The list is sorted in
 * place by the saved preference, and each row has a collapsible action menu.
 */
public class FolderFragment extends SongEditorFragment {


	public static Context appContext;
	public SettingsStore preferences;
	public SongDatabase hiddenStore;
	public static FolderAdapter folderAdapter;
	/**
	 * Maps a folder name to its stored artwork path. Rows look it up by name, and M swaps in a
	 * fresh map from preferences.
	 */
	public HashMap<String, String> albumArtPaths = new HashMap<>();
	/**
	 * The row menu currently tracked as open, or null. It is shared by all rows, so a tap on one
	 * row's more button first acts on the previously opened layout.
	 */
	public ExpandableLayout expandedLayout;

	/**
	 * Inflates the list layout and applies the shuffle-button rule and the folder sort. It then
	 * wires height tracking and the adapter, and shows either the list or the empty text depending
	 * on the list size at this moment.
	 */
	@Override
	@SuppressLint("RestrictedApi")
	public View I(LayoutInflater inflater, ViewGroup parent, Bundle state) {

		View view = inflater.inflate(R.layout.fragment_songall_list, null);

		preferences = SettingsStore.getInstance(appContext);
		if (preferences.getShufflePages().contains(v().getString(R.string.folders_title))) {
			HomeScreen.shuffleButton.setVisibility(View.VISIBLE);
		} else {
			HomeScreen.shuffleButton.setVisibility(View.GONE);
		}
		hiddenStore = SongDatabase.getInstance(appContext);

		// Folder sort option: 0 name, 2 name reversed, 1 song count reversed, 3 date, 4 reversed order
		if (preferences.getFolderSortOpt() == 0)
			MusicPlayerApplication.folderList.sort(FolderFragment::compareByNameIgnoreCase);
		else if (preferences.getFolderSortOpt() == 2) {
			// Option 2 sorts by lowercase name and then reverses: beta and Alpha sort to alpha,
			// beta and end as beta, Alpha.
			MusicPlayerApplication.folderList.sort(FolderFragment::compareByNameCaseless);
			Collections.reverse(MusicPlayerApplication.folderList);
		} else if (preferences.getFolderSortOpt() == 1) {
			// Sorting by ascending count and then reversing puts the largest folders first. Counts
			// 3 and 10 sort to 3, 10 and end as 10, 3.
			MusicPlayerApplication.folderList.sort(FolderFragment::compareByCount);
			Collections.reverse(MusicPlayerApplication.folderList);
		} else if (preferences.getFolderSortOpt() == 3) {
			// One English-locale formatter is built per sort and reused for every comparison. The
			// fixed locale keeps AM/PM parsing the same whatever the device language.
			DateFormat adf = new SimpleDateFormat("yyyy-MM-dd hh:mm a", Locale.ENGLISH);
			MusicPlayerApplication.folderList.sort((x, y) -> compareByDate(adf, x, y));
		} else if (preferences.getFolderSortOpt() == 4)
			Collections.reverse(MusicPlayerApplication.folderList);

		// The shared list now holds its display order. Option 4 only reverses whatever order the
		// list already had, and any other value leaves it unchanged.
		RecyclerView recyclerView = view.findViewById(R.id.recycler_allSongs);
		RelativeLayout layout = view.findViewById(R.id.root);
		// These one-element arrays are mutable height holders, shared by reference with the two
		// layout listeners and the scroll listener built below.
		final int[] recyclerHeight = new int[1];
		final int[] layoutHeight = new int[1];
		final RecyclerHeightListener2 listener2 = new RecyclerHeightListener2(this, recyclerView, recyclerHeight);
		recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(listener2);
		final LayoutHeightListener4 listener4 = new LayoutHeightListener4(this, layout, layoutHeight);
		layout.getViewTreeObserver().addOnGlobalLayoutListener(listener4);
		recyclerView.h(new FabScrollListener3(this, recyclerHeight, layoutHeight));

		recyclerView.setLayoutManager(new LinearLayoutManager(LinearLayoutManager.VERTICAL, false));
		recyclerView.setAdapter(folderAdapter = new FolderAdapter(V()));

		TextView emptyPlaceholder = view.findViewById(R.id.txtNoDataFound);
		emptyPlaceholder.setText("No Folder Found!");
		if (MusicPlayerApplication.folderList.size() > 0) {
			emptyPlaceholder.setVisibility(View.GONE);
			recyclerView.setVisibility(View.VISIBLE);
		} else {
			emptyPlaceholder.setVisibility(View.VISIBLE);
			recyclerView.setVisibility(View.GONE);
		}

		return view;

	}

	/**
	 * Orders by a date string kept in the artwork field. If either string fails to parse, it
	 * returns 0 and the pair counts as equal; both strings are logged on every comparison.
	 */
	public static int compareByDate(DateFormat adf, AlbumArtInfo x, AlbumArtInfo y) {
		try {
			Log.e("Afafafadfsad", "==== " + y.artwork + " ==== " + x.artwork);
			return adf.parse(x.artwork).compareTo(adf.parse(y.artwork));
		} catch (ParseException e) {
			return 0;
		}
	}

	/**
	 * Ascending by song count, boxed to Long for compareTo; option 1 reverses the result.
	 */
	public static int compareByCount(AlbumArtInfo x, AlbumArtInfo y) {
		return Long.valueOf(x.count).compareTo(Long.valueOf(y.count));
	}

	/**
	 * Ascending by lowercased name, so case does not affect order. Names that differ only in case
	 * return 0, and because List.sort is stable they keep their existing relative order.
	 */
	public static int compareByNameCaseless(AlbumArtInfo x, AlbumArtInfo y) {
		return x.name.toLowerCase().compareTo(y.name.toLowerCase());
	}

	/**
	 * Same lowercase name comparison, used for sort option 0.
	 */
	public static int compareByNameIgnoreCase(AlbumArtInfo x, AlbumArtInfo y) {
		return x.name.toLowerCase().compareTo(y.name.toLowerCase());
	}

	/**
	 * Reloads the stored folder artwork map, so rows bound afterwards pick up changed art. size -
	 * 1 is the last row index, or -1 when the list is empty.
	 */
	@Override
	@SuppressLint("RestrictedApi")
	public void M() {
		E = true;
		preferences = SettingsStore.getInstance(appContext);
		albumArtPaths = preferences.getFolderArt();
		final int size = MusicPlayerApplication.folderList.size();
		folderAdapter.d(size - 1);
		folderAdapter.a_5.b();
	}


	/**
	 * Works directly on the shared folder list, not a copy, so adapter positions are folderList
	 * indexes and any removal from that list must be notified.
	 */
	public class FolderAdapter extends RecyclerView.Adapter {

		public final Context context;

		public FolderAdapter(Context context) {
			this.context = context;
		}

		@Override
		public int getItemCount() {
			// A null list counts as empty.
			return MusicPlayerApplication.folderList != null ? MusicPlayerApplication.folderList.size() : 0;
		}

		@Override
		public long getItemId(int i) {
			return 0;
		}

		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
			View itemView = CommonUtils.inflate(viewGroup, R.layout.item_folder, viewGroup, false);

			return new FolderViewHolder(itemView);
		}

		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder recyclerViewHolder, int i) {
			final int position = i;
			final FolderViewHolder holder = (FolderViewHolder) recyclerViewHolder;
			final AlbumArtInfo folder = MusicPlayerApplication.folderList.get(position);

			holder.nameText.setText(folder.name);
			holder.pathText.setText(folder.path);
			holder.pathText.setEllipsize(TextUtils.TruncateAt.MIDDLE);
			// Only counts above 1 take the plural, so a count of 1 reads as "1 song".
			if (folder.count > 1) holder.countText.setText(folder.count + " songs");
			else holder.countText.setText(folder.count + " song");

			Bitmap artBitmap = null;
			// The default image shows when no path is stored for this folder name or when no
			// bitmap comes back.
			if (albumArtPaths.containsKey(folder.name))
				artBitmap = MediaUtils.getInstance().loadBitmap(albumArtPaths.get(folder.name));
			if (artBitmap != null) {
				holder.albumArtImage.setVisibility(View.VISIBLE);
				holder.defaultImage.setVisibility(View.GONE);
				holder.albumArtImage.setImageBitmap(artBitmap);
			} else {
				holder.albumArtImage.setVisibility(View.GONE);
				holder.defaultImage.setVisibility(View.VISIBLE);
			}

			// The play, enqueue and share handlers each query the folder's songs when tapped.

			holder.nextButton.setOnClickListener(v -> {
				// The folder's songs are queried at tap time, so the cursor reflects the folder's
				// contents at that moment, not at bind time.
				MediaUtils.getInstance().playAll(queryFolderSongs(folder), context);
				// Every menu action also sets the duration to 300 ms and clears expandedLayout, so
				// the next more tap does not act on this row's layout again.
				holder.expandLayout.a();
				holder.expandLayout.setDuration(300);
				expandedLayout = null;
			});

			holder.enqueueButton.setOnClickListener(v -> {
				MediaUtils.getInstance().enqueueSongs(context, queryFolderSongs(folder));
				holder.expandLayout.a();
				holder.expandLayout.setDuration(300);
				expandedLayout = null;
			});

			holder.playlistButton.setOnClickListener(v -> {
				holder.expandLayout.a();
				holder.expandLayout.setDuration(300);
				expandedLayout = null;

                Intent intent = new Intent(context, AddsongToPlaylistScreen.class);
                intent.putExtra("type", MediaUtils.getInstance().presetFive);
                intent.putExtra("pos", position);
                g0(intent);
			});

			holder.artworkButton.setOnClickListener(v -> {
				// The artwork callback goes through runOnUiThread, so d(position) runs on the UI
				// thread.
				showChangeArtDialog(folder, () -> MediaUtils.runOnUiThread(() -> {
					d(position);
				}));
				holder.expandLayout.a();
				holder.expandLayout.setDuration(300);
				expandedLayout = null;
			});

			holder.shareButton.setOnClickListener(v -> {
				holder.expandLayout.a();
				holder.expandLayout.setDuration(300);
				expandedLayout = null;

				// The share action keeps its own cursor. It reads the song URIs from it and closes
				// it afterwards, but only when it is not null.
				Cursor cursor = queryFolderSongs(folder);
				MediaUtils.getInstance().shareSongs(FolderFragment.this.V(), MediaUtils.getInstance().getSongUris(cursor),null);
				if (cursor != null) cursor.close();
			});

			holder.deleteButton.setOnClickListener(v -> {
				holder.expandLayout.a();
				holder.expandLayout.setDuration(300);
				expandedLayout = null;

				// The folder is removed only through the dialog's callback, which uses the folder
				// and index captured at bind time.
				showDeleteFolderDialog(position, () -> removeSong(folder, position));
			});

			holder.itemView.setOnClickListener(view -> openAlbum(folder, position, view));

			// Views are recycled, so every bind starts collapsed. If this holder's layout was the
			// tracked open one, the tracker is cleared to match.
			holder.expandLayout.setExpanded(false);
			if (expandedLayout == holder.expandLayout) {
				expandedLayout = null;
			}
			holder.nextLabel.setText("Play");

			// If some layout is tracked as open, b(true) is called on it with a 300 ms duration.
			// For a different row, c() is called on this row's layout after a matching 300 ms
			// delay and it becomes the tracked one. Tapping the tracked row again only clears the
			// tracker.
			holder.moreButton.setOnClickListener(v -> {
				if (expandedLayout != null) {
					expandedLayout.setDuration(300);
					expandedLayout.b(true);
				}
				if (expandedLayout != holder.expandLayout) {
					// A Handler created during a click binds to the main thread's looper, so the
					// delayed call runs there.
					new Handler().postDelayed(() -> {
						holder.expandLayout.c();
						expandedLayout = holder.expandLayout;
					}, 300);
				} else {
					expandedLayout = null;
				}
			});
		}

		/**
		 * Queries the songs under this folder's path, ordered by the stored track sort argument.
		 */
		private Cursor queryFolderSongs(AlbumArtInfo folder) {
			return MediaUtils.getInstance().queryFolderSongs(context,
					new File(folder.path),
					preferences.getTrackSortArg());
		}

		/**
		 * Starts the folder's song list screen, passing the path as name, type 3 and the bound row
		 * index as pos.
		 */
		public void openAlbum(AlbumArtInfo folder, final int position, View row) {
				Intent intent = new Intent(context, AlbumSongsListScreen.class);
				intent.putExtra("name", folder.path);
				intent.putExtra("type", 3);
				intent.putExtra("pos", position);
				g0(intent);
		}

		/**
		 * The order of steps matters. The name is appended to the stored deleted-folder list and
		 * marked in the database first. Then the row leaves the shared list, and only after that
		 * is the adapter notified on the UI thread, so the size it reads is already the reduced
		 * one.
		 */
		public void removeSong(AlbumArtInfo folder, final int position) {
			List<String> deletedFolderIds = preferences.getDeletedFolderIds();
			deletedFolderIds.add(folder.name);
			preferences.setDeletedFolderIds(deletedFolderIds);

			hiddenStore.markFolderDeleted(folder.name);
			MusicPlayerApplication.folderList.remove(position);
			MediaUtils.runOnUiThread(() -> notifyRemovedAt(position));
		}

		/**
		 * Static, so the posted callback can call it through FolderFragment.folderAdapter. It
		 * reads folderList.size() after the removal.
		 */
		public static void notifyRemovedAt(int position) {
			FolderFragment.folderAdapter.a_5.f(position, 1);
			FolderFragment.folderAdapter.a_5.d(position, MusicPlayerApplication.folderList.size());
		}

		public class FolderViewHolder extends RecyclerView.ViewHolder {

			public TextView nameText;
			public TextView countText;
			public TextView pathText;
			public ImageView defaultImage;
			public ImageView albumArtImage;
			public ImageView moreButton;
			public ExpandableLayout expandLayout;
			public RelativeLayout nextButton;
			public RelativeLayout enqueueButton;
			public RelativeLayout playlistButton;
			public RelativeLayout artworkButton;
			public RelativeLayout shareButton;
			public RelativeLayout deleteButton;
			public TextView nextLabel;

			/**
			 * Finds each child view once per inflated row, so binding only sets values.
			 */
			public FolderViewHolder(View view) {
				super(view);
				nameText = view.findViewById(R.id.txtName);
				countText = view.findViewById(R.id.txtCount);
				pathText = view.findViewById(R.id.txtpath);
				defaultImage = view.findViewById(R.id.imgDefault);
				albumArtImage = view.findViewById(R.id.imgAlbumArt);
				moreButton = view.findViewById(R.id.imgMore);
				expandLayout = view.findViewById(R.id.llMoreExpand);
				nextButton = view.findViewById(R.id.llNext);
				enqueueButton = view.findViewById(R.id.llEnqueue);
				playlistButton = view.findViewById(R.id.llPlaylist);
				artworkButton = view.findViewById(R.id.llArtwork);
				shareButton = view.findViewById(R.id.llShare);
				deleteButton = view.findViewById(R.id.llDelete);
				nextLabel = view.findViewById(R.id.txtNext);
			}
		}
	}
}
