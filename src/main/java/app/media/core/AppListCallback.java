/*
 * Handles the Retrofit result of the app-list request by appending its entries to a static list
 * shared across the app.
 */
package app.media.core;

import com.fendeno.data.MoreAppList;
import com.fendeno.pictomoviecreat.video_maker_SplashActivity;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Receives the "more apps" list for the splash and keeps its entries in
 * video_maker_SplashActivity.moreAppList, which the exit screen shows. A failure leaves the list empty.
 */
public class AppListCallback implements Callback<MoreAppList> {
    public final video_maker_SplashActivity activity;

    public AppListCallback(video_maker_SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Call<MoreAppList> call, Response<MoreAppList> response) {
        // A missing body or DATA is ignored. Each response appends, so entries already in the list
        // are kept.
        if (response.body() != null && response.body().getDATA() != null) {
            video_maker_SplashActivity.moreAppList.addAll(response.body().getDATA());
        }
    }

    @Override
    public void onFailure(Call<MoreAppList> call, Throwable t) {
    }
}
