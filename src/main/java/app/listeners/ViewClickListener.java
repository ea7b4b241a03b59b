/*
 * Routes item clicks from several list adapters, and the download button of the update screen,
 * through one listener class. Each constructor stores a kind code with an owner and a target.
 * onClick switches on kind, casts both back, looks up the clicked item by the view holder's
 * current binding position and passes it to the owner's click callback. What is passed differs:
 * the category case passes the position itself, the paging channel case the whole Channel, the
 * slide case the slide, and the others the item's slug. Kind 7 and any other code fall into the
 * update-screen branch.
 */
package app.listeners;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import com.midatra.tv.R;
import com.midatra.tv.models.Channel;
import com.midatra.tv.models.Episode;

import app.fragments.UpdateFragment;

import java.io.File;
import java.util.Objects;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class ViewClickListener implements View.OnClickListener {

    public final int kind;
    public final Object owner;
    /**
     * Holds the view holder, or for the update screen the downloaded update file; its runtime type
     * depends on kind.
     */
    public final Object target;

    public ViewClickListener(ChannelAdapter channelAdapter, ChannelAdapter.ChannelViewHolder viewHolder) {
        this.kind = 1;
        this.owner = channelAdapter;
        this.target = viewHolder;
    }

    public ViewClickListener(ChannelPagingAdapter channelPagingAdapter, ChannelPagingAdapter.ChannelGridViewHolder channelGridViewHolder) {
        this.kind = 4;
        this.owner = channelPagingAdapter;
        this.target = channelGridViewHolder;
    }

    public ViewClickListener(ChannelGridAdapter channelGridAdapter, ChannelGridAdapter.ChannelGridViewHolder channelGridViewHolder) {
        this.kind = 3;
        this.owner = channelGridAdapter;
        this.target = channelGridViewHolder;
    }

    public ViewClickListener(CatAdapter catAdapter, CatAdapter.CatViewHolder viewHolder) {
        this.kind = 0;
        this.owner = catAdapter;
        this.target = viewHolder;
    }

    public ViewClickListener(EpisodeAdapter episodeAdapter, EpisodeAdapter.EpisodeViewHolder viewHolder) {
        this.kind = 2;
        this.owner = episodeAdapter;
        this.target = viewHolder;
    }

    public ViewClickListener(SlideAdapter slideAdapter, SlideAdapter.SlideViewHolder viewHolder) {
        this.kind = 6;
        this.owner = slideAdapter;
        this.target = viewHolder;
    }

    public ViewClickListener(EpisodeListAdapter episodeAdapter, EpisodeListAdapter.EpisodeViewHolder viewHolder) {
        this.kind = 5;
        this.owner = episodeAdapter;
        this.target = viewHolder;
    }

    public ViewClickListener(UpdateFragment updateFragment, File file) {
        this.kind = 7;
        this.owner = updateFragment;
        this.target = file;
    }

    @Override
    public void onClick(View view) {
        switch (this.kind) {
            case 0: {
                CatAdapter catAdapter = (CatAdapter) owner;
                CatAdapter.CatViewHolder catViewHolder = (CatAdapter.CatViewHolder) target;
                Function1<Integer, Unit> onItemClick = catAdapter.getOnItemClick();
                // The position is read at click time rather than captured at bind time, so it
                // follows items that moved since binding.
                Integer position = catViewHolder.getBindingAdapterPosition();

                onItemClick.invoke(position);
                return;
            }
            case 1: {
                ChannelAdapter adapter = (ChannelAdapter) owner;
                ChannelAdapter.ChannelViewHolder channelViewHolder = (ChannelAdapter.ChannelViewHolder) target;

                Function1<String, Unit> receiver = adapter.getOnItemClick();
                // Unlike the grid variant below, the looked-up channel is used without a null
                // check.
                Channel channel = adapter.getCurrentList().get(channelViewHolder.getBindingAdapterPosition());
                receiver.invoke(channel.getSlug());
                return;
            }
            case 2: {
                EpisodeAdapter episodeAdapter = (EpisodeAdapter) owner;
                EpisodeAdapter.EpisodeViewHolder episodeViewHolder = (EpisodeAdapter.EpisodeViewHolder) target;
                // peek can yield null, and a null episode makes the click do nothing.
                Episode episode = episodeAdapter.peek(episodeViewHolder.getBindingAdapterPosition());
                if (episode != null) {
                    episodeAdapter.getOnItemClick().invoke(episode.getSlug());
                }

                return;
            }
            case 3: {
                ChannelGridAdapter adapter = (ChannelGridAdapter) owner;
                ChannelGridAdapter.ChannelGridViewHolder channelGridViewHolder = (ChannelGridAdapter.ChannelGridViewHolder) target;

                Function1<String, Unit> receiver = adapter.getOnItemClick();
                Channel channel = adapter.getCurrentList().get(channelGridViewHolder.getBindingAdapterPosition());
                // A null entry in the current list is skipped instead of reaching getSlug.
                if (channel != null) {
                    receiver.invoke(channel.getSlug());
                }

                return;
            }
            case 4: {
                ChannelPagingAdapter channelPagingAdapter = (ChannelPagingAdapter) owner;
                ChannelPagingAdapter.ChannelGridViewHolder channelGridViewHolder = (ChannelPagingAdapter.ChannelGridViewHolder) target;
                Channel channel = channelPagingAdapter.peek(channelGridViewHolder.getBindingAdapterPosition());
                if (channel != null) {
                    // This callback takes the whole Channel rather than its slug.
                    channelPagingAdapter.getOnItemClick().invoke(channel);
                }
                return;
            }
            case 5: {
                EpisodeListAdapter adapter = (EpisodeListAdapter) owner;
                EpisodeListAdapter.EpisodeViewHolder episodeViewHolder = (EpisodeListAdapter.EpisodeViewHolder) target;

                Function1<String, Unit> receiver = adapter.getOnItemClick();
                Episode episode = adapter.getCurrentList().get(episodeViewHolder.getBindingAdapterPosition());
                if (episode != null) {
                    receiver.invoke(episode.getSlug());
                }
                return;
            }

            case 6: {
                SlideAdapter adapter = (SlideAdapter) owner;
                SlideAdapter.SlideViewHolder slideViewHolder = (SlideAdapter.SlideViewHolder) target;

                // Reads the slides field directly rather than a current list, and passes the slide
                // object itself to onSlideClick without a null check.
                adapter.onSlideClick.invoke(adapter.slides.get(slideViewHolder.getBindingAdapterPosition()));
                return;
            }
            default: {
                UpdateFragment updateFragment = (UpdateFragment) owner;
                File file = (File) target;
                SharedPreferences sharedPref =
                        Objects.requireNonNull(updateFragment.getActivity()).getSharedPreferences("PREFERENCE", Context.MODE_PRIVATE);
                // The stored flag is copied into the fragment's downloaded field before deciding,
                // so the fragment sees the persisted value; it defaults to false when never
                // stored.
                updateFragment.downloaded = sharedPref.getBoolean("\u00efsDownloaded", false);
                // Installing needs both the stored flag and the file on disk. For example, a flag
                // of true with the file deleted goes to toggleDownload instead.
                if (updateFragment.downloaded && file.exists()) {
                    updateFragment.binding.updateManageBtn.setText(R.string.install);
                    updateFragment.installUpdate();
                } else {
                    updateFragment.toggleDownload();
                }
            }
        }
    }
}
