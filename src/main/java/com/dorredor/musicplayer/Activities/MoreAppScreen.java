/*
 * Shows promoted apps from AppListProvider in two grids and opens the Play Store page of an app
 * that is tapped. getMyApps splits the provider's list between the two grids. onCreate builds one
 * loader-animation request from the bundled loader.gif. For each cell, AppAdapter loads the icon
 * from the app's iconUrl, shows the animation in a separate ImageView, and hides that view once
 * the icon is ready.
 */
package com.dorredor.musicplayer.Activities;

import a.b.k.f;
import a.u.u;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.listeners.CloseScreenListener;
import app.promo.apps.AppInfo;
import app.promo.apps.AppListProvider;
import b.c.a.h;
import b.c.a.m.u.k;
import b.c.a.m.u.r;
import b.c.a.q.d_2;
import b.c.a.q.e;

import com.musicplayer.volumnbooster.audioplayer.R;

import java.util.ArrayList;
import java.util.List;

public class MoreAppScreen extends f {
    public List<AppInfo> appsFirstList = new ArrayList<>();
    public List<AppInfo> appssecondList = new ArrayList<>();
    public GridView firstGridView, secondGridView;

    public h<Drawable> loaderRequest;
    public LinearLayout pbLayout;

    /**
     * With more than six apps, the first six go to the top grid and the rest to the second; e.g.
     * 10 apps give indices 0–5 and 6–9. With six or fewer, appsFirstList becomes the provider's
     * own list and the second grid stays empty.
     */
    void getMyApps() {
        AppListProvider mAppList = AppListProvider.getInstance(this);

        List<AppInfo> fetchedList = mAppList.getApps();
        if (fetchedList.size() > 6) {
            for (int i = 0; i < 6; i++) {
                appsFirstList.add(fetchedList.get(i));
            }
            for (int i = 6; i < fetchedList.size(); i++) {
                appssecondList.add(fetchedList.get(i));
            }
        } else {
            appsFirstList = fetchedList;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_more_app);


        u.K0(this,
                (LinearLayout) findViewById(R.id.llAdBanner),
                (TextView) findViewById(R.id.txtNoSpace),
                true);

        // This has to run before the adapters are built below, because each adapter keeps the list
        // it is given.
        getMyApps();

        firstGridView = findViewById(R.id.gridview);
        secondGridView = findViewById(R.id.gridview2);
        try {
            // Any exception while building the loader request is caught and leaves loaderRequest
            // null.
            e options = new e().d(k.b_4).i(Integer.MIN_VALUE, Integer.MIN_VALUE).f();
            loaderRequest = b.c.a.b_2.c(this)
                    .g(this)
                    .j("file:///android_asset/loader.gif")
                    .a(options);
        } catch (Exception e) {
            e.printStackTrace();
        }

        ImageView back = (ImageView) findViewById(R.id.image_back);
        pbLayout = (LinearLayout) findViewById(R.id.layout);
        back.setOnClickListener(new CloseScreenListener(this));

        pbLayout.setVisibility(View.GONE);

        firstGridView.setAdapter(new AppAdapter(MoreAppScreen.this, appsFirstList));
        secondGridView.setAdapter(new AppAdapter(MoreAppScreen.this, appssecondList));

    }


    public class AppAdapter extends ArrayAdapter<AppInfo> {

        public Context context;
        public List<AppInfo> appsList;

        public AppAdapter(Context context, List<AppInfo> appsList) {

            // No list is passed to super. getCount and getView use appsList directly, so the count
            // and the cells come only from that list.
            super(context, R.layout.item_more_app);
            this.context = context;
            this.appsList = appsList;

        }


        public class AppViewHolder {
            public TextView tvName;
            public ImageView ivIcon;
            public ImageView loader;


        }

        @Override
        public int getCount() {
            return appsList.size();
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            // A new cell inflates item_more_app and stores its holder as the tag; a recycled cell
            // reuses that holder.
            AppViewHolder viewHolder = null;
            if (view == null) {
                viewHolder = new AppViewHolder();
                view = LayoutInflater.from(getContext()).inflate(R.layout.item_more_app, parent, false);

                viewHolder.tvName = (TextView) view.findViewById(R.id.tv_name);

                viewHolder.ivIcon = (ImageView) view.findViewById(R.id.iv_icon);
                viewHolder.loader = (ImageView) view.findViewById(R.id.progress);
                view.setTag(viewHolder);
            } else {
                viewHolder = (AppViewHolder) view.getTag();
            }
            try {
                viewHolder.tvName.setText(appsList.get(position).name);
                h loaderBuilder = b.c.a.b_2.f(view).j("");
                loaderBuilder.I = loaderRequest;
                loaderBuilder.v(viewHolder.loader);
                final AppViewHolder finalViewHolder = viewHolder;
                h iconBuilder = b.c.a.b_2.e(context).j(appsList.get(position).iconUrl);
                // When the icon loads, the loader view is hidden; when the load fails, it is
                // shown.
                d_2 iconListener = new d_2() {
                    @Override
                    public boolean a(Object resource, Object model, b.c.a.q.i.h target, b.c.a.m.a_2 dataSource, boolean isFirstResource) {
                        Drawable drawable = (Drawable) resource;

                        finalViewHolder.loader.setVisibility(View.GONE);

                        return false;
                    }

                    @Override
                    public boolean b(r e, Object model, b.c.a.q.i.h target, boolean isFirstResource) {

                        finalViewHolder.loader.setVisibility(View.VISIBLE);


                        return false;
                    }
                };
                iconBuilder.H = null;
                (iconBuilder.H = new ArrayList<>()).add(iconListener);
                ((h) iconBuilder.d(k.a)).v(viewHolder.ivIcon);
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {

                // The listener keeps this cell's position, so a tap opens the store page for the
                // app at that index.
                view.setOnClickListener(v -> {
                    openStore(position, v);

                });
            } catch (Exception e) {
                e.printStackTrace();
            }

            return view;
        }

        public void openStore(int position, View v) {
            try {


                // Opens the Play Store details URL for the app's packageName. If no app can handle
                // the intent, the exception is caught and printed, and nothing opens.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appsList.get(position).packageName)));

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }
}
