/*
 * Shows the device's artists in a RecyclerView, as a one-column list or a two-column grid chosen
 * by a stored setting, fed from a shared artists cursor held by the application class. Each row
 * bind runs extra queries to count the artist's albums and tracks, loads custom artwork from a
 * stored id-to-path map, and keeps a per-row track cursor that the row's actions (next, enqueue,
 * playlist, artwork, share, delete) act on. A bottom container slides with the list's scrolling.
 * M() requeries and swaps the shared cursor only when the artist count changed. Deleting stores
 * the artist id in an exclusion list, extends the saved selection, and swaps in a requeried cursor
 * on the main handler.
 */
package app.album.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.callback.PlaybackListener;
import app.database.SongDatabase;
import app.media.CursorRecyclerAdapter;
import app.media.MediaUtils;
import app.model.SongEntry;
import app.prefs.SettingsStore;

import com.dorredor.musicplayer.Activities.AddsongToPlaylistScreen;
import com.dorredor.musicplayer.Activities.ArtistSongListScreen;
import com.dorredor.musicplayer.MusicPlayerApplication;
import com.musicplayer.volumnbooster.audioplayer.R;

import java.util.HashMap;
import java.util.List;

import net.cachapa.expandablelayout.ExpandableLayout;

public class ArtistListFragment extends SongEditorFragment {
	/**
	 * Static so that requeryExcluding and the adapter can reach it; it is set only in
	 * onCreateView, so it is null before the first view is created.
	 */
	public static Context			appContext;
	public SettingsStore				settings;
	/**
	 * Static so that the static swapCursorAndNotify can swap its cursor; each onCreateView
	 * replaces it.
	 */
	public static ArtistAdapter	adapter;
	/**
	 * The single inline options row that is open in list mode, or null; onMoreClicked collapses it
	 * before it opens another row.
	 */
	public ExpandableLayout		expandedLayout;
	/**
	 * Set to a row's position when that row is tapped to open its songs; M() passes it to the
	 * adapter after a cursor swap.
	 */
	public int						expandedPosition;
	/**
	 * Maps an artist id to a stored image path; reloaded from settings in M() and after each
	 * artwork change so that rebinds show the new art.
	 */
	public HashMap<Integer, String> artistImages = new HashMap<>();

    @Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
		final View view = inflater.inflate(R.layout.fragment_album_song_list, null);
        appContext = W();
        settings = SettingsStore.getInstance(appContext);

		final RecyclerView recyclerViewGrid = view.findViewById(R.id.recyclerview_grid);
		LinearLayout llRoot=view.findViewById(R.id.llroot);

		// One-element arrays let the anonymous listeners below store heights measured after
		// layout, which the scroll listener then reads.
		final int[] sliderHeight = new int[1];
		final int[] bottomContainerHeight = new int[1];

