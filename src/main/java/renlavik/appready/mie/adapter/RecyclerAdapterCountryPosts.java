/*
 * Binds a list of CountryPost items to rows of the shared adapter_post layout, where only the
 * title stays visible. Each bind writes the post's title as the text and its content as the title
 * view's tag. The click listener, set once when a row view is made, reads that tag at tap time and
 * opens WebViewActivity from UBase's current activity. The tag is the only link between a row and
 * its post, so a recycled row opens the post it was last bound to.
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
import renlavik.appready.mie.activity.WebViewActivity;
import renlavik.appready.mie.framework.core.UBase;
import renlavik.appready.mie.struct.CountryPost;

/**
 * A row for each post of a country, showing its title. A tap shows the post's content in
 * WebViewActivity.
 */
public class RecyclerAdapterCountryPosts extends RecyclerView.Adapter<RecyclerAdapterCountryPosts.ViewHolder> {

    /**
     * The caller's list, kept by reference; getItemCount and onBindViewHolder read it on every
     * call.
     */
    private ArrayList<CountryPost> list;

    public RecyclerAdapterCountryPosts(ArrayList<CountryPost> list) {
        this.list = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_post, parent, false);
        // There is one listener per created view, not one per bind, so it looks the post up from
        // the view instead of capturing a position.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // onBindViewHolder keeps the post's content as the title's tag.
                TextView txt_title = view.findViewById(R.id.txt_title);
                Intent intent = new Intent(UBase.getCurrentActivity(), WebViewActivity.class);
                intent.putExtra("content", txt_title.getTag().toString());
                UBase.getCurrentActivity().startActivity(intent);
            }
        });
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        CountryPost item = list.get(position);
        holder.txt_title.setText(item.post_title);
        holder.txt_title.setTag(item.post_content);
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
            // adapter_post also holds a description and an image area; GONE hides both and frees
            // their space, leaving a title-only row.
            view.findViewById(R.id.txt_description).setVisibility(View.GONE);
            view.findViewById(R.id.linear_img_tab_item).setVisibility(View.GONE);
        }
    }
}
