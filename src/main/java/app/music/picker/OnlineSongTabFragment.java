/*
 * Builds a tabbed pager with one OnlineSongFragment page per song category. The full song list
 * comes from the shared video_maker_HomeActivirty.audioList or, when that list is empty, is
 * fetched from Glob.Audio_Url straight into it. Categories are then collected from the songs,
 * ordered by their numeric id and turned into tabs. The pager adapter is attached only after the
 * songs are in place, so pages created later find the shared list filled and skip their own
 * request. A category's id is the Index Number of the first song found with that category name.
 */
package app.music.picker;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.fendeno.data.Glob;
import com.google.android.material.tabs.TabLayout;
import com.fendeno.pictomoviecreat.R;
import com.fendeno.pictomoviecreat.video_maker_HomeActivirty;

import app.music.model.AudioItem;
import app.music.model.CategoryItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OnlineSongTabFragment extends Fragment {

    public ViewPager viewPager;

    public TabLayout tabLayout;
    public List<CategoryItem> categories;
    /**
     * Refers to the shared audioList when it exists, so filling it here also feeds every
     * OnlineSongFragment page.
     */
    public List<AudioItem> songs;
    public CategoryPagerAdapter pagerAdapter;
    public LinearLayout noDataLayout;
    public Button retryButton;

    public ProgressBar progressBar;

    /**
     * Category names already seen; a name is turned into a tab only the first time it appears.
     */
    public ArrayList<String> categoryNames=new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.online_song1_video_maker, container, false);

        viewPager = view.findViewById(R.id.frameLayout);
        noDataLayout = view.findViewById(R.id.no_data);
        retryButton = view.findViewById(R.id.retry);
        progressBar = view.findViewById(R.id.progressBar1);


        tabLayout = view.findViewById(R.id.tabs);
        categories = new ArrayList<>();
        songs = video_maker_HomeActivirty.audioList;
        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadSongs();
            }
        });

        // With no shared list, a local list is used instead, so the loaded songs are not seen by
        // the pages through audioList.
        if (songs == null) {
            songs = new ArrayList<>();
            loadSongs();
        } else {
            if (songs.isEmpty()) {
                loadSongs();

            } else {



                progressBar.setVisibility(View.GONE);
                for (int i = 0; i < songs.size(); i++) {



                    // Duplicates are detected by name, and the id comes from the first song with
                    // that name; for example, songs (A,"2"), (B,"1"), (A,"2") give categories A/2
                    // and B/1.
                    if (!categoryNames.contains(songs.get(i).category)) {
                        String categoryId = songs.get(i).indexNumber;
                        String category = songs.get(i).category;
                        categoryNames.add(songs.get(i).category);

                        CategoryItem categoryModel = new CategoryItem();
                        categoryModel.id = categoryId;
                        categoryModel.name = category;

                        categories.add(categoryModel);
                    }
                }


                // Orders tabs by numeric id, so A/2, B/1 becomes B/1, A/2. Every id must parse
                // with Integer.valueOf or the sort throws NumberFormatException.
                Collections.sort(categories, new Comparator() {
                    @Override
                    public int compare(Object o1, Object o2) {
                        CategoryItem p1 = (CategoryItem) o1;
                        CategoryItem p2 = (CategoryItem) o2;
                        return Integer.valueOf(p1.id) - Integer.valueOf(p2.id);
                    }
                });

                // The pager is built only after categories is filled, since the adapter reads its
                // page count and titles from that list.
                pagerAdapter = new CategoryPagerAdapter(getChildFragmentManager(), tabLayout.getTabCount(), categories);

                for (int i = 0; i < categories.size(); i++) {
                    tabLayout.addTab(tabLayout.newTab().setText(categories.get(i).name));
                }

                viewPager.setAdapter(pagerAdapter);
                viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
                // This replaces the tabs added above with ones built from the adapter's page
                // titles.
                tabLayout.setupWithViewPager(viewPager);
                tabLayout.setSmoothScrollingEnabled(true);

            }
        }


        return view;
    }


    /**
     * Creates one OnlineSongFragment per category, passing that category's id so the page lists
     * only the songs with a matching Index Number.
     */
    public class CategoryPagerAdapter extends FragmentPagerAdapter {

        public List<CategoryItem> categories;

        public CategoryPagerAdapter(FragmentManager fm, int NumOfTabs, List<CategoryItem> categories) {
            super(fm);
            this.categories = categories;

        }

        @Override
        public Fragment getItem(int position) {

            // Called by FragmentPagerAdapter only when a page has no fragment yet; later visits
            // reuse the existing fragment.
            return OnlineSongFragment.newInstance(categories.get(position).id);
        }

        @Override
        public int getCount() {
            return categories.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // setupWithViewPager rebuilds the tabs from these titles.
            return categories.get(position).name;
        }
    }

    /**
     * Refills the shared song list from Glob.Audio_Url and then builds the tabs. A missing
     * connection, a failed request or unparseable JSON shows the retry layout instead.
     */
    public void loadSongs() {

        boolean hasInternet = false;
        ConnectivityManager connectivityManager = (ConnectivityManager) this.getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();

        if (activeNetwork != null
                && activeNetwork.isConnected()
                && activeNetwork.isAvailable()) {
            hasInternet = true;
        } else {
            Toast.makeText(this.getActivity(), "No Internet connection!", Toast.LENGTH_SHORT).show();
        }
        if (hasInternet) {
            noDataLayout.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);
            // Clearing first keeps a retry from adding every song a second time to the shared
            // list.
            songs.clear();

            StringRequest audioRequest = new StringRequest(Request.Method.GET, Glob.Audio_Url, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    progressBar.setVisibility(View.VISIBLE);
                    try {

                        JSONObject responseObject = new JSONObject(response);

                        JSONArray resultsArray = responseObject.getJSONArray("Data");


                        for (int i = 0; i < resultsArray.length(); i++) {
                            JSONObject resultJsonObj = resultsArray.getJSONObject(i);
                            String title = resultJsonObj.getString("Title");
                            String fxIndex = resultJsonObj.getString("Index Number");
                            String category = resultJsonObj.getString("Category");

                            // Spaces are escaped for the later download; for example, "a b.mp3"
                            // becomes "a%20b.mp3".
                            String url = resultJsonObj.getString("Audio").replace(" ", "%20");

                            AudioItem model = new AudioItem();
                            model.title = title;
                            model.indexNumber = fxIndex;
                            model.category = category;
                            model.audioUrl = url;
                            // Unlike the per-page request, every category is kept, since the tabs
                            // need them all.
                            songs.add(model);


                        }

                        progressBar.setVisibility(View.GONE);
                        // The screen may have been left while the list loaded; then it has no tabs to build.
                        if (getActivity() == null) {
                            return;
                        }
                        buildCategoryTabs();

                    } catch (JSONException e) {
                        e.printStackTrace();
                        noDataLayout.setVisibility(View.VISIBLE);
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    noDataLayout.setVisibility(View.VISIBLE);
                }
            });
            // A new request queue is created for each call.
            Volley.newRequestQueue(getActivity()).add(audioRequest);


        } else {
            noDataLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Turns the loaded songs into sorted categories and attaches the pager and tabs. categoryNames
     * and categories keep their contents across calls, so a category already seen is not added
     * again.
     */
    public void buildCategoryTabs() {
        for (int i = 0; i < songs.size(); i++) {
            if (!categoryNames.contains(songs.get(i).category)) {
                String categoryId = songs.get(i).indexNumber;
                String category = songs.get(i).category;

                categoryNames.add(songs.get(i).category);

                CategoryItem categoryModel = new CategoryItem();

                categoryModel.id = categoryId;
                categoryModel.name = category;

                categories.add(categoryModel);
            }
        }
        // Same numeric ordering as in onCreateView, for example B/1 before A/2; ids must parse as
        // integers.
        Collections.sort(categories, new Comparator() {
            @Override
            public int compare(Object o1, Object o2) {
                CategoryItem p1 = (CategoryItem) o1;
                CategoryItem p2 = (CategoryItem) o2;
                return Integer.valueOf(p1.id) - Integer.valueOf(p2.id);
            }
        });

        pagerAdapter = new CategoryPagerAdapter(getChildFragmentManager(), tabLayout.getTabCount(), categories);

        for (int i = 0; i < categories.size(); i++) {
            tabLayout.addTab(tabLayout.newTab().setText(categories.get(i).name));
        }

        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        // Tabs are rebuilt here from getPageTitle, matching the pager's pages one to one.
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setSmoothScrollingEnabled(true);

    }
}