		recyclerViewGrid.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				// Each layout listener removes itself at once, so each height is measured only at
				// the first layout pass.
				recyclerViewGrid.getViewTreeObserver().removeOnGlobalLayoutListener(this);
				sliderHeight[0] = recyclerViewGrid.getMeasuredHeight();
			}
		});
		llRoot.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				llRoot.getViewTreeObserver().removeOnGlobalLayoutListener(this);
				bottomContainerHeight[0] = llRoot.getMeasuredHeight();

			}
		});

		recyclerViewGrid.h(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
				super.onScrolled(recyclerView, dx, dy);
				// The container can slide at most the grid height minus its own height; for
				// example, a 1600 px grid and a 200 px container give a range of 1400.
				int totalScrollRange = sliderHeight[0] - bottomContainerHeight[0];
				if(recyclerViewGrid.canScrollVertically(1)) {

					// While the list can still scroll down, the translation follows dy, clamped to
					// 0..range: from 100 with dy 30 it becomes 130, and with dy -150 it becomes
					// max(0, -50) = 0. At the bottom, it resets to 0 so the container is fully
					// shown.
					int translationY = (int) Math.max(0, Math.min(llRoot.getTranslationY() + dy, totalScrollRange));
					llRoot.setTranslationY(translationY);
				}else {
					llRoot.setTranslationY(0);
				}
			}
		});

		// Album type 0 gives a vertical list and any other value a 2-column grid;
		// onCreateViewHolder reads the same setting to pick the row layout, so the two stay in
		// step.
		recyclerViewGrid.setLayoutManager(settings.getAlbumType()==0?new LinearLayoutManager(LinearLayoutManager.VERTICAL, false):
				new GridLayoutManager(V(),2));
		adapter = new ArtistAdapter(appContext, MusicPlayerApplication.artistsCursor);

		recyclerViewGrid.setAdapter(adapter);

		final TextView txtNoSongFound = view.findViewById(R.id.txtNoSong);
		txtNoSongFound.setText("No Artist Found!");
		// The empty-state message is decided only here, from the shared cursor's count at view
		// creation.
		final int count = MusicPlayerApplication.artistsCursor.getCount();
		if(count > 0) {
			txtNoSongFound.setVisibility(View.GONE);
			recyclerViewGrid.setVisibility(View.VISIBLE);
		} else {
			txtNoSongFound.setVisibility(View.VISIBLE);
			recyclerViewGrid.setVisibility(View.GONE);
		}
		return view;
	}

	// Reloads the artist list when the number of artists has changed
	@SuppressLint("RestrictedApi")
	@Override
	public void M() {
		this.E = true;
		Log.e("sadhsajhkdjaksdsa", " ===== on view visible ");
		settings = SettingsStore.getInstance(appContext);
		// The artwork map is reloaded before any swap, so rows rebound after this call see current
		// art.
		artistImages = settings.getArtistArt();
		Cursor currentCursor = MusicPlayerApplication.artistsCursor;
		Cursor newCursor = MediaUtils.getInstance().queryArtists(appContext, settings.getArtistSelectionArg(), settings.getArtistSortArg());
		// Only a change in count triggers a swap; with an equal count, the fresh cursor is closed
		// and the old one stays in use.
		if(currentCursor.getCount() != newCursor.getCount()) {
			MusicPlayerApplication.artistsCursor = newCursor;
			// swapCursor hands back the previous cursor, which is closed here because the shared
			// field already points at the new one.
			Cursor oldCursor = adapter.swapCursor(newCursor);
			if (oldCursor != null) {
				oldCursor.close();
			}

			adapter.d(expandedPosition);
			adapter.a_5.b();
		} else {
			newCursor.close();
		}

	}
	/**
	 * Binds each artist row from the cursor that CursorRecyclerAdapter passes to bindView, and
	 * reads and writes the fragment's fields (settings, artistImages, expandedLayout,
	 * expandedPosition).
	 */
	public class ArtistAdapter extends CursorRecyclerAdapter {


		public ArtistAdapter(final Context context, final Cursor cursor) {
			super(context, cursor);
		}

		/**
		 * Holds the row's views, found once per holder; songsCursor is the track cursor from the
		 * holder's latest bind and is replaced on every rebind.
		 */
		public class ArtistViewHolder extends RecyclerView.ViewHolder {
			public final ImageView		albumArtView;
			public final ImageView		defaultIcon;
			public final TextView		titleText;
			public final TextView		subtitleText;
			public final ImageView		moreButton;
			public final TextView		nextText;
			public ExpandableLayout	expandLayout;
			public RelativeLayout		playNextLayout;
			public RelativeLayout		enqueueLayout;
			public RelativeLayout		playlistLayout;
			public RelativeLayout		artworkLayout;
			public RelativeLayout		shareLayout;
			public RelativeLayout		deleteLayout;
			public Cursor		songsCursor;

			public ArtistViewHolder(final View itemView) {
				super(itemView);
				this.titleText = itemView.findViewById(R.id.line1);
				this.subtitleText = itemView.findViewById(R.id.line2);
				this.defaultIcon = itemView.findViewById(R.id.iconDefault);
				this.albumArtView = itemView.findViewById(R.id.imgAlbumArt);
				this.moreButton = itemView.findViewById(R.id.imgMore);
				this.expandLayout = itemView.findViewById(R.id.llMoreExpand);
				this.playNextLayout = itemView.findViewById(R.id.llNext);
				this.enqueueLayout = itemView.findViewById(R.id.llEnqueue);
				this.playlistLayout = itemView.findViewById(R.id.llPlaylist);
				this.artworkLayout = itemView.findViewById(R.id.llArtwork);
				this.shareLayout = itemView.findViewById(R.id.llShare);
				this.deleteLayout = itemView.findViewById(R.id.llDelete);
				this.nextText = itemView.findViewById(R.id.txtNext);
			}
		}

		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			View view = LayoutInflater.from(parent.getContext())
					.inflate(settings.getAlbumType()==0?R.layout.inflate_list_item:R.layout.inflate_grid_item, parent, false);
			return new ArtistViewHolder(view);
		}
		@Override
		public void bindView(final RecyclerView.b0 viewHolder, final Cursor cursor, final int position) {
			final ArtistViewHolder holder = (ArtistViewHolder) viewHolder;
			SongEntry artistEntry = new SongEntry();
			artistEntry.id = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Audio.Artists._ID));
			artistEntry.title = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Artists.ARTIST));
			Cursor cursorAlbum = SongDatabase.getInstance(appContext).getAlbumsByArtist(artistEntry.title, settings.getAlbumSortArg(), settings.getAlbumSelectionArg());
			if (cursorAlbum != null) {
				artistEntry.albumCount = cursorAlbum.getCount();
				cursorAlbum.close();
			} else {
				artistEntry.albumCount = 0;
			}
			Cursor cursorTrack = MediaUtils.getInstance().queryArtistTracks(appContext, artistEntry.title, settings.getTrackSelectionArg(), settings.getTrackSortArg());
			if (cursorTrack != null) {
				artistEntry.trackCount = cursorTrack.getCount();
				cursorTrack.close();
			} else {
				artistEntry.trackCount = 0;
			}
			holder.titleText.setText(artistEntry.title);
			// Only counts above 1 get the plural: 3 tracks and 1 album give "3 songs | 1 album",
			// and 0 tracks give "0 song | ...".
			if (artistEntry.trackCount > 1) {
				holder.subtitleText.setText(artistEntry.trackCount + " songs | " + artistEntry.albumCount + " album");
			} else {
				holder.subtitleText.setText(artistEntry.trackCount + " song | " + artistEntry.albumCount + " album");
			}

			Bitmap bitmap = null;
			// A bitmap is used only when the id has a stored path and loading it returns non-null;
			// otherwise the default icon shows. Both visibilities are set each time because
			// holders are recycled.
			if(artistImages.containsKey(artistEntry.id))
				bitmap = MediaUtils.getInstance().loadBitmap(artistImages.get(artistEntry.id));

			if(bitmap!=null) {
				holder.albumArtView.setVisibility(View.VISIBLE);
				holder.defaultIcon.setVisibility(View.GONE);
				holder.albumArtView.setImageBitmap(bitmap);
			} else {
				holder.albumArtView.setVisibility(View.GONE);
				holder.defaultIcon.setVisibility(View.VISIBLE);
				holder.defaultIcon.setImageDrawable(v().getDrawable(R.drawable.ic_user));
			}

			holder.nextText.setText("Next");
			// A recycled holder starts collapsed, and if it was the tracked open row the tracking
			// is cleared, so a later tap does not act on a row now showing another artist.
			holder.expandLayout.setExpanded(false);
			if (expandedLayout == holder.expandLayout) {
				expandedLayout = null;
			}
			// The row's cursor from its earlier bind is closed, unless it became the player's list.
			MediaUtils.closeUnlessPlaying(holder.songsCursor);
			// The listeners below capture this cursor as well, so every row action works on this
			// artist's tracks from this bind.
			Cursor artistTracks = MediaUtils.getInstance().queryArtistTracks(appContext, artistEntry.title, settings.getTrackSelectionArg(), settings.getTrackSortArg());
			holder.songsCursor = artistTracks;


			// The position is captured at bind time and reused by the actions for intents and item
			// notifications.
			holder.itemView.setOnClickListener((view) -> openArtistSongs(position, artistEntry, view));
			holder.playNextLayout.setOnClickListener((new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					MediaUtils.getInstance().playNext(artistTracks, appContext);
					// Each inline action calls the row's expand layout, sets a 300 ms duration and
					// clears expandedLayout, so afterwards no row is tracked as open.
					holder.expandLayout.a();
					holder.expandLayout.setDuration(300);
					expandedLayout = null;
				}
			}));
			holder.enqueueLayout.setOnClickListener((new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					MediaUtils.getInstance().enqueue(appContext, artistTracks);
					holder.expandLayout.a();
					holder.expandLayout.setDuration(300);
					expandedLayout = null;
				}
			}));
			holder.playlistLayout.setOnClickListener((view) -> onAddToPlaylistClicked(holder, position, artistEntry, view));
			holder.artworkLayout.setOnClickListener((new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// After an artwork change, the callback reloads the artwork map and refreshes
					// only this position on the UI thread.
					showChangeArtDialog(artistEntry, new PlaybackListener() {
						@Override
						public void run() {
							artistImages = settings.getArtistArt();
							MediaUtils.runOnUiThread(() -> refreshItemAt(position));
						}
					});
					holder.expandLayout.a();
					holder.expandLayout.setDuration(300);
					expandedLayout = null;
				}
			}));
			holder.shareLayout.setOnClickListener((new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					holder.expandLayout.a();
					holder.expandLayout.setDuration(300);
					expandedLayout = null;
					MediaUtils.getInstance().share(V(), MediaUtils.getInstance().getTrackList(artistTracks), null);
				}
			}));
			holder.deleteLayout.setOnClickListener((new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					holder.expandLayout.a();
					holder.expandLayout.setDuration(300);
					expandedLayout = null;
					// Once the delete dialog confirms, the artist goes through requeryExcluding
					// and is dropped from the list.
					showDeleteDialog(1, artistEntry, new PlaybackListener() {
						@Override
						public void run() {
							removeFromNowPlaying(artistEntry, position);
						}
					});
				}
			}));
			holder.moreButton.setOnClickListener((view) -> {
				onMoreClicked(holder, artistTracks, position, artistEntry, view);
			});

		}

		/**
		 * Starts the playlist screen with the source type, the row position and the artist name as
		 * "type", "pos" and "name" extras.
		 */
		public void onAddToPlaylistClicked(ArtistViewHolder holder, int position, SongEntry entry, View v) {
			holder.expandLayout.a();
			holder.expandLayout.setDuration(300);
			expandedLayout = null;
			Intent i = new Intent(appContext, AddsongToPlaylistScreen.class);
			i.putExtra("type", MediaUtils.getInstance().sourceType);
			i.putExtra("pos", position);
			i.putExtra("name", entry.title);
			g0(i);
		}

		/**
		 * The grid popup's delete path; it does the same thing as removeFromNowPlaying, which the
		 * list row uses.
		 */
		public void removeFromQueue(SongEntry artistEntry, int position) {
			requeryExcluding(ArtistListFragment.this, artistEntry.id, position);
		}

		public void removeFromNowPlaying(SongEntry artistEntry, int position) {
			requeryExcluding(ArtistListFragment.this, artistEntry.id, position);
		}

		// List mode toggles the inline options row, grid mode shows a popup menu
		public void onMoreClicked(ArtistViewHolder holder, Cursor cursorTrack, int position, SongEntry artistEntry, View v) {
			if(settings.getAlbumType()==0){
				// In list mode the open row is collapsed first with a 300 ms animation, and the
				// tapped row is handled after a 300 ms delay so the collapse finishes first.
				// Tapping the open row's button again only closes it and clears the tracking.
				if(expandedLayout != null) {
					expandedLayout.setDuration(300);
					expandedLayout.d(false, true);
				}
				if(expandedLayout != holder.expandLayout) {
					new Handler().postDelayed(() -> {
						holder.expandLayout.c();
						expandedLayout = holder.expandLayout;
					}, 300);
				} else {
					expandedLayout = null;
				}
			}else {
				LayoutInflater inflater = (LayoutInflater) appContext.getApplicationContext()
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				// In grid mode a new popup is built on each tap; the trim, ringtone and edit
				// entries are hidden because they are not offered for an artist.
				View view = inflater.inflate(R.layout.item_more_tracks, null);
				view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);

				PopupWindow popupWindow = new PopupWindow(view,
						ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
				popupWindow.setElevation(20.f);
				Rect anchorViewLocation = MediaUtils.getInstance().getViewBounds(holder.moreButton);
				popupWindow.showAtLocation(holder.moreButton, Gravity.TOP | Gravity.LEFT, anchorViewLocation.left,
						anchorViewLocation.bottom);

				// Displays a popup window with button position as anchor
				popupWindow.showAsDropDown(holder.moreButton, 0, 5);

				TextView txtPlayNext = view.findViewById(R.id.txtPlayNext);
				TextView txtEnqueue = view.findViewById(R.id.txtEnqueue);
				TextView txtAddToPlaylist = view.findViewById(R.id.txtAddToPlaylist);
				TextView txtTrim = view.findViewById(R.id.txtTrim);
				txtTrim.setVisibility(View.GONE);
				TextView txtSetRingtone = view.findViewById(R.id.txtSetAsRingtone);
				txtSetRingtone.setVisibility(View.GONE);
				TextView txtArtwork = view.findViewById(R.id.txtArtwork);
				TextView txtEditSong = view.findViewById(R.id.txtEditTrack);
				txtEditSong.setVisibility(View.GONE);
				TextView txtShare = view.findViewById(R.id.txtShare);
				TextView txtDelete = view.findViewById(R.id.txtDelete);

				txtPlayNext.setText("Play");
				txtPlayNext.setOnClickListener((clicked) -> {
					MediaUtils.getInstance().playNext(cursorTrack, appContext);
					popupWindow.dismiss();
				});
				txtEnqueue.setOnClickListener((clicked) -> {
					MediaUtils.getInstance().enqueue(appContext, cursorTrack);
					popupWindow.dismiss();
				});
				txtAddToPlaylist.setOnClickListener((clicked) -> {
					onPopupAddToPlaylist(position, artistEntry, popupWindow, clicked);
				});
				txtArtwork.setOnClickListener((clicked) -> {
					// As in the list row, the callback reloads the artwork map and then updates
					// this position on the UI thread.
					showChangeArtDialog(artistEntry, new PlaybackListener() {
						@Override
						public void run() {
							artistImages = settings.getArtistArt();
							MediaUtils.runOnUiThread(() -> d(position));
						}
					});
					popupWindow.dismiss();
				});
				txtShare.setOnClickListener((clicked) -> {
					popupWindow.dismiss();
					MediaUtils.getInstance().share(appContext,MediaUtils.getInstance().getTrackList(cursorTrack),null);
				});
				txtDelete.setOnClickListener((clicked) -> {
					showDeleteDialog(1, artistEntry, new PlaybackListener() {
						@Override
						public void run() {
							removeFromQueue(artistEntry, position);
						}
					});
					popupWindow.dismiss();
				});
			}
		}

		/**
		 * Uses the same extras as onAddToPlaylistClicked, but dismisses the popup after starting
		 * the screen.
		 */
		public void onPopupAddToPlaylist(int position, SongEntry entry, PopupWindow popupWindow, View v) {
			Intent i = new Intent(appContext, AddsongToPlaylistScreen.class);
			i.putExtra("type", MediaUtils.getInstance().sourceType);
			i.putExtra("pos", position);
			i.putExtra("name", entry.title);
			g0(i);
			popupWindow.dismiss();
		}

		/**
		 * Called from the list row's artwork callback with the position captured at bind time.
		 */
		public void refreshItemAt(int pos) {
			a_5.d(pos, 1);
		}

		/**
		 * Records the position for M(), then passes the artist entry serialized under "model"
		 * inside a bundle, plus its title under "key". Any exception is printed and not rethrown.
		 */
		public void openArtistSongs(final int position, SongEntry artistEntry, final View v) {
			try {
				expandedPosition = position;
				final Intent i = new Intent(appContext, ArtistSongListScreen.class);
				final Bundle bundle = new Bundle();
				bundle.putSerializable("model", artistEntry);
				i.putExtra("bundle", bundle);
				i.putExtra("key", artistEntry.title);
				g0(i);
			} catch (final Exception e) {
				e.printStackTrace();
			}
		}
	}

	// Hides the artist from the list and requeries the artists without it
	public static void requeryExcluding(final ArtistListFragment fragment, final int localId, final int position) {
		// The id is appended to the stored list and saved without a duplicate check, so deleting
		// the same artist twice stores its id twice.
		List<Integer> artistExcludeList = SettingsStore.getInstance(fragment.W()).getDeletedArtistIds();
		artistExcludeList.add(localId);
		SettingsStore.getInstance(fragment.W()).setDeletedArtistIds(artistExcludeList);
		String selection = SettingsStore.getInstance(fragment.W()).getArtistSelectionArg();
		// Both tests check for an empty selection. From "" with id 42 the selection becomes "_id
		// != 42"; deleting 7 next gives "_id != 42 and _id != 7".
		if(!selection.equalsIgnoreCase("") && !selection.isEmpty())
			selection = selection + " and "+ MediaStore.Audio.Media._ID+" != "+ localId;
		else
			selection = MediaStore.Audio.Media._ID+" != "+ localId;
		// The extended selection is saved, so M() and later artist queries keep excluding the
		// artist.
		SettingsStore.getInstance(fragment.W()).setArtistSelectionArg(selection);
		MediaUtils utils = MediaUtils.getInstance();
		final Cursor newCursor = utils.queryArtists(appContext, selection, SettingsStore.getInstance(fragment.W()).getArtistSortArg());
		// The query runs on the calling thread, and the swap and adapter notifications are posted
		// to the main handler.
		MusicPlayerApplication.mainHandler.post(() -> {
			swapCursorAndNotify(position, newCursor);
		});
	}

	/**
	 * Takes the row position and the requeried cursor; the count of the cursor that swapCursor
	 * returns is passed on together with the position.
	 */
	public static void swapCursorAndNotify(int position, Cursor newCursor) {
		adapter.a_5.f(position, 1);
		Cursor swappedCursor = adapter.swapCursor(newCursor);
		adapter.a_5.d(position, swappedCursor.getCount());
	}
}
