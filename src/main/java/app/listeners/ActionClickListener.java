/*
 * One click listener class serves three owners, told apart by the kind each constructor sets: a
 * retry for the movie or series load-state footers, or opening a web page from the update screen.
 * onClick casts owner back to the type its kind implies, so kind and owner must always be set as a
 * pair.
 */
package app.listeners;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.paging.LoadState;

import app.fragments.UpdateFragment;

import java.util.Objects;

public final class ActionClickListener implements View.OnClickListener {
    public final int kind;
    public final Object owner;

    public ActionClickListener(MoviesLoadStateAdapter moviesLoadStateAdapter) {
        this.kind = 0;
        this.owner = moviesLoadStateAdapter;
    }

    public ActionClickListener(SeriesLoadStateAdapter seriesLoadStateAdapter) {
        this.kind = 1;
        this.owner = seriesLoadStateAdapter;
    }

    public ActionClickListener(UpdateFragment updateFragment) {
        this.kind = 2;
        this.owner = updateFragment;
    }

    @Override
    public void onClick(View view) {
        switch (this.kind) {
            case 0: {
                MoviesLoadStateAdapter adapter = (MoviesLoadStateAdapter) owner;
                // Retry only when nothing is loading right now
                if (!(adapter.getLoadState() instanceof LoadState.Loading)) {
                    adapter.getOnRetry().invoke();
                }

                return;
            }

            case 1: {
                SeriesLoadStateAdapter adapter = (SeriesLoadStateAdapter) owner;
                // Unlike the movies case, the series retry fires even while a load is in progress.
                adapter.getOnRetry().invoke();
                return;
            }

            default: {
                UpdateFragment updateFragment = (UpdateFragment) owner;
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://homepage.example"));
                // Throws NullPointerException if the fragment is not attached to an activity at
                // click time.
                Objects.requireNonNull(updateFragment.getActivity()).startActivity(intent);
            }
        }
    }
}
