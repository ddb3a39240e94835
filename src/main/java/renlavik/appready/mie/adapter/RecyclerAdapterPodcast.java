/*
 * Binds Podcast items to adapter_post rows that show only the title. onBindViewHolder puts the
 * podcast's FileUrl into the title view's tag. The click listener, made once per row view, reads
 * that tag at tap time, prefixes UBase.getServer() and starts DownloadAndPlayMediaActivity from
 * the current activity with the result as "fileurl". The server is read on each tap, so a changed
 * mie.server property applies to later taps.
 */
package renlavik.appready.mie.adapter;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

import renlavik.appready.mie.R;
import renlavik.appready.mie.activity.DownloadAndPlayMediaActivity;
import renlavik.appready.mie.framework.core.UBase;
import renlavik.appready.mie.struct.Podcast;

/**
 * A row for each podcast, showing its title. A tap opens DownloadAndPlayMediaActivity with the
 * podcast's file on the server.
 */
public class RecyclerAdapterPodcast extends RecyclerView.Adapter<RecyclerAdapterPodcast.ViewHolder> {

    private ArrayList<Podcast> list;

    public RecyclerAdapterPodcast(ArrayList<Podcast> list) {
        this.list = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_post, parent, false);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // onBindViewHolder keeps the podcast's FileUrl as the title's tag.
                TextView txt_title = view.findViewById(R.id.txt_title);
                Intent intent = new Intent(UBase.getCurrentActivity(), DownloadAndPlayMediaActivity.class);
                intent.putExtra("fileurl", UBase.getServer() + txt_title.getTag());
                UBase.getCurrentActivity().startActivity(intent);
            }
        });
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Podcast item = list.get(position);
        holder.txt_title.setText(item.Title);
        // Reset on every bind, so a recycled row carries the podcast now at its position.
        holder.txt_title.setTag(item.FileUrl);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView txt_title;

        public ViewHolder(View view) {
            super(view);
            txt_title = view.findViewById(R.id.txt_title);
            view.findViewById(R.id.txt_description).setVisibility(View.GONE);
            view.findViewById(R.id.linear_img_tab_item).setVisibility(View.GONE);
        }
    }
}
